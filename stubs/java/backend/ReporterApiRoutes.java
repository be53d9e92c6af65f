// Stands in for the newsroom backend: the routes ReporterApi (xUtils HTTP) calls, which sign their
// own way: category/categories, folder/getfolder, upload/{type}, audit/pass, audit/reject (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytero.librarys.utils.DigestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ReporterApi sends no login token: every field (query, form or multipart body) is signed as
 * md5(md5(sorted, encoded fields) + cloud_app_id + cloud_app_secret + time) with the credentials of
 * the user's site (sites table), and the user is named by memberid or customid (the account's
 * cloud_id, the user id here; upload/image names none). Tables: cloud_categories (the column tree, per site), cloud_folders
 * (upload folders per site and media type), uploads (one row per stored file, served back by
 * upload/file?id=..), cloud_contents (the manuscripts audit/pass and audit/reject change, see
 * CloudRoutes).
 */
final class ReporterApiRoutes {

    /** The stored bytes per server store, by upload id. */
    private static final Map<Store, Map<Integer, byte[]>> FILES = Collections.synchronizedMap(new WeakHashMap<>());

    private ReporterApiRoutes() {
    }

    static void register(BackendServer s) {
        int signed = BackendServer.OPEN | BackendServer.UNSIGNED;
        s.route("category/categories", signed, ReporterApiRoutes::categories);
        s.route("folder/getfolder", signed, ReporterApiRoutes::folders);
        for (String type : new String[]{"image", "video", "audio", "file", "mediazip"}) {
            s.route("upload/" + type, signed, ReporterApiRoutes::upload);
        }
        s.route("upload/file", signed, ReporterApiRoutes::file);
        s.route("audit/pass", signed, call -> audit(call, true));
        s.route("audit/reject", signed, call -> audit(call, false));
    }

    /** The site whose credentials signed the request; 403 when none did. */
    static JSONObject checkSign(Call call, Map<String, String> fields) {
        String sign = fields.get("sign");
        String time = fields.get("time");
        if (sign == null || time == null) throw new ApiError(403, "request not signed");
        Map<String, String> signedFields = new LinkedHashMap<>(fields);
        signedFields.remove("sign");
        String[] keys = signedFields.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) sb.append('&');
            sb.append(key).append('=').append(encode(signedFields.get(key)));
        }
        String first = DigestUtils.digest(sb.toString().replace("*", "%2A").replace("%7E", "~").replace("+", "%20")
                .replace(",", "%2C").replace("[", "%5B").replace("]", "%5D"));
        for (JSONObject site : call.store.table("sites").find(null)) {
            String expected = DigestUtils.digest(first + site.getString("cloud_app_id") + site.getString("cloud_app_secret") + time);
            if (site.getString("cloud_app_id") != null && expected.equals(sign)) return site;
        }
        throw new ApiError(403, "bad signature");
    }

    /** The user named by memberid (else customid), who must belong to the signing site. */
    static JSONObject member(Call call, Map<String, String> fields, JSONObject site) {
        String id = fields.get("memberid");
        if (id == null || id.isEmpty()) id = fields.get("customid");
        JSONObject user = id != null && id.matches("\\d+") ? call.store.table("users").get(Integer.parseInt(id)) : null;
        if (user == null) throw new ApiError(401, "please log in again");
        JSONArray sites = user.getJSONArray("site_ids");
        if (sites == null || !sites.contains(site.getIntValue("id"))) throw new ApiError(405, "no permission");
        return user;
    }

    private static Object categories(Call call) {
        JSONObject site = checkSign(call, call.params);
        member(call, call.params, site);
        int maxLevel = call.intParam("maxlevel", 3);
        JSONObject out = new JSONObject(true);
        out.put("message", "success");
        out.put("data", children(call.store, site.getIntValue("id"), 0, maxLevel));
        return out;
    }

    /** The column tree under parentId as ChildrenBean parses it; children is never null. */
    private static JSONArray children(Store store, int siteId, int parentId, int levels) {
        JSONArray out = new JSONArray();
        if (levels <= 0) return out;
        List<JSONObject> rows = store.table("cloud_categories")
                .find(c -> c.getIntValue("site_id") == siteId && c.getIntValue("parent_id") == parentId);
        Collections.reverse(rows);
        for (JSONObject c : rows) {
            JSONObject v = new JSONObject(true);
            v.put("id", c.getIntValue("id"));
            v.put("parent_id", parentId);
            v.put("name", c.getString("name"));
            v.put("sort", c.getIntValue("sort"));
            v.put("children", children(store, siteId, c.getIntValue("id"), levels - 1));
            out.add(v);
        }
        return out;
    }

    private static Object folders(Call call) {
        JSONObject site = checkSign(call, call.params);
        String name = call.param("name", "");
        JSONArray out = new JSONArray();
        for (JSONObject f : call.store.table("cloud_folders").find(f -> f.getIntValue("site_id") == site.getIntValue("id")
                && (name.isEmpty() || name.equals(f.getString("name"))))) {
            JSONObject v = new JSONObject(true);
            v.put("id", f.getString("id"));
            v.put("name", f.getString("name"));
            v.put("typename", f.getString("typename"));
            out.add(0, v);
        }
        return out;
    }

    /**
     * Stores the multipart "file" of upload/{type} in the folder named by folderid (a folder of the
     * signing site for that type, when given). Answers data {type, state, vid, data: the FileEntity}.
     */
    private static Object upload(Call call) {
        Map<String, String> fields = new LinkedHashMap<>(call.params);
        Multipart form = Multipart.parse(call.body, call.contentType);
        fields.putAll(form.fields);
        JSONObject site = checkSign(call, fields);
        // upload/image (the avatar) names no member: its file then belongs to the signing site only.
        JSONObject user = fields.containsKey("memberid") || fields.containsKey("customid") ? member(call, fields, site) : null;
        String type = call.path.substring("upload/".length());
        String folderId = fields.get("folderid");
        if (folderId != null && !folderId.isEmpty()) {
            JSONObject folder = folderId.matches("\\d+") ? call.store.table("cloud_folders").get(Integer.parseInt(folderId)) : null;
            if (folder == null || folder.getIntValue("site_id") != site.getIntValue("id")) {
                throw new ApiError(404, "no such folder: " + folderId);
            }
        }
        byte[] bytes = form.files.get("file");
        if (bytes == null || bytes.length == 0) throw new ApiError(400, "missing parameter file");
        String path = fields.getOrDefault("filename", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject row = new JSONObject(true);
        row.put("type", type);
        row.put("name", name);
        row.put("folder_id", folderId);
        row.put("site_id", site.getIntValue("id"));
        row.put("user_id", user == null ? 0 : user.getIntValue("id"));
        row.put("size", bytes.length);
        String mime = form.types.get("file");
        if (mime == null) mime = URLConnection.guessContentTypeFromName(name);
        row.put("mime", mime == null ? "application/octet-stream" : mime);
        call.store.table("uploads").insert(row);
        int id = row.getIntValue("id");
        files(call.store).put(id, bytes);
        row.put("url", call.server.getUrl() + "upload/file?id=" + id);

        JSONObject file = new JSONObject(true);
        file.put("id", String.valueOf(id));
        file.put("vid", String.valueOf(id));
        file.put("url", row.getString("url"));
        file.put("path", row.getString("url"));
        file.put("thumb", "image".equals(type) ? row.getString("url") : "");
        file.put("time", row.getString("created_at"));
        file.put("file_identifier", fields.get("customid"));
        JSONObject out = new JSONObject(true);
        out.put("type", type);
        out.put("state", "1");
        out.put("vid", String.valueOf(id));
        out.put("data", file);
        return out;
    }

    /** Serves a stored upload back. */
    private static Object file(Call call) {
        int id = call.intParam("id", 0);
        JSONObject row = call.store.table("uploads").require(id);
        byte[] bytes = files(call.store).get(id);
        if (bytes == null) throw new ApiError(404, "no such file: " + id);
        return new RawAnswer(bytes, row.getString("mime"));
    }

    /** The url of a stored upload by its id (the vid the app sends back as attid), or "". */
    static String uploadUrl(Call call, String id) {
        JSONObject row = id != null && id.matches("\\d+") ? call.store.table("uploads").get(Integer.parseInt(id)) : null;
        return row == null ? "" : row.getString("url");
    }

    /**
     * audit/pass moves a pending manuscript (status 3) of the signing site to passed (6), audit/reject
     * to rejected (2) with the reason; both need the auditor's cloud/audit/index and send the author
     * an AuditNtf notice. Answers {message: "ok"}.
     */
    private static Object audit(Call call, boolean pass) {
        JSONObject site = checkSign(call, call.params);
        JSONObject auditor = member(call, call.params, site);
        if (!call.store.hasPermission(auditor, "cloud/audit/index")) throw new ApiError(405, "no permission");
        String reason = pass ? "" : call.param("reason", "").trim();
        if (!pass && reason.isEmpty()) throw new ApiError(400, "missing parameter reason");
        JSONObject content = call.store.table("cloud_contents").require(call.intParam("contentid", 0));
        if (content.getIntValue("siteid") != site.getIntValue("id")) throw new ApiError(404, "not found");
        if (content.getIntValue("status") != 3) throw new ApiError(400, "the manuscript is not waiting for review");
        content.put("status", pass ? 6 : 2);
        content.put("reject", reason);
        content.put("auditby", auditor.getIntValue("id"));
        content.put("updated", Store.now());
        JSONObject extra = new JSONObject(true);
        extra.put("contentid", content.getIntValue("id"));
        extra.put("appid", content.getIntValue("modelid"));
        extra.put("thumb", CloudRoutes.firstThumb(content));
        extra.put("type", pass ? "pass" : "reject");
        extra.put("auditby", auditor.getString("nickname"));
        extra.put("published", Store.now());
        call.store.notify(content.getIntValue("createdby"), auditor.getIntValue("id"), "AuditNtf", 3, pass ? 301 : 302,
                content.getString("title"), pass ? "your manuscript passed review" : "your manuscript was rejected: " + reason,
                content.getIntValue("id"), extra);
        JSONObject out = new JSONObject();
        out.put("message", "ok");
        return out;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<Integer, byte[]> files(Store store) {
        synchronized (FILES) {
            Map<Integer, byte[]> files = FILES.get(store);
            if (files == null) {
                files = new ConcurrentHashMap<>();
                FILES.put(store, files);
            }
            return files;
        }
    }

    /** A multipart/form-data body: its text fields, and its file parts with their content types. */
    static final class Multipart {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> types = new LinkedHashMap<>();

        static Multipart parse(byte[] body, String contentType) {
            Multipart m = new Multipart();
            int b = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (body == null || b < 0) return m;
            String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
            // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int at = text.indexOf(boundary);
            while (at >= 0) {
                int start = at + boundary.length();
                if (text.startsWith("--", start)) break;
                int headEnd = text.indexOf("\r\n\r\n", start);
                int next = text.indexOf("\r\n" + boundary, headEnd);
                if (headEnd < 0 || next < 0) break;
                String head = text.substring(start, headEnd);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                byte[] value = Arrays.copyOfRange(body, headEnd + 4, next);
                if (name != null && fileName != null) {
                    m.files.put(name, value);
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) m.types.put(name, line.substring(13).trim());
                    }
                } else if (name != null) {
                    m.fields.put(name, new String(value, StandardCharsets.UTF_8));
                }
                at = next + 2;
            }
            return m;
        }

        private static String attribute(String head, String key) {
            int i = head.indexOf("; " + key + "=\"");
            if (i < 0) return null;
            int from = i + key.length() + 4;
            return head.substring(from, head.indexOf('"', from));
        }
    }
}
