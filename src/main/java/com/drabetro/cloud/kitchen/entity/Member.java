/*
 * Serializable holder for a member's contact details, nickname, avatar, state and registration and
 * last-login information, with plain getters and setters.
 */
package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

public class Member implements Serializable {

    private String contact;
    private String email;
    /**
     * id is the only numeric field; every other field is a String.
     */
    private int id;
    private String lastloginip;
    /**
     * Login and registration times and IP addresses are kept as raw strings; nothing here parses
     * or checks them.
     */
    private String lastlogintime;
    private String mobile;
    private String nickname;
    private String regip;
    private String regtime;
    /**
     * state is a String here, while ContentsDetailEntity keeps an int state.
     */
    private String state;
    private String weixin;
    /**
     * Declared last, but its accessors come first in the class; declaration order has no effect on
     * behaviour.
     */
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getLastloginip() {
        return lastloginip;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRegip() {
        return regip;
    }

    public String getRegtime() {
        return regtime;
    }

    public String getState() {
        return state;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastloginip(String lastloginip) {
        this.lastloginip = lastloginip;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRegip(String regip) {
        this.regip = regip;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
