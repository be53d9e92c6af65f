package com.drabetro.ctmediacloud;

import android.text.TextUtils;

import com.drabetro.ctmediacloud.base.ApiService;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.parsefunc.ParseKitchenEntityFunc;
import com.drabetro.ctmediacloud.util.SignUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The second client: it talks to the site's cloud API at the config's openUrl, which LoginFlow
 * sets after login together with appId and openSecret. Every call is a form POST to openUrl +
 * path whose body holds the caller's fields plus appid, sign (SignUtil over all those fields with
 * openSecret and the time) and time. The token, once set, goes out as "Authorization: Bearer".
 * Responses are unwrapped like KitchenRequest's, and the subscriber runs on the main thread.
 */
public class CTMediaCloudRequest {

    private static CTMediaCloudRequest instance;

    private final CTMediaCloudConfig config = new CTMediaCloudConfig();
    private ApiService apiService;
    private String serviceUrl;
    private String serviceToken;

    public static synchronized CTMediaCloudRequest getInstance() {
        if (instance == null) {
            instance = new CTMediaCloudRequest();
        }
        return instance;
    }

    public CTMediaCloudConfig getCTMediaCloudConfig() {
        return config;
    }

    /** Calls made after this carry the new token. */
    public void setToken(String token) {
        config.setToken(token);
    }

    public <T> OpenCmsClient changeYear(String realSiteId, String memberId, String year, String month, String day, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("realsiteid", realSiteId);
        params.put("memberid", memberId);
        params.put("year", year);
        params.put("month", month);
        params.put("day", day);
        return post("member/birthday", params, classEntity, subscriber);
    }

    /** endTime is in seconds. */
    public <T> OpenCmsClient modifyLiveEndTimeRequest(String liveId, long endTime, String memberId, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("liveid", liveId);
        params.put("endtime", endTime);
        params.put("memberid", memberId);
        return post("live/edit_endtime", params, classEntity, subscriber);
    }

    /** The data holds the performance page URLs (collecturl, personal) and ismaster. */
    public <T> OpenCmsClient requestPerformanceUrl(String realSiteId, String customId, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("realsiteid", realSiteId);
        params.put("customid", customId);
        return post("performance/url", params, classEntity, subscriber);
    }

    /** Untyped subscriber, so the data is handed over as text. */
    @SuppressWarnings("unchecked")
    public OpenCmsClient sendLiveContinue(String realSiteId, String memberId, String liveId, Subscriber subscriber) {
        Params params = new Params();
        params.put("realsiteid", realSiteId);
        params.put("memberid", memberId);
        params.put("liveid", liveId);
        return post("live/livecontinue", params, String.class, subscriber);
    }

    public <T> OpenCmsClient stopSteaming(String realSiteId, String memberId, String liveId, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("realsiteid", realSiteId);
        params.put("memberid", memberId);
        params.put("liveid", liveId);
        return post("live/livestop", params, classEntity, subscriber);
    }

    private <T> OpenCmsClient post(String path, Params params, Class<T> classEntity, Subscriber<T> subscriber) {
        String openUrl = config.openUrl;
        if (TextUtils.isEmpty(openUrl)) {
            // Before login there is no site API to send to.
            return new OpenCmsClient(Observable.<T>error(new IllegalStateException("openUrl is not set"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber));
        }
        params.put("appid", config.appId);
        long time = System.currentTimeMillis();
        params.put("sign", SignUtil.getSignStr(params.getUrlParams(), config.openSecret, "" + time));
        params.put("time", "" + time);

        return new OpenCmsClient(service(openUrl).postUrlData(openUrl + path, params.getUrlParams())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ParseKitchenEntityFunc<>(classEntity))
                .subscribe(subscriber));
    }

    /** Builds the service again only when openUrl or the token has changed. */
    private synchronized ApiService service(String openUrl) {
        final String token = config.token;
        if (apiService == null || !openUrl.equals(serviceUrl) || !TextUtils.equals(token, serviceToken)) {
            OkHttpClient.Builder client = config.okHttpClient.newBuilder();
            if (!TextUtils.isEmpty(token)) {
                client.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder().header("Authorization", "Bearer " + token).build();
                        return chain.proceed(request);
                    }
                });
            }
            apiService = new Retrofit.Builder()
                    .client(client.build())
                    .baseUrl(openUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            serviceUrl = openUrl;
            serviceToken = token;
        }
        return apiService;
    }
}
