/*
 * Shows one release manuscript's detail in a WebView and opens the matching release editor once a
 * lock is granted. Refresh asks ReleaseManuscriptPresent to lock the manuscript. onLockResult then
 * either shows the server's message or starts the editor picked by model id, passing the detail
 * entity along. An EventBus refresh event fetches the detail and the audit flow again.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptDetailActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptPresent;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptLockEntity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class ReleaseManuscriptDetailActivity extends GeneralManuscriptDetailActivity {
    @Override
    protected void reloadDetail() {
        // The detail and the audit flow are two separate requests, both keyed by the list item's
        // id.
        presenter.getContentDetail(String.valueOf(listItem.getId()), listItem.getModel_id());
        presenter.loadAuditFlow(String.valueOf(listItem.getId()));
    }

    @Override
    protected void initData(Bundle saveInstanceStates) {
        super.initData(saveInstanceStates);
        // The flag is set after super.initData, so the base setup still sees the flag's earlier
        // value.
        fromRelease = true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EBEntity data) {
        if (data == null) {
            return;
        } else if (data.operatorFlag == EBOperator.CMS_REFRESH_RELEASE_MANUSCRIPT_LIST) {
            reloadDetail();
        }
    }

    @Override
    public void onRefresh() {
        // The dialog stays up until onLockResult hides it, which it does first, before checking
        // the reply.
        LoadingDialog.show(activity);
        presenter.lockManuscript(detailEntity.getId());
    }

    @Override
    protected void initView() {
        detailContentTitleView.setTitle(R.string.release_manuscript_detail);
        webView = new WebView(activity.getApplicationContext());
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        detailContentContainer.addView(webView);
        webView.setVerticalScrollBarEnabled(false);
        WebViewUtils.configure(webView);
        // The release presenter replaces the general one, and this activity is registered for its
        // content, lock and manuscript callbacks.
        presenter = new ReleaseManuscriptPresent(this);
        presenter.setContentView((GeneralManuscriptPresent.ContentCallback) this);
        presenter.setLockView((GeneralManuscriptPresent.ManuscriptLockCallback) this);
        presenter.setManuscriptView((GeneralManuscriptPresent.ManuscriptView) this);
        manuscriptDetailLoading.showLoading();
    }

    @Override
    public void onLockResult(ManuscriptLockEntity data) {
        LoadingDialog.hide(activity);
        // With a null reply, no message is shown and nothing is opened.
        if (data == null) {
            return;
        }
        // A status of 0 shows the server's message and opens nothing; any other status opens an
        // editor.
        if (data.getStatus() == 0) {
            ToastUtils.showToast(activity, data.getMsg());
        } else {
            Intent intent = new Intent();
            // Model 2 opens the gallery editor, 3 the audio editor and 4 the video editor. Every
            // other value, including unknown ones, opens the article editor.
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
                default:
                    intent.setClass(activity, ReleaseManuscriptCreateArticleActivity.class);
                    break;
            }
            // The editors receive the entity under the key "ManuscriptDetailEntity".
            intent.putExtra("ManuscriptDetailEntity", detailEntity);
            if (detailEntity != null) {
                detailEntity.setAuditFlow(auditFlowList);
            }
            startActivity(intent);
        }
    }
}
