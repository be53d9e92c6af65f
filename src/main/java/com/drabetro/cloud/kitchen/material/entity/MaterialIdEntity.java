/*
 * Pairs a parent_id int with a list of id strings.
 */
package com.drabetro.cloud.kitchen.material.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The only constructor takes both values, so Java supplies no no-argument constructor and every
 * instance starts with both fields set.
 */
public class MaterialIdEntity implements Serializable {
    private int parent_id;
    private List<String> id;

    public MaterialIdEntity(int parent_id, List<String> id) {
        this.parent_id = parent_id;
        this.id = id;
    }

    public List<String> getId() {
        return id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }
}
