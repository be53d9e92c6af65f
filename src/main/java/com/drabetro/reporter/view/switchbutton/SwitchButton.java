package com.drabetro.reporter.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb: blue with the thumb on the right
 * when checked, grey with the thumb on the left when not.
 * <p>
 * A tap toggles it. The thumb can also be dragged: let go past the middle of the track and the
 * switch is on, before it and the switch is off. Either way the checked-change listener hears of
 * a change only when the state really changes. A disabled switch ignores touches.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xFF45A1FF;
    private static final int COLOR_OFF = 0xFFDEE2E5;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int touchSlop;
    /**
     * Where the thumb is: 0 at the left (off) end of the track, 1 at the right (on) end.
     */
    private float thumbPosition;
    private float downX;
    private float downPosition;
    private boolean dragging;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setButtonDrawable(null);
        setBackground(null);
        setClickable(true);
        thumbPosition = isChecked() ? 1f : 0f;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        thumbPosition = checked ? 1f : 0f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (51 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (31 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = thumbPosition;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    thumbPosition = Math.max(0f, Math.min(1f, downPosition + dx / thumbTravel()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    boolean on = thumbPosition > 0.5f;
                    // setChecked puts the thumb back at an end even when the state is unchanged.
                    setChecked(on);
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setChecked(isChecked());
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        track.set(left, top, right, bottom);
        paint.setColor(thumbPosition > 0.5f ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, height / 2, height / 2, paint);
        float inset = height * 0.08f;
        float radius = height / 2 - inset;
        float cx = left + height / 2 + thumbPosition * thumbTravel();
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, top + height / 2, radius, paint);
    }

    /**
     * How far, in pixels, the thumb's centre moves from off to on.
     */
    private float thumbTravel() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(1f, width - height);
    }
}
