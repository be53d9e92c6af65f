/*
 * Handles a row's delete button. It slides the row's layout left by its own width over 500 ms and
 * attaches SlideAnimationEndListener, which passes this listener's adapter and captured position
 * on to the activity's uploadHandler when the slide ends.
 */
package com.drabetro.reporter.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideDeleteClickListener implements View.OnClickListener {
    final DrabeTroUploadProgressActivty.UploadProgressAdapter adapter;
    final DrabeTroUploadProgressActivty.UploadItemViewHolder holder;
    final int position;

    SlideDeleteClickListener(DrabeTroUploadProgressActivty.UploadProgressAdapter adapter,
            DrabeTroUploadProgressActivty.UploadItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // X moves from 0 to -1 times the view's own width, and there is no vertical movement.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(500);
        holder.slideLayout.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new SlideAnimationEndListener(this));
    }
}
