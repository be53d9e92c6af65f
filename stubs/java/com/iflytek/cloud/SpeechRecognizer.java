// Stands in for iFlytek's speech SDK (com.iflytek.cloud.SpeechRecognizer; served by no registry):
// the recogniser behind the recognition dialog. There is no speech service here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    private static SpeechRecognizer recognizer;

    private SpeechRecognizer() {
    }

    /** The shared recogniser; the listener (may be null) hears that it is ready. */
    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (recognizer == null) recognizer = new SpeechRecognizer();
        if (listener != null) listener.onInit(0);
        return recognizer;
    }
}
