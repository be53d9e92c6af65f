// Stands in for xUtils 2's RequestCallBack (renamed com.xutils.http in this app): not served by
// any registry. Written from the app's callers.
package com.xutils.http.callback;

import com.xutils.exception.HttpException;
import com.xutils.http.ResponseInfo;

/**
 * What RequestSender reports, always on the main thread and never after the handler is cancelled:
 * onLoading while a request body is sent, then onSuccess for a 2xx answer or onFailure.
 */
public abstract class RequestCallBack<T> {

    /** total and current are byte counts of the request body; isUploading is true for them. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** msg is the HTTP status text, or the I/O error's message when there was no answer. */
    public abstract void onFailure(HttpException error, String msg);
}
