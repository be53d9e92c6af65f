/*
 * Base activity for video call screens that reaches the shared session, repository and RTC engine
 * through the application's component. It gives subclasses two hooks: onLayoutReady, called once
 * after the first layout pass, and releaseRtc, called during destruction before the base activity
 * tears down.
 */
package com.drabetro.cloud.kitchen.rtc.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.drabetro.cloud.kitchen.rtc.model.RtcAppComponent;
import com.drabetro.cloud.kitchen.rtc.model.RtcRepository;
import com.drabetro.cloud.kitchen.rtc.model.RtcSession;
import com.drabetro.reporter.ReporterApplication;

import io.agora.rtc.RtcEngine;

/**
 * 视频通话基类
 */
public abstract class RTCBaseActivity extends Activity {

    /**
     * Every component getter casts the Application to ReporterApplication, so the app must be
     * declared with that class or these calls throw ClassCastException.
     */
    protected final RtcSession getRtcSession() {
        return ((ReporterApplication) getApplication()).getRtcAppComponent().getRtcSession();
    }

    protected final RtcRepository getRtcRepository() {
        return ((ReporterApplication) getApplication()).getRtcAppComponent().getRtcRepository();
    }

    /**
     * Hides the soft keyboard for the view's window and also drops the view's focus.
     * closeIMEWithoutFocus below only hides the keyboard.
     */
    public final void closeIME(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
        v.clearFocus();
    }

    public final void closeIMEWithoutFocus(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
    }

    protected RtcEngine getRtcEngine() {
        return ((ReporterApplication) getApplication()).getRtcAppComponent().getRtcEngine();
    }

    protected final RtcAppComponent getRtcAppComponent() {
        return ((ReporterApplication) getApplication()).getRtcAppComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View contentView = findViewById(android.R.id.content);
        // Global layout fires on every relayout. Removing the listener inside its first callback
        // makes onLayoutReady run only once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16. Older devices use the
                // deprecated name, which has the same effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                onLayoutReady();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Subclass RTC cleanup runs while the activity is still alive, before super.onDestroy.
        releaseRtc();

        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        new Handler().postDelayed(() -> {
            if (isFinishing()) {
                return;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        }, 500);
    }

    protected abstract void releaseRtc();

    protected abstract void onLayoutReady();
}
