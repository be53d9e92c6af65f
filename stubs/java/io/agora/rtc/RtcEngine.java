// Stands in for the Agora RTC SDK (io.agora.rtc.RtcEngine; the served SDK is a native engine that
// cannot load on this host, and there is no RTC cloud here): joins and leaves channels, renders
// nothing.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

/**
 * Joining a channel succeeds at once (the handler hears onJoinChannelSuccess on the main thread,
 * with the uid asked for, or a random one for 0); no other user ever joins, since there is no
 * cloud to meet them in. Renderer views are plain SurfaceViews that stay empty. The settings calls
 * are accepted and answer 0 (success); joinChannel answers -1 while already in a channel, and
 * leaveChannel -1 when in none.
 */
public class RtcEngine {

    private static final Random UIDS = new Random();

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public synchronized int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        if (channel != null) return -1;
        channel = channelName;
        final int joinedUid = uid != 0 ? uid : 1 + UIDS.nextInt(Integer.MAX_VALUE - 1);
        final long start = SystemClock.elapsedRealtime();
        mainHandler.post(() -> {
            if (handler != null) handler.onJoinChannelSuccess(channelName, joinedUid, (int) (SystemClock.elapsedRealtime() - start));
        });
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) return -1;
        channel = null;
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }
}
