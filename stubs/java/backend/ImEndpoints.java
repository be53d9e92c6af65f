// Stands in for the newsroom backend and the RongCloud IM server: the IM endpoints (im/*) that the
// RongCloud IM stand-in (io.rong.*) talks to, and the IM group endpoints group/* of KitchenRequest.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages are kept per owner: a message sent in a private chat is stored twice (the sender's copy,
 * direction SEND, and the receiver's copy, direction RECEIVE), a group message once per member, a
 * system message once for its user. So history, unread counts, read status, delete and clear are
 * each one owner's business. Message ids are the row ids of table "im_messages" (the app keeps
 * them as int message ids).
 *
 * The IM client authenticates with the user's IM token (the account's "rongtoken", parameter
 * "imtoken"); its IM user id is the user's custom_id. im/connect opens a session; a later connect
 * of the same user makes the older session's im/fetch answer kicked=true (kicked offline by another
 * client).
 *
 * group/* are KitchenRequest's group requests (signed, with the login token). Their changes are
 * told to the members as group notification messages (RC:GrpNtf) from the operator.
 */
public final class ImEndpoints {

    /** The object name of a group notification message. */
    static final String GROUP_NOTIFICATION = "RC:GrpNtf";

    private ImEndpoints() {
    }

    static void register(BackendServer s) {
        int im = BackendServer.OPEN | BackendServer.UNSIGNED;
        s.route("im/connect", im, ImEndpoints::connect);
        s.route("im/send", im, ImEndpoints::send);
        s.route("im/fetch", im, ImEndpoints::fetch);
        s.route("im/history", im, ImEndpoints::history);
        s.route("im/search", im, ImEndpoints::search);
        s.route("im/conversations", im, ImEndpoints::conversations);
        s.route("im/conversation", im, ImEndpoints::conversation);
        s.route("im/conversation_set", im, ImEndpoints::conversationSet);
        s.route("im/unread", im, ImEndpoints::unread);
        s.route("im/read", im, ImEndpoints::read);
        s.route("im/delete", im, ImEndpoints::delete);
        s.route("im/clear", im, ImEndpoints::clear);
        s.route("im/remove", im, ImEndpoints::remove);
        s.route("group/grouplist", ImEndpoints::groupList);
        s.route("group/creategroup", ImEndpoints::createGroup);
        s.route("group/groupdetail", ImEndpoints::groupDetail);
        s.route("group/joingroup", ImEndpoints::joinGroup);
        s.route("group/quitgroup", ImEndpoints::quitGroup);
        s.route("group/refreshgroup", ImEndpoints::renameGroup);
        s.route("group/dismissgroup", ImEndpoints::dismissGroup);
    }

    /** Object name of the app's notice message (KitchenCustomizeMessage: a NoticeEntity). */
    public static final String NOTICE = "CT:KitchenMsg";
    /** Object name of the app's review notice message (CustomizeMessage: a ReviewBean). */
    public static final String REVIEW = "CT:CustomizeMsg";

    /**
     * Posts a notice into a user's SYSTEM conversation, as the newsroom backend notifies a user:
     * targetId is the notice kind (AuditNtf, Releases, Contents, Topic, Atta, Notice, Dispatch, Rtc),
     * objectName NOTICE or REVIEW, payload the NoticeEntity or ReviewBean JSON the app parses.
     * Returns the stored message; the user's IM client fetches it with its next poll.
     */
    public static JSONObject postSystem(Store store, String userImId, String targetId, String objectName, String payload) {
        JSONObject content = new JSONObject();
        content.put("content", payload);
        return store.table("im_messages").insert(copy(userImId, "SYSTEM", targetId, targetId, objectName,
                content.toJSONString(), System.currentTimeMillis(), "RECEIVE", true, null));
    }

    // ---------------------------------------------------------------- identity

    /** The IM user id of a backend user: the custom_id the app's account carries. */
    static String imId(JSONObject user) {
        for (String key : new String[]{"custom_id", "customid"}) {
            String v = user.getString(key);
            if (v != null && !v.isEmpty()) return v;
        }
        return String.valueOf(user.getIntValue("id"));
    }

    static String nickname(JSONObject user) {
        for (String key : new String[]{"nickname", "name", "username"}) {
            String v = user.getString(key);
            if (v != null && !v.isEmpty()) return v;
        }
        return imId(user);
    }

    private static JSONObject userByImId(Store store, String imId) {
        for (JSONObject u : store.table("users").find(r -> imId.equals(imId(r)))) return u;
        return null;
    }

    /** The user whose IM token the request carries; 401 (token incorrect) otherwise. */
    private static JSONObject imUser(Call call) {
        String token = call.require("imtoken");
        for (JSONObject u : call.store.table("users").find(r -> token.equals(r.getString("rongtoken")))) return u;
        throw new ApiError(401, "token incorrect");
    }

    private static JSONObject friend(JSONObject user) {
        JSONObject f = new JSONObject(new LinkedHashMap<>());
        f.put("customid", imId(user));
        f.put("nickname", nickname(user));
        f.put("avatar", user.getString("avatar"));
        return f;
    }

    // ---------------------------------------------------------------- im/*

    private static Object connect(Call call) {
        JSONObject user = imUser(call);
        String me = imId(user);
        Table sessions = call.store.table("im_sessions");
        JSONObject session = sessions.insert(new JSONObject());
        session.put("owner", me);
        JSONObject out = friend(user);
        out.put("userId", me);
        out.put("session", session.getIntValue("id"));
        return out;
    }

    /** Sends one message from this user; answers the sender's copy. */
    private static Object send(Call call) {
        String me = imId(imUser(call));
        String type = call.require("type");
        String target = call.require("target");
        String objectName = call.require("objectName");
        String content = call.param("content", "{}");
        boolean counted = !"false".equals(call.param("counted"));
        long now = System.currentTimeMillis();
        Table messages = call.store.table("im_messages");
        String uid = me + "-" + now + "-" + messages.find(null).size();
        List<String> receivers = new ArrayList<>();
        if ("PRIVATE".equals(type)) {
            if (userByImId(call.store, target) == null) throw new ApiError(404, "no such user: " + target);
            if (!target.equals(me)) receivers.add(target);
        } else if ("GROUP".equals(type)) {
            JSONObject group = requireGroup(call.store, target);
            List<String> members = members(group);
            if (!members.contains(me)) throw new ApiError(403, "not a member of group " + target);
            for (String m : members) if (!m.equals(me)) receivers.add(m);
        } else {
            throw new ApiError(400, "cannot send to a " + type + " conversation");
        }
        JSONObject mine = messages.insert(copy(me, type, target, me, objectName, content, now, "SEND", false, uid));
        for (String r : receivers) {
            messages.insert(copy(r, type, "PRIVATE".equals(type) ? me : target, me, objectName, content, now,
                    "RECEIVE", counted, uid));
        }
        return mine;
    }

    private static JSONObject copy(String owner, String type, String target, String sender, String objectName,
                                   String content, long sentTime, String direction, boolean counted, String uid) {
        JSONObject m = new JSONObject(new LinkedHashMap<>());
        m.put("owner", owner);
        m.put("type", type);
        m.put("target", target);
        m.put("sender", sender);
        m.put("objectName", objectName);
        m.put("content", content);
        m.put("sentTime", sentTime);
        m.put("receivedTime", "RECEIVE".equals(direction) ? System.currentTimeMillis() : sentTime);
        m.put("direction", direction);
        m.put("read", !"RECEIVE".equals(direction));
        m.put("counted", counted);
        m.put("sentStatus", "SENT");
        m.put("uid", uid);
        return m;
    }

    /**
     * The messages this user received after the message id "after", oldest first, and whether the
     * session has been replaced by a newer connect (kicked).
     */
    private static Object fetch(Call call) {
        String me = imId(imUser(call));
        int session = call.intParam("session", 0);
        int after = call.intParam("after", 0);
        boolean kicked = false;
        for (JSONObject s : call.store.table("im_sessions").find(r -> me.equals(r.getString("owner")))) {
            if (s.getIntValue("id") > session) kicked = true;
        }
        List<JSONObject> found = call.store.table("im_messages").find(r -> me.equals(r.getString("owner"))
                && "RECEIVE".equals(r.getString("direction")) && r.getIntValue("id") > after);
        Collections.reverse(found);
        JSONObject out = new JSONObject();
        out.put("kicked", kicked);
        out.put("messages", found);
        return out;
    }

    private static List<JSONObject> ownMessages(Call call, String me) {
        String type = call.param("type");
        String target = call.param("target");
        return call.store.table("im_messages").find(r -> me.equals(r.getString("owner"))
                && (type == null || type.equals(r.getString("type")))
                && (target == null || target.equals(r.getString("target"))));
    }

    /** One conversation's messages older than "before" (-1: from the newest), newest first, at most "count". */
    private static Object history(Call call) {
        String me = imId(imUser(call));
        call.require("type");
        call.require("target");
        int before = call.intParam("before", -1);
        int count = call.intParam("count", 20);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : ownMessages(call, me)) {
            if (before > 0 && m.getIntValue("id") >= before) continue;
            if (out.size() >= count) break;
            out.add(m);
        }
        return out;
    }

    /** The text a message is searched by: the "content" field of its content, else the content itself. */
    private static String text(JSONObject m) {
        String raw = m.getString("content");
        try {
            JSONObject c = JSONObject.parseObject(raw);
            if (c != null && c.get("content") instanceof String) return c.getString("content");
        } catch (RuntimeException e) {
            // not JSON: search the raw content
        }
        return raw == null ? "" : raw;
    }

    /**
     * With type and target: that conversation's messages matching the keyword, newest first. Without:
     * per conversation of the given types, the number of matching messages and the newest match.
     */
    private static Object search(Call call) {
        String me = imId(imUser(call));
        String keyword = call.param("keyword", "");
        JSONArray types = call.arrayParam("types");
        JSONArray objectNames = call.arrayParam("objectNames");
        List<JSONObject> matches = new ArrayList<>();
        if (keyword.isEmpty()) return matches;
        for (JSONObject m : ownMessages(call, me)) {
            if (!types.isEmpty() && !types.contains(m.getString("type"))) continue;
            if (!objectNames.isEmpty() && !objectNames.contains(m.getString("objectName"))) continue;
            if (Store.like(text(m), keyword)) matches.add(m);
        }
        if (call.param("target") != null) {
            int count = call.intParam("count", 50);
            return matches.size() > count ? matches.subList(0, count) : matches;
        }
        Map<String, JSONObject> byConversation = new LinkedHashMap<>();
        for (JSONObject m : matches) {
            String key = m.getString("type") + "/" + m.getString("target");
            JSONObject r = byConversation.get(key);
            if (r == null) {
                r = new JSONObject();
                r.put("conversation", conversationOf(call.store, me, m.getString("type"), m.getString("target"), m));
                r.put("matchCount", 0);
                byConversation.put(key, r);
            }
            r.put("matchCount", r.getIntValue("matchCount") + 1);
        }
        return new ArrayList<>(byConversation.values());
    }

    private static JSONObject state(Store store, String me, String type, String target, boolean create) {
        Table t = store.table("im_conversations");
        for (JSONObject c : t.find(r -> me.equals(r.getString("owner")) && type.equals(r.getString("type"))
                && target.equals(r.getString("target")))) {
            return c;
        }
        JSONObject c = new JSONObject();
        c.put("owner", me);
        c.put("type", type);
        c.put("target", target);
        c.put("top", false);
        c.put("notification", "NOTIFY");
        c.put("hiddenUpTo", 0);
        return create ? t.insert(c) : c;
    }

    /** A conversation as the client reads it, with its latest message (null when there is none). */
    private static JSONObject conversationOf(Store store, String me, String type, String target, JSONObject latest) {
        JSONObject st = state(store, me, type, target, false);
        JSONObject c = new JSONObject(new LinkedHashMap<>());
        c.put("type", type);
        c.put("target", target);
        c.put("top", st.getBooleanValue("top"));
        c.put("notification", st.getString("notification"));
        int unread = 0;
        for (JSONObject m : store.table("im_messages").find(r -> me.equals(r.getString("owner"))
                && type.equals(r.getString("type")) && target.equals(r.getString("target")))) {
            if (!m.getBooleanValue("read") && m.getBooleanValue("counted")) unread++;
        }
        c.put("unread", unread);
        String title = target;
        String portrait = null;
        if ("PRIVATE".equals(type)) {
            JSONObject u = userByImId(store, target);
            if (u != null) {
                title = nickname(u);
                portrait = u.getString("avatar");
            }
        } else if ("GROUP".equals(type)) {
            JSONObject g = group(store, target);
            if (g != null) title = g.getString("group_name");
        }
        c.put("title", title);
        c.put("portrait", portrait);
        c.put("latest", latest);
        return c;
    }

    /** This user's conversations of the given types (all when none), pinned first, then newest first. */
    private static Object conversations(Call call) {
        String me = imId(imUser(call));
        JSONArray types = call.arrayParam("types");
        Map<String, JSONObject> latest = new LinkedHashMap<>();
        for (JSONObject m : call.store.table("im_messages").find(r -> me.equals(r.getString("owner")))) {
            if (!types.isEmpty() && !types.contains(m.getString("type"))) continue;
            String key = m.getString("type") + "/" + m.getString("target");
            if (!latest.containsKey(key)) latest.put(key, m);
        }
        List<JSONObject> top = new ArrayList<>();
        List<JSONObject> rest = new ArrayList<>();
        for (JSONObject m : latest.values()) {
            JSONObject st = state(call.store, me, m.getString("type"), m.getString("target"), false);
            if (m.getIntValue("id") <= st.getIntValue("hiddenUpTo")) continue;
            JSONObject c = conversationOf(call.store, me, m.getString("type"), m.getString("target"), m);
            (c.getBooleanValue("top") ? top : rest).add(c);
        }
        top.addAll(rest);
        return top;
    }

    /** One conversation, or null data when it has no messages and no settings. */
    private static Object conversation(Call call) {
        String me = imId(imUser(call));
        String type = call.require("type");
        String target = call.require("target");
        List<JSONObject> own = ownMessages(call, me);
        JSONObject st = state(call.store, me, type, target, false);
        if (own.isEmpty() && st.getIntValue("id") == 0) return null;
        return conversationOf(call.store, me, type, target, own.isEmpty() ? null : own.get(0));
    }

    /** Sets "top" (true/false) and/or "notification" (NOTIFY/DO_NOT_DISTURB) of a conversation. */
    private static Object conversationSet(Call call) {
        String me = imId(imUser(call));
        JSONObject st = state(call.store, me, call.require("type"), call.require("target"), true);
        String top = call.param("top");
        if (top != null) st.put("top", Boolean.parseBoolean(top));
        String notification = call.param("notification");
        if (notification != null) {
            if (!"NOTIFY".equals(notification) && !"DO_NOT_DISTURB".equals(notification)) {
                throw new ApiError(400, "notification must be NOTIFY or DO_NOT_DISTURB");
            }
            st.put("notification", notification);
        }
        return st;
    }

    /** Unread messages of one conversation (type and target), of some types, or in all. */
    private static Object unread(Call call) {
        String me = imId(imUser(call));
        JSONArray types = call.arrayParam("types");
        int n = 0;
        for (JSONObject m : ownMessages(call, me)) {
            if (!types.isEmpty() && !types.contains(m.getString("type"))) continue;
            if (!m.getBooleanValue("read") && m.getBooleanValue("counted")) n++;
        }
        return n;
    }

    /**
     * Read status: "ids" with "read" (true/false) sets these messages; type and target mark the whole
     * conversation read, and with receipt=true the senders' copies of a private chat show READ.
     */
    private static Object read(Call call) {
        String me = imId(imUser(call));
        Table messages = call.store.table("im_messages");
        JSONArray ids = call.arrayParam("ids");
        int changed = 0;
        if (!ids.isEmpty()) {
            boolean read = !"false".equals(call.param("read"));
            for (int i = 0; i < ids.size(); i++) {
                JSONObject m = messages.get(ids.getIntValue(i));
                if (m == null || !me.equals(m.getString("owner"))) throw new ApiError(404, "no such message: " + ids.get(i));
                m.put("read", read);
                changed++;
            }
            return changed;
        }
        String type = call.require("type");
        String target = call.require("target");
        boolean receipt = "true".equals(call.param("receipt"));
        for (JSONObject m : ownMessages(call, me)) {
            if (m.getBooleanValue("read")) continue;
            m.put("read", true);
            changed++;
            String uid = m.getString("uid");
            if (receipt && "PRIVATE".equals(type) && uid != null) {
                for (JSONObject s : messages.find(r -> uid.equals(r.getString("uid")) && target.equals(r.getString("owner")))) {
                    s.put("sentStatus", "READ");
                }
            }
        }
        return changed;
    }

    /** Deletes this user's messages by id. */
    private static Object delete(Call call) {
        String me = imId(imUser(call));
        Table messages = call.store.table("im_messages");
        JSONArray ids = call.arrayParam("ids");
        for (int i = 0; i < ids.size(); i++) {
            JSONObject m = messages.get(ids.getIntValue(i));
            if (m == null || !me.equals(m.getString("owner"))) throw new ApiError(404, "no such message: " + ids.get(i));
            messages.remove(m.getIntValue("id"));
        }
        return true;
    }

    /** Clears one conversation's messages of this user (those sent before "before", when given). */
    private static Object clear(Call call) {
        String me = imId(imUser(call));
        call.require("type");
        call.require("target");
        long before = Long.parseLong(call.param("before", String.valueOf(Long.MAX_VALUE)));
        Table messages = call.store.table("im_messages");
        for (JSONObject m : ownMessages(call, me)) {
            if (m.getLongValue("sentTime") <= before) messages.remove(m.getIntValue("id"));
        }
        return true;
    }

    /** Removes a conversation from the list; it comes back when a newer message arrives. */
    private static Object remove(Call call) {
        String me = imId(imUser(call));
        String type = call.require("type");
        String target = call.require("target");
        JSONObject st = state(call.store, me, type, target, true);
        int last = 0;
        for (JSONObject m : ownMessages(call, me)) last = Math.max(last, m.getIntValue("id"));
        st.put("hiddenUpTo", last);
        return true;
    }

    // ---------------------------------------------------------------- group/*

    private static JSONObject group(Store store, String groupId) {
        for (JSONObject g : store.table("im_groups").find(r -> groupId.equals(r.getString("group_id")))) return g;
        return null;
    }

    private static JSONObject requireGroup(Store store, String groupId) {
        JSONObject g = group(store, groupId);
        if (g == null) throw new ApiError(404, "no such group: " + groupId);
        return g;
    }

    private static List<String> members(JSONObject group) {
        return group.getJSONArray("members").toJavaList(String.class);
    }

    private static JSONObject userGroup(JSONObject g) {
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        for (String key : new String[]{"id", "group_id", "group_name", "portraitUri", "group_logo", "created_by",
                "createdby", "timestamp"}) {
            out.put(key, g.get(key));
        }
        return out;
    }

    /** Members must be users of this backend; answers their IM ids. */
    private static List<String> customs(Call call) {
        List<String> ids = new ArrayList<>();
        JSONArray a = call.arrayParam("customs");
        for (int i = 0; i < a.size(); i++) {
            String id = a.getString(i);
            if (userByImId(call.store, id) == null) throw new ApiError(400, "no such user: " + id);
            if (!ids.contains(id)) ids.add(id);
        }
        return ids;
    }

    /** Tells the given users of a group change, as a group notification from the operator. */
    private static void notifyGroup(Store store, JSONObject group, JSONObject operator, String operation,
                                    List<String> targets, List<String> to) {
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("operatorNickname", nickname(operator));
        data.put("targetUserIds", targets);
        List<String> names = new ArrayList<>();
        for (String t : targets) {
            JSONObject u = userByImId(store, t);
            names.add(u == null ? t : nickname(u));
        }
        data.put("targetUserDisplayNames", names);
        data.put("targetGroupName", group.getString("group_name"));
        JSONObject content = new JSONObject(new LinkedHashMap<>());
        content.put("operatorUserId", imId(operator));
        content.put("operation", operation);
        content.put("data", data.toJSONString());
        content.put("message", "");
        long now = System.currentTimeMillis();
        String uid = "grp-" + group.getString("group_id") + "-" + now;
        for (String member : to) {
            store.table("im_messages").insert(copy(member, "GROUP", group.getString("group_id"), imId(operator),
                    GROUP_NOTIFICATION, content.toJSONString(), now, "RECEIVE", false, uid));
        }
    }

    private static Object groupList(Call call) {
        String me = imId(call.user());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : call.store.table("im_groups").find(r -> members(r).contains(me))) out.add(userGroup(g));
        return out;
    }

    private static Object createGroup(Call call) {
        JSONObject user = call.user();
        String me = imId(user);
        String name = call.require("group_name");
        List<String> members = customs(call);
        if (!members.contains(me)) members.add(0, me);
        JSONObject g = new JSONObject(new LinkedHashMap<>());
        g.put("group_name", name);
        g.put("members", members);
        g.put("created_by", me);
        g.put("createdby", nickname(user));
        g.put("timestamp", System.currentTimeMillis());
        call.store.table("im_groups").insert(g);
        g.put("group_id", String.valueOf(g.getIntValue("id")));
        notifyGroup(call.store, g, user, "Create", members, members);
        return userGroup(g);
    }

    private static JSONObject memberGroup(Call call) {
        JSONObject g = requireGroup(call.store, call.require("group_id"));
        if (!members(g).contains(imId(call.user()))) throw new ApiError(403, "not a member of this group");
        return g;
    }

    private static Object groupDetail(Call call) {
        JSONObject g = memberGroup(call);
        JSONArray friends = new JSONArray();
        for (String m : members(g)) {
            JSONObject u = userByImId(call.store, m);
            if (u != null) friends.add(friend(u));
        }
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        out.put("custominfo", friends);
        out.put("groupinfo", userGroup(g));
        return out;
    }

    private static Object joinGroup(Call call) {
        JSONObject g = memberGroup(call);
        List<String> members = members(g);
        List<String> added = new ArrayList<>();
        for (String id : customs(call)) {
            if (!members.contains(id)) {
                members.add(id);
                added.add(id);
            }
        }
        g.put("members", members);
        if (!added.isEmpty()) notifyGroup(call.store, g, call.user(), "Add", added, members);
        return "";
    }

    /** Quit when the listed user is the caller; removing others (Kicked) is for the group's creator. */
    private static Object quitGroup(Call call) {
        JSONObject g = memberGroup(call);
        String me = imId(call.user());
        List<String> leaving = customs(call);
        if (leaving.isEmpty()) throw new ApiError(400, "missing parameter customs");
        boolean self = leaving.size() == 1 && leaving.get(0).equals(me);
        if (!self && !me.equals(g.getString("created_by"))) throw new ApiError(405, "only the group's creator removes members");
        List<String> before = members(g);
        List<String> after = new ArrayList<>(before);
        after.removeAll(leaving);
        g.put("members", after);
        notifyGroup(call.store, g, call.user(), self ? "Quit" : "Kicked", leaving, before);
        return "";
    }

    private static Object renameGroup(Call call) {
        JSONObject g = memberGroup(call);
        g.put("group_name", call.require("group_name"));
        notifyGroup(call.store, g, call.user(), "Rename", new ArrayList<>(), members(g));
        return "";
    }

    private static Object dismissGroup(Call call) {
        JSONObject g = memberGroup(call);
        if (!imId(call.user()).equals(g.getString("created_by"))) throw new ApiError(405, "only the group's creator dismisses it");
        List<String> members = members(g);
        notifyGroup(call.store, g, call.user(), "Dismiss", new ArrayList<>(), members);
        call.store.table("im_groups").remove(g.getIntValue("id"));
        return "";
    }
}
