/*
 * Serializable query object holding task ids, a task type and a page number with page size. It is
 * filled either by the four-argument constructor or by setters after the no-argument constructor.
 */
package com.drabetro.cloud.kitchen.task;

import java.io.Serializable;
import java.util.List;

public class TaskHarvestObject implements Serializable {

    private List<Integer> task_id;
    private int task_type;
    private int page;
    private int per_page;

    public int getPage() {
        return page;
    }

    public int getPer_page() {
        return per_page;
    }

    public List<Integer> getTask_id() {
        return task_id;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setTask_id(List<Integer> task_id) {
        this.task_id = task_id;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    /**
     * The constructor's type argument is stored in task_type. The no-argument constructor leaves
     * task_id null and every number at 0.
     */
    public TaskHarvestObject(List<Integer> task_id, int type, int page, int per_page) {
        this.task_id = task_id;
        this.task_type = type;
        this.page = page;
        this.per_page = per_page;
    }

    public TaskHarvestObject() {
    }
}
