/*
 * Serializable record of one manuscript with underscore-style field names. It holds ids, titles,
 * author and department details, time stamps kept as strings, numeric flags, the creator's profile
 * as a CreatedByArrBean and a list of Thumb images. Every member is a plain getter or setter with
 * no checks or conversion, so a value that is set is the value returned. ManuscriptListAdapter
 * reads getThumb to choose a row layout, so the size of that list decides how a manuscript is
 * drawn there. DetailInfo is a separate nested holder for a media item with its own url, thumb and
 * duration.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.entity;

import java.io.Serializable;
import java.util.List;

public class ManuscriptEntity implements Serializable {


    /**
     * The int fields default to 0 when never set, so an unset value reads the same as an explicit
     * 0. String and object fields default to null.
     */
    private int audit_step;
    private String author;
    /**
     * created_at, deleted_at, released_at and updated_at are kept as raw strings; nothing here
     * parses them or checks their format.
     */
    private String created_at;
    private int created_by;
    private CreatedByArrBean created_by_arr;
    private String deleted_at;
    private int department_id;
    private String department_name;
    private String description;
    /**
     * detail_duration is an int, and detail_duration_format beside it is a separate string; this
     * class derives neither from the other.
     */
    private int detail_duration;
    private String detail_duration_format;
    private int detail_size;
    /**
     * id is a String here, while Thumb, CreatedByArrBean and DetailInfo use int ids, so values
     * from them can't be compared without conversion.
     */
    private String id;
    private String importance;
    /**
     * is_del, is_propagate and original are ints, not booleans, and any int set is stored
     * unchanged.
     */
    private int is_del;
    private int is_propagate;
    private int model_id;
    private int original;
    private String recommend;
    private String released_at;
    private String secend_title;
    private String source_name;
    private String source_url;
    private int state;
    private int task_id;
    private String task_title;
    private String title;
    private int topic_id;
    private String updated_at;
    private int uses;
    private int weight;
    /**
     * Everything reachable from a serialized instance must itself be serializable, so both nested
     * types used as fields implement Serializable. The list stored here must also be a
     * serializable List implementation, such as ArrayList.
     */
    private List<Thumb> thumb;

    public int getAudit_step() {
        return audit_step;
    }

    public void setAudit_step(int audit_step) {
        this.audit_step = audit_step;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getCreated_by() {
        return created_by;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public CreatedByArrBean getCreated_by_arr() {
        return created_by_arr;
    }

    public void setCreated_by_arr(CreatedByArrBean created_by_arr) {
        this.created_by_arr = created_by_arr;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDetail_duration() {
        return detail_duration;
    }

    public void setDetail_duration(int detail_duration) {
        this.detail_duration = detail_duration;
    }

    public String getDetail_duration_format() {
        return detail_duration_format;
    }

    public void setDetail_duration_format(String detail_duration_format) {
        this.detail_duration_format = detail_duration_format;
    }

    public int getDetail_size() {
        return detail_size;
    }

    public void setDetail_size(int detail_size) {
        this.detail_size = detail_size;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public int getIs_propagate() {
        return is_propagate;
    }

    public void setIs_propagate(int is_propagate) {
        this.is_propagate = is_propagate;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getReleased_at() {
        return released_at;
    }

    public void setReleased_at(String released_at) {
        this.released_at = released_at;
    }

    public String getSecend_title() {
        return secend_title;
    }

    public void setSecend_title(String secend_title) {
        this.secend_title = secend_title;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getUses() {
        return uses;
    }

    public void setUses(int uses) {
        this.uses = uses;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * May return null if never set. ManuscriptListAdapter treats null like an empty list and picks
     * the text-only layout: 0 or null entries give NO_IMAGE, 1 or 2 give SINGLE_IMAGE, and 3 or
     * more give MULTI_IMAGE.
     */
    public List<Thumb> getThumb() {
        return thumb;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show through
     * getThumb.
     */
    public void setThumb(List<Thumb> thumb) {
        this.thumb = thumb;
    }


    /**
     * Creator details attached through created_by_arr. created_by stores a separate int, and
     * nothing here keeps it consistent with this bean's id.
     */
    public static class CreatedByArrBean implements Serializable {

        private String avatar;
        private String email;
        private int id;
        private String mobile;
        private String nickname;
        private String realname;


        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }

    /**
     * One thumbnail entry with an int id and a url; the list adapter shown here counts these
     * entries to pick a row layout.
     */
    public static class Thumb implements Serializable{

        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
    /**
     * Media detail holder with a String duration and its formatted form, a url and a thumb. Unlike
     * the outer class, its thumb is a single String, not a list of Thumb.
     */
    public static class DetailInfo implements Serializable{

        private String duration;
        private String duration_format;
        private int id;
        private String thumb;
        private String url;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getDuration_format() {
            return duration_format;
        }

        public void setDuration_format(String duration_format) {
            this.duration_format = duration_format;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
