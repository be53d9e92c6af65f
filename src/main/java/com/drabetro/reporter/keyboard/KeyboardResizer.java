/*
 * Shrinks an activity's content view to the area left visible above the soft keyboard and restores
 * it when the keyboard closes. install builds an instance whose global layout listener records the
 * content height on the first layout. On every layout after that, it compares the visible frame
 * height with the last seen value and resizes only when that value changed.
 */
package com.drabetro.reporter.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

public class KeyboardResizer {

    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private boolean firstLayout = true;
    private int fullHeight, statusBarHeight;
    private int lastVisibleHeight;

    private KeyboardResizer(Activity activity) {
        int resourceId = activity.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        // The first child of the content frame is the view resized, so the activity's layout must
        // already be set when install is called.
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The first measured height becomes the height restored whenever the keyboard is
            // judged hidden.
            if (firstLayout) {
                fullHeight = contentView.getHeight();
                firstLayout = false;
            }
            resizeContent();
        });
        // The listener reads these params, which works because global layout callbacks run on a
        // later layout pass, not during registration.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void install(Activity activity) {
        new KeyboardResizer(activity);
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    private void resizeContent() {
        int visibleHeight = getVisibleHeight();
        // Skipping unchanged heights stops the requestLayout below from starting another resize on
        // every pass.
        if (visibleHeight != lastVisibleHeight) {
            int displayHeight = contentView.getRootView().getHeight();
            int keyboardHeight = displayHeight - visibleHeight;
            // The keyboard counts as shown once it covers more than a quarter of the screen
            if (keyboardHeight > (displayHeight / 4)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Example: a 1920 pixel root with 1100 visible gives a keyboard of 820, above
                    // the 480 threshold, so the height becomes 1100 plus the status bar height.
                    contentParams.height = ((displayHeight - keyboardHeight + statusBarHeight));
                } else {
                    contentParams.height = displayHeight - keyboardHeight;
                }
            } else {
                contentParams.height = fullHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
