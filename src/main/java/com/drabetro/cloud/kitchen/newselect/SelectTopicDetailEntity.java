/*
 * Holds the detail record of one topic as plain mutable fields, each with a getter and a setter,
 * plus static nested beans for group, creator, audit and attachment data. Nothing here computes or
 * validates anything. Each setter stores its argument as given and each getter returns the stored
 * value, so every rule about what the fields hold lives in the code that fills and reads them. The
 * outer class keeps its creator in the top-level nested CreatedByArrBean, while AttachmentsBean
 * declares its own, larger CreatedByArrBean. All six types here implement Serializable.
 */
package com.drabetro.cloud.kitchen.newselect;

import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.reporter.model.Friend;

import java.io.Serializable;
import java.util.List;

/**
 * Field names keep snake_case and each accessor is the field name with its first letter
 * capitalised, e.g. audit_step gives getAudit_step and setAudit_step, so renaming a field means
 * renaming both accessors to keep the pair matching. Java serialization of an instance also writes
 * the objects these fields reference, so those types must be serializable too.
 */
public class SelectTopicDetailEntity implements Serializable {
    private String address;
    /**
     * Elements are MaterialListEntity.MaterialListItemEntity, the same item type
     * SelectTopicDetailReportScheme holds, so items move between the two lists without conversion.
     * Null until setAttachments is called.
     */
    private List<MaterialListEntity.MaterialListItemEntity> attachments;
    /**
     * The int fields default to 0 when never set, so a reader cannot tell an unset value from a
     * real 0. That holds for audit_department, audit_log, audit_step and every other int here.
     */
    private int audit_department;
    /**
     * Null until setAudit_info is called, like every object and String field in this class.
     */
    private AuditInfoBean audit_info;
    private int audit_log;
    private int audit_step;
    private String channel_name;
    private String contact;
    private String contact_name;
    private String content;
    /**
     * Timestamps (created_at, deleted_at, updated_at) are kept as String and nothing here parses
     * or compares them, so any format check is up to the caller.
     */
    private String created_at;
    /**
     * Set apart from created_by_arr: nothing keeps this equal to created_by_arr.getId(), so a
     * caller changing the creator must update both.
     */
    private int created_by;
    /**
     * Resolves to the top-level nested SelectTopicDetailEntity.CreatedByArrBean (avatar, id,
     * nickname), not the larger type of the same name nested inside AttachmentsBean.
     */
    private CreatedByArrBean created_by_arr;
    private String deleted_at;
    /**
     * department_id, department_name and the departments list are independent; setting one leaves
     * the others as they were.
     */
    private int department_id;
    private String department_name;
    /**
     * A boxed Integer list, so an element may be null, and unboxing a null element into an int
     * throws NullPointerException.
     */
    private List<Integer> departments;
    /**
     * end_time and end_time_format are separate Strings with no conversion between them, so
     * changing one leaves the other as it was. start_time and start_time_format behave the same
     * way.
     */
    private String end_time;
    private String end_time_format;
    private int folder_id;
    private int gain_num;
    /**
     * group_id, is_group and group_info.id are three separate values; none is derived from another
     * here.
     */
    private int group_id;
    private GroupInfoBean group_info;
    private int id;
    private TopicItemEntity.InfoStatus info_status;
    /**
     * The only boolean flag. Its getter takes the JavaBeans boolean form isIs_audit, while the int
     * flags is_del, is_group and is_stored use get accessors.
     */
    private boolean is_audit;
    /**
     * Kept apart from deleted_at; setting one does not change the other.
     */
    private int is_del;
    private int is_group;
    private int is_stored;
    private int latitude;
    /**
     * Held separately from members; nothing here checks whether the leader also appears in that
     * list.
     */
    private Friend leader;
    private int longitude;
    /**
     * Stored by reference, so adding to the list returned by getMembers changes this entity's
     * members too.
     */
    private List<Friend> members;
    private int operate_log;
    private int priority_level;
    private String sn;
    private String source;
    private String start_time;
    private String start_time_format;
    /**
     * setState does not touch store_before_state; each changes only through its own setter.
     */
    private int state;
    private int store_before_state;
    /**
     * Four task ints are set one by one; no total is stored or checked against them.
     */
    private int task_finish;
    private int task_normal;
    private int task_store;
    private int task_wait;
    private String title;
    /**
     * Each int code has a matching String (topic_from with topic_from_str, topic_type with
     * topic_type_str). This class does not map one to the other, so they stay consistent only if
     * both setters are called.
     */
    private int topic_from;
    private String topic_from_str;
    private int topic_type;
    private String topic_type_str;
    private String updated_at;

    public String getAddress() {
        return address;
    }

    /**
     * Returns the stored list itself, not a copy, or null if setAttachments was never called.
     */
    public List<MaterialListEntity.MaterialListItemEntity> getAttachments() {
        return attachments;
    }

    public int getAudit_department() {
        return audit_department;
    }

    public AuditInfoBean getAudit_info() {
        return audit_info;
    }

    public int getAudit_log() {
        return audit_log;
    }

    public int getAudit_step() {
        return audit_step;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getContact() {
        return contact;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContent() {
        return content;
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

    /**
     * Same list object that was passed to setDepartments; edits through it change this entity.
     */
    public List<Integer> getDepartments() {
        return departments;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEnd_time_format() {
        return end_time_format;
    }

    public int getFolder_id() {
        return folder_id;
    }

    public int getGain_num() {
        return gain_num;
    }

    public int getGroup_id() {
        return group_id;
    }

    public GroupInfoBean getGroup_info() {
        return group_info;
    }

    public int getId() {
        return id;
    }

    public TopicItemEntity.InfoStatus getInfo_status() {
        return info_status;
    }

    public int getIs_del() {
        return is_del;
    }

    public int getIs_group() {
        return is_group;
    }

    public int getIs_stored() {
        return is_stored;
    }

    public int getLatitude() {
        return latitude;
    }

    public Friend getLeader() {
        return leader;
    }

    public int getLongitude() {
        return longitude;
    }

    /**
     * Returns null if setMembers was never called, so callers iterating it must check first.
     */
    public List<Friend> getMembers() {
        return members;
    }

    public int getOperate_log() {
        return operate_log;
    }

    public int getPriority_level() {
        return priority_level;
    }

    public String getSn() {
        return sn;
    }

    public String getSource() {
        return source;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStart_time_format() {
        return start_time_format;
    }

    /**
     * Returns 0 when never set, like the other int getters.
     */
    public int getState() {
        return state;
    }

    public int getStore_before_state() {
        return store_before_state;
    }

    public int getTask_finish() {
        return task_finish;
    }

    public int getTask_normal() {
        return task_normal;
    }

    public int getTask_store() {
        return task_store;
    }

    public int getTask_wait() {
        return task_wait;
    }

    public String getTitle() {
        return title;
    }

    public int getTopic_from() {
        return topic_from;
    }

    public String getTopic_from_str() {
        return topic_from_str;
    }

    public int getTopic_type() {
        return topic_type;
    }

    public String getTopic_type_str() {
        return topic_type_str;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Returns false when never set, the boolean default.
     */
    public boolean isIs_audit() {
        return is_audit;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getAttachments.
     */
    public void setAttachments(List<MaterialListEntity.MaterialListItemEntity> attachments) {
        this.attachments = attachments;
    }

    public void setAudit_department(int audit_department) {
        this.audit_department = audit_department;
    }

    public void setAudit_info(AuditInfoBean audit_info) {
        this.audit_info = audit_info;
    }

    public void setAudit_log(int audit_log) {
        this.audit_log = audit_log;
    }

    public void setAudit_step(int audit_step) {
        this.audit_step = audit_step;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContent(String content) {
        this.content = content;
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

    /**
     * Stores the reference only; a later clear() on the caller's list empties this field too.
     */
    public void setDepartments(List<Integer> departments) {
        this.departments = departments;
    }

    /**
     * Leaves end_time_format as it was; set that separately if both must agree.
     */
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEnd_time_format(String end_time_format) {
        this.end_time_format = end_time_format;
    }

    public void setFolder_id(int folder_id) {
        this.folder_id = folder_id;
    }

    public void setGain_num(int gain_num) {
        this.gain_num = gain_num;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setGroup_info(GroupInfoBean group_info) {
        this.group_info = group_info;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo_status(TopicItemEntity.InfoStatus info_status) {
        this.info_status = info_status;
    }

    public void setIs_audit(boolean is_audit) {
        this.is_audit = is_audit;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }

    public void setIs_stored(int is_stored) {
        this.is_stored = is_stored;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public void setLeader(Friend leader) {
        this.leader = leader;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    /**
     * Same reference rule as setAttachments: the list is shared, not copied.
     */
    public void setMembers(List<Friend> members) {
        this.members = members;
    }

    public void setOperate_log(int operate_log) {
        this.operate_log = operate_log;
    }

    public void setPriority_level(int priority_level) {
        this.priority_level = priority_level;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStart_time_format(String start_time_format) {
        this.start_time_format = start_time_format;
    }

    /**
     * Does not save the old value into store_before_state.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setStore_before_state(int store_before_state) {
        this.store_before_state = store_before_state;
    }

    public void setTask_finish(int task_finish) {
        this.task_finish = task_finish;
    }

    public void setTask_normal(int task_normal) {
        this.task_normal = task_normal;
    }

    public void setTask_store(int task_store) {
        this.task_store = task_store;
    }

    public void setTask_wait(int task_wait) {
        this.task_wait = task_wait;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_from(int topic_from) {
        this.topic_from = topic_from;
    }

    public void setTopic_from_str(String topic_from_str) {
        this.topic_from_str = topic_from_str;
    }

    public void setTopic_type(int topic_type) {
        this.topic_type = topic_type;
    }

    public void setTopic_type_str(String topic_type_str) {
        this.topic_type_str = topic_type_str;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public static class AuditInfoBean implements Serializable{
    }

    /**
     * Static nested, so instances exist without a SelectTopicDetailEntity. Its id is distinct from
     * the outer group_id field and is not synced with it.
     */
    public static class GroupInfoBean implements Serializable{
        private String group_logo;
        private String group_name;
        private int id;

        public String getGroup_logo() {
            return group_logo;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getId() {
            return id;
        }

        public void setGroup_logo(String group_logo) {
            this.group_logo = group_logo;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Carries file metadata (name, extension, MIME type, size, dimensions, duration, bit rate) and
     * several location strings. Like the outer class, it stores each value as given and derives
     * none from another.
     */
    public static class AttachmentsBean implements Serializable {
        private int bit_rate;
        private String cover;
        private String created_at;
        private int created_by;
        /**
         * Inside AttachmentsBean this name resolves to its own nested CreatedByArrBean, which
         * shadows the outer one and adds email, mobile and realname. The two types are not
         * interchangeable.
         */
        private CreatedByArrBean created_by_arr;
        private String created_from;
        private String deleted_at;
        private String download;
        private int duration;
        /**
         * file_ext, file_mime and file_name are set on their own; nothing derives the extension or
         * MIME type from the name.
         */
        private String file_ext;
        private String file_mime;
        private String file_name;
        private String file_name_source;
        private String file_path;
        /**
         * An int, so the largest size it can hold is 2,147,483,647; the setter stores whatever int
         * it is given, including negatives.
         */
        private int file_size;
        private int file_type;
        private int has_child;
        /**
         * height and width default to 0 when unset, so a caller dividing by either must guard
         * against zero.
         */
        private int height;
        private int id;
        private int is_share;
        private int no_delete;
        private int original;
        private int owner;
        /**
         * has_child is not computed from any parent_id values here; both are plain ints set
         * separately.
         */
        private int parent_id;
        /**
         * path, file_path, url, download and cover are separate Strings with no link kept between
         * them.
         */
        private String path;
        private String qiniu_file_name;
        private String res_name;
        /**
         * Plain int references that read 0 when unset, with no way to tell that from a real 0.
         */
        private int source_id;
        private int status;
        private int task_id;
        private int topic_id;
        private String updated_at;
        private String url;
        private int width;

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

        public CreatedByArrBean getCreated_by_arr() {
            return created_by_arr;
        }

        public String getCreated_from() {
            return created_from;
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

        public int getTask_id() {
            return task_id;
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

        public void setTask_id(int task_id) {
            this.task_id = task_id;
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
         * Within AttachmentsBean it shadows the top-level CreatedByArrBean, holding email, mobile
         * and realname as well as avatar, id and nickname. Code outside reaches it as
         * SelectTopicDetailEntity.AttachmentsBean.CreatedByArrBean.
         */
        public static class CreatedByArrBean implements Serializable{
            private String avatar;
            private String email;
            private int id;
            private String mobile;
            private String nickname;
            private String realname;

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
    }

    /**
     * The creator type behind the outer created_by_arr field. It holds only avatar, id and
     * nickname, so email, mobile and realname cannot be kept on a topic detail's creator.
     */
    public static class CreatedByArrBean implements Serializable{
        private String avatar;
        private int id;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        /**
         * Returns 0 when never set.
         */
        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
