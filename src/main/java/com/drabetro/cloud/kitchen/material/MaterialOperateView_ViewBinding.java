/*
 * Binds the operate bar's icons, labels and six action layouts to its fields and routes clicks on
 * those layouts to onViewClicked. Each layout is looked up once, cast to LinearLayout for its
 * field and also kept in a private field of its own. That way unbind can still detach its listener
 * after the target's fields are cleared. The listeners pass the clicked view on, leaving
 * onViewClicked to pick the action by id.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class MaterialOperateView_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null target means the bindings are gone.
     */
    private MaterialOperateView target;
    /**
     * Kept apart from the target's fields because unbind nulls those first and still needs these
     * to remove the click listeners.
     */
    private View deleteLayoutView;
    private View renameLayoutView;
    private View moveLayoutView;
    private View recognizeLayoutView;
    private View shareLayoutView;
    private View downloadLayoutView;

    public MaterialOperateView_ViewBinding(MaterialOperateView target, View source) {
        this.target = target;

        target.deleteIconView = Utils.findRequiredViewAsType(source, R.id.delete_icon_view, "field 'deleteIconView'", TextView.class);
        // The description names both the field and the method, so the exception thrown for a
        // missing view says which binding failed.
        View deleteLayoutView = Utils.findRequiredView(source, R.id.delete_layout, "field 'deleteLayout' and method 'onViewClicked'");
        // castView throws if the view found is not a LinearLayout.
        target.deleteLayout = Utils.castView(deleteLayoutView, R.id.delete_layout, "field 'deleteLayout'", LinearLayout.class);
        this.deleteLayoutView = deleteLayoutView;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread runs its posted re-enable, so a double tap fires one action.
        deleteLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view itself is forwarded. target is the constructor argument, and
                // the listener holds it until unbind removes the listener.
                target.onViewClicked(clickedView);
            }
        });
        // Rename, move, recognize, share and download repeat the same steps: find the icon, find
        // the layout, cast it, keep it and attach a debounced listener.
        target.renameIconView = Utils.findRequiredViewAsType(source, R.id.rename_icon_view, "field 'renameIconView'", TextView.class);
        View renameLayoutView = Utils.findRequiredView(source, R.id.rename_layout, "field 'renameLayout' and method 'onViewClicked'");
        target.renameLayout = Utils.castView(renameLayoutView, R.id.rename_layout, "field 'renameLayout'", LinearLayout.class);
        this.renameLayoutView = renameLayoutView;
        renameLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.moveIconView = Utils.findRequiredViewAsType(source, R.id.move_icon_view, "field 'moveIconView'", TextView.class);
        View moveLayoutView = Utils.findRequiredView(source, R.id.move_layout, "field 'moveLayout' and method 'onViewClicked'");
        target.moveLayout = Utils.castView(moveLayoutView, R.id.move_layout, "field 'moveLayout'", LinearLayout.class);
        this.moveLayoutView = moveLayoutView;
        moveLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.recognizeIconView = Utils.findRequiredViewAsType(source, R.id.recognize_icon_view, "field 'recognizeIconView'", TextView.class);
        // rename_layout and recognize_layout are the layouts that updateActionStates enables and
        // disables, which decides whether their listeners get clicks.
        View recognizeLayoutView = Utils.findRequiredView(source, R.id.recognize_layout, "field 'recognizeLayout' and method 'onViewClicked'");
        target.recognizeLayout = Utils.castView(recognizeLayoutView, R.id.recognize_layout, "field 'recognizeLayout'", LinearLayout.class);
        this.recognizeLayoutView = recognizeLayoutView;
        recognizeLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.shareIconView = Utils.findRequiredViewAsType(source, R.id.share_icon_view, "field 'shareIconView'", TextView.class);
        // share_layout is the layout that updateActionStates hides and shows; its listener stays
        // attached while it is hidden.
        View shareLayoutView = Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'onViewClicked'");
        target.shareLayout = Utils.castView(shareLayoutView, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
        this.shareLayoutView = shareLayoutView;
        shareLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.downloadIconView = Utils.findRequiredViewAsType(source, R.id.download_icon_view, "field 'downloadIconView'", TextView.class);
        View downloadLayoutView = Utils.findRequiredView(source, R.id.download_layout, "field 'downloadLayout' and method 'onViewClicked'");
        target.downloadLayout = Utils.castView(downloadLayoutView, R.id.download_layout, "field 'downloadLayout'", LinearLayout.class);
        this.downloadLayoutView = downloadLayoutView;
        downloadLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The text labels get no click handler; the rename and recognize labels are the ones
        // updateActionStates dims.
        target.renameTextView = Utils.findRequiredViewAsType(source, R.id.rename_text_view, "field 'renameTextView'", TextView.class);
        target.recognizeTextView = Utils.findRequiredViewAsType(source, R.id.recognize_text_view, "field 'recognizeTextView'", TextView.class);
        target.shareTextView = Utils.findRequiredViewAsType(source, R.id.share_text_view, "field 'shareTextView'", TextView.class);
        target.downloadTextView = Utils.findRequiredViewAsType(source, R.id.download_text_view, "field 'downloadTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MaterialOperateView target = this.target;
        // Calling unbind twice throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All sixteen bound fields are cleared before the listeners are removed, which is why the
        // layouts are reached through this binding's own fields below.
        target.deleteIconView = null;
        target.deleteLayout = null;
        target.renameIconView = null;
        target.renameLayout = null;
        target.moveIconView = null;
        target.moveLayout = null;
        target.recognizeIconView = null;
        target.recognizeLayout = null;
        target.shareIconView = null;
        target.shareLayout = null;
        target.downloadIconView = null;
        target.downloadLayout = null;
        target.renameTextView = null;
        target.recognizeTextView = null;
        target.shareTextView = null;
        target.downloadTextView = null;

        // Removing each listener drops its reference to the target, so clicks after unbind no
        // longer reach onViewClicked.
        deleteLayoutView.setOnClickListener(null);
        deleteLayoutView = null;
        renameLayoutView.setOnClickListener(null);
        renameLayoutView = null;
        moveLayoutView.setOnClickListener(null);
        moveLayoutView = null;
        recognizeLayoutView.setOnClickListener(null);
        recognizeLayoutView = null;
        shareLayoutView.setOnClickListener(null);
        shareLayoutView = null;
        downloadLayoutView.setOnClickListener(null);
        downloadLayoutView = null;
    }

}
