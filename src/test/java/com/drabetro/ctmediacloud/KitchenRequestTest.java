/*
 * Runs KitchenRequest against a JDK HttpServer on the loopback address. Each test first sets the
 * HTTP status and JSON reply with serve, then sends one request through the singleton, then pumps
 * the Robolectric main looper until a subscriber writes the shared result field. The server
 * handler keeps the raw query and body of the latest request. Tests use them afterwards to
 * recompute the sign with SignUtil.getSignStr, the decoded fields and the secret set in setUp.
 * Both subscribers record a success as the value itself and a failure as "failure: " plus the
 * message, so one assertEquals checks either outcome.
 */
package com.drabetro.ctmediacloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.ctmediacloud.util.SignUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** KitchenRequest against a local server: the signed fields, and how the envelope is unwrapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KitchenRequestTest {

    /**
     * Target type for the reply's data object in the topic-detail test; only title is asserted.
     */
    public static class Item {
        public int id;
        public String title;
    }

    private HttpServer server;
    /**
     * status and answer are written on the test thread and read on the server's thread; query and
     * body go the other way, so all four are volatile.
     */
    private volatile int status;
    private volatile String answer;
    private volatile String query;
    private volatile String body;
    /**
     * Set by the subscribers while awaitResult idles the main looper; null means no callback has
     * run yet.
     */
    private Object result;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back when the base URL is built; a backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // One handler serves every path. It records query and body before sending the reply, so
        // both are set by the time any result can reach a subscriber.
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            // The body is drained fully; a GET records an empty string here.
            body = read(exchange.getRequestBody());
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // With a length of 0, that is an empty answer, the JDK would switch to chunked
            // encoding instead of an empty fixed-length body.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        CTMediaCloudConfig config = new CTMediaCloudConfig();
        config.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        config.clientId = "c1";
        config.siteId = "s1";
        config.secretSign = "secret";
        // The singleton outlives a test, so it is given the new server's config before each one.
        KitchenRequest.getInstance().init(config);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getIsSignedOverAllFieldsAndGoodStateReachesOnSuccess() throws Exception {
        serve(200, "{\"state\":true,\"message\":\"success\",\"data\":{\"id\":5,\"title\":\"Flood\"}}");
        KitchenRequest.getInstance().requestTopicDetail(5, Item.class, new Recorder<Item>());
        // If nothing arrives within the deadline, result is null and reading title fails with a
        // NullPointerException.
        Item item = (Item) awaitResult();
        assertEquals("Flood", item.title);

        Map<String, String> sent = parse(query);
        String sign = sent.remove("sign");
        String time = sent.remove("time");
        // Once sign and time are taken out, exactly three fields remain: the requested id plus the
        // configured client and site ids.
        assertEquals(new HashSet<>(Arrays.asList("id", "clientid", "siteid")), sent.keySet());
        assertEquals(SignUtil.getSignStr(sent, "secret", time), sign);
    }

    @Test
    public void formPostSignsQueryAndBodyTogetherAndFailedStateReachesOnFailure() throws Exception {
        serve(200, "{\"state\":false,\"error\":\"403\",\"message\":\"file is locked\"}");
        KitchenRequest.getInstance().materialDeleteRequest(7, String.class, new Recorder<String>());
        assertEquals("failure: file is locked", awaitResult());

        Map<String, String> signed = parse(query);
        // The id travels in the form body, not in the query.
        assertFalse(signed.containsKey("id"));
        String sign = signed.remove("sign");
        String time = signed.remove("time");
        assertEquals("id=7", body);
        // Putting the body's id back among the query fields shows the sign covers query and body
        // together.
        signed.put("id", "7");
        assertEquals(SignUtil.getSignStr(signed, "secret", time), sign);
    }

    @Test
    public void httpErrorReachesOnFailureWithTheMessageOfItsBody() throws Exception {
        // The failure message comes from the error body even with a 400 status.
        serve(400, "{\"state\":false,\"error\":\"400\",\"message\":\"title missing\"}");
        KitchenRequest.getInstance().requestTopicDetail(5, Item.class, new Recorder<Item>());
        assertEquals("failure: title missing", awaitResult());
    }

    @Test
    public void listDataReachesTheListSubscriber() throws Exception {
        serve(200, "{\"state\":true,\"data\":[\"flood\",\"storm\"]}");
        KitchenRequest.getInstance().requestMaterialHotWords(String.class, new CmsListSubscriber<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(List<String> list) {
                result = list;
            }

            @Override
            public void onFailure(String msg) {
                result = "failure: " + msg;
            }
        });
        assertEquals(Arrays.asList("flood", "storm"), awaitResult());
    }

    /**
     * An inner class, so its callbacks can write the enclosing test's result field.
     */
    private class Recorder<T> extends CmsSubscriber<T> {
        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(T t) {
            result = t;
        }

        @Override
        public void onFailure(String msg) {
            result = "failure: " + msg;
        }
    }

    /**
     * Call this before the request is sent; the handler reads answer for every request and would
     * throw on null.
     */
    private void serve(int status, String answer) {
        this.status = status;
        this.answer = answer;
    }

    /** Results are delivered on the main looper, which Robolectric runs only when idled. */
    private Object awaitResult() throws InterruptedException {
        // A 10 s deadline. The 10 ms sleeps give the request and server threads time to finish
        // between looper runs.
        long end = System.currentTimeMillis() + 10000;
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    /**
     * Splits on '&' and decodes both sides. A later duplicate key replaces the earlier one, a pair
     * without '=' throws, and a null query throws as well.
     */
    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops when read returns 0 or -1, copying at most 4096 bytes per pass.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
