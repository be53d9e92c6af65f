/*
 * Shows one manuscript for review in a WebView and lets the reviewer pass it, reject it, or, when
 * appId is "1", edit it first. initData reads contentId, appId and isReviewNotice from the
 * launching intent and registers for bus events. loadContent fetches a ReviewBean, stores it in
 * review, loads its URL and sets the buttons and status label from its status. Every pass route,
 * whether a button, a returned result or an authenticated bus event, ends in submitReview, which
 * posts the audit and closes the screen on an "ok" reply. progressLayout is the one spinner shared
 * by page loading, detail fetching and submission.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.activities.PhotoPreviewActivity;
import com.drabetro.cloud.kitchen.entity.ThumbEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;
import com.drabetro.cloud.kitchen.quickrelease.QuickReleaseActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.EventReviewEntity;
import com.drabetro.reporter.model.LableCommitEntity;
import com.drabetro.reporter.model.PhotoPreviewEntity;
import com.drabetro.reporter.model.ReviewBean;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.view.CustomWebView;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class DrabeTroReviewNewsActivity extends BaseActivity {
    private TextView submitButton;
    private TextView newsPassButton;
    private CustomWebView webView;
    /**
     * Detail from the last successful loadContent; it stays null until then, and submitReview
     * sends nothing while it is null.
     */
    private ReviewBean review;
    private TextView titleView;
    private String contentId;
    /**
     * Read from the intent. The value "1" turns the second button into an edit button that opens
     * QuickReleaseActivity, and also shows submitButton for auditable content.
     */
    private String appId;
    private RelativeLayout progressLayout;
    private LinearLayout buttonLayout;
    private TextView loadingText;
    /**
     * Read from the intent and passed on unchanged to the reject label screen.
     */
    private boolean isReviewNotice;
    private TextView reviewStatusText;

    /**
     * Dispatches on the request code only; resultCode is ignored. 101 comes back from the reject
     * screen and closes this one. 102 comes back from the editor and refetches the detail with the
     * spinner shown. 105 submits the pass only when the returned intent has istrue set to true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                finish();
                break;
            case 102:
                progressLayout.setVisibility(View.VISIBLE);
                loadContent();
                break;
            case 105:
                if (data != null) {
                    boolean isSuccess = data.getBooleanExtra("istrue", false);
                    if (isSuccess) {
                        submitReview();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // iv_delete is submitButton, which is shown only for auditable content when appId is
            // "1", so it passes without editing.
            case R.id.iv_delete:
                submitReview();
                break;
            case R.id.back_text:
                finishWithCode(this,1);
                break;
            case R.id.reject:
                // Reuses the launching intent, so its extras, appId included, reach the label
                // screen along with the explicit contentId and isReviewNotice.
                Intent intent = getIntent();
                intent.setClass(activity, DrabeTroAddNewsLableActivity.class);
                intent.putExtra("contentId", contentId);
                intent.putExtra("isReviewNotice", isReviewNotice);
                startActivityForResult(intent, 101);
                break;
            case R.id.news_pass:
                // With appId "1" this button opens the editor on a copy of the loaded review
                // instead of passing. The pass itself is sent later through submitButton or a 105
                // result, while a 102 result only refetches.
                if ("1".equals(appId)) {
                    Intent intent1 = new Intent(activity, QuickReleaseActivity.class);
                    ManuscriptDetailEntity entity = new ManuscriptDetailEntity();
                    entity.setContent(review.getContent());
                    List<ThumbEntity> list = new ArrayList<>();
                    // An empty or null thumb id becomes an empty string; the thumb URL is passed
                    // as it is.
                    ThumbEntity thumbEntity = new ThumbEntity(TextUtils.isEmpty(review.getThumbid()) ? "" : review.getThumbid(), review.getThumb());
                    list.add(thumbEntity);
                    entity.setThumb(list);
                    entity.setTitle(review.getTitle());
                    entity.setId(review.getContentid());
                    // The content id is set twice, once as returned and once as its string form.
                    entity.setContent_id(String.valueOf(review.getContentid()));
                    entity.setCategory(review.getCategory());
                    intent1.putExtra("ManuscriptDetailEntity", entity);
                    intent1.putExtra("isEdit", true);
                    startActivityForResult(intent1, 102);
                } else {
                    submitReview();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView to release it, and unregisters from the bus to pair the register in
        // initData, so no review events reach a finished screen.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EBEntity entity) {
        // Only CMS_MANUSCRIPT_REVIEW events with passwordAuthenticated true submit the pass; other
        // flags and null events are ignored.
        if (entity != null && EBOperator.CMS_MANUSCRIPT_REVIEW.equals(entity.operatorFlag)) {
            if (entity.passwordAuthenticated) submitReview();
        }
    }

    /**
     * 审核
     */
    private void submitReview() {
        // The spinner text switches to the commit message before the request, and both callbacks
        // hide the spinner again.
        progressLayout.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.commiting);
        if (review != null) {
            // Only contentId is sent; review serves as the sign that the detail has been loaded.
            ReporterApi.passAudit(this, contentId, new ReporterApi.UploadCallback<String>() {
                @Override
                public void onSuccess(String object) {
                    // The spinner is hidden before parsing, so it goes away on every outcome of
                    // the reply.
                    progressLayout.setVisibility(View.GONE);
                    try {
                        LableCommitEntity commitEntity = JsonUtils.parseObject(object, LableCommitEntity.class);
                        // Success needs state true, non-null data and a message of exactly "ok".
                        // Any other reply hides the spinner and shows the failure toast. Parse
                        // errors and null fields are caught, logged and shown the same way.
                        if (commitEntity.isState() && commitEntity.getData() != null
                                && "ok".equals(commitEntity.getData().getMessage())) {
                            ToastUtils.showToast(DrabeTroReviewNewsActivity.this, activity.getString(R.string.submit_success));
                            // Notifies any bus subscribers of the finished review before this
                            // screen closes.
                            EventBus.getDefault().post(new EventReviewEntity());
                            finish();
                        } else {
                            ToastUtils.showToast(DrabeTroReviewNewsActivity.this, activity.getString(R.string.submit_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(DrabeTroReviewNewsActivity.this, activity.getString(R.string.submit_fail));
                    }
                }

                @Override
                public void onFailure() {
                    progressLayout.setVisibility(View.GONE);
                    ToastUtils.showToast(DrabeTroReviewNewsActivity.this, activity.getString(R.string.submit_fail));
                }

                // Upload progress is not used here.
                @Override
                public void onProgress(long live, long total, boolean done, String tag) {

                }
            });
        }
    }

    @Override
    protected void loadContent() {
        // Fetches the detail for contentId and appId. On success the spinner is left to
        // ProgressChromeClient, which hides it when the page finishes loading. On failure it is
        // hidden here and any non-empty message is shown.
        KitchenRequest.getInstance().reviewNewsDetail(contentId, appId, ReviewBean.class, new CmsSubscriber<ReviewBean>(this) {
            @Override
            public void onSuccess(ReviewBean reviewBean) {
                if (reviewBean != null) {
                    review = reviewBean;
                    // The button row starts hidden and appears only in the auditable branch below.
                    buttonLayout.setVisibility(View.GONE);
                    webView.loadUrl(reviewBean.getUrl());
                    // Status "2" shows the reject label, and "6" or a non-auditable "3" shows the
                    // pass label. An auditable "3" shows the button row instead. Any other status
                    // sets the pass label text without changing its visibility and shows
                    // submitButton.
                    if ("2".equals(reviewBean.getStatus())) {
                        submitButton.setVisibility(View.GONE);
                        reviewStatusText.setVisibility(View.VISIBLE);
                        reviewStatusText.setText(activity.getString(R.string.text_reject_label));
                    } else if ("6".equals(reviewBean.getStatus())) {
                        submitButton.setVisibility(View.GONE);
                        reviewStatusText.setVisibility(View.VISIBLE);
                        reviewStatusText.setText(activity.getString(R.string.text_review_pass_label));
                    } else if ("3".equals(reviewBean.getStatus())) {
                        if (reviewBean.isCan_audit()) {
                            buttonLayout.setVisibility(View.VISIBLE);
                            if ("1".equals(appId)) {
                                submitButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            submitButton.setVisibility(View.GONE);
                            reviewStatusText.setVisibility(View.VISIBLE);
                            reviewStatusText.setText(activity.getString(R.string.text_review_pass_label));
                            buttonLayout.setVisibility(View.GONE);

                        }
                    } else {
                        buttonLayout.setVisibility(View.GONE);
                        reviewStatusText.setText(activity.getString(R.string.text_review_pass_label));
                        submitButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                progressLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(DrabeTroReviewNewsActivity.this, msg);
                }
            }
        });
    }

    @Override
    protected void initView() {
        progressLayout = findViewById(R.id.progress_layout);
        // The spinner is visible from the start and stays until the WebView reports full progress
        // or the fetch fails. submitButton starts hidden and is revealed by loadContent.
        progressLayout.setVisibility(View.VISIBLE);
        buttonLayout = findViewById(R.id.ll_butten);
        loadingText = findViewById(R.id.loading);
        TextView backText = findViewById(R.id.back_text);
        titleView = findViewById(R.id.title_text);
        submitButton = findViewById(R.id.iv_delete);
        submitButton.setText(activity.getString(R.string.text_pass));
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(this);
        titleView.setText(getString(R.string.pending_content));
        findViewById(R.id.title_layout).setBackgroundColor(ModuleLauncher.getWhiteColor(this));
        backText.setOnClickListener(this);
        IconFontUtils.setIconTextWithColor(this, backText, R.string.new_txicon_back, R.color.color_333333);
        newsPassButton = findViewById(R.id.news_pass);
        View reject = findViewById(R.id.reject);
        reject.setOnClickListener(this);
        newsPassButton.setOnClickListener(this);
        // The label relies on appId having been read from the intent first. It uses text_modify
        // for "1" and text_pass otherwise, matching the branch in onClick.
        if ("1".equals(appId)) {
            newsPassButton.setText(getString(R.string.text_modify));
        } else {
            newsPassButton.setText(getString(R.string.text_pass));
        }
        webView = findViewById(R.id.reviewNews_webview);
        reviewStatusText = findViewById(R.id.review_status);
        ModuleLauncher.configureWebView(webView);
        // These clients are set after the shared configuration, so they replace any clients it
        // installed.
        webView.setWebViewClient(new ReviewWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setOnTouchListener(this);
        // SINGLE_COLUMN lays page content out in one column as wide as the view.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the extras that loadContent and the click handlers depend on, then registers for
        // bus events, which onDestroy undoes.
        Intent intent = getIntent();
        contentId = intent.getStringExtra("contentId");
        appId = intent.getStringExtra("appId");
        isReviewNotice = intent.getBooleanExtra("isReviewNotice", false);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reviewnews;
    }

    private class ReviewWebViewClient extends WebViewClient {

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels any load that hits a certificate error, so such a page does not display.
            handler.cancel();
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PhotoPreviewEntity previewEntity=null;
            if (url.contains("cloudjs://")){
                String[] list=url.split("=");
                try {
                    previewEntity= JsonUtils.parseObject(list[1], PhotoPreviewEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!AppUtils.isEmpty(previewEntity)){
                    Intent intent=new Intent(DrabeTroReviewNewsActivity.this, PhotoPreviewActivity.class);
                    intent.putExtra("photoPreview",previewEntity);
                    startActivity(intent);
                    AnimUtils.overridePendingTransition(DrabeTroReviewNewsActivity.this, 0);
                }
            }else{
                // Every other URL is loaded in this same view. Returning true stops the WebView
                // from handling the URL itself.
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * Drives the shared spinner from page load progress: visible below 100, hidden at 100. This
     * also hides the spinner left showing by initView and loadContent.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 100) {
                progressLayout.setVisibility(View.GONE);
            } else {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
