/*
 * Groups a parent view, a delete TextView, an ImageView and a flag for whether the parent is
 * shown, all in one object. Only references are stored: setting isParentViewShow changes no view's
 * visibility. A caller must apply the flag to parentView itself.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ManuscriptImageEntity {
    private View parentView;
    private TextView deleteView;
    private ImageView imageView;
    private boolean isParentViewShow;

    public ManuscriptImageEntity(View parentView, TextView deleteView, ImageView imageView, boolean isParentViewShow) {
        this.parentView = parentView;
        this.deleteView = deleteView;
        this.imageView = imageView;
        this.isParentViewShow = isParentViewShow;
    }

    public TextView getDeleteView() {
        return deleteView;
    }

    public void setDeleteView(TextView deleteView) {
        this.deleteView = deleteView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public boolean isParentViewShow() {
        return isParentViewShow;
    }

    public void setParentViewShow(boolean parentViewShow) {
        isParentViewShow = parentViewShow;
    }

    public View getParentView() {
        return parentView;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }
}
