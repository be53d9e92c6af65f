/*
 * Connects SelectTopicListFragment's view fields and click handling to its inflated layout, and
 * undoes both in unbind. The constructor looks up every view by id and assigns the fragment's
 * fields. On the delete icon, filter and create views it installs a debouncing listener that calls
 * onViewClicked, and it keeps those three views so unbind can detach the listeners. unbind clears
 * the fragment fields and listeners, and may run only once.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import ynurl.com.testrong.R;

public class SelectTopicListFragment_ViewBinding implements Unbinder {
    private SelectTopicListFragment target;

    /**
     * Kept only so that unbind can remove the click listener set on this view.
     */
    private View deleteIconClickView;

    private View filterClickView;

    private View createClickView;

    public SelectTopicListFragment_ViewBinding(final SelectTopicListFragment target, View source) {
        this.target = target;

        target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", TextView.class);
        View view;
        // The view is found as a plain View first, so the same reference is cast into the typed
        // field and also receives the listener.
        view = Utils.findRequiredView(source, R.id.delete_icon_view, "field 'deleteIconView' and method 'onViewClicked'");
        target.deleteIconView = Utils.castView(view, R.id.delete_icon_view, "field 'deleteIconView'", TextView.class);
        deleteIconClickView = view;
        // ButterKnife's debouncing listener ignores repeat clicks that arrive before it re-enables
        // itself, so a double tap does not open two dialogs or screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", RelativeLayout.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.select_topic_search_edit_text, "field 'searchEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.select_topic_filter, "field 'selectTopicFilter' and method 'onViewClicked'");
        target.selectTopicFilter = Utils.castView(view, R.id.select_topic_filter, "field 'selectTopicFilter'", TextView.class);
        filterClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The list and loading views are required too; a missing id makes the lookup throw with
        // the quoted field name.
        target.selectTopicListView = Utils.findRequiredViewAsType(source, R.id.select_topic_list_view, "field 'selectTopicListView'", PullToRefreshListView.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.create_layout, "field 'createLayout' and method 'onViewClicked'");
        target.createLayout = Utils.castView(view, R.id.create_layout, "field 'createLayout'", RelativeLayout.class);
        createClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.kitchenCreateTextView = Utils.findRequiredViewAsType(source, R.id.kitchen_create_text_view, "field 'kitchenCreateTextView'", TextView.class);
        // loadingView is protected in the fragment and is bound here in the same way as the
        // package-private fields.
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        SelectTopicListFragment target = this.target;
        // Clearing the target first leaves this binding unusable, so any later unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchIcon = null;
        target.deleteIconView = null;
        target.searchView = null;
        target.searchEditText = null;
        target.selectTopicFilter = null;
        target.selectTopicListView = null;
        target.topView = null;
        target.createLayout = null;
        target.kitchenCreateTextView = null;
        target.loadingView = null;

        // Removing the listeners stops these views from holding the anonymous listeners, which
        // reference the fragment.
        deleteIconClickView.setOnClickListener(null);
        deleteIconClickView = null;
        filterClickView.setOnClickListener(null);
        filterClickView = null;
        createClickView.setOnClickListener(null);
        createClickView = null;
    }
}
