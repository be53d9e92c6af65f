/*
 * Contract for an upload job that can be started and cancelled; ImageUploadTask implements it.
 */
package com.drabetro.cloud.kitchen.upload;

public abstract class UploadTask {

    public abstract void cancel();

    public abstract void start();
}
