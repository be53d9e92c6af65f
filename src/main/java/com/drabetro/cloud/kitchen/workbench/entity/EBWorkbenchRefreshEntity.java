package com.drabetro.cloud.kitchen.workbench.entity;

/**
 * EventBus event: the workbench's modules changed (such as the commonly used ones), so the 
 * workbench reloads when refresh is set.
 */
public class EBWorkbenchRefreshEntity {
    private final boolean refresh;

    public EBWorkbenchRefreshEntity(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
