/*
 * Represents one item of the review list. It carries content metadata such as type, category,
 * title, thumbnails, audit step and status, plus extras: an IM Message, a messageId, a boxed
 * createtime and a readStatus flag. ReviewEntity holds a list of these. Most server values,
 * including numeric-looking ones such as recommend, audit_step and status, are kept as Strings, so
 * compare them with equals rather than ==. Fields are declared in several places between
 * accessors, and every getter simply returns its field.
 */
package com.drabetro.reporter.model;

import io.rong.imlib.model.Message;

import java.io.Serializable;
import java.util.List;

public class ReviewBean implements Serializable {

    /**
     * importance : N
     * type : images
     * category : 小组新闻
     * thumbid : 0
     * created : 06-29 15:15
     * editor :
     * recommend : 0
     * audit_step : 2
     * content :
     * thumb :
     * published :
     * contentid : 132
     * title : 小组内稿件
     * has_thumb : 1
     * appid : 302
     * status : 2
     * auditby :
     * can_audit : false
     * url :
     */
    private String importance;
    private String type;
    private String category;
    /**
     * thumbid is a String even when it holds digits; has_thumb likewise, so a value of "1" must be
     * compared as text.
     */
    private String thumbid;
    /**
     * created is a String, separate from createtime below; neither is derived from the other here.
     */
    private String created;
    private String editor;
    private String recommend;
    /**
     * audit_step is text, so arithmetic on it needs Integer.parseInt, which throws
     * NumberFormatException on an empty value.
     */
    private String audit_step;
    private String content;
    private String thumb;
    private String published;
    /**
     * contentid and appid are the only int fields among those in the sample comment; can_audit is
     * the only boolean.
     */
    private int contentid;
    private String title;
    private String has_thumb;
    private int appid;
    private String status;
    private String auditby;
    /**
     * can_audit is a primitive boolean, so it reads false until set.
     */
    private boolean can_audit;
    private String url;
    private String playtime;


    /**
     * createtime is a boxed Long and stays null until set, so unboxing getCreatetime() into a long
     * throws NullPointerException.
     */
    private Long createtime;
    /**
     * Holds the Message object from the imported IM library by reference; the setter keeps
     * whatever instance it is given.
     */
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }


    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    /**
     * thumbs holds plain strings while thumbs_big holds PicDescription objects. The two lists are
     * set separately, and nothing keeps their sizes aligned.
     */
    private List<String> thumbs;

    /**
     * messageId defaults to 0, so 0 cannot be told apart from unset.
     */
    private int messageId;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public List<PicDescription> getThumbs_big() {
        return thumbs_big;
    }

    public void setThumbs_big(List<PicDescription> thumbs_big) {
        this.thumbs_big = thumbs_big;
    }

    private List<PicDescription> thumbs_big;

    /**
     * readStatus starts false on every new instance and changes only through setReadStatus.
     */
    private boolean readStatus;

    public boolean isReadStatus() {
        return readStatus;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getThumbid() {
        return thumbid;
    }

    public void setThumbid(String thumbid) {
        this.thumbid = thumbid;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getAudit_step() {
        return audit_step;
    }

    public void setAudit_step(String audit_step) {
        this.audit_step = audit_step;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public int getContentid() {
        return contentid;
    }

    public void setContentid(int contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHas_thumb() {
        return has_thumb;
    }

    public void setHas_thumb(String has_thumb) {
        this.has_thumb = has_thumb;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuditby() {
        return auditby;
    }

    public void setAuditby(String auditby) {
        this.auditby = auditby;
    }

    public boolean isCan_audit() {
        return can_audit;
    }

    public void setCan_audit(boolean can_audit) {
        this.can_audit = can_audit;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
