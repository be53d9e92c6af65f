// Stands in for iFlytek's speech SDK (com.iflytek.cloud.ui.RecognizerDialogListener; served by no
// registry): hears the recognition dialog's results.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
