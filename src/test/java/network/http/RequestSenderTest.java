package network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xutils.exception.HttpException;
import com.xutils.http.RequestParams;
import com.xutils.http.ResponseInfo;
import com.xutils.http.callback.RequestCallBack;
import com.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The xUtils HTTP replacement: where each kind of parameter travels, and what the callback hears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestSenderTest {

    private HttpServer server;
    private String url;
    private volatile String query;
    private volatile String body;
    private String result;
    private long uploaded;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            body = read(exchange.getRequestBody());
            byte[] bytes = "{\"state\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/live/add";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postSendsQueryParametersInTheUrlAndBodyParametersAsAForm() throws Exception {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sign", "abc");
        params.addBodyParameter("title", "a b");
        new RequestSender().send(HttpRequest.HttpMethod.POST, url, params, new Recorder());

        assertEquals("{\"state\":true}", awaitResult());
        assertEquals("sign=abc", query);
        assertEquals("title=a b", java.net.URLDecoder.decode(body, "UTF-8"));
    }

    @Test
    public void fileGoesAsMultipartWithTheBodyFieldsAndProgressIsReported() throws Exception {
        File file = File.createTempFile("clip", ".txt");
        Files.write(file.toPath(), "FILE-CONTENT".getBytes(StandardCharsets.UTF_8));
        RequestParams params = new RequestParams();
        params.addBodyParameter("filename", "clip.txt");
        params.addBodyParameter("file", file);
        new RequestSender().send(HttpRequest.HttpMethod.POST, url, params, new Recorder());

        assertEquals("{\"state\":true}", awaitResult());
        assertTrue(body.contains("name=\"filename\"") && body.contains("clip.txt"));
        assertTrue(body.contains("name=\"file\"") && body.contains("FILE-CONTENT"));
        assertEquals(body.getBytes(StandardCharsets.UTF_8).length, uploaded);
    }

    private class Recorder extends RequestCallBack<String> {
        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            uploaded = current;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            result = responseInfo.result;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            result = "failure: " + msg;
        }
    }

    /** Callbacks come on the main looper, which Robolectric runs only when idled. */
    private String awaitResult() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
