/*
 * Links SearchSelectTopicActivity's layout views to its non-private fields by id and sends clicks
 * on the confirm view to onViewClicked through ButterKnife's debouncing listener. unbind reverses
 * this by nulling the fields and detaching the listener, and it can succeed only once.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import ynurl.com.testrong.R;

public class SearchSelectTopicActivity_ViewBinding implements Unbinder {
    private SearchSelectTopicActivity target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View confirmClickView;

    public SearchSelectTopicActivity_ViewBinding(final SearchSelectTopicActivity target, View source) {
        this.target = target;

        View view;
        target.kitchenSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'kitchenSearchView'", KitchenSearchView.class);
        target.selectTopicListView = Utils.findRequiredViewAsType(source, R.id.select_topic_list_view, "field 'selectTopicListView'", PullToRefreshListView.class);
        target.bottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
        // One lookup serves both the confirmView field and the click handler; the description text
        // names both in any missing-view error.
        view = Utils.findRequiredView(source, R.id.confirm_view, "field 'confirmView' and method 'onViewClicked'");
        target.confirmView = Utils.castView(view, R.id.confirm_view, "field 'confirmView'", TextView.class);
        confirmClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

    }

    @Override
    public void unbind() {
        SearchSelectTopicActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.kitchenSearchView = null;
        target.selectTopicListView = null;
        target.bottomLayout = null;
        target.confirmView = null;

        // Clearing the listener drops the anonymous class's hold on the activity.
        confirmClickView.setOnClickListener(null);
        confirmClickView = null;

    }
}
