/*
 * Serializable holder for one auditor slot: its position, a view state, a level name, a flag for
 * hiding delete, and a single Friend. The constructors set subsets of these and leave the rest at
 * 0, null or false.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import com.drabetro.reporter.model.Friend;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes auditor, so the Friend type must be serializable
 * too, or writing throws NotSerializableException.
 */
public class AuditFlowViewEntity implements Serializable {
    private int index;
    private int viewState;
    private String auditLevelName;
    private boolean hideDelete;
    private Friend auditor;

    public String getAuditLevelName() {
        return auditLevelName;
    }

    public Friend getAuditor() {
        return auditor;
    }

    public int getIndex() {
        return index;
    }

    public int getViewState() {
        return viewState;
    }

    public boolean isHideDelete() {
        return hideDelete;
    }

    public void setAuditLevelName(String auditLevelName) {
        this.auditLevelName = auditLevelName;
    }

    public void setAuditor(Friend auditor) {
        this.auditor = auditor;
    }

    public void setHideDelete(boolean hideDelete) {
        this.hideDelete = hideDelete;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }

    public AuditFlowViewEntity() {
    }

    public AuditFlowViewEntity(int viewState) {
        this.viewState = viewState;
    }

    public AuditFlowViewEntity(int viewState, Friend auditor) {
        this.viewState = viewState;
        this.auditor = auditor;
    }

    public AuditFlowViewEntity(Friend auditor) {
        this.auditor = auditor;
    }

    /**
     * Sets every field except hideDelete, which stays false.
     */
    public AuditFlowViewEntity(int index, int viewState, String auditLevelName, Friend auditor) {
        this.index = index;
        this.viewState = viewState;
        this.auditLevelName = auditLevelName;
        this.auditor = auditor;
    }
}
