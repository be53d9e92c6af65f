/*
 * Holds one log entry as plain fields with getters and setters. It has int codes with text
 * companions for the action and the operation type, an int user id beside a UserInfo object, and
 * String fields for time, description, address and location. No constructor is declared, so every
 * field starts null or zero until set.
 */
package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

public class TopicLogEntity implements Serializable{

    /**
     * action and action_str, like operate_type and operate_type_str, are set separately, so the
     * code and its text can disagree.
     */
    private int action;
    private String action_str;
    private int content_id;
    private String created_at;
    /**
     * custom_id and custom_id_arr are independent: setting the id does not fill the UserInfo,
     * which stays null until its own setter runs.
     */
    private int custom_id;
    private UserInfo custom_id_arr;
    private String desc;
    private String ip_address;
    private String location;
    /**
     * model_id and module_id are two distinct int fields with near-identical names; each has its
     * own getter and setter.
     */
    private int model_id;
    private int module_id;
    private int operate_type;
    private String operate_type_str;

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

    public UserInfo getCustom_id_arr() {
        return custom_id_arr;
    }

    public String getDesc() {
        return desc;
    }

    public String getIp_address() {
        return ip_address;
    }

    public String getLocation() {
        return location;
    }

    public int getModel_id() {
        return model_id;
    }

    public int getModule_id() {
        return module_id;
    }

    public int getOperate_type() {
        return operate_type;
    }

    public String getOperate_type_str() {
        return operate_type_str;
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

    public void setCustom_id_arr(UserInfo custom_id_arr) {
        this.custom_id_arr = custom_id_arr;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setModule_id(int module_id) {
        this.module_id = module_id;
    }

    public void setOperate_type(int operate_type) {
        this.operate_type = operate_type;
    }

    public void setOperate_type_str(String operate_type_str) {
        this.operate_type_str = operate_type_str;
    }
}
