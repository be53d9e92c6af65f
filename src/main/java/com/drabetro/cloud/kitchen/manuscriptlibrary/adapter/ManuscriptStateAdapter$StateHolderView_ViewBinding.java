/*
 * Finds the two TextViews of a StateHolderView by id in its row view and assigns them to the
 * holder's fields; unbind clears them again. ButterKnife.bind in the holder's constructor reaches
 * this class by name: the holder's class name followed by _ViewBinding.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class ManuscriptStateAdapter$StateHolderView_ViewBinding implements Unbinder {
    private ManuscriptStateAdapter.StateHolderView target;

    public ManuscriptStateAdapter$StateHolderView_ViewBinding(ManuscriptStateAdapter.StateHolderView target, View source) {
        this.target = target;

        // If the id is missing, or the view isn't a TextView, this throws, and the quoted field
        // name appears in the message.
        target.manuscript_state = Utils.findRequiredViewAsType(
                source
                , R.id.manuscript_state
                , "field 'manuscript_state'"
                , TextView.class);
        target.state_checked = Utils.findRequiredViewAsType(
                source
                , R.id.state_checked
                , "field 'state_checked'"
                , TextView.class);
    }


    @Override
    public void unbind() {
        ManuscriptStateAdapter.StateHolderView target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.manuscript_state = null;
        target.state_checked = null;
    }
}
