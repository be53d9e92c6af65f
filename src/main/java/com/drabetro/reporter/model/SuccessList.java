package com.drabetro.reporter.model;

/**
 * A picture-and-text live upload that has reached the server: its id, its thumbnail and its
 * local file path (url). LiveSendContentService keeps these under the "live_send_success"
 * preference so an interrupted send does not upload them again.
 */
public class SuccessList {

    private String id;
    private String thumb;
    private String url;

    public SuccessList(String id, String thumb, String url) {
        this.id = id;
        this.thumb = thumb;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
