/*
 * Serializable holder for one dispatch, with cencal and task typed as the nested beans declared
 * inside CoordinateEntity, plus a HelpDataEntity and a cacherpt flag that is false until set. It
 * mirrors the fields of CoordinateEntity.DataBean.DispatchBean, which itself does not implement
 * Serializable, while the two nested beans it reuses do.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class CoordinateDispatchBean implements Serializable {
    private CoordinateEntity.DataBean.DispatchBean.CencalBean cencal;
    private CoordinateEntity.DataBean.DispatchBean.TaskBean task;
    private HelpDataEntity help;
    private boolean cacherpt;

    public CoordinateEntity.DataBean.DispatchBean.CencalBean getCencal() {
        return cencal;
    }

    public HelpDataEntity getHelp() {
        return help;
    }

    public CoordinateEntity.DataBean.DispatchBean.TaskBean getTask() {
        return task;
    }

    public boolean isCacherpt() {
        return cacherpt;
    }

    public void setCacherpt(boolean cacherpt) {
        this.cacherpt = cacherpt;
    }

    public void setCencal(CoordinateEntity.DataBean.DispatchBean.CencalBean cencal) {
        this.cencal = cencal;
    }

    public void setHelp(HelpDataEntity help) {
        this.help = help;
    }

    public void setTask(CoordinateEntity.DataBean.DispatchBean.TaskBean task) {
        this.task = task;
    }

    /**
     * Has the same two fields as CoordinateEntity's TaskBean but is a distinct type that does not
     * implement Serializable; the task field above takes the CoordinateEntity type, so one cannot
     * be passed where the other is expected.
     */
    public static class TaskBean {
        private int taskid;
        private String title;

        public int getTaskid() {
            return taskid;
        }

        public String getTitle() {
            return title;
        }

        public void setTaskid(int taskid) {
            this.taskid = taskid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class CencalBean {
        private int taskid;
        private String title;

        public int getTaskid() {
            return taskid;
        }

        public String getTitle() {
            return title;
        }

        public void setTaskid(int taskid) {
            this.taskid = taskid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
