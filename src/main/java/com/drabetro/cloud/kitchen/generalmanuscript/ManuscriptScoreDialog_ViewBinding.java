/*
 * Connects a ManuscriptScoreDialog to its layout. The constructor assigns the title, both score
 * inputs, the two buttons and the panel to the dialog's fields, and routes cancel and save clicks
 * to onViewClicked through debouncing listeners. unbind nulls those fields and detaches both
 * listeners. It may run only once per binding, since a second call throws.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class ManuscriptScoreDialog_ViewBinding implements Unbinder {
    private ManuscriptScoreDialog target;

    private View viewCancel;
    private View viewSave;


    public ManuscriptScoreDialog_ViewBinding(final ManuscriptScoreDialog target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
        target.basicScoreEditView = Utils.findRequiredViewAsType(source, R.id.basic_score_edit_view, "field 'basicScoreEditView'", EditText.class);
        target.additionalScoreEditView = Utils.findRequiredViewAsType(source, R.id.additional_score_edit_view, "field 'additionalScoreEditView'", EditText.class);
        // Cancel and save are both fields and click sources, so each is found untyped, cast to
        // TextView, kept for unbind and given a listener.
        View cancelView = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
        target.cancel = Utils.castView(cancelView, R.id.cancel, "field 'cancel'", TextView.class);
        viewCancel = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View saveView = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
        target.save = Utils.castView(saveView, R.id.save, "field 'save'", TextView.class);
        viewSave = saveView;
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.manuscriptScoreDialog = Utils.findRequiredViewAsType(source, R.id.manuscript_score_dialog, "field 'manuscriptScoreDialog'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ManuscriptScoreDialog target = this.target;
        // target doubles as the bound flag; null means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleView = null;
        target.basicScoreEditView = null;
        target.additionalScoreEditView = null;
        target.cancel = null;
        target.save = null;
        target.manuscriptScoreDialog = null;

        // Detaching listeners drops the anonymous classes that capture the dialog.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
    }
}
