package com.drabetro.reporter.model;

/**
 * One tab of a paged list: the id the page's fragment filters on, and the tab's title.
 */
public class Column {

    private int id;
    private String name;

    public Column(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
