// Stands in for the newsroom backend: the general manuscripts contents/* and the release manuscripts
// releases/* (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/**
 * General manuscripts live in table "contents", release manuscripts (to a channel and category) in
 * "releases"; both go through the same steps. model_id: 1 article, 2 gallery, 3 audio, 4 video.
 * state: 0 draft, 1 in audit, 2 rejected, 3 passed; state 9 is the recycle bin (seeded rows with
 * is_del 1 start there; a row in it is shown with state 9). A manuscript sent to audit gets its audit flow: the levels the
 * editor chose (audit_info, user ids per level), else the default of table "audit_flows" for the
 * author's department (contents) or the channel (releases). do_audit passes the current level
 * (the next level follows, the last one passes the manuscript), rejects it, or passes it at once
 * (action 3, the final review); each audit sends the author a Contents or Releases notice.
 * Releases are limited to the channel/category pairs of the account's show_aca.release.
 */
final class ManuscriptRoutes {

    private static final String[] KINDS = {"article", "picture", "audio", "video"};
    private static final Set<Store> BINNED = Collections.newSetFromMap(new WeakHashMap<>());

    private final String table;
    private final String perm;
    private final boolean release;

    private ManuscriptRoutes(String table, String perm, boolean release) {
        this.table = table;
        this.perm = perm;
        this.release = release;
    }

    static void register(BackendServer s) {
        new ManuscriptRoutes("contents", "content/content/", false).routes(s);
        new ManuscriptRoutes("releases", "content/releases/", true).routes(s);
        s.route("contents/category/list", ManuscriptRoutes::categories);
        s.route("releases/usable_list", ManuscriptRoutes::usableChannels);
        s.route("releases/channel/category", ManuscriptRoutes::channelCategories);
    }

    private void routes(BackendServer s) {
        String p = table + "/";
        s.route(p + "list", this::list);
        s.route(p + "detail", call -> view(call, visible(call, call.intParam("id", 0))));
        s.route(p + "get_audit_flow", this::auditFlow);
        for (int i = 0; i < KINDS.length; i++) {
            int model = i + 1;
            s.route(p + "add_" + KINDS[i], call -> save(call, model, false));
            s.route(p + "edit_" + KINDS[i], call -> save(call, model, true));
        }
        s.route(p + "lock", call -> lock(call, true));
        s.route(p + "unlock", call -> lock(call, false));
        s.route(p + "do_audit", this::audit);
        s.route(p + "report", this::report);
        s.route(p + "revoke", this::revoke);
        s.route(p + "back", this::back);
        s.route(p + "complaint", this::transfer);
        s.route(p + "set_score", this::score);
        s.route(p + "shorter", call -> {
            JSONObject out = new JSONObject(true);
            out.put("url", call.server.getUrl() + "share/" + table + "/" + visible(call, call.intParam("id", 0)).getIntValue("id"));
            return out;
        });
        RecycleBin.register(s, table, table, perm.substring(0, perm.length() - 1), (call, row) -> row.getIntValue("created_by") == call.userId()
                || call.store.hasPermission(call.user(), perm + "audit"));
    }

    /** The table, with the seeded rows marked is_del moved into its recycle bin on first use. */
    private Table rows(Store store) {
        synchronized (BINNED) {
            if (BINNED.add(store)) {
                for (String name : new String[]{"contents", "releases"}) {
                    Table t = store.table(name);
                    for (JSONObject r : t.find(r -> r.getIntValue("is_del") == 1)) t.delete(r.getIntValue("id"));
                }
            }
        }
        return store.table(table);
    }

    private Object list(Call call) {
        call.requireEntry(perm + "index");
        int uid = call.userId();
        String site = call.siteId();
        boolean mine = !"all".equals(call.param("type"));
        int model = call.intParam("model_id", -1);
        int state = call.intParam("state", -1);
        // The library's search (ManuscriptsSearchActivity) names it keyword.
        String keyword = call.param("search_title", call.param("keyword", ""));
        int department = call.intParam("department_id", 0);
        int channel = call.intParam("channel_id", 0);
        int category = call.intParam("category_id", 0);
        int topic = call.intParam("topic_id", 0);
        JSONArray departments = aca(call.user(), "content");
        Predicate<JSONObject> filter = r -> site.equals(r.getString("site_id"))
                && (mine ? r.getIntValue("created_by") == uid || awaits(r, uid)
                : r.getIntValue("state") != 0 && (release || (department > 0 ? r.getIntValue("department_id") == department
                : departments.contains(r.getInteger("department_id")))))
                && (model <= 0 || r.getIntValue("model_id") == model)
                && (state == -1 || state == 9 || r.getIntValue("state") == state)
                && (keyword.isEmpty() || Store.like(r.getString("title"), keyword))
                && (channel == 0 || r.getIntValue("channel_id") == channel)
                && (category == 0 || r.getIntValue("category_id") == category)
                && (topic == 0 || r.getIntValue("topic_id") == topic);
        Table t = rows(call.store);
        List<JSONObject> found = state == 9 ? t.findBinned(filter) : t.find(filter);
        return Paging.page(call, found, r -> listItem(call.store, r));
    }

    /** A manuscript live or in the bin, which the user wrote, audits, or may see by permission. */
    private JSONObject visible(Call call, int id) {
        JSONObject row = rows(call.store).getEvenBinned(id);
        if (row == null) throw new ApiError(404, "no such manuscript: " + id);
        if (row.getIntValue("created_by") != call.userId() && !inFlow(row, call.userId())) call.requirePermission(perm + "detail");
        return row;
    }

    private JSONObject listItem(Store store, JSONObject r) {
        JSONObject v = new JSONObject(true);
        for (String key : new String[]{"id", "model_id", "title", "description", "state", "created_at"}) v.put(key, r.get(key));
        if (r.getIntValue("is_del") == 1) v.put("state", 9);
        v.put("created_by_arr", store.userInfo(r.getIntValue("created_by")));
        v.put("thumb", r.get("thumb"));
        if (release) v.put("channel_info", channelInfo(store, r));
        return v;
    }

    /** The manuscript as ManuscriptDetailEntity parses it. */
    private JSONObject view(Call call, JSONObject r) {
        Store store = call.store;
        JSONObject v = r.clone();
        v.remove("flow");
        v.remove("locked_by");
        v.put("created_by_arr", store.userInfo(r.getIntValue("created_by")));
        JSONArray cate = new JSONArray();
        for (Object id : array(r, "cate_ids")) {
            JSONObject c = store.table("categories").get(Integer.parseInt(String.valueOf(id)));
            if (c != null) cate.add(c);
        }
        v.put("cate", cate);
        v.put("is_audit", awaits(r, call.userId()));
        if (r.getIntValue("is_del") == 1) v.put("state", 9);
        if (release) v.put("channel_info", channelInfo(store, r));
        JSONObject dep = store.table("departments").get(r.getIntValue("department_id"));
        v.put("department_name", dep == null ? "" : dep.getString("name"));
        if (r.getIntValue("topic_id") > 0) v.put("topic", store.table("topics").get(r.getIntValue("topic_id")));
        return v;
    }

    private static JSONObject channelInfo(Store store, JSONObject r) {
        JSONObject channel = store.table("channels").get(r.getIntValue("channel_id"));
        if (channel == null) return null;
        JSONObject category = store.table("categories").get(r.getIntValue("category_id"));
        JSONObject info = new JSONObject(true);
        info.put("id", channel.getIntValue("id"));
        info.put("channel_name", channel.getString("name"));
        info.put("category_name", category == null ? "" : category.getString("name"));
        return info;
    }

    /** The audit flow: of a manuscript (content_id), else the default of a department or channel. */
    private Object auditFlow(Call call) {
        int contentId = call.intParam("content_id", 0);
        JSONArray levels = contentId > 0 ? visible(call, contentId).getJSONArray("flow")
                : defaultFlow(call.store, release ? "channel_id" : "department_id",
                call.intParam(release ? "channel_id" : "department_id", 0));
        JSONArray out = new JSONArray();
        for (int i = 0; levels != null && i < levels.size(); i++) {
            JSONObject level = levels.getJSONObject(i);
            JSONObject v = new JSONObject(true);
            v.put("step", level.getIntValue("step"));
            v.put("state", level.getIntValue("state"));
            v.put("custom_id", level.getJSONArray("custom_id"));
            JSONArray people = new JSONArray();
            for (Object id : level.getJSONArray("custom_id")) people.add(call.store.userInfo(Integer.parseInt(String.valueOf(id))));
            v.put("custom_id_arr", people);
            out.add(v);
        }
        return out;
    }

    private static JSONArray defaultFlow(Store store, String key, int id) {
        for (JSONObject f : store.table("audit_flows").find(f -> f.getIntValue(key) == id && id > 0)) {
            return levels(f.getJSONArray("steps"));
        }
        return new JSONArray();
    }

    /** Levels {step, custom_id, state 0} from user ids per level. */
    private static JSONArray levels(JSONArray steps) {
        JSONArray out = new JSONArray();
        for (int i = 0; steps != null && i < steps.size(); i++) {
            JSONArray ids = new JSONArray();
            for (Object id : steps.getJSONArray(i)) ids.add(String.valueOf(id));
            if (ids.isEmpty()) continue;
            JSONObject level = new JSONObject(true);
            level.put("step", out.size() + 1);
            level.put("custom_id", ids);
            level.put("state", 0);
            out.add(level);
        }
        return out;
    }

    private Object save(Call call, int model, boolean edit) {
        String kind = KINDS[model - 1];
        call.requirePermission(perm + (edit ? "article_edit" : kind + "_add"));
        String title = call.param("title", "").trim();
        if (title.isEmpty()) throw new ApiError(400, "missing parameter title");
        JSONObject user = call.user();
        JSONObject row;
        if (edit) {
            row = rows(call.store).require(call.intParam("id", 0));
            if (row.getIntValue("created_by") != call.userId() && !awaits(row, call.userId())) throw new ApiError(405, "no permission");
            if (row.getIntValue("locked_by") != 0 && row.getIntValue("locked_by") != call.userId()) throw new ApiError(400, "locked by another editor");
        } else {
            row = new JSONObject(true);
            row.put("model_id", model);
            row.put("created_by", call.userId());
            row.put("site_id", call.siteId());
            JSONArray deps = user.getJSONArray("department_ids");
            row.put("department_id", deps == null || deps.isEmpty() ? 0 : deps.getIntValue(0));
            row.put("state", 0);
            row.put("is_del", 0);
        }
        if (release) {
            int channel = call.intParam("channel_id", 0);
            int category = call.intParam("category_id", 0);
            if (category > 0 && !releaseAllowed(user, channel, category)) throw new ApiError(405, "no permission for this channel");
            row.put("channel_id", channel);
            row.put("category_id", category);
        }
        row.put("title", title);
        // An edit changes what it sends and keeps the rest.
        for (String key : new String[]{"secend_title", "description", "content"}) {
            if (!edit || call.param(key) != null) row.put(key, call.param(key, ""));
        }
        for (String key : new String[]{"thumb", "cate_ids", "keyword", "author", "pic_data", "attachment_ids"}) {
            if (!edit || call.param(key) != null) row.put(key, call.arrayParam(key));
        }
        for (String key : new String[]{"video_data", "audio_data", "topic_id", "original"}) {
            if (!edit || call.param(key) != null) row.put(key, call.json == null ? call.param(key) : call.json.get(key));
        }
        row.put("updated_at", Store.now());
        if (!edit) rows(call.store).insert(row);
        if (call.intParam("is_audit", 0) == 1) {
            JSONArray chosen = call.arrayParam("audit_info");
            startAudit(call.store, row, chosen.isEmpty() ? null : levels(chosen));
        }
        return String.valueOf(row.getIntValue("id"));
    }

    private static boolean releaseAllowed(JSONObject user, int channel, int category) {
        for (Object o : aca(user, "release")) {
            JSONObject pair = (JSONObject) o;
            if (pair.getIntValue("channel_id") == channel && (category == 0 || pair.getIntValue("category_id") == category)) return true;
        }
        return false;
    }

    private static JSONArray aca(JSONObject user, String key) {
        JSONObject aca = user.getJSONObject("show_aca");
        JSONArray a = aca == null ? null : aca.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** Sends the manuscript to audit at level 1 of its flow; with no flow at all it passes at once. */
    private void startAudit(Store store, JSONObject row, JSONArray flow) {
        if (flow == null) {
            flow = defaultFlow(store, release ? "channel_id" : "department_id", row.getIntValue(release ? "channel_id" : "department_id"));
        }
        row.put("flow", flow);
        row.put("audit_step", 1);
        row.put("state", flow.isEmpty() ? 3 : 1);
    }

    private static JSONObject currentLevel(JSONObject row) {
        JSONArray flow = row.getJSONArray("flow");
        int step = row.getIntValue("audit_step");
        return flow == null || step < 1 || step > flow.size() ? null : flow.getJSONObject(step - 1);
    }

    /** True when the manuscript is in audit and the user audits its current level. */
    private static boolean awaits(JSONObject row, int userId) {
        JSONObject level = row.getIntValue("state") == 1 ? currentLevel(row) : null;
        return level != null && level.getJSONArray("custom_id").contains(String.valueOf(userId));
    }

    private static boolean inFlow(JSONObject row, int userId) {
        JSONArray flow = row.getJSONArray("flow");
        for (int i = 0; flow != null && i < flow.size(); i++) {
            if (flow.getJSONObject(i).getJSONArray("custom_id").contains(String.valueOf(userId))) return true;
        }
        return false;
    }

    private Object lock(Call call, boolean lock) {
        JSONObject row = rows(call.store).require(call.intParam("id", 0));
        int holder = row.getIntValue("locked_by");
        long since = row.getLongValue("locked_at");
        boolean held = holder != 0 && holder != call.userId() && System.currentTimeMillis() - since < 30000;
        JSONObject out = new JSONObject(true);
        if (held) {
            JSONObject u = call.store.table("users").get(holder);
            out.put("status", 0);
            out.put("msg", "being edited by " + (u == null ? holder : u.getString("nickname")));
            return out;
        }
        row.put("locked_by", lock ? call.userId() : 0);
        row.put("locked_at", System.currentTimeMillis());
        out.put("status", 1);
        out.put("msg", "");
        return out;
    }

    private Object audit(Call call) {
        call.requirePermission(perm + "audit");
        JSONObject row = rows(call.store).require(call.intParam("id", 0));
        if (!awaits(row, call.userId())) throw new ApiError(405, "not your level of the audit");
        int action = call.intParam("action", 0);
        JSONObject level = currentLevel(row);
        int step = row.getIntValue("audit_step");
        int msgType;
        String what;
        if (action == 1 && step < row.getJSONArray("flow").size()) {
            level.put("state", 1);
            row.put("audit_step", step + 1);
            msgType = 1;
            what = "passed level " + step + " of the audit";
        } else if (action == 1 || action == 3) {
            JSONArray flow = row.getJSONArray("flow");
            for (int i = step - 1; i < flow.size(); i++) flow.getJSONObject(i).put("state", 1);
            row.put("state", 3);
            row.put("released_at", Store.now());
            msgType = 2;
            what = "passed the audit";
        } else if (action == 2) {
            level.put("state", 2);
            row.put("state", 2);
            msgType = 3;
            what = "was rejected";
        } else {
            throw new ApiError(400, "unknown action " + action);
        }
        row.put("updated_at", Store.now());
        JSONArray log = row.getJSONArray("audit_log");
        if (log == null) row.put("audit_log", log = new JSONArray());
        JSONObject entry = new JSONObject(true);
        entry.put("custom_id", call.userId());
        entry.put("action", action);
        entry.put("mess", call.param("mess", ""));
        entry.put("created_at", Store.now());
        log.add(entry);
        call.store.notify(row.getIntValue("created_by"), call.userId(), release ? "Releases" : "Contents",
                release ? 6 : 7, (release ? 600 : 700) + msgType, row.getString("title"),
                "Your manuscript " + what + (entry.getString("mess").isEmpty() ? "" : ": " + entry.getString("mess")),
                row.getIntValue("id"));
        return "ok";
    }

    /** Sends a draft or rejected manuscript (back) to audit, from level 1. */
    private Object report(Call call) {
        call.requirePermission(perm + "report");
        for (JSONObject row : own(call, 0, 2)) startAudit(call.store, row, row.getJSONArray("flow") == null
                || row.getJSONArray("flow").isEmpty() ? null : resetFlow(row.getJSONArray("flow")));
        return "ok";
    }

    private static JSONArray resetFlow(JSONArray flow) {
        for (int i = 0; i < flow.size(); i++) flow.getJSONObject(i).put("state", 0);
        return flow;
    }

    /** The author takes a manuscript in audit back to draft. */
    private Object revoke(Call call) {
        call.requirePermission(perm + "revoke");
        for (JSONObject row : own(call, 1)) {
            row.put("state", 0);
            row.put("audit_step", 0);
        }
        return "ok";
    }

    /** The author withdraws a passed manuscript back to draft. */
    private Object back(Call call) {
        call.requirePermission(perm + "revoke");
        for (JSONObject row : own(call, 3)) {
            row.put("state", 0);
            row.put("audit_step", 0);
        }
        return "ok";
    }

    /** The author's manuscripts named by "id", each in one of the given states (else 400). */
    private List<JSONObject> own(Call call, int... states) {
        List<JSONObject> out = new java.util.ArrayList<>();
        for (Object id : call.arrayParam("id")) {
            JSONObject row = rows(call.store).require(Integer.parseInt(String.valueOf(id)));
            if (row.getIntValue("created_by") != call.userId()) throw new ApiError(405, "no permission");
            boolean ok = false;
            for (int s : states) ok |= row.getIntValue("state") == s;
            if (!ok) throw new ApiError(400, "not possible in state " + row.getIntValue("state"));
            out.add(row);
        }
        if (out.isEmpty()) throw new ApiError(400, "missing parameter id");
        return out;
    }

    /** The auditor of the current level hands it to another user. */
    private Object transfer(Call call) {
        call.requirePermission(perm + "audit");
        JSONObject row = rows(call.store).require(call.intParam("id", 0));
        if (!awaits(row, call.userId())) throw new ApiError(405, "not your level of the audit");
        int to = call.intParam("custom_id", 0);
        if (call.store.table("users").get(to) == null) throw new ApiError(400, "no such user: " + to);
        JSONArray ids = new JSONArray();
        ids.add(String.valueOf(to));
        currentLevel(row).put("custom_id", ids);
        return "ok";
    }

    private Object score(Call call) {
        call.requirePermission(perm + "score");
        JSONObject row = rows(call.store).require(call.intParam("id", 0));
        if (row.getIntValue("state") != 3) throw new ApiError(400, "only a passed manuscript is scored");
        JSONObject score = new JSONObject(true);
        score.put("base", call.intParam("base", 0));
        score.put("attach", call.intParam("attach", 0));
        score.put("created_by", call.userId());
        score.put("create_name", call.user().getString("nickname"));
        score.put("created_at", Store.now());
        score.put("updated_at", Store.now());
        row.put("score", score);
        JSONObject out = new JSONObject(true);
        out.put("status", 1);
        return out;
    }

    private static JSONArray array(JSONObject row, String key) {
        JSONArray a = row.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** The manuscript categories (ChildrenBean): the categories as a tree by parent_id. */
    private static Object categories(Call call) {
        return tree(call.store.table("categories").find(null), 0);
    }

    private static JSONArray tree(List<JSONObject> all, int parent) {
        JSONArray out = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject c = all.get(i);
            if (c.getIntValue("parent_id") != parent) continue;
            JSONObject v = c.clone();
            v.put("children", tree(all, c.getIntValue("id")));
            out.add(v);
        }
        return out;
    }

    /** The channels of the site the account may release to (Department shape). */
    private static Object usableChannels(Call call) {
        JSONArray out = new JSONArray();
        String site = call.siteId();
        List<JSONObject> channels = call.store.table("channels").find(c -> site.equals(c.getString("site_id")));
        Collections.reverse(channels);
        for (JSONObject c : channels) {
            if (!releaseAllowed(call.user(), c.getIntValue("id"), 0)) continue;
            JSONObject v = c.clone();
            v.put("channel_type", 1);
            v.put("parent_id", 0);
            out.add(v);
        }
        return out;
    }

    /** The categories of one channel the account may release to. */
    private static Object channelCategories(Call call) {
        int channel = call.intParam("id", 0);
        JSONArray out = new JSONArray();
        List<JSONObject> cats = call.store.table("categories").find(c -> c.getIntValue("channel_id") == channel);
        Collections.reverse(cats);
        for (JSONObject c : cats) {
            if (releaseAllowed(call.user(), channel, c.getIntValue("id"))) out.add(c.clone());
        }
        return out;
    }
}
