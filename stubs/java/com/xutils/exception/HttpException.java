// Stands in for xUtils 2's HttpException (renamed com.xutils in this app): not served by any
// registry. Written from the app's callers.
package com.xutils.exception;

/**
 * A request that failed: no answer (the cause is the I/O error) or an HTTP status other than 2xx.
 */
public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
