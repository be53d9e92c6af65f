/*
 * Reports whether fetchToken received and stored a token with a non-empty id.
 */
package com.drabetro.cloud.kitchen.recordingpen.utils;

public interface NlsTokenCallback {
    void onResult(boolean success);
}
