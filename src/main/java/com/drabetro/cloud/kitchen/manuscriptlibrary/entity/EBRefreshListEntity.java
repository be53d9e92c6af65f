package com.drabetro.cloud.kitchen.manuscriptlibrary.entity;

/**
 * EventBus event: manuscripts changed, so the manuscript list reloads when refresh is set.
 */
public class EBRefreshListEntity {
    private final boolean refresh;

    public EBRefreshListEntity(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
