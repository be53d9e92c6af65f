package com.drabetro.reporter.im;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Review notice pushed by the server into the SYSTEM conversation "AuditNtf". The content is a
 * ReviewBean in JSON; CustomizeMessageItemProvider sums it up and ReviewNoticeListActivity lists it.
 * On the wire the message body is {"content": "<that JSON>"}.
 */
@MessageTag(value = "CT:CustomizeMsg", flag = MessageTag.ISCOUNTED)
public class CustomizeMessage extends MessageContent {
    private String content;

    /**
     * Decodes a received message. A body that is not JSON leaves the content empty.
     */
    public CustomizeMessage(byte[] data) {
        try {
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content", "");
        } catch (JSONException e) {
            content = "";
        }
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
