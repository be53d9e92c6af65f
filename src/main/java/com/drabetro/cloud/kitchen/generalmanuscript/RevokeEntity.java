/*
 * Serializable data holder for a revoke: an audio upload result, a list of string ids and a
 * message.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;

import java.io.Serializable;
import java.util.List;

public class RevokeEntity implements Serializable {
    private UploadResultEntity audio;

    public UploadResultEntity getAudio() {
        return audio;
    }

    public List<String> getId() {
        return id;
    }

    /**
     * getId returns this list itself, not a copy, so edits by callers change this entity; null
     * until setId.
     */
    private List<String> id;

    public String getMess() {
        return mess;
    }

    private String mess;

    public void setAudio(UploadResultEntity audio) {
        this.audio = audio;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }
}
