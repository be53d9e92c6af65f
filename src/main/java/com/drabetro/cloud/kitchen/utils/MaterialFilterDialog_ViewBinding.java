/*
 * Wires MaterialFilterDialog's views from a source view. It looks up each required id, assigns the
 * matching dialog field, and attaches a debounced click listener to the five type rows and the
 * background layout, all forwarding to onViewClicked. unbind reverses this by nulling the dialog
 * fields and detaching the listeners, and it can run only once per instance. ButterKnife.bind in
 * the dialog creates this binding, and the dialog's onStop calls unbind.
 */
package com.drabetro.cloud.kitchen.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class MaterialFilterDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    private MaterialFilterDialog target;

    /**
     * Views that carry listeners are kept here so unbind can still detach them after the dialog
     * fields are nulled.
     */
    private View typeAllView;
    private View typeVideoView;
    private View typeAudioView;
    private View typeImageView;
    private View typeFileView;
    private View materialFilterView;

    /**
     * source is the dialog's decor view when the binding is created by ButterKnife.bind(Dialog).
     */
    public MaterialFilterDialog_ViewBinding(final MaterialFilterDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted string names the field in that error.
        target.typeAllTextView = Utils.findRequiredViewAsType(source, R.id.type_all_text_view, "field 'typeAllTextView'", TextView.class);
        // The layout view is looked up once and reused for both the field and its listener, and it
        // is kept in typeAllView for unbind.
        view = Utils.findRequiredView(source, R.id.type_all_layout, "field 'typeAllLayout' and method 'onViewClicked'");
        // castView checks that the view found is a LinearLayout before assigning it.
        target.typeAllLayout = Utils.castView(view, R.id.type_all_layout, "field 'typeAllLayout'", LinearLayout.class);
        typeAllView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap does not select twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The video, audio, image and file rows follow the same pattern as the all row.
        target.typeVideoTextView = Utils.findRequiredViewAsType(source, R.id.type_video_text_view, "field 'typeVideoTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.type_video_layout, "field 'typeVideoLayout' and method 'onViewClicked'");
        target.typeVideoLayout = Utils.castView(view, R.id.type_video_layout, "field 'typeVideoLayout'", LinearLayout.class);
        typeVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.typeAudioTextView = Utils.findRequiredViewAsType(source, R.id.type_audio_text_view, "field 'typeAudioTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.type_audio_layout, "field 'typeAudioLayout' and method 'onViewClicked'");
        target.typeAudioLayout = Utils.castView(view, R.id.type_audio_layout, "field 'typeAudioLayout'", LinearLayout.class);
        typeAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.typeImageTextView = Utils.findRequiredViewAsType(source, R.id.type_image_text_view, "field 'typeImageTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.type_image_layout, "field 'typeImageLayout' and method 'onViewClicked'");
        target.typeImageLayout = Utils.castView(view, R.id.type_image_layout, "field 'typeImageLayout'", LinearLayout.class);
        typeImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.typeFileTextView = Utils.findRequiredViewAsType(source, R.id.type_file_text_view, "field 'typeFileTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.type_file_layout, "field 'typeFileLayout' and method 'onViewClicked'");
        target.typeFileLayout = Utils.castView(view, R.id.type_file_layout, "field 'typeFileLayout'", LinearLayout.class);
        typeFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The background RelativeLayout also forwards clicks, and onViewClicked cancels the dialog
        // for them.
        view = Utils.findRequiredView(source, R.id.material_filter_layout, "field 'materialFilterLayout' and method 'onViewClicked'");
        target.materialFilterLayout = Utils.castView(view, R.id.material_filter_layout, "field 'materialFilterLayout'", RelativeLayout.class);
        materialFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The row container is bound as a field only, with no listener, so unbind has no listener
        // to detach for it.
        target.typeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'typeLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before the field is cleared, so the check and the
        // nulling act on the same dialog.
        MaterialFilterDialog target = this.target;
        if (target == null) {
            // A second unbind fails here instead of touching fields that are already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields stops the dialog from holding views after it stops; onStart then
        // binds fresh ones.
        target.typeAllTextView = null;
        target.typeAllLayout = null;
        target.typeVideoTextView = null;
        target.typeVideoLayout = null;
        target.typeAudioTextView = null;
        target.typeAudioLayout = null;
        target.typeImageTextView = null;
        target.typeImageLayout = null;
        target.typeFileTextView = null;
        target.typeFileLayout = null;
        target.materialFilterLayout = null;
        target.typeLayout = null;

        // Listeners are detached so the views no longer hold references back to the dialog.
        typeAllView.setOnClickListener(null);
        typeAllView = null;
        typeVideoView.setOnClickListener(null);
        typeVideoView = null;
        typeAudioView.setOnClickListener(null);
        typeAudioView = null;
        typeImageView.setOnClickListener(null);
        typeImageView = null;
        typeFileView.setOnClickListener(null);
        typeFileView = null;
        materialFilterView.setOnClickListener(null);
        materialFilterView = null;
    }
}
