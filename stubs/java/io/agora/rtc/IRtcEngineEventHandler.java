// Stands in for the Agora RTC SDK (io.agora.rtc.IRtcEngineEventHandler; the served SDK is a native
// engine that cannot load on this host): what the engine reports about a channel.
package io.agora.rtc;

/** Every callback does nothing unless overridden. */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /** reason: 0 the user left, 1 the user dropped. */
    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    /** delay in ms, bitrate in kbit/s, frames per second, of a remote user's video. */
    public void onRemoteVideoStat(int uid, int delay, int receivedBitrate, int receivedFrameRate) {
    }
}
