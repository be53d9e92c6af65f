/*
 * Finds the dialog's cancel, sure, title, frame and grid views by id in the source view and
 * assigns them to its fields. A required view that is missing or has the wrong type throws. unbind
 * clears those fields and throws if called a second time.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class KitchenRecognitionDialog_ViewBinding implements Unbinder {
    private KitchenRecognitionDialog target;

    public KitchenRecognitionDialog_ViewBinding(KitchenRecognitionDialog target, View source) {
        this.target = target;

        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
        target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", TextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
        target.commonDialogView = Utils.findRequiredView(source, R.id.common_dialog_view, "field 'commonDialogView'");
        target.recognizeGridView = Utils.findRequiredViewAsType(source, R.id.recognize_grid_view, "field 'recognizeGridView'", GridView.class);
    }

    @Override
    public void unbind() {
        KitchenRecognitionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancel = null;
        target.sure = null;
        target.titleTextView = null;
        target.commonDialogView = null;
        target.recognizeGridView = null;
    }
}
