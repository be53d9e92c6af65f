// Stands in for the newsroom backend: the in-memory data of the backend replacement (see BackendServer).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Everything the server knows, in memory: named tables (seeded from backend/seed.json, every other
 * table starts empty and is filled through the app), the sessions (token -> user id) and the SMS
 * codes last sent (mobile or e-mail -> code). Endpoint classes keep their data in table("name").
 */
public final class Store {

    private final Map<String, Table> tables = new HashMap<>();
    /** token -> {user_id, site_id, purpose}; purpose "session" for signed-in requests, else a one-step ticket. */
    final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    /** The named table, created empty on first use. */
    public synchronized Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table();
            tables.put(name, t);
        }
        return t;
    }

    /**
     * Loads every top-level array of the seed as a table of the same name (keys starting with "_"
     * are notes; a row with "is_del": 1 starts in the recycle bin). The text "{self}" in
     * the seed is replaced by the server's own address (http://127.0.0.1:port/).
     */
    void seed(String selfUrl) {
        String text;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("backend/seed.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JSONObject seed = JSON.parseObject(text.replace("{self}", selfUrl));
        for (String name : seed.keySet()) {
            if (name.startsWith("_")) continue;
            JSONArray rows = seed.getJSONArray(name);
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = table(name).insert(rows.getJSONObject(i));
                if (row.getIntValue("is_del") == 1) table(name).delete(row.getIntValue("id"));
            }
        }
        // Seeded notices reach their users' SYSTEM conversations, oldest first.
        List<JSONObject> notices = table("notices").find(null);
        Collections.reverse(notices);
        for (JSONObject n : notices) {
            n.put("created_by", userInfo(n.getIntValue("from")));
            n.put("time", System.currentTimeMillis() / 1000);
            deliver(n);
        }
    }

    /** Issues a new random token for this user and purpose ("session", "login", "reset"). */
    public String issueToken(int userId, String siteId, String purpose) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject t = new JSONObject();
        t.put("user_id", userId);
        t.put("site_id", siteId);
        t.put("purpose", purpose);
        t.put("issued_at", System.currentTimeMillis());
        tokens.put(token, t);
        return token;
    }

    /** How long a session token serves before an answer hands out its successor. */
    public static final long SESSION_REFRESH_MS = 2 * 60 * 60 * 1000L;

    /**
     * The successor of a session token older than SESSION_REFRESH_MS (issued once; the old token
     * stays valid), else null. BackendServer sends it in the answer's Authorization header.
     */
    public synchronized String refreshSession(String token) {
        JSONObject t = token(token, "session");
        if (t == null || t.containsKey("refreshed_to")
                || System.currentTimeMillis() - t.getLongValue("issued_at") < SESSION_REFRESH_MS) {
            return null;
        }
        String next = issueToken(t.getIntValue("user_id"), t.getString("site_id"), "session");
        t.put("refreshed_to", next);
        return next;
    }

    /** The token's record if it exists and was issued for this purpose, else null. */
    public JSONObject token(String token, String purpose) {
        JSONObject t = token == null ? null : tokens.get(token);
        return t != null && purpose.equals(t.getString("purpose")) ? t : null;
    }

    /** Drops every token of this user (logout everywhere after a password reset). */
    public void dropTokens(int userId) {
        tokens.values().removeIf(t -> t.getIntValue("user_id") == userId);
    }

    /** The user signed in with this session token, or null. */
    public JSONObject userByToken(String token) {
        JSONObject t = token(token, "session");
        return t == null ? null : table("users").get(t.getIntValue("user_id"));
    }

    /** The router paths (permission keys) granted by the user's roles, comma-separated. */
    public String routers(JSONObject user) {
        StringBuilder sb = new StringBuilder();
        JSONArray roleIds = user.getJSONArray("role_ids");
        for (int i = 0; roleIds != null && i < roleIds.size(); i++) {
            JSONObject role = table("roles").get(roleIds.getIntValue(i));
            JSONArray router = role == null ? null : role.getJSONArray("router");
            for (int j = 0; router != null && j < router.size(); j++) {
                String key = router.getString(j);
                if (("," + sb + ",").contains("," + key + ",")) continue;
                if (sb.length() > 0) sb.append(',');
                sb.append(key);
            }
        }
        return sb.toString();
    }

    public boolean hasPermission(JSONObject user, String key) {
        return ("," + routers(user) + ",").contains("," + key + ",");
    }

    /** A user as the app's UserInfo parses it (id as a string), or null for an unknown id. */
    public JSONObject userInfo(int userId) {
        JSONObject u = table("users").get(userId);
        if (u == null) return null;
        JSONObject info = new JSONObject(true);
        info.put("id", String.valueOf(userId));
        info.put("customid", String.valueOf(userId));
        info.put("custom_id", String.valueOf(userId));
        info.put("nickname", u.getString("nickname"));
        info.put("realname", u.getString("realname"));
        info.put("avatar", u.getString("avatar"));
        info.put("cloud_id", String.valueOf(userId));
        return info;
    }

    /**
     * Leaves a notice for a user (home/notice lists the announcements, home/notice_read marks it
     * read). type is what the app opens it as: 1 announcement (Notice), 2 topic (Topic, msg_type
     * 203-205; a report topic's 201/202 go to Dispatch), 3 attachment (Atta), 4 task (Dispatch),
     * 5 live room or call (Rtc), 6 release (Releases), 7 general manuscript (Contents); extId is the id of what it is about.
     */
    public JSONObject notify(int toUserId, int fromUserId, int type, int msgType, String title, String description, int extId) {
        String[] targets = {"Rtc", "Notice", "Topic", "Atta", "Dispatch", "Rtc", "Releases", "Contents"};
        String target = type > 0 && type < targets.length ? targets[type] : "Rtc";
        return notify(toUserId, fromUserId, target, type, msgType, title, description, extId);
    }

    /**
     * The same, into the SYSTEM conversation with this target id (AuditNtf, Releases, Contents,
     * Topic, Atta, Notice, Dispatch, Rtc), which decides the screen the app opens it with.
     */
    public JSONObject notify(int toUserId, int fromUserId, String target, int type, int msgType, String title,
                             String description, int extId) {
        return notify(toUserId, fromUserId, target, type, msgType, title, description, extId, null);
    }

    /** The same, with extra fields for the message the app reads (an AuditNtf's ReviewBean fields). */
    public JSONObject notify(int toUserId, int fromUserId, String target, int type, int msgType, String title,
                             String description, int extId, JSONObject extra) {
        JSONObject n = new JSONObject(true);
        n.put("user_id", toUserId);
        n.put("target", target);
        n.put("type", type);
        n.put("msg_type", msgType);
        n.put("title", title);
        n.put("description", description);
        n.put("ext_id", extId);
        n.put("status", 1);
        n.put("created_at", now());
        n.put("time", System.currentTimeMillis() / 1000);
        n.put("created_by", userInfo(fromUserId));
        table("notices").insert(n);
        deliver(n, extra);
        return n;
    }

    /**
     * Sends a stored notice into its user's SYSTEM conversation under its target, as the app's
     * notice screens read it: for AuditNtf a review notice (CustomizeMessage holding a ReviewBean:
     * contentid = ext_id; appid = msg_type, 1 an article, 2 a picture set; type 1 "audit" a manuscript
     * waits for this user's review, 2 "pass" it passed, 3 "reject" it was sent back; the sender is
     * its editor or auditor), for every other target the notice itself (KitchenCustomizeMessage
     * holding the NoticeEntity).
     */
    void deliver(JSONObject n) {
        deliver(n, null);
    }

    /** Delivers it with extra fields for the message the app reads (an AuditNtf's ReviewBean fields). */
    private void deliver(JSONObject n, JSONObject extra) {
        n.put("msg_id", n.getIntValue("id"));
        String target = n.getString("target");
        if ("Topic".equals(target) || "Contents".equals(target) || "Releases".equals(target)) {
            n.put("extra", auditExtra(n));
        }
        String objectName = ImEndpoints.NOTICE;
        String payload = n.toJSONString();
        if ("AuditNtf".equals(target)) {
            JSONObject review = new JSONObject(true);
            review.put("contentid", n.getIntValue("ext_id"));
            review.put("appid", n.getIntValue("msg_type"));
            review.put("title", n.getString("title"));
            review.put("content", n.getString("description"));
            review.put("type", n.getIntValue("type") == 2 ? "pass" : n.getIntValue("type") == 3 ? "reject" : "audit");
            review.put("created", n.getString("created_at"));
            review.put("published", n.getString("created_at"));
            review.put("createtime", n.getLongValue("time"));
            review.put("importance", "0");
            JSONObject from = n.getJSONObject("created_by");
            review.put("editor", from == null ? "" : from.getString("nickname"));
            review.put("auditby", review.getString("editor"));
            if (extra != null) review.putAll(extra);
            objectName = ImEndpoints.REVIEW;
            payload = review.toJSONString();
        }
        ImEndpoints.postSystem(this, String.valueOf(n.getIntValue("user_id")), target, objectName, payload);
    }

    /**
     * The rows ManuscriptAuditNoticeActivity shows for a Topic, Contents or Releases notice (it skips
     * a notice without "extra"): a JSON text whose keys are the labels, in order three rows then the
     * operator and the time; a topic's name goes under "Topic name", the key the screen reads it by.
     */
    private static String auditExtra(JSONObject n) {
        String target = n.getString("target");
        JSONObject from = n.getJSONObject("created_by");
        String operator = from == null ? "" : from.getString("nickname");
        JSONObject extra = new JSONObject(true);
        extra.put("Topic".equals(target) ? "Topic name" : "Title", n.getString("title"));
        extra.put("Result", n.getString("description"));
        extra.put("Type", "Topic".equals(target) ? "Topic" : "Releases".equals(target) ? "Release" : "Manuscript");
        extra.put("Operator", operator);
        extra.put("Time", n.getString("created_at") == null ? now() : n.getString("created_at"));
        return extra.toJSONString();
    }

    /** The time as the app's entities carry it: "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Whether the text holds the keyword, regardless of case, as a database's LIKE matches. */
    public static boolean like(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }
}
