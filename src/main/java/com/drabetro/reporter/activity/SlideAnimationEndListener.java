/*
 * Turns the end of a row's delete slide into a message with what 1 and arg1 set to the row
 * position, and sends it to the activity's uploadHandler, which removes that item.
 */
package com.drabetro.reporter.activity;

import android.os.Message;
import android.view.animation.Animation;

class SlideAnimationEndListener implements Animation.AnimationListener {
    final SlideDeleteClickListener listener;

    SlideAnimationEndListener(SlideDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = listener.position;
        listener.adapter.activity.uploadHandler.sendMessage(msg);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
