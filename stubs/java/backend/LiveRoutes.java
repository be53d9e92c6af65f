// Stands in for the newsroom backend: the live endpoints live/* and stream/list (see BackendServer).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytero.librarys.utils.DigestUtils;
import com.drabetro.ctmediacloud.util.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Every live is one row of table "lives", its state kept there: kind "push" (video live push, the
 * KitchenRequest / CTMediaCloudRequest calls) or "tuwen" (picture-and-text live, ReporterApi's
 * calls). Push lives: status 0 not pushed yet, 1 pushing (live/livecontinue), 2 stopped
 * (live/livestop); starttime/endtime in seconds, live/edit_endtime moves the end. Picture-and-text
 * lives: status 0 in audit, 1 approved (shown as not started before starttime, live after it,
 * ended after endtime), 3 finished (live/finish). Their posts are table "live_posts" (newest
 * first; live/postdel moves one to the bin). stream/list answers table "streams".
 * Seeded rows may give start_in/end_in, seconds from the seeding, instead of starttime/endtime.
 * ReporterApi sends no login token: its routes check its own signature and take the member from
 * "memberid".
 */
final class LiveRoutes {

    private static final int POSTS_PER_PAGE = 20;

    private LiveRoutes() {
    }

    static void register(BackendServer s) {
        int reporterApi = BackendServer.OPEN | BackendServer.UNSIGNED;
        s.route("live/mylive", LiveRoutes::myLives);
        s.route("live/create", LiveRoutes::create);
        s.route("live/lists", LiveRoutes::pushStreams);
        // Sent by KitchenRequest and by CTMediaCloudRequest, each signing its own way.
        s.route("live/livecontinue", BackendServer.UNSIGNED, call -> pushState(call, 1, 0, 2));
        s.route("live/livestop", BackendServer.UNSIGNED, call -> pushState(call, 2, 1));
        s.route("live/edit_endtime", BackendServer.UNSIGNED, LiveRoutes::editEndTime);
        s.route("live/query", reporterApi, LiveRoutes::query);
        s.route("live/content", reporterApi, LiveRoutes::content);
        s.route("live/post", reporterApi, LiveRoutes::posts);
        s.route("live/publish", reporterApi, LiveRoutes::publish);
        s.route("live/postdel", reporterApi, LiveRoutes::deletePost);
        s.route("live/add", reporterApi, call -> save(call, new JSONObject(true)));
        s.route("live/edit", reporterApi, call -> save(call, tuwen(call, call.require("contentid"))));
        s.route("live/finish", reporterApi, LiveRoutes::finish);
        s.route("stream/list", reporterApi, LiveRoutes::streams);
        s.route("live/share", reporterApi, LiveRoutes::sharePage);
    }

    // ---------------------------------------------------------------- video live push

    private static Object myLives(Call call) {
        call.requireEntry("live/push/index");
        int uid = call.userId();
        String site = call.siteId();
        List<JSONObject> rows = call.store.table("lives").find(l -> "push".equals(l.getString("kind"))
                && l.getIntValue("owner") == uid && site.equals(l.getString("site_id")));
        return Paging.page(call, rows, l -> pushView(call, l));
    }

    private static Object create(Call call) {
        call.requirePermission("live/push/index");
        String title = call.require("title").trim();
        long start = call.intParam("starttime", 0);
        long end = call.intParam("endtime", 0);
        if (end <= start) throw new ApiError(400, "the live must end after it starts");
        JSONObject live = new JSONObject(true);
        live.put("kind", "push");
        live.put("site_id", call.siteId());
        live.put("title", title);
        live.put("description", call.param("description", ""));
        live.put("location", call.param("location", ""));
        live.put("lon", call.param("lon", ""));
        live.put("lat", call.param("lat", ""));
        live.put("taskid", call.intParam("taskid", 0));
        live.put("record", call.intParam("isopenrecord", 0));
        live.put("starttime", start);
        live.put("endtime", end);
        live.put("status", 0);
        live.put("owner", call.userId());
        live.put("created_by", call.userId());
        call.store.table("lives").insert(live);
        return pushView(call, live);
    }

    /** The site's push lives as the source streams a picture-and-text live can show. */
    private static Object pushStreams(Call call) {
        call.requireEntry("live/tuwen/index");
        String site = call.siteId();
        List<JSONObject> rows = call.store.table("lives").find(l -> "push".equals(l.getString("kind"))
                && site.equals(l.getString("site_id")));
        return Paging.page(call, rows, l -> {
            JSONObject v = pushView(call, l);
            JSONObject s = new JSONObject(true);
            for (String k : new String[]{"id", "title", "description", "location", "play_url", "url", "status", "author", "created_at"}) {
                s.put(k, v.get(k));
            }
            s.put("name", v.get("title"));
            s.put("m3u8", v.get("play_url"));
            s.put("createdby", l.getIntValue("owner"));
            s.put("owner", v.get("owner_name"));
            return s;
        });
    }

    /** Moves the user's push live to state "to" from one of the states "from"; 400 otherwise. */
    private static Object pushState(Call call, int to, int... from) {
        JSONObject live = ownPush(call);
        int state = live.getIntValue("status");
        boolean allowed = false;
        for (int f : from) allowed |= f == state;
        if (!allowed) throw new ApiError(400, "the live cannot go from state " + state + " to " + to);
        if (to == 1 && times(live)[1] * 1000 <= System.currentTimeMillis()) throw new ApiError(400, "the live has ended");
        live.put("status", to);
        live.put("updated_at", Store.now());
        return "ok";
    }

    private static Object editEndTime(Call call) {
        JSONObject live = ownPush(call);
        long end = call.intParam("endtime", 0);
        if (end <= times(live)[0]) throw new ApiError(400, "the live must end after it starts");
        live.put("endtime", end);
        live.put("updated_at", Store.now());
        return "ok";
    }

    /** The push live named by "liveid", after the signature of whichever client sent it. */
    private static JSONObject ownPush(Call call) {
        checkSigned(call);
        call.requirePermission("live/push/index");
        JSONObject live = call.store.table("lives").require(call.intParam("liveid", 0));
        if (!"push".equals(live.getString("kind"))) throw new ApiError(404, "not found: " + live.getIntValue("id"));
        if (live.getIntValue("owner") != call.userId()) throw new ApiError(405, "no permission");
        return live;
    }

    /** KitchenRequest signs with its client's secret, CTMediaCloudRequest with the site's cloud secret. */
    private static void checkSigned(Call call) {
        String secret = null;
        String appId = call.param("appid");
        String clientId = call.param("clientid");
        for (JSONObject row : call.store.table(appId != null ? "sites" : "clients").find(null)) {
            if (appId != null ? appId.equals(row.getString("cloud_app_id")) : row.getString("clientid").equals(clientId)) {
                secret = row.getString(appId != null ? "cloud_app_secret" : "secret");
            }
        }
        String sign = call.param("sign");
        String time = call.param("time");
        if (secret == null || sign == null || time == null) throw new ApiError(403, "request not signed");
        Map<String, String> fields = new LinkedHashMap<>(call.params);
        fields.remove("sign");
        fields.remove("time");
        if (!sign.equals(SignUtil.getSignStr(fields, secret, time))) throw new ApiError(403, "bad signature");
    }

    static JSONObject pushView(Call call, JSONObject live) {
        JSONObject v = live.clone();
        long[] t = times(live);
        int id = live.getIntValue("id");
        JSONObject owner = call.store.table("users").get(live.getIntValue("owner"));
        String host = call.server.getUrl().replaceAll("^http://|/$", "");
        v.put("liveid", id);
        v.put("starttime", t[0]);
        v.put("endtime", t[1]);
        v.put("url", "rtmp://" + host + "/live/push" + id);
        v.put("play_url", call.server.getUrl() + "live/push" + id + ".m3u8");
        v.put("owner_name", owner == null ? "" : owner.getString("realname"));
        v.put("author", owner == null ? "" : owner.getString("realname"));
        v.put("thumb", live.getString("thumb"));
        v.put("type", 1);
        return v;
    }

    /** starttime and endtime in seconds; seeded start_in/end_in count from the seeding. */
    private static long[] times(JSONObject live) {
        if (live.containsKey("start_in")) {
            long seeded;
            try {
                seeded = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(live.getString("created_at")).getTime() / 1000;
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
            live.put("starttime", seeded + live.getLongValue("start_in"));
            live.put("endtime", seeded + live.getLongValue("end_in"));
            live.remove("start_in");
            live.remove("end_in");
        }
        return new long[]{live.getLongValue("starttime"), live.getLongValue("endtime")};
    }

    // ---------------------------------------------------------------- picture-and-text live

    /** The signed-in member of a ReporterApi call after its signature (digest over the sorted fields). */
    private static JSONObject reporterSigned(Call call) {
        String appId = call.param("appid", "");
        JSONObject site = null;
        for (JSONObject s : call.store.table("sites").find(r -> appId.equals(r.getString("cloud_app_id")))) site = s;
        String time = call.param("time");
        String sign = call.param("sign");
        if (site == null || time == null || sign == null) throw new ApiError(403, "request not signed");
        StringBuilder sb = new StringBuilder();
        Map<String, String> sorted = new TreeMap<>(call.params);
        sorted.remove("sign");
        try {
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String encoded = sb.toString().replace("*", "%2A").replace("%7E", "~").replace("+", "%20")
                .replace(",", "%2C").replace("[", "%5B").replace("]", "%5D");
        String expected = DigestUtils.digest(DigestUtils.digest(encoded) + appId + site.getString("cloud_app_secret") + time);
        if (!sign.equals(expected)) throw new ApiError(403, "bad signature");
        return site;
    }

    /** The member named by "memberid" (the user's cloud id), who must have entered the live module. */
    private static JSONObject member(Call call) {
        JSONObject user = call.store.table("users").get(call.intParam("memberid", 0));
        if (user == null) throw new ApiError(401, "please log in again");
        if (!call.store.hasPermission(user, "live/tuwen/index")) throw new ApiError(406, "no permission to enter");
        return user;
    }

    private static JSONObject tuwen(Call call, String id) {
        reporterSigned(call);
        JSONObject live;
        try {
            live = call.store.table("lives").require(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "not an id: " + id);
        }
        if (!"tuwen".equals(live.getString("kind"))) throw new ApiError(404, "not found: " + id);
        return live;
    }

    /** "0" in audit, "1" not started, "2" live, "3" ended. */
    static String state(JSONObject live) {
        int status = live.getIntValue("status");
        if (status == 0 || status == 3) return String.valueOf(status);
        long[] t = times(live);
        long now = System.currentTimeMillis() / 1000;
        return now < t[0] ? "1" : now < t[1] ? "2" : "3";
    }

    private static boolean hosts(JSONObject live, int uid) {
        return live.getIntValue("owner") == uid;
    }

    private static boolean speaks(JSONObject live, int uid) {
        JSONArray ids = live.getJSONArray("speaker_ids");
        return ids != null && ids.contains(uid);
    }

    private static Object query(Call call) {
        reporterSigned(call);
        int uid = member(call).getIntValue("id");
        String site = call.param("siteid", "");
        boolean compere = "mycompere".equals(call.param("parttype"));
        List<String> wanted = java.util.Arrays.asList(call.param("status", "0,1,2,3").split(","));
        int page = call.intParam("page", 0);
        int size = Math.max(1, call.intParam("pagesize", 20));
        List<JSONObject> mine = call.store.table("lives").find(l -> "tuwen".equals(l.getString("kind"))
                && site.equals(l.getString("site_id")) && (compere ? hosts(l, uid) : speaks(l, uid)));
        JSONObject data = new JSONObject(true);
        String[] groups = {"audit", "notstart", "livein", "end"};
        for (int g = 0; g < groups.length; g++) {
            String state = String.valueOf(g);
            List<JSONObject> rows = new ArrayList<>();
            if (wanted.contains(state)) {
                for (JSONObject l : mine) if (state(l).equals(state)) rows.add(l);
            }
            JSONObject group = new JSONObject(true);
            JSONArray items = new JSONArray();
            for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) items.add(listItem(call, rows.get(i)));
            group.put("hasmore", (page + 1) * size < rows.size());
            group.put("data", items);
            data.put(groups[g], group);
        }
        return data;
    }

    private static JSONObject listItem(Call call, JSONObject live) {
        JSONObject v = new JSONObject(true);
        v.put("status", state(live));
        v.put("contentid", live.getString("id"));
        v.put("title", live.getString("title"));
        JSONObject thumb = live.getJSONObject("thumb");
        v.put("thumb", thumb == null ? "" : thumb.getString("url"));
        v.put("starttimeformat", format(times(live)[0]));
        v.put("pv", live.getIntValue("pv"));
        v.put("shareurl", call.server.getUrl() + "live/share?id=" + live.getIntValue("id"));
        return v;
    }

    private static String format(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new java.util.Date(seconds * 1000));
    }

    private static JSONObject person(Call call, int userId, String type, String typeName) {
        JSONObject info = call.store.userInfo(userId);
        JSONObject p = new JSONObject(true);
        p.put("id", String.valueOf(userId));
        p.put("name", info == null ? "" : info.getString("realname"));
        p.put("type", type);
        p.put("type_name", typeName);
        return p;
    }

    private static Object content(Call call) {
        JSONObject live = tuwen(call, call.require("contentid"));
        long[] t = times(live);
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"title", "desc", "keyword", "category", "speakers", "streamlist", "delay"}) {
            v.put(k, live.getString(k));
        }
        v.put("liveid", live.getString("id"));
        v.put("thumb", live.getJSONObject("thumb"));
        v.put("starttime", String.valueOf(t[0]));
        v.put("endtime", String.valueOf(t[1]));
        v.put("starttimeformat", format(t[0]));
        v.put("datatime", live.getString("created_at"));
        v.put("status", state(live));
        v.put("stat", live.getIntValue("live_type"));
        v.put("record", live.getIntValue("record"));
        v.put("replay", live.getIntValue("replay"));
        v.put("style_type", live.getIntValue("style_type"));
        v.put("editable", "3".equals(state(live)) ? 0 : 1);
        JSONObject member = new JSONObject(true);
        JSONArray compere = new JSONArray();
        compere.add(person(call, live.getIntValue("owner"), "1", "Host"));
        JSONArray speakers = new JSONArray();
        JSONArray ids = live.getJSONArray("speaker_ids");
        for (int i = 0; ids != null && i < ids.size(); i++) speakers.add(person(call, ids.getIntValue(i), "2", "Guest"));
        member.put("compere", compere);
        member.put("speaker", speakers);
        v.put("member", member);
        JSONArray streams = JSON.parseArray(live.getString("streamlist") == null || live.getString("streamlist").isEmpty() ? "[]" : live.getString("streamlist"));
        if (!streams.isEmpty()) {
            JSONObject first = streams.getJSONObject(0);
            JSONObject stream = new JSONObject(true);
            stream.put("m3u8", first.getString("m3u8"));
            stream.put("image", first.getString("image"));
            v.put("stream", stream);
        }
        return v;
    }

    /** The posts, newest first: lastid "0" the newest page, backward 1 the page older than lastid. */
    private static Object posts(Call call) {
        JSONObject live = tuwen(call, call.require("liveid"));
        int viewer = call.intParam("memberid", 0);
        int lastId = call.intParam("lastid", 0);
        boolean older = call.intParam("backward", 0) == 1 && lastId > 0;
        List<JSONObject> rows = call.store.table("live_posts").find(p -> p.getIntValue("live_id") == live.getIntValue("id")
                && (!older || p.getIntValue("id") < lastId));
        JSONArray data = new JSONArray();
        for (int i = 0; i < Math.min(POSTS_PER_PAGE, rows.size()); i++) {
            JSONObject p = rows.get(i);
            JSONObject v = p.clone();
            JSONObject info = call.store.userInfo(p.getIntValue("member_id"));
            boolean host = hosts(live, p.getIntValue("member_id"));
            v.put("publishid", p.getString("id"));
            v.put("contentid", live.getString("id"));
            v.put("customid", String.valueOf(p.getIntValue("member_id")));
            v.put("name", info == null ? "" : info.getString("realname"));
            v.put("avatar", info == null ? "" : info.getString("avatar"));
            v.put("type", host ? "1" : "2");
            v.put("type_name", host ? "Host" : "Guest");
            v.put("delable", viewer == p.getIntValue("member_id") || hosts(live, viewer) ? 1 : 0);
            data.add(v);
        }
        JSONObject out = new JSONObject(true);
        out.put("state", true);
        out.put("error", "");
        out.put("message", "success");
        out.put("data", data);
        out.put("pv", String.valueOf(live.getIntValue("pv")));
        out.put("digg", String.valueOf(live.getIntValue("digg")));
        out.put("share", String.valueOf(live.getIntValue("share")));
        return new RawAnswer(out.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static Object publish(Call call) {
        JSONObject live = tuwen(call, call.require("liveid"));
        int uid = member(call).getIntValue("id");
        if (!hosts(live, uid) && !speaks(live, uid)) throw new ApiError(405, "no permission");
        if (!"2".equals(state(live)) && !"1".equals(state(live))) throw new ApiError(400, "the live is not open for posts");
        String text = call.param("text", "").trim();
        String type = call.param("mediatype", "");
        String files = call.param("mdaddr", "");
        if (text.isEmpty() && files.isEmpty()) throw new ApiError(400, "missing parameter text");
        JSONObject post = new JSONObject(true);
        post.put("live_id", live.getIntValue("id"));
        post.put("member_id", uid);
        post.put("text", text);
        // The rows of the post list name a picture post "image" (the request says "images").
        post.put("mediatype", "images".equals(type) ? "image" : type);
        post.put("published", Store.now());
        if ("images".equals(type)) {
            JSONArray images = new JSONArray();
            for (Object o : JSON.parseArray(files)) {
                // Each picture: its "id" in the uploads (upload/image); "url" is the sender's local path.
                JSONObject f = (JSONObject) o;
                JSONObject file = call.store.table("uploads").get(f.getIntValue("id"));
                if (file == null) throw new ApiError(404, "no such file: " + f.getString("id"));
                JSONObject image = new JSONObject(true);
                image.put("url", file.getString("url"));
                image.put("thumb", file.getString("url"));
                images.add(image);
            }
            post.put("image", images);
        } else if ("video".equals(type) || "audio".equals(type)) {
            JSONObject media = new JSONObject(true);
            media.put("vid", JSON.parseObject(files).getString("id"));
            media.put("type", type);
            // The uploaded file (upload/vmsresumableupload's "media" row): where to play it, and how long.
            JSONObject file = call.store.table("media").get(media.getIntValue("vid"));
            if (file == null) throw new ApiError(404, "no such file: " + media.getString("vid"));
            media.put("url", file.getString("url"));
            media.put("playtime", String.valueOf(file.getIntValue("duration")));
            post.put("amedia", media);
        }
        call.store.table("live_posts").insert(post);
        return "ok";
    }

    private static Object deletePost(Call call) {
        JSONObject live = tuwen(call, call.require("liveid"));
        JSONObject post = call.store.table("live_posts").require(call.intParam("postid", 0));
        if (post.getIntValue("live_id") != live.getIntValue("id")) throw new ApiError(404, "not found: " + post.getIntValue("id"));
        call.store.table("live_posts").delete(post.getIntValue("id"));
        return "ok";
    }

    /** live/add (a new row, in audit) and live/edit (the live's own row). */
    private static Object save(Call call, JSONObject live) {
        JSONObject site = reporterSigned(call);
        int uid = member(call).getIntValue("id");
        boolean adding = !live.containsKey("id");
        if (!adding && !hosts(live, uid)) throw new ApiError(405, "no permission");
        if (!adding && "3".equals(state(live))) throw new ApiError(400, "the live has ended");
        String title = call.require("title").trim();
        long start = call.intParam("starttime", 0);
        long end = call.intParam("endtime", 0);
        if (end <= start) throw new ApiError(400, "the live must end after it starts");
        live.put("kind", "tuwen");
        live.put("site_id", site.getString("id"));
        live.put("title", title);
        live.put("desc", call.param("desc", ""));
        live.put("keyword", call.param("keyword", ""));
        live.put("category", call.param("category", ""));
        String thumb = call.param("thumb", "");
        if (!thumb.isEmpty()) live.put("thumb", JSON.parseObject(thumb));
        live.put("starttime", start);
        live.put("endtime", end);
        live.put("live_type", call.intParam("stat", 1));
        live.put("record", call.intParam("isopenrecord", 0));
        live.put("replay", call.intParam("replay", 0));
        live.put("delay", call.param("delaytime", ""));
        live.put("style_type", call.intParam("style_type", 0));
        live.put("streamlist", call.param("stream", ""));
        String speakers = call.param("speakers", "");
        live.put("speakers", speakers);
        JSONArray ids = new JSONArray();
        for (Object o : JSON.parseArray(speakers.isEmpty() ? "[]" : speakers)) {
            // The app's Friend entries: "customid" is the user's id; the host (first entry of a new live) is no guest.
            JSONObject friend = (JSONObject) o;
            String id = friend.getString("customid");
            if (id != null && id.matches("\\d+") && Integer.parseInt(id) != uid && call.store.table("users").get(Integer.parseInt(id)) != null) ids.add(Integer.parseInt(id));
        }
        live.put("speaker_ids", ids);
        live.put("updated_at", Store.now());
        if (adding) {
            live.put("owner", uid);
            live.put("status", 0);
            call.store.table("lives").insert(live);
        }
        JSONObject out = new JSONObject(true);
        out.put("state", true);
        out.put("error", "");
        out.put("message", "success");
        out.put("data", live.getIntValue("id"));
        out.put("url", call.server.getUrl() + "live/share?id=" + live.getIntValue("id"));
        return new RawAnswer(out.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static Object finish(Call call) {
        JSONObject live = tuwen(call, call.require("liveid"));
        if ("3".equals(state(live))) throw new ApiError(400, "the live has ended");
        live.put("status", 3);
        live.put("updated_at", Store.now());
        return "ok";
    }

    /** The page a live's share URL (and the history screen) shows: its title and posts. */
    private static Object sharePage(Call call) {
        JSONObject live = call.store.table("lives").require(call.intParam("id", 0));
        StringBuilder html = new StringBuilder("<html><body><h1>").append(escape(live.getString("title"))).append("</h1>");
        for (JSONObject p : call.store.table("live_posts").find(p -> p.getIntValue("live_id") == live.getIntValue("id"))) {
            html.append("<p>").append(escape(p.getString("published"))).append(" ").append(escape(p.getString("text"))).append("</p>");
        }
        html.append("</body></html>");
        return new RawAnswer(html.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Object streams(Call call) {
        JSONObject site = reporterSigned(call);
        String type = call.param("live_type", "1");
        Predicate<JSONObject> filter = s -> site.getString("id").equals(s.getString("site_id"))
                && type.equals(s.getString("live_type"));
        JSONObject data = new JSONObject(true);
        data.put("content", call.store.table("streams").find(filter));
        JSONObject out = new JSONObject(true);
        out.put("state", true);
        out.put("error", "");
        out.put("message", "success");
        out.put("fms", "rtmp://" + call.server.getUrl().replaceAll("^http://|/$", "") + "/live/");
        out.put("data", data);
        return new RawAnswer(out.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }
}
