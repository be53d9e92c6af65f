/*
 * Holds one priority choice: a display name, a level value and a selection flag. The priority
 * dialog creates three of these, toggles the flag as rows are tapped, and the priority list
 * adapter reads it to draw the radio image.
 */
package com.drabetro.cloud.kitchen.task;

import java.io.Serializable;

/**
 * @ClassName TaskPriorityEntity
 * @Description:任务优先级
 */
public class TaskPriorityEntity implements Serializable{
    private String priorityName;    //等级名称
    private int priorityLevel;      //等级值
    /**
     * Changed by the priority dialog on each tap and read by the adapter on bind.
     */
    private boolean isSelect;

    public int getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(int priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public void setPriorityName(String priorityName) {
        this.priorityName = priorityName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public TaskPriorityEntity() {
    }

    public TaskPriorityEntity(String priorityName, int priorityLevel, boolean isSelect) {
        this.priorityName = priorityName;
        this.priorityLevel = priorityLevel;
        this.isSelect = isSelect;
    }
}
