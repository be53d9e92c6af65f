/*
 * Holds the full detail of a topic, including nested user, group, audit, attachment and task
 * objects, and defines equality by comparing JSON strings. equals copies a fixed set of fields
 * from the argument into a fresh instance and temporarily swaps this object's members for a sorted
 * copy. It then serializes both objects through JsonUtils and hands the two strings to
 * StringUtils2.compare. Every other method is a plain getter or setter, so lists and nested
 * objects are shared by reference with whoever set them.
 */
package com.drabetro.cloud.kitchen.entity;

import com.drabetro.cloud.kitchen.task.KitchenTaskItemEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.UserGroup;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Java serialization of an instance requires the Friend, UserGroup, AuditInfoEntity,
 * AttachmentEntity and KitchenTaskItemEntity objects it holds to be serializable as well, or
 * writing it throws NotSerializableException.
 */
public class TopicDetailEntity implements Serializable {

    private int id;
    private String title;
    /**
     * topic_type and topic_from each have a String companion ending in _str that is held
     * separately; setting the int does not update the text.
     */
    private int topic_type;
    private String topic_type_str;
    private String address;
    private String contact;
    private String contact_name;
    private String content;
    private AuditInfoEntity audit_info;
    private String department_name;
    /**
     * department_id is an int here, while TopicCreateEntity holds it as a String.
     */
    private int department_id;
    /**
     * leader and created_by_arr are whole Friend objects here, while TopicCreateEntity keeps the
     * leader as an int id; created_by below is a separate int that nothing here ties to
     * created_by_arr.
     */
    private Friend leader;
    private Friend created_by_arr;
    private List<Integer> departments;
    private int audit_department;
    private List<AttachmentEntity> attachments;
    private List<KitchenTaskItemEntity> task_info;
    private UserGroup group_info;
    private List<Friend> members;
    private int is_group;
    private String type;
    private String created_at;
    private String updated_at;
    private String channel;
    private int is_del;
    private int audit_log;
    private int operate_log;
    private int priority_level;
    private int created_by;
    private int state;
    private String start_time;
    private String end_time;
    private String deleted_at;
    private int is_stored;
    private String sn;
    private int topic_from;
    private String topic_from_str;


    /**
     * Returns true for the same reference. Otherwise, for an obj of exactly this class, the result
     * is StringUtils2.compare applied to two strings: the JSON of this whole object and the JSON
     * of a fresh instance. That instance holds only title, topic type, department id, contact
     * name, contact, address and content from obj, plus its leader and members under the
     * conditions below. Every other field of the fresh instance stays at its default.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) { //地址相等
            return true;
        }

        if (obj != null) { //非空性：对于任意非空引用x，x.equals(null)应该返回false。
            // Comparing classes with == rejects subclass instances as well as other types.
            if (TopicDetailEntity.class == obj.getClass()) { //需要比较
                TopicDetailEntity other = (TopicDetailEntity) obj;

                // The copy starts with every field at its default, so only what is set below can
                // match this object's values in the JSON.
                TopicDetailEntity entity = new TopicDetailEntity();
                entity.setTitle(other.getTitle());
                entity.setTopic_type(other.getTopic_type());
                entity.setDepartment_id(other.getDepartment_id());
                entity.setContact_name(other.getContact_name());
                entity.setContact(other.getContact());
                entity.setAddress(other.getAddress());
                entity.setContent(other.getContent());
                // The leader is copied from obj only when this object has one; with no leader here
                // both sides serialize a null leader, so obj's leader is ignored.
                if (getLeader() != null) {
                    entity.setLeader(other.getLeader());
                }

                // Members follow this object's state: null here leaves the copy's members null,
                // and an empty list here gives the copy a new empty list whatever obj holds. A
                // non-empty list here takes obj's list, which may itself be null.
                if (this.getMembers() != null) {
                    entity.setMembers(this.getMembers().size() > 0 ? other.getMembers() : new ArrayList<Friend>());
                }

                // Sorting here requires AttachmentEntity to implement Comparable, and it sorts
                // this object's own list in place rather than a copy.
                if (this.getAttachments() != null && entity.getAttachments() != null) {
                    Collections.sort(this.getAttachments());
                    Collections.sort(entity.getAttachments());
                }

                // Same in-place sort for task_info, which requires KitchenTaskItemEntity to
                // implement Comparable.
                if (this.getTask_info() != null && entity.getTask_info() != null) {
                    Collections.sort(this.getTask_info());
                    Collections.sort(entity.getTask_info());
                }

                // Sorting makes member order irrelevant. It sorts copies, so neither this object's
                // list nor obj's list is reordered; this object's list is restored after
                // serialization. Friend must be Comparable for this call.
                List<Friend> ownMembers = this.getMembers();
                // Both sides must be non-null to sort; if either is null the lists are serialized
                // in their stored order.
                if (this.getMembers() != null && entity.getMembers() != null) {
                    this.setMembers(new ArrayList<Friend>(ownMembers));
                    entity.setMembers(new ArrayList<Friend>(entity.getMembers()));
                    Collections.sort(this.getMembers());
                    Collections.sort(entity.getMembers());
                }

                String json = null, jsonOther = null;
                // If toJsonString throws, the stack trace is printed and one or both strings stay
                // null, and those nulls go to StringUtils2.compare as they are.
                try {
                    json = JsonUtils.toJsonString(this);
                    jsonOther = JsonUtils.toJsonString(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Restores the original members reference even after a serialization failure,
                // because the catch block falls through to here instead of returning.
                this.setMembers(ownMembers);
                return StringUtils2.compare(jsonOther, json);
            }
        }
        return false;
    }

    public String getAddress() {
        return address;
    }

    public List<AttachmentEntity> getAttachments() {
        return attachments;
    }

    public int getAudit_department() {
        return audit_department;
    }

    public AuditInfoEntity getAudit_info() {
        return audit_info;
    }

    public int getAudit_log() {
        return audit_log;
    }

    public String getChannel() {
        return channel;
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

    public Friend getCreated_by_arr() {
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

    public List<Integer> getDepartments() {
        return departments;
    }

    public String getEnd_time() {
        return end_time;
    }

    public UserGroup getGroup_info() {
        return group_info;
    }

    public int getId() {
        return id;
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

    public Friend getLeader() {
        return leader;
    }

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

    public String getStart_time() {
        return start_time;
    }

    public int getState() {
        return state;
    }

    public List<KitchenTaskItemEntity> getTask_info() {
        return task_info;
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

    public String getType() {
        return type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttachments(List<AttachmentEntity> attachments) {
        this.attachments = attachments;
    }

    public void setAudit_department(int audit_department) {
        this.audit_department = audit_department;
    }

    public void setAudit_info(AuditInfoEntity audit_info) {
        this.audit_info = audit_info;
    }

    public void setAudit_log(int audit_log) {
        this.audit_log = audit_log;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    public void setCreated_by_arr(Friend created_by_arr) {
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

    public void setDepartments(List<Integer> departments) {
        this.departments = departments;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setGroup_info(UserGroup group_info) {
        this.group_info = group_info;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setLeader(Friend leader) {
        this.leader = leader;
    }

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

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTask_info(List<KitchenTaskItemEntity> task_info) {
        this.task_info = task_info;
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

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public static class LeaderBean {
    }
}
