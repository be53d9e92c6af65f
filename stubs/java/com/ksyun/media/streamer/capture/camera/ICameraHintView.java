// Stands in for KSYun's live streamer SDK (com.ksyun.media.streamer.capture.camera.ICameraHintView;
// served by no registry): a view that shows touch focus and zoom.
package com.ksyun.media.streamer.capture.camera;

import android.graphics.Rect;

public interface ICameraHintView {

    void setFocused(boolean isFocused);

    void startFocus(Rect focusRect);

    void updateZoomRatio(float ratio);
}
