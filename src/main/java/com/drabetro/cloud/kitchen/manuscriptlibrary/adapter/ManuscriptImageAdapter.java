/*
 * Drives a recycler grid of manuscript images followed by a single trailing add tile. The
 * ImageItemDelegate instance creates and binds the image rows, and the constructor hands it the
 * drag and action listeners. The add tile is handled here and reports clicks to the listener
 * passed to setListener. Upload code updates an entity by list index through updateProgress,
 * markUploadFailed and markUploadSuccess, and each call rebinds only that row. onItemMove swaps
 * entries in the backing list while the user drags.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabetro.cloud.kitchen.drag.DragStartListener;
import com.drabetro.cloud.kitchen.drag.OnItemMoveListener;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptImageDetailEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.ImageActionListener;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.ImageItemDelegate;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.GalleryCreateView;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.utils.FileUploadStatus;

import common.recycler.adapter.BaseViewHolder;
import common.recycler.adapter.ItemAdapter;

import java.util.Collections;
import java.util.List;

import ynurl.com.testrong.R;

public class ManuscriptImageAdapter extends ItemAdapter<ManuscriptImageDetailEntity> implements
        OnItemMoveListener {

    private GalleryCreateView.GalleryCreateListener listener;

    /**
     * The caller's list is kept by reference, not copied, so the caller's later changes appear
     * here after a notify call.
     */
    public ManuscriptImageAdapter(Context context, List<ManuscriptImageDetailEntity> list,
            DragStartListener listener, ImageActionListener imageActionListener) {
        this.context = context;
        this.items = list;
        // The listeners are set on the object returned by getInstance, which is the same call
        // onCreateViewHolder and onBindViewHolder use for image rows.
        ImageItemDelegate.getInstance()
                .setDragListener(listener);
        ImageItemDelegate.getInstance()
                .setActionListener(imageActionListener);
    }


    @Override
    public int getItemViewType(int position) {
        // Only the final position is the add tile. With 3 images getItemCount is 4, so positions 0
        // to 2 give type 2 and position 3 gives type 1.
        if (position == getItemCount() - 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.adp_gallery_add_item, parent, false);
            return new AddItemHolder(view);
        } else {
            return
                    ImageItemDelegate.getInstance()
                            .onCreateViewHolder(parent);
        }
    }


    /**
     * position indexes items, so it must be below items.size(); the add tile's position would
     * throw. Each call also sets the state back to UPLOADING, whatever it was before.
     */
    public void updateProgress(int position, int uploadRate) {
        ManuscriptImageDetailEntity imageEntity = items.get(position);
        imageEntity.setUploadState(FileUploadStatus.UPLOADING);
        imageEntity.setProgress(uploadRate);
        // Rebinds just this row instead of the whole grid.
        notifyItemChanged(position);
    }

    public void markUploadFailed(int position) {
        ManuscriptImageDetailEntity imageEntity = items.get(position);
        imageEntity.setUploadState(FileUploadStatus.UPLOAD_FAILED);
        notifyItemChanged(position);
    }

    /**
     * result must be non-null. Its url and id replace the entity's values before the row is
     * redrawn.
     */
    public void markUploadSuccess(int position, UploadResultEntity result) {
        ManuscriptImageDetailEntity imageEntity = items.get(position);
        imageEntity.setUploadState(FileUploadStatus.UPLOAD_SUCCESS);
        imageEntity.setUrl(result.getUrl());
        imageEntity.setId(result.getId());
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((AddItemHolder) holder).bindClickListener();
        } else {
            ImageItemDelegate.getInstance()
                    .onBindViewHolder(holder, items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A non-empty list gets one extra slot for the add tile. A null or empty list falls back
        // to the base class's count.
        if (items != null && items.size() > 0) {
            return items.size() + 1;
        } else {
            return super.getItemCount();
        }
    }

    public void setListener(GalleryCreateView.GalleryCreateListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Both positions must index items, so the add tile can't take part in a swap. Returning
        // true reports the move as accepted.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    class AddItemHolder extends BaseViewHolder {

        private ImageView addImageView;


        private AddItemHolder(View itemView) {
            super(itemView);
            addImageView = (ImageView) itemView.findViewById(R.id.add_pic);
        }

        /**
         * Each bind replaces the previous click listener. The listener field is read at click
         * time, so setListener may be called after the tile is bound.
         */
        private void bindClickListener() {
            addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAddClick(false);
                    }
                }
            });
        }
    }
}
