/*
 * Holds one content item with typed values, plus the local isOver and isUpload flags and an
 * attached HelpDataEntity. Unlike ContentEntity, which stores the same-named values as strings,
 * audit_step, createdby, siteid and status are ints and created is a long, so moving data between
 * the two requires parsing or formatting. Every accessor only reads or replaces a field, with no
 * validation.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class DataContentBean implements Serializable {
    /**
     * An int here, while ContentEntity keeps audit_step as a string; it reads 0 until set.
     */
    private int audit_step;
    private String author;
    private String bigthumb;
    private String category;
    private String content;
    private String contentid;
    private String contentthumb;
    /**
     * A long, unlike the string created in ContentEntity; it is 0 until set, and the unit of the
     * number is not fixed by this class.
     */
    private long created;
    private int createdby;
    /**
     * Boolean flag stored as is; isHasmedia is its getter under the JavaBeans rule for boolean
     * properties.
     */
    private boolean hasmedia;
    private String description;
    private String lat;
    private String location;
    private String lon;
    private int modelid;
    /**
     * reject and rejecttype are separate strings; setting one leaves the other unchanged.
     */
    private String reject;
    private String rejecttype;
    private int siteid;
    private int status;
    private String thumb;
    private String thumbid;
    private String title;
    private String updated;
    private String updatedby;
    private String url;
    /**
     * The field is named isOver but its accessors are isOver and setOver, so under the JavaBeans
     * rules the property is called over; tools that bind by property name use over, while those
     * that bind by field name use isOver.
     */
    private boolean isOver;       //本地草稿数据是否完成
    /**
     * Same naming split as isOver: the property is upload while the field is isUpload; both flags
     * start false.
     */
    private boolean isUpload;     //本地数据是否上传
    /**
     * Stored by reference, so a HelpDataEntity shared with another object reflects changes made
     * through either.
     */
    private HelpDataEntity helpDataEntity;

    public int getAudit_step() {
        return audit_step;
    }

    public String getAuthor() {
        return author;
    }

    public String getBigthumb() {
        return bigthumb;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getContentid() {
        return contentid;
    }

    public String getContentthumb() {
        return contentthumb;
    }

    public long getCreated() {
        return created;
    }

    public int getCreatedby() {
        return createdby;
    }

    public String getDescription() {
        return description;
    }

    public HelpDataEntity getHelpDataEntity() {
        return helpDataEntity;
    }

    public String getLat() {
        return lat;
    }

    public String getLocation() {
        return location;
    }

    public String getLon() {
        return lon;
    }

    public int getModelid() {
        return modelid;
    }

    public String getReject() {
        return reject;
    }

    public String getRejecttype() {
        return rejecttype;
    }

    public int getSiteid() {
        return siteid;
    }

    public int getStatus() {
        return status;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumbid() {
        return thumbid;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated() {
        return updated;
    }

    public String getUpdatedby() {
        return updatedby;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasmedia() {
        return hasmedia;
    }

    public boolean isOver() {
        return isOver;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setAudit_step(int audit_step) {
        this.audit_step = audit_step;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBigthumb(String bigthumb) {
        this.bigthumb = bigthumb;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setContentthumb(String contentthumb) {
        this.contentthumb = contentthumb;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setCreatedby(int createdby) {
        this.createdby = createdby;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasmedia(boolean hasmedia) {
        this.hasmedia = hasmedia;
    }

    public void setHelpDataEntity(HelpDataEntity helpDataEntity) {
        this.helpDataEntity = helpDataEntity;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setModelid(int modelid) {
        this.modelid = modelid;
    }

    /**
     * Writes the isOver field; the setter name drops the is prefix while the getter keeps it.
     */
    public void setOver(boolean over) {
        isOver = over;
    }

    public void setReject(String reject) {
        this.reject = reject;
    }

    public void setRejecttype(String rejecttype) {
        this.rejecttype = rejecttype;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumbid(String thumbid) {
        this.thumbid = thumbid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setUpdatedby(String updatedby) {
        this.updatedby = updatedby;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
