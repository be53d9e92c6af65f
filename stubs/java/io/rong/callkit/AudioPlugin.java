// Stands in for the RongCloud call kit (io.rong.callkit): the voice call plugin (a plain stand-in, see CallPlugin).
package io.rong.callkit;

public class AudioPlugin extends CallPlugin {
    public AudioPlugin() {
        super("Voice call");
    }
}
