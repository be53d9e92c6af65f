// Stands in for Alibaba's NLS speech SDK (com.alibaba.idst.util.SpeechTranscriberCallback; a vendor
// download no registry serves): what a live transcription reports. Each message is the service's
// JSON text (header with name, message_id, task_id, status; payload with the sentence).
package com.alibaba.idst.util;

public interface SpeechTranscriberCallback {

    void onTaskFailed(String msg, int code);

    void onChannelClosed(String msg, int code);

    void onTranscriptionStarted(String msg, int code);

    void onTranscriptionResultChanged(String msg, int code);

    void onTranscriptionCompleted(String msg, int code);

    void onSentenceBegin(String msg, int code);

    void onSentenceEnd(String msg, int code);
}
