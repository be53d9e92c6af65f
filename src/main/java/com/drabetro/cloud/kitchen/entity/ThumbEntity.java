package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

/**
 * A manuscript's cover image: the id of the uploaded image and its url.
 */
public class ThumbEntity implements Serializable {
    private String id;
    private String url;

    public ThumbEntity() {
    }

    public ThumbEntity(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
