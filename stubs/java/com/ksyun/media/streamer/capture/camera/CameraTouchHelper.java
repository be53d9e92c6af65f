// Stands in for KSYun's live streamer SDK (com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
// served by no registry): turns touches on the preview into camera focus and zoom.
package com.ksyun.media.streamer.capture.camera;

import android.view.MotionEvent;
import android.view.View;

import com.ksyun.media.streamer.capture.CameraCapture;

/** There is no camera here, so a touch has nothing to focus or zoom, and is not consumed. */
public class CameraTouchHelper implements View.OnTouchListener {

    public void setCameraCapture(CameraCapture cameraCapture) {
    }

    public void setCameraHintView(ICameraHintView hintView) {
    }

    public void setEnableZoom(boolean enable) {
    }

    public void setEnableTouchFocus(boolean enable) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
