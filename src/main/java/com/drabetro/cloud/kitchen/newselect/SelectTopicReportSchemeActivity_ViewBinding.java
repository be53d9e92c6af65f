/*
 * Connects SelectTopicReportSchemeActivity to its layout. The constructor looks up the title view
 * and the list view by id, stores them in the activity's fields, and sends clicks on the right
 * icon to onViewClicked. unbind undoes all of this and may run only once.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import ynurl.com.testrong.R;

public class SelectTopicReportSchemeActivity_ViewBinding implements Unbinder {
    private SelectTopicReportSchemeActivity target;

    private View viewRightIcon;

    public SelectTopicReportSchemeActivity_ViewBinding(final SelectTopicReportSchemeActivity target, View source) {
        this.target = target;

        View view;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", DetailTitleView.class);
        target.reportSchemeListView = Utils.findRequiredViewAsType(source, R.id.report_scheme_list_view, "field 'reportSchemeListView'", PullToRefreshListView.class);
        // The view is kept in viewRightIcon so that unbind can remove the listener.
        // DebouncingOnClickListener drops repeated clicks that come in quick succession.
        view = Utils.findRequiredView(source, com.zt.player.R.id.right_icon, "method 'onViewClicked'");
        viewRightIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SelectTopicReportSchemeActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleView = null;
        target.reportSchemeListView = null;

        viewRightIcon.setOnClickListener(null);
        viewRightIcon = null;
    }
}
