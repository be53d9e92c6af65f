package com.drabetro.cloud.kitchen.videoconnection.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Shows one user of a video connection; each kind (full screen, ...) names its layout through
 * getLayout(), which is inflated into the view when it is made.
 */
public abstract class UserTrackView extends FrameLayout {

    public UserTrackView(Context context) {
        this(context, null);
    }

    public UserTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this, true);
    }

    protected abstract int getLayout();
}
