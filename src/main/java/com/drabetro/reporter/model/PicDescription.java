package com.drabetro.reporter.model;

import java.io.Serializable;

/**
 * One picture of a gallery manuscript, as the server's JSON gives it: its url and its caption.
 * Older entries carry the caption as desc_ instead of description.
 */
public class PicDescription implements Serializable {

    private String url;
    private String description;
    private String desc_;

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getDesc_() {
        return desc_;
    }
}
