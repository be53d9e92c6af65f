/*
 * Reuses MaterialListFragment, but item clicks do nothing and long presses are consumed without
 * any action.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.view.View;
import android.widget.AdapterView;

import com.drabetro.cloud.kitchen.material.MaterialListFragment;

public class SelectTopicMaterialListFragment extends MaterialListFragment {

    @Override
    public void onClick(int position) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true marks the long press as handled.
        return true;
    }

}
