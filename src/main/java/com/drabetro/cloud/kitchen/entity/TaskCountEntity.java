/*
 * Groups seven independent int counters, each read and written through its own getter and setter,
 * with no declared constructor, so every counter starts at zero.
 */
package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

public class TaskCountEntity implements Serializable {

    /**
     * Getter and setter names keep the underscored field names, so the bean property for this
     * field is task_store_num as spelled.
     */
    private int task_store_num;
    private int task_normal_num;
    private int attachment_num;
    private int content_num;
    private int task_wait_num;
    private int task_finish_num ;
    /**
     * task_total_num is stored like the others, not computed: nothing here keeps it equal to the
     * sum of the wait, finish, normal or store counts, so callers must set it themselves.
     */
    private int task_total_num;


    public int getAttachment_num() {
        return attachment_num;
    }

    public int getContent_num() {
        return content_num;
    }

    public int getTask_finish_num() {
        return task_finish_num;
    }

    public int getTask_normal_num() {
        return task_normal_num;
    }

    public int getTask_store_num() {
        return task_store_num;
    }

    public int getTask_total_num() {
        return task_total_num;
    }

    public int getTask_wait_num() {
        return task_wait_num;
    }

    public void setAttachment_num(int attachment_num) {
        this.attachment_num = attachment_num;
    }

    public void setContent_num(int content_num) {
        this.content_num = content_num;
    }

    public void setTask_finish_num(int task_finish_num) {
        this.task_finish_num = task_finish_num;
    }

    public void setTask_normal_num(int task_normal_num) {
        this.task_normal_num = task_normal_num;
    }

    public void setTask_store_num(int task_store_num) {
        this.task_store_num = task_store_num;
    }

    public void setTask_total_num(int task_total_num) {
        this.task_total_num = task_total_num;
    }

    public void setTask_wait_num(int task_wait_num) {
        this.task_wait_num = task_wait_num;
    }
}
