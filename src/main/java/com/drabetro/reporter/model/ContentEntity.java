/*
 * Holds one content record as plain properties, almost all stored as strings, including
 * timestamps, user references and the lat/lon coordinates; only modelid is an int. The class
 * implements Serializable with a fixed serialVersionUID, so instances can be written by Java
 * serialization. Every accessor just reads or replaces one field with no checks or conversion.
 * Nothing here parses or validates values, so callers must handle null and format themselves.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class ContentEntity implements Serializable {

    /**
     * The field name keeps its underscore, so the accessors become getAudit_step and
     * setAudit_step; any mapper that binds by field or property name relies on this exact
     * spelling.
     */
    private String audit_step;
    private String author;
    private String bigthumb;
    private String content;
    private String contentid;
    private String contentthumb;
    /**
     * created and updated are plain strings and no format is enforced, so ordering or comparing
     * them is up to the caller.
     */
    private String created;
    private String createdby;
    private String description;
    /**
     * Latitude and longitude are kept as text; turning them into numbers is left to the caller,
     * and a null or non-numeric string is stored as given.
     */
    private String lat;
    private String location;
    private String lon;
    /**
     * The only primitive field: it reads 0 until setModelid is called, so 0 cannot be told apart
     * from unset.
     */
    private int modelid;
    /**
     * reject and rejected are two separate fields with their own accessors; setting one leaves the
     * other unchanged.
     */
    private String reject;
    private String rejectedby;
    private String siteid;
    private String status;
    private String thumb;
    private String title;
    private String updated;
    private String updatedby;
    private String url;
    private String rejected;

    /**
     * Fixed at 1L; changing this value makes streams written with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public String getAudit_step() {
        return audit_step;
    }

    public String getAuthor() {
        return author;
    }

    public String getBigthumb() {
        return bigthumb;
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

    public String getCreated() {
        return created;
    }

    public String getCreatedby() {
        return createdby;
    }

    public String getDescription() {
        return description;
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

    public String getRejected() {
        return rejected;
    }

    public String getRejectedby() {
        return rejectedby;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getStatus() {
        return status;
    }

    public String getThumb() {
        return thumb;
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

    public void setAudit_step(String audit_step) {
        this.audit_step = audit_step;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBigthumb(String bigthumb) {
        this.bigthumb = bigthumb;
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

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setReject(String reject) {
        this.reject = reject;
    }

    public void setRejected(String rejected) {
        this.rejected = rejected;
    }

    public void setRejectedby(String rejectedby) {
        this.rejectedby = rejectedby;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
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

    public void setUrl(String url) {
        this.url = url;
    }
}
