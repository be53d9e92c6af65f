// Stands in for Alibaba's NLS speech SDK (com.alibaba.idst.util.NlsClient; a vendor download no
// registry serves): the client that makes transcription requests.
package com.alibaba.idst.util;

public class NlsClient {

    public SpeechTranscriber createTranscriberRequest(SpeechTranscriberCallback callback) {
        return new SpeechTranscriber(callback);
    }

    /** Nothing to free: the stand-in holds no connection. */
    public void release() {
    }
}
