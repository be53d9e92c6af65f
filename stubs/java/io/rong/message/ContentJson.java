// Stands in for the RongCloud IM SDK (io.rong.message): how the stand-in's message types encode (UTF-8 JSON).
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** UTF-8 JSON to and from the bytes of a message content; undecodable bytes read as an empty object. */
final class ContentJson {

    private ContentJson() {
    }

    static JSONObject read(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    static byte[] write(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
