// Stands in for the Agora RTC SDK (io.agora.rtc.video.VideoCanvas; the served SDK is a native engine
// that cannot load on this host): where one user's video is drawn.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {

    /** Fills the view, cutting off what sticks out. */
    public static final int RENDER_MODE_HIDDEN = 1;
    /** Shows the whole picture inside the view. */
    public static final int RENDER_MODE_FIT = 2;

    public final View view;
    public final int renderMode;
    public final int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
