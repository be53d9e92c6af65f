/*
 * Reuses topic search as a selection screen: the bottom bar and pull-to-refresh are turned off,
 * the call dialog does nothing, and tapping a result opens its detail.
 */
package com.drabetro.cloud.kitchen.select;

import android.view.View;
import android.widget.AdapterView;

import com.drabetro.cloud.kitchen.topic.SearchTopicFragment;

/**
 * 话题 搜索诶
 * <p>
 */
public class SearchSelectTopicFragment extends SearchTopicFragment {

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        bottomLayout.setVisibility(View.GONE);
        refreshList.setPullRefreshEnabled(false);
    }

    @Override
    protected void showCallDialog() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openDetail(position);
    }
}
