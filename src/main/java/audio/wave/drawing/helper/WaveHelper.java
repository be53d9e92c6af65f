package audio.wave.drawing.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

import com.cokus.wavelibrary.view.WaveSurfaceView;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Draws the recording as a moving waveform on a WaveSurfaceView: one bar per recorded buffer, the
 * newest on the right, in a strip width pixels wide centred in the view, bars reaching up to
 * height pixels above and below the middle line. addData is called from the recording thread
 * and draws at once; the other calls come from the screen.
 */
public class WaveHelper {

    /** Pixels from one bar to the next. */
    private static final int BAR_STEP = 3;
    private static final float BAR_WIDTH = 2f;

    /** Width in pixels of the strip the wave is drawn in. */
    public int width;
    /** Pixels from the middle line to the top of a full-scale bar. */
    public int height;

    private final Object lock = new Object();
    /** Peaks of the recent buffers, 0 to 1, oldest first; as many as fit in width. */
    private final ArrayDeque<Float> peaks = new ArrayDeque<>();
    /** For each peak, whether a mark was set there. */
    private final ArrayDeque<Boolean> marks = new ArrayDeque<>();
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    private WaveSurfaceView waveView;
    private boolean paused;
    private boolean finished;

    public WaveHelper() {
        wavePaint.setColor(Color.rgb(0x45, 0xa1, 0xff));
        wavePaint.setStrokeWidth(BAR_WIDTH);
        markPaint.setColor(Color.rgb(0xff, 0x70, 0x62));
        markPaint.setStrokeWidth(BAR_WIDTH);
        linePaint.setColor(Color.rgb(0xd8, 0xd8, 0xd8));
        linePaint.setStrokeWidth(1f);
    }

    public void setWaveView(WaveSurfaceView waveView) {
        synchronized (lock) {
            this.waveView = waveView;
        }
    }

    /**
     * Takes one buffer of 16-bit little-endian mono PCM, adds a bar for its loudest sample and
     * redraws. Buffers that arrive while paused or finished are not shown.
     */
    public void addData(byte[] pcm) {
        if (pcm == null || pcm.length < 2) {
            return;
        }
        int peak = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            peak = Math.max(peak, Math.abs(sample));
        }
        synchronized (lock) {
            if (paused || finished) {
                return;
            }
            peaks.addLast(Math.min(1f, peak / 32768f));
            marks.addLast(false);
            int capacity = Math.max(1, width / BAR_STEP);
            while (peaks.size() > capacity) {
                peaks.removeFirst();
                marks.removeFirst();
            }
            draw();
        }
    }

    /** Recording paused: the wave stands still. */
    public void pause() {
        synchronized (lock) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (lock) {
            paused = false;
        }
    }

    /** Sets a stop mark on the newest bar (the screen's tag button), drawn across the strip. */
    public void stop() {
        synchronized (lock) {
            if (!marks.isEmpty()) {
                marks.removeLast();
                marks.addLast(true);
                draw();
            }
        }
    }

    /** Recording goes on after finish or pause: new buffers are shown again. */
    public void restart() {
        synchronized (lock) {
            paused = false;
            finished = false;
        }
    }

    /** Recording finished: the last wave stays on screen, later buffers are not shown. */
    public void finish() {
        synchronized (lock) {
            finished = true;
            draw();
        }
    }

    /**
     * Ends the drawing in progress by painting the wave recorded so far once; used when the
     * surface has just been created. Drawing goes on with the next buffer.
     */
    public void stopDrawing() {
        synchronized (lock) {
            draw();
        }
    }

    /** Called with lock held. Does nothing until the view has a surface. */
    private void draw() {
        if (waveView == null) {
            return;
        }
        SurfaceHolder holder = waveView.getHolder();
        Canvas canvas;
        try {
            canvas = holder.lockCanvas();
        } catch (RuntimeException surfaceGone) {
            return;
        }
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            float middle = canvas.getHeight() / 2f;
            float left = (canvas.getWidth() - width) / 2f;
            canvas.drawLine(left, middle, left + width, middle, linePaint);
            // The newest bar sits at the right end of the strip.
            float x = left + width - BAR_STEP * (peaks.size() - 1) - BAR_WIDTH;
            Iterator<Boolean> markIt = marks.iterator();
            for (Float peak : peaks) {
                if (markIt.next()) {
                    canvas.drawLine(x, middle - height, x, middle + height, markPaint);
                } else {
                    float bar = Math.max(1f, peak * height);
                    canvas.drawLine(x, middle - bar, x, middle + bar, wavePaint);
                }
                x += BAR_STEP;
            }
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
