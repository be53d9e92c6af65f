/*
 * Subscriber that reports HTTP 405 and 406 as the failure message "405", without the toasts
 * CmsSubscriber would show, and leaves every other code to the base handling.
 */
package com.drabetro.cloud.kitchen.utils;

import android.content.Context;

import retrofit2.HttpException;

public abstract class CmsDetailSubscriber<T> extends CmsSubscriber<T> {

    public CmsDetailSubscriber(Context context) {
        super(context);
    }

    @Override
    public boolean handleHttpError(HttpException e) {
        if (e.code() == 405 || e.code() == 406) {
            onFailure("405");
            return true;
        }
        return super.handleHttpError(e);
    }
}
