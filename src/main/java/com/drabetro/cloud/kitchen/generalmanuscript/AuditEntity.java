/*
 * Serializable holder for one audit action: an integer action, an uploaded audio result, an id and
 * a message string, set and read through plain accessors with no checks.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;

import java.io.Serializable;

public class AuditEntity implements Serializable {
    /**
     * Defaults to 0 until set, while the object fields default to null.
     */
    private int action;
    private UploadResultEntity audio;
    private String id;
    private String mess;

    public int getAction() {
        return this.action;
    }

    public UploadResultEntity getAudio() {
        return this.audio;
    }

    public String getId() {
        return this.id;
    }

    public String getMess() {
        return this.mess;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAudio(UploadResultEntity audio) {
        this.audio = audio;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }
}
