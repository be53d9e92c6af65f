/*
 * Measures the soft keyboard by keeping a transparent popup that spans the full window height and
 * resizes along with the input method. On each global layout of the popup, the display height is
 * compared with the bottom of the popup's visible frame. The difference is passed to the
 * registered listener together with the current orientation. The popup can only be shown once the
 * activity window has a token, and detachAndDismiss drops the listener before closing it.
 */
package com.drabetro.reporter.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import ynurl.com.testrong.R;

// Invisible zero-width popup whose resized frame reveals the soft keyboard height
public class KeyboardHeightPopup extends PopupWindow {

    private View popupView;
    private View anchorView;
    private Activity activity;
    private int portraitHeight;
    private int landscapeHeight;
    private KeyboardHeightListener heightListener;

    public KeyboardHeightPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.popupwindow, null, false);
        setContentView(popupView);
        // Adjust-resize makes the popup's window shrink when the keyboard opens, which is what
        // moves the bottom of its visible frame.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        anchorView = activity.findViewById(android.R.id.content);
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    checkKeyboardHeight();
                }
            }
        });
    }

    private int currentOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void checkKeyboardHeight() {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        int orientation = currentOrientation();
        // Example: a 1920 pixel display with the visible frame ending at 1120 gives an 800 pixel
        // keyboard; with no keyboard the frame reaches the display bottom and the result is 0.
        int keyboardHeight = point.y - rect.bottom;
        if (keyboardHeight == 0) {
            notifyHeightChanged(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The latest non-zero height for each orientation is kept in these fields, though only
            // the fresh value is passed on.
            portraitHeight = keyboardHeight;
            notifyHeightChanged(portraitHeight, orientation);
        } else {
            landscapeHeight = keyboardHeight;
            notifyHeightChanged(landscapeHeight, orientation);
        }
    }

    public void detachAndDismiss() {
        // Cleared first so a layout pass triggered by dismissing reports nothing.
        heightListener = null;
        dismiss();
    }

    public void showIfAttached() {
        // Without a window token the anchor's window is not attached yet and showing would throw,
        // so an early call does nothing and has to be repeated later.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            // A transparent background keeps the popup invisible while it measures.
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void setHeightListener(KeyboardHeightListener heightListener) {
        this.heightListener = heightListener;
    }

    private void notifyHeightChanged(int keyboardHeight, int orientation) {
        // Read once into a local so the null check and the call see the same listener.
        KeyboardHeightListener listener = this.heightListener;
        if (listener != null) {
            listener.onKeyboardHeightChanged(keyboardHeight, orientation);
        }
    }
}
