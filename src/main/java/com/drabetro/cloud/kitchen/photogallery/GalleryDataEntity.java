package com.drabetro.cloud.kitchen.photogallery;

/**
 * One picture of a gallery as the gallery request sends it: id, url and description.
 */
public class GalleryDataEntity {
    private int id;
    private String url;
    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
