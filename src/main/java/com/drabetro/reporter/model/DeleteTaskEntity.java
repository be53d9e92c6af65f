/*
 * Models a response with a boolean state and data whose dispatch is a plain string, unlike
 * CoordinateEntity where dispatch is a nested object; both levels read null or false until set.
 */
package com.drabetro.reporter.model;

public class DeleteTaskEntity {
    private DataBean data;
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
        private String dispatch;

        public String getDispatch() {
            return dispatch;
        }

        public void setDispatch(String dispatch) {
            this.dispatch = dispatch;
        }
    }
}
