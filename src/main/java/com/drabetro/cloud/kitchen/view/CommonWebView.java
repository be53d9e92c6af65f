/*
 * WebView subclass whose destroy tears the view down in a fixed order before the platform destroy.
 * It turns off JavaScript, clears form data and history, stops loading, removes child views and
 * detaches itself from its parent. On API 15 and below, detaching also uses reflection to clear
 * the window manager held by a static config callback.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.reflect.Field;

public class CommonWebView extends WebView {

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void releaseWebView() {
        this.stopLoading();
        removeAllViews();
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(CommonWebView.this);
            // Reached only when the view still had a parent; a detached WebView skips the
            // reflective clear.
            setConfigCallback(null);
        }
    }

    @Override
    public void destroy() {
        getSettings().setJavaScriptEnabled(false);
        clearFormData();
        clearHistory();
        releaseWebView();
        // Runs last because the earlier calls need the WebView not yet destroyed.
        super.destroy();
    }

    /**
     * 通过反射设置 WebView 配置回调中的 WindowManager,仅在 API 15 及以下生效。
     * @param wm 要设置的 WindowManager
     */
    public void setConfigCallback(WindowManager wm) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) return;

            // Each step reads a field's declared type to find the next field, walking from WebView
            // to its core, its frame and the frame class's static callback.
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);

            // The callback field is static, so it is read with a null instance; if it is unset
            // there is nothing to clear.
            Object configCallback = field.get(null);
            if (null == configCallback) return;

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, wm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
