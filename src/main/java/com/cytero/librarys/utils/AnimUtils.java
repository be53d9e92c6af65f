/*
 * Screen-transition and view slide helpers, all built from the app's animation resources.
 * overridePendingTransition maps a numeric type to an enter/exit animation pair for an Activity.
 * The show and hide methods set a view's visibility, clear any running animation and start a slide
 * animation, passing an optional listener through.
 */
package com.cytero.librarys.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ynurl.com.testrong.R;

public class AnimUtils {

    /**
     * Takes effect only when called right after startActivity or finish; non-Activity contexts and
     * types outside 0 to 5 do nothing.
     */
    public static void overridePendingTransition(Context context, int type) {
        Activity activity;
        if (context instanceof Activity)
            activity = (Activity) context;
        else return;

        switch (type) {
            // Type 0 pairs right-in with left-out and type 1 the mirror pair; 2 and 3 use
            // same-side pairs, 4 the zoom pair and 5 the alpha pair.
            case 0:
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case 1:
                activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case 2:
                activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case 3:
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
            case 4:
                activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                break;
            case 5:
                activity.overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_leave);
                break;
        }
    }

    /**
     * 从上方显示view
     *
     * @param view
     * @param listener
     */
    public static void showFromTop(Context context, View view, Animation.AnimationListener listener) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // Clearing first keeps an unfinished hide animation from running on under the new one.
            view.clearAnimation();

            Animation translateTopAnim =
                    AnimationUtils.loadAnimation(context, R.anim.option_entry_from_top);
            // The listener is optional here, while the hide methods set it even when it is null.
            if (listener != null) {
                translateTopAnim.setAnimationListener(listener);
            }
            view.startAnimation(translateTopAnim);
        }
    }

    /**
     * 从下方隐藏view
     *
     * @param view
     * @param listener
     */
    public static void hideToBottom(Context context, View view, Animation.AnimationListener listener) {
        if (view != null) {
            view.clearAnimation();
            // INVISIBLE keeps the view's layout space, and a parent still draws a child that has a
            // running animation, so the slide out stays visible until it ends.
            view.setVisibility(View.INVISIBLE);

            Animation translateBottomAnim =
                    AnimationUtils.loadAnimation(context, R.anim.option_leave_from_bottom);
            // A null listener simply leaves the animation without one.
            translateBottomAnim.setAnimationListener(listener);
            view.startAnimation(translateBottomAnim);
        }
    }

    /**
     * 从上方隐藏view
     *
     * @param view
     * @param listener
     */
    public static void hideToTop(Context context, View view, Animation.AnimationListener listener) {
        if (view != null) {
            view.clearAnimation();
            view.setVisibility(View.INVISIBLE);

            Animation translateTopAnim =
                    AnimationUtils.loadAnimation(context, R.anim.option_leave_from_top);
            translateTopAnim.setAnimationListener(listener);
            view.startAnimation(translateTopAnim);
        }
    }


    /**
     * 从下方显示view
     *
     * @param view
     * @param listener
     */
    public static void showFromBottom(Context context, View view, Animation.AnimationListener listener) {
        if (view != null) {
            // Made visible before the animation starts so the entry slide has something to draw.
            view.setVisibility(View.VISIBLE);
            view.clearAnimation();

            Animation translateBottomAnim =
                    AnimationUtils.loadAnimation(context, R.anim.option_entry_from_bottom);
            if (listener != null) {
                translateBottomAnim.setAnimationListener(listener);
            }
            view.startAnimation(translateBottomAnim);
        }
    }
}
