/*
 * Detects a second tap, or a second Enter press, that arrives within 500 ms of the previous one. A
 * single static timestamp is shared by touch and key input, so a touch followed quickly by Enter
 * also counts.
 */
package com.drabetro.cloud.kitchen.rtc.ui;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class DoubleClickFilter {
    /**
     * -1 means no tap has been seen yet. Example: a down at 1000 ms stores 1000. A down at 1300 is
     * 300 ms later, so it returns true and stores nothing. A down at 1600 is 600 ms after 1000, so
     * it returns false and stores 1600.
     */
    private static long lastClickTime = -1;

    static final boolean isDoubleTapMotion(MotionEvent event, View view) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (lastClickTime != -1 && SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return true;
            } else {
                lastClickTime = SystemClock.elapsedRealtime();
            }
        }
        return false;
    }

    static final boolean isDoubleTapKey(KeyEvent event, View view) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (lastClickTime != -1 && SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return true;
            } else {
                lastClickTime = SystemClock.elapsedRealtime();
            }
        }
        return false;
    }
}
