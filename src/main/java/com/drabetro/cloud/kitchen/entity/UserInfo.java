package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

/**
 * A user as the backend shows one: the account's own user, a creator or a member. id is the
 * user's custom id, the one the IM side knows them by.
 */
public class UserInfo implements Serializable {
    private String id;
    private String nickname;
    private String realname;
    private String avatar;
    private String cloud_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCloud_id() {
        return cloud_id;
    }

    public void setCloud_id(String cloud_id) {
        this.cloud_id = cloud_id;
    }
}
