/*
 * Pairs an audio file path with an integer audioTime in a serializable bean; audioTime stays 0 and
 * path null until set.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class AudioEntity implements Serializable {
    /**
     * path：音频文件地址 
     */
    private String path;
    private int audioTime;

    public int getAudioTime() {
        return audioTime;
    }

    public String getPath() {
        return path;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
