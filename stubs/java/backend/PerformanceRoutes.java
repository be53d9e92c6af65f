// Stands in for the newsroom backend: the performance pages of the site's cloud API (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.util.SignUtil;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * performance/url (CTMediaCloudRequest: a form POST signed with the site's cloud app id and secret,
 * naming the user by realsiteid and customid) answers PerformanceEntity: the collective page
 * (collecturl), the user's own page (personal) and ismaster (the site's owner sees everyone).
 * performance/page serves those pages from this backend's data: per user the manuscripts
 * (tables "contents" and "releases"), topics ("topics") written by them, and their tasks ("tasks":
 * finished of involved). The page address carries a ticket tied to the user and the site.
 */
final class PerformanceRoutes {

    private PerformanceRoutes() {
    }

    static void register(BackendServer s) {
        int flags = BackendServer.OPEN | BackendServer.UNSIGNED;
        s.route("performance/url", flags, PerformanceRoutes::url);
        s.route("performance/page", flags, PerformanceRoutes::page);
    }

    /** The site whose cloud app signed the request; 403 when the sign does not match. */
    private static JSONObject signedSite(Call call) {
        String appId = call.require("appid");
        String sign = call.require("sign");
        String time = call.require("time");
        for (JSONObject site : call.store.table("sites").find(r -> appId.equals(r.getString("cloud_app_id")))) {
            Map<String, String> fields = new LinkedHashMap<>(call.params);
            fields.remove("sign");
            fields.remove("time");
            if (sign.equals(SignUtil.getSignStr(fields, site.getString("cloud_app_secret"), time))) return site;
        }
        throw new ApiError(403, "bad signature");
    }

    private static Object url(Call call) {
        JSONObject site = signedSite(call);
        if (!site.getString("id").equals(call.require("realsiteid"))) throw new ApiError(403, "not this site's app");
        JSONObject user;
        try {
            user = call.store.table("users").get(Integer.parseInt(call.require("customid")));
        } catch (NumberFormatException e) {
            user = null;
        }
        JSONArray sites = user == null ? null : user.getJSONArray("site_ids");
        if (sites == null || !sites.contains(site.getIntValue("id"))) throw new ApiError(404, "no such user on this site");
        boolean master = user.getIntValue("is_owner") == 1;
        String ticket = call.store.issueToken(user.getIntValue("id"), site.getString("id"), "performance");
        String base = call.server.getUrl() + "performance/page?ticket=" + ticket + "&scope=";
        JSONObject out = new JSONObject(true);
        out.put("state", true);
        out.put("ismaster", master);
        out.put("collecturl", base + (master ? "site" : "personal"));
        out.put("personal", base + "personal");
        return out;
    }

    /** One row of counts for a user. */
    private static String row(Store store, JSONObject user) {
        int id = user.getIntValue("id");
        int manuscripts = store.table("contents").find(r -> r.getIntValue("created_by") == id).size()
                + store.table("releases").find(r -> r.getIntValue("created_by") == id).size();
        int topics = store.table("topics").find(r -> r.getIntValue("created_by") == id).size();
        List<JSONObject> tasks = store.table("tasks").find(t -> TaskRoutes.involves(t, id));
        long finished = tasks.stream().filter(t -> t.getIntValue("state") >= 2).count();
        return "<tr><td>" + escape(ImEndpoints.nickname(user)) + "</td><td class=\"manuscripts\">" + manuscripts
                + "</td><td class=\"topics\">" + topics + "</td><td class=\"tasks\">" + finished + " / " + tasks.size()
                + "</td></tr>";
    }

    private static Object page(Call call) {
        JSONObject ticket = call.store.token(call.require("ticket"), "performance");
        if (ticket == null) throw new ApiError(401, "the page has expired");
        Store store = call.store;
        JSONObject me = store.table("users").require(ticket.getIntValue("user_id"));
        String siteId = ticket.getString("site_id");
        boolean site = "site".equals(call.param("scope")) && me.getIntValue("is_owner") == 1;
        StringBuilder rows = new StringBuilder();
        if (site) {
            for (JSONObject u : store.table("users").find(r -> r.getJSONArray("site_ids") != null
                    && r.getJSONArray("site_ids").contains(Integer.parseInt(siteId)))) {
                rows.append(row(store, u));
            }
        } else {
            rows.append(row(store, me));
        }
        String title = site ? "Newsroom performance" : "My performance";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><p>" + escape(store.table("sites").require(Integer.parseInt(siteId)).getString("name"))
                + ", " + Store.now() + "</p><table><tr><th>Name</th><th>Manuscripts</th><th>Topics</th>"
                + "<th>Tasks finished</th></tr>" + rows + "</table></body></html>";
        return new RawAnswer(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
