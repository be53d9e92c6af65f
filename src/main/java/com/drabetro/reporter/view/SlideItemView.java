/*
 * Horizontal row whose content fills the list width and whose menu lies to its right, revealed by
 * scrolling the row left. The Scroller's final X is the target offset, held between 0 (closed) and
 * the menu width (open). dragBy, openMenu and closeMenu start scrolls toward new targets, and
 * computeScroll applies them frame by frame.
 */
package com.drabetro.reporter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SlideItemView extends LinearLayout {
	private View content;
	private View menu;
	private Scroller scroller;
	/**
	 * Shared by all rows; SlideListView.onMeasure sets it.
	 */
	public static int sharedWidth;
	private float menuRatio = 0.25f;

	public SlideItemView(Context context) {
		super(context);
		init();
	}

	public SlideItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlideItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		scroller = new Scroller(getContext());
	}

	/**
	 * The row's first child is its content and the second its menu.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		menu = getChildAt(1);
	}

	public View getContent() {
		return content;
	}

	public View getMenu() {
		return menu;
	}

	public void dragBy(int deltaX) {
		// A positive delta is a finger move to the right, which hides the menu: with a 270-pixel
		// menu at offset 100, a delta of 150 is clipped to a 100-pixel scroll back to 0.
		if (deltaX > 0) {
			if (scroller.getFinalX() > 0) {
				if (deltaX > scroller.getFinalX()) {
					scroller.startScroll(scroller.getFinalX(),
							scroller.getFinalY(), -scroller.getFinalX(), 0);
				} else {
					scroller.startScroll(scroller.getFinalX(),
							scroller.getFinalY(), -deltaX, 0);
				}
			} else {
				scroller.setFinalX(0);
			}
			invalidate();
		} else {
			// A negative delta reveals the menu: at offset 100 a delta of -200 would overshoot
			// 270, so the scroll moves 170 and stops at 270.
			if (scroller.getFinalX() < menu.getWidth()) {
				if (scroller.getFinalX() - deltaX > menu.getWidth()) {
					scroller.startScroll(scroller.getFinalX(),
							scroller.getFinalY(), menu.getWidth()
									- scroller.getFinalX(), 0);
				} else {
					scroller.startScroll(scroller.getFinalX(),
							scroller.getFinalY(), -deltaX, 0);
				}
			} else {
				scroller.setFinalX(menu.getWidth());
			}
			invalidate();
		}
	}

	public void closeMenu() {
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(),
				-scroller.getFinalX(), 0);
		invalidate();
	}

	public void openMenu() {
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(),
				menu.getWidth() - scroller.getFinalX(), 0);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// postInvalidate leads to another computeScroll until the Scroller reports it has
			// finished.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	public boolean shouldCloseMenu(int moveX) {
		if (menu.getWidth() == 0) {
			updateChildrenWidth();
		}
		if (moveX > 0) {
			// A right swipe closes unless the row is past three quarters of the menu (202 of 270);
			// a left swipe closes only below a quarter (67 of 270).
			return scroller.getFinalX() < menu.getWidth() * 3 / 4;
		} else {
			return scroller.getFinalX() < menu.getWidth() / 4;
		}
	}

	/**
	 * Content takes the full list width so the menu starts off-screen. The menu width is
	 * sharedWidth * menuRatio (a quarter), truncated, e.g. 1080 * 0.25 gives 270.
	 */
	public void updateChildrenWidth() {
		ViewGroup.LayoutParams params = content.getLayoutParams();
		if (params == null) {
			params = new LinearLayout.LayoutParams(sharedWidth,
					LayoutParams.MATCH_PARENT);
		} else {
			params.width = sharedWidth;
		}
		content.setLayoutParams(params);

		params = menu.getLayoutParams();
		if (params == null) {
			params = new LinearLayout.LayoutParams((int) (sharedWidth
					* menuRatio), LayoutParams.MATCH_PARENT);
		} else {
			params.width = (int) (sharedWidth * menuRatio);
		}
		menu.setLayoutParams(params);
	}

}
