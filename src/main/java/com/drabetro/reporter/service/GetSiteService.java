/*
 * Started service that reads the stored account each time it is started. On a background thread it
 * then issues a folder request and a category request for the account's site through ReporterApi.
 * Only the category result is kept, saved as a string preference under "category". The folder
 * result, its progress and all errors are ignored, and onBind returns null, so nothing binds to
 * it.
 */
package com.drabetro.reporter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.FileEntity;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.PrefsUtils;

public class GetSiteService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The account is read on the calling thread and captured by the worker, and both load
        // methods dereference it, so it must be non-null.
        AccountEntity account = AppUtils.getAccount(GetSiteService.this);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadFiles(account);
                loadCategories(account);
            }
        });
        thread.start();
    }

    /**
     * 获取站点类别并保存到 "category"
     */
    private void loadCategories(AccountEntity account) {
        // The cloud id stays empty when the account or its user info is missing.
        String cloudId = "";
        if (account != null && account.getUser_info() != null) {
            cloudId = account.getUser_info().getCloud_id();
        }
        ReporterApi.getCategories(account.getRealsiteid(), cloudId, new ReporterApi.CategoryCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The raw response string is stored unparsed, so readers of "category" must parse
                // it themselves.
                PrefsUtils.putValue(GetSiteService.this, "category", data);

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 请求站点文件数据
     */
    private void loadFiles(AccountEntity account) {
        ReporterApi.fetchFolderId(GetSiteService.this, "", account.getRealsiteid(), new ReporterApi.UploadCallback<FileEntity>() {
            @Override
            public void onProgress(long progress, long max, boolean done, String path) {

            }

            @Override
            public void onSuccess(FileEntity data) {

            }


            @Override
            public void onFailure() {

            }
        });

    }
}
