// Stands in for the newsroom backend: the start chain and workbench endpoints (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * user/get_site, system/login, system/sms, system/sms_login, system/retrieve_password,
 * system/reset_password, system/logout, custom/info, system/mini_info, system/pant, home/index,
 * home/get_weather, home/notice, home/notice_read, personal/edit, personal/changepw.
 *
 * Login is two steps: system/login checks the password and answers a login ticket (LoginEntity
 * token, mobile, email); system/sms_login takes that ticket and the SMS code sent to the user's
 * mobile (binding the mobile and e-mail when the account has none yet) and answers the session
 * token that every later request carries as "Authorization: Bearer <token>".
 */
final class StartChainRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private StartChainRoutes() {
    }

    static void register(BackendServer s) {
        int open = BackendServer.OPEN;
        s.route("user/get_site", open, StartChainRoutes::sites);
        s.route("system/login", open, StartChainRoutes::login);
        s.route("system/sms", open, StartChainRoutes::sms);
        s.route("system/sms_login", open, StartChainRoutes::smsLogin);
        s.route("system/retrieve_password", open, StartChainRoutes::retrievePassword);
        s.route("system/reset_password", open, StartChainRoutes::resetPassword);
        s.route("system/logout", StartChainRoutes::logout);
        s.route("custom/info", StartChainRoutes::info);
        s.route("system/mini_info", StartChainRoutes::miniInfo);
        s.route("system/pant", StartChainRoutes::pant);
        s.route("home/index", StartChainRoutes::workbench);
        s.route("home/get_weather", StartChainRoutes::weather);
        s.route("home/notice", StartChainRoutes::notices);
        s.route("home/notice_read", StartChainRoutes::noticeRead);
        s.route("personal/edit", StartChainRoutes::editProfile);
        s.route("personal/changepw", StartChainRoutes::changePassword);
    }

    /** The user whose username, mobile or e-mail is this account name, or null. */
    static JSONObject findUser(Store store, String account) {
        for (JSONObject u : store.table("users").find(null)) {
            if (account.equals(u.getString("username")) || account.equals(u.getString("mobile"))
                    || account.equalsIgnoreCase(String.valueOf(u.getString("email")))) {
                return u;
            }
        }
        return null;
    }

    /** The sites a user may log in to, as SiteInfo; with secrets only when full is true. */
    private static List<JSONObject> sitesOf(Store store, JSONObject user, boolean full) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = user.getJSONArray("site_ids");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject site = store.table("sites").get(ids.getIntValue(i));
            if (site != null) out.add(siteInfo(site, full));
        }
        return out;
    }

    private static JSONObject siteInfo(JSONObject site, boolean full) {
        JSONObject info = new JSONObject(true);
        String id = site.getString("id");
        info.put("id", id);
        info.put("site_id", id);
        info.put("siteid", id);
        info.put("name", site.getString("name"));
        if (full) {
            info.put("cloud_id", site.getIntValue("id"));
            info.put("cloud_api_url", site.getString("cloud_api_url"));
            info.put("cloud_app_id", site.getString("cloud_app_id"));
            info.put("cloud_app_secret", site.getString("cloud_app_secret"));
        }
        return info;
    }

    private static Object sites(Call call) {
        JSONObject user = findUser(call.store, call.require("username"));
        JSONObject out = new JSONObject();
        out.put("sites", user == null ? new ArrayList<>() : sitesOf(call.store, user, false));
        return out;
    }

    private static Object login(Call call) {
        JSONObject user = findUser(call.store, call.require("username"));
        if (user == null || !call.require("password").equals(user.getString("password"))) {
            throw new ApiError(400, "wrong account or password");
        }
        String siteId = call.param("siteid", "");
        List<JSONObject> sites = sitesOf(call.store, user, false);
        if (sites.isEmpty()) throw new ApiError(406, "this account has no site");
        if (siteId.isEmpty() || siteId.equals("null")) {
            siteId = sites.get(0).getString("id");
        } else if (sites.stream().noneMatch(site -> site.getString("id").equals(call.param("siteid")))) {
            throw new ApiError(406, "this account may not log in to site " + siteId);
        }
        return loginEntity(call.store.issueToken(user.getIntValue("id"), siteId, "login"), user);
    }

    private static JSONObject loginEntity(String token, JSONObject user) {
        JSONObject out = new JSONObject(true);
        out.put("token", token);
        out.put("mobile", user.getString("mobile"));
        out.put("email", user.getString("email"));
        return out;
    }

    /** Makes a 6-digit code for the mobile and hands it to the SMS stand-in. */
    private static Object sms(Call call) {
        String mobile = call.require("mobile");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(400, "not a mobile number: " + mobile);
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        call.server.sendSms(mobile, code);
        call.setMessage("verification code sent");
        return "sent";
    }

    /** Checks and uses up the code last sent to this mobile; 400 when it does not match. */
    private static void checkCode(Call call, String mobile) {
        String code = call.require("code");
        if (!call.store.smsCodes.remove(mobile, code)) throw new ApiError(400, "wrong verification code");
    }

    private static Object smsLogin(Call call) {
        JSONObject ticket = call.store.token(call.require("token"), "login");
        if (ticket == null) throw new ApiError(401, "please log in again");
        JSONObject user = call.store.table("users").require(ticket.getIntValue("user_id"));
        String mobile = call.require("mobile");
        String own = user.getString("mobile");
        if (own != null && !own.isEmpty() && !own.equals(mobile)) {
            throw new ApiError(400, "the code must be sent to the account's own mobile");
        }
        JSONObject holder = findUser(call.store, mobile);
        if (holder != null && holder != user) throw new ApiError(400, "this mobile belongs to another account");
        String email = call.param("email", "");
        String ownEmail = user.getString("email");
        if ((ownEmail == null || ownEmail.isEmpty())) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "an e-mail address is needed");
            JSONObject emailHolder = findUser(call.store, email);
            if (emailHolder != null && emailHolder != user) throw new ApiError(400, "this e-mail belongs to another account");
        }
        checkCode(call, mobile);
        call.store.tokens.remove(call.param("token"));
        user.put("mobile", mobile);
        if (ownEmail == null || ownEmail.isEmpty()) user.put("email", email);
        user.put("login_at", System.currentTimeMillis());
        String session = call.store.issueToken(user.getIntValue("id"), ticket.getString("site_id"), "session");
        return loginEntity(session, user);
    }

    private static Object retrievePassword(Call call) {
        String mobile = call.require("mobile");
        JSONObject user = findUser(call.store, mobile);
        if (user == null || !mobile.equals(user.getString("mobile"))) {
            throw new ApiError(400, "no account has this mobile");
        }
        checkCode(call, mobile);
        JSONObject out = loginEntity(call.store.issueToken(user.getIntValue("id"), null, "reset"), user);
        out.remove("email");
        return out;
    }

    private static Object resetPassword(Call call) {
        JSONObject ticket = call.store.token(call.require("token"), "reset");
        if (ticket == null) throw new ApiError(400, "the reset link has expired, verify the mobile again");
        JSONObject user = call.store.table("users").require(ticket.getIntValue("user_id"));
        user.put("password", checkNewPassword(call.require("password"), null));
        call.store.dropTokens(user.getIntValue("id"));
        call.setMessage("password reset");
        return "ok";
    }

    private static String checkNewPassword(String password, String old) {
        if (password.length() < 6) throw new ApiError(400, "the password needs at least 6 characters");
        if (password.equals(old)) throw new ApiError(400, "the new password is the old one");
        return password;
    }

    private static Object logout(Call call) {
        call.store.tokens.remove(call.token);
        call.setMessage("logged out");
        return "ok";
    }

    private static Object info(Call call) {
        String id = call.param("id");
        if (id != null && !id.isEmpty()) {
            try {
                return profile(call.store, call.store.table("users").require(Integer.parseInt(id)));
            } catch (NumberFormatException e) {
                throw new ApiError(404, "no such user: " + id);
            }
        }
        return account(call);
    }

    private static JSONArray roles(Store store, JSONObject user) {
        JSONArray out = new JSONArray();
        JSONArray ids = user.getJSONArray("role_ids");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject role = store.table("roles").get(ids.getIntValue(i));
            if (role == null) continue;
            JSONObject r = new JSONObject(true);
            r.put("id", role.getIntValue("id"));
            r.put("name", role.getString("name"));
            r.put("role_name", role.getString("name"));
            out.add(r);
        }
        return out;
    }

    private static JSONArray departments(Store store, JSONObject user) {
        JSONArray out = new JSONArray();
        JSONArray ids = user.getJSONArray("department_ids");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject dep = store.table("departments").get(ids.getIntValue(i));
            if (dep == null) continue;
            JSONObject d = new JSONObject(true);
            d.put("id", dep.getIntValue("id"));
            d.put("name", dep.getString("name"));
            d.put("parent_id", dep.getIntValue("parent_id"));
            out.add(d);
        }
        return out;
    }

    /** Another user as the contacts screens parse it (PersonalDetailImBean). */
    static JSONObject profile(Store store, JSONObject user) {
        JSONObject p = store.userInfo(user.getIntValue("id"));
        p.put("mobile", user.getString("mobile"));
        p.put("email", user.getString("email"));
        p.put("qq", user.getString("qq"));
        p.put("weixin", user.getString("weixin"));
        p.put("gender", user.getString("gender"));
        p.put("roles", roles(store, user));
        JSONArray deps = departments(store, user);
        p.put("departments", deps);
        p.put("department", deps.isEmpty() ? "" : deps.getJSONObject(0).getString("name"));
        return p;
    }

    /** The signed-in user's account (AccountEntity), for the site of the session. */
    private static JSONObject account(Call call) {
        Store store = call.store;
        JSONObject user = call.user();
        JSONObject a = profile(store, user);
        int id = user.getIntValue("id");
        a.put("memberid", String.valueOf(id));
        a.put("thumb", user.getString("avatar"));
        Calendar login = Calendar.getInstance();
        if (user.containsKey("login_at")) login.setTimeInMillis(user.getLongValue("login_at"));
        a.put("year", String.valueOf(login.get(Calendar.YEAR)));
        a.put("month", String.valueOf(login.get(Calendar.MONTH) + 1));
        a.put("day", String.valueOf(login.get(Calendar.DAY_OF_MONTH)));
        if (user.containsKey("birthday")) a.putAll(user.getJSONObject("birthday"));
        a.put("organization", a.getString("department"));
        JSONObject site = call.site();
        a.put("site_id", site.getString("id"));
        a.put("realsiteid", site.getString("id"));
        a.put("site_name", site.getString("name"));
        a.put("website", site.getString("website"));
        a.put("site_info", siteInfo(site, true));
        a.put("router", store.routers(user));
        a.put("is_owner", user.getIntValue("is_owner"));
        a.put("rongappkey", site.getString("rongappkey"));
        a.put("rongtoken", user.getString("rongtoken"));
        a.put("show_aca", user.getJSONObject("show_aca"));
        JSONObject amap = new JSONObject(true);
        amap.put("android_key", site.getString("amap_android_key"));
        a.put("amap", amap);
        a.put("user_info", store.userInfo(id));
        return a;
    }

    private static Object miniInfo(Call call) {
        JSONObject site = call.site();
        JSONObject out = new JSONObject(true);
        out.put("app_id", site.getString("mini_app_id"));
        out.put("original_id", site.getString("mini_original_id"));
        return out;
    }

    /** The location heartbeat: keeps the user's last position. */
    private static Object pant(Call call) {
        JSONObject where = new JSONObject(true);
        call.require("lat");
        call.require("lon");
        where.put("lat", call.doubleParam("lat", 0));
        where.put("lon", call.doubleParam("lon", 0));
        where.put("time", Store.now());
        call.user().put("location", where);
        return "ok";
    }

    /** The signed-in user's task counters by state (0 waiting, 1 in hand, 2 finished, 3 archived). */
    private static JSONObject taskCount(Call call) {
        int[] byState = new int[4];
        int total = 0;
        for (JSONObject task : call.store.table("tasks").find(t -> TaskRoutes.involves(t, call.userId()))) {
            int state = task.getIntValue("state");
            if (state >= 0 && state < 4) byState[state]++;
            total++;
        }
        JSONObject c = new JSONObject(true);
        c.put("task_wait_num", byState[0]);
        c.put("task_normal_num", byState[1]);
        c.put("task_finish_num", byState[2]);
        c.put("task_store_num", byState[3]);
        c.put("task_total_num", total);
        return c;
    }

    /** The workbench: the seeded module groups, each module shown only when the user's routers grant it. */
    private static Object workbench(Call call) {
        JSONObject user = call.user();
        JSONArray aca = new JSONArray();
        List<JSONObject> groups = call.store.table("module_groups").find(null);
        groups.sort((a, b) -> a.getIntValue("id") - b.getIntValue("id"));
        for (JSONObject group : groups) {
            JSONArray list = new JSONArray();
            JSONArray modules = group.getJSONArray("modules");
            for (int i = 0; i < modules.size(); i++) {
                JSONObject m = modules.getJSONObject(i);
                if (!call.store.hasPermission(user, m.getString("router"))) continue;
                JSONObject item = new JSONObject(true);
                item.put("appid", m.getIntValue("appid"));
                item.put("name", m.getString("name"));
                item.put("jurisdictionName", m.getString("router"));
                item.put("icon", m.getString("icon"));
                item.put("type", m.getIntValue("appid"));
                list.add(item);
            }
            if (list.isEmpty()) continue;
            JSONObject g = new JSONObject(true);
            g.put("type", group.getString("type"));
            g.put("name", group.getString("name"));
            g.put("isMore", list.size() > 4);
            g.put("list", list);
            aca.add(g);
        }
        JSONObject counts = taskCount(call);
        JSONObject header = new JSONObject(true);
        header.put("noticeEntities", call.store.table("notices").find(n -> n.getIntValue("user_id") == call.userId()
                && n.getIntValue("type") == 1 && n.getIntValue("status") == 1));
        header.put("taskCount", counts);
        header.put("time", System.currentTimeMillis() / 1000);
        JSONObject out = new JSONObject(true);
        out.put("header", header);
        out.put("m_template", call.site().getString("m_template"));
        out.put("aca", aca);
        out.put("task_count", counts);
        return out;
    }

    /** The weather (Weather: city, weather, temperature) of the seeded place nearest to lat, lon. */
    private static Object weather(Call call) {
        call.require("lat");
        call.require("lon");
        double lat = call.doubleParam("lat", 0);
        double lon = call.doubleParam("lon", 0);
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JSONObject w : call.store.table("weather").find(null)) {
            double d = Math.pow(w.getDoubleValue("lat") - lat, 2) + Math.pow(w.getDoubleValue("lon") - lon, 2);
            if (d < best) {
                best = d;
                nearest = w;
            }
        }
        if (nearest == null) throw new ApiError(404, "no weather is known");
        JSONObject out = new JSONObject(true);
        out.put("city", nearest.getString("city"));
        out.put("weather", nearest.getString("weather"));
        out.put("temperature", nearest.getString("temperature"));
        return out;
    }

    /** The user's announcements (notices of type 1), newest first. */
    private static Object notices(Call call) {
        return Paging.page(call, call.store.table("notices").find(n -> n.getIntValue("user_id") == call.userId()
                && n.getIntValue("type") == 1));
    }

    private static Object noticeRead(Call call) {
        JSONObject n = call.store.table("notices").require(call.intParam("msg_id", 0));
        if (n.getIntValue("user_id") != call.userId()) throw new ApiError(404, "no such notice");
        n.put("status", 0);
        n.put("readStatus", 1);
        return "ok";
    }

    /** Changes the fields the app sends (nickname, avatar, phone, realname, remark); answers the UserInfo. */
    private static Object editProfile(Call call) {
        JSONObject user = call.user();
        String nickname = call.param("nickname");
        if (nickname != null && nickname.trim().isEmpty()) throw new ApiError(400, "the nickname may not be empty");
        for (String field : new String[]{"nickname", "avatar", "phone", "realname", "remark"}) {
            String value = call.param(field);
            if (value != null) user.put(field, value);
        }
        return call.store.userInfo(user.getIntValue("id"));
    }

    private static Object changePassword(Call call) {
        JSONObject user = call.user();
        if (!call.require("orgpassword").equals(user.getString("password"))) {
            throw new ApiError(400, "The old password is wrong");
        }
        user.put("password", checkNewPassword(call.require("newpassword"), user.getString("password")));
        call.setMessage("password changed");
        return "ok";
    }
}
