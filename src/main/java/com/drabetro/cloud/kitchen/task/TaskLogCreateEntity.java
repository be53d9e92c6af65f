/*
 * Serializable pair of a task id and a text, set in the constructor and exposed through getters
 * and setters.
 */
package com.drabetro.cloud.kitchen.task;

import java.io.Serializable;

public class TaskLogCreateEntity implements Serializable {

    private int task_id;
    private String text;

    public TaskLogCreateEntity(int id, String text){
        this.task_id = id;
        this.text = text;
    }

    public int getTask_id() {
        return task_id;
    }

    public String getText() {
        return text;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
