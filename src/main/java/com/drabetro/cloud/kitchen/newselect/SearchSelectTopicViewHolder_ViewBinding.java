/*
 * Sets the view holder's four fields to views found by id in the row layout, and unbind nulls them
 * again, succeeding only once.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class SearchSelectTopicViewHolder_ViewBinding implements Unbinder {
    private SearchSelectTopicViewHolder target;

    /**
     * Each lookup is required and checks the view's type, so a row layout missing any of these ids
     * fails at construction rather than in bind.
     */
    public SearchSelectTopicViewHolder_ViewBinding(SearchSelectTopicViewHolder target, View source) {
        this.target = target;

        target.selectTopicItemView = Utils.findRequiredView(source, R.id.select_topic_item_view, "field 'selectTopicItemView'");
        target.selectTopicTitleView = Utils.findRequiredViewAsType(source, R.id.select_topic_title_view, "field 'selectTopicTitleView'", TextView.class);
        target.selectTopicCreateTimeView = Utils.findRequiredViewAsType(source, R.id.select_topic_create_time_view, "field 'selectTopicCreateTimeView'", TextView.class);
        target.checkedMarkView = Utils.findRequiredViewAsType(source, R.id.checked_mark_view, "field 'checkedMarkView'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchSelectTopicViewHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectTopicItemView = null;
        target.selectTopicTitleView = null;
        target.selectTopicCreateTimeView = null;
        target.checkedMarkView = null;
    }
}
