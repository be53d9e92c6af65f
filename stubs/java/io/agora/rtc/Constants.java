// Stands in for the Agora RTC SDK (io.agora.rtc.Constants; the served SDK is a native engine that
// cannot load on this host): the engine's constants that the app uses.
package io.agora.rtc;

public class Constants {

    public static final int VIDEO_STREAM_HIGH = 0;
    public static final int VIDEO_STREAM_LOW = 1;

    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public static final int CLIENT_ROLE_BROADCASTER = 1;

    private Constants() {
    }
}
