/*
 * Assigns the fragment's list view and loading view from the inflated layout, and sets them to
 * null again on unbind.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import ynurl.com.testrong.R;

public class ReleaseManuscriptListFragment_ViewBinding implements Unbinder {
    private ReleaseManuscriptListFragment target;

    public ReleaseManuscriptListFragment_ViewBinding(ReleaseManuscriptListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if a view is missing or has another type, so the layout
        // must keep these ids and types.
        target.releaseManuscriptListView = Utils.findRequiredViewAsType(source, R.id.release_manuscript_list_view, "field 'releaseManuscriptListView'", PullToRefreshListView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        ReleaseManuscriptListFragment target = this.target;
        // target is cleared on the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.releaseManuscriptListView = null;
        target.loadingView = null;
    }
}
