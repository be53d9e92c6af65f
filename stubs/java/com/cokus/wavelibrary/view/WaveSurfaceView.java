// Stands in for the cokus wave library (com.cokus.wavelibrary.view.WaveSurfaceView; not served by any
// registry): the SurfaceView a recording's waveform is drawn on.
package com.cokus.wavelibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Draws the centre line when its surface is created and tells the OnSurfaceCallback; the wave
 * itself is drawn by whoever holds the view (audio.wave.drawing.helper.WaveHelper), through
 * getHolder().
 */
public class WaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /** Hears that the surface exists and can be drawn on. */
    public interface OnSurfaceCallback {
        void surfaceCreated(SurfaceHolder holder);
    }

    private OnSurfaceCallback onSurfaceCallback;

    public WaveSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnSurfaceCallback(OnSurfaceCallback onSurfaceCallback) {
        this.onSurfaceCallback = onSurfaceCallback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);
            int middle = getHeight() / 2;
            canvas.drawLine(0, middle, getWidth(), middle, paint);
            holder.unlockCanvasAndPost(canvas);
        }
        if (onSurfaceCallback != null) onSurfaceCallback.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
