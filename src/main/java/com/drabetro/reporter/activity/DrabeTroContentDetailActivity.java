package com.drabetro.reporter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.activities.PhotoPreviewActivity;
import com.drabetro.cloud.kitchen.entity.ThumbEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;
import com.drabetro.cloud.kitchen.photogallery.PhotoGalleryActivity;
import com.drabetro.cloud.kitchen.quickrelease.QuickReleaseActivity;
import com.drabetro.reporter.model.DataContentBean;
import com.drabetro.reporter.model.PhotoPreviewEntity;
import com.drabetro.reporter.utils.ActivityRecorder;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.ArticleWebView;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.LoadingStateHelper;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.utils.WebViewCacheUtils;
import com.cytero.librarys.utils.WebViewConfigurer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * 新闻详情页
 */
public class DrabeTroContentDetailActivity extends BaseActivity {

    private TextView titleText;

    /**
     * Null until loadContent reads it from the intent; the edit branch of onClick and setupContent
     * dereference it, so they rely on loadContent having run.
     */
    private DataContentBean contentEntity;//内容列表的实体bean
    private View netErrorView;//网络请求的状态View
    private LoadingStateHelper loadingHelper;
    private ArticleWebView contentWebView;
    private TextView editText;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private RelativeLayout audioLayout;
    private MediaPlayer mediaPlayer;
    /**
     * Length in seconds shown as the idle label; for example 30 renders as 30" and each play
     * copies it into audioCountdown.
     */
    private int audioDuration = 0;
    private Handler audioHandler;
    /**
     * Seconds remaining, decremented once per second by startCountdown while the player is
     * playing.
     */
    private int audioCountdown;
    private TextView audioTimeText;
    private LinearLayout rejectLayout;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 is the edit screen started from onClick; a successful edit closes this
        // detail screen with code 1.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                finishWithCode(activity, 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:// 返回
                finishWithCode(activity, 1);
                break;
            case R.id.edit_text:// 编辑
                // Content with media cannot be edited here, so only a toast is shown.
                if (contentEntity.isHasmedia()) {
                    ToastUtils.showToast(activity, activity.getString(R.string.client_not_support_editing));
                } else {
                    // Reuses the launching intent, so its original extras such as "mContentEntity"
                    // and "mCatid" travel on to the edit screen alongside the new ones.
                    Intent intent = getIntent();
                    // modelid 1 opens QuickReleaseActivity. Any other value stores the "isReject"
                    // preference and opens PhotoGalleryActivity; both branches pass an entity
                    // built by buildManuscriptEntity.
                    if (contentEntity.getModelid() == 1) {
                        intent.putExtra("ManuscriptDetailEntity", buildManuscriptEntity());
                        intent.putExtra("isEdit", true);
                        intent.setClass(activity, QuickReleaseActivity.class);

                    } else {
                        PrefsUtils.putValue(this, "isReject", true);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("ManuscriptDetailEntity", buildManuscriptEntity());
                        intent.setClass(activity, PhotoGalleryActivity.class);
                    }
                    activity.startActivityForResult(intent, 200);
                    this.finish();
                }

                break;
            // Retry tap on the network error view. When connected it reloads the URL; otherwise it
            // re-posts message 4 to show the error state again.
            case R.id.re_content_with_imageView://网络判断，没网不加载，然后提示
                if (AppUtils.isNetworkConnected(activity.getApplication())) {
                    loadingHelper.hide();
                    contentWebView.loadUrl(contentEntity.getUrl());
                } else {
                    AppUtils.sendMessage(netHandler, 4);
                }
                break;
            // Acts as a toggle: a tap while playing stops playback and resets the label to the
            // full duration, otherwise playback starts again through playAudio.
            case R.id.rl_audio:
                //点击播放
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    audioTimeText.setText(audioDuration + "\"");
                } else {
                    playAudio();
                }
                break;

        }
    }

    /**
     * 网络处理  如果是网络异常类型  则显示网络加载失败的view
     */
    private Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 3 hides the loading state and what 4 reports no network; other values are
            // ignored. Created without a Looper, the handler delivers on the thread that
            // constructs the activity.
            switch (msg.what) {
                case 3:
                    loadingHelper.hide();
                    break;
                case 4:
                    // 网络异常
                    ToastUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
                    loadingHelper.showError(true);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentWebView != null) {
            contentWebView.release();
        }
        if (audioHandler != null) {
            // Removing pending callbacks ends the countdown loop, so no tick runs against the
            // released player.
            audioHandler.removeCallbacksAndMessages(null);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * 构造稿件编辑需要的对象
     */
    private ManuscriptDetailEntity buildManuscriptEntity() {
        ManuscriptDetailEntity manuscriptDetailEntity = new ManuscriptDetailEntity();
        manuscriptDetailEntity.setCategory(contentEntity.getCategory());
        manuscriptDetailEntity.setTitle(contentEntity.getTitle());
        manuscriptDetailEntity.setContent_id(contentEntity.getContentid());
        try {
            // An empty id gives 0 and "123" gives 123. A non-numeric id throws
            // NumberFormatException, which is swallowed and leaves the id unset.
            manuscriptDetailEntity.setId(TextUtils.isEmpty(contentEntity.getContentid()) ? 0 : Integer.parseInt(contentEntity.getContentid()));//修改的时候要回传id
        } catch (NumberFormatException e) {
        }
        manuscriptDetailEntity.setContent(contentEntity.getContent());
        List<ThumbEntity> thumbList = new ArrayList<>();
        // A null or empty thumb id becomes "", and the single thumb entry is added even when the
        // thumb URL is empty.
        ThumbEntity thumbEntity = new ThumbEntity(TextUtils.isEmpty(contentEntity.getThumbid()) ? "" : contentEntity.getThumbid(), contentEntity.getThumb());
        thumbList.add(thumbEntity);
        manuscriptDetailEntity.setThumb(thumbList);
        return manuscriptDetailEntity;
    }

    private void playAudio() {
        try {
            // reset returns the player to its idle state before prepare and start. If any of these
            // calls throws, the exception is printed and neither the completion listener nor the
            // countdown is set up.
            mediaPlayer.reset();
            mediaPlayer.prepare();//要先setPrepare,用于准备即将播放的音频文件，其中进行了音频播放时底层硬件判断、媒体库加载、创建处理线程等工作，所有这些初始化的工作都必须在实际播放之前进行
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(mp -> {
                //音频播放结束
                mediaPlayer.stop();
                // Restores the idle label with the full duration once playback ends.
                runOnUiThread(() -> audioTimeText.setText(audioDuration + "\""));
            });
            audioCountdown = audioDuration;
            startCountdown();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Ticks once per second. Each tick decrements audioCountdown; while the player is still
     * playing it shows the new value and schedules the next tick. Once playback has stopped it
     * shows the full duration and the chain ends. For example, with audioDuration 30 the label
     * reads 29", then 28", and so on.
     */
    private void startCountdown() {
        audioHandler.postDelayed(() -> {
            audioCountdown--;
            if (mediaPlayer.isPlaying()) {
                audioTimeText.setText(audioCountdown + "\"");
                startCountdown();
            } else {
                audioTimeText.setText(audioDuration + "\"");
            }
        }, 1000);
    }

    @Override
    protected void loadContent() {

        contentEntity = (DataContentBean) getIntent().getSerializableExtra("mContentEntity");
        if (AppUtils.isEmpty(contentEntity)) {
            ToastUtils.showToast(activity, getString(R.string.content_null));
            finishWithCode(activity, 1);
            return;
        }
        // A missing "mCatid" defaults to 1, which, like any value other than 2, 3 and 6, matches
        // no case. In that case setupContent is never called and the WebView stays unloaded.
        int catid = getIntent().getIntExtra("mCatid", 1);
        switch (catid) {
            // 2 is a rejected manuscript: the edit button is shown and the reject layout keeps its
            // layout visibility.
            case 2:
                // 退稿
                editText.setVisibility(View.VISIBLE);
                setupContent(activity.getString(R.string.text_manuscript_turn_down));
                break;
            // 3 (pending) and 6 (sent) both hide the edit button and the reject layout, and differ
            // only in title.
            case 3:
                // 待稿
                editText.setVisibility(View.GONE);
                rejectLayout.setVisibility(View.GONE);
                setupContent(activity.getString(R.string.text_manuscript_pending));
                break;
            case 6:
                // 发稿
                editText.setVisibility(View.GONE);
                rejectLayout.setVisibility(View.GONE);
                setupContent(activity.getString(R.string.text_manuscript_sent));
                break;
        }
    }

    @Override
    public void initView() {
        // Besides registering with ActivityRecorder, this creates the MediaPlayer and Handler that
        // onClick and playAudio use, so it must run before any audio tap.
        ActivityRecorder.addActivity(this);
        findView(R.id.share_text).setVisibility(View.INVISIBLE);
        TextView backText = (TextView) findView(R.id.back_text);
        backText.setOnClickListener(this);
        IconFontUtils.setIconTextWithColor(this, backText, R.string.new_txicon_back, R.color.color_333333);
        titleText = (TextView) findView(R.id.title_text);
        titleText.setTextColor(activity.getResources().getColorStateList(R.color.color_222222));
        netErrorView = findViewById(R.id.my_neturl);

        titleText.setText(activity.getString(R.string.text_detail));
        editText = (TextView) findView(R.id.edit_text);
        editText.setOnClickListener(this);
        audioLayout = (RelativeLayout) findView(R.id.rl_audio);
        audioLayout.setOnClickListener(this);
        rejectLayout = (LinearLayout) findView(R.id.ll_reject);
        mediaPlayer = new MediaPlayer();
        audioHandler = new Handler();
        audioTimeText = (TextView) findView(R.id.tv_livein_audio_time);
    }

    /**
     * 初始化WebView的内容
     */
    private void setupContent(String title) {
        titleText.setText(title);
        // An empty URL ends the screen with code 1 before the WebView is touched.
        if (AppUtils.isEmpty(contentEntity.getUrl())) {
            ToastUtils.showToast(activity, getString(R.string.content_null));
            finishWithCode(activity, 1);
            return;
        }
        netErrorView.setVisibility(View.VISIBLE);

        // The cache is cleared before each load, so the article is fetched fresh.
        WebViewCacheUtils.clearCache(activity);
        // The helper is created here, so retries in onClick and message handling in netHandler
        // depend on setupContent having run.
        loadingHelper = new LoadingStateHelper(activity, this);
        loadingHelper.showLoading();
        contentWebView = (ArticleWebView) findView(R.id.news_content_webview);
        contentWebView.setWebViewClient(new DetailWebViewClient());

        contentWebView.setWebChromeClient(new AlertChromeClient());

        WebViewConfigurer.configure(contentWebView);
        loadingHelper.hide();
        contentWebView.loadUrl(contentEntity.getUrl());
        // When offline, message 4 switches the loading helper to its error state and shows a
        // toast.
        if (AppUtils.isNetworkConnected(activity.getApplication())) {
            contentWebView.loadUrl(contentEntity.getUrl());
        } else {
            AppUtils.sendMessage(netHandler, 4);
        }
    }

    class DetailWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("cloudjs://")) {
                String[] data = url.split("=");
                PhotoPreviewEntity previewEntity = null;

                try {
                    previewEntity = JsonUtils.parseObject(data[1], PhotoPreviewEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parsed entity opens PhotoPreviewActivity and the navigation is consumed;
                // otherwise the URL is loaded into the view and default handling follows.
                if (!AppUtils.isEmpty(previewEntity)) {
                    Intent intent = new Intent(DrabeTroContentDetailActivity.this, PhotoPreviewActivity.class);
                    intent.putExtra("photoPreview", previewEntity);
                    startActivity(intent);
                    return true;
                }
                view.loadUrl(url);
            }
            return super.shouldOverrideUrlLoading(contentWebView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (errorCode == 404) {
                AppUtils.noOp("error");
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops pages with certificate errors from loading.
            handler.cancel();
        }

    }


    class AlertChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The activity title shows the loading percent. setProgress scales it by 100 into the
            // 0 to 10000 window progress range, so 45 becomes 4500. At 100 the title switches to
            // app_name from the player library's resources.
            DrabeTroContentDetailActivity.this.setTitle(activity.getString(R.string.waiting_for_loading) + newProgress + "%");
            AppUtils.noOp(activity.getString(R.string.progress) + newProgress + "%");
            DrabeTroContentDetailActivity.this.setProgress(newProgress * 100);
            if (newProgress == 100) {
                DrabeTroContentDetailActivity.this.setTitle(com.zt.player.R.string.app_name);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            new AlertDialog.Builder(DrabeTroContentDetailActivity.this.activity).setTitle(activity.getString(R.string.ts)).setMessage(message)
                    .setPositiveButton(activity.getString(R.string.sure), (dialog, which) -> AppUtils.noOp("test")).create()
                    .show();
            // The dialog is only informational: the JavaScript call is confirmed immediately, so
            // the page does not wait for the user's tap.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            new AlertDialog.Builder(DrabeTroContentDetailActivity.this.activity).setTitle(activity.getString(R.string.ts)).setMessage(message)
                    .setPositiveButton(activity.getString(R.string.sure), (dialog, which) -> AppUtils.noOp("test")).create()
                    .show();
            // Confirming at once makes the page's confirm() see an accepted answer whatever the
            // user does with the dialog.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            new AlertDialog.Builder(DrabeTroContentDetailActivity.this.activity).setTitle(activity.getString(R.string.ts) + defaultValue).setMessage(message)
                    .setPositiveButton(activity.getString(R.string.sure), (dialog, which) -> AppUtils.noOp("test")).create()
                    .show();
            // The prompt is confirmed at once without a value; defaultValue only appears appended
            // to the dialog title.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }

        @Override
        public void onShowCustomView(View view,
                                     CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

    }

}
