package com.drabetro.cloud.kitchen.rtc.model;

import java.io.Serializable;

/**
 * The answer of rtc/init for a room: the RTC app id the engine is created with, the user id to
 * join with and the token that admits that user to the room.
 */
public class RTCEntity implements Serializable {
    private String app_id;
    private int user_id;
    private String user_token;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
