package com.drabetro.reporter.model;

/**
 * One entry of a manuscript's thumbnail array (JSON {"url": ...}).
 */
public class ThumEntity {

    private String url;

    public String getUrl() {
        return url;
    }
}
