/*
 * Callbacks for an image row's delete, retry and description taps, keyed by position.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.utils;

public interface ImageActionListener {
    void onDelete(int position);
    void onRefresh(int position);
    void onDescriptionClick(int position);
}
