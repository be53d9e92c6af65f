// Stands in for the RongCloud IM SDK (io.rong.message): a text message.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * Unlike the SDK's TextMessage, this stub has no CREATOR, so a parcelled one cannot be read back.
 */
@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {
    private String content;

    public TextMessage(byte[] data) {
        content = ContentJson.read(data).optString("content", "");
    }

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        return ContentJson.write(ContentJson.put(new JSONObject(), "content", content));
    }
}
