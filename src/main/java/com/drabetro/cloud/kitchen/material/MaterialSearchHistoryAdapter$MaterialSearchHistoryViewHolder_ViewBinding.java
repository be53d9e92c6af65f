/*
 * Butter Knife binding for the search history row holder. It looks up the clock icon, keyword and
 * delete views by id in the row and assigns them to the holder. unbind nulls them and throws if
 * called twice.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class MaterialSearchHistoryAdapter$MaterialSearchHistoryViewHolder_ViewBinding implements Unbinder {
  private MaterialSearchHistoryAdapter.MaterialSearchHistoryViewHolder target;

  public MaterialSearchHistoryAdapter$MaterialSearchHistoryViewHolder_ViewBinding(MaterialSearchHistoryAdapter.MaterialSearchHistoryViewHolder target, View source) {
    this.target = target;

    target.searchHistoryIcon = Utils.findRequiredViewAsType(source, R.id.search_history_icon, "field 'searchHistoryIcon'", TextView.class);
    target.searchKeywordView = Utils.findRequiredViewAsType(source, R.id.search_keyword_view, "field 'searchKeywordView'", TextView.class);
    target.materialSearchHistoryDeleteView = Utils.findRequiredViewAsType(source, R.id.material_search_history_delete_view, "field 'materialSearchHistoryDeleteView'", TextView.class);
  }

  @Override
  public void unbind() {
    MaterialSearchHistoryAdapter.MaterialSearchHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchHistoryIcon = null;
    target.searchKeywordView = null;
    target.materialSearchHistoryDeleteView = null;
  }
}
