/*
 * Binds the gallery editor's right icon, whose id comes from another module's R class, to a
 * debouncing click listener that calls `onViewClicked`, where it opens batch descriptions.
 * `unbind` clears the listener once and then clears the parent's bindings.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zt.player.R;

public class EditGalleryActivity_ViewBinding extends ManuscriptBaseEditActivity_ViewBinding {
    private EditGalleryActivity target;

    private View rightIconView;

    public EditGalleryActivity_ViewBinding(final EditGalleryActivity target, View source) {
        super(target, source);

        this.target = target;

        // Construction fails if the icon is missing from `source`.
        View rightIconButton = Utils.findRequiredView(source, R.id.right_icon, "method 'onViewClicked'");
        rightIconView = rightIconButton;
        rightIconButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditGalleryActivity target = this.target;
        // A second `unbind` call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        rightIconView.setOnClickListener(null);
        rightIconView = null;

        super.unbind();
    }
}
