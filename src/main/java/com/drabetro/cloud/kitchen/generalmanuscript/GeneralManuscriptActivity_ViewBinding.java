/*
 * Binds the views of a GeneralManuscriptActivity layout into the activity's fields and sends
 * clicks on four of them to its onViewClicked method. The constructor looks up each view in the
 * source view by id, checks its type and stores it in the target. The four clickable views are
 * also kept here, so unbind can detach their listeners. unbind must run at most once after
 * construction: it clears every field it set on the target, then removes the listeners, and a
 * second call throws.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.view.ManuscriptCreateDialogView;

import ynurl.com.testrong.R;

public class GeneralManuscriptActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null, and that null is how unbind detects that the bindings were
   * already cleared.
   */
  private GeneralManuscriptActivity target;

  /**
   * The clickable views are kept apart from the target's fields, so their listeners can still be
   * removed after those fields are nulled.
   */
  private View viewDeleteIcon;

  private View viewRightIcon;

  private View viewFilter;

  private View viewArrow;

  public GeneralManuscriptActivity_ViewBinding(final GeneralManuscriptActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw an IllegalStateException naming the field
    // when the id is missing from the layout or the view has the wrong type. A layout change
    // therefore fails at bind time rather than as a later null.
    target.generalManuscriptTitleView =
        Utils.findRequiredViewAsType(source, R.id.general_manuscript_title_view, "field 'generalManuscriptTitleView'", DetailTitleView.class);
    view = Utils.findRequiredView(source, R.id.delete_icon_view, "field 'deleteIconView' and method 'onViewClicked'");
    target.deleteIconView = Utils.castView(view, R.id.delete_icon_view, "field 'deleteIconView'", TextView.class);
    viewDeleteIcon = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", TextView.class);
    target.manuscriptSearchEditText = Utils.findRequiredViewAsType(source, R.id.manuscript_search_edit_text, "field 'manuscriptSearchEditText'", EditText.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", RelativeLayout.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
    // This id comes from the com.zt.player R class rather than the app's own, so the inflated
    // layout must hold a view under that module's id.
    view = Utils.findRequiredView(source, com.zt.player.R.id.right_icon, "field 'rightIcon' and method 'onViewClicked'");
    target.rightIcon = Utils.castView(view, com.zt.player.R.id.right_icon, "field 'rightIcon'", TextView.class);
    viewRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_view, "field 'filterView' and method 'onViewClicked'");
    target.filterView = Utils.castView(view, R.id.filter_view, "field 'filterView'", TextView.class);
    viewFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_view, "field 'arrowView' and method 'onViewClicked'");
    target.arrowView = Utils.castView(view, R.id.arrow_view, "field 'arrowView'", TextView.class);
    viewArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.createDialogView = Utils.findRequiredViewAsType(source, R.id.create_view, "field 'createDialogView'", ManuscriptCreateDialogView.class);
  }

  @Override
  public void unbind() {
    GeneralManuscriptActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.generalManuscriptTitleView = null;
    target.deleteIconView = null;
    target.searchIcon = null;
    target.manuscriptSearchEditText = null;
    target.searchView = null;
    target.topView = null;
    target.rightIcon = null;
    target.filterView = null;
    target.arrowView = null;
    target.createDialogView = null;

    // Listeners are removed through the locally held views, so the View objects stop referring to
    // the target through the anonymous listeners.
    viewDeleteIcon.setOnClickListener(null);
    viewDeleteIcon = null;
    viewRightIcon.setOnClickListener(null);
    viewRightIcon = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
    viewArrow.setOnClickListener(null);
    viewArrow = null;
  }
}
