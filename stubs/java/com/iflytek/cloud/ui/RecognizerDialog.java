// Stands in for iFlytek's speech SDK (com.iflytek.cloud.ui.RecognizerDialog; served by no registry):
// the dialog that listens and recognises speech. There is no speech service here.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

/**
 * With no recogniser, every recognition ends as one with no speech would: show() reports
 * onError with SpeechError.ERROR_NO_MATCH (on the main thread) and no text.
 */
public class RecognizerDialog {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        if (initListener != null) initListener.onInit(0);
    }

    /** Recognition settings (language, accent, ...); nothing here uses them. */
    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final RecognizerDialogListener target = listener;
        if (target == null) return;
        mainHandler.post(() -> target.onError(new SpeechError(SpeechError.ERROR_NO_MATCH, "no speech was recognised")));
    }
}
