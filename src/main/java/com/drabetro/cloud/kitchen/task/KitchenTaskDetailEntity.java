/*
 * Holds one task's detail as a Serializable bean with snake_case fields and plain getters and
 * setters. The detail screen receives it from the task detail request and reads the title,
 * priority level, end time, state, task type and deleted_at from it. The screen also puts it as an
 * Intent extra for the task edit screen. Serializing it also serializes the nested attachment,
 * participant, leader and live objects.
 */
package com.drabetro.cloud.kitchen.task;

import com.drabetro.cloud.kitchen.entity.AttachmentListEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.LiveEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can go into an Intent extra. Every non-transient field, including the lists
 * and nested objects, must be serializable too, or writing the extra fails.
 */
public class KitchenTaskDetailEntity implements Serializable{

    private String task_type_str;
    private String title;
    private String updated_at;
    private String created_at;
    private AttachmentListEntity attachments;
    /**
     * int fields such as this one hold 0 when never set, so a missing value cannot be told apart
     * from 0.
     */
    private int task_from;
    /**
     * On the detail screen, 2 shows medium, 3 shows high and any other value shows low.
     */
    private int priority_level;
    /**
     * The detail screen shows this formatted only when it is non-empty.
     */
    private String end_time;
    private int is_del;
    private int content_id;
    /**
     * Selects the title icon and the sub-view: 1 document list, 2 material list, 3 live, 4
     * interview list. Other values get no icon and no list.
     */
    private int task_type;
    private String leader;
    private List<String> participator_ids;
    private List<Friend> participators;
    /**
     * Index into the task_state string array, and the key for the buttons and the primary action:
     * 0 start, 1 finish, 2 store or restart, 3 cancel store.
     */
    private int state;
    private int id;
    private String sn;
    /**
     * A non-empty value puts the task in the recycle bin on the detail screen and blocks comments.
     */
    private String deleted_at;
    private String start_time;
    private List<LiveEntity> live;
    private String created_by;
    /**
     * The double coordinates default to 0.0 when never set, the same as a real zero.
     */
    private double longitude;
    private int topic_id;
    private double latitude;
    private String topic_title;
    private String content_title;
    private String address_desc;
    private String address;
    private Friend leader_arr;
    private int content_model_id;

    public String getTask_type_str() {
        return task_type_str;
    }

    public void setTask_type_str(String task_type_str) {
        this.task_type_str = task_type_str;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }



    public int getTask_from() {
        return task_from;
    }

    public void setTask_from(int task_from) {
        this.task_from = task_from;
    }

    public int getPriority_level() {
        return priority_level;
    }

    public void setPriority_level(int priority_level) {
        this.priority_level = priority_level;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public List<String> getParticipator_ids() {
        return participator_ids;
    }

    public void setParticipator_ids(List<String> participator_ids) {
        this.participator_ids = participator_ids;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * May be null. The detail screen checks it with TextUtils.isEmpty, which treats null as empty.
     */
    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public String getAddress_desc() {
        return address_desc;
    }

    public void setAddress_desc(String address_desc) {
        this.address_desc = address_desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Friend getLeader_arr() {
        return leader_arr;
    }

    public void setLeader_arr(Friend leader_arr) {
        this.leader_arr = leader_arr;
    }

    public List<Friend> getParticipators() {
        return participators;
    }

    public void setParticipators(List<Friend> participators) {
        this.participators = participators;
    }

    public int getContent_model_id() {
        return content_model_id;
    }

    public void setContent_model_id(int content_model_id) {
        this.content_model_id = content_model_id;
    }

    public List<LiveEntity> getLive() {
        return live;
    }

    public void setLive(List<LiveEntity> live) {
        this.live = live;
    }

    public AttachmentListEntity getAttachments() {
        return attachments;
    }

    public void setAttachments(AttachmentListEntity attachments) {
        this.attachments = attachments;
    }
}
