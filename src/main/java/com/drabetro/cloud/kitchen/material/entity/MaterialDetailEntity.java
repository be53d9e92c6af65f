/*
 * Describes one stored material file and where it sits. It holds a file's name, path, size,
 * dimensions, duration, bit rate and MIME type; its topic and task links; a creator record; the
 * folder chain in curr_path; and tag, keyword and pretrial-status data. Three static nested
 * classes hold the creator (CreatedByArrBean), each step of the folder path (CurrPathBean) and
 * each linked topic (TopicInfo). Every accessor is a plain get or set with no checks, so the class
 * adds no invariants. Unset int fields read as 0 and unset String or List fields read as null. All
 * timestamps stay as raw strings.
 */
package com.drabetro.cloud.kitchen.material.entity;

import java.io.Serializable;
import java.util.List;

public class MaterialDetailEntity implements Serializable {
    private String cover;
    private int width;
    private String path;
    /**
     * topic_id and topic_title are single values kept beside the topic_info list. Nothing here
     * keeps them consistent with that list's entries.
     */
    private int topic_id;
    private String updated_at;
    private String topic_title;
    private int task_id;
    private String res_name;
    private int duration;
    /**
     * Field and accessor names use the spelling keyswords; any code that binds by name has to use
     * this exact form.
     */
    private List<String> keyswords;
    private String qiniu_file_name;
    private String file_path;
    /**
     * created_by is a bare int, separate from created_by_arr, which has its own id. The class does
     * not require the two ids to match.
     */
    private int created_by;
    private int id;
    /**
     * As an int, file_size can hold at most 2,147,483,647, so a larger value cannot be represented
     * in this field.
     */
    private int file_size;
    private int height;
    private CreatedByArrBean created_by_arr;
    private String file_ext;
    private String created_from;
    private int bit_rate;
    private int owner;
    private String download;
    private int source_id;
    private String thumbnail;
    private int transcoding;
    /**
     * Each CurrPathBean holds one id and file_name pair. The list's order is whatever the setter
     * was given; nothing here sorts or checks it.
     */
    private List<CurrPathBean> curr_path;
    private int is_share;
    private String task_title;
    private List<TopicInfo> topic_info;
    /**
     * parent_id and has_child are plain ints with no relation enforced here. A 0 may mean either
     * an explicit zero or a value that was never set.
     */
    private int parent_id;
    private int has_child;
    private String url;
    /**
     * status, transcoding, is_share, original, no_delete and file_type are all unconstrained ints.
     * The class does not restrict which values they may hold.
     */
    private int status;
    private String created_at;
    private int original;
    private String file_mime;
    /**
     * pretrials_status is a String here but an int in MaterialPretrialEntity. Copying it between
     * the two types needs a conversion; for example, the string "1" must be parsed to reach 1.
     */
    private String pretrials_status;
    private List<String> pretrials;
    private String file_name;
    private String file_name_source;
    private int no_delete;
    private int file_type;
    /**
     * Tags are a List<String> here, while KitchenMaterialEntity keeps tags as one String.
     */
    private List<String> tags;
    /**
     * deleted_at stays null unless a value is set; the class itself never fills or clears it.
     */
    private String deleted_at;

    public int getBit_rate() {
        return bit_rate;
    }

    public String getCover() {
        return cover;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCreated_by() {
        return created_by;
    }

    /**
     * Returns the held CreatedByArrBean itself, so changing its fields through this reference
     * changes this entity's creator data.
     */
    public CreatedByArrBean getCreated_by_arr() {
        return created_by_arr;
    }

    public String getCreated_from() {
        return created_from;
    }

    /**
     * Returns the stored list without copying, so a caller that modifies it also changes this
     * entity's folder path.
     */
    public List<CurrPathBean> getCurr_path() {
        return curr_path;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getDownload() {
        return download;
    }

    public int getDuration() {
        return duration;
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

    public String getFile_name_source() {
        return file_name_source;
    }

    public String getFile_path() {
        return file_path;
    }

    public int getFile_size() {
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

    public int getIs_share() {
        return is_share;
    }

    public List<String> getKeyswords() {
        return keyswords;
    }

    public int getNo_delete() {
        return no_delete;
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

    public List<String> getPretrials() {
        return pretrials;
    }

    public String getPretrials_status() {
        return pretrials_status;
    }

    public String getQiniu_file_name() {
        return qiniu_file_name;
    }

    public String getRes_name() {
        return res_name;
    }

    public int getSource_id() {
        return source_id;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getTask_id() {
        return task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getTopic_id() {
        return topic_id;
    }

    /**
     * Returns the stored TopicInfo list directly; it is null if setTopic_info was never called.
     */
    public List<TopicInfo> getTopic_info() {
        return topic_info;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public int getTranscoding() {
        return transcoding;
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

    public void setBit_rate(int bit_rate) {
        this.bit_rate = bit_rate;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public void setCreated_from(String created_from) {
        this.created_from = created_from;
    }

    public void setCurr_path(List<CurrPathBean> curr_path) {
        this.curr_path = curr_path;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public void setFile_name_source(String file_name_source) {
        this.file_name_source = file_name_source;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setFile_size(int file_size) {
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

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public void setKeyswords(List<String> keyswords) {
        this.keyswords = keyswords;
    }

    public void setNo_delete(int no_delete) {
        this.no_delete = no_delete;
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

    public void setPretrials(List<String> pretrials) {
        this.pretrials = pretrials;
    }

    public void setPretrials_status(String pretrials_status) {
        this.pretrials_status = pretrials_status;
    }

    public void setQiniu_file_name(String qiniu_file_name) {
        this.qiniu_file_name = qiniu_file_name;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_info(List<TopicInfo> topic_info) {
        this.topic_info = topic_info;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public void setTranscoding(int transcoding) {
        this.transcoding = transcoding;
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
     * Being static, this class can be created without an enclosing MaterialDetailEntity instance.
     * It stores avatar, mobile, nickname, email, realname strings and an int id, with no
     * validation on any of them.
     */
    public static class CreatedByArrBean implements Serializable {
        private String avatar;
        private String mobile;
        private String nickname;
        private String email;
        private String realname;
        private int id;

        public String getAvatar() {
            return avatar;
        }

        public String getEmail() {
            return email;
        }

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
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

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }

    /**
     * One step in the curr_path list, pairing an int id with a file_name. Like the other nested
     * beans, it is static and can be created on its own.
     */
    public static class CurrPathBean implements Serializable {
        private String file_name;
        private int id;

        public String getFile_name() {
            return file_name;
        }

        public int getId() {
            return id;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * One linked topic, as an int id and a title. Instances live in the topic_info list of
     * MaterialDetailEntity.
     */
    public static class TopicInfo implements Serializable {
        private String title;
        private int id;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
