// Stands in for the newsroom backend: the recording pen's endpoints contents/interview_* (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.UUID;

/**
 * Interviews (table "interviews") are the user's recordings: title, the uploaded audio (a row of the
 * material library, "attachment_id", whose url is the interview's "file"), its length in ms, the
 * transcript sentences ("data", each with "text") and tag marks, and the task it belongs to.
 * contents/interview_info hands out a speech-service token (table "nls_tokens") that
 * interview_create must name as sim_id. interview_delete moves one to the recycle bin.
 */
final class InterviewRoutes {

    /** How long a speech token stays good, in seconds. */
    static final int TOKEN_SECONDS = 24 * 3600;

    private InterviewRoutes() {
    }

    static void register(BackendServer s) {
        s.route("contents/interview_info", InterviewRoutes::info);
        s.route("contents/interview_list", InterviewRoutes::list);
        s.route("contents/interview_create", InterviewRoutes::create);
        s.route("contents/interview_detail", call -> view(call.store, own(call, "resource/interview/detail")));
        s.route("contents/interview_update", InterviewRoutes::update);
        s.route("contents/interview_delete", call -> {
            call.store.table("interviews").delete(own(call, "resource/interview/delete").getIntValue("id"));
            return "ok";
        });
    }

    private static Object info(Call call) {
        call.requirePermission("resource/interview/create");
        JSONObject token = new JSONObject(true);
        token.put("Id", UUID.randomUUID().toString().replace("-", ""));
        token.put("UserId", String.valueOf(call.userId()));
        token.put("ExpireTime", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        JSONObject row = new JSONObject(true);
        row.put("token", token.getString("Id"));
        row.put("user_id", call.userId());
        row.put("expires", token.getLongValue("ExpireTime"));
        call.store.table("nls_tokens").insert(row);
        JSONObject out = new JSONObject(true);
        out.put("Token", token);
        out.put("Appkey", "newsroom-" + call.siteId());
        out.put("RequestId", UUID.randomUUID().toString());
        out.put("NlsRequestId", UUID.randomUUID().toString());
        return out;
    }

    private static Object list(Call call) {
        call.requireEntry("resource/interview/index");
        int uid = call.userId();
        String keyword = call.param("keyword", "");
        List<JSONObject> rows = call.store.table("interviews").find(r -> r.getIntValue("created_by") == uid
                && (keyword.isEmpty() || Store.like(r.getString("title"), keyword)));
        return Paging.page(call, rows, r -> view(call.store, r));
    }

    private static Object create(Call call) {
        call.requirePermission("resource/interview/create");
        String title = call.param("title", "").trim();
        if (title.isEmpty()) throw new ApiError(400, "missing parameter title");
        String sim = call.require("sim_id");
        if (call.store.table("nls_tokens").find(t -> t.getString("token").equals(sim) && t.getIntValue("user_id") == call.userId()).isEmpty()) {
            throw new ApiError(403, "unknown speech token");
        }
        JSONObject audio = call.store.table("media").get(call.intParam("attachment_id", 0));
        if (audio == null || audio.getIntValue("created_by") != call.userId()) throw new ApiError(404, "no such recording file");
        JSONObject row = new JSONObject(true);
        row.put("title", title);
        row.put("task_id", call.intParam("task_id", 0));
        row.put("attachment_id", audio.getIntValue("id"));
        row.put("file", audio.getString("url"));
        row.put("file_duration", call.json == null ? 0 : call.json.getLongValue("file_duration"));
        row.put("sim_id", sim);
        JSONArray data = new JSONArray();
        for (Object o : call.arrayParam("data")) {
            JSONObject said = (JSONObject) o;
            String text = said.getString("text");
            JSONObject sentence = new JSONObject(true);
            sentence.put("text", text == null || text.isEmpty() ? said.getString("result") : text);
            sentence.put("index", said.getIntValue("index"));
            data.add(sentence);
        }
        row.put("data", data);
        row.put("marks", call.arrayParam("marks"));
        row.put("description", "");
        row.put("created_by", call.userId());
        call.store.table("interviews").insert(row);
        return view(call.store, row);
    }

    private static Object update(Call call) {
        JSONObject row = own(call, "resource/interview/edit");
        String title = call.param("title", "").trim();
        if (title.isEmpty()) throw new ApiError(400, "missing parameter title");
        row.put("title", title);
        int task = call.intParam("task_id", 0);
        if (task > 0) {
            call.store.table("tasks").require(task);
            row.put("task_id", task);
        }
        String text = call.param("data[0][text]");
        if (text != null) {
            JSONArray data = new JSONArray();
            JSONObject sentence = new JSONObject(true);
            sentence.put("text", text);
            sentence.put("index", 0);
            data.add(sentence);
            row.put("data", data);
        }
        row.put("updated_at", Store.now());
        return view(call.store, row);
    }

    /** The interview named by "id" if it is the user's and the user holds the key; 405 otherwise. */
    private static JSONObject own(Call call, String key) {
        JSONObject row = call.store.table("interviews").require(call.intParam("id", 0));
        if (!call.store.hasPermission(call.user(), key) || row.getIntValue("created_by") != call.userId()) {
            throw new ApiError(405, "405");
        }
        return row;
    }

    /** The interview as InterviewListItemEntity parses it. */
    static JSONObject view(Store store, JSONObject row) {
        JSONObject v = row.clone();
        String created = row.getString("created_at");
        v.put("format_created_at", created == null ? "" : created.substring(0, 16));
        JSONObject task = store.table("tasks").get(row.getIntValue("task_id"));
        v.put("task_title", task == null ? "" : task.getString("title"));
        return v;
    }
}
