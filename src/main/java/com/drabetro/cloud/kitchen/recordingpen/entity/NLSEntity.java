package com.drabetro.cloud.kitchen.recordingpen.entity;

/**
 * One message of the live speech transcriber: its header (which message of which task) and the
 * sentence it carries in payload.
 */
public class NLSEntity {
    private HeaderBean header;
    private RecordingTextBean payload;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public RecordingTextBean getPayload() {
        return payload;
    }

    public void setPayload(RecordingTextBean payload) {
        this.payload = payload;
    }

    public static class HeaderBean {
        private String message_id;
        private String task_id;

        public String getMessage_id() {
            return message_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }
    }
}
