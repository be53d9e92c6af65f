/*
 * Wraps a list response: a state flag, an fms String and a DataBean whose content list holds
 * LiveStreamingContentEntity items. Unlike those items, neither this class nor DataBean implements
 * Serializable.
 */
package com.drabetro.reporter.model;

import java.util.List;

public class LiveStramingEntity {
    private DataBean data;
    private boolean state;
    private String fms;

    public DataBean getData() {
        return data;
    }

    public String getFms() {
        return fms;
    }

    public boolean isState() {
        return state;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setFms(String fms) {
        this.fms = fms;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public static class DataBean {
        private List<LiveStreamingContentEntity> content;

        public List<LiveStreamingContentEntity> getContent() {
            return content;
        }

        /**
         * Stores the caller's list itself; getContent returns null until it is set.
         */
        public void setContent(List<LiveStreamingContentEntity> content) {
            this.content = content;
        }
    }
}
