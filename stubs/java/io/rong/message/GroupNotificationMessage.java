// Stands in for the RongCloud IM SDK (io.rong.message): a group change (Create, Add, Quit, Kicked, Rename, Dismiss).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * Sent by the server into a group when it changes: the operation, the operator and the data (a JSON
 * string that io.rong.imkit.model.GroupNotificationMessageData parses: target user ids and names,
 * the group's new name). Stored, not counted as unread.
 */
@MessageTag(value = "RC:GrpNtf", flag = MessageTag.ISPERSISTED)
public class GroupNotificationMessage extends MessageContent {
    private String operatorUserId;
    private String operation;
    private String data;
    private String message;

    public GroupNotificationMessage(byte[] bytes) {
        JSONObject json = ContentJson.read(bytes);
        operatorUserId = json.optString("operatorUserId", "");
        operation = json.optString("operation", "");
        data = json.optString("data", "");
        message = json.optString("message", "");
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        ContentJson.put(json, "operatorUserId", operatorUserId);
        ContentJson.put(json, "operation", operation);
        ContentJson.put(json, "data", data);
        ContentJson.put(json, "message", message);
        return ContentJson.write(json);
    }
}
