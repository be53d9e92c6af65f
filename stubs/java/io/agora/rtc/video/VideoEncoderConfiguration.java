// Stands in for the Agora RTC SDK (io.agora.rtc.video.VideoEncoderConfiguration; the served SDK is a
// native engine that cannot load on this host): the size, frame rate and bitrate the local video is
// sent with.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {

    /** Lets the engine choose the bitrate for the size and frame rate. */
    public static final int STANDARD_BITRATE = 0;

    public final VideoDimensions dimensions;
    public final int frameRate;
    public final int bitrate;

    public VideoEncoderConfiguration(VideoDimensions dimensions, int frameRate, int bitrate) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }

    /** A video size in pixels. */
    public static class VideoDimensions {
        public final int width;
        public final int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
