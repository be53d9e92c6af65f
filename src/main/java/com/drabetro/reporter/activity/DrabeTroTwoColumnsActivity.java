/*
 * Reads the stored account in initData. In loadContent it requests the site's categories with that
 * account's real site id and cloud id. Only a successful response body is used, and only for
 * logging; errors are ignored and no views are set up.
 */
package com.drabetro.reporter.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.utils.AppUtils;

import ynurl.com.testrong.R;

public class DrabeTroTwoColumnsActivity extends BaseActivity {
    private AccountEntity account;

    /**
     * Nothing is requested when no account is stored; the cloud id falls back to an empty string when its user info is missing.
     */
    private void fetchSiteInfo() {
        if (account == null) {
            return;
        }
        String cloudId = "";
        if (account != null && account.getUser_info() != null) {
            cloudId = account.getUser_info().getCloud_id();
        }
        // The callback logs the body on success and does nothing on error.
        ReporterApi.getCategories(account.getRealsiteid(), cloudId, new ReporterApi.CategoryCallback<String>() {
            @Override
            public void onSuccess(String body) {
                Log.i("colunms  ", body);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        // fetchSiteInfo depends on this field; when it is null, no request is made.
        account = AppUtils.getAccount(this);
    }

    @Override
    protected void loadContent() {
        fetchSiteInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_twocolumns;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {

    }
}
