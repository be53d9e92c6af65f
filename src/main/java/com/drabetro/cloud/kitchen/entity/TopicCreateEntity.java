/*
 * Holds the values for creating a topic as plain fields behind getters and setters, with no
 * declared constructor, so every String starts null and every int at zero. Ids for the creator and
 * leader are ints, while department_id and audit_department are kept as Strings. TopicDetailEntity
 * differs: it holds department_id and audit_department as ints and the leader as a Friend.
 */
package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets Java serialization write the object directly, since every field
 * is a String or an int.
 */
public class TopicCreateEntity implements Serializable{

    /**
     * id defaults to zero, so an instance built here reads id 0 until a setter assigns one.
     */
    private int id;
    private String title;
    private String topic_type;
    private String source;
    private String address;
    private String contact;
    private String contact_name;
    private String content;
    /**
     * created_by and leader are bare int ids with no user object attached; zero is what an unset
     * id reads as.
     */
    private int created_by;
    private int leader ;
    private String department_id;
    private String audit_department;
    private String sn;
    /**
     * created_at and updated_at are plain Strings; nothing here parses or checks their format.
     */
    private String created_at;
    private String updated_at;

    public String getAddress() {
        return address;
    }

    public String getAudit_department() {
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

    public String getDepartment_id() {
        return department_id;
    }

    public int getId() {
        return id;
    }

    public int getLeader() {
        return leader;
    }

    public String getSn() {
        return sn;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_type() {
        return topic_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAudit_department(String audit_department) {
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

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeader(int leader) {
        this.leader = leader;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_type(String topic_type) {
        this.topic_type = topic_type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
