package com.drabetro.cloud.kitchen.manuscriptlibrary.entity;

/**
 * EventBus event: a manuscript or task changed, so an open detail screen reloads when refresh is set.
 */
public class EBRefreshDetailEntity {
    private final boolean refresh;

    public EBRefreshDetailEntity(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
