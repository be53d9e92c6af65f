package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The one shape of every paged list the backend answers: one page of rows in data, the number of
 * rows in all pages, and the page numbers (from 1). The list entities name their row type.
 */
public class PageEntity<T> implements Serializable {
    private List<T> data;
    private int total;
    private int current_page;
    private int last_page;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }
}
