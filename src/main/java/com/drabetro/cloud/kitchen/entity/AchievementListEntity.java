/*
 * Serializable holder that pairs a list of AttachmentEntity items with a time string.
 */
package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;
import java.util.List;

public class AchievementListEntity implements Serializable {

    /**
     * The getter returns this same list object, not a copy.
     */
    private List<AttachmentEntity> list;
    private String time;

    public List<AttachmentEntity> getList() {
        return list;
    }

    public String getTime() {
        return time;
    }

    public void setList(List<AttachmentEntity> list) {
        this.list = list;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
