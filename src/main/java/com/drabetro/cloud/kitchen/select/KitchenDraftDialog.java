/*
 * Variant of KitchenCommonDialog in which the cancel button closes the dialog and finishes the
 * hosting Activity instead of notifying the listener. The sure button keeps the base behaviour.
 */
package com.drabetro.cloud.kitchen.select;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cytero.librarys.utils.AnimUtils;

import ynurl.com.testrong.R;

public class KitchenDraftDialog extends KitchenCommonDialog {

    public KitchenDraftDialog(Context context) {
        super(context);

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Sets both labels even when they are null or empty, which the base class skips, so an
        // unset label shows as blank text.
        sure.setText(sureText);
        cancel.setText(cancelText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // The dialog must be built with an Activity context, because the cast on the next
                // line throws ClassCastException otherwise.
                cancel();
                ((Activity) context).finish();
                AnimUtils.overridePendingTransition(context,1);
                break;
            case R.id.sure:
                if (listener != null) {
                    listener.reportTopic(position);
                }
                cancel();
                break;
            default:
                break;
        }

    }
}
