/*
 * Serializable holder for the fields of a task being created or edited: title, priority, type,
 * topic, leader, end time, id, participant ids and a location. It has no logic of its own, and
 * each field is read and written through a plain getter and setter, so it can travel as an Intent
 * or Bundle extra.
 */
package com.drabetro.cloud.kitchen.task;

import java.io.Serializable;
import java.util.List;

public class TaskCreateObject implements Serializable{

    private String title;
    private int priority_level;
    private int task_type;
    private int topic_id;
    private int leader;
    /**
     * Stored as plain text; no format is checked or enforced here.
     */
    private String end_time;
    /**
     * Left at 0 when never set, like the other int fields.
     */
    private int id;
    /**
     * Participant ids; null until setParticipators is called.
     */
    private List<Integer> participators;

    /**
     * address : 广州
     * longitude : 123.123123
     * latitude : 23.1231231
     */

    private String address;
    /**
     * Both coordinates are 0.0 when never set, which cannot be told apart from a real zero value.
     */
    private double longitude;
    private double latitude;

    public String getAddress() {
        return address;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLeader() {
        return leader;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<Integer> getParticipators() {
        return participators;
    }

    public int getPriority_level() {
        return priority_level;
    }

    public int getTask_type() {
        return task_type;
    }

    public String getTitle() {
        return title;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLeader(int leader) {
        this.leader = leader;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setParticipators(List<Integer> participators) {
        this.participators = participators;
    }

    public void setPriority_level(int priority_level) {
        this.priority_level = priority_level;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }
}
