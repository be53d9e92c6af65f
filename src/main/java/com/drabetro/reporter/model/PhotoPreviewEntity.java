package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

/**
 * What PhotoPreviewActivity shows: the pictures' urls and the index of the one to open on. Pages
 * send it as JSON through the web bridge; native screens build it and pass it as the
 * "photoPreview" extra.
 */
public class PhotoPreviewEntity implements Serializable {

    private int id;
    private List<String> imgs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
