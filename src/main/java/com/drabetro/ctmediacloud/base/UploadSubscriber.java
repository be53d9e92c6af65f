package com.drabetro.ctmediacloud.base;

import rx.Subscriber;

/**
 * An upload's subscriber. onLoading gets the bytes sent so far and the total, on the main
 * thread, while the body is written; then onSuccess or onFailure as for BaseSubscriber.
 */
public abstract class UploadSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

    public abstract void onLoading(long current, long total);
}
