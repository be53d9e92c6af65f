/*
 * Binds VerificationCodeActivity's title, icon, code field, send, clear, underline, confirm and
 * phone number views into the activity's fields. Clicks on the send, clear and confirm views go to
 * onViewClicked through debouncing listeners. unbind nulls those fields and listeners, and throws
 * if it is called a second time.
 */
package com.drabetro.cloud.kitchen.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;

import ynurl.com.testrong.R;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
  private VerificationCodeActivity target;

  /**
   * These three fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View sendCodeClickView;

  private View cleanClickView;

  private View sureClickView;

  public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", DetailTitleView.class);
    target.verificationCodeTextView = Utils.findRequiredViewAsType(source, R.id.verification_code_text_view, "field 'verificationCodeTextView'", TextView.class);
    target.codeView = Utils.findRequiredViewAsType(source, R.id.code_view, "field 'codeView'", EditText.class);
    View view;
    // A click on the send view leads to startCountdown, so debouncing keeps a double tap from
    // starting two countdowns.
    view = Utils.findRequiredView(source, R.id.verification_code_send_view, "field 'verificationCodeSendView' and method 'onViewClicked'");
    target.verificationCodeSendView = Utils.castView(view, R.id.verification_code_send_view, "field 'verificationCodeSendView'", TextView.class);
    sendCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_view, "field 'cleanView' and method 'onViewClicked'");
    target.cleanView = Utils.castView(view, R.id.clean_view, "field 'cleanView'", TextView.class);
    cleanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The underline is bound as a plain View, which the activity recolours on focus changes.
    target.gapLineView = Utils.findRequiredView(source, R.id.gap_line_view, "field 'gapLineView'");
    view = Utils.findRequiredView(source, R.id.sure_view, "field 'sureView' and method 'onViewClicked'");
    target.sureView = Utils.castView(view, R.id.sure_view, "field 'sureView'", TextView.class);
    sureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneNumberView = Utils.findRequiredViewAsType(source, R.id.phone_number_view, "field 'phoneNumberView'", TextView.class);
  }

  @Override
  public void unbind() {
    VerificationCodeActivity target = this.target;
    // target is nulled before the fields, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.verificationCodeTextView = null;
    target.codeView = null;
    target.verificationCodeSendView = null;
    target.cleanView = null;
    target.gapLineView = null;
    target.sureView = null;
    target.phoneNumberView = null;

    // The listeners capture the activity, so removing them stops the views from holding it.
    sendCodeClickView.setOnClickListener(null);
    sendCodeClickView = null;
    cleanClickView.setOnClickListener(null);
    cleanClickView = null;
    sureClickView.setOnClickListener(null);
    sureClickView = null;
  }
}
