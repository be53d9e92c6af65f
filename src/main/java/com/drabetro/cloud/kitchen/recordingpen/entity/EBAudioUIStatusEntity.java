/*
 * Carries a playback status code and an audio URL; status holds one of the four STATE_ int
 * constants, which imply no ordering.
 */
package com.drabetro.cloud.kitchen.recordingpen.entity;

public class EBAudioUIStatusEntity {
    public static final int STATE_END =3;
    public static final int STATE_PAUSED =2;
    public static final int STATE_PLAYING=1;
    public static final int STATE_PREPARED = 4;
    public int status;
    public String url;

    public EBAudioUIStatusEntity(int status, String url) {
        this.status = status;
        this.url = url;
    }
}
