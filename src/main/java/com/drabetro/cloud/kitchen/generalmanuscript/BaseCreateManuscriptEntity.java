/*
 * Plain Serializable bean of seventeen fields, each with exactly one getter and one setter that
 * store and return the value unchanged. There is no validation, and there are no defaults beyond
 * Java's: ints start at 0 and references at null until set.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import com.drabetro.cloud.kitchen.entity.ThumbEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.GalleryItemEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes every non-null list element and every upload, gallery and thumb
 * object, so those types must be serializable for writing an instance to succeed.
 */
public class BaseCreateManuscriptEntity implements Serializable {
    private int id;
    private List<Integer> cate_ids;
    private List<GalleryItemEntity> pic_data;
    private List<ThumbEntity> thumb;
    private List<Integer> attachment_ids;
    /**
     * Audio and video share one upload result type and are stored independently, so either can be
     * null while the other is set.
     */
    private UploadResultEntity audio_data;
    private UploadResultEntity video_data;
    private String title;
    private String secend_title;
    private List<String> author;
    private List<String> keyword;
    private int topic_id;
    private int original;
    private String description;
    private String content;
    /**
     * A two-dimensional array with no enforced shape, so rows may differ in length or be null.
     */
    private String[][] audit_info;
    private int is_audit;

    /**
     * Getters hand back the stored list and array references themselves, so a caller that changes
     * a returned list changes this bean.
     */
    public List<Integer> getAttachment_ids() {
        return attachment_ids;
    }

    public UploadResultEntity getAudio_data() {
        return audio_data;
    }

    public String[][] getAudit_info() {
        return audit_info;
    }

    public List<String> getAuthor() {
        return author;
    }

    public List<Integer> getCate_ids() {
        return cate_ids;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getIs_audit() {
        return is_audit;
    }

    public List<String> getKeyword() {
        return keyword;
    }

    public int getOriginal() {
        return original;
    }

    public List<GalleryItemEntity> getPic_data() {
        return pic_data;
    }

    public String getSecend_title() {
        return secend_title;
    }

    public List<ThumbEntity> getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public UploadResultEntity getVideo_data() {
        return video_data;
    }

    /**
     * Setters keep the caller's reference rather than copying it, so later edits to the passed
     * list or array show up here.
     */
    public void setAttachment_ids(List<Integer> attachment_ids) {
        this.attachment_ids = attachment_ids;
    }

    public void setAudio_data(UploadResultEntity audio_data) {
        this.audio_data = audio_data;
    }

    public void setAudit_info(String[][] audit_info) {
        this.audit_info = audit_info;
    }

    public void setAuthor(List<String> author) {
        this.author = author;
    }

    public void setCate_ids(List<Integer> cate_ids) {
        this.cate_ids = cate_ids;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_audit(int is_audit) {
        this.is_audit = is_audit;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public void setPic_data(List<GalleryItemEntity> pic_data) {
        this.pic_data = pic_data;
    }

    public void setSecend_title(String secend_title) {
        this.secend_title = secend_title;
    }

    public void setThumb(List<ThumbEntity> thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setVideo_data(UploadResultEntity video_data) {
        this.video_data = video_data;
    }
}
