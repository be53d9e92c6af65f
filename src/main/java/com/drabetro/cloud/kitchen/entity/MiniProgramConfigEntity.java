/*
 * Serializable pair of app id and original id strings, returned as stored.
 */
package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

public class MiniProgramConfigEntity implements Serializable {

    private String app_id;
    private String original_id;

    public String getApp_id() {
        return app_id;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }
}
