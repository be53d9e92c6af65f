/*
 * Holds one page of video connection records: the current page number, the to and total counts,
 * and the items themselves.
 */
package com.drabetro.cloud.kitchen.videoconnection.model;

import java.io.Serializable;
import java.util.List;

public class RTCListEntity implements Serializable {

    private int current_page;
    /**
     * Stays null until setData is called, and getData hands back the same list reference, so
     * caller changes show here.
     */
    private List<RTCItemEntity> data;
    private int to;
    private int total;

    public int getCurrent_page() {
        return current_page;
    }

    public List<RTCItemEntity> getData() {
        return data;
    }

    public int getTo() {
        return to;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<RTCItemEntity> data) {
        this.data = data;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
