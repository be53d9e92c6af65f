/*
 * Declares a single callback method that receives one boolean flag.
 */
package com.drabetro.cloud.kitchen.task;

/**
 * @ClassName OnStateChangedListener
 */
public interface OnStateChangedListener {
    void onStateChanged(boolean update);
}
