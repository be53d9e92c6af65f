package com.drabetro.cloud.kitchen.recordingpen.entity;

/**
 * EventBus event: a recording was saved or changed, so the interview list reloads when refresh 
 * is set.
 */
public class EBRecordingRefreshEntity {
    private final boolean refresh;

    public EBRecordingRefreshEntity(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
