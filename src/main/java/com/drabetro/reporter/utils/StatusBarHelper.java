/*
 * Window helpers for drawing content behind the status bar and for measuring the system bars. The
 * two status bar setters need an Activity context and ignore anything else. They set system UI
 * flags, colour the bar, then set fitsSystemWindows on the content view's first child and re-apply
 * insets. getStatusBarHeight caches its result in a static field. getNavigationBarHeight reads the
 * platform dimension on each call whether or not the bar is shown; isNavigationBarVisible reports
 * that separately.
 */
package com.drabetro.reporter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

import ynurl.com.testrong.R;

public class StatusBarHelper {

    /**
     * Cached status bar height in pixels. 0 means not yet found, so a failed lookup is tried again
     * on the next call.
     */
    private static int statusBarHeight;

    public static void setStatusBarStyle(Context context,@ColorInt int statusBarColor, boolean isDark) {
        // isLayoutFullscreen is passed as false, so the content's first child does not take the
        // window insets as padding.
        StatusBarHelper.setTransparentStatusBar(context, statusBarColor, false, isDark);
    }

    public static void setTranslucentStatusBar(Context context,@ColorInt int statusBarColor,boolean isLayoutFullscreen, boolean lightStatusBar){
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity)context;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (lightStatusBar){
            // setSystemUiVisibility replaces the decor view's flags instead of adding to them, so
            // flags set earlier are cleared. The light flag gives dark status bar icons and has
            // effect only from API 23.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else{
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Below M the colour argument is not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            activity.getWindow().setStatusBarColor(statusBarColor);
        }

        ViewGroup mContentView = (ViewGroup) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null){
            // true makes the child pad itself by the window insets so it stays below the status
            // bar; false lets it draw underneath. requestApplyInsets applies the change now
            // instead of at the next inset dispatch.
            mChildView.setFitsSystemWindows(isLayoutFullscreen);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    public static boolean isNavigationBarVisible(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        // This is the platform's navigation bar background view; a window without one counts as
        // having no visible bar.
        View navigationBarBackground = ((Activity) context).findViewById(android.R.id.navigationBarBackground);
        if (null == navigationBarBackground) {
            return false;
        }
        int visibility = navigationBarBackground.getVisibility();
        return visibility != View.GONE && visibility != View.INVISIBLE;
    }


    public static void setTransparentStatusBar(Context context,@ColorInt int statusBarColor,boolean isLayoutFullscreen, boolean lightStatusBar){
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity)context;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (lightStatusBar){
            // LAYOUT_STABLE is added only together with the light flag; it keeps inset values
            // steady as the bars show and hide.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }else{
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // From Lollipop up to, but not including, M, a colour resource fills the bar instead of
        // full transparency, because the dark-icon flag has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.color_68000000));
        }

        ViewGroup mContentView = (ViewGroup) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null){
            mChildView.setFitsSystemWindows(isLayoutFullscreen);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }
    public static int getStatusBarHeight(Context ctx) {
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        try {
            // The height is read by reflection from the platform's internal dimen class. On
            // failure the public platform dimension is looked up instead.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(obj);
            statusBarHeight = ctx.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            // getIdentifier returns 0 for an unknown name; the height then stays 0 and is looked
            // up again next time.
            int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                statusBarHeight = ctx.getResources().getDimensionPixelSize(id);
            }
        }
        return statusBarHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        Resources rs =  context.getResources();
        // Gives 0 when the platform defines no such dimension. A value is returned even when no
        // navigation bar is on screen.
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            navigationBarHeight = rs.getDimensionPixelSize(id);
        }
        return navigationBarHeight;
    }
}
