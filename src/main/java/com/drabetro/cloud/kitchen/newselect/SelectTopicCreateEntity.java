/*
 * Holds a topic being created as a Serializable bean. It has plain getters and setters over an id,
 * text fields, start and end times, a leader, a channel name, a state, a group flag and three
 * lists of integer ids. Because it implements Serializable, every list stored in it must also be
 * serializable at runtime, or Java serialization of the entity fails.
 */
package com.drabetro.cloud.kitchen.newselect;

import java.io.Serializable;
import java.util.List;

public class SelectTopicCreateEntity implements Serializable{

    private int id;
    private String title;
    private String content;
    /**
     * Stored as given. No setter checks ranges or formats.
     */
    private int priority_level;
    /**
     * The times are kept as strings, and this class does not parse or validate them.
     */
    private String start_time;
    private String end_time;
    private String leader;
    private String channel_name;
    private int state;
    /**
     * The getter is named isIs_group because it adds the JavaBean boolean prefix to the field name
     * as it stands.
     */
    private boolean is_group;
    /**
     * The setters store the caller's list reference and the getters return that same reference, so
     * a change made through either side is visible to the other. A list is null until it is set.
     */
    private List<Integer> attachments;
    private List<Integer> members;
    private List<Integer> attachment_ids;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isIs_group() {
        return is_group;
    }

    public void setIs_group(boolean is_group) {
        this.is_group = is_group;
    }

    public List<Integer> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Integer> attachments) {
        this.attachments = attachments;
    }

    public List<Integer> getMembers() {
        return members;
    }

    public void setMembers(List<Integer> members) {
        this.members = members;
    }

    public List<Integer> getAttachment_ids() {
        return attachment_ids;
    }

    public void setAttachment_ids(List<Integer> attachment_ids) {
        this.attachment_ids = attachment_ids;
    }


}
