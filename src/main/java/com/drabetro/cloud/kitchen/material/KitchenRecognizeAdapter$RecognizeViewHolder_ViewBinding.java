/*
 * Assigns the recognize item's icon and name views by id from the row view, throwing if either is
 * missing or has the wrong type. unbind nulls both fields, and a second unbind throws
 * IllegalStateException.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class KitchenRecognizeAdapter$RecognizeViewHolder_ViewBinding implements Unbinder {
    private KitchenRecognizeAdapter.RecognizeViewHolder target;

    public KitchenRecognizeAdapter$RecognizeViewHolder_ViewBinding(KitchenRecognizeAdapter.RecognizeViewHolder target,
                                                                   View source) {
        this.target = target;

        target.selectIconView = Utils.findRequiredViewAsType(source, R.id.select_icon_view, "field 'selectIconView'", ImageView.class);
        target.recognizeNameView = Utils.findRequiredViewAsType(source, R.id.recognize_name_view, "field 'recognizeNameView'", TextView.class);
    }

    @Override
    public void unbind() {
        KitchenRecognizeAdapter.RecognizeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectIconView = null;
        target.recognizeNameView = null;
    }
}
