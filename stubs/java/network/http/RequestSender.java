// Stands in for xUtils 2's HttpUtils (renamed network.http.RequestSender in this app): not served
// by any registry. Written from the app's callers; real HTTP on OkHttp.
package network.http;

import com.xutils.http.HttpHandler;
import com.xutils.http.RequestParams;
import com.xutils.http.callback.RequestCallBack;
import com.xutils.http.client.HttpRequest;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends a request in the background and reports to the callback on the main thread. A GET puts
 * every string parameter in the query string; a POST puts the query string parameters in the URL
 * and the body parameters (and files) in its body.
 */
public class RequestSender {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .build();

    /**
     * How many requests wait or run. OkHttp counts a call until its callback has returned, and the
     * callback hands the answer to the main thread first.
     */
    public static int running() {
        return CLIENT.dispatcher().queuedCallsCount() + CLIENT.dispatcher().runningCallsCount();
    }

    /** A URL OkHttp cannot parse throws IllegalArgumentException here. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpHandler<T> handler = new HttpHandler<>(callBack);
        boolean get = method == HttpRequest.HttpMethod.GET;
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        Map<String, String> query = get ? params.getStringParams() : params.getQueryStringParams();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder request = new Request.Builder().url(httpUrl.build());
        if (get) {
            request.get();
        } else {
            request.post(handler.trackProgress(params.buildBody()));
        }
        handler.start(CLIENT.newCall(request.build()));
        return handler;
    }
}
