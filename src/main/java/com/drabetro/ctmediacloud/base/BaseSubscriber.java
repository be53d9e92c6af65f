package com.drabetro.ctmediacloud.base;

import rx.Subscriber;

/**
 * A request's subscriber: the parsed result goes to onSuccess, any error (network, HTTP status,
 * parse, or a refused state as CmsException) to onFailure. Both run on the main thread.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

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

    public abstract void onFailure(Throwable throwable);
}
