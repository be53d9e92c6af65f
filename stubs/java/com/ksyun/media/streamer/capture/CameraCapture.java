// Stands in for KSYun's live streamer SDK (com.ksyun.media.streamer.capture.CameraCapture; served by
// no registry): the camera the streamer captures from. There is no camera here.
package com.ksyun.media.streamer.capture;

public class CameraCapture {

    /** No camera is open, so there is no torch. */
    public boolean isTorchSupported() {
        return false;
    }
}
