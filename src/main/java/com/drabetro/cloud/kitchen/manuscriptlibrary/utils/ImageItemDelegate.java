/*
 * Builds and binds the rows of an image upload list, where each row shows a picture, its upload
 * state and drag, delete and description controls. One shared instance is used: a caller registers
 * drag and action listeners, onCreateViewHolder inflates a row and stores the application context,
 * and onBindViewHolder hands the entity to the row holder. The holder's click and touch handlers
 * read the listeners only when they fire, so they reach whatever listener is registered at that
 * moment. They report the row's current adapter position rather than the one it had when bound.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.utils;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.drag.DragStartListener;
import com.drabetro.cloud.kitchen.drag.ItemTouchStateListener;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptImageDetailEntity;
import com.drabetro.cloud.kitchen.utils.FileUploadStatus;
import com.drabetro.cloud.kitchen.utils.ImageDisplayHelper;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;

import common.recycler.adapter.BaseViewHolder;

import java.lang.ref.WeakReference;

import ynurl.com.testrong.R;

public class ImageItemDelegate {
    /**
     * Application context captured by onCreateViewHolder; bindData and onItemSelected read it, so
     * a row must be created before it is bound.
     */
    private Context context;
    /**
     * Held weakly so the long-lived shared delegate does not keep a screen's listener from being
     * collected; a cleared or never-set reference makes the matching control do nothing.
     */
    private WeakReference<DragStartListener> dragListener;
    private WeakReference<ImageActionListener> actionListener;
    private static ImageItemDelegate instance;

    /**
     * Creates the shared delegate on the first call and returns that same one afterwards.
     */
    public static ImageItemDelegate getInstance() {
        if (instance == null) {
            instance = new ImageItemDelegate();
        }
        return instance;
    }

    public void setDragListener(DragStartListener dragListener) {
        this.dragListener = new WeakReference<>(dragListener);
    }

    public void setActionListener(ImageActionListener actionListener) {
        this.actionListener = new WeakReference<>(actionListener);
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        // Keeping the application context means the long-lived delegate holds no reference to the
        // parent's activity.
        context = parent.getContext().getApplicationContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.gallery_create_item_view, parent, false);
        return new ImageViewHolder(itemView);
    }

    public void onBindViewHolder(BaseViewHolder viewHolder, ManuscriptImageDetailEntity item) {
        viewHolder.bindData(item);
    }

    /**
     * Inner class, so each holder reads the delegate's context and listeners; it also tints its
     * own background while being dragged.
     */
    private class ImageViewHolder extends BaseViewHolder<ManuscriptImageDetailEntity> implements ItemTouchStateListener {
        private ImageView imageView;
        private ProgressBar progressBar;
        private View uploadFailedMask;
        private LinearLayout uploadFailedView;
        private TextView refreshIcon;
        private TextView failedHintView;
        private TextView descriptionView;
        private TextView deleteIcon;
        private TextView dragIcon;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.gallery_image);
            uploadFailedMask = view.findViewById(R.id.upload_failed_mask);
            progressBar = (ProgressBar) view.findViewById(R.id.image_upload_progress);
            uploadFailedView = (LinearLayout) view.findViewById(R.id.upload_failed_view);
            refreshIcon = (TextView) view.findViewById(R.id.icon_refresh);
            failedHintView = (TextView) view.findViewById(R.id.failed_hint_view);
            descriptionView = (TextView) view.findViewById(R.id.image_description);
            deleteIcon = (TextView) view.findViewById(R.id.delete_icon);
            dragIcon = (TextView) view.findViewById(R.id.drag_icon);

        }

        @Override
        public void bindData(final ManuscriptImageDetailEntity entity) {
            // setFlags replaces the paint's flag set with just the underline flag, so the retry
            // hint is drawn underlined.
            failedHintView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            IconFontUtils.setIconTextWithColor(context, refreshIcon, R.string.text_icon_refresh, R.color.color_ff7062);
            IconFontUtils.setIconTextWithColor(context, deleteIcon, R.string.text_icon_close, R.color.color_d8d8d8);
            IconFontUtils.setIconTextWithColor(context, dragIcon, R.string.text_icon_sort, R.color.color_d8d8d8);

            // Prefers the local file path and falls back to the remote URL; a row with no local
            // path, such as one loaded from the server, shows the URL.
            String path = entity.getFilePath();
            if (TextUtils.isEmpty(path)) {
                path = entity.getUrl();
            }
            ImageDisplayHelper.display(path, imageView, DisplayOptions.buildOptionsForType(R.drawable.placeholder));
            // Visibility follows upload state: failed shows the mask and retry view, prepare or
            // uploading shows the progress bar, success shows the description, and any other state
            // hides all four. For example, UPLOADING with progress 40 shows the bar at 40 and
            // hides the rest.
            if (entity.getUploadState() == FileUploadStatus.UPLOAD_FAILED) {
                uploadFailedMask.setVisibility(View.VISIBLE);
                uploadFailedView.setVisibility(View.VISIBLE);
            } else {
                uploadFailedMask.setVisibility(View.GONE);
                uploadFailedView.setVisibility(View.GONE);
            }
            descriptionView.setText(entity.getDesc());
            if (entity.getUploadState() == FileUploadStatus.PREPARE_UPLOAD || entity.getUploadState() == FileUploadStatus.UPLOADING) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(entity.getProgress());
            } else {
                progressBar.setVisibility(View.GONE);
            }
            if (entity.getUploadState() == FileUploadStatus.UPLOAD_SUCCESS) {
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
            }

            // Handlers are set on every bind because holders are recycled, and each new listener
            // replaces the previous one on the same view. Retry is wired to the hint text, not to
            // the refresh icon, which only gets its glyph.
            failedHintView.setOnClickListener(v -> {
                if (actionListener != null && actionListener.get() != null) {
                    actionListener.get().onRefresh(getAdapterPosition());
                }
            });

            deleteIcon.setOnClickListener(v -> {
                if (actionListener != null && actionListener.get() != null) {
                    actionListener.get().onDelete(getAdapterPosition());
                }
            });

            // Only ACTION_DOWN starts a drag, and returning false leaves the touch unconsumed so
            // the view's normal handling still runs.
            dragIcon.setOnTouchListener((v, event) -> {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    if (dragListener != null && dragListener.get() != null) {
                        dragListener
                                .get().onStartDrag(this);
                    }
                }
                return false;
            });

            descriptionView.setOnClickListener(v -> {
                if (actionListener != null && actionListener.get() != null) {
                    actionListener.get().onDescriptionClick(getAdapterPosition());
                }
            });
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(ContextCompat.getColor(
                    context, R.color.color_ebebeb));
        }

        @Override
        public void onItemClear() {
            // -1 is the ARGB int 0xFFFFFFFF, so the row returns to opaque white when the drag
            // ends.
            itemView.setBackgroundColor(-1);
        }
    }


}
