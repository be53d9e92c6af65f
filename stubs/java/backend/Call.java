// Stands in for the newsroom backend: what a route of the backend replacement gets (see BackendServer).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One request as a route sees it: the path, the query + form parameters, the JSON body (null when
 * the body was not JSON), the bearer token, the signed-in user (null on open routes without a
 * token) and the store. param(..) looks in the query/form parameters first, then in the JSON body.
 */
public final class Call {

    public final String path;
    public final Map<String, String> params;
    public final JSONObject json;
    public final String token;
    /** The raw body and its content type, for routes that take uploads. */
    public final byte[] body;
    public final String contentType;
    public final Store store;
    public final BackendServer server;
    JSONObject user;
    String message = "success";

    Call(String path, Map<String, String> params, JSONObject json, String token, byte[] body, String contentType,
         Store store, BackendServer server) {
        this.path = path;
        this.params = params;
        this.json = json;
        this.token = token;
        this.body = body;
        this.contentType = contentType;
        this.store = store;
        this.server = server;
    }

    /** The parameter as a string, or null when absent. */
    public String param(String name) {
        String v = params.get(name);
        if (v == null && json != null && json.containsKey(name)) {
            Object o = json.get(name);
            v = o == null ? null : (o instanceof String ? (String) o : JSON.toJSONString(o));
        }
        return v;
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** The parameter, or a 400 answer naming it when it is absent or empty. */
    public String require(String name) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(400, "missing parameter " + name);
        }
        return v;
    }

    public int intParam(String name, int def) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "parameter " + name + " is not a number");
        }
    }

    public double doubleParam(String name, double def) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "parameter " + name + " is not a number");
        }
    }

    /** A parameter holding a JSON array (or a comma-separated list), as a JSONArray; empty when absent. */
    public JSONArray arrayParam(String name) {
        Object o = json != null ? json.get(name) : null;
        if (o instanceof JSONArray) return (JSONArray) o;
        String v = param(name);
        JSONArray a = new JSONArray();
        if (v == null || v.trim().isEmpty()) return a;
        if (v.trim().startsWith("[")) return JSON.parseArray(v);
        for (String s : v.split(",")) if (!s.trim().isEmpty()) a.add(s.trim());
        return a;
    }

    /** The signed-in user; routes registered with route(..) always have one. */
    public JSONObject user() {
        if (user == null) throw new ApiError(401, "please log in again");
        return user;
    }

    /** The site the session was opened for (chosen at login). */
    public String siteId() {
        JSONObject t = store.token(token, "session");
        if (t == null) return param("siteid");
        // A signed-in request names another of the user's sites after a site switch.
        String asked = param("siteid", "");
        JSONArray sites = user == null ? null : user.getJSONArray("site_ids");
        return sites != null && asked.matches("\\d+") && sites.contains(Integer.parseInt(asked)) ? asked : t.getString("site_id");
    }

    /** The seeded site of the session. */
    public JSONObject site() {
        try {
            return store.table("sites").require(Integer.parseInt(siteId()));
        } catch (NumberFormatException e) {
            throw new ApiError(404, "no such site: " + siteId());
        }
    }

    public int userId() {
        return user().getIntValue("id");
    }

    /** 405 unless the user's roles grant this router path (a permission key of jobs.md §3). */
    public void requirePermission(String key) {
        if (!store.hasPermission(user(), key)) throw new ApiError(405, "no permission");
    }

    /** 406 unless the user's roles grant this router path: the user may not enter that part at all. */
    public void requireEntry(String key) {
        if (!store.hasPermission(user(), key)) throw new ApiError(406, "no permission to enter");
    }

    /** Sets the envelope's message for a successful answer. */
    public void setMessage(String message) {
        this.message = message;
    }
}
