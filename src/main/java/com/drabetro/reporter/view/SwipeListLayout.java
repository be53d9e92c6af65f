/*
 * Slides the second child left over the first with a ViewDragHelper, so that the first child shows
 * at the right edge. Touches reach the helper through onInterceptTouchEvent and onTouchEvent. On
 * release, DragCallback picks Open or Close and calls setStatus, which either animates through
 * smoothSlideViewTo and computeScroll or jumps at once. The resting state lives in status and
 * changes only through settle. pendingStatus carries a slide's target until the helper goes idle.
 * onLayout places the row again from status, so a relayout keeps an open row open.
 */
package com.drabetro.reporter.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row that slides left to uncover actions behind it. The first child is the actions (laid
 * against the right edge, e.g. a delete button), the second is the row itself. Dragging the row
 * more than half the actions' width, or flinging it left, opens the row; anything less closes it.
 * A row whose actions are gone does not slide.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        /**
         * The row has come to rest open or closed.
         */
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private final ViewDragHelper dragHelper;
    private View hiddenView;
    private View itemView;
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;
    private Status pendingStatus;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Opens or closes the row, sliding when smooth is true, at once otherwise.
     */
    public void setStatus(Status status, boolean smooth) {
        if (itemView == null) {
            this.status = status;
            return;
        }
        // Open puts the row's left edge at minus the actions' width, e.g. -120 for a 120-pixel
        // button, which uncovers exactly the actions.
        int left = status == Status.Open ? -hiddenWidth() : 0;
        if (listener != null) {
            if (status == Status.Open) {
                listener.onStartOpenAnimation();
            } else {
                listener.onStartCloseAnimation();
            }
        }
        // Kept so that onViewDragStateChanged can settle on this status when the slide ends.
        pendingStatus = status;
        // smoothSlideViewTo returns false when the row is already at left, so that case, like the
        // non-smooth one, jumps and settles at once.
        if (smooth && dragHelper.smoothSlideViewTo(itemView, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            // offsetLeftAndRight takes a distance, not a position: moving from left 0 to -120
            // passes -120.
            itemView.offsetLeftAndRight(left - itemView.getLeft());
            settle(status);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children both views stay null, and the null checks then keep the row
        // from sliding.
        if (getChildCount() >= 2) {
            hiddenView = getChildAt(0);
            itemView = getChildAt(1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Read before super.onLayout puts the row back at its layout position, so that a drag or
        // slide in progress can be restored below.
        int current = itemView != null ? itemView.getLeft() : 0;
        super.onLayout(changed, left, top, right, bottom);
        if (itemView == null) {
            return;
        }
        int width = getWidth();
        // Pins the actions against the right edge at their measured size.
        hiddenView.layout(width - hiddenView.getMeasuredWidth(), 0, width, hiddenView.getMeasuredHeight());
        int offset = status == Status.Open ? -hiddenWidth() : 0;
        // While dragging or settling, the row stays where the helper had it instead of jumping to
        // its resting place.
        if (dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            offset = current;
        }
        itemView.layout(offset, 0, offset + itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only once the helper sees a drag begin.
        return itemView != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemView == null) {
            return super.onTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture coming here for the helper.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Moves a smoothSlideViewTo slide on by one frame; when it ends, the helper goes idle and
        // onViewDragStateChanged settles the status.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private int hiddenWidth() {
        // Actions that are GONE count as zero width, so tryCaptureView refuses the row and the
        // clamp holds it at 0.
        return hiddenView.getVisibility() == GONE ? 0 : hiddenView.getWidth();
    }

    private void settle(Status newStatus) {
        // Only a real change is reported, although setStatus has already sent the start-animation
        // call.
        if (status != newStatus) {
            status = newStatus;
            if (listener != null) {
                listener.onStatusChanged(newStatus);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the row is captured, and only when it has actions to uncover.
            return child == itemView && hiddenWidth() > 0;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Settles on the target recorded by setStatus once the helper stops moving the row.
            if (state == ViewDragHelper.STATE_IDLE && pendingStatus != null) {
                settle(pendingStatus);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return hiddenWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the row between fully open and closed: with width 120, a drag to -150 gives
            // -120 and a drag right to 30 gives 0.
            return Math.max(-hiddenWidth(), Math.min(0, left));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any leftward fling opens and any rightward fling closes. With no velocity the
            // position decides: at width 120 the row opens when more than 60 pixels are uncovered.
            boolean open = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > hiddenWidth() / 2);
            setStatus(open ? Status.Open : Status.Close, true);
        }
    }
}
