package com.drabetro.reporter.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The modal spinner shown while a request runs. One dialog per screen: showing it again while it
 * is up does nothing, and dismissing it when it is not up does nothing either. The calls are static
 * and take the screen (or any Context that wraps it); they are safe to make after the screen has
 * finished.
 * <p>
 * show, showLoading and showDialog are the same call, and so are dismiss, dismissLoading,
 * dismissDialog and hide: the screens were written with different names.
 */
public class LoadingDialog extends Dialog {

    private static final WeakHashMap<Activity, WeakReference<LoadingDialog>> SHOWING = new WeakHashMap<>();

    private LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        FrameLayout box = new FrameLayout(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000);
        background.setCornerRadius(padding / 3f);
        box.setBackground(background);
        box.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static void show(Context context) {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        WeakReference<LoadingDialog> ref = SHOWING.get(activity);
        LoadingDialog dialog = ref != null ? ref.get() : null;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new LoadingDialog(activity);
        SHOWING.put(activity, new WeakReference<>(dialog));
        dialog.show();
    }

    public static void dismiss(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        WeakReference<LoadingDialog> ref = SHOWING.remove(activity);
        LoadingDialog dialog = ref != null ? ref.get() : null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException windowGone) {
                // The screen's window went away first; there is nothing left to close.
            }
        }
    }

    public static void showLoading(Context context) {
        show(context);
    }

    public static void showDialog(Context context) {
        show(context);
    }

    public static void dismissLoading(Context context) {
        dismiss(context);
    }

    public static void dismissDialog(Context context) {
        dismiss(context);
    }

    public static void hide(Context context) {
        dismiss(context);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
