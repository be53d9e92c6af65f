/*
 * Shows a performance web page in an embedded web view under its own title bar. Unless started
 * with the isPersonal extra, it first asks the cloud service for the page addresses, saves the
 * personal address in preferences and loads the collective one; started with isPersonal, it loads
 * that saved personal address directly. The back button and back key step through web history
 * before finishing the screen with code 1. Page events hide the progress overlay and keep the
 * title and close button in step with the current page.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.PerformanceEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.WebViewUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import ynurl.com.testrong.R;

public class PerformanceActivity extends BaseActivity {
    private TextView backText;
    private TextView closeText;
    private TextView titleText;
    private TextView deleteButton;
    private RelativeLayout titleLayout;
    private WebView webView;
    private RelativeLayout progressLayout;
    /**
     * Set from the server reply; it only decides whether the personal-performance button is shown.
     */
    private boolean isMaster;
    /**
     * Collective page address taken from the last server reply and loaded into the web view.
     */
    private String collectUrl;
    /**
     * Read from the launch intent in initView; it picks which of the two pages loadContent opens.
     */
    private boolean isPersonal;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.back_text) {
            if (id != R.id.close_text) {
                if (id == R.id.iv_delete && webView != null) {
                    Intent intent = new Intent(this, PerformanceActivity.class);
                    intent.putExtra("isPersonal", true);
                    startActivity(intent);
                }
            } else {
                finishWithCode(activity, 1);
            }
        } else {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finishWithCode(activity, 1);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finishWithCode(activity, 1);
            }
        }
        return true;
    }
    /**
     * Needs the logged-in account from AppUtils, whose site id and custom id identify the request.
     * The reply arrives as a raw JSON string and is parsed into PerformanceEntity here, not by the
     * request layer.
     */
    private void loadPerformanceUrl() {
        AccountEntity accountEntity = AppUtils.getAccount(this);
        CTMediaCloudRequest.getInstance().requestPerformanceUrl(accountEntity.getRealsiteid(), accountEntity.getCustom_id(), String.class, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String json) {
                try {
                    PerformanceEntity performanceEntity = JsonUtils.parseObject(json, PerformanceEntity.class);
                    collectUrl = performanceEntity.getCollecturl();
                    String personalUrl = performanceEntity.getPersonal();
                    // Stored so that a later personal-mode instance, which skips this request, can
                    // find its URL. That instance reads whatever value was stored last.
                    PrefsUtils.putValue(PerformanceActivity.this, "personalPerformanceUrl", personalUrl);
                    isMaster = performanceEntity.isIsmaster();
                    // Both branches set the same title and load the same page; only the personal
                    // button's visibility depends on isMaster.
                    if (isMaster) {
                        deleteButton.setVisibility(View.VISIBLE);
                        titleText.setText(R.string.performance_label);
                        webView.loadUrl(collectUrl);
                    } else {
                        deleteButton.setVisibility(View.GONE);
                        titleText.setText(R.string.performance_label);
                        webView.loadUrl(collectUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure handler hides the progress overlay, since a parse error leaves
                    // the page unloaded.
                    onFailure(e.getMessage());
                }
            }
            @Override
            public void onFailure(String message) {
                // Only the overlay is hidden: the web view stays blank and no message is shown.
                progressLayout.setVisibility(View.GONE);
            }
        });
    }
    @Override
    protected void loadContent() {
        WebViewUtils.configure(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                progressLayout.setVisibility(View.GONE);
                // If the settings had automatic image loading off, it is switched on after the
                // first finished page, and later pages load their images as they arrive.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                PerformanceActivity.this.webView.loadUrl(s);
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // The overlay is hidden at full progress as well as in onPageFinished, whichever
                // of the two comes first.
                if (i >= 100) {
                    progressLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title bar takes each page's own title, replacing the label set earlier. The
                // close button is shown only while there is history, because back then moves
                // within the web view instead of leaving the screen.
                titleText.setText(view.getTitle());
                if (webView.canGoBack()) {
                    closeText.setVisibility(View.VISIBLE);
                } else {
                    closeText.setVisibility(View.GONE);
                }
            }
        });
        // The personal page uses the URL stored by the last performance request
        if (isPersonal) {
            String personalUrl = PrefsUtils.getString(this, "personalPerformanceUrl");
            // The personal page hides its own entry button, so it cannot open another copy of
            // itself.
            deleteButton.setVisibility(View.GONE);
            titleText.setText(R.string.personal_performance_label);
            webView.loadUrl(personalUrl);
        } else {
            loadPerformanceUrl();
        }
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
    }
    @Override
    protected void initView() {
        if (getIntent() != null) {
            // Defaults to false, so a plain launch shows the collective page.
            isPersonal = getIntent().getBooleanExtra("isPersonal", false);
        }
        titleLayout = (RelativeLayout) findView(R.id.title_layout);
        progressLayout = (RelativeLayout) findView(R.id.progress_layout);
        titleLayout.setBackgroundColor(ModuleLauncher.getWhiteColor(this));
        // The shared title layout's share control is made INVISIBLE, not GONE, so it keeps its
        // space and the title stays in place.
        findView(R.id.share_text).setVisibility(View.INVISIBLE);
        backText = (TextView) findView(R.id.back_text);
        closeText = (TextView) findView(R.id.close_text);
        closeText.setText(R.string.text_close_label);
        closeText.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        // Stays hidden until onReceivedTitle finds web history.
        closeText.setVisibility(View.GONE);
        backText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        IconFontUtils.setIconTextWithColor(this, backText, R.string.new_txicon_back, R.color.color_333333);
        titleText = (TextView) findView(R.id.title_text);
        deleteButton = (TextView) findView(R.id.iv_delete);
        // The iv_delete view is reused as a text button labelled for the personal page.
        deleteButton.setText(R.string.personal_performance_label);
        deleteButton.setTextColor(ContextCompat.getColor(this, R.color.color_45a1ff));
        deleteButton.setOnClickListener(this);
        webView = (WebView) findView(R.id.performance_webview);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_performance;
    }
}
