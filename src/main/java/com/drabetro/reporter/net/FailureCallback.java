package com.drabetro.reporter.net;

/**
 * Called with a message describing why an operation failed.
 */
public interface FailureCallback {
    void onFailure(String message);
}
