/*
 * Serializable holder for one notice or message entry, mixing snake_case fields with camelCase
 * ones such as readStatus and messageId. It carries several independent ids, types and times, plus
 * a selection flag and the creator as a UserInfo object. Accessors store and return values as
 * given, and no field is derived from another.
 */
package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

public class NoticeEntity implements Serializable {
    /**
     * msg_id, id and messageId are three separate ints, and none of them is copied into another
     * here.
     */
    private int msg_id;
    private String create_time;
    private String dep_name;
    private String notice_content;
    /**
     * camelCase unlike most fields; under Gson's default naming the key is readStatus, not
     * read_status.
     */
    private int readStatus;
    /**
     * The boolean field is named isSelect, so its accessors are isSelect and setSelect; JavaBean
     * tools see a property called select, while Gson's default naming uses isSelect.
     */
    private boolean isSelect;
    /**
     * A numeric time held beside the string create_time and created_at; nothing here converts
     * between them.
     */
    private long time;
    private int id;
    private String created_at;
    private String description;
    private int ext_id;
    private String extra;
    private int status;
    private String title;
    /**
     * msg_type, type and msg_type_text are kept separately; the text is not computed from either
     * number.
     */
    private int msg_type;
    private int messageId;
    private int type;
    private String msg_type_text;
    /**
     * The creator is a UserInfo object here, whereas AttachmentEntity uses an int created_by with
     * a separate created_by_arr.
     */
    private UserInfo created_by;

    public UserInfo getCreated_by() {
        return created_by;
    }

    public void setCreated_by(UserInfo created_by) {
        this.created_by = created_by;
    }

    public String getMsg_type_text() {
        return msg_type_text;
    }

    public void setMsg_type_text(String msg_type_text) {
        this.msg_type_text = msg_type_text;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getExt_id() {
        return ext_id;
    }

    public void setExt_id(int ext_id) {
        this.ext_id = ext_id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDep_name() {
        return dep_name;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Declared after its own getter and setter; field position in the class does not matter.
     */
    private String updated_at;

}
