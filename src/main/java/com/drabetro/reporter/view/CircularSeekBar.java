/*
 * Draws an arc-shaped seek bar whose track runs from startAngle to endAngle, with a progress arc
 * and a pointer dot that show progress as a fraction of max. The constructors read styled
 * attributes and density-scaled sizes once, and initPaints then builds every Paint from those
 * fields. onMeasure computes the arc radii and calls recalculate, which rebuilds angles, bounds,
 * paths and the pointer position in a fixed order. onDraw only paints those cached paths around
 * the view's center. Setters that change progress or max rerun recalculate, while color setters
 * only recolor a Paint and redraw.
 */
package com.drabetro.reporter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.drabetro.reporter.AttrStyleables;

public class CircularSeekBar extends View {

    private static final int DEFAULT_PROGRESS_COLOR = Color.argb(255, 24, 255, 126);

    private static final int DEFAULT_POINTER_COLOR = Color.argb(235, 74, 138, 255);

    private static final int DEFAULT_POINTER_HALO_COLOR = Color.argb(135, 74, 138, 255);

    private static final int DEFAULT_POINTER_HALO_COLOR_ON_TOUCH = Color.argb(135, 74, 138, 255);

    /**
     * Upper bound of the progress scale; setMax ignores values of 0 or below.
     */
    private int max;

    /**
     * Last value set from attributes, setProgress, setMax or restored state; getProgress
     * recomputes from the drawn sweep instead of returning this.
     */
    private int progress;

    /**
     * Degrees, normalized by readAttributes to [0, 360) in the Canvas arc convention, where 0
     * points right and angles grow clockwise; endAngle follows the same rule.
     */
    private float startAngle;

    private float endAngle;

    private OnSeekChangeListener seekListener;

    private Paint circlePaint;

    private Paint circleFillPaint;

    private Paint progressPaint;

    private Paint progressGlowPaint;

    private Paint pointerPaint;

    private Paint pointerHaloPaint;

    private Paint pointerHaloOnTouchPaint;

    /**
     * Absolute angle of the progress end in [0, 360), computed from progress, max, totalAngle and
     * startAngle.
     */
    private float progressAngle;

    /**
     * Degrees from startAngle to progressAngle, always in [0, 360); it drives both the progress
     * arc and getProgress.
     */
    private float progressSweep;

    /**
     * Rectangle of the arc centered on (0, 0), because onDraw translates the canvas to the view
     * center before drawing.
     */
    private RectF circleBounds = new RectF();

    private Path circlePath;

    private Path progressPath;

    private float circleStrokeWidth;

    private float pointerRadius;

    private float pointerPaddingOnTouch;

    private float pointerPadding;

    private float pointerHaloWidth;

    private float pointerHaloStrokeWidth;

    private boolean keepSquare;

    private boolean lockEnabled;

    /**
     * Pointer center as x and y relative to the view center, filled by updatePointerPosition.
     */
    private float[] pointerPosition = new float[2];

    /**
     * Arc radii in pixels, set in onMeasure; they stay 0 until the first measure, so paths built
     * earlier collapse to a point.
     */
    private float verticalRadius;

    private float horizontalRadius;

    private boolean adjustPadding;

    private int circleColor;

    private int circleFillColor;

    private int circleProgressColor;

    private int pointerColor;

    private int pointerHaloColor;

    private int pointerHaloColorOnTouch;

    private int pointerAlpha;

    private int pointerAlphaOnTouch;

    /**
     * While true, onDraw adds a stroked ring around the pointer halo.
     */
    private boolean pointerOnTouch;

    /**
     * Track span in degrees, kept in (0, 360] by updateTotalAngle.
     */
    private float totalAngle;

    /**
     * Display density factor; every size attribute is given in dp and multiplied by this.
     */
    private final float density;

    public CircularSeekBar(Context context) {
        super(context);
        // Each constructor sets the same color and alpha defaults before loadAttributes, so
        // attributes that are absent or fail to parse fall back to these values.
        this.circleColor = -12411399;
        this.circleFillColor = 0;
        this.circleProgressColor = DEFAULT_PROGRESS_COLOR;
        this.pointerColor = DEFAULT_POINTER_COLOR;
        this.pointerHaloColor = DEFAULT_POINTER_HALO_COLOR;
        this.pointerHaloColorOnTouch = DEFAULT_POINTER_HALO_COLOR_ON_TOUCH;
        this.pointerAlpha = 135;
        this.pointerAlphaOnTouch = 100;
        this.lockEnabled = true;
        this.pointerOnTouch = false;
        // density must be set before loadAttributes, because readAttributes scales every size by
        // it.
        this.density = getResources().getDisplayMetrics().density;
        // No AttributeSet is given here, so every styled value takes its default from
        // readAttributes.
        this.loadAttributes(null, 0);
    }

    /**
     * Reads attributes by their index in the styleable array; sizes are dp floats scaled by
     * density, and each color is a string parsed with Color.parseColor.
     */
    private void readAttributes(TypedArray a) {
        this.pointerPadding = a.getFloat(4, 30.0F) * this.density;
        this.pointerPaddingOnTouch = a.getFloat(5, 30.0F) * this.density;
        this.pointerRadius = a.getFloat(17, 5.0F) * this.density;
        this.pointerHaloWidth = a.getFloat(16, 2.0F) * this.density;
        this.pointerHaloStrokeWidth = a.getFloat(13, 2.0F) * this.density;
        this.circleStrokeWidth = a.getFloat(3, 5.0F) * this.density;
        String tempColor = a.getString(12);
        // An unset color keeps the constructor default, while a string that parseColor rejects
        // resets the field to its default.
        if (tempColor != null) {
            try {
                this.pointerColor = Color.parseColor(tempColor);
            } catch (IllegalArgumentException e) {
                this.pointerColor = DEFAULT_POINTER_COLOR;
            }
        }

        tempColor = a.getString(14);
        if (tempColor != null) {
            try {
                this.pointerHaloColor = Color.parseColor(tempColor);
            } catch (IllegalArgumentException e) {
                this.pointerHaloColor = DEFAULT_POINTER_HALO_COLOR;
            }
        }

        tempColor = a.getString(15);
        if (tempColor != null) {
            try {
                this.pointerHaloColorOnTouch = Color.parseColor(tempColor);
            } catch (IllegalArgumentException e) {
                this.pointerHaloColorOnTouch = DEFAULT_POINTER_HALO_COLOR_ON_TOUCH;
            }
        }

        tempColor = a.getString(0);
        if (tempColor != null) {
            try {
                this.circleColor = Color.parseColor(tempColor);
            } catch (IllegalArgumentException e) {
                this.circleColor = -12411399;
            }
        }

        tempColor = a.getString(2);
        if (tempColor != null) {
            try {
                this.circleProgressColor = Color.parseColor(tempColor);
            } catch (IllegalArgumentException e) {
                this.circleProgressColor = DEFAULT_PROGRESS_COLOR;
            }
        }

        tempColor = a.getString(1);
        if (tempColor != null) {
            try {
                this.circleFillColor = Color.parseColor(tempColor);
            } catch (IllegalArgumentException e) {
                this.circleFillColor = 0;
            }
        }

        // The halo alpha comes from the halo color itself, so the default halo color yields 135.
        this.pointerAlpha = Color.alpha(this.pointerHaloColor);
        this.pointerAlphaOnTouch = a.getInt(11, 100);
        // An alpha outside 0 to 255 falls back to 100.
        if (this.pointerAlphaOnTouch > 255 || this.pointerAlphaOnTouch < 0) {
            this.pointerAlphaOnTouch = 100;
        }

        this.max = a.getInt(9, 100);
        this.progress = a.getInt(18, 0);
        this.adjustPadding = a.getBoolean(20, false);
        this.keepSquare = a.getBoolean(8, true);
        this.lockEnabled = a.getBoolean(7, true);
        // Java's % keeps the sign of the dividend, so the second step is needed: -90 stays -90,
        // then (-90 + 360) % 360 = 270.
        this.startAngle = a.getFloat(19, 270.0F) % 360.0F;
        this.startAngle = (this.startAngle + 360.0F) % 360.0F;
        this.endAngle = a.getFloat(6, 270.0F) % 360.0F;
        this.endAngle = (this.endAngle + 360.0F) % 360.0F;
        // Equal angles would give a zero span; moving the end back by 0.1 degrees makes the track
        // nearly a full circle, so 270 and 270 give a span of 359.9.
        if (this.startAngle == this.endAngle) {
            this.endAngle -= 0.1F;
        }
    }

    /**
     * Places the pointer at the far end of the progress path; when PathMeasure cannot give a
     * position there, it uses the first point of the track path, which is the start angle.
     */
    private void updatePointerPosition() {
        PathMeasure pathMeasure = new PathMeasure(this.progressPath, false);
        if (!pathMeasure.getPosTan(pathMeasure.getLength(), this.pointerPosition, null)) {
            pathMeasure = new PathMeasure(this.circlePath, false);
            pathMeasure.getPosTan(0.0F, this.pointerPosition, null);
        }

    }

    private void updateProgressAngle() {
        // Maps progress linearly onto the track and wraps it: progress 50 of max 100 on a
        // 180-degree track starting at 270 gives 0.5 * 180 + 270 = 360, which wraps to 0.
        this.progressAngle = (float) this.progress / (float) this.max * this.totalAngle + this.startAngle;
        this.progressAngle %= 360.0F;
    }

    private void updateProgressSweep() {
        // Continuing the example, 0 - 270 = -270, plus 360 gives a sweep of 90. On a full
        // 360-degree track, progress equal to max wraps back to the start and gives a sweep of 0.
        this.progressSweep = this.progressAngle - this.startAngle;
        this.progressSweep = this.progressSweep < 0.0F ? this.progressSweep + 360.0F : this.progressSweep;
    }

    private void updateTotalAngle() {
        // Span measured clockwise from start to end: start 270 and end 90 give (360 - 180) % 360 =
        // 180, and start 90 and end 270 give 540 % 360 = 180 as well.
        this.totalAngle = (360.0F - (this.startAngle - this.endAngle)) % 360.0F;
        // A result of 0 means start equals end, which is treated as a full circle.
        if (this.totalAngle <= 0.0F) {
            this.totalAngle = 360.0F;
        }

    }

    /**
     * Builds all paints from the current color and size fields, so it must run after
     * readAttributes and again after fields are restored.
     */
    private void initPaints() {
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setDither(true);
        this.circlePaint.setColor(this.circleColor);
        this.circlePaint.setStrokeWidth(this.circleStrokeWidth);
        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setStrokeJoin(Paint.Join.ROUND);
        this.circlePaint.setStrokeCap(Paint.Cap.ROUND);
        this.circleFillPaint = new Paint();
        this.circleFillPaint.setAntiAlias(true);
        this.circleFillPaint.setDither(true);
        this.circleFillPaint.setColor(this.circleFillColor);
        this.circleFillPaint.setStyle(Paint.Style.FILL);
        this.progressPaint = new Paint();
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setDither(true);
        this.progressPaint.setColor(this.circleProgressColor);
        this.progressPaint.setStrokeWidth(this.circleStrokeWidth);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeJoin(Paint.Join.ROUND);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // The glow copies every setting of the progress paint, then adds a 5 dp blur so it spreads
        // around the same arc.
        this.progressGlowPaint = new Paint();
        this.progressGlowPaint.set(this.progressPaint);
        this.progressGlowPaint.setMaskFilter(new BlurMaskFilter(5.0F * this.density, BlurMaskFilter.Blur.NORMAL));
        this.pointerPaint = new Paint();
        this.pointerPaint.setAntiAlias(true);
        this.pointerPaint.setDither(true);
        this.pointerPaint.setStyle(Paint.Style.FILL);
        this.pointerPaint.setColor(this.pointerColor);
        this.pointerPaint.setStrokeWidth(this.pointerRadius);
        // The halo copies the pointer paint and swaps in its own color and alpha; setAlpha runs
        // after setColor because setColor also replaces the alpha.
        this.pointerHaloPaint = new Paint();
        this.pointerHaloPaint.set(this.pointerPaint);
        this.pointerHaloPaint.setColor(this.pointerHaloColor);
        this.pointerHaloPaint.setAlpha(this.pointerAlpha);
        this.pointerHaloPaint.setStrokeWidth(this.pointerRadius + this.pointerHaloWidth);
        // The on-touch ring copies the pointer paint but strokes instead of filling, so it draws
        // an outline.
        this.pointerHaloOnTouchPaint = new Paint();
        this.pointerHaloOnTouchPaint.set(this.pointerPaint);
        this.pointerHaloOnTouchPaint.setStrokeWidth(this.pointerHaloStrokeWidth);
        this.pointerHaloOnTouchPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Both paths are rebuilt from circleBounds, startAngle, totalAngle and progressSweep, so those
     * must be current first.
     */
    private void updatePaths() {
        this.circlePath = new Path();
        this.circlePath.addArc(this.circleBounds, this.startAngle, this.totalAngle);
        this.progressPath = new Path();
        this.progressPath.addArc(this.circleBounds, this.startAngle, this.progressSweep);
    }

    private void updateBounds() {
        this.circleBounds.set(-this.horizontalRadius, -this.verticalRadius, this.horizontalRadius, this.verticalRadius);
    }

    /**
     * Order matters: the progress angle needs totalAngle, the sweep needs the progress angle, the
     * paths need bounds and sweep, and the pointer position is measured on the paths.
     */
    private void recalculate() {
        this.updateTotalAngle();
        this.updateProgressAngle();
        this.updateProgressSweep();
        this.updateBounds();
        this.updatePaths();
        this.updatePointerPosition();
    }

    public int getCircleColor() {
        return this.circleColor;
    }

    public int getCircleFillColor() {
        return this.circleFillColor;
    }

    public int getCircleProgressColor() {
        return this.circleProgressColor;
    }

    public synchronized int getMax() {
        return this.max;
    }

    public int getPointerAlpha() {
        return this.pointerAlpha;
    }

    public int getPointerAlphaOnTouch() {
        return this.pointerAlphaOnTouch;
    }

    public int getPointerColor() {
        return this.pointerColor;
    }

    public int getPointerHaloColor() {
        return this.pointerHaloColor;
    }

    public int getProgress() {
        // Derived from the drawn sweep: a sweep of 90 on a 180-degree track with max 100 returns
        // Math.round(100 * 90 / 180) = 50.
        return Math.round((float) this.max * this.progressSweep / this.totalAngle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the view center, which is where circleBounds is centered.
        canvas.translate(this.getWidth() / 2, this.getHeight() / 2);
        // Drawing order sets the layering: track, blurred glow, sharp progress, fill, then halo,
        // pointer and the optional touch ring on top.
        canvas.drawPath(this.circlePath, this.circlePaint);
        canvas.drawPath(this.progressPath, this.progressGlowPaint);
        canvas.drawPath(this.progressPath, this.progressPaint);
        canvas.drawPath(this.circlePath, this.circleFillPaint);
        canvas.drawCircle(this.pointerPosition[0], this.pointerPosition[1], this.pointerRadius + this.pointerHaloWidth, this.pointerHaloPaint);
        canvas.drawCircle(this.pointerPosition[0], this.pointerPosition[1], this.pointerRadius, this.pointerPaint);
        if (this.pointerOnTouch) {
            // Half the ring's stroke is added so its inner edge lies on the halo's outer edge,
            // because a stroke is centered on its radius.
            canvas.drawCircle(this.pointerPosition[0], this.pointerPosition[1], this.pointerRadius + this.pointerHaloWidth + (this.pointerHaloStrokeWidth / 2.0F), this.pointerHaloOnTouchPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The radii below use these unsquared sizes, even when keepSquare then sets a smaller
        // square measure.
        int height = getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        if (this.keepSquare) {
            int min = Math.min(width, height);
            this.setMeasuredDimension(min, min);
        } else {
            this.setMeasuredDimension(width, height);
        }

        // Leaves room for the track stroke, the pointer and one and a half halo strokes: a height
        // of 200 with stroke 10, pointer radius 10 and halo stroke 4 gives 100 - 10 - 10 - 6 = 74.
        this.verticalRadius = (float) height / 2.0F - this.circleStrokeWidth - this.pointerRadius - 1.5F * this.pointerHaloStrokeWidth;
        this.horizontalRadius = (float) width / 2.0F - this.circleStrokeWidth - this.pointerRadius - 1.5F * this.pointerHaloStrokeWidth;
        // With adjustPadding, each radius is capped by a value derived from the padding
        // attributes: vertical from pointerPaddingOnTouch and horizontal from pointerPadding.
        if (this.adjustPadding) {
            if (this.pointerPaddingOnTouch - this.circleStrokeWidth - this.pointerRadius - this.pointerHaloStrokeWidth < this.verticalRadius) {
                this.verticalRadius = this.pointerPaddingOnTouch - this.circleStrokeWidth - this.pointerRadius - 1.5F * this.pointerHaloStrokeWidth;
            }

            if (this.pointerPadding - this.circleStrokeWidth - this.pointerRadius - this.pointerHaloStrokeWidth < this.horizontalRadius) {
                this.horizontalRadius = this.pointerPadding - this.circleStrokeWidth - this.pointerRadius - 1.5F * this.pointerHaloStrokeWidth;
            }
        }

        if (this.keepSquare) {
            // A square view draws a circle, so both radii take the smaller one.
            this.horizontalRadius = this.verticalRadius = Math.min(this.verticalRadius, this.horizontalRadius);
        }

        // Geometry depends on the radii, so paths are rebuilt on every measure pass.
        this.recalculate();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle written by onSaveInstanceState; the keys on both sides must match.
        Bundle b = (Bundle) state;
        Parcelable superState = b.getParcelable("PARENT");
        super.onRestoreInstanceState(superState);
        this.max = b.getInt("MAX");
        this.progress = b.getInt("PROGRESS");
        this.circleColor = b.getInt("mCircleColor");
        this.circleProgressColor = b.getInt("mCircleProgressColor");
        this.pointerColor = b.getInt("mPointerColor");
        this.pointerHaloColor = b.getInt("mPointerHaloColor");
        this.pointerHaloColorOnTouch = b.getInt("mPointerHaloColorOnTouch");
        this.pointerAlpha = b.getInt("mPointerAlpha");
        this.pointerAlphaOnTouch = b.getInt("mPointerAlphaOnTouch");
        this.lockEnabled = b.getBoolean("lockEnabled");
        // Paints are rebuilt so restored colors take effect; fill color, sizes and angles are not
        // in the bundle and keep the values loaded from attributes.
        this.initPaints();
        this.recalculate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("PARENT", superState);
        state.putInt("MAX", this.max);
        state.putInt("PROGRESS", this.progress);
        state.putInt("mCircleColor", this.circleColor);
        state.putInt("mCircleProgressColor", this.circleProgressColor);
        state.putInt("mPointerColor", this.pointerColor);
        state.putInt("mPointerHaloColor", this.pointerHaloColor);
        state.putInt("mPointerHaloColorOnTouch", this.pointerHaloColorOnTouch);
        state.putInt("mPointerAlpha", this.pointerAlpha);
        state.putInt("mPointerAlphaOnTouch", this.pointerAlphaOnTouch);
        state.putBoolean("lockEnabled", this.lockEnabled);
        return state;
    }

    /**
     * Color setters only recolor a Paint and redraw, since the geometry does not change.
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        this.circlePaint.setColor(this.circleColor);
        this.invalidate();
    }

    public void setCircleFillColor(int circleFillColor) {
        this.circleFillColor = circleFillColor;
        this.circleFillPaint.setColor(this.circleFillColor);
        this.invalidate();
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
        this.progressPaint.setColor(this.circleProgressColor);
        this.invalidate();
    }

    /**
     * Only stores the flag; nothing is redrawn.
     */
    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }

    /**
     * Values of 0 or below are ignored. When the new max is not above the current progress,
     * progress drops to 0 first: with progress 80, both setMax(50) and setMax(80) reset it and
     * tell the listener with fromUser false.
     */
    public void setMax(int max) {
        if (max > 0) {
            if (max <= this.progress) {
                this.progress = 0;
                if (this.seekListener != null) {
                    this.seekListener.onProgressChanged(this, this.progress, false);
                }
            }

            this.max = max;
            this.recalculate();
            this.invalidate();
        }

    }

    public void setOnSeekBarChangeListener(OnSeekChangeListener onSeekBarChangeListener) {
        this.seekListener = onSeekBarChangeListener;
    }

    /**
     * Only the halo paint's alpha changes; values outside 0 to 255 are ignored.
     */
    public void setPointerAlpha(int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            this.pointerAlpha = alpha;
            this.pointerHaloPaint.setAlpha(this.pointerAlpha);
            this.invalidate();
        }

    }

    /**
     * Values outside 0 to 255 are ignored; nothing is redrawn.
     */
    public void setPointerAlphaOnTouch(int pointerAlphaOnTouch) {
        if (pointerAlphaOnTouch >= 0 && pointerAlphaOnTouch <= 255) {
            this.pointerAlphaOnTouch = pointerAlphaOnTouch;
        }

    }

    public void setPointerColor(int pointerColor) {
        this.pointerColor = pointerColor;
        this.pointerPaint.setColor(this.pointerColor);
        this.invalidate();
    }

    public void setPointerHaloColor(int pointerHaloColor) {
        this.pointerHaloColor = pointerHaloColor;
        this.pointerHaloPaint.setColor(this.pointerHaloColor);
        this.invalidate();
    }

    /**
     * Runs only when the value changes and does not check it against max; the listener is told
     * before the geometry is rebuilt, with fromUser false.
     */
    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            if (this.seekListener != null) {
                this.seekListener.onProgressChanged(this, progress, false);
            }

            this.recalculate();
            this.invalidate();
        }

    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.circleColor = -12411399;
        this.circleFillColor = 0;
        this.circleProgressColor = DEFAULT_PROGRESS_COLOR;
        this.pointerColor = DEFAULT_POINTER_COLOR;
        this.pointerHaloColor = DEFAULT_POINTER_HALO_COLOR;
        this.pointerHaloColorOnTouch = DEFAULT_POINTER_HALO_COLOR_ON_TOUCH;
        this.pointerAlpha = 135;
        this.pointerAlphaOnTouch = 100;
        this.lockEnabled = true;
        this.pointerOnTouch = false;
        this.density = this.getResources().getDisplayMetrics().density;
        // Same defaults as the one-argument constructor, then attributes from the XML set.
        this.loadAttributes(attrs, 0);
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.circleColor = -12411399;
        this.circleFillColor = 0;
        this.circleProgressColor = DEFAULT_PROGRESS_COLOR;
        this.pointerColor = DEFAULT_POINTER_COLOR;
        this.pointerHaloColor = DEFAULT_POINTER_HALO_COLOR;
        this.pointerHaloColorOnTouch = DEFAULT_POINTER_HALO_COLOR_ON_TOUCH;
        this.pointerAlpha = 135;
        this.pointerAlphaOnTouch = 100;
        this.lockEnabled = true;
        this.pointerOnTouch = false;
        this.density = this.getResources().getDisplayMetrics().density;
        // defStyle is passed on as the default style attribute when resolving attributes.
        this.loadAttributes(attrs, defStyle);
    }

    /**
     * Recycles the TypedArray right after reading, then builds the paints from the fields it set.
     */
    private void loadAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, AttrStyleables.CircularSeekBar, defStyle, 0);
        this.readAttributes(a);
        a.recycle();
        this.initPaints();
    }

    public interface OnSeekChangeListener {

        /**
         * fromUser is false in every call made here.
         */
        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

    }

}
