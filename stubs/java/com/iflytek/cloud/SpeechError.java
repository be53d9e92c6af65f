// Stands in for iFlytek's speech SDK (com.iflytek.cloud.SpeechError; served by no registry): why a
// recognition ended without a result.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    /** Nothing was recognised (no speech heard). */
    public static final int ERROR_NO_MATCH = 10118;

    public SpeechError(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
    }
}
