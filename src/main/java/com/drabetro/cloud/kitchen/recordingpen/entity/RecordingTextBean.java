/*
 * Adds task id, text and message id strings to the PayloadBean segment fields.
 */
package com.drabetro.cloud.kitchen.recordingpen.entity;

import android.text.TextUtils;

public class RecordingTextBean extends PayloadBean {
        private String task_id;
        private String text;
        private String message_id;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getText() {
        // Falls back to the inherited result when text is null or empty; returns null if neither
        // is set.
        return TextUtils.isEmpty(text)?getResult():text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }
}
