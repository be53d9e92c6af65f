package com.drabetro.ctmediacloud.base;

/**
 * An upload's subscriber. onLoading gets the bytes sent so far and the total, on the main
 * thread, while the body is written; then onSuccess or onFailure as for BaseSubscriber.
 */
public abstract class UploadSubscriber<T> extends BaseSubscriber<T> {

    public abstract void onLoading(long current, long total);
}
