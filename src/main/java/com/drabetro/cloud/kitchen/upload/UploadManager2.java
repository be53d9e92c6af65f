/*
 * Owns the upload for one entity and subscriber. start creates an ImageUploadTask on the first
 * call and restarts that same task on later calls; cancel forwards to the task and does nothing
 * before start.
 */
package com.drabetro.cloud.kitchen.upload;

import android.content.Context;

import com.drabetro.ctmediacloud.base.UploadSubscriber;

public class UploadManager2 {

    protected OpenAPIBaseEntity entity;
    protected Context context;
    protected UploadSubscriber subscriber;

    protected UploadTask task;

    public UploadManager2(Context context, OpenAPIBaseEntity entity, UploadSubscriber subscriber) {
        this.subscriber = subscriber;
        this.context = context;
        this.entity = entity;
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
        }
    }

    public void start() {
        if (task == null) {
            task = new ImageUploadTask(context, subscriber, entity);
        }
        task.start();
    }
}
