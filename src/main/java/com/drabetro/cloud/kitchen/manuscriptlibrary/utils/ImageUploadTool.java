/*
 * Uploads a list of images one at a time through FileUploader and reports each result to a
 * callback. Callers get the shared instance with getInstance, which resets the counter and reloads
 * the account, then set the images and the callback before calling uploadNext. Each successful
 * upload records the returned URL and calls uploadNext again, so the chain runs until every entry
 * is done and then reports success with a null item. A failure reports the item and stops the
 * chain.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ImageEntity;
import com.drabetro.cloud.kitchen.nickupload.FileUploader;
import com.drabetro.cloud.kitchen.nickupload.UploadFileEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.StringUtils2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class ImageUploadTool {
    protected File currentFile;
    protected FileUploader uploader;
    protected WeakReference<Context> contextRef;
    protected List<ImageEntity> images;
    private UploadCallback callback;
    /**
     * Static, so it is shared with subclasses; it counts uploads started since the last reset,
     * which makes it 1-based when assigned as a position.
     */
    protected static int currentIndex;
    /**
     * Shared with QuickReleaseImageUploadTool, so whichever getInstance runs while this is null
     * decides the class of the instance both return, until release clears it.
     */
    protected static ImageUploadTool instance;
    protected static AccountEntity account;
    protected boolean forceNew;

    public ImageUploadTool(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public ImageUploadTool setForceNew(boolean forceNew) {
        this.forceNew = forceNew;
        return instance;
    }

    /**
     * Uploads the first image that still needs uploading; reports overall success when none is left.
     */
    public void uploadNext() {
        // Entries with an empty URL or already marked successful are skipped without counting. For
        // example, with [empty, local B, done C], B gets index 1; after B succeeds, the next pass
        // skips all three and reports success with null.
        for (int i = 0; i < images.size(); i++) {
            ImageEntity item = images.get(i);
            if (StringUtils2.isEmpty(item.getUrl()) || item.isSuccessed()) {
                continue;
            }
            currentIndex++;
            currentFile = new File(item.getUrl());
            // A missing local file reports failure for that item and ends the chain.
            if (!currentFile.exists()) {
                notifyCallback(false, assignPosition(item));
                return;
            }
            uploadImage(item);
            return;
        }
        notifyCallback(true, null);
    }

    public static ImageUploadTool getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUploadTool(context);
        }
        currentIndex = 0;
        account = AppUtils.getAccount(context);
        return instance;
    }

    public ImageUploadTool setImages(List<ImageEntity> images) {
        currentIndex = 0;
        this.images = images;
        return instance;
    }


    protected void uploadImage(final ImageEntity item) {
        // With the context collected it returns without any callback, so the caller hears nothing
        // for this item.
        if (contextRef.get() == null) {
            return;
        }
        String folderId = null;
        if (account != null) {
            folderId = account.getAttachment_folder();
        }
        UploadFileEntity fileEntity = new UploadFileEntity();
        fileEntity.setFilePath(currentFile.getAbsolutePath());
        // An empty folder id becomes parent 0; otherwise the account's folder id is parsed as an
        // integer.
        fileEntity.setParentId(TextUtils.isEmpty(folderId) ? 0 : Integer.parseInt(folderId));
        uploader = new FileUploader(contextRef.get(), fileEntity, new com.drabetro.cloud.kitchen.nickupload.UploadCallback() {
            @Override
            public void onProgress(String key, double percent) {

            }

            @Override
            public void onSuccess(String key, final String response) {
                try {
                    UploadResultEntity resultEntity = JsonUtils.parseObject(response, UploadResultEntity.class);
                    // Replacing the URL with the remote one and setting the flag is what makes the
                    // next uploadNext pass skip this item.
                    item.setUrl(resultEntity.getUrl());
                    item.setSuccessed(true);
                    item.setPosition(currentIndex);
                    notifyCallback(true, item);
                    uploadNext();
                } catch (Exception e) {
                    notifyCallback(false, assignPosition(item));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String key, String error) {
                notifyCallback(false, assignPosition(item));
            }
        });
        uploader.start();
    }


    public ImageUploadTool setCallback(UploadCallback callback) {
        this.callback = callback;
        return this;
    }

    protected void notifyCallback(boolean success, ImageEntity item) {
        if (callback != null) {
            callback.onUploadResult(forceNew, success, item);
        }
    }

    protected ImageEntity assignPosition(ImageEntity item) {
        item.setPosition(currentIndex);
        return item;
    }

    /**
     * Cancels any running upload and drops the shared instance, so the next getInstance builds a
     * fresh one.
     */
    public void release() {
        if (uploader != null) {
            uploader.cancel();
            uploader = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    public interface UploadCallback {
        void onUploadResult(boolean forceNew, boolean result, ImageEntity item);
    }

}
