package com.cytero.librarys.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * Slides a player's control bars in and out: the top bar moves up out of sight and back, the
 * bottom bar moves down and back. A bar is VISIBLE while shown and INVISIBLE once hidden.
 */
public class ViewUtils {

    private static final long SLIDE_DURATION = 250L;

    public static void showTop(Context context, View view) {
        slide(view, -1f, 0f, true);
    }

    public static void hideTop(Context context, View view) {
        slide(view, 0f, -1f, false);
    }

    public static void showBottom(Context context, View view) {
        slide(view, 1f, 0f, true);
    }

    public static void hideBottom(Context context, View view) {
        slide(view, 0f, 1f, false);
    }

    /** Scrolls a one-line title that is too long to fit, for as long as it is shown. */
    public static void startMarquee(TextView textView) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
    }

    /**
     * fromY and toY are in heights of the view. A bar that is already in the end state is left
     * alone, so repeated calls do not replay the animation.
     */
    private static void slide(final View view, float fromY, float toY, final boolean show) {
        if (view == null || (view.getVisibility() == View.VISIBLE) == show) {
            return;
        }
        view.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(SLIDE_DURATION);
        // The end state is set at once; the animation only plays the move to it.
        view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        view.startAnimation(animation);
    }
}
