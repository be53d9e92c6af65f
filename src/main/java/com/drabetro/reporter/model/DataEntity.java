/*
 * Wraps a list of DataContentBean items; setContent stores the caller's list itself, not a copy.
 */
package com.drabetro.reporter.model;

import java.util.List;

public class DataEntity {
    private List<DataContentBean> content;

    public List<DataContentBean> getContent() {
        return content;
    }

    public void setContent(List<DataContentBean> content) {
        this.content = content;
    }
}
