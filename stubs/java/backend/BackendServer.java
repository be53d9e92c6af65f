// Stands in for the newsroom backend: a small working replacement of the server the app talks to,
// in memory, on 127.0.0.1. Start: java backend.BackendServer [port] (default 8080).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.util.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * The backend replacement. Every answer is the envelope the app's BaseResultEntity parses:
 * {"state":true,"error":"","message":"success","data":...}; a failure is sent with the HTTP status
 * of its ApiError code (401 log in again, 405/406 no permission, 400/403/404) and the same envelope
 * with state=false, which the app's CmsSubscriber reads (status first, then the message).
 *
 * Requests from KitchenRequest carry clientid, siteid, time and sign (query, plus the form body on a
 * form POST); the sign is checked here with the app's own SignUtil against the client secret of the
 * seeded "clients" table. Later requests carry "Authorization: Bearer <token>" from system/sms_login;
 * an answer to an old session token carries its successor in its own Authorization header.
 *
 * Adding endpoints: write a class of your own in stubs/java/backend/ (first line: a comment saying
 * it stands in for the newsroom backend) with a static register(BackendServer s) that calls
 * s.route("task/list", call -> ...) for each path (signed, token needed; route(path, OPEN, ..) for
 * no token, route(path, UNSIGNED, ..) for hosts that sign their own way), then add ONE line
 * "Xyz.register(this);" to registerAll() below. A route reads call.param/require/intParam/json,
 * call.user() and call.requirePermission(key), keeps its data in call.store.table("name") (a Table
 * with ids and a recycle bin; Paging.page(call, rows) answers a paged list; RecycleBin.register
 * adds prefix/delete, restore and clean for a table), returns the data and throws
 * ApiError(code, message) to fail. Seeded tables (sites, users, roles, ...) are in
 * stubs/resources/backend/seed.json; TaskRoutes is a small example of a resource.
 */
public class BackendServer {

    /** Route flag: no login token needed. */
    public static final int OPEN = 1;
    /** Route flag: no KitchenRequest signature expected (the route checks whatever its caller sends). */
    public static final int UNSIGNED = 2;

    private static final Logger LOG = Logger.getLogger("backend");

    private final int requestedPort;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> flags = new HashMap<>();
    private final Store store = new Store();
    private HttpServer http;
    private ExecutorService pool;

    public BackendServer(int port) {
        this.requestedPort = port;
        registerAll();
    }

    /** One line per endpoint class. */
    private void registerAll() {
        StartChainRoutes.register(this);
        TaskRoutes.register(this);
        ImEndpoints.register(this);
        CosEndpoints.register(this);
        PerformanceRoutes.register(this);
        ManuscriptRoutes.register(this);
        LiveRoutes.register(this);
        RtcRoutes.register(this);
        CloudRoutes.register(this);
        TopicRoutes.register(this);
        MediaRoutes.register(this);
        ContactsRoutes.register(this);
    }

    /** Registers a signed route that needs a login token. */
    public BackendServer route(String path, Route handler) {
        return route(path, 0, handler);
    }

    /** Registers a route with flags (OPEN, UNSIGNED, or both). */
    public synchronized BackendServer route(String path, int routeFlags, Route handler) {
        routes.put(path, handler);
        flags.put(path, routeFlags);
        return this;
    }

    /** The data; whoever locks it sees no request half applied. */
    public Store getStore() {
        return store;
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        store.seed(getUrl());
        http.start();
        LOG.info("backend listening on " + getUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** This server's own address, ending with "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** The SMS stand-in: the code last sent to this mobile number (or e-mail), or null. */
    public String lastSmsCode(String mobile) {
        return store.smsCodes.get(mobile);
    }

    /** Called by system/sms: there is no phone, so the code is logged and kept for lastSmsCode. */
    void sendSms(String to, String code) {
        store.smsCodes.put(to, code);
        LOG.info("SMS to " + to + ": verification code " + code);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("backend running at " + server.getUrl() + " (Ctrl-C stops it)");
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Route route;
            int routeFlags;
            synchronized (this) {
                route = routes.get(path);
                routeFlags = flags.containsKey(path) ? flags.get(path) : 0;
            }
            if (route == null) throw new ApiError(404, "no such endpoint: " + path);

            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new LinkedHashMap<>(query);
            JSONObject json = null;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            boolean form = false;
            if (type != null && type.contains("json") || text.startsWith("{")) {
                if (!text.isEmpty()) json = JSON.parseObject(text);
            } else if (type == null || type.contains("x-www-form-urlencoded")) {
                Map<String, String> formParams = parseForm(text);
                params.putAll(formParams);
                form = true;
            }
            if ((routeFlags & UNSIGNED) == 0) checkSign(query, form ? params : query);

            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            Call call = new Call(path, params, json, token, body, type, store, this);
            call.user = store.userByToken(token);
            String refreshed = store.refreshSession(token);
            if (refreshed != null) ex.getResponseHeaders().set("Authorization", refreshed);
            if ((routeFlags & OPEN) == 0 && call.user == null) throw new ApiError(401, "please log in again");

            // A request is applied whole, as in one transaction: no other request, and no reader
            // holding the store's lock, sees it half done.
            Object data;
            synchronized (store) {
                data = route.handle(call);
            }
            if (data instanceof RawAnswer) { ((RawAnswer) data).send(ex); return; }
            envelope.put("state", true);
            envelope.put("error", "");
            envelope.put("message", call.message);
            envelope.put("data", data);
        } catch (ApiError e) {
            status = e.code;
            envelope.put("state", false);
            envelope.put("error", String.valueOf(e.code));
            envelope.put("message", e.getMessage());
            envelope.put("data", null);
        } catch (RuntimeException e) {
            LOG.warning("backend failure on " + ex.getRequestURI() + ": " + e);
            status = 500;
            envelope.put("state", false);
            envelope.put("error", "500");
            envelope.put("message", String.valueOf(e.getMessage()));
        }
        byte[] out = JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The app's signing: the sign covers every field sent (query, plus the form body on a form
     * POST) except sign and time, with the client's secret and the time. 403 when it does not match.
     */
    private void checkSign(Map<String, String> query, Map<String, String> signed) {
        String sign = query.get("sign");
        String time = query.get("time");
        JSONObject client = null;
        for (JSONObject c : store.table("clients").find(r -> r.getString("clientid").equals(query.get("clientid")))) {
            client = c;
        }
        if (sign == null || time == null || client == null) throw new ApiError(403, "request not signed");
        Map<String, String> fields = new LinkedHashMap<>(signed);
        fields.remove("sign");
        fields.remove("time");
        if (!sign.equals(SignUtil.getSignStr(fields, client.getString("secret"), time))) {
            throw new ApiError(403, "bad signature");
        }
    }

    private static Map<String, String> parseForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            out.put(k, v);
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
