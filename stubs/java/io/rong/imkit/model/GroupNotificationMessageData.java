// Stands in for the RongCloud IM kit (io.rong.imkit.model): the data (JSON) of a group notification message.
package io.rong.imkit.model;

import java.util.List;

/** Parsed from GroupNotificationMessage.getData(): who was affected and the group's (new) name. */
public class GroupNotificationMessageData {
    private String operatorNickname;
    private List<String> targetUserIds;
    private List<String> targetUserDisplayNames;
    private String targetGroupName;

    public String getOperatorNickname() {
        return operatorNickname;
    }

    public void setOperatorNickname(String operatorNickname) {
        this.operatorNickname = operatorNickname;
    }

    public List<String> getTargetUserIds() {
        return targetUserIds;
    }

    public void setTargetUserIds(List<String> targetUserIds) {
        this.targetUserIds = targetUserIds;
    }

    public List<String> getTargetUserDisplayNames() {
        return targetUserDisplayNames;
    }

    public void setTargetUserDisplayNames(List<String> targetUserDisplayNames) {
        this.targetUserDisplayNames = targetUserDisplayNames;
    }

    public String getTargetGroupName() {
        return targetGroupName;
    }

    public void setTargetGroupName(String targetGroupName) {
        this.targetGroupName = targetGroupName;
    }
}
