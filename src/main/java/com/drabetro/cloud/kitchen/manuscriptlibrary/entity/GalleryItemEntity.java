package com.drabetro.cloud.kitchen.manuscriptlibrary.entity;

import java.io.Serializable;

/**
 * One picture of a gallery manuscript: the uploaded image's id and url, its title and caption.
 */
public class GalleryItemEntity implements Serializable {
    protected int id;
    protected String url;
    protected String title;
    protected String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
