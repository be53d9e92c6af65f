/*
 * Keeps the wheel's position as one pixel offset, which touch moves, a Scroller animates and
 * onDraw turns into row positions. A drag moves offset directly. On release, the velocity chooses
 * between a fling whose end is moved onto a row boundary and a short scroll to the nearest
 * boundary. computeScroll copies the Scroller into offset each frame, and when it finishes, settle
 * records the index and tells the listener if the index changed. setItems resets both index and
 * offset without telling the listener.
 */
package com.drabetro.reporter.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: a column of texts that the user drags or flings, showing five rows with
 * the selected one in the middle, between two lines. When the wheel comes to rest on another row
 * than before, the listener is told its index and text.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;
    private static final int COLOR_SELECTED = 0xFF222222;
    private static final int COLOR_OTHER = 0xFFAAAAAA;
    private static final int COLOR_LINE = 0xFFE0E0E0;

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex, String item);
    }

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    /**
     * 40dp in pixels; the view's height and every offset are measured in multiples of it.
     */
    private final int rowHeight;
    /**
     * In pixels per second; a release slower than minFling snaps to a row instead of flinging.
     */
    private final int minFling;
    private final int maxFling;
    private VelocityTracker velocityTracker;
    private OnItemSelectedListener listener;
    /**
     * Scroll offset in pixels: the selected row's index times the row height while at rest.
     */
    private int offset;
    private int selectedIndex;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        linePaint.setColor(COLOR_LINE);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The rows to choose from, with the given one selected (clamped into the list). The listener
     * is not told of this selection.
     */
    public void setItems(ArrayList<String> items, int selectedIndex) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // Stops any fling, so that computeScroll cannot later move the new list's offset.
        scroller.forceFinished(true);
        // With an empty list the inner min gives -1 and the outer max gives 0, so the index is 0.
        this.selectedIndex = clamp(selectedIndex);
        offset = this.selectedIndex * rowHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever width the parent offers, and asks for five rows plus padding as height,
        // which is 200dp of rows.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(rowHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel does not take touches.
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling, so the finger takes over from where the wheel
                // is.
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up raises offset and brings later rows to the middle; the clamp
                // stops it at the first and last rows.
                offset = clampOffset(offset + (int) (lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at maxFling.
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFling) {
                    // Negated because a finger moving down gives a positive velocity and should
                    // lower offset; the fling stays between 0 and maxOffset.
                    scroller.fling(0, offset, 0, -velocity, 0, 0, 0, maxOffset());
                    // The fling's end is rounded to the nearest row, so the wheel stops on one:
                    // with rowHeight 120, an end of 410 becomes 360.
                    int end = snap(scroller.getFinalY());
                    scroller.setFinalY(end);
                } else {
                    // On a slow release, scrolls the rest of the way to the nearest row: offset
                    // 190 with rowHeight 120 goes to 240.
                    scroller.startScroll(0, offset, 0, snap(offset) - offset);
                }
                postInvalidateOnAnimation();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Clamped again in case the scroller's position leaves the list's range.
            offset = clampOffset(scroller.getCurrY());
            postInvalidateOnAnimation();
            // Settles once, on the frame where the scroll's last position is applied.
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        // The middle of the five rows: top padding plus two and a half rows.
        int centerY = getPaddingTop() + rowHeight * VISIBLE_ROWS / 2;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Moves the baseline so that each text is centred vertically on its y.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        // Draws only the rows near the middle, with one extra on each side so rows scrolling in
        // are not missing; offset 360 with rowHeight 120 gives rows 0 to 6, cut to the list.
        int first = Math.max(0, offset / rowHeight - VISIBLE_ROWS / 2 - 1);
        int last = Math.min(items.size() - 1, offset / rowHeight + VISIBLE_ROWS / 2 + 1);
        for (int i = first; i <= last; i++) {
            // Row i's centre sits i rows below the middle, moved up by offset, so row
            // offset/rowHeight lands in the middle.
            float y = centerY + i * rowHeight - offset;
            // The row whose centre is within half a row of the middle gets the selected colour,
            // even during a scroll.
            boolean middle = Math.abs(y - centerY) < rowHeight / 2f;
            textPaint.setColor(middle ? COLOR_SELECTED : COLOR_OTHER);
            canvas.drawText(items.get(i), width / 2f, y + baselineShift, textPaint);
        }
        float half = rowHeight / 2f;
        canvas.drawLine(0, centerY - half, width, centerY - half, linePaint);
        canvas.drawLine(0, centerY + half, width, centerY + half, linePaint);
    }

    private void settle() {
        // Snapping again keeps offset on a row boundary even if the scroll stopped between rows.
        offset = snap(offset);
        int index = clamp(offset / rowHeight);
        invalidate();
        // Only a change of index reaches the listener, so scrolling back to the same row tells it
        // nothing.
        if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onItemSelected(index, items.get(index));
            }
        }
    }

    private int snap(int value) {
        // Rounds to the nearest multiple of rowHeight and clamps that into the list's range.
        return clampOffset(Math.round(value / (float) rowHeight) * rowHeight);
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    private int clampOffset(int value) {
        return Math.max(0, Math.min(maxOffset(), value));
    }

    private int maxOffset() {
        // The last row's offset; 0 for a list of one item or none.
        return Math.max(0, (items.size() - 1) * rowHeight);
    }
}
