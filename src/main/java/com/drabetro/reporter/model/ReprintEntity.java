/*
 * Holds one page of reprint records: a ReprintBean list named data, an int total and a nextpage
 * flag. There is no logic beyond plain field access, and the list is null until set.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

/**
 * 转稿 实体类
 */

public class ReprintEntity implements Serializable
{

    private int total;
    private boolean nextpage;
    private List<ReprintBean> data;

    public List<ReprintBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setData(List<ReprintBean> data) {
        this.data = data;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public void setTotal(int total) {
        this.total = total;
    }


}
