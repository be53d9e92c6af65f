package com.drabetro.ctmediacloud.base;

import android.content.Context;

import com.drabetro.ctmediacloud.util.FastJsonTools;

import java.util.List;

import retrofit2.HttpException;
import rx.Subscriber;
import ynurl.com.testrong.R;

/**
 * Subscriber for a list request. A failure reaches onFailure as text: the server's message for a
 * refused state, the error body's message (or the status text) for an HTTP error, and a generic
 * "request failed" otherwise.
 */
public abstract class CmsListSubscriber<T> extends Subscriber<List<T>> {

    private final Context context;

    public CmsListSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(List<T> list) {
        onSuccess(list);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof CmsException) {
            onFailure(((CmsException) e).getThrowable().getMessage());
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            BaseError error = null;
            try {
                error = FastJsonTools.createJsonBean(httpException.response().errorBody().string(), BaseError.class);
            } catch (Exception ignored) {
                // An unreadable body falls back to the status text.
            }
            onFailure(error != null && error.getMessage() != null ? error.getMessage() : httpException.message());
        } else {
            onFailure(context.getString(R.string.requestfail));
        }
    }

    public abstract void onSuccess(List<T> list);

    public abstract void onFailure(String msg);
}
