/*
 * Carries one kitchen material item: upload state, tags, a list of UploadFileEntity objects and an
 * attached TopicDetailEntity, plus channel, creation time, identifier and type strings. Callers
 * build it through one of three constructors and then fill the remaining fields with setters.
 * Fields left unset stay null, with id at 0 and the upload flag at false. Lists and nested objects
 * are held by reference, not copied.
 */
package com.drabetro.cloud.kitchen.material.entity;

import com.drabetro.cloud.kitchen.entity.TopicDetailEntity;
import com.drabetro.reporter.model.UploadFileEntity;

import java.io.Serializable;
import java.util.List;

/**
 * * @Description: 厨房素材的Entity
 */
public class KitchenMaterialEntity implements Serializable {
    private String channel;
    private String createdTime;
    private String fileUniqueIdentifier;
    /**
     * The field is named isUploaded, but the accessors are isUploaded() and setUploaded(). Under
     * the JavaBeans naming rules, bean tools therefore see a boolean property called "uploaded".
     */
    private boolean isUploaded;
    private int id;
    /**
     * Tags are one String here, unlike the List<String> tags in MaterialDetailEntity, so moving
     * values between the two types needs an explicit conversion.
     */
    private String tags;
    /**
     * Holds the caller's list itself, so adding or removing files through the getter's result
     * changes this entity's contents.
     */
    private List<UploadFileEntity> uploadFiles;
    private TopicDetailEntity topicDetailEntity;
    private String type;


    public String getChannel() {
        return channel;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getFileUniqueIdentifier() {
        return fileUniqueIdentifier;
    }

    public int getId() {
        return id;
    }

    public String getTags() {
        return tags;
    }

    public TopicDetailEntity getTopicDetailEntity() {
        return topicDetailEntity;
    }

    public String getType() {
        return type;
    }

    public List<UploadFileEntity> getUploadFiles() {
        return uploadFiles;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setFileUniqueIdentifier(String fileUniqueIdentifier) {
        this.fileUniqueIdentifier = fileUniqueIdentifier;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTopicDetailEntity(TopicDetailEntity topicDetailEntity) {
        this.topicDetailEntity = topicDetailEntity;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadFiles(List<UploadFileEntity> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    /**
     * Sets only the upload flag and file list; tags, channel, type and the other strings stay
     * null, and id stays 0.
     */
    public KitchenMaterialEntity(boolean isUploaded, List<UploadFileEntity> uploadFiles) {
        this.isUploaded = isUploaded;
        this.uploadFiles = uploadFiles;
    }

    /**
     * Same as the two-argument form but also sets tags. Every other field keeps its default until
     * a setter runs.
     */
    public KitchenMaterialEntity(boolean isUploaded, String tags, List<UploadFileEntity> uploadFiles) {
        this.isUploaded = isUploaded;
        this.tags = tags;
        this.uploadFiles = uploadFiles;
    }

    /**
     * Because the class declares other constructors, Java generates no default one; this explicit
     * empty constructor is the only way to create an instance with every field at its default.
     */
    public KitchenMaterialEntity() {
    }
}
