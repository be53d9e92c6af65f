/*
 * Serializable record for one task log entry: who acted, the operation type and its text, a
 * description, place, IP address and creation time. Server pages of these are shown by the log
 * screen. appendLocalComment also builds one on the device, filling only desc, custom_id_arr and
 * created_at, so every other field keeps its default 0 or null there.
 */
package com.drabetro.cloud.kitchen.task;

import com.drabetro.reporter.model.Friend;

import java.io.Serializable;

/**
 * 日志记录实体
 */

public class KitchenTaskLogItemEntity  implements Serializable {
    private int content_id;
    private int module_id;
    private int model_id;
    private int operate_type;
    private String operate_type_str;
    private String ip_address;
    /**
     * Text shown for the entry. For comments created on the device, it is the comment label string
     * followed by the typed text.
     */
    private String desc;
    private String location;
    private String created_at;
    private int custom_id;
    /**
     * Author details as a Friend. For entries built on the device, it holds the current user's id,
     * avatar and nickname.
     */
    private Friend custom_id_arr;

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public int getModule_id() {
        return module_id;
    }

    public void setModule_id(int module_id) {
        this.module_id = module_id;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public int getOperate_type() {
        return operate_type;
    }

    public void setOperate_type(int operate_type) {
        this.operate_type = operate_type;
    }

    public String getOperate_type_str() {
        return operate_type_str;
    }

    public void setOperate_type_str(String operate_type_str) {
        this.operate_type_str = operate_type_str;
    }

    public String getIp_address() {
        return ip_address;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(int custom_id) {
        this.custom_id = custom_id;
    }

    public Friend getCustom_id_arr() {
        return custom_id_arr;
    }

    public void setCustom_id_arr(Friend custom_id_arr) {
        this.custom_id_arr = custom_id_arr;
    }
}
