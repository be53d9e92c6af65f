// Stands in for the newsroom backend: the video link endpoints rtc/* (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.UUID;

/**
 * A video link room is a row of table "rtc_rooms" (title, created_by: who calls); who is asked in
 * and whether they are in yet is table "rtc_invites" (room_id, custom_id: the one asked,
 * invited_by, state 0 waiting / 1 connected). rtc/lists lists the user's invitations of a state;
 * rtc/init lets a member of the room in: it answers the engine's app id, a token and the user id,
 * and marks the user connected; when the caller comes in, every member still waiting gets the call
 * (a notice with msg_type 5 into the SYSTEM conversation "Rtc"). rtc/enter marks the user
 * connected without ringing anyone.
 */
final class RtcRoutes {

    /** The app id the stand-in engine is started with. */
    static final String APP_ID = "local-rtc";

    private RtcRoutes() {
    }

    static void register(BackendServer s) {
        s.route("rtc/lists", RtcRoutes::list);
        s.route("rtc/init", call -> enter(call, true));
        s.route("rtc/enter", call -> enter(call, false));
    }

    private static Object list(Call call) {
        call.requireEntry("rtc/room/index");
        int uid = call.userId();
        int state = call.intParam("state", 0);
        List<JSONObject> rows = call.store.table("rtc_invites").find(i -> i.getIntValue("custom_id") == uid
                && i.getIntValue("state") == state);
        JSONObject page = Paging.page(call, rows, i -> view(call.store, i));
        page.put("to", page.getJSONArray("data").size());
        return page;
    }

    private static JSONObject view(Store store, JSONObject invite) {
        JSONObject v = invite.clone();
        JSONObject room = store.table("rtc_rooms").get(invite.getIntValue("room_id"));
        v.put("title", room == null ? "" : room.getString("title"));
        v.put("appid", APP_ID);
        v.put("custom_id_arr", store.userInfo(invite.getIntValue("custom_id")));
        v.put("invited_by_arr", store.userInfo(invite.getIntValue("invited_by")));
        return v;
    }

    private static Object enter(Call call, boolean ring) {
        JSONObject room = call.store.table("rtc_rooms").require(call.intParam("room_id", 0));
        int uid = call.userId();
        int roomId = room.getIntValue("id");
        List<JSONObject> members = call.store.table("rtc_invites").find(i -> i.getIntValue("room_id") == roomId);
        boolean caller = room.getIntValue("created_by") == uid;
        JSONObject own = null;
        for (JSONObject i : members) if (i.getIntValue("custom_id") == uid) own = i;
        if (!caller && own == null) throw new ApiError(405, "not asked into this room");
        if (own != null) {
            own.put("state", 1);
            own.put("updated_at", Store.now());
        }
        if (caller && ring) {
            JSONObject me = call.user();
            for (JSONObject i : members) {
                if (i.getIntValue("state") == 0) call(call.store, i.getIntValue("custom_id"), me, room);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("app_id", APP_ID);
        out.put("user_token", UUID.randomUUID().toString().replace("-", ""));
        out.put("user_id", uid);
        return out;
    }

    /** Rings one member: the call notice, with the caller's name under the app's "Operator" key. */
    private static void call(Store store, int to, JSONObject caller, JSONObject room) {
        JSONObject extra = new JSONObject();
        extra.put("Operator", caller.getString("realname"));
        JSONObject n = new JSONObject(true);
        n.put("user_id", to);
        n.put("type", 5);
        n.put("msg_type", 5);
        n.put("title", room.getString("title"));
        n.put("description", "a video link call");
        n.put("ext_id", room.getIntValue("id"));
        n.put("extra", extra.toJSONString());
        n.put("status", 1);
        n.put("time", System.currentTimeMillis() / 1000);
        n.put("created_by", store.userInfo(caller.getIntValue("id")));
        store.table("notices").insert(n);
        n.put("msg_id", n.getIntValue("id"));
        ImEndpoints.postSystem(store, String.valueOf(to), "Rtc", ImEndpoints.NOTICE, n.toJSONString());
    }
}
