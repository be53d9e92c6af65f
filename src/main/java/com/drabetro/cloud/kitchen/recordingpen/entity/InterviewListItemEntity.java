/*
 * Holds one interview record as plain fields with matching getters and setters, and implements
 * Serializable so it can pass whole through Java serialization. Its transcript is a list of
 * RecordingTextBean segments, each of which also carries the PayloadBean timing and scoring
 * fields, and its marks are a list of integers. Property names keep the underscore style of the
 * fields exactly, so getter and setter names line up one to one with them. Nothing is validated or
 * defaulted, so every reference field stays null until set.
 */
package com.drabetro.cloud.kitchen.recordingpen.entity;

import java.io.Serializable;
import java.util.List;

public class InterviewListItemEntity implements Serializable {
    private int id;
    private String format_created_at;
    private String created_at;
    /**
     * Kept as a long with no unit fixed by this class.
     */
    private long file_duration;
    private String file;
    private String title;
    private String description;
    /**
     * sim_id is a String while task_id and attachment_id are ints, so the identifiers are not
     * interchangeable.
     */
    private String sim_id;
    private int task_id;
    private String task_title;
    private int attachment_id;
    /**
     * Transcript segments; RecordingTextBean.getText falls back to each segment's result when its
     * own text is empty.
     */
    private List<RecordingTextBean> data;
    /**
     * Integer marks with no range or ordering rule enforced here.
     */
    private List<Integer> marks;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFormat_created_at() {
        return format_created_at;
    }

    public void setFormat_created_at(String format_created_at) {
        this.format_created_at = format_created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public long getFile_duration() {
        return file_duration;
    }

    public void setFile_duration(long file_duration) {
        this.file_duration = file_duration;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSim_id() {
        return sim_id;
    }

    public void setSim_id(String sim_id) {
        this.sim_id = sim_id;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public int getAttachment_id() {
        return attachment_id;
    }

    public void setAttachment_id(int attachment_id) {
        this.attachment_id = attachment_id;
    }

    public List<RecordingTextBean> getData() {
        // Returns the held list itself, so changes made through it show in this object.
        return data;
    }

    public void setData(List<RecordingTextBean> data) {
        this.data = data;
    }

    public List<Integer> getMarks() {
        return marks;
    }

    public void setMarks(List<Integer> marks) {
        this.marks = marks;
    }
}
