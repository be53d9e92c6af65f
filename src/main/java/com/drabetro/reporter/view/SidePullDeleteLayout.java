package com.drabetro.reporter.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Description : 一个拖拽删除的自定义Layout
 */
public class SidePullDeleteLayout extends FrameLayout {
	/**
	 * Expects exactly two ViewGroup children: child 0 is the back menu and child 1 is the front
	 * view. Dragging the front view left by up to menuWidth reveals the menu on the right.
	 */
	private ViewDragHelper dragHelper;
	private ViewGroup frontView;
	private ViewGroup backView;
	public int menuWidth;
	private int parentWidth;

	private OnSidePullChangeListener sidePullListener;

	public enum DragState {
		OPEN, CLOSE, DRAGGING
	}

	public DragState state = DragState.CLOSE;
	private DragState previousState = DragState.CLOSE;

	public OnViewOpenListener viewOpenListener;

	public static interface OnSidePullChangeListener {
		void onClosed();

		void onOpened(SidePullDeleteLayout layout);

		void onStartDragging(SidePullDeleteLayout view);

		void onDragging(SidePullDeleteLayout view);
	}

	/**
	 * Fired only by animated open or close, when the slide starts rather than when it ends.
	 */
	public static interface OnViewOpenListener {
		public void isOpen();

		public void onClosed();
	}

	public void setOnSidePullChangeListenerl(OnSidePullChangeListener listener) {
		this.sidePullListener = listener;
	}

	public void setOnViewOpenListener(OnViewOpenListener openListener) {
		this.viewOpenListener = openListener;
	}

	public SidePullDeleteLayout(Context context) {
		this(context, null);
	}

	public SidePullDeleteLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SidePullDeleteLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		createDragHelper();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Advances slides started by release, open or close, and keeps posting frames until the
		// settle finishes.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// make sure children view has been inflated.
		if (getChildCount() < 2) {
			throw new IllegalStateException("you must have two children");
		}
		if (!(getChildAt(0) instanceof ViewGroup)
				|| !(getChildAt(1) instanceof ViewGroup)) {
			throw new IllegalArgumentException(
					"your child must be instance of ViewGroup");
		}
		backView = (ViewGroup) getChildAt(0);
		frontView = (ViewGroup) getChildAt(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int frontLeft = frontView.getLeft();
		super.onLayout(changed, l, t, r, b);

		// layout children
		layoutChildren(state == DragState.OPEN);
		if (state == DragState.DRAGGING) {
			frontView.offsetLeftAndRight(frontLeft);
			backView.offsetLeftAndRight(frontLeft);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		parentWidth = getMeasuredWidth();
		// Read after super.onMeasure so the back view already has a measured width.
		menuWidth = backView.getMeasuredWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returning true keeps move and up events coming to the drag helper.
		return true;
	}

	private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
		/**
		 * Called when the captured view's position changes as the result of a
		 * drag-capture.
		 * 
		 * @param changedView
		 *            The captured view whose position changed
		 * @param left
		 *            New X coordinate of the left edge of the view
		 * @param top
		 *            New Y coordinate of the top edge of the view
		 * @param dx
		 *            Horizontal motion component
		 * @param dy
		 *            Vertical motion component
		 * @see #tryCaptureView(View, int)
		 */
		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
				int dx, int dy) {
			super.onViewPositionChanged(changedView, left, top, dx, dy);
			if (changedView == frontView) {
				// The other child moves by the same dx so the two stay adjacent.
				backView.offsetLeftAndRight(dx);
			} else {
				frontView.offsetLeftAndRight(dx);
			}
			updateState();
			invalidate();
		}

		/**
		 * Restrict the motion of the dragged child view along the horizontal
		 * axis.
		 * 
		 * @param child
		 *            Child view being dragged
		 * @param left
		 *            Attempted motion along the X axis
		 * @param dx
		 *            Proposed change in <code>left</code>
		 * @return The new clamped position for <code>left</code>
		 */
		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// The front view's left is kept in [-menuWidth, 0] and the back view's in [parentWidth
			// - menuWidth, parentWidth]. For example, with a width of 1080 and a menu of 240 these
			// are [-240, 0] and [840, 1080].
			if (child == frontView) {
				if (left > 0) {
					left = 0;
				} else if (left < -menuWidth) {
					left = -menuWidth;
				}
			} else {
				if (left < parentWidth - menuWidth) {
					left = parentWidth - menuWidth;
				} else if (left > parentWidth) {
					left = parentWidth;
				}
			}
			return left;
		}

		/**
		 * Called when the captured view is released; opens or closes the
		 * layout depending on how far the front view was dragged.
		 * 
		 * @param releasedChild
		 *            The captured view that was released
		 * @param xvel
		 *            X velocity of the pointer
		 * @param yvel
		 *            Y velocity of the pointer
		 */
		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			super.onViewReleased(releasedChild, xvel, yvel);
			// The decision uses the front view's position whichever child was released, and
			// velocity is ignored.
			double consume = frontView.getLeft();
			// open it when drag more than half of menu width.
			if (consume < -menuWidth * 0.5) {
				open(true);
			} else {
				close(true);
			}
		}

		/**
		 * Return the magnitude of a draggable child view's horizontal range of
		 * motion in pixels. This method should return 0 for views that do not
		 * move horizontally.
		 * 
		 * @param child
		 *            Child view to check
		 * @return range of horizontal motion in pixels
		 */
		@Override
		public int getViewHorizontalDragRange(View child) {
			// Any value above zero works here; a range of 0 would fail ViewDragHelper's touch-slop
			// check, so drags would not be intercepted.
			return 1; // May not be the same as the actual value.
		}

		/**
		 * Any child may be captured for dragging.
		 * 
		 * @param child
		 * @param pointerId
		 * @return always true
		 */
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return true;
		}

	};

	private void updateState() {
		previousState = state;
		// The previous state separates the first step away from CLOSE (onStartDragging) from later
		// steps (onDragging).
		state = calculateState();

		if (sidePullListener != null) {
			if (state == DragState.CLOSE) {
				sidePullListener.onClosed();
			} else if (state == DragState.OPEN) {
				sidePullListener.onOpened(this);
			} else {
				if (previousState == DragState.CLOSE) {
					sidePullListener.onStartDragging(this);
				} else {
					// dragging
					sidePullListener.onDragging(this);
				}
			}
		}
	}

	private void createDragHelper() {
		dragHelper = ViewDragHelper.create(this, dragCallback);
	}

	private DragState calculateState() {
		// OPEN and CLOSE need exact offsets; any offset in between counts as DRAGGING. CLOSE is
		// tested first, so a row not yet measured (menuWidth 0) counts as closed.
		if (frontView.getLeft() == 0) {
			return DragState.CLOSE;
		} else if (frontView.getLeft() == -menuWidth) {
			return DragState.OPEN;
		}
		return DragState.DRAGGING;
	}

	private Rect getChildRect(boolean open) {
		if (open) {
			// Open shifts the front view left by menuWidth, e.g. a width of 1080 and a menu of 240
			// give (-240, 0, 840, h).
			return new Rect(-menuWidth, 0, frontView.getWidth() - menuWidth,
					frontView.getHeight());
		}
		return new Rect(0, 0, frontView.getWidth(), frontView.getHeight());
	}

	public void layoutChildren(boolean open) {
		Rect frontRect = getChildRect(open);
		frontView.layout(frontRect.left, frontRect.top, frontRect.right,
				frontRect.bottom);

		Rect backRect = getMenuRect(frontRect);
		backView.layout(backRect.left, backRect.top, backRect.right,
				backRect.bottom);
	}

	// 开启view为open状态
	public void open(boolean animate) {
		if (animate) {
			// The listener is told right away, not when the slide ends.
			if (dragHelper.smoothSlideViewTo(frontView, -menuWidth, 0)) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
			if (viewOpenListener != null) {
				viewOpenListener.isOpen();
			}
		} else {
			// no animate,relayout it directly.
			layoutChildren(true);
			updateState();
		}
	}

	// 开启view为close状态
	public void close(boolean animate) {
		if (animate) {
			if (dragHelper.smoothSlideViewTo(frontView, 0, 0)) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
			if (viewOpenListener != null) {
				viewOpenListener.onClosed();
			}
		} else {
			layoutChildren(false);
			updateState();
		}
	}

	private Rect getMenuRect(Rect frontRect) {
		// Places the menu directly right of the front view. With a width of 1080 and a menu of
		// 240, closed gives 1080..1320 and open gives 840..1080. This holds while the front width
		// equals parentWidth.
		return new Rect(frontRect.left + parentWidth, 0, frontRect.right
				+ menuWidth, backView.getHeight());
	}
}
