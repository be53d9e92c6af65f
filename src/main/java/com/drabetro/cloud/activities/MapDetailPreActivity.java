package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cytero.librarys.utils.WebViewConfigurer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import ynurl.com.testrong.R;

public class MapDetailPreActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_newsbrokemap;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadContent() {
        webView.setInitialScale(110);
        // Passing true also deletes cached files on disk, so each visit fetches the page again.
        webView.clearCache(true);
        WebViewConfigurer.configure(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If image loading was turned off in the settings, it is switched on once the page
                // has finished.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates on its own; URLs
                // matching neither branch are ignored.
                if (url.equals("drabetro://")) {
                    finishWithCode(MapDetailPreActivity.this, 1);
                } else if (url.startsWith("drabetro://?") && url.contains("lat") && url.contains("lng") && url.contains("address")) {
                    url = url.replace("drabetro://?", "");
                    // Parsing is by position, e.g. "lat=30.5&lng=114.3&address=Some%20St" splits
                    // into lat, lng, address in that order; decoding after the split keeps an
                    // encoded %26 in the address intact.
                    String[] split = url.split("&");
                    String lat = split[0].replace("lat=", "");
                    String lng = split[1].replace("lng=", "");
                    String address = split[2].replace("address=", "");
                    Intent intent = new Intent();
                    try {
                        intent.putExtra("address", URLDecoder.decode(address, "UTF-8"));
                        intent.putExtra("lat", URLDecoder.decode(lat, "UTF-8"));
                        intent.putExtra("lng", URLDecoder.decode(lng, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is supported on every Java platform, so this branch does not run
                        // in practice.
                        e.printStackTrace();
                    }
                    setResult(RESULT_OK, intent);
                    finishWithCode(MapDetailPreActivity.this, 1);
                }
                return true;
            }
        });
        webView.loadUrl("http://map-service.example/map/index/index?title=" + getString(R.string.location) + "&complete=drabetro://");
    }

    @Override
    protected void initView() {
        webView = findView(R.id.newsbrokemap_webview);
        progressBar = findView(R.id.newsbrokemap_progress);
    }

    @Override
    public void onClick(View v) {

    }
}
