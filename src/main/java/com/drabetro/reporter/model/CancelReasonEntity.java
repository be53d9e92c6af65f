/*
 * Mirrors a nested payload with a top-level boolean state and data, whose dispatch part holds
 * centerphone and a list of reasons. Reading the reasons takes
 * getData().getDispatch().getReason(). Each step returns null when its part was never set, so
 * callers must check every level. None of these classes implement Serializable.
 */
package com.drabetro.reporter.model;

import java.util.List;

public class CancelReasonEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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
            private String centerphone;

            public String getCenterphone() {
                return centerphone;
            }

            public void setCenterphone(String centerphone) {
                this.centerphone = centerphone;
            }

            public List<String> getReason() {
                return reason;
            }

            public void setReason(List<String> reason) {
                this.reason = reason;
            }

            private List<String> reason;
        }
    }

    /**
     * Independent of data: state can be true while data is null, so both are checked separately.
     */
    private boolean state;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
