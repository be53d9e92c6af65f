/*
 * Runs one upload task for a single file. start() checks the shared service setting, creates
 * either a QiniuUploader or a QCloudUploader with the file and callback, and starts it; cancel()
 * stops that task and drops it.
 */
package com.drabetro.cloud.kitchen.nickupload;

import android.content.Context;

import com.drabetro.cloud.kitchen.CloudServiceConfig;
import com.drabetro.cloud.kitchen.upload.UploadTask;

import java.lang.ref.WeakReference;

public class FileUploader {

    private Context context;
    private UploadFileEntity file;
    private UploadTask uploadJob;
    /**
     * Also held strongly by this uploader, so get() returns the callback passed to the
     * constructor.
     */
    private WeakReference<UploadCallback> callback;
    private final UploadCallback strongCallback;
    public FileUploader(Context context, UploadFileEntity file, UploadCallback callback) {
        this.context = context;
        this.file = file;
        this.strongCallback = callback;
        this.callback = new WeakReference<>(callback);
    }

    /**
     * Does nothing if start() was never called or the task was already cancelled. Afterwards
     * start() can build and run a new task.
     */
    public void cancel() {
        if(uploadJob != null) {
            uploadJob.cancel();
            uploadJob = null;
        }
    }

    public void start() {
        if(CloudUploadConfig.getInstance().getServiceConfig() == CloudServiceConfig.QI_NIU_CLOUD) {
            uploadJob = new QiniuUploader(context, file, callback.get());
        }else {
            uploadJob = new QCloudUploader(context, file, callback.get());
        }
        uploadJob.start();
    }
}
