/*
 * Draws short-lived camera overlays: a focus rectangle and a centered zoom label such as "2.0x".
 * The capture code calls startFocus with the area being focused, then setFocused with the result,
 * and updateZoomRatio while zooming. Each of these sets a show flag, schedules a hide task on a
 * Handler and invalidates the view. onDraw paints whatever flags are currently on.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ksyun.media.streamer.capture.camera.ICameraHintView;

import java.util.Locale;

/**
 * 拍摄相机的对焦和变焦的手势图标显示
 */

public class CameraHintView extends View implements ICameraHintView {
    private Paint focusPaint;
    private Paint textPaint;
    /**
     * Created in initPaints with no Looper argument, so the view must be constructed on a thread
     * with a Looper, normally the UI thread; the hide tasks run there too.
     */
    private Handler handler;

    private boolean showFocus;
    private boolean showZoom;
    private float zoomRatio;
    private Rect focusRect;

    private Runnable hideFocusTask;
    private Runnable hideZoomTask;


    public CameraHintView(Context context) {
        super(context);
        initPaints();
    }

    public CameraHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (showFocus) {
            // The stroke width is reset to 3px on every draw, replacing the 1dp set in initPaints.
            focusPaint.setStrokeWidth(3);
            focusPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(focusRect.left, focusRect.top, focusRect.right, focusRect.bottom, focusPaint);
        }
        if (showZoom) {
            // Example: a ratio of 2.0 gives "2.0x"; the default locale decides the decimal
            // separator.
            String ratio = String.format(Locale.getDefault(), "%.1f", zoomRatio) + "x";
            // y value is the text baseline
            int x = (int) (0.5f * getWidth());
            int y = (int) dpToPx(48);
            // textPaint is center-aligned, so x marks the middle of the label, whose baseline sits
            // 48dp down.
            canvas.drawText(ratio, x, y, textPaint);
        }
    }

    @Override
    public void setFocused(boolean isFocused) {
        showFocus = true;
        // ARGB green for success and red for failure, both at alpha 0xEE; the result stays visible
        // for 400ms.
        focusPaint.setColor(isFocused ? 0xEE00FF00 : 0xEEFF0000);
        // Removing the pending hide first restarts the timer, so an earlier timer cannot cut this
        // display short.
        handler.removeCallbacks(hideFocusTask);
        handler.postDelayed(hideFocusTask, 400);
        invalidate();
    }

    @Override
    public void startFocus(Rect focusRect) {
        showFocus = true;
        this.focusRect = focusRect;
        focusPaint.setColor(0xEED7D7D7);
        handler.removeCallbacks(hideFocusTask);
        // A grey rectangle shows while focusing; if no result arrives, it is hidden after 3
        // seconds.
        handler.postDelayed(hideFocusTask, 3000);
        invalidate();
    }

    @Override
    public void updateZoomRatio(float ratio) {
        showZoom = true;
        zoomRatio = ratio;
        handler.removeCallbacks(hideZoomTask);
        // A hide is scheduled only when zoom returns to exactly 1, one second later; at any other
        // ratio the label stays until a later call.
        if (ratio == 1)
            handler.postDelayed(hideZoomTask, 1000);
        invalidate();
    }

    private void initPaints() {
        handler = new Handler();
        hideFocusTask = new Runnable() {
            @Override
            public void run() {
                showFocus = false;
                invalidate();
            }
        };
        hideZoomTask = new Runnable() {
            @Override
            public void run() {
                showZoom = false;
                invalidate();
            }
        };

        focusPaint = new Paint();
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(dpToPx(1.0f));

        textPaint = new Paint();
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(1);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(16));
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
    }

    /**
     * Converts dp to pixels for this display; for example, 16dp on a density-3 screen gives 48px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
