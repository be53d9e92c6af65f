package com.cytero.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. With setScrollLoadEnabled(true) the load state shows in a footer row
 * of the list, and coming to rest (or flinging) with that row in sight loads more.
 */
public class PullToRefreshListView extends PullToRefreshBases<ListView> implements AbsListView.OnScrollListener {

    private RefreshIndicator listFooter;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The list gets none of this view's attributes, so it does not share its id.
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public void setScrollLoadEnabled(boolean enabled) {
        super.setScrollLoadEnabled(enabled);
        ListView listView = getRefreshableView();
        if (enabled && listFooter == null) {
            listFooter = new RefreshIndicator(getContext(), false);
            listView.addFooterView(listFooter, null, false);
        } else if (!enabled && listFooter != null) {
            listView.removeFooterView(listFooter);
            listFooter = null;
        }
        refreshFooterState();
    }

    @Override
    protected RefreshIndicator getLoadingFooter() {
        return listFooter != null ? listFooter : super.getLoadingFooter();
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    /** True when the last row (the loading footer, if there is one) is in sight; never for an empty list. */
    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return false;
        }
        int lastIndex = adapter.getCount() - 1;
        if (listView.getLastVisiblePosition() < lastIndex) {
            return false;
        }
        if (listFooter != null) {
            return true;
        }
        View last = listView.getChildAt(lastIndex - listView.getFirstVisiblePosition());
        return last != null && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isScrollLoadEnabled() && scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
            startPullUpLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
