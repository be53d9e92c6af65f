// Stands in for Alibaba's NLS speech SDK (com.alibaba.idst.util.SpeechTranscriber; a vendor download
// no registry serves): one live transcription. There is no speech service here.
package com.alibaba.idst.util;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * There is no recogniser, so a transcription recognises nothing: start() opens the session
 * (onTranscriptionStarted), sendAudio takes the audio, and stop() ends it with
 * onTranscriptionCompleted carrying an empty result, then onChannelClosed. Without a token start()
 * fails (onTaskFailed, -1), as the service would refuse it. The callbacks come on the main thread.
 */
public class SpeechTranscriber {

    private static final int STATUS_OK = 20000000;

    private final SpeechTranscriberCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String token;
    private String taskId;
    private boolean started;

    SpeechTranscriber(SpeechTranscriberCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppkey(String appkey) {
    }

    public void enableIntermediateResult(boolean enable) {
    }

    public void enablePunctuationPrediction(boolean enable) {
    }

    /** 0 once the session is open, -1 when it cannot be (no token). */
    public synchronized int start() {
        if (token == null || token.isEmpty()) {
            report(false, "TaskFailed", -1);
            return -1;
        }
        taskId = UUID.randomUUID().toString().replace("-", "");
        started = true;
        report(true, "TranscriptionStarted", 0);
        return 0;
    }

    /** The audio is taken and not recognised; -1 when no session is open. */
    public synchronized int sendAudio(byte[] data, int length) {
        return started ? length : -1;
    }

    public synchronized int stop() {
        if (!started) return 0;
        started = false;
        report(true, "TranscriptionCompleted", 0);
        report(true, "ChannelClosed", 0);
        return 0;
    }

    private void report(boolean ok, final String name, final int code) {
        final String message = "{\"header\":{\"name\":\"" + name + "\",\"status\":" + (ok ? STATUS_OK : 40000000)
                + ",\"message_id\":\"" + UUID.randomUUID().toString().replace("-", "") + "\",\"task_id\":\""
                + (taskId == null ? "" : taskId) + "\"},\"payload\":{\"index\":0,\"result\":\"\"}}";
        mainHandler.post(() -> {
            switch (name) {
                case "TranscriptionStarted":
                    callback.onTranscriptionStarted(message, code);
                    break;
                case "TranscriptionCompleted":
                    callback.onTranscriptionCompleted(message, code);
                    break;
                case "ChannelClosed":
                    callback.onChannelClosed(message, code);
                    break;
                default:
                    callback.onTaskFailed(message, code);
                    break;
            }
        });
    }
}
