/*
 * Hosts a drag-reorderable list of manuscript images, with an add placeholder that shows while the
 * list is empty. imageList is handed to ManuscriptImageAdapter at construction and mutated in
 * place here, and each change is followed by notifyDataSetChanged. The view itself is passed to
 * the adapter for both its drag-start and image-action roles. Captions are edited through
 * KitchenEditTextDialog, whose onConfirm writes back into imageList. Removals, edits and add taps
 * are reported to the GalleryCreateListener.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.drabetro.cloud.kitchen.drag.DragStartListener;
import com.drabetro.cloud.kitchen.drag.DragTouchCallback;
import com.drabetro.cloud.kitchen.manuscriptlibrary.adapter.ManuscriptImageAdapter;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptImageDetailEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.ImageActionListener;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.SpaceItemDecoration;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.view.KitchenEditTextDialog;
import com.drabetro.reporter.utils.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class GalleryCreateView extends RelativeLayout implements KitchenEditTextDialog.OnActionListener,
        View.OnClickListener, DragStartListener, ImageActionListener {

    private RecyclerView recyclerView;
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    private ManuscriptImageAdapter adapter;
    private View initAddView;
    private List<ManuscriptImageDetailEntity> imageList = new ArrayList<>();
    private GalleryCreateListener listener;
    /**
     * Kept from the constructor so onDescriptionClick can build the dialog and read string
     * resources.
     */
    private Context context;


    public GalleryCreateView(Context context) {
        this(context, null);
    }

    /**
     * Runs once from the three-argument constructor, which every other constructor reaches. The
     * adapter exists only after this, so every method that touches adapter relies on it. The
     * ItemTouchHelper attached here is what onStartDrag later drives.
     */
    private void initView(Context context) {
        inflate(context, R.layout.gallery_create_list_view, this);
        initAddView = findViewById(R.id.init_add_view);
        initAddView.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        adapter = new ManuscriptImageAdapter(context, imageList, this, this);
        recyclerView.setAdapter(adapter);

        DragTouchCallback callback = new DragTouchCallback(adapter);
        callback.setDragEnabled(true);
        itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Writes the same caption onto every image; onConfirm uses it when the position is negative.
     */
    private void setFigureCaptions(String text) {
        if (imageList == null) return;
        for (int i = 0; i < imageList.size(); i++) {
            imageList.get(i).setDesc(text);
        }
    }

    @Override
    public void onDelete(int position) {
        // The listener is told before the item is removed, so it can still look up the image at
        // that position.
        if (listener != null) listener.onImageRemoved(position);
        imageList.remove(position);
        adapter.notifyDataSetChanged();
        // Shows the placeholder after the last image is deleted; updateEmptyView hides it again on
        // the next add.
        if (imageList.size() == 0) initAddView.setVisibility(VISIBLE);
    }

    @Override
    public void onRefresh(int position) {
        if (listener != null) listener.onImageEdited(position);
    }

    public List<ManuscriptImageDetailEntity> getList() {
        return imageList;
    }

    @Override
    public void onDescriptionClick(int position) {
        // A negative position selects no single image, so the dialog opens without text. That same
        // position comes back through onConfirm and captions all images.
        String inputStr = null;
        if (position >= 0) inputStr = imageList.get(position).getDesc();
        new KitchenEditTextDialog(context).setCancelText(context.getString(R.string.cancel))
                .setSureText(context.getString(R.string.text_save))
                .setInputText(inputStr).setListener(this).setPosition(position)
                .show();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.onAddClick(true);
    }

    public void setGalleryCreateViewListener(GalleryCreateListener listener) {
        this.listener = listener;
        // Also handed to the adapter, so its item-level events reach the same listener.
        adapter.setListener(listener);
    }

    public void setItemUploadFail(int position) {
        adapter.markUploadFailed(position);
    }

    public GalleryCreateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryCreateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public void addImage(ManuscriptImageDetailEntity image) {
        if (imageList == null) imageList = new ArrayList<>();
        imageList.add(image);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public void setUploadResult(int position, UploadResultEntity entity) {
        adapter.markUploadSuccess(position, entity);
    }

    public void moveItem(int fromPosition, int toPosition) {
        adapter.updateProgress(fromPosition, toPosition);
    }

    public void addImages(List<ManuscriptImageDetailEntity> imageList) {
        if (this.imageList == null) this.imageList = new ArrayList<>();
        this.imageList.addAll(imageList);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);

    }

    @Override
    public void onConfirm(int position, String desc) {
        // Positions at or beyond the list size are ignored. Negative positions pass this check and
        // go to setFigureCaptions.
        if (imageList != null && position < imageList.size()) {
            if (position >= 0)
                imageList.get(position).setDesc(desc);
            else {
                // A negative position applies the caption to every image
                setFigureCaptions(desc);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancelling the caption dialog leaves every caption unchanged.
     */
    @Override
    public void onCancel(int position) {
    }

    /**
     * The placeholder is visible only while imageList is empty.
     */
    private void updateEmptyView() {
        initAddView.setVisibility(imageList.isEmpty() ? VISIBLE : GONE);
    }

    public interface GalleryCreateListener {
        void onImageRemoved(int position);

        void onImageEdited(int position);

        void onAddClick(boolean isAdd);

    }

}
