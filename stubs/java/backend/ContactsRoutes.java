// Stands in for the newsroom backend: the contacts endpoints adresslist/*, im/customlist,
// im/customdetail and the site cloud's member/birthday (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.util.SignUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * adresslist/index: the company (the session's site) and the user's own departments;
 * adresslist/department: the site's organisation as one tree (Department: departments with their
 * sub-departments first, then their members as nodes of type "user"); im/customlist, im/customdetail:
 * the site's colleagues and one colleague's card. member/birthday is the site cloud's call
 * (CTMediaCloudRequest): signed with the site's cloud_app_id and cloud_app_secret, it stores the
 * user's birthday, which custom/info answers as year, month and day.
 */
final class ContactsRoutes {

    private ContactsRoutes() {
    }

    static void register(BackendServer s) {
        s.route("adresslist/index", ContactsRoutes::index);
        s.route("adresslist/department", ContactsRoutes::department);
        s.route("im/customlist", ContactsRoutes::customList);
        s.route("im/customdetail", call -> StartChainRoutes.profile(call.store, colleague(call, call.require("customid"))));
        s.route("member/birthday", BackendServer.UNSIGNED, ContactsRoutes::birthday);
    }

    private static int siteId(Call call) {
        return call.site().getIntValue("id");
    }

    private static boolean inSite(JSONObject user, int siteId) {
        JSONArray sites = user.getJSONArray("site_ids");
        return sites != null && sites.contains(siteId);
    }

    private static boolean inDepartment(JSONObject user, int departmentId) {
        JSONArray deps = user.getJSONArray("department_ids");
        return deps != null && deps.contains(departmentId);
    }

    /** A department node as the app's Department parses it, without children. */
    private static JSONObject node(Store store, JSONObject dep) {
        JSONObject d = new JSONObject(true);
        d.put("id", dep.getIntValue("id"));
        d.put("name", dep.getString("name"));
        d.put("type", "department");
        d.put("parent_id", dep.getIntValue("parent_id"));
        d.put("member_num", store.table("users").find(u -> inDepartment(u, dep.getIntValue("id"))).size());
        return d;
    }

    private static Object index(Call call) {
        JSONObject user = call.user();
        int site = siteId(call);
        JSONObject company = new JSONObject(true);
        company.put("name", call.site().getString("name"));
        company.put("logo", "");
        JSONArray mine = new JSONArray();
        for (JSONObject dep : call.store.table("departments").find(d -> d.getIntValue("site_id") == site
                && inDepartment(user, d.getIntValue("id")))) {
            mine.add(node(call.store, dep));
        }
        JSONObject out = new JSONObject(true);
        out.put("company", company);
        out.put("mydep", mine);
        return out;
    }

    private static Object department(Call call) {
        int site = siteId(call);
        List<JSONObject> deps = call.store.table("departments").find(d -> d.getIntValue("site_id") == site);
        deps.sort((a, b) -> a.getIntValue("id") - b.getIntValue("id"));
        Map<Integer, JSONObject> nodes = new LinkedHashMap<>();
        for (JSONObject dep : deps) {
            JSONObject n = node(call.store, dep);
            n.put("children", new JSONArray());
            nodes.put(dep.getIntValue("id"), n);
        }
        JSONObject root = new JSONObject(true);
        root.put("id", 0);
        root.put("name", call.site().getString("name"));
        root.put("type", "company");
        root.put("children", new JSONArray());
        for (JSONObject n : nodes.values()) {
            JSONObject parent = nodes.get(n.getIntValue("parent_id"));
            (parent == null ? root : parent).getJSONArray("children").add(n);
        }
        List<JSONObject> users = call.store.table("users").find(u -> inSite(u, site));
        users.sort((a, b) -> a.getIntValue("id") - b.getIntValue("id"));
        for (JSONObject n : nodes.values()) {
            for (JSONObject u : users) {
                if (inDepartment(u, n.getIntValue("id"))) n.getJSONArray("children").add(member(call.store, u));
            }
        }
        return root;
    }

    /** A member node: type "user", its id the user's id, with nickname, avatar and roles. */
    private static JSONObject member(Store store, JSONObject user) {
        JSONObject m = new JSONObject(true);
        m.put("id", user.getIntValue("id"));
        m.put("type", "user");
        m.put("name", user.getString("nickname"));
        m.put("nickname", user.getString("nickname"));
        m.put("avatar", user.getString("avatar"));
        m.put("role", StartChainRoutes.profile(store, user).getJSONArray("roles"));
        return m;
    }

    /** A user of the session's site, by id; 404 otherwise. */
    private static JSONObject colleague(Call call, String id) {
        JSONObject u = id.matches("\\d+") ? call.store.table("users").get(Integer.parseInt(id)) : null;
        if (u == null || !inSite(u, siteId(call))) throw new ApiError(404, "no such user: " + id);
        return u;
    }

    private static Object customList(Call call) {
        JSONArray out = new JSONArray();
        int me = call.userId();
        for (JSONObject u : call.store.table("users").find(u -> inSite(u, siteId(call)) && u.getIntValue("id") != me)) {
            JSONObject f = call.store.userInfo(u.getIntValue("id"));
            f.put("role", StartChainRoutes.profile(call.store, u).getJSONArray("roles"));
            out.add(f);
        }
        return out;
    }

    /** The site cloud's signature: appid is a site's cloud_app_id, sign covers every other field. */
    private static JSONObject cloudSite(Call call) {
        String appId = call.require("appid");
        for (JSONObject site : call.store.table("sites").find(r -> appId.equals(r.getString("cloud_app_id")))) {
            Map<String, String> fields = new LinkedHashMap<>(call.params);
            fields.remove("sign");
            fields.remove("time");
            if (!call.require("sign").equals(SignUtil.getSignStr(fields, site.getString("cloud_app_secret"), call.require("time")))) {
                throw new ApiError(403, "bad signature");
            }
            return site;
        }
        throw new ApiError(403, "unknown appid " + appId);
    }

    private static Object birthday(Call call) {
        cloudSite(call);
        JSONObject user = call.user();
        if (call.intParam("memberid", 0) != user.getIntValue("id")) throw new ApiError(405, "no permission");
        int year = call.intParam("year", 0);
        int month = call.intParam("month", 0);
        int day = call.intParam("day", 0);
        if (year <= 0 || month < 1 || month > 12 || day < 1 || day > 31) throw new ApiError(400, "not a date");
        JSONObject birthday = new JSONObject(true);
        birthday.put("year", String.valueOf(year));
        birthday.put("month", String.valueOf(month));
        birthday.put("day", String.valueOf(day));
        user.put("birthday", birthday);
        call.setMessage("birthday saved");
        return birthday;
    }
}
