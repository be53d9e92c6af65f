/*
 * Looks up the activity's title view, container, create layout and cancel text view in the source
 * view by id and stores them in its fields, then clears those fields again on unbind.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class MaterialLibraryActivity_ViewBinding implements Unbinder {
    private MaterialLibraryActivity target;

    public MaterialLibraryActivity_ViewBinding(MaterialLibraryActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field description if the id is absent or the view has
        // another type, so the activity layout must contain all four ids.
        target.materialTitleView = Utils.findRequiredViewAsType(source, R.id.material_title_view, "field 'materialTitleView'", MaterialLibraryTitleView.class);
        target.materialContainer = Utils.findRequiredViewAsType(source, R.id.material_container, "field 'materialContainer'", FrameLayout.class);
        target.createLayout = Utils.findRequiredViewAsType(source, R.id.create_layout, "field 'createLayout'", MaterialCreateDialog.class);
        target.cancelTextView = Utils.findRequiredViewAsType(source, R.id.cancel_text_view, "field 'cancelTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MaterialLibraryActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.materialTitleView = null;
        target.materialContainer = null;
        target.createLayout = null;
        target.cancelTextView = null;
    }

}
