/*
 * Uploads one image file described by an OpenAPIBaseEntity and reports progress, success and
 * failure to an UploadSubscriber. start first needs a folder id: it takes the one in the field,
 * then the one in preferences under image_folderid, and otherwise fetches one for the entity's
 * site before uploading. uploadImage keeps the returned HttpHandler so that cancel can stop the
 * transfer; cancel does nothing before an upload has begun.
 */
package com.drabetro.cloud.kitchen.upload;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.reporter.model.FileEntity;
import com.drabetro.reporter.net.ReporterApi;
import com.cytero.librarys.utils.PrefsUtils;
import com.xutils.http.HttpHandler;

public class ImageUploadTask extends UploadTask {

    protected Context context;
    protected UploadSubscriber<FileEntity> subscriber;
    protected OpenAPIBaseEntity entity;
    protected HttpHandler httpHandler;

    public ImageUploadTask(Context context, UploadSubscriber subscriber, OpenAPIBaseEntity entity) {
        this.context = context;
        this.subscriber = subscriber;
        this.entity = entity;
    }

    @Override
    public void cancel() {
        if (httpHandler != null) {
            httpHandler.cancel();
        }
    }

    protected String folderId;

    @Override
    public void start() {
        // A folder id found earlier stays in the field and is reused on later starts.
        if (TextUtils.isEmpty(folderId)) {
            folderId = PrefsUtils.getString(context, "image_folderid");
        }
        if (!TextUtils.isEmpty(folderId)) {
            uploadImage();
        } else {
            // When no id is stored, one is requested for the entity's site; a failed request
            // reaches the subscriber as a bare Throwable.
            ReporterApi.fetchFolderId(context, "", entity.getSiteId(), new ReporterApi.UploadCallback<String>() {
                @Override
                public void onFailure() {
                    subscriber.onFailure(new Throwable());
                }

                @Override
                public void onProgress(long total, long current, boolean isUploading, String fileUrl) {

                }

                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        folderId = PrefsUtils.getString(context, "image_folderid");
                        uploadImage();
                    }
                }
            });
        }
    }

    protected void uploadImage() {
        httpHandler = ReporterApi.uploadFile(entity.getCustomId(), entity.getSiteId(), folderId, entity.getFilePath(), "image", new ReporterApi.UploadCallback<FileEntity>() {
            @Override
            public void onSuccess(FileEntity result) {
                if (result != null) {
                    subscriber.onSuccess(result);
                }
            }

            @Override
            public void onProgress(long total, long current, boolean isUploading, String fileUrl) {
                // The callback gives total before current, while the subscriber takes current
                // first.
                subscriber.onLoading(current, total);
            }

            @Override
            public void onFailure() {
                subscriber.onFailure(new Throwable());
            }
        });
    }
}
