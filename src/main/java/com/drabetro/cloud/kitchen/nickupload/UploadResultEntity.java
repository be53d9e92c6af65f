/*
 * A serializable record of one uploaded resource: ids, names, storage paths and URLs, media
 * properties, timestamps and flags, each with a plain getter and setter. No method checks or
 * converts a value, so the object holds exactly what was assigned; int fields default to 0 and
 * object fields to null. No serialVersionUID is declared, so Java serialization uses the default
 * one derived from the class structure, and adding, removing or retyping a field changes it.
 */
package com.drabetro.cloud.kitchen.nickupload;

import com.drabetro.cloud.kitchen.entity.UserInfo;

import java.io.Serializable;

public class UploadResultEntity implements Serializable {

    /**
     * Media properties (bit_rate, duration, width, height) are ints, so values absent from the
     * source read as 0 rather than as missing.
     */
    private int bit_rate;
    private String res_name;
    private int topic_id;
    private int task_id;
    private String thumb;
    private String path;
    private int original;
    private int source_id;
    private int owner;
    private String url;
    /**
     * is_share, has_child, no_delete, original, transcoding and status are int flags rather than
     * booleans, and this class does not restrict their values.
     */
    private int is_share;
    /**
     * id, parent_id, topic_id, task_id, source_id, owner and created_by are int ids; an id that
     * was never set reads as 0 and cannot be told apart from a real 0.
     */
    private int id;
    private int has_child;
    private String qiniu_file_name;
    private int duration;
    private int height;
    /**
     * updated_at, created_at and deleted_at are kept as raw strings and never parsed here; a
     * timestamp that was never set is null.
     */
    private String updated_at;
    private String uri;
    private String cover;
    /**
     * file_size is a String here, unlike the numeric size on the material list item, so any
     * arithmetic or zero check first needs the caller to parse it.
     */
    private String file_size;
    private int no_delete;
    /**
     * Holds a whole UserInfo next to the int created_by. If it is non-null when this entity is
     * serialized, UserInfo must itself be Serializable, or writing fails with
     * NotSerializableException.
     */
    private UserInfo created_by_arr;
    private int parent_id;
    private String file_path;
    private String file_ext;
    private String file_mime;
    private String created_at;
    private String file_name_source;
    private int status;
    private String file_name;
    private int width;
    private int transcoding;
    private String deleted_at;
    private int file_type;
    private int created_by;
    private String created_from;


    /**
     * Each accessor reads or writes its field directly. Setters return void, so calls cannot be
     * chained.
     */
    public int getBit_rate() {
        return bit_rate;
    }

    public void setBit_rate(int bit_rate) {
        this.bit_rate = bit_rate;
    }

    public String getRes_name() {
        return res_name;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    /**
     * url, uri, path, file_path and thumb are all separate fields; this class never derives one
     * from another.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHas_child() {
        return has_child;
    }

    public void setHas_child(int has_child) {
        this.has_child = has_child;
    }

    /**
     * The Qiniu file name sits in its own field, separate from file_name and file_name_source, and
     * none of them is derived from the others here.
     */
    public String getQiniu_file_name() {
        return qiniu_file_name;
    }

    public void setQiniu_file_name(String qiniu_file_name) {
        this.qiniu_file_name = qiniu_file_name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Can return null or any text the setter received, including text that is not a number.
     */
    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public int getNo_delete() {
        return no_delete;
    }

    public void setNo_delete(int no_delete) {
        this.no_delete = no_delete;
    }

    public UserInfo getCreated_by_arr() {
        return created_by_arr;
    }

    public void setCreated_by_arr(UserInfo created_by_arr) {
        this.created_by_arr = created_by_arr;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    /**
     * The extension is stored exactly as given, with no case folding and no leading-dot handling.
     */
    public String getFile_ext() {
        return file_ext;
    }

    public void setFile_ext(String file_ext) {
        this.file_ext = file_ext;
    }

    public String getFile_mime() {
        return file_mime;
    }

    public void setFile_mime(String file_mime) {
        this.file_mime = file_mime;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getFile_name_source() {
        return file_name_source;
    }

    public void setFile_name_source(String file_name_source) {
        this.file_name_source = file_name_source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getTranscoding() {
        return transcoding;
    }

    public void setTranscoding(int transcoding) {
        this.transcoding = transcoding;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }


    /**
     * file_type is a bare int; this class defines no constants for its values.
     */
    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public int getCreated_by() {
        return created_by;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    /**
     * created_from is free text, and null when it was never set.
     */
    public String getCreated_from() {
        return created_from;
    }

    public void setCreated_from(String created_from) {
        this.created_from = created_from;
    }

}
