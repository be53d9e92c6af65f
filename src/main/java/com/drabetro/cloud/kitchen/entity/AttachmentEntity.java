/*
 * Serializable data holder for one attachment record, with snake_case fields that are stored and
 * returned unchanged by plain getters and setters. Its natural order, through compareTo, uses only
 * id, so sorting a list of these with Collections.sort puts them in ascending id order. The
 * no-argument constructor leaves every field at its default, while the two-argument one fills in
 * only id and updated_at.
 */
package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

/**
 * Ordering uses only id, so two entries with the same id compare as equal whatever their other
 * fields hold; in a TreeSet or TreeMap they would collapse into one entry.
 */
public class AttachmentEntity implements Serializable,Comparable<AttachmentEntity> {

    private String created_at;
    private int created_by;
    /**
     * The creator is kept twice: as the numeric created_by and as a UserInfo object here, and
     * nothing in this class keeps the two in step.
     */
    private UserInfo created_by_arr;
    private String created_from;
    /**
     * Typed as Object, so it can hold a value of any type; the getter returns it uncast, and
     * callers must check its type themselves.
     */
    private Object deleted_at;
    private String download;
    private int duration;
    private String file;
    private String file_ext;
    private String file_mime;
    private String file_name;
    private String file_path;
    /**
     * The size is held as text, not as a number, so callers must parse it before doing arithmetic
     * with it.
     */
    private String file_size;
    private int file_type;
    private int has_child;
    private int height;

    /**
     * The only field that compareTo reads.
     */
    private int id;

    private int no_delete;
    private int offset;
    private int original;
    private int owner;
    private int parent_id;
    private String path;
    private int task_id;
    private String thumb;
    private int topic_id;
    private String updated_at;
    private String url;
    private int width;

    /**
     * Leaves strings and created_by_arr null and every int field at 0.
     */
    public AttachmentEntity() {
    }


    public String getCreated_at() {
        return created_at;
    }

    public int getCreated_by() {
        return created_by;
    }

    public UserInfo getCreated_by_arr() {
        return created_by_arr;
    }

    public String getCreated_from() {
        return created_from;
    }

    public Object getDeleted_at() {
        return deleted_at;
    }

    public String getDownload() {
        return download;
    }

    public int getDuration() {
        return duration;
    }

    public String getFile() {
        return file;
    }

    public String getFile_ext() {
        return file_ext;
    }

    public String getFile_mime() {
        return file_mime;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getFile_size() {
        return file_size;
    }

    public int getFile_type() {
        return file_type;
    }

    public int getHas_child() {
        return has_child;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public int getNo_delete() {
        return no_delete;
    }

    public int getOffset() {
        return offset;
    }

    public int getOriginal() {
        return original;
    }

    public int getOwner() {
        return owner;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getPath() {
        return path;
    }

    public int getTask_id() {
        return task_id;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setCreated_by_arr(UserInfo created_by_arr) {
        this.created_by_arr = created_by_arr;
    }

    public void setCreated_from(String created_from) {
        this.created_from = created_from;
    }

    public void setDeleted_at(Object deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFile_ext(String file_ext) {
        this.file_ext = file_ext;
    }

    public void setFile_mime(String file_mime) {
        this.file_mime = file_mime;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public void setHas_child(int has_child) {
        this.has_child = has_child;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNo_delete(int no_delete) {
        this.no_delete = no_delete;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Only id and updated_at are set; e.g. new AttachmentEntity(5, "t") gives id 5, updated_at
     * "t", and all other fields null or 0.
     */
    public AttachmentEntity(int id, String updated_at) {
        this.updated_at = updated_at;
        this.id = id;
    }


    @Override
    public int compareTo(AttachmentEntity o) {
        // Integer.compare gives a negative, zero or positive result without the overflow that
        // subtracting ids could cause; e.g. id 3 against id 7 gives a negative value, so 3 sorts
        // first. A null argument throws NullPointerException at o.getId().
        return Integer.compare(this.id, o.getId());
    }
}
