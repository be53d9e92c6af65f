/*
 * Connects UploadManagerItemView's view fields to the children of its inflated layout, in the
 * shape ButterKnife's bind step expects. The constructor looks up each id under the source view
 * and assigns the result to the matching field of the target. unbind nulls those same fields and
 * lets go of the target. The fields listed here must stay in step with the item view's fields and
 * with the ids in its layout.
 */
package com.drabetro.cloud.kitchen.nickupload;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.view.MaterialLabelView;
import com.drabetro.reporter.view.FilletImageView;

import ynurl.com.testrong.R;

public class UploadManagerItemView_ViewBinding implements Unbinder {
    /**
     * Holds the view from construction until unbind; null afterwards marks the binding as cleared.
     */
    private UploadManagerItemView target;

    /**
     * source is the root that the ids are searched under. For this view, ButterKnife.bind(this)
     * passes the item view itself as source.
     */
    public UploadManagerItemView_ViewBinding(UploadManagerItemView target, View source) {
        this.target = target;

        // Every lookup is required. If an id is missing from the layout, or its view is not of the
        // given class, ButterKnife throws IllegalStateException, and the message includes the
        // quoted field description.
        target.uploadMaterialIcon = Utils.findRequiredViewAsType(source, R.id.upload_material_icon, "field 'uploadMaterialIcon'", FilletImageView.class);
        target.materialName = Utils.findRequiredViewAsType(source, R.id.material_name, "field 'materialName'", TextView.class);
        target.uploadMaterialSize = Utils.findRequiredViewAsType(source, R.id.upload_material_size, "field 'uploadMaterialSize'", TextView.class);
        target.uploadAgainIcon = Utils.findRequiredViewAsType(source, R.id.upload_again_icon, "field 'uploadAgainIcon'", TextView.class);
        target.uploadTextView = Utils.findRequiredViewAsType(source, R.id.upload_text_view, "field 'uploadTextView'", TextView.class);
        target.materialUploadStateTextView = Utils.findRequiredViewAsType(source, R.id.material_upload_state_text_view, "field 'materialUploadStateTextView'", TextView.class);
        target.materialUploadSpeed = Utils.findRequiredViewAsType(source, R.id.material_upload_speed, "field 'materialUploadSpeed'", TextView.class);
        target.uploadProgressBar = Utils.findRequiredViewAsType(source, R.id.upload_progress_bar, "field 'uploadProgressBar'", ProgressBar.class);
        target.materialIcon = Utils.findRequiredViewAsType(source, R.id.material_icon, "field 'materialIcon'", FilletImageView.class);
        target.materialDuration = Utils.findRequiredViewAsType(source, R.id.material_duration, "field 'materialDuration'", TextView.class);
        target.achievementName = Utils.findRequiredViewAsType(source, R.id.achievement_name, "field 'achievementName'", TextView.class);
        target.materialUploadTime = Utils.findRequiredViewAsType(source, R.id.material_upload_time, "field 'materialUploadTime'", TextView.class);
        target.materialSize = Utils.findRequiredViewAsType(source, R.id.material_size, "field 'materialSize'", TextView.class);
        target.materialLabels = Utils.findRequiredViewAsType(source, R.id.material_labels, "field 'materialLabels'", MaterialLabelView.class);
        target.checkButton = Utils.findRequiredViewAsType(source, R.id.check_button, "field 'checkButton'", ImageView.class);
        // checkButtonLayout and materialItemDot are declared as plain View, so they are looked up
        // without a type check or cast.
        target.checkButtonLayout = Utils.findRequiredView(source, R.id.check_button_layout, "field 'checkButtonLayout'");
        target.shareLabelView = Utils.findRequiredViewAsType(source, R.id.share_label_view, "field 'shareLabelView'", TextView.class);
        target.materialItemDot = Utils.findRequiredView(source, R.id.material_item_dot, "field 'materialItemDot'");
        target.uploadedTextView = Utils.findRequiredViewAsType(source, R.id.uploaded_text_view, "field 'uploadedTextView'", TextView.class);
        target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'categoryLayout'", RelativeLayout.class);
        target.uploadingLayout = Utils.findRequiredViewAsType(source, R.id.uploading_layout, "field 'uploadingLayout'", RelativeLayout.class);
        target.uploadedItemLayout = Utils.findRequiredViewAsType(source, R.id.uploaded_item_layout, "field 'uploadedItemLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied into a local and the member nulled before any field is cleared, so
        // a second call fails at once with IllegalStateException.
        UploadManagerItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the item view holds no child references, and code in it that uses these
        // fields hits a NullPointerException.
        target.uploadMaterialIcon = null;
        target.materialName = null;
        target.uploadMaterialSize = null;
        target.uploadAgainIcon = null;
        target.uploadTextView = null;
        target.materialUploadStateTextView = null;
        target.materialUploadSpeed = null;
        target.uploadProgressBar = null;
        target.materialIcon = null;
        target.materialDuration = null;
        target.achievementName = null;
        target.materialUploadTime = null;
        target.materialSize = null;
        target.materialLabels = null;
        target.checkButton = null;
        target.checkButtonLayout = null;
        target.shareLabelView = null;
        target.materialItemDot = null;
        target.uploadedTextView = null;
        target.categoryLayout = null;
        target.uploadingLayout = null;
        target.uploadedItemLayout = null;
    }
}
