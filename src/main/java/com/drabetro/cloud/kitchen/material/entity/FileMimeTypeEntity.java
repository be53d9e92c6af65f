/*
 * Holds one MIME string paired with a list of type strings. Both setters store the caller's own
 * references, so later changes to the passed list show through getType().
 */
package com.drabetro.cloud.kitchen.material.entity;

import java.io.Serializable;
import java.util.List;

public class FileMimeTypeEntity implements Serializable {
    private String mime;
    private List<String> type;

    public String getMime() {
        return mime;
    }

    public List<String> getType() {
        return type;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setType(List<String> type) {
        this.type = type;
    }
}
