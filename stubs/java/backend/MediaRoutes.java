// Stands in for the newsroom backend: the material library endpoints media/* (see BackendServer).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The material library. Table "media" holds folders (file_type 0) and files (1 image, 2 audio,
 * 3 video, 4 document) with their folder (parent_id, 0 = top) and space: "personal" rows belong to
 * their owner, "platform" rows are shared with the site. media/personal and media/platform page
 * through one folder (or, with a keyword, search the whole space); media/folder lists sub-folders;
 * media/create stores an upload that cos/object took (looked up by its key); media/release shares
 * files into a platform folder; media/ai_op runs the recognition on the file's own data (its
 * transcript "speech", its "faces", its name), which media/vca then answers; media/pretrial
 * answers the content check found in the file's text; media/hotwords counts the keywords and tags
 * in use. media/file serves the seeded sample files from backend/files/.
 */
final class MediaRoutes {

    static final String[] TYPE_NAMES = {"folder", "image", "audio", "video", "doc"};
    /** Words the content check flags when a file's name, text or tags hold them. */
    private static final String[] SENSITIVE = {"advert", "violence", "gamble"};

    private MediaRoutes() {
    }

    static void register(BackendServer s) {
        s.route("media/personal", call -> list(call, "personal"));
        s.route("media/platform", call -> list(call, "platform"));
        s.route("media/folder", MediaRoutes::folders);
        s.route("media/add_folder", MediaRoutes::addFolder);
        s.route("media/rename", MediaRoutes::rename);
        s.route("media/delete", MediaRoutes::delete);
        s.route("media/move", MediaRoutes::move);
        s.route("media/release", MediaRoutes::release);
        s.route("media/tag", MediaRoutes::tag);
        s.route("media/detail", call -> detail(call.store, owned(call, false)));
        s.route("media/create", MediaRoutes::create);
        s.route("media/ai_op", MediaRoutes::aiOp);
        s.route("media/vca", MediaRoutes::vca);
        s.route("media/pretrial", MediaRoutes::pretrial);
        s.route("media/hotwords", MediaRoutes::hotwords);
        s.route("media/file", BackendServer.OPEN | BackendServer.UNSIGNED, MediaRoutes::file);
        // The recording pen and material return keep their files here too.
        InterviewRoutes.register(s);
        VmsUploadRoutes.register(s);
    }

    /** True when the user may see the row: a shared row of the session's site, or the user's own. */
    static boolean visible(Call call, JSONObject row) {
        return "platform".equals(row.getString("space")) ? row.getString("site_id").equals(call.siteId())
                : row.getIntValue("created_by") == call.userId();
    }

    private static Object list(Call call, String space) {
        call.requireEntry("resource/media/index");
        int parent = call.intParam("parent_id", 0);
        int topic = call.intParam("topic_id", 0);
        int type = call.intParam("file_type[]", -1);
        String keyword = call.param("keyword", "");
        Predicate<JSONObject> filter = r -> space.equals(r.getString("space")) && visible(call, r)
                && (keyword.isEmpty() ? r.getIntValue("parent_id") == parent : Store.like(r.getString("file_name"), keyword))
                && (topic == 0 || r.getIntValue("topic_id") == topic)
                && (type < 0 || r.getIntValue("file_type") == type);
        List<JSONObject> rows = call.store.table("media").find(filter);
        rows.sort((a, b) -> Boolean.compare(b.getIntValue("file_type") == 0, a.getIntValue("file_type") == 0));
        return Paging.page(call, rows, MediaRoutes::item);
    }

    private static Object folders(Call call) {
        String space = call.param("type", "personal");
        int parent = call.intParam("parent_id", 0);
        List<Object> out = new ArrayList<>();
        for (JSONObject r : call.store.table("media").find(r -> r.getIntValue("file_type") == 0
                && space.equals(r.getString("space")) && r.getIntValue("parent_id") == parent && visible(call, r))) {
            out.add(item(r));
        }
        return out;
    }

    private static Object addFolder(Call call) {
        String name = call.require("folder_name").trim();
        if (name.isEmpty()) throw new ApiError(400, "missing parameter folder_name");
        JSONObject parent = folder(call, call.intParam("parent_id", 0));
        JSONObject row = newRow(call, parent == null ? "personal" : parent.getString("space"), 0, name);
        row.put("parent_id", parent == null ? 0 : parent.getIntValue("id"));
        call.store.table("media").insert(row);
        return item(row);
    }

    private static Object rename(Call call) {
        JSONObject row = owned(call, true);
        String name = call.require("new_name").trim();
        if (name.isEmpty()) throw new ApiError(400, "missing parameter new_name");
        row.put("file_name", name);
        row.put("updated_at", Store.now());
        return detail(call.store, row);
    }

    private static Object delete(Call call) {
        List<JSONObject> rows = rows(call, "id", true);
        for (JSONObject r : rows) call.store.table("media").delete(r.getIntValue("id"));
        return "ok";
    }

    private static Object move(Call call) {
        List<JSONObject> rows = rows(call, "id", true);
        JSONObject target = folder(call, call.intParam("parent_id", 0));
        for (JSONObject r : rows) {
            if (target != null && !target.getString("space").equals(r.getString("space"))) {
                throw new ApiError(400, "cannot move between personal and platform material");
            }
            if (target != null && inside(call.store, target, r.getIntValue("id"))) {
                throw new ApiError(400, "cannot move a folder into itself");
            }
        }
        for (JSONObject r : rows) r.put("parent_id", target == null ? 0 : target.getIntValue("id"));
        return "ok";
    }

    /** Shares the user's files into a platform folder: a platform copy, and the original marked shared. */
    private static Object release(Call call) {
        List<JSONObject> rows = rows(call, "id", true);
        JSONObject target = folder(call, call.intParam("parent_id", 0));
        if (target != null && !"platform".equals(target.getString("space"))) throw new ApiError(400, "not a platform folder");
        for (JSONObject r : rows) {
            if (r.getIntValue("file_type") == 0) throw new ApiError(400, "folders cannot be shared");
        }
        for (JSONObject r : rows) {
            JSONObject copy = r.clone();
            copy.remove("id");
            copy.remove("created_at");
            copy.put("space", "platform");
            copy.put("site_id", call.siteId());
            copy.put("parent_id", target == null ? 0 : target.getIntValue("id"));
            copy.put("source_id", r.getIntValue("id"));
            call.store.table("media").insert(copy);
            r.put("is_share", 1);
        }
        return "ok";
    }

    private static Object tag(Call call) {
        JSONObject row = owned(call, true);
        JSONArray tags = new JSONArray();
        for (Object t : call.arrayParam("tags")) {
            String tag = String.valueOf(t).trim();
            if (!tag.isEmpty() && !tags.contains(tag)) tags.add(tag);
        }
        row.put("tags", tags);
        return "ok";
    }

    /** Stores a file that cos/object took for this user under the given key, in the user's folder. */
    private static Object create(Call call) {
        String key = call.require("key");
        JSONObject object = null;
        for (JSONObject o : call.store.table("cos_objects").find(o -> o.getString("key").equals(key))) object = o;
        if (object == null || object.getIntValue("user_id") != call.userId()) throw new ApiError(404, "no upload with key " + key);
        String name = call.param("file_name", call.param("originName", key));
        String category = call.param("type", "");
        int type = 4;
        for (int i = 1; i < TYPE_NAMES.length; i++) if (TYPE_NAMES[i].equals(category)) type = i;
        JSONObject parent = folder(call, call.intParam("parent_id", 0));
        JSONObject row = newRow(call, parent == null ? "personal" : parent.getString("space"), type, name);
        row.put("parent_id", parent == null ? 0 : parent.getIntValue("id"));
        row.put("file_ext", call.param("file_type", name.substring(name.lastIndexOf('.') + 1)));
        row.put("file_mime", call.param("file_mime", object.getString("mime")));
        row.put("file_size", object.getIntValue("size"));
        row.put("url", object.getString("url"));
        row.put("cover", type == 1 ? object.getString("url") : "");
        row.put("qiniu_file_name", key);
        row.put("task_id", call.intParam("task_id", 0));
        row.put("channel", call.param("channel", "material"));
        call.store.table("media").insert(row);
        return item(row);
    }

    /** Runs the recognition models asked for on what the file itself carries. */
    private static Object aiOp(Call call) {
        JSONObject row = owned(call, false);
        String ops = call.param("ops", "");
        if (ops.isEmpty()) throw new ApiError(400, "this file type has no recognition");
        JSONArray keywords = new JSONArray();
        for (String word : row.getString("file_name").replaceAll("\\.[^.]*$", "").split("[^\\p{L}\\p{N}]+")) {
            if (word.length() > 2 && !keywords.contains(word)) keywords.add(word);
        }
        JSONArray faces = row.getJSONArray("faces");
        for (int i = 0; faces != null && i < faces.size(); i++) keywords.add(faces.getJSONObject(i).getString("name"));
        row.put("keyswords", keywords);
        row.put("ai_ops", ops);
        row.put("pretrials", findings(row));
        return "ok";
    }

    private static Object vca(Call call) {
        JSONObject row = owned(call, false);
        // A file never sent to recognition has no result.
        if (!row.containsKey("ai_ops")) return null;
        String ops = row.getString("ai_ops");
        JSONObject out = new JSONObject(true);
        out.put("percent", 100);
        JSONArray speech = new JSONArray();
        JSONArray said = row.getJSONArray("speech");
        boolean heard = ops.contains("speech") || ops.contains("audio_ocr");
        for (int i = 0; heard && said != null && i < said.size(); i++) {
            JSONObject s = said.getJSONObject(i);
            JSONObject bean = new JSONObject(true);
            bean.put("statement", s.getString("text"));
            bean.put("startTimestampInSecond", s.getIntValue("start"));
            bean.put("endTimestampInSecond", s.getIntValue("end"));
            speech.add(bean);
        }
        out.put("speech", speech);
        JSONArray faces = new JSONArray();
        JSONArray seen = row.getJSONArray("faces");
        for (int i = 0; (ops.contains("figure") || ops.contains("image_person")) && seen != null && i < seen.size(); i++) {
            JSONObject f = seen.getJSONObject(i);
            JSONObject bean = new JSONObject(true);
            bean.put("name", f.getString("name"));
            bean.put("attribute", "person");
            bean.put("confidence", 1.0);
            bean.put("imageUrl", row.getString("cover"));
            bean.put("source", "face");
            JSONArray time = new JSONArray();
            JSONObject t = new JSONObject(true);
            t.put("start", f.getIntValue("start"));
            t.put("end", f.getIntValue("end"));
            time.add(t);
            bean.put("time", time);
            faces.add(bean);
        }
        out.put("face_recognition", faces);
        JSONArray keywords = new JSONArray();
        JSONArray words = row.getJSONArray("keyswords");
        for (int i = 0; words != null && i < words.size(); i++) {
            JSONObject k = new JSONObject(true);
            k.put("attribute", words.getString(i));
            k.put("confidence", 1.0);
            k.put("source", "name");
            keywords.add(k);
        }
        out.put("keyword", keywords);
        out.put("entity", new JSONArray());
        out.put("figure", new JSONArray());
        out.put("character", new JSONArray());
        return out;
    }

    private static Object pretrial(Call call) {
        JSONObject row = owned(call, false);
        JSONArray found = findings(row);
        JSONObject out = new JSONObject(true);
        out.put("id", row.getIntValue("id"));
        out.put("job_id", "pretrial-" + row.getIntValue("id"));
        out.put("pretrials_status", found.isEmpty() ? 1 : 2);
        out.put("pretrials", found);
        JSONObject res = new JSONObject(true);
        for (String kind : new String[]{"ads", "politician", "pulp", "terror"}) {
            JSONObject bean = new JSONObject(true);
            bean.put("suggestion", "pass");
            bean.put("details", new JSONArray());
            res.put(kind, bean);
        }
        if (!found.isEmpty()) {
            res.getJSONObject("ads").put("suggestion", "review");
            res.getJSONObject("ads").put("details", found);
        }
        out.put("res", res);
        out.put("created_at", row.getString("created_at"));
        out.put("updated_at", Store.now());
        return out;
    }

    /** The words of the content check found in the file's name, transcript and tags. */
    private static JSONArray findings(JSONObject row) {
        StringBuilder text = new StringBuilder(row.getString("file_name"));
        JSONArray said = row.getJSONArray("speech");
        for (int i = 0; said != null && i < said.size(); i++) text.append(' ').append(said.getJSONObject(i).getString("text"));
        if (row.getJSONArray("tags") != null) text.append(' ').append(row.getJSONArray("tags").toJSONString());
        JSONArray found = new JSONArray();
        for (String word : SENSITIVE) if (text.toString().toLowerCase().contains(word)) found.add(word);
        return found;
    }

    private static Object hotwords(Call call) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject r : call.store.table("media").find(r -> visible(call, r))) {
            for (String field : new String[]{"keyswords", "tags"}) {
                JSONArray words = r.getJSONArray(field);
                for (int i = 0; words != null && i < words.size(); i++) counts.merge(words.getString(i), 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < Math.min(10, entries.size()); i++) {
            JSONObject w = new JSONObject(true);
            w.put("word", entries.get(i).getKey());
            out.add(w);
        }
        return out;
    }

    /** Serves a seeded sample file: media/file?name=sample.png. */
    private static Object file(Call call) {
        String name = call.require("name");
        if (!name.matches("[\\w-]+\\.\\w+")) throw new ApiError(400, "bad file name");
        try (InputStream in = MediaRoutes.class.getResourceAsStream("/backend/files/" + name)) {
            if (in == null) throw new ApiError(404, "no such file: " + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            String mime = URLConnection.guessContentTypeFromName(name);
            return new RawAnswer(out.toByteArray(), mime == null ? "application/octet-stream" : mime);
        } catch (IOException e) {
            throw new ApiError(404, "no such file: " + name);
        }
    }

    private static JSONObject newRow(Call call, String space, int type, String name) {
        JSONObject row = new JSONObject(true);
        row.put("file_name", name);
        row.put("file_type", type);
        row.put("space", space);
        row.put("site_id", call.siteId());
        row.put("created_by", call.userId());
        row.put("created_from", "mobile");
        row.put("parent_id", 0);
        row.put("is_share", 0);
        row.put("file_size", 0);
        row.put("duration", 0);
        row.put("topic_id", 0);
        row.put("status", 1);
        return row;
    }

    /** The folder with this id the user may put things in, null for the top (0); 404 otherwise. */
    private static JSONObject folder(Call call, int id) {
        if (id == 0) return null;
        JSONObject f = call.store.table("media").require(id);
        if (f.getIntValue("file_type") != 0 || !visible(call, f)) throw new ApiError(404, "no such folder: " + id);
        return f;
    }

    /** True when the folder is the row with this id or lies inside it. */
    private static boolean inside(Store store, JSONObject folder, int id) {
        for (JSONObject f = folder; f != null; f = store.table("media").get(f.getIntValue("parent_id"))) {
            if (f.getIntValue("id") == id) return true;
        }
        return false;
    }

    /** The row named by "id" that the user may see (and, with change, may change: own or editor of the site). */
    private static JSONObject owned(Call call, boolean change) {
        JSONObject row = call.store.table("media").require(call.intParam("id", 0));
        check(call, row, change);
        return row;
    }

    private static void check(Call call, JSONObject row, boolean change) {
        if (!visible(call, row)) throw new ApiError(404, "not found: " + row.getIntValue("id"));
        if (change && row.getIntValue("created_by") != call.userId()) throw new ApiError(405, "no permission");
    }

    /** The rows of a JSON id list, each checked before any is changed. */
    private static List<JSONObject> rows(Call call, String field, boolean change) {
        JSONArray ids = call.arrayParam(field);
        if (ids.isEmpty()) throw new ApiError(400, "missing parameter " + field);
        List<JSONObject> rows = new ArrayList<>();
        for (Object id : ids) {
            JSONObject row = call.store.table("media").get(Integer.parseInt(String.valueOf(id)));
            if (row == null) throw new ApiError(404, "not found: " + id);
            check(call, row, change);
            rows.add(row);
        }
        return rows;
    }

    /** A row as MaterialListItemEntity parses it. */
    static JSONObject item(JSONObject row) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"id", "file_name", "file_type", "file_ext", "file_mime", "file_size", "duration",
                "cover", "created_at", "is_share", "keyswords", "pretrials", "qiniu_file_name", "url"}) {
            v.put(k, row.get(k));
        }
        return v;
    }

    /** A row as MaterialDetailEntity parses it. */
    static JSONObject detail(Store store, JSONObject row) {
        JSONObject v = row.clone();
        v.remove("speech");
        v.remove("faces");
        v.put("owner", row.getIntValue("created_by"));
        v.put("path", row.getString("url"));
        v.put("file_path", row.getString("url"));
        v.put("download", row.getString("url"));
        v.put("thumbnail", row.getString("cover"));
        v.put("res_name", row.getString("file_name"));
        v.put("file_name_source", row.getString("file_name"));
        v.put("pretrials_status", row.getJSONArray("pretrials") == null ? "0" : "1");
        JSONObject creator = store.userInfo(row.getIntValue("created_by"));
        if (creator != null) creator.put("id", row.getIntValue("created_by"));
        v.put("created_by_arr", creator);
        JSONArray path = new JSONArray();
        for (JSONObject f = store.table("media").get(row.getIntValue("parent_id")); f != null;
             f = store.table("media").get(f.getIntValue("parent_id"))) {
            JSONObject crumb = new JSONObject(true);
            crumb.put("id", f.getIntValue("id"));
            crumb.put("file_name", f.getString("file_name"));
            path.add(0, crumb);
        }
        v.put("curr_path", path);
        JSONArray topics = new JSONArray();
        JSONObject topic = store.table("topics").get(row.getIntValue("topic_id"));
        if (topic != null) {
            JSONObject t = new JSONObject(true);
            t.put("id", topic.getIntValue("id"));
            t.put("title", topic.getString("title"));
            topics.add(t);
            v.put("topic_title", topic.getString("title"));
        }
        v.put("topic_info", topics);
        if (!v.containsKey("tags")) v.put("tags", new JSONArray());
        return JSON.parseObject(v.toJSONString());
    }
}
