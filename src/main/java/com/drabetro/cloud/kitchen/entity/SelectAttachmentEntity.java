/*
 * Serializable holder for a chosen set of attachments: image entries as strings, audio entries as
 * AudioEntity objects, and a single tags string.
 */
package com.drabetro.cloud.kitchen.entity;

import com.drabetro.reporter.model.AudioEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectAttachmentEntity implements Serializable {

    /**
     * Both lists stay null until set, and their getters return the stored ArrayList itself, so
     * changes made by a caller show up here.
     */
    private ArrayList<String> imageList;
    private ArrayList<AudioEntity> audioList;
    /**
     * Tags are held as one string; nothing here splits them.
     */
    private String tags;

    public ArrayList<AudioEntity> getAudioList() {
        return audioList;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getTags() {
        return tags;
    }

    public void setAudioList(ArrayList<AudioEntity> audioList) {
        this.audioList = audioList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
