/*
 * Finds the fragment's pull-to-refresh list and loading view in its root view and assigns them to
 * the fragment's fields, which initViews and the loading code use. unbind clears both fields and
 * may run only once.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import ynurl.com.testrong.R;

public class GeneralManuscriptListFragment_ViewBinding implements Unbinder {
  private GeneralManuscriptListFragment target;

  public GeneralManuscriptListFragment_ViewBinding(GeneralManuscriptListFragment target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type fails here with the quoted field name.
    target.generalManuscriptListView = Utils.findRequiredViewAsType(source, R.id.general_manuscript_list_view, "field 'generalManuscriptListView'", PullToRefreshListView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    GeneralManuscriptListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.generalManuscriptListView = null;
    target.loadingView = null;
  }
}
