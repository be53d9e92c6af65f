/*
 * Holds one topic as a flat record. It has scalar fields for the topic itself, four task counters,
 * creator and leader data as both an int id and a UserInfo object, a nested InfoStatus of five
 * boolean flags, and a local selection flag. Every method is a plain getter or setter with no
 * validation, and there is no declared constructor, so Strings and objects start null, ints at
 * zero and booleans false.
 */
package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

/**
 * Java serialization of an instance also needs UserInfo to be serializable; InfoStatus already
 * implements Serializable.
 */
public class TopicItemEntity implements Serializable {

    private String address;
    /**
     * attachments is a single String here, while TopicDetailEntity keeps a list of
     * AttachmentEntity; nothing in this class splits or parses it.
     */
    private String attachments;
    /**
     * audit_department and department_id are ints here, as in TopicDetailEntity, but Strings in
     * TopicCreateEntity.
     */
    private int audit_department;
    private String contact;
    private String contact_name;
    private String content;
    private String created_at;
    /**
     * created_by and created_by_arr, like leader and leader_arr, are stored independently: setting
     * the int id does not load or change the UserInfo object, and either can be null or zero while
     * the other is set.
     */
    private int created_by;
    private UserInfo created_by_arr;
    private String deleted_at;
    private int department_id;
    private String department_name;
    private String end_time;
    /**
     * gain_num is another bare counter with no link to the task_ fields.
     */
    private int gain_num;
    private int id;
    /**
     * info_status is null until set, so callers must check it before reading any of its flags.
     */
    private InfoStatus info_status;
    /**
     * is_del, is_group and is_stored are ints, not booleans, so this class does not limit their
     * values to zero and one.
     */
    private int is_del;
    private int is_group;
    private int is_stored;
    /**
     * leader is an int id here, whereas TopicDetailEntity holds the leader as a Friend object.
     */
    private int leader;
    private UserInfo leader_arr;
    private int priority_level;
    private String sn;
    private String start_time;
    private int state;
    /**
     * The four task counters mirror the names of TaskCountEntity's task_finish_num,
     * task_normal_num, task_store_num and task_wait_num but are separate fields; no total is kept
     * here.
     */
    private int task_finish;
    private int task_normal;
    private int task_store;
    private int task_wait;
    private String title;
    private String updated_at;
    /**
     * topic_type and topic_from each pair an int with a _str text field; the two are set
     * separately, so they can disagree.
     */
    private int topic_type;
    private String topic_type_str;
    private int topic_from;
    private String topic_from_str;
    /**
     * The field is named isSelected but accessed through isSelected() and setSelected(), so by
     * JavaBeans rules its property name is selected; it starts false on every new instance.
     */
    private boolean isSelected;

    public String getAddress() {
        return address;
    }

    public String getAttachments() {
        return attachments;
    }

    public int getAudit_department() {
        return audit_department;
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

    public UserInfo getCreated_by_arr() {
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

    public String getEnd_time() {
        return end_time;
    }

    public int getGain_num() {
        return gain_num;
    }

    public int getId() {
        return id;
    }

    public InfoStatus getInfo_status() {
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

    public int getLeader() {
        return leader;
    }

    public UserInfo getLeader_arr() {
        return leader_arr;
    }

    public int getPriority_level() {
        return priority_level;
    }

    public String getSn() {
        return sn;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getState() {
        return state;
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setAudit_department(int audit_department) {
        this.audit_department = audit_department;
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

    public void setCreated_by_arr(UserInfo created_by_arr) {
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

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setGain_num(int gain_num) {
        this.gain_num = gain_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo_status(InfoStatus info_status) {
        this.info_status = info_status;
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

    public void setLeader(int leader) {
        this.leader = leader;
    }

    public void setLeader_arr(UserInfo leader_arr) {
        this.leader_arr = leader_arr;
    }

    public void setPriority_level(int priority_level) {
        this.priority_level = priority_level;
    }

    /**
     * The parameter is named selected while the field is isSelected, so the assignment needs no
     * this. prefix.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setState(int state) {
        this.state = state;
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

    /**
     * Five independent boolean flags, each defaulting to false and changed only through its own
     * setter; nothing here enforces any relation between them.
     */
    public static class InfoStatus implements Serializable {
        private boolean attachments;
        private boolean contents;
        private boolean releases;
        private boolean scheme;
        private boolean topic;

        /**
         * The getters use the is prefix for boolean properties, so a bean-based mapper sees the
         * property names attachments, contents, releases, scheme and topic.
         */
        public boolean isAttachments() {
            return attachments;
        }

        public boolean isContents() {
            return contents;
        }

        public boolean isReleases() {
            return releases;
        }

        public boolean isScheme() {
            return scheme;
        }

        public boolean isTopic() {
            return topic;
        }

        public void setAttachments(boolean attachments) {
            this.attachments = attachments;
        }

        public void setContents(boolean contents) {
            this.contents = contents;
        }

        public void setReleases(boolean releases) {
            this.releases = releases;
        }

        public void setScheme(boolean scheme) {
            this.scheme = scheme;
        }

        public void setTopic(boolean topic) {
            this.topic = topic;
        }

    }
}
