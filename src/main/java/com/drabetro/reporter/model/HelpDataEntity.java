/*
 * Pairs a HelperBean list with an int task id; taskid reads 0 and helper null until their setters
 * run.
 */
package com.drabetro.reporter.model;

import java.util.List;

public class HelpDataEntity {

    private List<HelperBean> helper;
    private int taskid;

    public List<HelperBean> getHelper() {
        return helper;
    }

    public int getTaskid() {
        return taskid;
    }

    public void setHelper(List<HelperBean> helper) {
        this.helper = helper;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

}
