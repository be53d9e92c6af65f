package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * A floating menu in the bottom right corner. Its first child is the button that opens and closes
 * it; the other children are the items, which fan out on a quarter circle above and to the left
 * of the button when it opens, and fold back into it when it closes. Tapping an item tells the
 * listener and closes the menu.
 */
public class ArcMenu extends ViewGroup {

    public interface OnMenuItemClickListener {
        /**
         * The menu opened or closed; isOpen() tells which.
         */
        void onArcMenuToggled();

        /**
         * An item was tapped; position counts the items from 0, the button not included.
         */
        void onMenuItemClick(View view, int position);
    }

    private boolean open;
    private int duration = 300;
    private final int radius;
    private OnMenuItemClickListener listener;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * How long opening and closing take, in milliseconds.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Opens the menu when it is closed and closes it when it is open, then tells the listener.
     */
    public void toggle() {
        open = !open;
        for (int i = 1; i < getChildCount(); i++) {
            final View item = getChildAt(i);
            item.animate().cancel();
            if (open) {
                item.setVisibility(VISIBLE);
                item.animate().translationX(offsetX(i)).translationY(offsetY(i)).alpha(1f)
                        .setDuration(duration).withEndAction(null).start();
            } else {
                item.animate().translationX(0).translationY(0).alpha(0f).setDuration(duration)
                        .withEndAction(() -> item.setVisibility(GONE)).start();
            }
        }
        if (listener != null) {
            listener.onArcMenuToggled();
        }
    }

    /**
     * Folds the items back into the button at once, without animation; isOpen() does not change.
     */
    public void collapse() {
        for (int i = 1; i < getChildCount(); i++) {
            View item = getChildAt(i);
            item.animate().cancel();
            item.setTranslationX(0);
            item.setTranslationY(0);
            item.setAlpha(0f);
            item.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            return;
        }
        getChildAt(0).setOnClickListener(v -> toggle());
        for (int i = 1; i < getChildCount(); i++) {
            final int position = i - 1;
            View item = getChildAt(i);
            item.setVisibility(GONE);
            item.setAlpha(0f);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMenuItemClick(v, position);
                }
                if (open) {
                    toggle();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childSize = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            childSize = Math.max(childSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        int wanted = radius + childSize + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    /**
     * Every child is centred on the button's place in the corner; the items reach their places on
     * the arc by translation, so they fold back to it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View button = getChildAt(0);
        int centerX = getWidth() - getPaddingRight() - button.getMeasuredWidth() / 2;
        int centerY = getHeight() - getPaddingBottom() - button.getMeasuredHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(centerX - w / 2, centerY - h / 2, centerX - w / 2 + w, centerY - h / 2 + h);
        }
    }

    /**
     * Item i (from 1) sits at an angle from straight up (the first) to straight left (the last).
     */
    private double angle(int i) {
        int items = getChildCount() - 1;
        return items <= 1 ? Math.PI / 4 : (Math.PI / 2) * (i - 1) / (items - 1);
    }

    private float offsetX(int i) {
        return (float) (-radius * Math.sin(angle(i)));
    }

    private float offsetY(int i) {
        return (float) (-radius * Math.cos(angle(i)));
    }
}
