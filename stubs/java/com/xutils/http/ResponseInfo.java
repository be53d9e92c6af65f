// Stands in for xUtils 2's ResponseInfo (renamed com.xutils.http in this app): not served by any
// registry. Written from the app's callers.
package com.xutils.http;

/** A successful answer; result is the body text. */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
