// Stands in for KSYun's live streamer SDK (com.ksyun.media.streamer.util.gles.GLRender; served by no
// registry): the GL context the preview and filters render with. Nothing renders here.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
