package com.cytero.librarys.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts for the whole app. A new message replaces the one on screen instead of queueing
 * behind it. Callers on a worker thread are moved to the main thread.
 */
public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, final String message) {
        // An empty message has nothing to say, so no toast appears.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(appContext, message);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(appContext, message);
                }
            });
        }
    }

    private static void show(Context appContext, String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
