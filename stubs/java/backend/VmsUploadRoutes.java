// Stands in for the newsroom backend: the resumable audio/video upload of material return,
// upload/vmsunique and upload/vmsresumableupload (ReporterApi; see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * upload/vmsunique reserves a unique file name for an upload (table "vms_uploads": filename,
 * site_id, the bytes received so far). upload/vmsresumableupload takes one piece (multipart: the
 * fields and "file") at its offset; the answer's "offset" is where the next piece starts, and once
 * every byte ("filesize") is in, the file is stored as material of the user named by "customid"
 * (a row of table "media", top folder, with the tags) and the answer carries its id as "vid" and its
 * url. ReporterApi signs its own way and sends no login token, so both routes are open.
 */
final class VmsUploadRoutes {

    private static final Map<String, ByteArrayOutputStream> PARTS = new HashMap<>();

    private VmsUploadRoutes() {
    }

    static void register(BackendServer s) {
        int flags = BackendServer.OPEN | BackendServer.UNSIGNED;
        s.route("upload/vmsunique", flags, VmsUploadRoutes::unique);
        s.route("upload/vmsresumableupload", flags, VmsUploadRoutes::piece);
    }

    private static Object unique(Call call) {
        String name = call.require("filename").replaceAll("[^\\w-]", "_");
        JSONObject row = new JSONObject(true);
        row.put("filename", name + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        row.put("site_id", call.param("siteid", ""));
        row.put("received", 0);
        call.store.table("vms_uploads").insert(row);
        JSONObject out = new JSONObject(true);
        out.put("filename", row.getString("filename"));
        return out;
    }

    private static Object piece(Call call) {
        Map<String, byte[]> form = multipart(call);
        String name = text(form, "filename");
        List<JSONObject> found = call.store.table("vms_uploads").find(r -> r.getString("filename").equals(name));
        if (found.isEmpty()) throw new ApiError(404, "no upload named " + name);
        JSONObject upload = found.get(0);
        JSONObject user = call.store.table("users").get(Integer.parseInt(text(form, "customid")));
        if (user == null) throw new ApiError(404, "no such user");
        long offset = Long.parseLong(text(form, "offset"));
        long size = Long.parseLong(text(form, "filesize"));
        byte[] bytes = form.get("file");
        if (bytes == null) throw new ApiError(400, "missing parameter file");
        if (offset != upload.getLongValue("received")) throw new ApiError(400, "expected offset " + upload.getLongValue("received"));
        ByteArrayOutputStream data;
        synchronized (PARTS) {
            data = PARTS.computeIfAbsent(call.store.hashCode() + "/" + name, k -> new ByteArrayOutputStream());
        }
        data.write(bytes, 0, bytes.length);
        upload.put("received", offset + bytes.length);
        JSONObject out = new JSONObject(true);
        out.put("offset", offset + bytes.length);
        if (offset + bytes.length < size) return out;

        String ext = text(form, "filetype");
        String origin = text(form, "originName");
        byte[] file = data.toByteArray();
        synchronized (PARTS) {
            PARTS.remove(call.store.hashCode() + "/" + name);
        }
        JSONObject row = new JSONObject(true);
        row.put("file_name", origin + "." + ext);
        row.put("file_type", "audio".equals(text(form, "file_type")) ? 2 : 3);
        row.put("file_ext", ext);
        row.put("file_mime", ("audio".equals(text(form, "file_type")) ? "audio/" : "video/") + ext);
        row.put("space", "personal");
        row.put("site_id", upload.getString("site_id"));
        row.put("created_by", user.getIntValue("id"));
        row.put("created_from", "collect");
        row.put("parent_id", 0);
        row.put("is_share", 0);
        row.put("file_size", file.length);
        row.put("duration", 0);
        row.put("topic_id", 0);
        row.put("status", 1);
        row.put("cover", "");
        JSONArray tags = new JSONArray();
        for (String t : text(form, "tags").split(",")) if (!t.trim().isEmpty()) tags.add(t.trim());
        row.put("tags", tags);
        call.store.table("media").insert(row);
        String key = "vms/" + name + "." + ext;
        row.put("qiniu_file_name", key);
        row.put("url", CosEndpoints.store(call, "vms-" + upload.getString("site_id"), key, file, user.getIntValue("id")));
        out.put("vid", String.valueOf(row.getIntValue("id")));
        out.put("url", row.getString("url"));
        out.put("path", row.getString("url"));
        return out;
    }

    private static String text(Map<String, byte[]> form, String name) {
        byte[] v = form.get(name);
        return v == null ? "" : new String(v, StandardCharsets.UTF_8);
    }

    /** The fields of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(Call call) {
        Map<String, byte[]> out = new HashMap<>();
        String type = call.contentType == null ? "" : call.contentType;
        int at = type.indexOf("boundary=");
        if (at < 0) throw new ApiError(400, "expected a multipart body");
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.body;
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                byte[] value = new byte[next - 2 - (headerEnd + 4)];
                System.arraycopy(body, headerEnd + 4, value, 0, value.length);
                out.put(name, value);
            }
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
