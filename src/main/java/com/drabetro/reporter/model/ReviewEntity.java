package com.drabetro.reporter.model;

import com.drabetro.ctmediacloud.base.BaseResultEntity;

import java.util.List;

/**
 * Holds one page of review items with a total and a nextpage flag, on top of BaseResultEntity. It
 * declares its own message field and overrides getMessage and setMessage to use it, so on a
 * ReviewEntity both accessors read and write this field rather than anything the base class keeps.
 */
public class ReviewEntity extends BaseResultEntity {
    private String message;
    private boolean nextpage;
    private int total;
    private List<ReviewBean> list;

    public List<ReviewBean> getList() {
        return list;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getTotal() {
        return total;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setList(List<ReviewBean> list) {
        this.list = list;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
