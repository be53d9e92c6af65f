/*
 * Callback reporting a switched on or off state as one boolean.
 */
package com.drabetro.reporter.editor;

public interface BooleanCallback {
    public void onStateChanged(boolean isChecked);
}
