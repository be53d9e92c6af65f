package com.drabetro.reporter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The WebView of the article detail screen.
 */
public class ArticleWebView extends WebView {

    public ArticleWebView(Context context) {
        super(context);
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stops the page (and its media), takes the view out of its screen and frees it. Called when
     * the screen is destroyed; the view cannot be used afterwards.
     */
    public void release() {
        stopLoading();
        loadUrl("about:blank");
        setWebChromeClient(null);
        setWebViewClient(null);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
