/*
 * View-data entity for a category heading: a name plus a flag for whether it can expand and one
 * for whether it is expanded now.
 */
package com.drabetro.cloud.kitchen.contacts.entity;

import com.drabetro.ctmediacloud.base.BaseViewDataEntity;

public class CategoryEntity extends BaseViewDataEntity {
    private String name;
    private boolean canExpand;
    private boolean isExpanded;
    public String getName() {
        return name;
    }

    public boolean isCanExpand() {
        return canExpand;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setName(String name) {
        this.name = name;
    }
    public CategoryEntity(String name) {
        this.name = name;
    }

    public CategoryEntity(){

    }
    /**
     * Only this constructor sets canExpand; the others leave it false. isExpanded always starts
     * false and changes only through setExpanded.
     */
    public CategoryEntity(String name, boolean canExpand) {
        this.name = name;
        this.canExpand = canExpand;
    }
}
