// Stands in for the RongCloud call kit (io.rong.callkit): the video call plugin (a plain stand-in, see CallPlugin).
package io.rong.callkit;

public class VideoPlugin extends CallPlugin {
    public VideoPlugin() {
        super("Video call");
    }
}
