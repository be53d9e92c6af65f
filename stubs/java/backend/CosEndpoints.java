// Stands in for the newsroom backend and Tencent COS object storage: media/getuploadtoken hands out
// upload credentials, cos/object stores an uploaded file, cos/file serves it back (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The COS stand-in (com.tencent.cos.xml.*) uploads here. media/getuploadtoken (signed, logged in)
 * answers QCloudTokenEntity: temporary credentials good for one object key of the site's bucket
 * for half an hour. cos/object takes the file as the request body, with bucket, region and key as
 * query parameters and the credentials' session token as bearer token; it answers
 * {url, bucket, key, size}. cos/file?bucket=..&key=.. (open) serves the stored bytes back.
 * Table "cos_credentials" keeps the credentials handed out, table "cos_objects" one row per stored
 * object (bucket, key, size, mime, url, user_id), so other endpoints (media/create gets only the
 * key) can look an upload up by its key.
 */
final class CosEndpoints {

    /** How long upload credentials stay good, in seconds. */
    static final int CREDENTIAL_SECONDS = 1800;
    static final String REGION = "ap-local";

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The stored bytes per server store, by bucket + "/" + key. */
    private static final Map<Store, Map<String, byte[]>> FILES = Collections.synchronizedMap(new WeakHashMap<>());

    private CosEndpoints() {
    }

    static void register(BackendServer s) {
        int storage = BackendServer.OPEN | BackendServer.UNSIGNED;
        s.route("media/getuploadtoken", CosEndpoints::uploadToken);
        s.route("cos/object", storage, CosEndpoints::putObject);
        s.route("cos/file", storage, CosEndpoints::getObject);
    }

    private static Object uploadToken(Call call) {
        String fileName = call.require("file_name");
        String type = call.param("file_type", "");
        if (type.isEmpty() && fileName.lastIndexOf('.') >= 0) type = fileName.substring(fileName.lastIndexOf('.') + 1);
        String key = "media/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/"
                + UUID.randomUUID().toString().replace("-", "") + (type.isEmpty() ? "" : "." + type);
        long expires = System.currentTimeMillis() / 1000 + CREDENTIAL_SECONDS;

        JSONObject credentials = new JSONObject(true);
        credentials.put("TmpSecretId", randomHex(16));
        credentials.put("TmpSecretKey", randomHex(16));
        credentials.put("Token", randomHex(32));

        JSONObject grant = new JSONObject(true);
        grant.put("token", credentials.getString("Token"));
        grant.put("bucket", bucket(call));
        grant.put("key", key);
        grant.put("user_id", call.userId());
        grant.put("expires", expires);
        call.store.table("cos_credentials").insert(grant);

        JSONObject answer = new JSONObject(true);
        answer.put("Credentials", credentials);
        answer.put("ExpiredTime", expires);
        answer.put("key", key);
        answer.put("bucket", grant.getString("bucket"));
        answer.put("region", REGION);
        answer.put("RequestId", UUID.randomUUID().toString());
        return answer;
    }

    private static Object putObject(Call call) {
        String bucket = call.require("bucket");
        String key = call.require("key");
        if (!REGION.equals(call.param("region"))) throw new ApiError(400, "no such region: " + call.param("region"));
        long now = System.currentTimeMillis() / 1000;
        JSONObject grant = null;
        for (JSONObject g : call.store.table("cos_credentials").find(g -> g.getString("token").equals(call.token))) {
            grant = g;
        }
        if (grant == null) throw new ApiError(403, "unknown upload credentials");
        if (grant.getLongValue("expires") < now) throw new ApiError(403, "upload credentials expired");
        if (!bucket.equals(grant.getString("bucket")) || !key.equals(grant.getString("key"))) {
            throw new ApiError(403, "the credentials are not for this object");
        }
        byte[] bytes = call.body == null ? new byte[0] : call.body;
        String url = store(call, bucket, key, bytes, grant.getIntValue("user_id"));

        JSONObject answer = new JSONObject(true);
        answer.put("url", url);
        answer.put("bucket", bucket);
        answer.put("key", key);
        answer.put("size", bytes.length);
        return answer;
    }

    /** Keeps the bytes as an object of the bucket (a row of cos_objects) and returns the url that serves them. */
    static String store(Call call, String bucket, String key, byte[] bytes, int userId) {
        files(call.store).put(bucket + "/" + key, bytes);
        String mime = URLConnection.guessContentTypeFromName(key);
        JSONObject object = new JSONObject(true);
        object.put("bucket", bucket);
        object.put("key", key);
        object.put("size", bytes.length);
        object.put("mime", mime == null ? "application/octet-stream" : mime);
        object.put("url", call.server.getUrl() + "cos/file?bucket=" + enc(bucket) + "&key=" + enc(key));
        object.put("user_id", userId);
        call.store.table("cos_objects").insert(object);
        return object.getString("url");
    }

    private static Object getObject(Call call) {
        String bucket = call.require("bucket");
        String key = call.require("key");
        byte[] bytes = files(call.store).get(bucket + "/" + key);
        if (bytes == null) throw new ApiError(404, "no such object: " + key);
        String mime = URLConnection.guessContentTypeFromName(key);
        return new RawAnswer(bytes, mime == null ? "application/octet-stream" : mime);
    }

    /** One bucket per site. */
    private static String bucket(Call call) {
        return "newsroom-" + call.siteId();
    }

    private static Map<String, byte[]> files(Store store) {
        synchronized (FILES) {
            Map<String, byte[]> files = FILES.get(store);
            if (files == null) {
                files = new ConcurrentHashMap<>();
                FILES.put(store, files);
            }
            return files;
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
