// Stands in for the RongCloud call SDK (io.rong.calllib): the call client. A plain stand-in: there is
// no call service or media device here, so no call is ever in progress.
package io.rong.calllib;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    /** The call in progress: none, here. */
    public RongCallSession getCallSession() {
        return null;
    }

    /** Hangs up the call with this id; with no call in progress there is nothing to end. */
    public void hangUpCall(String callId) {
    }

    /** The video quality of calls to come: no call is made here, so there is nothing to apply it to. */
    public void setVideoProfile(RongCallCommon.CallVideoProfile profile) {
    }
}
