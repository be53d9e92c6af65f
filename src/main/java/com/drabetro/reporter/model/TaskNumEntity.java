/*
 * Wraps a response as a state flag plus nested data, reached through getData().getDispatch() for
 * the task count and check flag.
 */
package com.drabetro.reporter.model;

public class TaskNumEntity {

    private boolean state;
    /**
     * Null until setData is called, so callers chaining getData().getDispatch() must check each
     * level for null.
     */
    private DataBean data;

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

        /**
         * Static nested class with the same two fields as TaskNumDispatchBean, but not
         * Serializable and not the same type, so values must be copied field by field between
         * them.
         */
        public static class DispatchBean {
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

    }
}
