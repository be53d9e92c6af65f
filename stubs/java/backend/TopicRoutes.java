// Stands in for the newsroom backend: the report topic endpoints topic/* and setting/topic_reject (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.function.Predicate;

/**
 * Report topics live in table "topics" with topic_from 2 (selected topics, SelectedRoutes, share
 * the table with topic_from 1, so a passed report topic is also a selected topic of the same id).
 * A report topic's state: 0 draft, 1 waiting for audit, 2 rejected, 3 passed, 9 not adopted; the
 * list's state 100 (type "recycle") is the recycle bin. Seeded rows with is_del 1 start in the bin.
 */
final class TopicRoutes {

    static final int FROM_SELECTED = 1;
    static final int FROM_REPORT = 2;

    private TopicRoutes() {
    }

    static void register(BackendServer s) {
        s.route("topic/list", TopicRoutes::list);
        s.route("topic/detail", TopicRoutes::detail);
        s.route("topic/create", call -> save(call, null));
        s.route("topic/update", call -> save(call, own(call, "topic/report/update")));
        s.route("topic/do_audit", TopicRoutes::audit);
        s.route("topic/revoke", call -> move(call, "topic/report/revoke", 0, 1));
        s.route("topic/report", call -> move(call, "topic/report/report", 1, 0, 2, 9));
        s.route("setting/topic_reject", TopicRoutes::rejectReasons);
        RecycleBin.register(s, "topic", "topics", "topic/report",
                (call, t) -> t.getIntValue("topic_from") == FROM_REPORT && (isOwner(call, t) || auditor(call)));
        // The selected topics share the table.
        SelectedRoutes.register(s);
    }

    /** The topics table, with the seeded rows marked is_del moved into its recycle bin. */
    static Table topics(Store store) {
        Table t = store.table("topics");
        for (JSONObject row : t.find(r -> r.getIntValue("is_del") == 1)) t.delete(row.getIntValue("id"));
        return t;
    }

    static boolean isOwner(Call call, JSONObject topic) {
        return topic.getIntValue("created_by") == call.userId();
    }

    private static boolean auditor(Call call) {
        return call.store.hasPermission(call.user(), "topic/report/do_audit");
    }

    private static Object list(Call call) {
        call.requireEntry("topic/report/index");
        String type = call.param("type", "mine");
        int state = call.intParam("state", -1);
        String keyword = call.param("keyword", "");
        // Auditors see every report topic but the others' drafts; everyone else only their own.
        boolean all = !"mine".equals(type) && auditor(call);
        Predicate<JSONObject> filter = t -> t.getIntValue("topic_from") == FROM_REPORT
                && (isOwner(call, t) || all && t.getIntValue("state") != 0)
                && ("recycle".equals(type) || state == -1 || t.getIntValue("state") == state)
                && (keyword.isEmpty() || Store.like(t.getString("title"), keyword));
        Table topics = topics(call.store);
        List<JSONObject> rows = "recycle".equals(type) ? topics.findBinned(filter) : topics.find(filter);
        return Paging.page(call, rows, t -> view(call.store, t, false));
    }

    /** A topic, live or in the bin, that the user reported or may audit. */
    private static JSONObject visible(Call call) {
        call.requirePermission("topic/report/detail");
        JSONObject topic = topics(call.store).getEvenBinned(call.intParam("id", 0));
        if (topic == null) throw new ApiError(404, "no such topic");
        if (!isOwner(call, topic) && !auditor(call)) throw new ApiError(405, "no permission");
        return topic;
    }

    private static Object detail(Call call) {
        return view(call.store, visible(call), true);
    }

    /** A live report topic of the user's own, after the permission check. */
    private static JSONObject own(Call call, String key) {
        call.requirePermission(key);
        JSONObject topic = topics(call.store).get(call.intParam("id", call.intParam("id[]", 0)));
        if (topic == null || topic.getIntValue("topic_from") != FROM_REPORT) throw new ApiError(404, "no such topic");
        if (!isOwner(call, topic)) throw new ApiError(405, "no permission");
        return topic;
    }

    /**
     * topic/create (topic null) and topic/update. state 0 keeps a draft, 1 reports it; an update
     * without state reports the edited topic again. Only drafts and rejected topics can be edited.
     */
    private static Object save(Call call, JSONObject topic) {
        String title = call.require("title").trim();
        int typeId = call.intParam("topic_type", 0);
        if (call.store.table("topic_types").get(typeId) == null) throw new ApiError(400, "no such topic type: " + typeId);
        int department = call.intParam("department_id", 0);
        if (call.store.table("departments").get(department) == null) throw new ApiError(400, "no such department: " + department);
        int state = call.intParam("state", 1);
        if (state != 0 && state != 1) throw new ApiError(400, "a topic is saved as draft (0) or reported (1)");
        if (topic == null) {
            call.requirePermission("topic/report/create");
            topic = new JSONObject(true);
            topic.put("topic_from", FROM_REPORT);
            topic.put("created_by", call.userId());
            topic.put("is_del", 0);
        } else if (topic.getIntValue("state") != 0 && topic.getIntValue("state") != 2) {
            throw new ApiError(400, "only drafts and rejected topics can be edited");
        }
        if (state == 1) call.requirePermission("topic/report/report");
        topic.put("title", title);
        topic.put("topic_type", typeId);
        topic.put("department_id", department);
        topic.put("priority_level", call.intParam("priority_level", 1));
        topic.put("contact_name", call.param("contact_name"));
        topic.put("contact", call.param("contact"));
        topic.put("address", call.param("address"));
        topic.put("content", call.param("content", ""));
        topic.put("state", state);
        topic.put("updated_at", Store.now());
        if (!topic.containsKey("id")) {
            topics(call.store).insert(topic);
            topic.put("sn", "R" + topic.getString("created_at").replaceAll("\\D", "").substring(0, 8)
                    + String.format("%04d", topic.getIntValue("id")));
        }
        return view(call.store, topic, false);
    }

    /** Moves the user's own report topic from one of the given states to the new one; 400 otherwise. */
    private static Object move(Call call, String key, int to, int... from) {
        JSONObject topic = own(call, key);
        requireState(topic, from);
        topic.put("state", to);
        topic.put("updated_at", Store.now());
        return "ok";
    }

    static void requireState(JSONObject topic, int... from) {
        int state = topic.getIntValue("state");
        for (int f : from) if (f == state) return;
        throw new ApiError(400, "not possible in state " + state);
    }

    /** action 1 passes (state 3), 2 rejects (2), 3 does not adopt (9); the reporter gets a Topic notice. */
    private static Object audit(Call call) {
        call.requirePermission("topic/report/do_audit");
        JSONObject topic = topics(call.store).require(call.intParam("id", 0));
        if (topic.getIntValue("topic_from") != FROM_REPORT) throw new ApiError(404, "no such topic");
        requireState(topic, 1);
        int action = call.intParam("action", 0);
        String[] names = {null, "passed", "rejected", "not adopted"};
        int[] states = {0, 3, 2, 9};
        if (action < 1 || action > 3) throw new ApiError(400, "unknown audit action " + action);
        String mess = call.param("mess", "");
        topic.put("state", states[action]);
        topic.put("updated_at", Store.now());
        topic.put("audit_info", auditInfo(call, topic.getIntValue("id"), action, names[action], mess));
        String text = "Your report topic was " + names[action] + (mess.isEmpty() ? "" : ": " + mess);
        call.store.notify(topic.getIntValue("created_by"), call.userId(), "Dispatch", 2, 201, topic.getString("title"), text,
                topic.getIntValue("id"));
        return "ok";
    }

    /** The audit record as AuditInfoEntity reads it. */
    static JSONObject auditInfo(Call call, int topicId, int action, String actionName, String mess) {
        JSONObject info = new JSONObject(true);
        info.put("action", action);
        info.put("action_str", actionName);
        info.put("mess", mess);
        info.put("content_id", topicId);
        info.put("custom_id", call.userId());
        info.put("nickname", call.user().getString("nickname"));
        info.put("email", call.user().getString("email"));
        info.put("created_at", Store.now());
        return info;
    }

    private static Object rejectReasons(Call call) {
        JSONArray reasons = new JSONArray();
        for (JSONObject r : call.store.table("topic_reject_reasons").find(null)) reasons.add(0, r.getString("reason"));
        return reasons;
    }

    /**
     * A topic as TopicItemEntity (list) and TopicDetailEntity (detail, with its attachments) read
     * it: the creator as a user, the names of its type and department.
     */
    static JSONObject view(Store store, JSONObject topic, boolean detail) {
        JSONObject v = topic.clone();
        v.put("created_by_arr", store.userInfo(topic.getIntValue("created_by")));
        JSONObject type = store.table("topic_types").get(topic.getIntValue("topic_type"));
        v.put("topic_type_str", type == null ? "" : type.getString("name"));
        JSONObject department = store.table("departments").get(topic.getIntValue("department_id"));
        v.put("department_name", department == null ? "" : department.getString("name"));
        v.put("topic_from_str", topic.getIntValue("topic_from") == FROM_REPORT ? "Report" : "Selection");
        v.remove("attachments");
        if (detail) {
            JSONArray attachments = new JSONArray();
            int id = topic.getIntValue("id");
            for (JSONObject a : store.table("topic_attachments").find(a -> a.getIntValue("topic_id") == id)) attachments.add(0, a);
            // Files uploaded for the topic reach the material library (media/create) with channel "topic".
            for (JSONObject m : store.table("media").find(m -> "topic".equals(m.getString("channel")) && m.getIntValue("task_id") == id)) {
                attachments.add(m);
            }
            v.put("attachments", attachments);
        }
        return v;
    }
}
