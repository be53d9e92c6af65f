/*
 * Models a response with a boolean state and a data object that nests a dispatch, which in turn
 * holds cencal and task beans, a HelpDataEntity and a cacherpt flag. Reaching a task means walking
 * getData().getDispatch().getTask(), and each step returns null until its setter has been called,
 * so callers must check every level. Only the innermost TaskBean and CencalBean implement
 * Serializable, and CoordinateDispatchBean uses these two as its own field types.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class CoordinateEntity {

    private DataBean data;
    /**
     * Defaults to false, so an object whose state was never set looks the same as one explicitly
     * set to false.
     */
    private boolean state;

    public DataBean getData() {
        return data;
    }

    public boolean isState() {
        return state;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public static class DataBean {
        private DispatchBean dispatch;

        public DispatchBean getDispatch() {
            return dispatch;
        }

        public void setDispatch(DispatchBean dispatch) {
            this.dispatch = dispatch;
        }

        public static class DispatchBean {
            private CencalBean cencal;
            private TaskBean task;
            private HelpDataEntity help;
            private boolean cacherpt;

            public CencalBean getCencal() {
                return cencal;
            }

            public HelpDataEntity getHelp() {
                return help;
            }

            public TaskBean getTask() {
                return task;
            }

            public boolean isCacherpt() {
                return cacherpt;
            }

            public void setCacherpt(boolean cacherpt) {
                this.cacherpt = cacherpt;
            }

            public void setCencal(CencalBean cencal) {
                this.cencal = cencal;
            }

            public void setHelp(HelpDataEntity help) {
                this.help = help;
            }

            public void setTask(TaskBean task) {
                this.task = task;
            }

            /**
             * taskid is a primitive int and reads 0 until set; title stays null until set.
             */
            public static class TaskBean implements Serializable {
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

            /**
             * Same shape as TaskBean but a separate class, so the two are not assignable to each
             * other.
             */
            public static class CencalBean implements Serializable {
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
    }
}
