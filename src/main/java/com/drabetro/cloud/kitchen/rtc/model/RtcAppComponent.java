package com.drabetro.cloud.kitchen.rtc.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * The app's one RTC engine with its session and event repository, kept by ReporterApplication.
 * The engine exists once init has run with the RTC app id that rtc/init answers; before that
 * getRtcEngine() is null and preview / leaveChannel do nothing.
 */
public class RtcAppComponent {

    /** Frames per second the local video is sent with. */
    private static final int FRAME_RATE = 15;

    private final Context context;
    private final RtcSession rtcSession = new RtcSession();
    private final RtcRepository rtcRepository = new RtcRepository();
    private RtcEngine rtcEngine;
    private String appId;

    public RtcAppComponent(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the engine for this app id, as a live-broadcast engine with video on. Called again
     * with the same id it keeps the engine; a new id leaves the current room and makes a new one.
     */
    public synchronized void init(String appId) {
        if (rtcEngine != null && TextUtils.equals(this.appId, appId)) {
            return;
        }
        if (rtcEngine != null) {
            leaveChannel(rtcSession.channel);
        }
        this.appId = appId;
        rtcEngine = RtcEngine.create(context, appId, rtcRepository);
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine.enableVideo();
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public RtcSession getRtcSession() {
        return rtcSession;
    }

    public RtcRepository getRtcRepository() {
        return rtcRepository;
    }

    /** Sets our role in the room (Constants.CLIENT_ROLE_*) and the size our video is sent at. */
    public void configEngine(int clientRole, VideoEncoderConfiguration.VideoDimensions dimensions) {
        rtcEngine.setClientRole(clientRole);
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(dimensions, FRAME_RATE,
                VideoEncoderConfiguration.STANDARD_BITRATE));
    }

    /** start true shows our camera on view (as uid); false stops the preview (view unused). */
    public void preview(boolean start, SurfaceView view, int uid) {
        if (rtcEngine == null) {
            return;
        }
        if (start) {
            rtcEngine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            rtcEngine.startPreview();
        } else {
            rtcEngine.stopPreview();
        }
    }

    /** Joins the room with the token rtc/init gave; the session keeps the room's name. */
    public void joinChannel(String token, String channel, int uid) {
        if (rtcEngine.joinChannel(token, channel, null, uid) == 0) {
            rtcSession.channel = channel;
        }
    }

    /** Leaves the room if it is the one joined; any other name (or null) leaves nothing. */
    public void leaveChannel(String channel) {
        if (rtcEngine == null || channel == null || !channel.equals(rtcSession.channel)) {
            return;
        }
        rtcEngine.leaveChannel();
        rtcSession.channel = null;
    }
}
