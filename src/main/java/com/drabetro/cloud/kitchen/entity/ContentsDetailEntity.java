/*
 * Serializable holder for one content item's detail: its texts, authorship, department, category
 * lists, keywords, thumbnails, pictures and linked task. It also holds prev and next references to
 * two other instances of the same class, so one object can carry its neighbours. Two nested beans
 * describe a creator and a thumbnail, and both use Gson's SerializedName to map the JSON key "id"
 * onto a field named idX. All accessors store and return values as they are, without copying or
 * validating them.
 */
package com.drabetro.cloud.kitchen.entity;

import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptImageDetailEntity;
import com.drabetro.cloud.kitchen.task.KitchenTaskItemEntity;
import com.drabetro.reporter.model.ChildrenBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ContentsDetailEntity implements Serializable {

    private int audit_step;
    private String author;
    private String category;
    private String content;
    /**
     * content_id is kept as a String, while id is an int; the two are separate fields.
     */
    private String content_id;
    private String created_at;
    private int created_by;
    /**
     * Creator details as a nested bean, kept beside the numeric created_by and not synced with it.
     */
    private CreatedByArrBean created_by_arr;
    private String deleted_at;
    private int department_id;
    private String department_name;
    private String description;
    private int id;
    private int is_del;
    private int is_propagate;
    private int model_id;
    /**
     * Neighbour entries of the same type; Java serialization of this object also writes whatever
     * prev and next reach, and a next whose prev points back here makes the graph cyclic.
     */
    private ContentsDetailEntity next;
    private int original;
    private ContentsDetailEntity prev;
    private String released_at;
    /**
     * Spelled secend_title in the field, getter and setter; under Gson's default naming the field
     * name is the JSON key, so renaming it changes what is read and written.
     */
    private String secend_title;
    private String source_name;
    private String source_url;
    /**
     * Starts at -1 rather than 0, so an instance whose state is never set reads -1; e.g. Gson
     * parsing JSON with no state key keeps -1, because the class has a no-argument constructor
     * that runs this initializer.
     */
    private int state = -1;
    /**
     * Full task object, held apart from the numeric task_id.
     */
    private KitchenTaskItemEntity task;
    private int task_id;
    private String title;
    private int topic_id;
    private String updated_at;
    private int uses;
    private int weight;
    /**
     * The list fields stay null until they are set, and their getters return the stored list
     * itself, so changes made by a caller show up here.
     */
    private List<String> keyword;
    private List<String> topic;
    /**
     * cate holds structured ChildrenBean entries, separate from the single category string.
     */
    private List<ChildrenBean> cate;
    /**
     * Uses the top-level ThumbEntity type, not the nested ThumbBean declared below.
     */
    private List<ThumbEntity> thumb;
    private List<ManuscriptImageDetailEntity> pic_data;


    public int getAudit_step() {
        return audit_step;
    }

    public String getAuthor() {
        return author;
    }

    public List<ChildrenBean> getCate() {
        return cate;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCreated_by() {
        return created_by;
    }

    public CreatedByArrBean getCreated_by_arr() {
        return created_by_arr;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getIs_del() {
        return is_del;
    }

    public int getIs_propagate() {
        return is_propagate;
    }

    public List<String> getKeyword() {
        return keyword;
    }

    public int getModel_id() {
        return model_id;
    }

    public ContentsDetailEntity getNext() {
        return next;
    }

    public int getOriginal() {
        return original;
    }

    public List<ManuscriptImageDetailEntity> getPic_data() {
        return pic_data;
    }

    public ContentsDetailEntity getPrev() {
        return prev;
    }

    public String getReleased_at() {
        return released_at;
    }

    public String getSecend_title() {
        return secend_title;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getSource_url() {
        return source_url;
    }

    public int getState() {
        return state;
    }

    public KitchenTaskItemEntity getTask() {
        return task;
    }

    public int getTask_id() {
        return task_id;
    }

    public List<ThumbEntity> getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTopic() {
        return topic;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getUses() {
        return uses;
    }

    public int getWeight() {
        return weight;
    }

    public void setAudit_step(int audit_step) {
        this.audit_step = audit_step;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCate(List<ChildrenBean> cate) {
        this.cate = cate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setCreated_by_arr(CreatedByArrBean created_by_arr) {
        this.created_by_arr = created_by_arr;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public void setIs_propagate(int is_propagate) {
        this.is_propagate = is_propagate;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setNext(ContentsDetailEntity next) {
        this.next = next;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public void setPic_data(List<ManuscriptImageDetailEntity> pic_data) {
        this.pic_data = pic_data;
    }

    public void setPrev(ContentsDetailEntity prev) {
        this.prev = prev;
    }

    public void setReleased_at(String released_at) {
        this.released_at = released_at;
    }

    public void setSecend_title(String secend_title) {
        this.secend_title = secend_title;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTask(KitchenTaskItemEntity task) {
        this.task = task;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setThumb(List<ThumbEntity> thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(List<String> topic) {
        this.topic = topic;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUses(int uses) {
        this.uses = uses;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Creator summary with avatar, nickname and real name; it is Serializable so it can travel
     * inside the outer entity.
     */
    public static class CreatedByArrBean implements Serializable {

        private String avatar;
        /**
         * Maps the JSON key "id" onto idX, so its accessors are getIdX and setIdX rather than
         * getId.
         */
        @SerializedName("id")
        private int idX;
        private String nickname;
        private String realname;

        public String getAvatar() {
            return avatar;
        }

        public int getIdX() {
            return idX;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRealname() {
            return realname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }

    /**
     * Thumbnail upload state: URL, upload key, network and success flags. Unlike the outer class
     * and CreatedByArrBean, it does not implement Serializable.
     */
    public static class ThumbBean {

        private String fileUploadUnique;
        /**
         * Same mapping as in CreatedByArrBean: the JSON key "id" fills idX.
         */
        @SerializedName("id")
        private int idX;
        /**
         * Both boolean flags default to false until set.
         */
        private boolean networkPicture;
        private boolean successed;
        private String url;

        public String getFileUploadUnique() {
            return fileUploadUnique;
        }

        public int getIdX() {
            return idX;
        }

        public String getUrl() {
            return url;
        }

        public boolean isNetworkPicture() {
            return networkPicture;
        }

        public boolean isSuccessed() {
            return successed;
        }

        public void setFileUploadUnique(String fileUploadUnique) {
            this.fileUploadUnique = fileUploadUnique;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }

        public void setNetworkPicture(boolean networkPicture) {
            this.networkPicture = networkPicture;
        }

        public void setSuccessed(boolean successed) {
            this.successed = successed;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
