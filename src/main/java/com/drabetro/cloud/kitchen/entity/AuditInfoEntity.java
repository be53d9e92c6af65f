/*
 * Serializable holder for one audit entry: an action code and its text, the content and module it
 * concerns, and the nickname, email, platform and message attached to it, with plain accessors.
 */
package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

public class AuditInfoEntity implements Serializable {

    /**
     * The action code and action_str are stored independently; neither is derived from the other
     * here.
     */
    private int action;
    private String action_str;
    private int content_id;
    private String created_at;
    /**
     * custom_id is an int here, while KitchenAccountEntity stores a field of the same name as a
     * String.
     */
    private int custom_id;
    private String email;
    /**
     * The message is free text, stored as given.
     */
    private String mess;
    private int module_id;
    private String nickname;
    private int platform;

    public int getAction() {
        return action;
    }

    public String getAction_str() {
        return action_str;
    }

    public int getContent_id() {
        return content_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCustom_id() {
        return custom_id;
    }

    public String getEmail() {
        return email;
    }

    public String getMess() {
        return mess;
    }

    public int getModule_id() {
        return module_id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPlatform() {
        return platform;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAction_str(String action_str) {
        this.action_str = action_str;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCustom_id(int custom_id) {
        this.custom_id = custom_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public void setModule_id(int module_id) {
        this.module_id = module_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
