/*
 * Shows one manuscript's detail in an embedded WebView that loads a bundled HTML page, and runs
 * the actions offered there through GeneralManuscriptPresent, whose callbacks come back to this
 * activity. reloadDetail asks the presenter for the detail and the audit flow. Each answer is
 * cached as raw JSON and pushed into the page through javascript:getArticle or javascript:getFlow,
 * either at once if the page has loaded or later from onPageLoaded, so the page and the two
 * answers can arrive in any order. Once both the parsed detail and the flow list are present,
 * updateActionBar decides whether the bottom action bar shows. Most action results end in
 * refreshList, which broadcasts a list refresh over EventBus and reloads the detail. Sharing goes
 * from a temporary link, through a screenshot compressed off the main thread, to a dialog raised
 * by CreateLinkHandler.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.MiniProgramConfigEntity;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.newselect.SelectTopicDetailActivity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptCreateArticleActivity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptCreateAudioActivity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptCreateGalleryActivity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptCreateVideoActivity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptListEntity;
import com.drabetro.cloud.kitchen.utils.BitmapFileUtils;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.lifecycle.ActivityResumeHandler;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.utils.WebViewUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

public class GeneralManuscriptDetailActivity extends BaseFragmentActivity
        implements GeneralManuscriptPresent.ContentCallback,
        GeneralManuscriptPresent.ManuscriptView,
        EasyPermissions.PermissionCallbacks,
        GeneralManuscriptPresent.ManuscriptLockCallback {

    /**
     * The list entry passed in the intent under "entity". reloadDetail sends its id and model id
     * to the presenter, and initData finishes the activity when it is missing.
     */
    protected ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity listItem;

    protected DetailTitleView detailContentTitleView;

    protected RelativeLayout detailContentContainer;

    protected ManuscriptActionBottomView manuscriptActionBottomView;

    protected LoadingView manuscriptDetailLoading;

    protected WebView webView;

    /**
     * Raw JSON of the latest detail and audit flow responses. They are kept so onPageLoaded can
     * hand them to the page when they arrive before the page finishes loading.
     */
    protected String detailJson;
    protected String flowJson;
    protected CreateLinkHandler handler;
    /**
     * Static, so a narrower width reached in compressScreenshot carries over to later screenshots
     * for as long as the process lives.
     */
    private static int maxBitmapWidth = 450;
    /**
     * Written on the compression thread and read by CreateLinkHandler after that thread's message
     * arrives.
     */
    private Bitmap screenshot;
    protected String shareUrl;
    protected String url;

    /**
     * Parsed audit flow. It is null until the first flow arrives; while it is null, openAuditFlow
     * does nothing and onContentLoaded leaves the bar update to onAuditFlowResult.
     */
    protected List<AuditFlowEntity> auditFlowList;

    /**
     * Set by onPageLoaded. Until then, incoming JSON results are only cached and are not sent to
     * the page.
     */
    protected boolean webPageLoaded;

    /**
     * Parsed from the detail response. onRefresh, onLockResult, onDataChanged and the share dialog
     * all read it, so they expect a detail to have loaded.
     */
    protected ManuscriptDetailEntity detailEntity;

    protected GeneralManuscriptPresent presenter;
    /**
     * Chooses which list refresh event refreshList and onCleanResult post, and is passed on to the
     * action bar and the share dialog.
     */
    protected boolean fromRelease;

    private void captureScreenshot() {
        // The bitmap takes the WebView's current size and is drawn on the calling thread. Only the
        // scaling and encoding move to the worker thread.
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        new Thread(() -> {
            compressScreenshot(bitmap);
            // The handler was created in initData with no explicit Looper, so this message is
            // handled on that thread rather than on the worker.
            handler.sendEmptyMessage(0);
        }).start();
    }

    private void openAuditFlow(String url) {
        // The step number is the text after the first '='; a URL without '=' keeps step 0. For
        // step 1, the loop below looks for the entry whose getStep() is 2.
        String[] split = url.split("=");
        int step = 0;
        if (split.length > 1) {
            step = Integer.parseInt(split[1]);
        }
        if (auditFlowList == null) {
            return;
        }
        AuditFlowEntity auditFlowEntity = null;
        // If no entry matches, the loop ends with the last entry selected. auditFlowEntity stays
        // null only when the list is empty.
        for (int i = 0; i < auditFlowList.size(); i++) {
            auditFlowEntity = auditFlowList.get(i);
            if (auditFlowEntity.getStep() == step + 1) {
                break;
            }
        }
        if (auditFlowEntity == null) {
            return;
        }
        AuditFlowLevelEntity entity = new AuditFlowLevelEntity();
        entity.setHideDelete(true);
        entity.setAuditor(auditFlowEntity.getCustom_id_arr());
        // The level label is taken from the audit_level array by step. The last step, equal to the
        // list size minus one, is relabelled with final_audit_flow; with three entries, step 2
        // gets the final label.
        String[] levelArray = activity.getResources().getStringArray(R.array.audit_level);
        entity.setLevel(step);
        entity.setAuditLevelText(levelArray[step]);
        if (step == auditFlowList.size() - 1) {
            entity.setAuditLevelText(activity.getString(R.string.final_audit_flow));
        }
        Intent intent = new Intent(activity, AllAuditFlowAuditorActivity.class);
        intent.putExtra(AuditFlowLevelEntity.class.getSimpleName(), entity);
        startActivity(intent);
    }

    private void openTopicDetail(String url) {
        String[] split = url.split("=");
        // Only the numeric id after '=' is set on the entity, and SelectTopicDetailActivity
        // receives the entity under its simple class name.
        TopicItemEntity entity = new TopicItemEntity();
        if (split.length < 2){
            return;
        }
        entity.setId(Integer.parseInt(split[1]));
        Intent intent = new Intent(activity, SelectTopicDetailActivity.class);
        intent.putExtra(TopicItemEntity.class.getSimpleName(), entity);
        startActivity(intent);
    }

    @Override
    protected void loadContent() {

        // Both this progress callback and onPageFinished below call onPageLoaded. It can therefore
        // run more than once per load and sends the cached JSON each time.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if (progress >= 100) {
                    onPageLoaded(webView);
                }
            }


        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                onPageLoaded(webView);
            }

            @Override
            public void onReceivedSslError(
                    WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
                // Pages with certificate errors are refused rather than loaded.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("kitchen://viewAllFlow")){
                    // 完整审核流信息查看
                    openAuditFlow(url);
                    return true;
                }else if (url.startsWith("kitchen://viewTopicDetail")){
                    openTopicDetail(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Relies on webView from initView and url from initData. The page load and the two data
        // requests start together, and the caching around webPageLoaded lets them finish in either
        // order.
        webView.loadUrl(url);
        reloadDetail();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_manuscript_detail;
    }

    @Override
    protected void initView() {
        detailContentTitleView.setTitleText(R.string.general_manuscript_detail);
        // The WebView is built in code and added to fill the container (-1 is MATCH_PARENT for
        // both sizes), so this activity detaches and destroys it in onDestroy.
        webView = new WebView(activity);
        webView.resumeTimers();
        webView.buildLayer();
        webView.setBackgroundResource(R.color.color_f5f5f5);
        webView.setVerticalScrollBarEnabled(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        webView.setLayoutParams(layoutParams);
        detailContentContainer.addView(webView);
        WebViewUtils.configure(webView);
        Bundle bundle = new Bundle();
        bundle.putBoolean("standardFullScreen", false);
        bundle.putBoolean("supportLiteWnd", true);
        // The X5 extension calls are made only when the extension is present; the rest of the
        // setup does not depend on it.
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", bundle);
            webView.getX5WebViewExtension().setVerticalScrollBarEnabled(false);
        }
        // The presenter gets the application context, with this activity as its content,
        // manuscript and lock callback target.
        presenter = new GeneralManuscriptPresent(activity.getApplicationContext());
        presenter.setContentView(this);
        presenter.setManuscriptView(this);
        presenter.setLockView(this);
        // The loading view stays up until onPageLoaded hides it.
        manuscriptDetailLoading.showLoading();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered before the intent check, so the early-finish path is still unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            listItem = (ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity) intent.getSerializableExtra("entity");
        }
        if (listItem == null) {
            finish();
            return;
        }
        url = "file:///android_asset/manuscript_detail/articleDetail.html";
        handler = new CreateLinkHandler(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityResumeHandler.onResume(activity);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(activity);
            builder.setRationale(R.string.record_permission);
            builder.build().show();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Needs detailEntity to have loaded, since its id is the one locked. The dialog shown here
        // is dismissed in onLockResult, and the editor opens only after that result.
        LoadingDialog.show(activity);
        presenter.lockManuscript(detailEntity.getId());
    }

    @Override
    public void onLockResult(ManuscriptLockEntity entity) {
        LoadingDialog.dismiss(activity);
        if (entity == null) {
            return;
        }
        // With status 0, the entity's message is shown as a toast and no editor opens.
        if (entity.getStatus() == 0) {
            ToastUtils.showToast(activity, entity.getMsg());
            return;
        }
        Intent intent = new Intent();
        // Model id 2 opens the gallery editor, 3 the audio editor, 4 the video editor, and any
        // other value the article editor.
        switch (detailEntity.getModel_id()) {
            case 2:
                intent.setClass(activity, GeneralManuscriptCreateGalleryActivity.class);
                break;
            case 3:
                intent.setClass(activity, GeneralManuscriptCreateAudioActivity.class);
                break;
            case 4:
                intent.setClass(activity, GeneralManuscriptCreateVideoActivity.class);
                break;
            default:
                intent.setClass(activity, GeneralManuscriptCreateArticleActivity.class);
                break;
        }
        intent.putExtra(ManuscriptDetailEntity.class.getSimpleName(), detailEntity);
        if (detailEntity != null) {
            detailEntity.setAuditFlow(auditFlowList);
        }
        startActivity(intent);
    }

    protected boolean isCurrentUserAuditor() {
        // Compares the current user's custom id with every id on every audit level; one match
        // anywhere is enough. detailEntity must already carry its audit flow, and both callers of
        // updateActionBar set it first.
        String uid = AccountUtils.getCustomId(activity);
        List<AuditFlowEntity> flowEntities = detailEntity.getAuditFlow();
        for (int i = 0; i < flowEntities.size(); i++) {
            List<String> ids = flowEntities.get(i).getCustom_id();
            for (int j = 0; j < ids.size(); j++) {
                if (uid.equals(ids.get(j))) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void refreshList() {
        LoadingDialog.dismiss(activity);
        // This activity subscribes to both events. Under EventBus's default posting thread mode,
        // the post itself runs onEventMainThread and reloadDetail before the reloadDetail call
        // below.
        if (fromRelease) {
            EventBus.getDefault().post(new EBEntity(EBOperator.CMS_REFRESH_RELEASE_MANUSCRIPT_LIST));
        } else {
            EventBus.getDefault().post(new EBEntity(EBOperator.CMS_REFRESH_GENERAL_MANUSCRIPT_LIST));
        }
        reloadDetail();
    }



    protected void updateActionBar() {

        String uid = AccountUtils.getAccount(this).getCustom_id();

        boolean isCreator = detailEntity.getCreated_by_arr().getId().equals(uid);

        boolean isAuditor = isCurrentUserAuditor();
        // Creators always see the bar. Anyone else sees it at state 3, or, if they are an auditor,
        // at any state other than 0, 2 or 9; otherwise it is hidden. For example, an auditor who
        // did not create the manuscript sees it at state 1 but not at state 2.
        if (isCreator || (detailEntity.getState() != 9 && detailEntity.getState() != 2)) {

            if (detailEntity.getState() == 3) {
                manuscriptActionBottomView.setVisibility(View.VISIBLE);
            } else {
                if (isCreator || (detailEntity.getState() != 0 && isAuditor)) {
                    manuscriptActionBottomView.setVisibility(View.VISIBLE);
                } else {
                    manuscriptActionBottomView.setVisibility(View.GONE);
                }
            }
        } else {
            manuscriptActionBottomView.setVisibility(View.GONE);
        }
        // The bar is filled with data only when it is visible.
        if (manuscriptActionBottomView.getVisibility() == View.VISIBLE) {
            manuscriptActionBottomView.setData(detailEntity, presenter, isCreator, fromRelease, isAuditor);
        }
    }

    @Override
    public void onReportResult(boolean success) {
        refreshList();
    }

    @Override
    public void onContentLoaded(String response) {
        // An empty response is ignored, so the last loaded detail stays both in the page and in
        // detailEntity.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        this.detailJson = response;
        if (webPageLoaded) {
            webView.loadUrl("javascript:getArticle(" + response + ")");
        }
        // If parsing throws, detailEntity keeps its previous value rather than becoming null.
        try {
            detailEntity = JsonUtils.parseObject(response, ManuscriptDetailEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (detailEntity == null) {
            return;
        }
        // Covers the audit flow arriving before the detail. Otherwise onAuditFlowResult updates the
        // bar once the flow is in, as isCurrentUserAuditor needs it.
        if (auditFlowList != null) {
            detailEntity.setAuditFlow(auditFlowList);
            updateActionBar();
        }
    }

    protected void reloadDetail() {
        // Both requests use the id from listItem, not detailEntity, so a reload works before any
        // detail has arrived.
        presenter.getContentDetail(String.valueOf(listItem.getId()), listItem.getModel_id());
        presenter.loadAuditFlow(String.valueOf(listItem.getId()));
    }

    @Override
    public void onAuditFlowResult(String response) {
        // The raw response is cached before the empty check. An empty answer therefore clears
        // flowJson, and onPageLoaded then skips getFlow.
        flowJson = response;
        if (TextUtils.isEmpty(response)) {
            return;
        }
        if (webPageLoaded) {
            webView.loadUrl("javascript:getFlow(" + response + ")");
        }
        try {
            // The parsed list is kept even when the detail has not arrived yet. onContentLoaded
            // then attaches it and updates the bar.
            auditFlowList = JsonUtils.parseArray(response, AuditFlowEntity.class);
            if (detailEntity == null) {
                return;
            }
            if (auditFlowList == null) {
                return;
            }
            detailEntity.setAuditFlow(auditFlowList);
            updateActionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRejectResult(boolean success) {
        refreshList();
    }

    @Override
    public void onRestoreResult(boolean success) {
        refreshList();
    }

    @Override
    public void onComplaintResult(boolean success) {
        refreshList();
    }

    @Override
    public void onScoreResult(boolean success) {
        // On success the detail is reloaded directly, without broadcasting a list refresh.
        LoadingDialog.dismiss(activity);
        if (success) {
            ToastUtils.showToast(activity, activity.getString(R.string.score_success));
            reloadDetail();
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.score_fail));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            // The WebView is detached from its container before destroy, and the field is nulled
            // so later code cannot reach the destroyed view.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EBEntity event) {
        if (event == null) {
            return;
        }
        // Only the two list-refresh operations reload the detail; every other event is ignored.
        if (event.operatorFlag == EBOperator.CMS_REFRESH_GENERAL_MANUSCRIPT_LIST ||
                event.operatorFlag == EBOperator.CMS_REFRESH_RELEASE_MANUSCRIPT_LIST) {
            reloadDetail();
        }
    }

    @Override
    public void onCleanResult(boolean success) {
        LoadingDialog.dismiss(activity);
        // After a clean the screen closes. onDeleteResult instead stays open and reloads through
        // refreshList.
        if (success) {
            ToastUtils.showToast(activity, activity.getString(R.string.delete_success));
            if (fromRelease) {
                EventBus.getDefault().post(new EBEntity(EBOperator.CMS_REFRESH_RELEASE_MANUSCRIPT_LIST));
            } else {
                EventBus.getDefault().post(new EBEntity(EBOperator.CMS_REFRESH_GENERAL_MANUSCRIPT_LIST));
            }
            finish();
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.delete_fail));
        }
    }

    @Override
    public void onDeleteResult(boolean success) {
        // On failure the loading dialog is dismissed here, because refreshList, which would
        // otherwise dismiss it, is not reached.
        if (success) {
            ToastUtils.showToast(activity, activity.getString(R.string.delete_success));
            refreshList();
        } else {
            LoadingDialog.dismiss(activity);
            ToastUtils.showToast(activity, activity.getString(R.string.delete_fail));
        }
    }

    protected void onPageLoaded(WebView webView) {
        // The loading view is hidden only while it is showing, so repeated calls from the two web
        // callbacks leave it alone.
        if (manuscriptDetailLoading.isLoading()) {
            manuscriptDetailLoading.hideView();
        }
        webPageLoaded = true;
        if (!TextUtils.isEmpty(detailJson)) {
            webView.loadUrl("javascript:getArticle(" + detailJson + ")");
        }
        if (!TextUtils.isEmpty(flowJson)) {
            webView.loadUrl("javascript:getFlow(" + flowJson + ")");
        }
    }

    @Override
    public void onApproveResult(boolean success) {
        refreshList();
    }

    @Override
    public void onRevokeResult(boolean success) {
        refreshList();
    }

    @Override
    public void onRetractResult(boolean success) {
        refreshList();
    }

    // Scales the screenshot down until its encoded size is at most 128 KB
    private void compressScreenshot(Bitmap bitmap) {
        // The full-size capture is saved through BitmapFileUtils before any scaling.
        BitmapFileUtils.saveBitmap(bitmap);
        // The scaled height keeps the aspect ratio using integer division: a 900 by 1600 capture
        // at width 450 becomes 450 by 800.
        screenshot = Bitmap.createScaledBitmap(bitmap,
                maxBitmapWidth, bitmap.getHeight() * GeneralManuscriptDetailActivity.maxBitmapWidth / bitmap.getWidth(), true);
        byte[] bytes = KitchenUtils.bitmapToBytes(screenshot, false);
        // Each pass narrows the width by 5 and rescales from the full-size bitmap, not from the
        // previous result. For the capture above, the next try is 445 by 791, since 1600 * 445 /
        // 900 rounds down to 791.
        while (bytes.length > 128 * 1024) {
            maxBitmapWidth -= 5;
            screenshot = Bitmap.createScaledBitmap(bitmap,
                    maxBitmapWidth, bitmap.getHeight() * GeneralManuscriptDetailActivity.maxBitmapWidth / bitmap.getWidth(), true);
            bytes = KitchenUtils.bitmapToBytes(screenshot, false);
        }
    }

    @Override
    public void onTemporaryLinkResult(String temporaryLink) {
        LoadingDialog.dismiss(activity);
        if (detailEntity == null) {
            return;
        }
        // The link is kept in shareUrl for the dialog. The dialog itself is opened by the handler
        // once the screenshot is ready.
        shareUrl = temporaryLink;

        captureScreenshot();
    }

    @Override
    public void onDataChanged() {
        Intent intent = new Intent();
        // Model ids 1 to 4 choose the matching release editor: 1 article, 2 gallery, 3 audio, 4
        // video.
        switch (detailEntity.getModel_id()) {
            case 2:
                intent.setClass(activity, ReleaseManuscriptCreateGalleryActivity.class);
                break;
            case 3:
                intent.setClass(activity, ReleaseManuscriptCreateAudioActivity.class);
                break;
            case 4:
                intent.setClass(activity, ReleaseManuscriptCreateVideoActivity.class);
                break;
            case 1:
                intent.setClass(activity, ReleaseManuscriptCreateArticleActivity.class);
                break;
        }
        // The release editor gets a copy with no category, id 0 and an empty content id; this
        // activity's own detailEntity keeps them.
        ManuscriptDetailEntity releaseEntity = JSON.parseObject(JSON.toJSONString(detailEntity), ManuscriptDetailEntity.class);
        releaseEntity.setCate(null);
        releaseEntity.setId(0);
        releaseEntity.setContent_id("");
        intent.putExtra(ManuscriptDetailEntity.class.getSimpleName(), releaseEntity);
        startActivity(intent);
    }

    class CreateLinkHandler extends Handler {

        /**
         * Holds the context weakly, so a pending message does not keep it reachable through this
         * reference.
         */
        WeakReference<Context> contextRef;

        public CreateLinkHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextRef.get();
            // The context is held weakly. If it has been collected, or the screen is being left,
            // the dialog is skipped.
            if (context == null || activity.isFinishing()) {
                return;
            }
            // A missing or unparsable mini program config leaves the entity null, and the dialog
            // is still shown with that null.
            String miniProgramConfig = PrefsUtils.getString(activity, "mini_program_config");
            MiniProgramConfigEntity miniProgramConfigEntity = null;
            try {
                miniProgramConfigEntity = JsonUtils.parseObject(miniProgramConfig, MiniProgramConfigEntity.class);
            } catch (Exception e) {

            }
            LoadingDialog.dismiss(activity);
            new CreateLinkDialog(activity)
                    .setThumbnail(screenshot)
                    .setMiniProgramConfig(miniProgramConfigEntity)
                    .setRelease(fromRelease)
                    .setTitle(detailEntity.getTitle())
                    .setContentId(detailEntity.getId())
                    .setModelId(detailEntity.getModel_id())
                    .setWebpageUrl(shareUrl)
                    .show();

        }
    }
}
