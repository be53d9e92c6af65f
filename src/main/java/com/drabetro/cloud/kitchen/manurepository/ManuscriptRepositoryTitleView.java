/*
 * Sets up the title bar for the manuscript repository screen. Both dividers are hidden and the
 * state button starts on the pending label. The state menu offers four filters, with ids 3, 6, 2
 * and -1, which are the sourceFilter values that ManuscriptRepositoryActivity switches on.
 */
package com.drabetro.cloud.kitchen.manurepository;

import android.content.Context;
import android.util.AttributeSet;

import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptStateEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.ManuscriptListTitleView;

import java.util.ArrayList;

import ynurl.com.testrong.R;

public class ManuscriptRepositoryTitleView extends ManuscriptListTitleView {
    public ManuscriptRepositoryTitleView(Context context) {
        super(context);
    }

    public ManuscriptRepositoryTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManuscriptRepositoryTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        topDiv.setVisibility(INVISIBLE);
        bottomDiv.setVisibility(INVISIBLE);
        stateButton.setText(R.string.text_manuscript_pending);
    }

    @Override
    protected void initStateList() {
        stateList = new ArrayList<>();
        // Only the pending entry is built with the true flag, which matches the pending text that
        // initView puts on the state button.
        stateList.add(new ManuscriptStateEntity(3,
                getContext().getString(R.string.text_manuscript_pending), true));
        stateList.add(new ManuscriptStateEntity(6,
                getContext().getString(R.string.text_manuscript_sent)));
        stateList.add(new ManuscriptStateEntity(2,
                getContext().getString(R.string.text_manuscript_turn_down)));
        stateList.add(new ManuscriptStateEntity(-1,
                getContext().getString(R.string.text_manuscript_draft)));

        stateIndex = 3;
    }
}
