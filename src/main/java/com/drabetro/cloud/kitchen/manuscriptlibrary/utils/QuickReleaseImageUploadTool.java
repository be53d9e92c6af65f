/*
 * Uploads images to the reporter cloud through ReporterApi instead of FileUploader, reusing the
 * base class's list walk. Before each upload it needs an account and a target folder id, taken
 * from the cached field, then from saved preferences, then from a server request. The folder id is
 * stored on the item and the file is posted. Success updates the item, reports it and continues
 * with uploadNext, so the ordering and counter rules of ImageUploadTool still apply.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ImageEntity;
import com.drabetro.reporter.model.FileEntity;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.xutils.http.HttpHandler;

public class QuickReleaseImageUploadTool extends ImageUploadTool {

    /**
     * Cached for the lifetime of this instance, so only the first upload may need the preference
     * read or the server fetch.
     */
    private String folderId;
    private HttpHandler folderHandler;
    private HttpHandler uploadHandler;

    public QuickReleaseImageUploadTool(Context context) {
        super(context);
    }

    private void uploadToCloud(ImageEntity item) {
        // Client id falls back to an empty string when the account has no user info.
        String clientId = "";
        if (account != null && account.getUser_info() != null) {
            clientId = account.getUser_info().getCloud_id();
        }
        // account is non-null here, because uploadImage checks it before calling this.
        uploadHandler = ReporterApi.uploadFile(clientId, account.getRealsiteid(), folderId, currentFile.getPath(), "image", new ReporterApi.UploadCallback<FileEntity>() {

            @Override
            public void onFailure() {
                notifyCallback(false, assignPosition(item));
            }

            @Override
            public void onProgress(long current, long total, boolean isMobile, String fileName) {

            }

            @Override
            public void onSuccess(FileEntity entity) {
                if (entity != null) {
                    item.setUrl(entity.getUrl());
                    item.setSuccessed(true);
                    item.setPosition(currentIndex);
                    // Besides the URL, stores the server's file id on the item through setVid.
                    item.setVid(entity.getId());
                    notifyCallback(true, item);
                    uploadNext();
                }
            }
        });
    }

    @Override
    protected void uploadImage(final ImageEntity item) {
        if (contextRef.get() == null) {
            return;
        }
        // Unlike the base class, a missing account is reported as a failure for this item.
        if (account == null) {
            notifyCallback(false, assignPosition(item));
            return;
        }

        if (TextUtils.isEmpty(folderId)) {
            folderId = PrefsUtils.getString(contextRef.get(), "image_folderid");
        }

        if (!TextUtils.isEmpty(folderId)) {
            item.setFileUploadUnique(folderId);
            uploadToCloud(item);
            return;
        }

        folderHandler = ReporterApi.fetchFolderId(contextRef.get(), "", account.getRealsiteid(), new ReporterApi.UploadCallback<String>() {

            @Override
            public void onFailure() {
                notifyCallback(false, assignPosition(item));
            }

            @Override
            public void onProgress(long current, long total, boolean isMobile, String fileName) {

            }

            @Override
            public void onSuccess(String entity) {
                // An empty server reply falls back to the saved preference value, which may itself
                // be empty.
                folderId = TextUtils.isEmpty(entity) ? PrefsUtils.getString(contextRef.get(), "image_folderid") : entity;
                item.setFileUploadUnique(folderId);
                uploadToCloud(item);
            }
        });
    }

    /**
     * Hides the base getInstance; it creates a QuickReleaseImageUploadTool only if no shared
     * instance exists yet.
     */
    public static ImageUploadTool getInstance(Context context) {
        if (instance == null) {
            instance = new QuickReleaseImageUploadTool(context);
        }
        currentIndex = 0;
        account = AppUtils.getAccount(context);
        return instance;
    }

    @Override
    public void release() {
        // Cancels the folder lookup and the cloud upload before the base release cancels its
        // uploader and drops the shared instance.
        if (folderHandler != null) {
            folderHandler.cancel();
        }
        if (uploadHandler != null) {
            uploadHandler.cancel();
        }
        super.release();
    }
}
