/*
 * Describes one audit level: its number, display text, auditor list and whether delete controls
 * are hidden. It travels between screens as the Intent extra AuditFlowLevelEntity and arrives as a
 * deserialized copy. After edits it is posted on EventBus, so subscribers holding the same level
 * number can replace theirs.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import com.drabetro.reporter.model.Friend;

import java.io.Serializable;
import java.util.List;

public class AuditFlowLevelEntity implements Serializable {


    /**
     * 级别
     */
    private int level;
    /**
     * 审稿级别文字
     */
    private String auditLevelText;
    /**
     * 审稿人
     */
    private List<Friend> auditor;
    /**
     * 是否隐藏删除按钮
     */
    private boolean hideDelete;

    public AuditFlowLevelEntity() {
    }

    public AuditFlowLevelEntity(int level) {
        this.level = level;
    }

    public String getAuditLevelText() {
        return auditLevelText;
    }

    /**
     * Returns the live list; AllAuditFlowAuditorActivity removes entries from it directly.
     */
    public List<Friend> getAuditor() {
        return auditor;
    }

    public int getLevel() {
        return level;
    }

    public boolean isHideDelete() {
        return hideDelete;
    }

    public void setAuditLevelText(String auditLevelText) {
        this.auditLevelText = auditLevelText;
    }

    public void setAuditor(List<Friend> auditor) {
        this.auditor = auditor;
    }

    public void setHideDelete(boolean hideDelete) {
        this.hideDelete = hideDelete;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
