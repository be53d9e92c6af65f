// Stands in for the newsroom backend: the task endpoints task/* (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * task/list, task/create, task/update, task/detail, task/start, task/finish, task/restart,
 * task/set_store, task/del_store, and task/delete, task/restore, task/clean through RecycleBin;
 * task/log and task/comment_create (table "task_logs"), task/update_participator and
 * task/remove_participator, task/task_harvest (what was made for a task). Tasks live in table
 * "tasks"; state 0 waits to be confirmed, 1 is in hand, 2 finished, 3 archived; the list's state
 * 9 is the recycle bin. Each change is written to the task's log; whoever is newly put in charge
 * of a task or into it gets a Dispatch notice.
 */
final class TaskRoutes {

    private TaskRoutes() {
    }

    static void register(BackendServer s) {
        s.route("task/list", TaskRoutes::list);
        s.route("task/create", TaskRoutes::create);
        s.route("task/detail", TaskRoutes::detail);
        s.route("task/update", TaskRoutes::update);
        s.route("task/start", call -> changeState(call, "topic/task/start", 1, 0, 2));
        s.route("task/finish", call -> changeState(call, "topic/task/finish", 2, 0, 1));
        s.route("task/restart", call -> changeState(call, "topic/task/restart", 1, 2));
        s.route("task/set_store", call -> changeState(call, "topic/task/set_store", 3, 2));
        s.route("task/del_store", call -> changeState(call, "topic/task/del_store", 2, 3));
        s.route("task/log", TaskRoutes::log);
        s.route("task/comment_create", TaskRoutes::comment);
        s.route("task/update_participator", TaskRoutes::updateParticipators);
        s.route("task/remove_participator", TaskRoutes::removeParticipator);
        s.route("task/task_harvest", TaskRoutes::harvest);
        RecycleBin.register(s, "task", "tasks", "topic/task",
                (call, task) -> task.getIntValue("created_by") == call.userId() || task.getIntValue("leader") == call.userId());
    }

    /** True when the user created the task, leads it or takes part in it. */
    static boolean involves(JSONObject task, int userId) {
        if (task.getIntValue("created_by") == userId || task.getIntValue("leader") == userId) return true;
        JSONArray ids = task.getJSONArray("participator_ids");
        return ids != null && ids.contains(String.valueOf(userId));
    }

    private static Object list(Call call) {
        call.requireEntry("topic/task/index");
        int uid = call.userId();
        String keyword = call.param("keyword", "");
        int taskType = call.intParam("task_type", 0);
        int state = call.intParam("state", -1);
        int topicId = call.intParam("topic_id", 0);
        boolean all = "all".equals(call.param("type")) && topicId > 0;
        Predicate<JSONObject> filter = t -> (all ? t.getIntValue("topic_id") == topicId : involves(t, uid))
                && (keyword.isEmpty() || Store.like(t.getString("title"), keyword))
                && (taskType == 0 || t.getIntValue("task_type") == taskType)
                && (state == -1 || state == 9 || t.getIntValue("state") == state);
        Table tasks = call.store.table("tasks");
        List<JSONObject> rows = state == 9 ? tasks.findBinned(filter) : tasks.find(filter);
        return Paging.page(call, rows, t -> view(call.store, t));
    }

    private static Object create(Call call) {
        call.requirePermission("topic/task/create");
        JSONObject task = new JSONObject(true);
        String title = call.require("title").trim();
        if (title.isEmpty()) throw new ApiError(400, "missing parameter title");
        int uid = call.userId();
        int leader = call.intParam("leader", 0);
        if (leader <= 0) leader = uid;
        requireUser(call.store, leader);
        JSONArray participators = userIds(call.store, call.arrayParam("participators"));
        int taskType = call.intParam("task_type", 1);
        task.put("title", title);
        task.put("task_type", taskType);
        task.put("task_from", 1);
        task.put("topic_id", call.intParam("topic_id", 0));
        task.put("priority_level", call.intParam("priority_level", 1));
        task.put("end_time", call.param("end_time"));
        task.put("address", call.param("address"));
        task.put("address_desc", call.param("address_desc"));
        task.put("latitude", call.doubleParam("latitude", 0));
        task.put("longitude", call.doubleParam("longitude", 0));
        task.put("created_by", uid);
        task.put("leader", leader);
        task.put("participator_ids", participators);
        task.put("state", 0);
        task.put("is_del", 0);
        call.store.table("tasks").insert(task);
        int id = task.getIntValue("id");
        task.put("sn", "T" + task.getString("created_at").replaceAll("\\D", "").substring(0, 8) + String.format("%04d", id));
        dispatch(call, task, new LinkedHashSet<>());
        log(call.store, id, uid, "created the task");
        JSONObject out = new JSONObject();
        out.put("id", id);
        return out;
    }

    /**
     * Edits a live task the user created or leads (JSON body as task/create, with "id"). An edited
     * task goes back to be confirmed (state 0), as the edit screen tells the list; whoever is new
     * in charge or among the participators gets a Dispatch notice.
     */
    private static Object update(Call call) {
        call.requirePermission("topic/task/update");
        JSONObject task = call.store.table("tasks").require(call.intParam("id", 0));
        int uid = call.userId();
        if (task.getIntValue("created_by") != uid && task.getIntValue("leader") != uid) throw new ApiError(405, "no permission");
        String title = call.require("title").trim();
        if (title.isEmpty()) throw new ApiError(400, "missing parameter title");
        int leader = call.intParam("leader", task.getIntValue("leader"));
        requireUser(call.store, leader);
        JSONArray participators = call.param("participators") == null
                ? task.getJSONArray("participator_ids") : userIds(call.store, call.arrayParam("participators"));
        Set<Integer> before = people(task);
        task.put("title", title);
        task.put("task_type", call.intParam("task_type", task.getIntValue("task_type")));
        task.put("topic_id", call.intParam("topic_id", task.getIntValue("topic_id")));
        task.put("priority_level", call.intParam("priority_level", task.getIntValue("priority_level")));
        for (String key : new String[]{"end_time", "address", "address_desc"}) task.put(key, call.param(key, task.getString(key)));
        task.put("latitude", call.doubleParam("latitude", task.getDoubleValue("latitude")));
        task.put("longitude", call.doubleParam("longitude", task.getDoubleValue("longitude")));
        task.put("leader", leader);
        task.put("participator_ids", participators);
        task.put("state", 0);
        task.put("updated_at", Store.now());
        dispatch(call, task, before);
        log(call.store, task.getIntValue("id"), uid, "edited the task");
        return "ok";
    }

    /** The leader and the participators of a task. */
    private static Set<Integer> people(JSONObject task) {
        Set<Integer> ids = new LinkedHashSet<>();
        ids.add(task.getIntValue("leader"));
        JSONArray p = task.getJSONArray("participator_ids");
        for (int i = 0; p != null && i < p.size(); i++) ids.add(Integer.parseInt(p.getString(i)));
        return ids;
    }

    /** A Dispatch notice to each person of the task who was not among before, except the sender. */
    private static void dispatch(Call call, JSONObject task, Set<Integer> before) {
        for (int to : people(task)) {
            if (!before.contains(to) && to != call.userId()) {
                call.store.notify(to, call.userId(), 4, 4, task.getString("title"), "a new task for you", task.getIntValue("id"));
            }
        }
    }

    /** Seeded user ids as the stored participator_ids (strings, each once); 400 for an unknown one. */
    private static JSONArray userIds(Store store, JSONArray ids) {
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            String pid = String.valueOf(id);
            if (!pid.matches("\\d+")) throw new ApiError(400, "no such user: " + pid);
            requireUser(store, Integer.parseInt(pid));
            if (!out.contains(pid)) out.add(pid);
        }
        return out;
    }

    /** task/update_participator: task_id and member_id, a JSON array of user ids that replaces the participators. */
    private static Object updateParticipators(Call call) {
        call.requirePermission("topic/task/update");
        JSONObject task = call.store.table("tasks").require(call.intParam("task_id", 0));
        if (!involves(task, call.userId())) throw new ApiError(405, "no permission");
        Set<Integer> before = people(task);
        task.put("participator_ids", userIds(call.store, call.arrayParam("member_id")));
        dispatch(call, task, before);
        log(call.store, task.getIntValue("id"), call.userId(), "changed the participators");
        return "ok";
    }

    /** task/remove_participator: id and member_id, one participator to take out of the task. */
    private static Object removeParticipator(Call call) {
        call.requirePermission("topic/task/update");
        JSONObject task = call.store.table("tasks").require(call.intParam("id", 0));
        if (!involves(task, call.userId())) throw new ApiError(405, "no permission");
        JSONArray ids = task.getJSONArray("participator_ids");
        if (ids == null || !ids.remove(call.require("member_id"))) throw new ApiError(404, "not a participator");
        log(call.store, task.getIntValue("id"), call.userId(), "removed a participator");
        return "ok";
    }

    /** Appends an entry to a task's log, as KitchenTaskLogItemEntity reads it. */
    static void log(Store store, int taskId, int userId, String desc) {
        JSONObject entry = new JSONObject(true);
        entry.put("content_id", taskId);
        entry.put("custom_id", userId);
        entry.put("desc", desc);
        store.table("task_logs").insert(entry);
    }

    /** task/log: id, page, per_page; the task's log and comments, newest first. */
    private static Object log(Call call) {
        int id = visibleTask(call).getIntValue("id");
        List<JSONObject> rows = call.store.table("task_logs").find(e -> e.getIntValue("content_id") == id);
        return Paging.page(call, rows, e -> {
            JSONObject v = e.clone();
            v.put("custom_id_arr", call.store.userInfo(e.getIntValue("custom_id")));
            return v;
        });
    }

    /** task/comment_create: JSON {task_id, text}; a comment on a live task the user may see. */
    private static Object comment(Call call) {
        JSONObject task = call.store.table("tasks").require(call.intParam("task_id", 0));
        if (!involves(task, call.userId())) call.requirePermission("topic/task/detail");
        String text = call.require("text").trim();
        if (text.length() > 128) throw new ApiError(400, "a comment has at most 128 characters");
        log(call.store, task.getIntValue("id"), call.userId(), "Comment: " + text);
        return "ok";
    }

    /**
     * task/task_harvest: task_type (1 manuscripts, 2 materials, 3 lives, 4 interviews), task_id[],
     * page, per_page. What was made for the task: the seeded "task_results" of that type, then the
     * rows of the owning resource's table that name the task in task_id (lives: taskid, answered as
     * LiveEntity reads them; manuscripts as ManuscriptEntity reads them; interviews as the interview
     * routes answer them). Materials are answered as TaskMaterialEntity reads them, one row per
     * upload holding its files.
     */
    private static Object harvest(Call call) {
        int type = call.intParam("task_type", 1);
        int taskId = call.intParam("task_id[]", call.intParam("task_id", 0));
        visibleTask(call, taskId);
        List<JSONObject> rows = call.store.table("task_results")
                .find(r -> r.getIntValue("task_id") == taskId && r.getIntValue("task_type") == type);
        String table = HARVEST_TABLES[Math.max(0, Math.min(type, HARVEST_TABLES.length - 1))];
        String field = type == 3 ? "taskid" : "task_id";
        if (!table.isEmpty()) rows.addAll(call.store.table(table).find(r -> r.getIntValue(field) == taskId));
        if (type == 3) return Paging.page(call, rows, r -> r.containsKey("kind") ? LiveRoutes.pushView(call, r) : r);
        if (type == 1) return Paging.page(call, rows, r -> manuscript(call.store, r));
        if (type == 4) return Paging.page(call, rows, r -> InterviewRoutes.view(call.store, r));
        if (type != 2) return Paging.page(call, rows);
        return Paging.page(call, rows, r -> {
            JSONObject upload = new JSONObject(true);
            JSONArray files = new JSONArray();
            files.add(r);
            upload.put("list", files);
            return upload;
        });
    }

    /** A manuscript of the task as ManuscriptEntity reads it. */
    private static JSONObject manuscript(Store store, JSONObject r) {
        JSONObject v = new JSONObject(true);
        for (String key : new String[]{"id", "model_id", "title", "description", "state", "task_id", "created_by", "created_at", "thumb"}) {
            v.put(key, r.get(key));
        }
        v.put("created_by_arr", store.userInfo(r.getIntValue("created_by")));
        return v;
    }

    /** The table each kind of result is kept in by its own routes, by task_type. */
    private static final String[] HARVEST_TABLES = {"", "contents", "media", "lives", "interviews"};

    private static void requireUser(Store store, int id) {
        if (store.table("users").get(id) == null) throw new ApiError(400, "no such user: " + id);
    }

    /** A task, live or in the bin, that the user is involved in or may see by permission. */
    private static JSONObject visibleTask(Call call) {
        return visibleTask(call, call.intParam("id", 0));
    }

    private static JSONObject visibleTask(Call call, int id) {
        JSONObject task = call.store.table("tasks").getEvenBinned(id);
        if (task == null) throw new ApiError(404, "no such task");
        if (!involves(task, call.userId())) call.requirePermission("topic/task/detail");
        return task;
    }

    private static Object detail(Call call) {
        return view(call.store, visibleTask(call));
    }

    /** Moves a live task the user is involved in from one of the given states to the new one; 400 otherwise. */
    private static Object changeState(Call call, String key, int to, int... from) {
        call.requirePermission(key);
        JSONObject task = call.store.table("tasks").require(call.intParam("id", 0));
        if (!involves(task, call.userId())) throw new ApiError(405, "no permission");
        int state = task.getIntValue("state");
        boolean allowed = false;
        for (int f : from) allowed |= f == state;
        if (!allowed) throw new ApiError(400, "the task cannot go from state " + state + " to " + to);
        task.put("state", to);
        task.put("updated_at", Store.now());
        if (to == 1) task.put("start_time", Store.now());
        log(call.store, task.getIntValue("id"), call.userId(), state == 3 ? "took the task out of the archive"
                : to == 3 ? "archived the task" : to == 2 ? "finished the task" : state == 2 ? "restarted the task" : "started the task");
        return "ok";
    }

    /** A participator as the member screens' Friend reads it: the user with the names of their roles. */
    private static JSONObject member(Store store, int userId) {
        JSONObject info = store.userInfo(userId);
        JSONArray roles = new JSONArray();
        JSONArray roleIds = store.table("users").get(userId).getJSONArray("role_ids");
        for (int i = 0; roleIds != null && i < roleIds.size(); i++) {
            JSONObject role = store.table("roles").get(roleIds.getIntValue(i));
            JSONObject named = new JSONObject();
            named.put("role_name", role == null ? "" : role.getString("name"));
            roles.add(named);
        }
        info.put("role", roles);
        return info;
    }

    /** The task as KitchenTaskItemEntity / KitchenTaskDetailEntity parse it. */
    static JSONObject view(Store store, JSONObject task) {
        JSONObject v = task.clone();
        v.put("created_by_arr", store.userInfo(task.getIntValue("created_by")));
        v.put("leader_arr", store.userInfo(task.getIntValue("leader")));
        JSONArray people = new JSONArray();
        JSONArray ids = task.getJSONArray("participator_ids");
        for (int i = 0; ids != null && i < ids.size(); i++) people.add(member(store, Integer.parseInt(ids.getString(i))));
        v.put("participators", people);
        JSONObject topic = store.table("topics").get(task.getIntValue("topic_id"));
        v.put("topic_title", topic == null ? "" : topic.getString("title"));
        JSONObject type = store.table("task_types").get(task.getIntValue("task_type"));
        v.put("task_type_str", type == null ? "" : type.getString("name"));
        String end = task.getString("end_time");
        v.put("is_overdue", end != null && !end.isEmpty() && task.getIntValue("state") < 2 && end.compareTo(Store.now()) < 0);
        return v;
    }
}
