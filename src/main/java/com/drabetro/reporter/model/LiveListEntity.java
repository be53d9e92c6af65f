package com.drabetro.reporter.model;

import java.util.List;

/**
 * One page of live/mylive: the lives on it and the number of the last page. An empty one posted
 * on EventBus asks the live list to reload.
 */
public class LiveListEntity {

    private List<LiveEntity> data;
    private int last_page;

    public List<LiveEntity> getData() {
        return data;
    }

    public int getLast_page() {
        return last_page;
    }
}
