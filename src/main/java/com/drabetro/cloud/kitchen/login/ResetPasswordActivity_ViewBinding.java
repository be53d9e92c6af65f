/*
 * Binds the views of a ResetPasswordActivity layout to the activity's fields, and routes clicks on
 * the eye, clear, confirm and right icon views to its onViewClicked. The constructor looks each
 * view up in source by id, and Butter Knife throws if a required view is missing or has the wrong
 * type. Each clickable view is kept in a private field. unbind reverses this: it nulls the
 * activity's fields and detaches every stored click listener. It may run only once, since a second
 * call finds target null and throws.
 */
package com.drabetro.cloud.kitchen.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;

import ynurl.com.testrong.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect a second
   * call.
   */
  private ResetPasswordActivity target;

  /**
   * These eight fields hold the views given click listeners, so that unbind can detach them;
   * nothing else in this class reads them.
   */
  private View firstEyeIconView;

  private View firstCleanIconView;

  private View secondEyeIconView;

  private View secondCleanIconView;

  private View sureButtonView;

  private View originEyeIconView;

  private View originCleanIconView;

  private View rightIconView;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    this.target = target;

    // The quoted description names the target field and is used in the exception message when the
    // id is absent or the view has another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", DetailTitleView.class);
    target.weakPasswordHintIcon = Utils.findRequiredViewAsType(source, R.id.weak_password_hint_icon, "field 'weakPasswordHintIcon'", TextView.class);
    target.weakPasswordLayout = Utils.findRequiredViewAsType(source, R.id.weak_password_layout, "field 'weakPasswordLayout'", LinearLayout.class);
    target.firstPasswordIcon = Utils.findRequiredViewAsType(source, R.id.first_password_icon, "field 'firstPasswordIcon'", TextView.class);
    target.firstPasswordTextView = Utils.findRequiredViewAsType(source, R.id.first_password_text_view, "field 'firstPasswordTextView'", EditText.class);
    // view is reused for each clickable view: it is found untyped, cast into the activity field,
    // stored in a private field, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.first_password_eye_icon, "field 'firstPasswordEyeIcon' and method 'onViewClicked'");
    target.firstPasswordEyeIcon = Utils.castView(view, R.id.first_password_eye_icon, "field 'firstPasswordEyeIcon'", TextView.class);
    firstEyeIconView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the main thread
    // re-enables clicking. A quick double tap therefore runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound click reaches this one method with the clicked view, so onViewClicked must
        // tell the sources apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_clean_view, "field 'firstCleanView' and method 'onViewClicked'");
    target.firstCleanView = Utils.castView(view, R.id.first_clean_view, "field 'firstCleanView'", TextView.class);
    firstCleanIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Gap lines are bound as plain Views, so the untyped lookup is enough and no cast is made.
    target.firstGapLineView = Utils.findRequiredView(source, R.id.first_gap_line_view, "field 'firstGapLineView'");
    target.secondPasswordIcon = Utils.findRequiredViewAsType(source, R.id.second_password_icon, "field 'secondPasswordIcon'", TextView.class);
    target.secondPasswordTextView = Utils.findRequiredViewAsType(source, R.id.second_password_text_view, "field 'secondPasswordTextView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.second_password_eye_icon, "field 'secondPasswordEyeIcon' and method 'onViewClicked'");
    target.secondPasswordEyeIcon = Utils.castView(view, R.id.second_password_eye_icon, "field 'secondPasswordEyeIcon'", TextView.class);
    secondEyeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_clean_view, "field 'secondCleanView' and method 'onViewClicked'");
    target.secondCleanView = Utils.castView(view, R.id.second_clean_view, "field 'secondCleanView'", TextView.class);
    secondCleanIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.secondGapLineView = Utils.findRequiredView(source, R.id.second_gap_line_view, "field 'secondGapLineView'");
    view = Utils.findRequiredView(source, R.id.sure_view, "field 'sureView' and method 'onViewClicked'");
    target.sureView = Utils.castView(view, R.id.sure_view, "field 'sureView'", TextView.class);
    sureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The hint views and layouts from here on get no click listener, so unbind only nulls their
    // fields.
    target.weakPasswordHintView = Utils.findRequiredViewAsType(source, R.id.weak_password_hint_view, "field 'weakPasswordHintView'", TextView.class);
    target.passwordDifferentHintView = Utils.findRequiredViewAsType(source, R.id.password_different_hint_view, "field 'passwordDifferentHintView'", TextView.class);
    target.originPasswordIcon = Utils.findRequiredViewAsType(source, R.id.origin_password_icon, "field 'originPasswordIcon'", TextView.class);
    target.originPasswordTextView = Utils.findRequiredViewAsType(source, R.id.origin_password_text_view, "field 'originPasswordTextView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.origin_password_eye_icon, "field 'originPasswordEyeIcon' and method 'onViewClicked'");
    target.originPasswordEyeIcon = Utils.castView(view, R.id.origin_password_eye_icon, "field 'originPasswordEyeIcon'", TextView.class);
    originEyeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.origin_clean_view, "field 'originCleanView' and method 'onViewClicked'");
    target.originCleanView = Utils.castView(view, R.id.origin_clean_view, "field 'originCleanView'", TextView.class);
    originCleanIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.originGapLineView = Utils.findRequiredView(source, R.id.origin_gap_line_view, "field 'originGapLineView'");
    target.originPasswordLayout = Utils.findRequiredViewAsType(source, R.id.origin_password_layout, "field 'originPasswordLayout'", RelativeLayout.class);
    target.originPasswordHintView = Utils.findRequiredViewAsType(source, R.id.origin_password_hint_view, "field 'originPasswordHintView'", TextView.class);
    // This id comes from the R class of the com.zt.player package, not the app's own R. The view
    // is bound only for its click and has no activity field.
    view = Utils.findRequiredView(source, com.zt.player.R.id.right_icon, "method 'onViewClicked'");
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // target is cleared before any view, so a repeated unbind fails here instead of touching null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references into the view tree.
    target.titleView = null;
    target.weakPasswordHintIcon = null;
    target.weakPasswordLayout = null;
    target.firstPasswordIcon = null;
    target.firstPasswordTextView = null;
    target.firstPasswordEyeIcon = null;
    target.firstCleanView = null;
    target.firstGapLineView = null;
    target.secondPasswordIcon = null;
    target.secondPasswordTextView = null;
    target.secondPasswordEyeIcon = null;
    target.secondCleanView = null;
    target.secondGapLineView = null;
    target.sureView = null;
    target.weakPasswordHintView = null;
    target.passwordDifferentHintView = null;
    target.originPasswordIcon = null;
    target.originPasswordTextView = null;
    target.originPasswordEyeIcon = null;
    target.originCleanView = null;
    target.originGapLineView = null;
    target.originPasswordLayout = null;
    target.originPasswordHintView = null;

    // Each listener captures the activity through target, so it is removed before the view field
    // is dropped.
    firstEyeIconView.setOnClickListener(null);
    firstEyeIconView = null;
    firstCleanIconView.setOnClickListener(null);
    firstCleanIconView = null;
    secondEyeIconView.setOnClickListener(null);
    secondEyeIconView = null;
    secondCleanIconView.setOnClickListener(null);
    secondCleanIconView = null;
    sureButtonView.setOnClickListener(null);
    sureButtonView = null;
    originEyeIconView.setOnClickListener(null);
    originEyeIconView = null;
    originCleanIconView.setOnClickListener(null);
    originCleanIconView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;
  }
}
