/*
 * Serializable data holder for one task row, with identifiers, type and source codes plus their
 * text forms, location, times, creator, leader and participants. It is filled from list responses
 * and read by the task list, for example the id and task_type used when opening the detail screen.
 * Instances are ordered by numeric id through compareTo.
 */
package com.drabetro.cloud.kitchen.task;

import com.drabetro.cloud.kitchen.entity.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 任务详情
 */

public class KitchenTaskItemEntity implements Serializable, Comparable<KitchenTaskItemEntity>{

    /**
     * Task id. It is sent as the "taskId" extra when a row is tapped and is also the only key
     * compareTo uses.
     */
    private int id;
    private String sn;
    private int created_by;
    private int topic_id;
    private int leader;
    private String title;
    /**
     * Numeric task type. The list screen forwards it as the "taskType" extra, while task_type_str
     * holds its display text.
     */
    private int task_type;
    private int task_from;
    private String address;
    private String address_desc;
    /**
     * Coordinates are primitive doubles, so a task without a location reads as 0.0 and not null.
     */
    private double longitude;
    private double latitude;
    private int priority_level;
    private String start_time;
    private String end_time;
    private String created_at;
    private String updated_at;
    /**
     * Declared as Object, so whatever value is deserialized or set here is kept without
     * conversion.
     */
    private Object deleted_at;
    /**
     * Kept as an int and not a boolean, so any integer value set here is preserved unchanged.
     */
    private int is_del;
    private int state;
    private String task_type_str;
    private String task_from_str;
    private UserInfo created_by_arr;
    private UserInfo leader_arr;
    /**
     * May be null when never set. Callers must check before iterating.
     */
    private List<UserInfo> participators;
    private String topic_title;
    /**
     * The getter is named is_overdue() and not isIs_overdue() or getIs_overdue(), so tools that
     * find properties by standard prefixes will not pair it with setIs_overdue.
     */
    private boolean is_overdue;
    /**
     * Selection flag with its own getter and setter. Within this class, nothing but setSelected
     * changes it.
     */
    private boolean isSelected;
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

    public int getCreated_by() {
        return created_by;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getLeader() {
        return leader;
    }

    public void setLeader(int leader) {
        this.leader = leader;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public int getTask_from() {
        return task_from;
    }

    public void setTask_from(int task_from) {
        this.task_from = task_from;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_desc() {
        return address_desc;
    }

    public void setAddress_desc(String address_desc) {
        this.address_desc = address_desc;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getPriority_level() {
        return priority_level;
    }

    public void setPriority_level(int priority_level) {
        this.priority_level = priority_level;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public Object getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(Object deleted_at) {
        this.deleted_at = deleted_at;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTask_type_str() {
        return task_type_str;
    }

    public void setTask_type_str(String task_type_str) {
        this.task_type_str = task_type_str;
    }

    public String getTask_from_str() {
        return task_from_str;
    }

    public void setTask_from_str(String task_from_str) {
        this.task_from_str = task_from_str;
    }

    public UserInfo getCreated_by_arr() {
        return created_by_arr;
    }

    public void setCreated_by_arr(UserInfo created_by_arr) {
        this.created_by_arr = created_by_arr;
    }

    public UserInfo getLeader_arr() {
        return leader_arr;
    }

    public void setLeader_arr(UserInfo leader_arr) {
        this.leader_arr = leader_arr;
    }

    public List<UserInfo> getParticipators() {
        return participators;
    }

    public void setParticipators(List<UserInfo> participators) {
        this.participators = participators;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public boolean is_overdue() {
        return is_overdue;
    }

    public void setIs_overdue(boolean is_overdue) {
        this.is_overdue = is_overdue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Integer.compare avoids the overflow that subtracting ids could cause. Example: id 3 against
     * id 7 gives a negative result, so 3 sorts first. Equal ids compare as 0 even when other
     * fields differ.
     */
    @Override
    public int compareTo(KitchenTaskItemEntity o) {
        return Integer.compare(id, o.getId());
    }
}
