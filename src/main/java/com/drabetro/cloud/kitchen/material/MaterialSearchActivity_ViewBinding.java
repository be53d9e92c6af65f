/*
 * Binds MaterialSearchActivity's view fields to the inflated layout with Butter Knife. The
 * constructor looks up each view by its resource id in the source view and writes it into the
 * matching field of the activity. Butter Knife's findRequired helpers throw when a required id is
 * missing or when the view is of the wrong type. unbind sets every field to null; the activity's
 * null checks on searchResultLayout, noDataLayout and commonlyUsedMaterialLabelsLayout rely on
 * this to ignore network callbacks that arrive late.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.manuscriptlibrary.view.CommonMultipleTextView;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;

import ynurl.com.testrong.R;

public class MaterialSearchActivity_ViewBinding implements Unbinder {
  private MaterialSearchActivity target;

  public MaterialSearchActivity_ViewBinding(MaterialSearchActivity target, View source) {
    this.target = target;

    target.kitchenSearchView = Utils.findRequiredViewAsType(source, R.id.search_title_view, "field 'kitchenSearchView'", KitchenSearchView.class);
    target.materialSearchHistoryListView = Utils.findRequiredViewAsType(source, R.id.material_search_history_list_view, "field 'materialSearchHistoryListView'", ListView.class);
    target.cleanOrShowHistory = Utils.findRequiredViewAsType(source, R.id.clean_or_show_history, "field 'cleanOrShowHistory'", TextView.class);
    target.materialLabelsView = Utils.findRequiredViewAsType(source, R.id.material_labels_view, "field 'materialLabelsView'", CommonMultipleTextView.class);
    target.noDataHintTextView = Utils.findRequiredViewAsType(source, R.id.no_data_hint_text_view, "field 'noDataHintTextView'", TextView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    target.materialLabelIconView = Utils.findRequiredViewAsType(source, R.id.material_label_icon_view, "field 'materialLabelIconView'", ImageView.class);
    target.commonlyUsedMaterialLabelsLayout = Utils.findRequiredViewAsType(source, R.id.commonly_used_material_labels_layout, "field 'commonlyUsedMaterialLabelsLayout'", RelativeLayout.class);
    // searchResultLayout is bound as a plain View with no type check, which matches its declared
    // type View in the activity.
    target.searchResultLayout = Utils.findRequiredView(source, R.id.search_result_layout, "field 'searchResultLayout'");
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", ScrollView.class);
    target.searchResultTextView = Utils.findRequiredViewAsType(source, R.id.search_result_text_view, "field 'searchResultTextView'", TextView.class);
    target.searchResultListView = Utils.findRequiredViewAsType(source, R.id.search_result_list_view, "field 'searchResultListView'", ListView.class);
  }

  @Override
  public void unbind() {
    MaterialSearchActivity target = this.target;
    // A second unbind throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kitchenSearchView = null;
    target.materialSearchHistoryListView = null;
    target.cleanOrShowHistory = null;
    target.materialLabelsView = null;
    target.noDataHintTextView = null;
    target.noDataLayout = null;
    target.materialLabelIconView = null;
    target.commonlyUsedMaterialLabelsLayout = null;
    target.searchResultLayout = null;
    target.searchLayout = null;
    target.searchResultTextView = null;
    target.searchResultListView = null;
  }
}
