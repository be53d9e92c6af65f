/*
 * Applies one fixed set of options to a platform WebView: scripts and DOM storage on, local files
 * allowed, pages fitted to the screen width, zoom off, UTF-8 as the default text encoding and the
 * default cache mode.
 */
package com.cytero.librarys.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The same settings as WebViewUtils, for the platform WebView (article and map pages).
 */
public class WebViewConfigurer {

    public static void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
    }
}
