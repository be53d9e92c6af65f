/*
 * Binds BindCellPhoneActivity to its layout in the Butterknife manner. The constructor looks up
 * each required view by id under source, stores it in the activity's fields, and gives each of the
 * five clickable views a debouncing listener that calls onViewClicked. It keeps those five views
 * so that unbind can detach their listeners. unbind may run only once; it nulls every bound field
 * of the activity and then the kept references.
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

public class BindCellPhoneActivity_ViewBinding implements Unbinder {

    /**
     * Views whose click listeners the constructor set; they are kept only so that unbind can clear
     * those listeners.
     */
    private View phoneCleanClickView;
    private View emailCleanClickView;
    private View sendCodeClickView;
    private View codeCleanClickView;
    private View sureClickView;
    /**
     * Activity being bound; it becomes null after unbind, which marks the bindings as cleared.
     */
    private BindCellPhoneActivity target;

    /**
     * Each findRequired call throws if the id is missing under source or the view has the wrong
     * type, and the quoted text names the field or method in that error. A clickable view is cast
     * into its field before its listener is set.
     */
    public BindCellPhoneActivity_ViewBinding(BindCellPhoneActivity target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", DetailTitleView.class);
        target.bindPhoneHintOne = Utils.findRequiredViewAsType(source, R.id.bind_phone_hint_one, "field 'bindPhoneHintOne'", TextView.class);
        target.bindPhoneHintTwo = Utils.findRequiredViewAsType(source, R.id.bind_phone_hint_two, "field 'bindPhoneHintTwo'", TextView.class);
        target.bindPhoneHintThree = Utils.findRequiredViewAsType(source, R.id.bind_phone_hint_three, "field 'bindPhoneHintThree'", TextView.class);
        target.phoneIconView = Utils.findRequiredViewAsType(source, R.id.phone_icon_view, "field 'phoneIconView'", TextView.class);
        target.phoneNumberView = Utils.findRequiredViewAsType(source, R.id.phone_number_view, "field 'phoneNumberView'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.phone_clean_view, "field 'phoneCleanView' and method 'onViewClicked'");
        target.phoneCleanView = Utils.castView(view, R.id.phone_clean_view, "field 'phoneCleanView'", TextView.class);
        phoneCleanClickView = view;
        // DebouncingOnClickListener ignores clicks until the main thread runs the reset it posts
        // after a handled click, and that flag is shared by all such listeners, so a rapid second
        // tap on any bound view does not reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The gap lines are bound as plain View, since only their visibility and background are
        // used.
        target.phoneGapLineView = Utils.findRequiredView(source, R.id.phone_gap_line_view, "field 'phoneGapLineView'");
        target.emailIconView = Utils.findRequiredViewAsType(source, R.id.email_icon_view, "field 'emailIconView'", TextView.class);
        target.emailView = Utils.findRequiredViewAsType(source, R.id.email_view, "field 'emailView'", EditText.class);
        View view1;
        view1 = Utils.findRequiredView(source, R.id.email_clean_view, "field 'emailCleanView' and method 'onViewClicked'");
        target.emailCleanView = Utils.castView(view1, R.id.email_clean_view, "field 'emailCleanView'", TextView.class);
        emailCleanClickView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.emailGapLineView = Utils.findRequiredView(source, R.id.email_gap_line_view, "field 'emailGapLineView'");
        target.verificationCodeTextView = Utils.findRequiredViewAsType(source, R.id.verification_code_text_view, "field 'verificationCodeTextView'", TextView.class);
        target.codeView = Utils.findRequiredViewAsType(source, R.id.code_view, "field 'codeView'", EditText.class);
        View view2;
        view2 = Utils.findRequiredView(source, R.id.verification_code_send_view, "field 'verificationCodeSendView' and method 'onViewClicked'");
        target.verificationCodeSendView = Utils.castView(view2, R.id.verification_code_send_view, "field 'verificationCodeSendView'", TextView.class);
        sendCodeClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view3;
        view3 = Utils.findRequiredView(source, R.id.code_clean_view, "field 'codeCleanView' and method 'onViewClicked'");
        target.codeCleanView = Utils.castView(view3, R.id.code_clean_view, "field 'codeCleanView'", TextView.class);
        codeCleanClickView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.codeGapLineView = Utils.findRequiredView(source, R.id.code_gap_line_view, "field 'codeGapLineView'");
        View view4;
        view4 = Utils.findRequiredView(source, R.id.sure_view, "field 'sureView' and method 'onViewClicked'");
        target.sureView = Utils.castView(view4, R.id.sure_view, "field 'sureView'", TextView.class);
        sureClickView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Throws IllegalStateException on a second call. It clears the target reference first, then
     * the eighteen view fields, then removes the five listeners, which capture the activity.
     */
    @Override
    public void unbind() {
        BindCellPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.bindPhoneHintOne = null;
        target.bindPhoneHintTwo = null;
        target.bindPhoneHintThree = null;
        target.phoneIconView = null;
        target.phoneNumberView = null;
        target.phoneCleanView = null;
        target.phoneGapLineView = null;
        target.emailIconView = null;
        target.emailView = null;
        target.emailCleanView = null;
        target.emailGapLineView = null;
        target.verificationCodeTextView = null;
        target.codeView = null;
        target.verificationCodeSendView = null;
        target.codeCleanView = null;
        target.codeGapLineView = null;
        target.sureView = null;

        phoneCleanClickView.setOnClickListener(null);
        phoneCleanClickView = null;
        emailCleanClickView.setOnClickListener(null);
        emailCleanClickView = null;
        sendCodeClickView.setOnClickListener(null);
        sendCodeClickView = null;
        codeCleanClickView.setOnClickListener(null);
        codeCleanClickView = null;
        sureClickView.setOnClickListener(null);
        sureClickView = null;
    }
}
