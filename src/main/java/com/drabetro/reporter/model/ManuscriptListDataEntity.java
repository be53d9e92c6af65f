/*
 * Carries one page of manuscript items as a list of DataContentBean, plus an int total and a
 * hasmore flag. The fields stay null, 0 and false until set, and there is no logic beyond field
 * access.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

public class ManuscriptListDataEntity implements Serializable {


    private List<DataContentBean> data;
    private int total;
    private boolean hasmore;

    public List<DataContentBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public void setData(List<DataContentBean> data) {
        this.data = data;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
