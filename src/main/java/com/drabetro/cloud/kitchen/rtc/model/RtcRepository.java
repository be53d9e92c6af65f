/*
 * Receives the RTC engine's callbacks and forwards each one to every registered RtcEventListener,
 * renaming some and turning mute flags into on flags. Listeners are called in the order they were
 * added.
 */
package com.drabetro.cloud.kitchen.rtc.model;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine's event handler: hands each room event on to every listener registered, so the
 * screens that come and go can share the one engine.
 */
public class RtcRepository extends IRtcEngineEventHandler {

    /**
     * Each loop walks a snapshot, so a listener may add or remove listeners during a callback
     * without a ConcurrentModificationException. Such a change applies from the next event.
     */
    private final CopyOnWriteArrayList<RtcEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(RtcEventListener listener) {
        // Adding a listener that is already present (by equals) does nothing, so it still hears
        // each event once.
        listeners.addIfAbsent(listener);
    }

    public void removeEventListener(RtcEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // An exception thrown by one listener ends the loop, and the listeners after it miss that
        // event.
        for (RtcEventListener listener : listeners) {
            listener.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (RtcEventListener listener : listeners) {
            listener.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (RtcEventListener listener : listeners) {
            listener.onUserLeft(uid, reason);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        for (RtcEventListener listener : listeners) {
            // muted true becomes on false. For example, a user muting audio reaches listeners as
            // onRemoteAudioChanged(uid, false).
            listener.onRemoteAudioChanged(uid, !muted);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        for (RtcEventListener listener : listeners) {
            listener.onRemoteVideoChanged(uid, !muted);
        }
    }

    @Override
    public void onRemoteVideoStat(int uid, int delay, int receivedBitrate, int receivedFrameRate) {
        for (RtcEventListener listener : listeners) {
            listener.onRemoteStats(uid, delay, receivedBitrate, receivedFrameRate);
        }
    }
}
