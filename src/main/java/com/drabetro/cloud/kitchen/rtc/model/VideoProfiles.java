package com.drabetro.cloud.kitchen.rtc.model;

import io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions;

/**
 * The video sizes a room can send, smallest first (4:3 and 16:9). LiveRoom17Activity sends index
 * 5, 640x480.
 */
public class VideoProfiles {

    public static final VideoDimensions[] VIDEO_DIMENSIONS = {
            new VideoDimensions(160, 120),
            new VideoDimensions(320, 180),
            new VideoDimensions(320, 240),
            new VideoDimensions(480, 360),
            new VideoDimensions(640, 360),
            new VideoDimensions(640, 480),
            new VideoDimensions(960, 540),
            new VideoDimensions(1280, 720),
    };

    private VideoProfiles() {
    }
}
