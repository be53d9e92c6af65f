// Stands in for the newsroom backend: the legacy cloud manuscripts of quick release, gallery, the
// manuscript library and the review queue, cloud/* (see BackendServer).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * cloud/content_create, content_update (articles, modelid 1), gallery_create, gallery_update
 * (galleries, modelid 2: content is a JSON array of {id, url, description}), content_list (the
 * user's manuscripts by status: 3 pending review, 6 passed, 2 rejected), audit_list (what waits
 * for review on the site), content_detail (one manuscript as ReviewBean parses it) and
 * content_page (its page for the web views); it also registers ReporterApiRoutes. Manuscripts live in table "cloud_contents";
 * audit/pass and audit/reject (ReporterApiRoutes) change their status.
 */
final class CloudRoutes {

    static final int PENDING = 3;
    static final int PASSED = 6;
    static final int REJECTED = 2;
    static final String AUDIT = "cloud/audit/index";

    private CloudRoutes() {
    }

    static void register(BackendServer s) {
        s.route("cloud/content_create", call -> save(call, 1, false));
        s.route("cloud/content_update", call -> save(call, 1, true));
        s.route("cloud/gallery_create", call -> save(call, 2, false));
        s.route("cloud/gallery_update", call -> save(call, 2, true));
        s.route("cloud/content_list", CloudRoutes::list);
        s.route("cloud/audit_list", CloudRoutes::auditList);
        s.route("cloud/content_detail", call -> review(call, visible(call)));
        s.route("cloud/content_page", BackendServer.OPEN | BackendServer.UNSIGNED, CloudRoutes::page);
        s.route("cloud/placeholder.png", BackendServer.OPEN | BackendServer.UNSIGNED, call -> placeholder());
        ReporterApiRoutes.register(s);
    }

    /**
     * Creates a manuscript (pending review) or updates one: the author may update it unless it has
     * passed (a rejected one goes back to review), an auditor may edit one that waits for review.
     */
    private static Object save(Call call, int model, boolean update) {
        call.requirePermission(model == 1 ? "cloud/content/quick_release" : "cloud/content/gallery");
        String title = call.param("title", "").trim();
        if (title.isEmpty()) throw new ApiError(400, "missing parameter title");
        JSONObject row;
        if (update) {
            row = call.store.table("cloud_contents").require(call.intParam("contentid", 0));
            boolean author = row.getIntValue("createdby") == call.userId();
            boolean auditor = row.getIntValue("status") == PENDING && call.store.hasPermission(call.user(), AUDIT);
            if (row.getIntValue("modelid") != model || !String.valueOf(row.get("siteid")).equals(call.siteId())) {
                throw new ApiError(404, "not found");
            }
            if (!(author && row.getIntValue("status") != PASSED) && !auditor) throw new ApiError(405, "no permission");
            if (author && row.getIntValue("status") == REJECTED) row.put("status", PENDING);
        } else {
            row = new JSONObject(true);
            row.put("modelid", model);
            row.put("status", PENDING);
            row.put("createdby", call.userId());
            row.put("siteid", Integer.parseInt(call.siteId()));
            row.put("created", System.currentTimeMillis() / 1000);
        }
        row.put("title", title);
        row.put("content", call.param("content", ""));
        row.put("category", call.param("category", "").replaceAll(",+$", ""));
        row.put("location", call.param("location", ""));
        row.put("lat", call.param("lat", "0"));
        row.put("lon", call.param("lon", "0"));
        row.put("updated", Store.now());
        row.put("updatedby", String.valueOf(call.userId()));
        if (model == 1) {
            String attId = call.param("attid", "");
            if ("null".equals(attId)) attId = "";
            if (!attId.isEmpty() || !update) {
                row.put("thumbid", attId);
                row.put("thumb", ReporterApiRoutes.uploadUrl(call, attId));
            }
        } else {
            JSONArray thumbs = new JSONArray();
            for (Object o : pictures(row)) {
                JSONObject pic = (JSONObject) o;
                JSONObject thumb = new JSONObject(true);
                thumb.put("url", pic.getString("url"));
                thumb.put("desc_", pic.getString("description"));
                thumbs.add(thumb);
            }
            row.put("thumb", thumbs.toJSONString());
        }
        if (!update) {
            call.store.table("cloud_contents").insert(row);
            row.put("contentid", row.getString("id"));
        }
        JSONObject out = new JSONObject();
        out.put("contentid", row.getString("contentid"));
        return out;
    }

    /** The user's own manuscripts of the site in one status, newest first, as DataContentBean parses them. */
    private static Object list(Call call) {
        call.requireEntry("resource/collect/index");
        int status = call.intParam("status", PENDING);
        int uid = call.userId();
        String site = call.siteId();
        return page(call, call.store.table("cloud_contents").find(c -> c.getIntValue("createdby") == uid
                && c.getIntValue("status") == status && String.valueOf(c.get("siteid")).equals(site)), "data", "hasmore",
                c -> bean(call, c));
    }

    /**
     * What waits for review on the site (status 3), for users with cloud/audit/index; modelid and
     * category are comma-separated filters (empty: all), orderby asc or desc by creation.
     */
    private static Object auditList(Call call) {
        call.requireEntry(AUDIT);
        String site = call.siteId();
        List<String> models = ids(call.param("modelid", ""));
        List<String> categories = ids(call.param("category", ""));
        Predicate<JSONObject> filter = c -> c.getIntValue("status") == PENDING && String.valueOf(c.get("siteid")).equals(site)
                && (models.isEmpty() || models.contains(c.getString("modelid")))
                && (categories.isEmpty() || !Collections.disjoint(categories, ids(c.getString("category"))));
        List<JSONObject> rows = call.store.table("cloud_contents").find(filter);
        if ("asc".equals(call.param("orderby"))) Collections.reverse(rows);
        return page(call, rows, "list", "nextpage", c -> review(call, c));
    }

    /** A manuscript of the session's site that the user wrote or may review. */
    private static JSONObject visible(Call call) {
        JSONObject c = call.store.table("cloud_contents").require(call.intParam("contentid", 0));
        if (!String.valueOf(c.get("siteid")).equals(call.siteId())) throw new ApiError(404, "not found");
        if (c.getIntValue("createdby") != call.userId()) call.requirePermission(AUDIT);
        return c;
    }

    private interface View {
        Object of(JSONObject row);
    }

    private static JSONObject page(Call call, List<JSONObject> rows, String listKey, String moreKey, View view) {
        int perPage = Math.max(1, call.intParam("per_page", 20));
        int page = Math.max(1, call.intParam("page", 1));
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(rows.size(), page * perPage); i++) data.add(view.of(rows.get(i)));
        JSONObject out = new JSONObject(true);
        out.put(listKey, data);
        out.put("total", rows.size());
        out.put(moreKey, page * perPage < rows.size());
        return out;
    }

    /** The manuscript as DataContentBean parses it. */
    private static JSONObject bean(Call call, JSONObject c) {
        JSONObject v = c.clone();
        v.put("author", nickname(call.store, c.getIntValue("createdby")));
        v.put("url", pageUrl(call, c));
        // A gallery's description is its pictures, as the rejected-gallery screen reads them back.
        v.put("description", c.getIntValue("modelid") == 2 ? c.getString("content") : null);
        return v;
    }

    /** The manuscript as ReviewBean parses it; can_audit when it waits for review and the user may review. */
    static JSONObject review(Call call, JSONObject c) {
        JSONObject v = new JSONObject(true);
        v.put("contentid", c.getIntValue("id"));
        v.put("appid", c.getIntValue("modelid"));
        v.put("title", c.getString("title"));
        v.put("content", c.getString("content"));
        v.put("category", c.getString("category"));
        v.put("status", c.getString("status"));
        v.put("can_audit", c.getIntValue("status") == PENDING && call.store.hasPermission(call.user(), AUDIT));
        v.put("thumb", firstThumb(c));
        v.put("thumbid", c.getString("thumbid"));
        v.put("editor", nickname(call.store, c.getIntValue("createdby")));
        v.put("createtime", c.getLongValue("created"));
        v.put("created", c.getString("created_at"));
        v.put("url", pageUrl(call, c));
        JSONArray thumbs = new JSONArray();
        JSONArray big = new JSONArray();
        if (c.getIntValue("modelid") == 2) {
            for (Object o : pictures(c)) {
                JSONObject pic = (JSONObject) o;
                thumbs.add(pic.getString("url"));
                JSONObject d = new JSONObject(true);
                d.put("url", pic.getString("url"));
                d.put("description", pic.getString("description"));
                big.add(d);
            }
        }
        v.put("thumbs", thumbs);
        v.put("thumbs_big", big);
        return v;
    }

    /** The manuscript's page (content_page). */
    private static String pageUrl(Call call, JSONObject c) {
        return call.server.getUrl() + "cloud/content_page?contentid=" + c.getIntValue("id");
    }

    /** The first picture's url: the thumb of an article, the first picture of a gallery. */
    static String firstThumb(JSONObject c) {
        if (c.getIntValue("modelid") == 1) return c.getString("thumb");
        JSONArray pics = pictures(c);
        return pics.isEmpty() ? "" : pics.getJSONObject(0).getString("url");
    }

    private static JSONArray pictures(JSONObject c) {
        try {
            JSONArray a = JSON.parseArray(c.getString("content"));
            return a == null ? new JSONArray() : a;
        } catch (RuntimeException e) {
            return new JSONArray();
        }
    }

    /** The manuscript's page, as the review and detail web views show it. */
    private static Object page(Call call) {
        JSONObject c = call.store.table("cloud_contents").require(call.intParam("contentid", 0));
        StringBuilder html = new StringBuilder("<html><body><h1>").append(escape(c.getString("title"))).append("</h1>");
        if (c.getIntValue("modelid") == 1) {
            html.append(c.getString("content"));
        } else {
            for (Object o : pictures(c)) {
                JSONObject pic = (JSONObject) o;
                html.append("<p><img src=\"").append(escape(pic.getString("url"))).append("\"/><br/>")
                        .append(escape(pic.getString("description"))).append("</p>");
            }
        }
        html.append("</body></html>");
        return new RawAnswer(html.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** The seeded galleries' picture: one grey pixel. */
    private static Object placeholder() {
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0x999999);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new RawAnswer(out.toByteArray(), "image/png");
    }

    private static List<String> ids(String raw) {
        List<String> out = new ArrayList<>();
        for (String s : (raw == null ? "" : raw).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static String nickname(Store store, int userId) {
        JSONObject u = store.table("users").get(userId);
        return u == null ? "" : u.getString("nickname");
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
