/*
 * Shows one manuscript's detail in a WebView and offers the workflow actions that its state and
 * the user's permissions allow. The manuscript passed in the intent supplies the id and model id.
 * loadDetail fetches the detail JSON, keeps the raw string for the page's getArticle script,
 * parses it into detail, then loads a bundled HTML page and lays out the buttons. Clicks are
 * routed by the state cached in updateButtons, and every workflow request shares one subscriber
 * that posts a list-refresh event and closes the screen on success.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.ContentsDetailEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.EBRefreshDetailEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.EBRefreshListEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptEntity;
import com.drabetro.cloud.kitchen.utils.CmsDetailSubscriber;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.utils.WebViewUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

import ynurl.com.testrong.R;

public class ManuscriptDetailActivity extends BaseActivity implements LoadingView
        .FailedClickListener {

    private String url;
    private DetailTitleView titleView;
    private TextView rightIconView;
    private LoadingView loadingView;
    private WebView webView;

    private View bottomView;
    private TextView deleteView;
    private TextView twoBtnView;
    private TextView threeBtnView;

    /**
     * manuscript comes from the intent, while detail and contentJson are filled by each successful
     * load. The edit, validation and page-script code all read detail and contentJson.
     */
    private ManuscriptEntity manuscript;
    private ContentsDetailEntity detail;
    private String contentJson;

    private String manuscriptId;
    /**
     * Chooses the title, the edit screen and the content rule, and is compared against 2, 3 and 4.
     */
    private int modelId;

    /**
     * Copied from detail in updateButtons. The click handlers branch on this cached value, not on
     * detail.
     */
    private int state;
    /**
     * Shared by every workflow request below, so they all end the same way. Success posts
     * EBRefreshListEntity and finishes the screen, while failure toasts the server message and
     * leaves the screen open.
     */
    private Subscriber subscriber = new CmsSubscriber<String>(this) {
        @Override
        public void onSuccess(String result) {
            postRefreshEvent();
            finish();
        }

        @Override
        public void onFailure(String errorMsg) {
            ToastUtils.showToast(activity, errorMsg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.manuscript_detail_activity;
    }

    @Override
    protected void loadContent() {
        // Needs webView from initView and manuscriptId from initData, since it configures the
        // WebView and then sends the detail request.
        WebViewUtils.configure(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Once progress reaches 100, the page's getArticle function is called with the raw
                // JSON text spliced in as a literal. contentJson is set before loadUrl, so it
                // holds the latest detail.
                if (progress >= 100) {
                    loadingView.hideView();
                    view.loadUrl("javascript:getArticle(" + contentJson + ")");
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.hideView();
                view.loadUrl("javascript:getArticle(" + contentJson + ")");
            }

            // Any certificate error cancels the load instead of proceeding.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        loadDetail();
    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.title_view);
        updateTitleBar();
        // This id comes from com.zt.player.R. The icon starts hidden and is shown by updateButtons
        // when the edit permission is held, except in states 1 and 9.
        rightIconView = (TextView) findView(com.zt.player.R.id.right_icon);
        rightIconView.setOnClickListener(this);
        rightIconView.setTextSize(24);
        rightIconView.setVisibility(View.GONE);
        IconFontUtils.setIconText(this, rightIconView, R.string.text_icon_edit_another);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        webView = (WebView) findView(R.id.webView);
        bottomView = findView(R.id.bottom_view);

        deleteView = (TextView) findView(R.id.delete);
        twoBtnView = (TextView) findView(R.id.two_btn);
        threeBtnView = (TextView) findView(R.id.three_btn);
        deleteView.setOnClickListener(this);
        twoBtnView.setOnClickListener(this);
        threeBtnView.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration happens before the null check, so even a screen that finishes at once is
        // registered. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            manuscript = (ManuscriptEntity) getIntent().getSerializableExtra("ManuscriptEntity");
        }
        url = "file:///android_asset/manuscript_detail/articleDetail.html";
        // Without a ManuscriptEntity extra the screen closes at once and manuscriptId stays null.
        if (manuscript == null) {
            finish();
            return;
        }
        manuscriptId = manuscript.getId() + "";
        modelId = manuscript.getModel_id();
    }

    private void updateTitleBar() {
        // Defaults to the article title, while models 2, 3 and 4 pick the gallery, audio and video
        // titles. For example, modelId 4 gives R.string.video_detail.
        int titleId = R.string.article_detail;
        switch (modelId) {
            case 2:
                titleId = R.string.gallery_detail;
                break;
            case 3:
                titleId = R.string.audio_detail;
                break;
            case 4:
                titleId = R.string.video_detail;
                break;
        }
        titleView.setTitle(titleId);
    }

    private void loadDetail() {
        loadingView.showLoading();
        // Requested as String so the same text can be parsed into detail and also handed verbatim
        // to getArticle.
        KitchenRequest.getInstance().contentsDetailRequest(manuscriptId, modelId, String.class,
                new CmsDetailSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String json) {
                        // An empty body, or JSON that fails to parse, shows the no-data view and
                        // leaves the WebView and buttons untouched. contentJson is already updated
                        // before the parse attempt.
                        if (TextUtils.isEmpty(json)) {
                            loadingView.showNoData();
                            return;
                        }
                        contentJson = json;
                        try {
                            detail = JsonUtils.parseObject(json, ContentsDetailEntity.class);
                        } catch (Exception e) {
                            loadingView.showNoData();
                            return;
                        }

                        webView.loadUrl(url);
                        updateButtons(detail);
                    }

                    @Override
                    public void onFailure(String string) {
                        // Failure arrives as a string. Exactly "405" shows a no-access message
                        // with a back action, and any other failure shows the no-network view,
                        // whose retry reaches onRetry.
                        if ("405".equals(string)) {
                            loadingView.showError(R.string.you_have_no_access_to_the_article,
                                    R.string.back);
                        } else {
                            loadingView.showNoNetwork();
                        }
                    }
                });
    }

    private void updateButtons(ContentsDetailEntity detail) {
        // Passing 0 as textId keeps the icon-font glyph set in initView and only toggles
        // visibility by permission.
        setActionButton(rightIconView, "resource/collect/article_edit", 0);
        this.detail = detail;
        // a deleted manuscript is treated as state 9 (recycle bin)
        state = 9;
        if (TextUtils.isEmpty(detail.getDeleted_at())) {
            state = detail.getState();
        }
        // Each state shows its own set of buttons, and each button appears only if setActionButton
        // finds its permission code. For example, state 3 with every permission shows delete and
        // retract but hides the third button right after setting it. State 1 leaves only the
        // withdraw button.
        switch (state) {
            case 0:
            case 2:
                setActionButton(deleteView, "resource/collect/clean", R.string.delete);
                twoBtnView.setVisibility(View.GONE);
                setActionButton(threeBtnView, "resource/collect/report", R.string.to_trial);
                break;
            case 1:
                rightIconView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                setActionButton(twoBtnView, "resource/collect/revoke", R.string.withdraw);
                threeBtnView.setVisibility(View.GONE);
                break;
            case 3:
                setActionButton(deleteView, "resource/collect/delete", R.string.delete);
                setActionButton(twoBtnView, "resource/collect/back", R.string.retract);
                setActionButton(threeBtnView, "resource/collect/publish", R.string.lssue);
                threeBtnView.setVisibility(View.GONE);
                break;
            case 5:
                setActionButton(deleteView, "resource/collect/clean", R.string.delete);
                twoBtnView.setVisibility(View.GONE);
                setActionButton(threeBtnView, "resource/collect/publish", R.string.to_trial);
                break;
            case 9:
                rightIconView.setVisibility(View.GONE);
                setActionButton(deleteView, "resource/collect/clean", R.string.text_clean);
                twoBtnView.setVisibility(View.GONE);
                setActionButton(threeBtnView, "resource/collect/restore", R.string.text_restore);
                break;
            default:
                deleteView.setVisibility(View.GONE);
                twoBtnView.setVisibility(View.GONE);
                threeBtnView.setVisibility(View.GONE);
                break;


        }
        // The bar stays only if at least one of the three buttons survived the state and
        // permission checks. For example, state 9 without the clean and restore codes hides the
        // whole bar.
        if (deleteView.getVisibility() == View.VISIBLE || twoBtnView.getVisibility() == View
                .VISIBLE || threeBtnView.getVisibility() == View.VISIBLE) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility follows KitchenUtils.hasPermission for the module code. A textId of 0 or less
     * keeps the button's current text.
     */
    private void setActionButton(TextView button, String moduleCode, int textId) {
        if (KitchenUtils.hasPermission(this, moduleCode)) {
            button.setVisibility(View.VISIBLE);
            if (textId > 0) {
                button.setText(textId);
            }
        } else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zt.player.R.id.right_icon:
                editManuscript();
                break;
            case R.id.delete:
                onDeleteAction();
                break;
            case R.id.two_btn:
                onTwoBtnClicked();
                break;
            case R.id.three_btn:
                onThreeBtnClicked();
                break;
        }
    }

    /**
     * The action depends on state as cached by the last updateButtons. State 3 and any unlisted
     * state do nothing here.
     */
    private void onThreeBtnClicked() {
        switch (state) {
            case 0:
            case 2:
            case 5:
                reportManuscript();
                break;
            case 1:
                auditManuscript(1);
                break;
            case 3:
                break;
            case 9:
                restoreManuscript();
                break;
        }
    }

    /**
     * In state 1 the revoke permission decides between withdrawing and an audit request with
     * status 2. State 0 and any unlisted state do nothing.
     */
    private void onTwoBtnClicked() {
        switch (state) {
            case 0:
                break;
            case 1:
                if (KitchenUtils.hasPermission(this, "resource/collect/revoke")) {
                    revokeManuscript();
                } else {
                    auditManuscript(2);
                }
                break;
            case 3:
                backManuscript();
                break;
        }
    }

    /**
     * States 0, 1, 2, 3 and 5 send a delete request, and state 9 sends a clean request. Any other
     * state ignores the click.
     */
    private void onDeleteAction() {
        switch (state) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
                deleteManuscript();
                break;
            case 9:
                cleanManuscript();
                break;
        }
    }

    private void editManuscript() {
        Intent intent = new Intent();
        // Model 2 opens the gallery editor, and models 3 and 4 return without opening anything.
        // Every other model opens the article editor, because the default label placed before
        // cases 3 and 4 does not change how the switch matches.
        switch (modelId) {
            case 2:
                intent.setClass(this, EditGalleryActivity.class);
                break;
            default:
                intent.setClass(this, EditArticleActivity.class);
                break;
            case 3:
            case 4:
                return;
        }
        // The editor receives the parsed detail from the last successful load, with isEdit set to
        // true.
        intent.putExtra("ContentsDetailEntity", detail);
        intent.putExtra("isEdit", true);
        startActivity(intent);
    }

    @Subscribe
    public void afterEdit(EBRefreshDetailEntity refreshListEntity) {
        // Only an event with isRefresh true reloads, and the reload refreshes both the page and
        // the buttons.
        if (refreshListEntity != null && refreshListEntity.isRefresh()) {
            loadDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases it, and the null check skips a view that was never
        // assigned.
        if (null != webView) {
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRetry() {
        loadDetail();
    }

    //撤回
    private void revokeManuscript() {
        KitchenRequest.getInstance().revokeManuscript(manuscriptId, String.class, subscriber);
    }

    private void cleanManuscript() {
        KitchenRequest.getInstance().cleanManuscript(manuscriptId, String.class, subscriber);
    }

    private void restoreManuscript() {
        KitchenRequest.getInstance().restoreManuscript(manuscriptId, String.class, subscriber);
    }

    //审核
    private void auditManuscript(int status) {
        // Validation runs on the cached detail before any network call, so a failed check only
        // shows a toast. The two null arguments are passed through to the audit request unchanged.
        if (!validateManuscript()) {
            return;
        }
        KitchenRequest.getInstance().auditManuscript(manuscriptId, status, null, null, String
                .class, subscriber);
    }

    //退稿
    private void backManuscript() {
        KitchenRequest.getInstance().backManuscript(manuscriptId, String.class, subscriber);
    }

    //送审
    private void reportManuscript() {
        if (!validateManuscript()) {
            return;
        }
        KitchenRequest.getInstance().reportManuscript(manuscriptId, String.class, subscriber);
    }

    //删除
    private void deleteManuscript() {
        KitchenRequest.getInstance().deleteManuscript(manuscriptId, String.class, subscriber);
    }

    private boolean validateManuscript() {
        // The checks run in the order title, content, thumbs and stop at the first failure, each
        // with its own toast. The missing-title case reuses the content_not_null message.
        if (!hasTitle()) {
            ToastUtils.showToast(activity, activity.getString(R.string.content_not_null));
            return false;
        }
        if (!isContentValid()) {
            String message = getString(R.string.content_not_null);
            if (detail.getModel_id() == 2) {
                message = getString(R.string.please_add_gallery_content);
            }
            ToastUtils.showToast(activity, message);
            return false;
        }
        if (!checkThumbs()) {
            ToastUtils.showToast(activity, getString(R.string.three_thumb_notice));
            return false;
        }
        return true;
    }

    private boolean hasTitle() {
        return !TextUtils.isEmpty(detail.getTitle());
    }

    // the three thumbnails must be either all set or all empty
    private boolean checkThumbs() {
        // No thumb list, or one with fewer than three entries, passes. Only the first three URLs
        // are compared, so two set and one empty fails.
        if (detail.getThumb() == null) {
            return true;
        }
        boolean validResult = true;
        if (detail.getThumb() != null && detail.getThumb().size() >= 3) {
            String one = detail.getThumb().get(0).getUrl();
            String two = detail.getThumb().get(1).getUrl();
            String three = detail.getThumb().get(2).getUrl();
            if ((!TextUtils.isEmpty(one) && !TextUtils.isEmpty(two) && !TextUtils.isEmpty(three)) || (TextUtils.isEmpty(one) &&
                    TextUtils.isEmpty(two) && TextUtils.isEmpty(three))) {
                validResult = true;
            } else {
                validResult = false;
            }
        }
        return validResult;
    }

    private boolean isContentValid() {
        // Gallery model 2 needs at least one pic_data entry. Models 3 and 4 always fail, which
        // blocks reporting or auditing them here, and any other model needs non-empty content.
        switch (detail.getModel_id()) {
            case 2:
                return detail.getPic_data() != null && detail.getPic_data().size() > 0;
            case 3:
            case 4:
                return false;
        }
        return !TextUtils.isEmpty(detail.getContent());
    }

    private void postRefreshEvent() {
        // Called only from the shared subscriber's success path, just before finish.
        EventBus.getDefault().post(new EBRefreshListEntity(true));
    }
}
