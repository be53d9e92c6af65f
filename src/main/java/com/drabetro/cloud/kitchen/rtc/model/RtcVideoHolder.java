package com.drabetro.cloud.kitchen.rtc.model;

import android.view.SurfaceView;
import android.view.View;

/**
 * One video in the room: the user it shows (uid, which moves between holders when the main view
 * is swapped), the surface it is drawn on, whether its sound and picture are muted and whether it
 * is our own camera.
 */
public class RtcVideoHolder {
    private int uid;
    private SurfaceView surfaceView;
    private boolean muted;
    private boolean local;

    public RtcVideoHolder(int uid, SurfaceView surfaceView, boolean muted) {
        this.uid = uid;
        this.surfaceView = surfaceView;
        this.muted = muted;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /** The view to put on screen: the surface itself. */
    public View getView() {
        return surfaceView;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
