package com.drabetro.ctmediacloud.base;

/**
 * A response whose envelope has state false. getThrowable().getMessage() is the server's message.
 */
public class CmsException extends RuntimeException {

    private final Throwable throwable;

    public CmsException(Throwable throwable) {
        super(throwable);
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
