// Stands in for the RongCloud call SDK (io.rong.calllib): a call in progress.
package io.rong.calllib;

public class RongCallSession {
    private final String callId;

    RongCallSession(String callId) {
        this.callId = callId;
    }

    public String getCallId() {
        return callId;
    }
}
