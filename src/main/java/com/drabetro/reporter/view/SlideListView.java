/*
 * List whose rows are SlideItemViews that a horizontal swipe opens or closes. onMeasure publishes
 * the list width to every row. onTouchEvent turns each gesture into row calls: finger-down records
 * the start point and the touched row, moves drag that row while the finger stays on it, and lift
 * or cancel settles it open or closed. Every event still reaches ListView, so vertical scrolling
 * and item clicks keep working.
 */
package com.drabetro.reporter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

public class SlideListView extends ListView {
	private float displacementX;
	private float displacementY;
	private float movedX;
	private float movedY;
	private float touchSlop;
	private int touchedPosition;

	public SlideListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public SlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Set first because updateChildrenWidth reads this static width; each child is cast, so a
		// row of another type throws ClassCastException.
		SlideItemView.sharedWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			SlideItemView item = (SlideItemView) getChildAt(i);
			item.updateChildrenWidth();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int touchAction = ev.getAction();
		switch (touchAction) {
		case MotionEvent.ACTION_DOWN:
			displacementX = ev.getX();
			displacementY = ev.getY();
			movedX = ev.getX();
			movedY = ev.getY();
			// INVALID_POSITION when the finger lands outside any row, which disables dragging and
			// settling for this gesture.
			touchedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the previous event, not the start, so each move drags the row only by
			// the new distance.
			float deltaX = ev.getX() - movedX;
			float deltaY = ev.getY() - movedY;
			if (Math.abs(deltaX) > Math.abs(deltaY)) {
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (touchedPosition != AdapterView.INVALID_POSITION
						&& position == touchedPosition) {
					// Adapter position minus first visible position gives the child index, e.g.
					// position 12 with 10 first visible is child 2.
					SlideItemView item = (SlideItemView) getChildAt(position
							- getFirstVisiblePosition());
					item.dragBy((int) deltaX);
				}
			}
			movedX = ev.getX();
			movedY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Unlike moves, the lift uses the total distance from finger-down to choose between
			// close and open.
			deltaX = ev.getX() - displacementX;
			deltaY = ev.getY() - displacementY;
			if (Math.abs(deltaX) > Math.abs(deltaY)
					&& Math.abs(deltaX) >= touchSlop) {
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (touchedPosition != AdapterView.INVALID_POSITION
						&& position == touchedPosition) {
					SlideItemView item = (SlideItemView) getChildAt(position
							- getFirstVisiblePosition());
					if (item.shouldCloseMenu((int) deltaX)) {
						item.closeMenu();
					} else {
						item.openMenu();
					}
				} else {
					// The finger ended over a different row, so the row first touched is settled
					// if it is still on screen.
					if (touchedPosition != AdapterView.INVALID_POSITION
							&& position != touchedPosition
							&& getChildAt(touchedPosition - getFirstVisiblePosition()) != null) {
						SlideItemView item = (SlideItemView) getChildAt(touchedPosition
								- getFirstVisiblePosition());
						if (item.shouldCloseMenu((int) deltaX)) {
							item.closeMenu();
						} else {
							item.openMenu();
						}
					}
				}
			} else if (touchedPosition != AdapterView.INVALID_POSITION
					&& getChildAt(touchedPosition - getFirstVisiblePosition()) != null) {
				// A vertical or too-short gesture still settles the touched row, using the same
				// thresholds on its horizontal distance.
				SlideItemView item = (SlideItemView) getChildAt(touchedPosition
						- getFirstVisiblePosition());
				if (item.shouldCloseMenu((int) deltaX)) {
					item.closeMenu();
				} else {
					item.openMenu();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture closes the touched row's menu while that row is still shown.
			if (touchedPosition != AdapterView.INVALID_POSITION
					&& getChildAt(touchedPosition - getFirstVisiblePosition()) != null) {
				SlideItemView item = (SlideItemView) getChildAt(touchedPosition
						- getFirstVisiblePosition());
				item.closeMenu();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
