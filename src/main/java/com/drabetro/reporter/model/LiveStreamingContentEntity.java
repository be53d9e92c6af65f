/*
 * Holds one entry of a streaming list, mostly as plain fields with matching getters and setters,
 * but three members do more. getCreated rewrites created to its first space-separated token,
 * falling back to created_at when created is empty. setName also copies the name into title. The
 * two setFriend overloads write different fields, the boolean isFriend and the Friend object
 * friend. isChecked, isDate and isTvStreaming are flags that no other code in this class reads or
 * changes.
 */
package com.drabetro.reporter.model;

import com.cytero.librarys.utils.StringUtils2;

import java.io.Serializable;

public class LiveStreamingContentEntity implements Serializable {

    private String isshow;
    private int style_type;
    private int status;
    private String description;
    private String source_name;
    private String source_detail;
    private String play_url;
    private String owner;
    private String media_type;
    private String updated_at;
    private String app_type;
    private int siteid;
    private int id;
    private String location;
    private String created;
    private String source_type;
    private String author;
    private String title;
    private String m3u8;
    private String url;
    private int createdby;
    private String name;
    private boolean isDate;
    private Friend friend;
    private boolean isTvStreaming;

    public String getApp_type() {
        return app_type;
    }

    public String getAuthor() {
        return author;
    }

    /** Returns the date part of the creation time, falling back to created_at. */
    public String getCreated() {
        // StringUtils2.isEmpty decides the fallback: only when it reports created as empty does
        // created_at replace it, so a set created wins over created_at.
        if(StringUtils2.isEmpty(created)){
            created=created_at;
        }
        // The split result is written back into created, so this getter changes state. "day 10:30"
        // becomes "day", and later calls return "day" again. A value with no space comes back
        // whole. If both created and created_at are null, split throws a NullPointerException.
        created=created.split(" ")[0];
        return created;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCreatedby() {
        return createdby;
    }

    public String getDescription() {
        return description;
    }

    public Friend getFriend() {
        return friend;
    }

    public int getId() {
        return id;
    }

    public String getIsshow() {
        return isshow;
    }

    public String getLocation() {
        return location;
    }

    public String getM3u8() {
        return m3u8;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public String getPlay_url() {
        return play_url;
    }

    public int getSiteid() {
        return siteid;
    }

    public String getSource_detail() {
        return source_detail;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getSource_type() {
        return source_type;
    }

    public int getStatus() {
        return status;
    }

    public int getStyle_type() {
        return style_type;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }

    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isDate() {
        return isDate;
    }

    /**
     * Reads the boolean isFriend, which is separate from the Friend object returned by getFriend.
     */
    public boolean isFriend() {
        return isFriend;
    }

    public boolean isTvStreaming() {
        return isTvStreaming;
    }

    private boolean isFriend;
    private String created_at;

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Stores the raw value; the cut to the first token happens only when getCreated runs.
     */
    public void setCreated(String created) {
        this.created = created;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreatedby(int createdby) {
        this.createdby = createdby;
    }

    public void setDate(boolean date) {
        isDate = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes only isFriend; because a primitive boolean cannot be null, a call with null can only
     * match the Friend overload.
     */
    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setName(String name) {
        // Copies name into title as well, so whichever of setName and setTitle runs last decides
        // title. For example, setTitle("A") then setName("B") leaves title as "B".
        this.title=name;
        this.name = name;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public void setSource_detail(String source_detail) {
        this.source_detail = source_detail;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStyle_type(int style_type) {
        this.style_type = style_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTvStreaming(boolean tvStreaming) {
        isTvStreaming = tvStreaming;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the object only; isFriend keeps its previous value.
     */
    public void setFriend(Friend friend) {
        this.friend = friend;
    }
}
