/*
 * Fills SelectionStepView's stepView from the view with id step_view, and fails with an exception
 * if that view is missing or of another type. unbind clears the field.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.stepview.HorizontalStepView;

import ynurl.com.testrong.R;

public class SelectionStepView_ViewBinding implements Unbinder {
    private SelectionStepView target;

    public SelectionStepView_ViewBinding(SelectionStepView target, View source) {
        this.target = target;

        target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", HorizontalStepView.class);
    }

    @Override
    public void unbind() {
        SelectionStepView target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.stepView = null;
    }
}
