// Stands in for the newsroom backend: the topic selection endpoints selected/* and the topic logs (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.function.Predicate;

/**
 * Selected topics share table "topics" with the report topics (TopicRoutes): rows with topic_from
 * 1, plus the passed report topics (state 3). State 0 draft, 1 waiting for audit, 2 repulsed, 3
 * passed; a topic in the recycle bin is answered with state 10 (the list's state 10 is the bin).
 * The report scheme is a list of material ids (table "media") in scheme_ids; every change is
 * logged in table "topic_logs" (selected/log, topic/log).
 */
final class SelectedRoutes {

    private SelectedRoutes() {
    }

    static void register(BackendServer s) {
        s.route("selected/list", SelectedRoutes::list);
        s.route("selected/detail", SelectedRoutes::detail);
        s.route("selected/create", call -> save(call, null));
        s.route("selected/update", call -> save(call, editable(call)));
        s.route("selected/report", call -> move(call, "topic/selected/report", "report", 1, 0, 2));
        s.route("selected/revoke", call -> move(call, "topic/selected/revoke", "revoke", 0, 1));
        s.route("selected/do_audit", SelectedRoutes::audit);
        s.route("selected/create_scheme", call -> scheme(call, true));
        s.route("selected/remove_scheme", call -> scheme(call, false));
        s.route("selected/log", SelectedRoutes::logs);
        s.route("topic/log", SelectedRoutes::logs);
        RecycleBin.register(s, "selected", "topics", "topic/selected",
                (call, t) -> isSelected(t) && (TopicRoutes.isOwner(call, t) || auditor(call)));
    }

    static boolean isSelected(JSONObject topic) {
        return topic.getIntValue("topic_from") == TopicRoutes.FROM_SELECTED || topic.getIntValue("state") == 3;
    }

    private static boolean auditor(Call call) {
        return call.store.hasPermission(call.user(), "topic/selected/audit");
    }

    /** The user's own topics and those of the others that are no drafts. */
    private static boolean visible(Call call, JSONObject topic) {
        return isSelected(topic) && (TopicRoutes.isOwner(call, topic) || topic.getIntValue("state") != 0);
    }

    private static Object list(Call call) {
        String type = call.param("type", "all");
        int state = call.intParam("state", -1);
        String keyword = call.param("keyword", "");
        Predicate<JSONObject> filter = t -> visible(call, t)
                && (!"mine".equals(type) || TopicRoutes.isOwner(call, t))
                && (state == -1 || state == 10 || t.getIntValue("state") == state)
                && (keyword.isEmpty() || Store.like(t.getString("title"), keyword));
        Table topics = TopicRoutes.topics(call.store);
        List<JSONObject> rows = state == 10 || "recycle".equals(type) ? topics.findBinned(filter) : topics.find(filter);
        return Paging.page(call, rows, t -> view(call, t, false));
    }

    private static JSONObject find(Call call, int id) {
        JSONObject topic = TopicRoutes.topics(call.store).getEvenBinned(id);
        if (topic == null || !visible(call, topic)) throw new ApiError(404, "no such topic");
        return topic;
    }

    private static Object detail(Call call) {
        call.requirePermission("topic/selected/detail");
        return view(call, find(call, call.intParam("id", 0)), true);
    }

    /** The id of the JSON body ({"id": ["15"]}) or of the form. */
    private static int id(Call call) {
        JSONArray ids = call.arrayParam("id");
        return ids.size() == 1 ? Integer.parseInt(String.valueOf(ids.get(0)).trim()) : call.intParam("id", 0);
    }

    /** A live topic the user created, or may audit. */
    private static JSONObject editable(Call call) {
        call.requirePermission("topic/selected/update");
        JSONObject topic = TopicRoutes.topics(call.store).get(id(call));
        if (topic == null || !visible(call, topic)) throw new ApiError(404, "no such topic");
        if (!TopicRoutes.isOwner(call, topic) && !auditor(call)) throw new ApiError(405, "no permission");
        return topic;
    }

    /** selected/create (topic null) and selected/update: state 0 keeps a draft, 1 reports it. */
    private static Object save(Call call, JSONObject topic) {
        String title = call.require("title").trim();
        int leader = call.intParam("leader", 0);
        if (call.store.table("users").get(leader) == null) throw new ApiError(400, "no such leader: " + leader);
        JSONArray members = new JSONArray();
        for (Object m : call.arrayParam("members")) {
            int member = Integer.parseInt(String.valueOf(m));
            if (call.store.table("users").get(member) == null) throw new ApiError(400, "no such member: " + member);
            members.add(member);
        }
        int state = call.intParam("state", 0);
        if (state != 0 && state != 1) throw new ApiError(400, "a topic is saved as draft (0) or reported (1)");
        if (topic == null) {
            call.requirePermission("topic/selected/create");
            topic = new JSONObject(true);
            topic.put("topic_from", TopicRoutes.FROM_SELECTED);
            topic.put("created_by", call.userId());
            topic.put("is_del", 0);
        }
        // The form carries the report scheme's materials too.
        topic.put("scheme_ids", call.arrayParam("attachments"));
        topic.put("title", title);
        topic.put("content", call.param("content", ""));
        topic.put("channel_name", call.param("channel_name", ""));
        topic.put("priority_level", call.intParam("priority_level", 0));
        topic.put("start_time", call.param("start_time", ""));
        topic.put("end_time", call.param("end_time", ""));
        topic.put("leader", leader);
        topic.put("members", members);
        topic.put("state", state);
        topic.put("updated_at", Store.now());
        boolean created = !topic.containsKey("id");
        if (created) TopicRoutes.topics(call.store).insert(topic);
        log(call, topic, created ? "create" : "update", created ? "created the topic" : "edited the topic");
        return String.valueOf(topic.getIntValue("id"));
    }

    /** Moves the user's own topic from one of the given states to the new one; 400 otherwise. */
    private static Object move(Call call, String key, String action, int to, int... from) {
        call.requirePermission(key);
        JSONObject topic = TopicRoutes.topics(call.store).get(id(call));
        if (topic == null || !visible(call, topic)) throw new ApiError(404, "no such topic");
        if (!TopicRoutes.isOwner(call, topic)) throw new ApiError(405, "no permission");
        TopicRoutes.requireState(topic, from);
        topic.put("state", to);
        topic.put("updated_at", Store.now());
        log(call, topic, action, action + "ed the topic");
        return "ok";
    }

    /** action 1 passes (state 3), 2 repulses (state 2) a topic waiting for audit; the creator gets a Topic notice. */
    private static Object audit(Call call) {
        call.requirePermission("topic/selected/audit");
        JSONObject topic = TopicRoutes.topics(call.store).get(call.intParam("id", 0));
        if (topic == null || !visible(call, topic)) throw new ApiError(404, "no such topic");
        TopicRoutes.requireState(topic, 1);
        int action = call.intParam("action", 0);
        if (action != 1 && action != 2) throw new ApiError(400, "unknown audit action " + action);
        String name = action == 1 ? "passed" : "repulsed";
        topic.put("state", action == 1 ? 3 : 2);
        topic.put("updated_at", Store.now());
        topic.put("audit_info", TopicRoutes.auditInfo(call, topic.getIntValue("id"), action, name, ""));
        log(call, topic, "audit", name + " the topic");
        call.store.notify(topic.getIntValue("created_by"), call.userId(), "Topic", 2, 203, topic.getString("title"),
                "Your selected topic was " + name, topic.getIntValue("id"));
        return "ok";
    }

    /** Adds or removes materials of the library (table "media") to or from the topic's report scheme. */
    private static Object scheme(Call call, boolean add) {
        JSONObject topic = editable(call);
        JSONArray ids = topic.getJSONArray("scheme_ids");
        if (ids == null) topic.put("scheme_ids", ids = new JSONArray());
        JSONArray given = call.arrayParam("attachment_id");
        if (given.isEmpty()) throw new ApiError(400, "missing parameter attachment_id");
        for (Object o : given) {
            int material = Integer.parseInt(String.valueOf(o));
            if (add && call.store.table("media").get(material) == null) throw new ApiError(404, "no such material: " + material);
            if (add && !ids.contains(material)) ids.add(material);
            if (!add) ids.remove((Object) material);
        }
        log(call, topic, "scheme", add ? "added to the report scheme" : "removed from the report scheme");
        return "ok";
    }

    private static void log(Call call, JSONObject topic, String action, String desc) {
        JSONObject entry = new JSONObject(true);
        entry.put("content_id", topic.getIntValue("id"));
        entry.put("action_str", action);
        entry.put("operate_type_str", action);
        entry.put("desc", call.user().getString("nickname") + " " + desc);
        entry.put("custom_id", call.userId());
        call.store.table("topic_logs").insert(entry);
    }

    private static Object logs(Call call) {
        int id = call.intParam("id", 0);
        find(call, id);
        JSONArray out = new JSONArray();
        for (JSONObject entry : call.store.table("topic_logs").find(l -> l.getIntValue("content_id") == id)) {
            JSONObject v = entry.clone();
            v.put("custom_id_arr", call.store.userInfo(entry.getIntValue("custom_id")));
            out.add(v);
        }
        return out;
    }

    /** A user as Friend and the creator bean read it (id as a number). */
    private static JSONObject person(Store store, int userId) {
        JSONObject info = store.userInfo(userId);
        if (info != null) info.put("id", userId);
        return info;
    }

    /** The topic as TopicItemEntity (list) and SelectTopicDetailEntity (detail) read it. */
    private static JSONObject view(Call call, JSONObject topic, boolean detail) {
        Store store = call.store;
        JSONObject v = TopicRoutes.view(store, topic, false);
        v.remove("scheme_ids");
        if (TopicRoutes.topics(store).inBin(topic.getIntValue("id"))) v.put("state", 10);
        v.put("leader_arr", store.userInfo(topic.getIntValue("leader")));
        JSONArray scheme = new JSONArray();
        JSONArray schemeIds = topic.getJSONArray("scheme_ids");
        for (int i = 0; schemeIds != null && i < schemeIds.size(); i++) {
            JSONObject material = store.table("media").get(schemeIds.getIntValue(i));
            if (material != null) scheme.add(material);
        }
        JSONObject status = new JSONObject(true);
        status.put("topic", true);
        status.put("scheme", !scheme.isEmpty());
        status.put("attachments", false);
        status.put("contents", false);
        status.put("releases", false);
        v.put("info_status", status);
        if (!detail) {
            v.remove("members");
            return v;
        }
        v.put("attachments", scheme);
        v.put("created_by_arr", person(store, topic.getIntValue("created_by")));
        v.put("leader", person(store, topic.getIntValue("leader")));
        JSONArray members = new JSONArray();
        JSONArray memberIds = topic.getJSONArray("members");
        for (int i = 0; memberIds != null && i < memberIds.size(); i++) members.add(person(store, memberIds.getIntValue(i)));
        v.put("members", members);
        v.put("start_time_format", topic.getString("start_time"));
        v.put("end_time_format", topic.getString("end_time"));
        v.put("is_audit", v.getIntValue("state") == 1 && auditor(call));
        return v;
    }
}
