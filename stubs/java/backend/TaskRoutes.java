// Stands in for the newsroom backend: the task endpoints task/* (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * task/list, task/create, task/detail, task/start, task/finish, and task/delete, task/restore,
 * task/clean through RecycleBin. Tasks live in table "tasks"; state 0 waits to be confirmed, 1 is
 * in hand, 2 finished, 3 archived; the list's state 9 is the recycle bin.
 */
final class TaskRoutes {

    private TaskRoutes() {
    }

    static void register(BackendServer s) {
        s.route("task/list", TaskRoutes::list);
        s.route("task/create", TaskRoutes::create);
        s.route("task/detail", TaskRoutes::detail);
        s.route("task/start", call -> changeState(call, "topic/task/start", 1, 0, 2));
        s.route("task/finish", call -> changeState(call, "topic/task/finish", 2, 0, 1));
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
                && (keyword.isEmpty() || t.getString("title").contains(keyword))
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
        JSONArray participators = new JSONArray();
        for (Object id : call.arrayParam("participators")) {
            String pid = String.valueOf(id);
            if (!pid.matches("\\d+")) throw new ApiError(400, "no such user: " + pid);
            requireUser(call.store, Integer.parseInt(pid));
            if (!participators.contains(pid)) participators.add(pid);
        }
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
        Set<Integer> notify = new LinkedHashSet<>();
        notify.add(leader);
        for (Object p : participators) notify.add(Integer.parseInt((String) p));
        notify.remove(uid);
        for (int to : notify) call.store.notify(to, uid, 4, 4, title, "a new task for you", id);
        JSONObject out = new JSONObject();
        out.put("id", id);
        return out;
    }

    private static void requireUser(Store store, int id) {
        if (store.table("users").get(id) == null) throw new ApiError(400, "no such user: " + id);
    }

    /** A task, live or in the bin, that the user is involved in or may see by permission. */
    private static JSONObject visibleTask(Call call) {
        JSONObject task = call.store.table("tasks").getEvenBinned(call.intParam("id", 0));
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
        return "ok";
    }

    /** The task as KitchenTaskItemEntity / KitchenTaskDetailEntity parse it. */
    static JSONObject view(Store store, JSONObject task) {
        JSONObject v = (JSONObject) task.clone();
        v.put("created_by_arr", store.userInfo(task.getIntValue("created_by")));
        v.put("leader_arr", store.userInfo(task.getIntValue("leader")));
        JSONArray people = new JSONArray();
        JSONArray ids = task.getJSONArray("participator_ids");
        for (int i = 0; ids != null && i < ids.size(); i++) people.add(store.userInfo(Integer.parseInt(ids.getString(i))));
        v.put("participators", people);
        JSONObject type = store.table("task_types").get(task.getIntValue("task_type"));
        v.put("task_type_str", type == null ? "" : type.getString("name"));
        String end = task.getString("end_time");
        v.put("is_overdue", end != null && !end.isEmpty() && task.getIntValue("state") < 2 && end.compareTo(Store.now()) < 0);
        return v;
    }
}
