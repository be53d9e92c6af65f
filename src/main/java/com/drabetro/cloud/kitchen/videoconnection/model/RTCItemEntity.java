/*
 * Holds one video connection record as a plain serializable bean: numeric ids, room id and token,
 * hub, appid, resource URL, title and timestamps, plus two UserInfo objects paired with the custom
 * and inviter ids. Every getter returns its field as stored, and every setter stores its argument
 * with no checks or conversion. Nothing ties the fields together, so callers must fill each one
 * they later read.
 */
package com.drabetro.cloud.kitchen.videoconnection.model;

import com.drabetro.cloud.kitchen.entity.UserInfo;

import java.io.Serializable;

/**
 * Java serialization of an instance only succeeds if both UserInfo values it holds are
 * serializable or null.
 */
public class RTCItemEntity implements Serializable {

    private String appid;
    /**
     * Timestamps stay raw strings, so created_at and updated_at are never parsed or compared here.
     */
    private String created_at;
    /**
     * Int fields that are never set read as 0, so a 0 id cannot be told apart from a missing one.
     */
    private int custom_id;
    /**
     * Setting custom_id does not update this object, and setting this does not update custom_id;
     * callers must keep the two consistent.
     */
    private UserInfo custom_id_arr;
    private String hub;
    private int id;
    private int invited_by;
    /**
     * Like custom_id_arr, this is independent of the numeric invited_by, and either may be set
     * without the other.
     */
    private UserInfo invited_by_arr;
    /**
     * Stored as an int rather than a boolean, and it reads 0 until set.
     */
    private int is_collection;//是否已经收藏
    private String resource_url;
    private int room_id;
    /**
     * Stays null until setRoom_token is called and is returned exactly as given.
     */
    private String room_token;
    private int state;//视频连线状态
    private String title;
    private String updated_at;

    public String getAppid() {
        return appid;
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

    public String getHub() {
        return hub;
    }

    public int getId() {
        return id;
    }

    public int getInvited_by() {
        return invited_by;
    }

    public UserInfo getInvited_by_arr() {
        return invited_by_arr;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public String getResource_url() {
        return resource_url;
    }

    public int getRoom_id() {
        return room_id;
    }

    public String getRoom_token() {
        return room_token;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setAppid(String appid) {
        this.appid = appid;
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

    public void setHub(String hub) {
        this.hub = hub;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvited_by(int invited_by) {
        this.invited_by = invited_by;
    }

    public void setInvited_by_arr(UserInfo invited_by_arr) {
        this.invited_by_arr = invited_by_arr;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setRoom_token(String room_token) {
        this.room_token = room_token;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
