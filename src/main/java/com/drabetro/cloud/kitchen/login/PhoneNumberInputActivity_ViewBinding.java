/*
 * Connects the fields of a PhoneNumberInputActivity to views looked up by id in the source view,
 * and sends clicks on the clean and sure views to the activity's onViewClicked. The constructor
 * finds and casts each required view. It keeps the two clickable views so that unbind can detach
 * their listeners later. unbind clears the activity's fields and listeners and works only once,
 * because a second call throws IllegalStateException.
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

public class PhoneNumberInputActivity_ViewBinding implements Unbinder {
    private PhoneNumberInputActivity target;
    /**
     * Kept only so unbind can remove the click listeners, since the activity's own fields are
     * nulled first.
     */
    private View cleanClickView;
    private View sureClickView;

    public PhoneNumberInputActivity_ViewBinding(final PhoneNumberInputActivity target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", DetailTitleView.class);
        target.phoneIconView = Utils.findRequiredViewAsType(source, R.id.phone_icon_view, "field 'phoneIconView'", TextView.class);
        target.phoneNumberView = Utils.findRequiredViewAsType(source, R.id.phone_number_view, "field 'phoneNumberView'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.clean_view, "field 'cleanView' and method 'onViewClicked'");
        target.cleanView = Utils.castView(view, R.id.clean_view, "field 'cleanView'", TextView.class);
        cleanClickView = view;
        // The debouncing listener lets through only one click in a burst of rapid taps before it
        // reaches onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        target.gapLineView = Utils.findRequiredView(source, R.id.gap_line_view, "field 'gapLineView'");
        view = Utils.findRequiredView(source, R.id.sure_view, "field 'sureView' and method 'onViewClicked'");
        target.sureView = Utils.castView(view, R.id.sure_view, "field 'sureView'", TextView.class);
        sureClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
    }

    @Override
    public void unbind() {
        PhoneNumberInputActivity target = this.target;
        // A null target means unbind already ran, so a repeated call fails instead of
        // dereferencing the nulled click views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.phoneIconView = null;
        target.phoneNumberView = null;
        target.cleanView = null;
        target.gapLineView = null;
        target.sureView = null;

        cleanClickView.setOnClickListener(null);
        cleanClickView = null;
        sureClickView.setOnClickListener(null);
        sureClickView = null;
    }
}
