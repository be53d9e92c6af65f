/*
 * Serializable data holder for a transfer: an audio upload result, an id, a custom_id and a
 * message, each with a plain getter and setter.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;

import java.io.Serializable;

public class ManuscriptTransferEntity implements Serializable {
    private UploadResultEntity audio;

    public UploadResultEntity getAudio() {
        return audio;
    }

    public int getCustom_id() {
        return custom_id;
    }

    /**
     * Primitive ints default to 0 until set, so 0 cannot be told apart from unset.
     */
    private int custom_id;

    public int getId() {
        return id;
    }

    private int id;
    private String mess;

    public String getMess() {
        return mess;
    }

    public void setAudio(UploadResultEntity audio) {
        this.audio = audio;
    }

    public void setCustom_id(int custom_id) {
        this.custom_id = custom_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }
}
