/*
 * Serializable carrier of a task count and a check flag, with the same fields as TaskNumEntity's
 * nested dispatch data.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class TaskNumDispatchBean implements Serializable {

    private int taskcount;
    private boolean check;

    public int getTaskcount() {
        return taskcount;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setTaskcount(int taskcount) {
        this.taskcount = taskcount;
    }
}
