package com.drabetro.cloud.kitchen.nickupload;

/**
 * A heading row of the upload manager (such as "uploading" or "uploaded").
 */
public class CategoryUploadEntity extends BaseUploadEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
