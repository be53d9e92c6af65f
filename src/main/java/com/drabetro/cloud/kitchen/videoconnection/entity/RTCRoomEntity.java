/*
 * Mutable holder for one RTC room record, with getters and setters named after its snake_case
 * fields. Nothing here validates or converts values.
 */
package com.drabetro.cloud.kitchen.videoconnection.entity;

public class RTCRoomEntity {

    private int id;
    /**
     * created_at and updated_at are plain strings, so any date format is carried as given and is
     * never parsed here.
     */
    private String created_at;
    private String updated_at;
    private int room_id;
    private int invited_by;
    /**
     * room_token is kept as an opaque string; this class neither parses nor checks it.
     */
    private String room_token;
    private int custom_id;
    /**
     * state and is_collection are ints with no range check. Int fields left unset default to 0,
     * and string fields left unset stay null.
     */
    private int state;
    private String resource_url;
    private int is_collection;

    public String getCreated_at() {
        return created_at;
    }

    public int getCustom_id() {
        return custom_id;
    }

    public int getId() {
        return id;
    }

    public int getInvited_by() {
        return invited_by;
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

    public String getUpdated_at() {
        return updated_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCustom_id(int custom_id) {
        this.custom_id = custom_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvited_by(int invited_by) {
        this.invited_by = invited_by;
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

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
