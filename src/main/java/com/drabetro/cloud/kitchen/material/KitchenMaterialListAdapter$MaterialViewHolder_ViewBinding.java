/*
 * Binds the views of a KitchenMaterialListAdapter.MaterialViewHolder and later releases them. The
 * constructor looks up each view by id in the inflated row and stores it in the matching holder
 * field. The lookup fails with the quoted field name if a view is missing or has the wrong type.
 * unbind clears those fields and may be called only once.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.view.MaterialLabelView;
import com.drabetro.reporter.view.FilletImageView;

import ynurl.com.testrong.R;

public class KitchenMaterialListAdapter$MaterialViewHolder_ViewBinding implements Unbinder {
    private KitchenMaterialListAdapter.MaterialViewHolder target;

    /**
     * Runs through ButterKnife.bind(this, item) in the holder's constructor, so every field is set
     * before that constructor's styling calls use them.
     */
    public KitchenMaterialListAdapter$MaterialViewHolder_ViewBinding(KitchenMaterialListAdapter.MaterialViewHolder target, View source) {
        this.target = target;

        target.materialIcon = Utils.findRequiredViewAsType(source, R.id.material_icon, "field 'materialIcon'", FilletImageView.class);
        target.materialDuration = Utils.findRequiredViewAsType(source, R.id.material_duration, "field 'materialDuration'", TextView.class);
        target.achievementName = Utils.findRequiredViewAsType(source, R.id.achievement_name, "field 'achievementName'", TextView.class);
        target.materialUploadTime = Utils.findRequiredViewAsType(source, R.id.material_upload_time, "field 'materialUploadTime'", TextView.class);
        target.materialSize = Utils.findRequiredViewAsType(source, R.id.material_size, "field 'materialSize'", TextView.class);
        target.materialLabels = Utils.findRequiredViewAsType(source, R.id.material_labels, "field 'materialLabels'", MaterialLabelView.class);
        target.checkButton = Utils.findRequiredViewAsType(source, R.id.check_button, "field 'checkButton'", ImageView.class);
        // checkButtonLayout and materialItemDot are plain View fields, so no type is checked for
        // them.
        target.checkButtonLayout = Utils.findRequiredView(source, R.id.check_button_layout, "field 'checkButtonLayout'");
        target.shareLabelView = Utils.findRequiredViewAsType(source, R.id.share_label_view, "field 'shareLabelView'", TextView.class);
        target.materialItemDot = Utils.findRequiredView(source, R.id.material_item_dot, "field 'materialItemDot'");
    }

    @Override
    public void unbind() {
        KitchenMaterialListAdapter.MaterialViewHolder target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
    }
}
