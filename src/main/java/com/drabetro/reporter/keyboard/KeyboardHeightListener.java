/*
 * Callback receiving the soft keyboard height in pixels and the screen orientation.
 */
package com.drabetro.reporter.keyboard;

public interface KeyboardHeightListener {
    public void onKeyboardHeightChanged(int height, int orientation);
}
