package com.drabetro.ctmediacloud;

import rx.Subscription;

/**
 * The handle a request method returns. Cancelling unsubscribes, which stops the HTTP call if it
 * is still running and keeps any later result from reaching the subscriber.
 */
public class OpenCmsClient {

    private final Subscription subscription;

    public OpenCmsClient(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * Safe to call more than once, and after the request has finished.
     */
    public void cancelRequests() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
