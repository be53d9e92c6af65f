package com.drabetro.cloud.kitchen.material.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The custom labels of one material, sent as JSON to media/tag.
 */
public class MaterialTagEntity implements Serializable {
    private int id;
    private List<String> tags;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
