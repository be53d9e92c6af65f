package com.drabetro.cloud.kitchen.rtc.model;

/**
 * What an RTC screen hears about its room, through RtcRepository. The calls come on the engine's
 * thread.
 */
public interface RtcEventListener {

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    /** reason: 0 the user left, 1 the user dropped. */
    void onUserLeft(int uid, int reason);

    /** A remote user's video: delay in ms, bitrate in kbit/s, frames per second. */
    void onRemoteStats(int uid, int delay, int receivedBitrate, int receivedFrameRate);

    /** on: the user sends audio (false when the user muted it). */
    void onRemoteAudioChanged(int uid, boolean on);

    /** on: the user sends video (false when the user muted it). */
    void onRemoteVideoChanged(int uid, boolean on);
}
