/*
 * Binds RTCComingActivity's view fields and button clicks. The constructor looks up each required
 * view by id, stores it in the activity, and wires hang-up and answer to onClickAction through
 * debouncing listeners; unbind reverses all of this. The two click views are kept only so that
 * unbind can detach their listeners.
 */
package com.drabetro.cloud.kitchen.rtc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.CircleImageView;

import ynurl.com.testrong.R;

/**
 * 接听界面
 */
public class RTCComingActivity_ViewBinding implements Unbinder {
    private RTCComingActivity target;

    private View hangUpClickView;
    private View answerClickView;

    public RTCComingActivity_ViewBinding(final RTCComingActivity target, View source) {
        this.target = target;

        // The findRequired helpers throw if the id is missing or the view has a different type,
        // naming the quoted field in the message.
        target.userImage = Utils.findRequiredViewAsType(source, R.id.rtc_user_image, "field 'userImage'", CircleImageView.class);
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.rtc_user_name, "field 'userNameView'", TextView.class);

        View hangUpView = Utils.findRequiredView(source, R.id.rtc_hang_up, "field 'rtcHangUp' and method 'onClickAction'");
        target.rtcHangUp = Utils.castView(hangUpView, R.id.rtc_hang_up, "field 'rtcHangUp'", TextView.class);
        hangUpClickView = hangUpView;
        // DebouncingOnClickListener ignores clicks that arrive before the previous click has
        // finished being handled on the main thread. A quick double tap therefore reaches
        // onClickAction once.
        hangUpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAction(v);
            }
        });
        View answerView = Utils.findRequiredView(source, R.id.rtc_answer, "field 'rtcAnswer' and method 'onClickAction'");
        target.rtcAnswer = Utils.castView(answerView, R.id.rtc_answer, "field 'rtcAnswer'", TextView.class);
        answerClickView = answerView;
        answerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAction(v);
            }
        });

        target.bgImage = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'bgImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws IllegalStateException, because the target is nulled on the
        // first call.
        RTCComingActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userImage = null;
        target.userNameView = null;
        target.rtcHangUp = null;
        target.rtcAnswer = null;
        target.bgImage = null;

        // Removing the listeners stops these views from holding the activity through the anonymous
        // listener classes.
        hangUpClickView.setOnClickListener(null);
        hangUpClickView = null;
        answerClickView.setOnClickListener(null);
        answerClickView = null;
    }

}
