/*
 * Connects ManuscriptReviewActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields and attaches click forwarding for the close, left and
 * right views, and unbind undoes all of this. The three clickable views are also kept in this
 * class's own fields, so unbind can still detach their listeners after it has cleared the
 * activity's fields.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class ManuscriptReviewActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind; a null value means the bindings were
   * already released.
   */
  private ManuscriptReviewActivity target;
  
  private View boundCloseView;
  
  private View boundLeftButtonView;
  
  private View boundRightButtonView;
  
  public ManuscriptReviewActivity_ViewBinding(final ManuscriptReviewActivity target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws an exception that names the field when the id is absent, so the
    // layout must contain every id looked up here.
    view = Utils.findRequiredView(source, R.id.close_view, "field 'closeView' and method 'onViewClicked'");
    target.closeView = Utils.castView(view, R.id.close_view, "field 'closeView'", TextView.class);
    this.boundCloseView = view;
    // DebouncingOnClickListener filters rapid repeat clicks and then forwards the clicked view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    // Views with no click handling are looked up and cast in a single call.
    target.operateNameView = Utils.findRequiredViewAsType(source, R.id.operate_name_view, "field 'operateNameView'", TextView.class);
    target.reviewTitleLayout = Utils.findRequiredViewAsType(source, R.id.review_title_layout, "field 'reviewTitleLayout'", RelativeLayout.class);
    target.opinionsAndReason = Utils.findRequiredViewAsType(source, R.id.opinionsAndReason, "field 'opinionsAndReason'", EditText.class);
    target.recordButtonView = Utils.findRequiredViewAsType(source, R.id.record_button_view, "field 'recordButtonView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_button_view, "field 'leftButtonView' and method 'onViewClicked'");
    target.leftButtonView = Utils.castView(view, R.id.left_button_view, "field 'leftButtonView'", TextView.class);
    this.boundLeftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.right_button_view, "field 'rightButtonView' and method 'onViewClicked'");
    target.rightButtonView = Utils.castView(view, R.id.right_button_view, "field 'rightButtonView'", TextView.class);
    this.boundRightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
  }
  
  @Override
  public void unbind() {
    ManuscriptReviewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    target.closeView = null;
    target.operateNameView = null;
    target.reviewTitleLayout = null;
    target.opinionsAndReason = null;
    target.recordButtonView = null;
    target.leftButtonView = null;
    target.rightButtonView = null;
    // The listeners are removed through the kept view references, since the activity's own
    // references were nulled just above.
    this.boundCloseView.setOnClickListener(null);
    this.boundCloseView = null;
    this.boundLeftButtonView.setOnClickListener(null);
    this.boundLeftButtonView = null;
    this.boundRightButtonView.setOnClickListener(null);
    this.boundRightButtonView = null;
  }
}
