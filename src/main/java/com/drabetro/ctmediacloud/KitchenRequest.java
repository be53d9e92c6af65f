/*
 * Wraps many HTTP endpoints of a media backend behind one lazily created singleton that holds the
 * configuration, a Retrofit instance with its ApiService, and the current bearer token. init must
 * run before anything else: it stores the configuration and builds Retrofit from the configured
 * OkHttpClient and base URL. setToken later swaps in a client that adds the Authorization header
 * and rebuilds itself when a response carries a new token. Most request methods fill a Params map
 * and pass it to getUrlData, getUrlListData or postData, which add client and site ids, a
 * timestamp and a signature. The call runs on an io thread, the body is parsed into the caller's
 * class, and the result reaches the subscriber on the Android main thread.
 */
package com.drabetro.ctmediacloud;

import android.text.TextUtils;

import com.drabetro.ctmediacloud.base.ApiService;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.base.TokenEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.ctmediacloud.converter.FastJsonConverterFactory;
import com.drabetro.ctmediacloud.listener.ProgressRequestBody;
import com.drabetro.ctmediacloud.parsefunc.ParseKitchenEntityFunc;
import com.drabetro.ctmediacloud.parsefunc.ParseKitchenListEntityFunc;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.drabetro.ctmediacloud.util.FileUtils;
import com.drabetro.ctmediacloud.util.LogUtil;
import com.drabetro.ctmediacloud.util.SignUtil;
import com.cytero.librarys.utils.StringUtils2;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds process-wide state: the stored config, the current Retrofit and ApiService pair, and the
 * token the current client sends. Each request method reads mApiService when it is called, so a
 * call made after setToken goes through the new client.
 */
public class KitchenRequest {


    /**
     * Set only by init and null until then. setToken, the setters below and every request method
     * read it, so each of them needs init to have run.
     */
    private CTMediaCloudConfig ctMediaCloudConfig;
    /**
     * Volatile because setToken can replace this field and mApiService from the io thread that
     * runs an interceptor while request methods read them on other threads; each read sees the
     * latest reference written.
     */
    private volatile Retrofit mRetrofit;
    private volatile ApiService mApiService;
    /**
     * The token the current client was built with, or null before the first setToken. refreshToken
     * compares against it to tell whether a response came from the current client or from an older
     * one.
     */
    private String mToken;


    private static final String LOG_INIT_CONFIG = "Initialize KitchenRequest with configuration";
    private static final String ERROR_INIT_CONFIG_WITH_NULL = "KitchenRequest configuration can not be initialized with null";

    /**
     * Created by getInstance, not by init, so the object can exist before it has any
     * configuration.
     */
    private static KitchenRequest instance;

    /**
     * The outer null test skips the lock once the instance exists. The inner test, under the class
     * lock, stops two threads that both saw null from creating two instances. The returned object
     * stays unconfigured until init is called.
     */
    public static KitchenRequest getInstance() {
        if (instance == null) {
            synchronized (KitchenRequest.class) {
                if (instance == null) {
                    instance = new KitchenRequest();
                }
            }
        }
        return instance;
    }


    /**
     * Calling init again replaces the config and builds a fresh Retrofit from the config's
     * okHttpClient, so a token client installed earlier by setToken is dropped until setToken runs
     * again.
     */
    public synchronized void init(CTMediaCloudConfig ctMediaCloudConfig) {
        if (ctMediaCloudConfig == null) {
            throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
        }
        // Whether this line is logged depends on the isLogEnable flag of the config being passed
        // in.
        LogUtil.d("init", LOG_INIT_CONFIG, ctMediaCloudConfig.isLogEnable);

        this.ctMediaCloudConfig = ctMediaCloudConfig;
        // Must come after the assignment, because instance() reads okHttpClient and baseUrl from
        // the stored field.
        instance();
    }

    /**
     * Needs init to have run first. It writes the token into the config and starts from mRetrofit,
     * and both are null before init.
     */
    public synchronized void setToken(String token) {
        this.ctMediaCloudConfig.setToken(token);
        mToken = token;
        // The client is built new rather than from the config's okHttpClient, so only the
        // interceptor and the timeouts set below apply to requests after this point.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request.Builder requestBuilder = chain.request().newBuilder();
                // header() replaces any Authorization value already on the request instead of
                // adding a second one. The token is the parameter value this client was built
                // with, captured by the anonymous class.
                requestBuilder.header("Authorization", "Bearer " + token);

                Response response = chain.proceed(requestBuilder.build());
                // A response may carry a refreshed token in its own Authorization header. When
                // that token differs from the one this client was built with, refreshToken
                // rebuilds the client, and a TokenEntity is posted on the default EventBus so
                // listeners can keep the new value; both happen only while this client's token is
                // still the current one, so answers that arrive together rebuild and post once. The equals check stops a server
                // that echoes the current token from triggering a rebuild on every response. The
                // rebuild runs on the thread that executed this request, which is an io thread for
                // calls made through this class.
                String newToken = response.header("Authorization");
                // response.header gives null when the header is absent, and StringUtils2.isEmpty
                // covers that case as well as an empty value.
                if (!StringUtils2.isEmpty(newToken) && !newToken.equals(token)) {
                    if (refreshToken(token, newToken)) {
                        EventBus.getDefault().post(new TokenEntity(newToken));
                    }
                }
                // The response is returned unchanged whether or not a refresh happened, so the
                // caller of this request still gets its own result.
                return response;
            }
        });
        // Two minutes each for connecting and reading. This applies to every call made after
        // setToken, uploads included.
        builder.connectTimeout(2, TimeUnit.MINUTES);//链接超时时间
        builder.readTimeout(2, TimeUnit.MINUTES);//读取超时时间


        final OkHttpClient okHttpClient = builder.build();

        // newBuilder starts from the Retrofit built in instance(), keeping its base URL and its
        // converter and call adapter factories, so only the client changes.
        Retrofit.Builder builder1 = mRetrofit.newBuilder();

        builder1.client(okHttpClient);
        mRetrofit = builder1.build();
        // Requests started after this assignment use the new client. Subscriptions already running
        // keep the ApiService they were created from.
        mApiService = mRetrofit.create(ApiService.class);
    }

    /**
     * Synchronized on the same object as setToken, so the comparison and the rebuild happen as one
     * step; the nested setToken call re-enters the lock this thread already holds. Example: two
     * responses from a client built with token A both carry B. The first finds mToken equal to A,
     * rebuilds and sets mToken to B. The second finds A no longer current and returns false.
     */
    private synchronized boolean refreshToken(String usedToken, String newToken) {
        if (!TextUtils.equals(usedToken, mToken)) {
            return false;
        }
        setToken(newToken);
        return true;
    }

    /**
     * Like the other setters, this changes only the stored config and fails before init, since
     * ctMediaCloudConfig is null then.
     */
    public void setLogEnable(boolean enable) {
        ctMediaCloudConfig.setLogEnable(enable);
    }

    public void setCdn(String cdn) {
        ctMediaCloudConfig.setCdn(cdn);
    }

    /**
     * createParams, getPostRequestParams and the chunk uploads read siteId on every call, so a new
     * value applies from the next request on.
     */
    public void setSiteId(String siteId) {
        ctMediaCloudConfig.setSiteId(siteId);
    }

    /**
     * Written straight into the field. It is read only in the isOpenCmsUrl checks of the request
     * helpers.
     */
    public void setOpenUrl(String openUrl) {
        this.ctMediaCloudConfig.openUrl = openUrl;
    }

    /**
     * Returns the stored object itself, so changes made through it affect later requests.
     */
    public CTMediaCloudConfig getCTMediaCloudConfig() {
        return ctMediaCloudConfig;
    }


    /**
     * Builds Retrofit from scratch. FastJson handles conversion, and the RxJava adapter makes
     * ApiService methods return Observables. The config's baseUrl is the root that relative paths
     * such as "system/upload" resolve against.
     */
    private void instance() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(ctMediaCloudConfig.okHttpClient);
        builder.addConverterFactory(FastJsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        builder.baseUrl(ctMediaCloudConfig.baseUrl);
        mRetrofit = builder.build();
        mApiService = mRetrofit.create(ApiService.class);
    }

    /**
     * Applied to every request. The HTTP call is subscribed and unsubscribed on the io scheduler.
     * Every operator after it, including the parsing composed next and the subscriber's callbacks,
     * runs on the Android main thread.
     */
    private Observable.Transformer schedulersTransformer() {
        return new Observable.Transformer() {
            @Override
            public Object call(Object observable) {
                return ((Observable) observable).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Re-emits the same Throwable, so network failures and parse failures both reach the
     * subscriber's onError unchanged.
     */
    private class HandleError<T> implements Func1<Throwable, Observable<T>> {

        @Override
        public Observable<T> call(Throwable throwable) {
            return Observable.error(throwable);
        }
    }

    //解析TEntity
    private <T> Observable.Transformer<ResponseBody, T> parseTEntityFunc(final Class<T> classEntity) {
        // Maps each ResponseBody to one object through ParseKitchenEntityFunc. It is composed
        // after schedulersTransformer, so this parsing map runs on the main thread. An exception
        // thrown while parsing travels through HandleError to onError.
        return new Observable.Transformer() {
            @Override
            public Object call(Object obs) {
                return ((Observable<ResponseBody>) obs)
                        .map(new ParseKitchenEntityFunc(classEntity))
                        .onErrorResumeNext(new HandleError<T>());
            }
        };
    }

    //解析List<TEntity>
    private <T> Observable.Transformer<ResponseBody, T> parseKitchenListEntityFunc(final Class<T> classEntity) {
        // Same shape, using ParseKitchenListEntityFunc, for callers whose subscriber takes
        // List<T>. The raw Transformer type lets that subscriber be attached even though the
        // declared element type is T.
        return new Observable.Transformer() {
            @Override
            public Object call(Object obs) {
                return ((Observable<ResponseBody>) obs)
                        .map(new ParseKitchenListEntityFunc(classEntity))
                        .onErrorResumeNext(new HandleError<T>());
            }
        };
    }

    // get请求封装
    private <T> OpenCmsClient getUrlData(String url, Params params, boolean isOpenCmsUrl, final Class<T> classEntity, Subscriber<T> subscriber) {
        // getUrlData is private, and every caller in this class passes false for isOpenCmsUrl, so
        // the address is baseUrl followed by the relative path, e.g. baseUrl + "task/detail".
        String requestUrl = (isOpenCmsUrl && !StringUtils2.isEmpty(ctMediaCloudConfig.openUrl)) ? (ctMediaCloudConfig.baseUrl + url) : (ctMediaCloudConfig.baseUrl + url);

        // createParams adds clientid, siteid, sign and time to the caller's own Params object and
        // returns that same object. The map passed to the ApiService therefore holds the caller's
        // keys and the signing fields together.
        Params newParams = createParams(params);
        // Subscribing here starts the request at once. The OpenCmsClient returned below holds this
        // Subscription for the caller.
        Subscription subscription = mApiService.getUrlData(requestUrl, newParams.getUrlParams())
                .compose(schedulersTransformer())
                .compose(parseTEntityFunc(classEntity))
                .subscribe(subscriber);

        return new OpenCmsClient(subscription);
    }

    // get请求封装
    private <T> OpenCmsClient getUrlListData(String url, Params params, boolean isOpenCmsUrl, final Class<T> classEntity, Subscriber<List<T>> subscriber) {
        // openUrl is used only when isOpenCmsUrl is true and openUrl is non-empty. With the false
        // that every caller passes, the address is baseUrl plus url.
        String requestUrl = (isOpenCmsUrl && !StringUtils2.isEmpty(ctMediaCloudConfig.openUrl)) ? (ctMediaCloudConfig.openUrl + url) : (ctMediaCloudConfig.baseUrl + url);

        Params newParams = createParams(params);
        // Identical to getUrlData except for the parsing step: here the body is read as a list of
        // classEntity.
        Subscription subscription = mApiService.getUrlData(requestUrl, newParams.getUrlParams())
                .compose(schedulersTransformer())
                .compose(parseKitchenListEntityFunc(classEntity))
                .subscribe(subscriber);

        return new OpenCmsClient(subscription);
    }

    //post请求封装
    private <T> OpenCmsClient postData(String url, Params params, boolean isOpenCmsUrl, final Class<T> classEntity, Subscriber<T> subscriber) {
        // getPostRequestParams returns a separate map holding only siteid, clientid, sign and
        // time. Those four go into the URL's query string, while postUrlData receives the caller's
        // params rather than newParams.
        Params newParams = getPostRequestParams(params);
        // Example: url "task/delete" becomes baseUrl + "task/delete", followed by the four signing
        // fields that getUrlWithQueryString appends.
        String requestUrl = (isOpenCmsUrl && !StringUtils2.isEmpty(ctMediaCloudConfig.openUrl)) ? StringUtils2.getUrlWithQueryString(ctMediaCloudConfig.openUrl + url, newParams.getUrlParams()) : StringUtils2.getUrlWithQueryString(ctMediaCloudConfig.baseUrl + url, newParams.getUrlParams());
        Subscription subscription = mApiService.postUrlData(requestUrl, params.getUrlParams())
                .compose(schedulersTransformer())
                .compose(parseTEntityFunc(classEntity))
                .subscribe(subscriber);

        return new OpenCmsClient(subscription);
    }

    //post请求封装
    public <T> OpenCmsClient postJsonData(String url, Object obj, final Class<T> classEntity, Subscriber<T> subscriber) {
        // If FastJsonTools throws, the stack trace is printed and fastJsonString stays null when
        // the body is created below.
        String fastJsonString = null;
        try {
            fastJsonString = FastJsonTools.createJsonString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // createParams(null) starts from an empty map. The signature therefore covers only
        // clientid and siteid together with the time, not the JSON body.
        Params newParams = createParams(null);
        String requestUrl = StringUtils2.getUrlWithQueryString(ctMediaCloudConfig.baseUrl + url, newParams.getUrlParams());

        // The object travels only in the application/json body, and the signing fields travel only
        // in the query string.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), fastJsonString);
        Subscription subscription = mApiService.postJson(requestUrl, body)
                .compose(schedulersTransformer())
                .compose(parseTEntityFunc(classEntity))
                .subscribe(subscriber);

        return new OpenCmsClient(subscription);
    }


    //post请求封装
    public <T> OpenCmsClient postJsonData(String url, String json, final Class<T> classEntity, Subscriber<T> subscriber) {


        // Same as the Object overload, except that the caller supplies finished JSON text, so
        // there is no serialization step here.
        Params newParams = createParams(null);
        String requestUrl = StringUtils2.getUrlWithQueryString(ctMediaCloudConfig.baseUrl + url, newParams.getUrlParams());

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Subscription subscription = mApiService.postJson(requestUrl, body)
                .compose(schedulersTransformer())
                .compose(parseTEntityFunc(classEntity))
                .subscribe(subscriber);

        return new OpenCmsClient(subscription);
    }


    /**
     * Changes and returns the given Params, or a new one when params is null. Sign is computed
     * after clientid and siteid are added but before time is stored; time goes to SignUtil
     * separately. Example: {id=5} becomes {id, clientid, siteid, sign, time}, with the signature
     * taken over id, clientid and siteid.
     */
    private Params createParams(Params params) {
        Params newParams = params;
        if (newParams == null) {
            newParams = new Params();
        }


        newParams.put("clientid", ctMediaCloudConfig.clientId);
        // One clock reading feeds both the signature and the time field, so the two always agree.
        long time = System.currentTimeMillis();
        newParams.put("siteid", ctMediaCloudConfig.siteId);
        newParams.put("sign", SignUtil.getSignStr(newParams.getUrlParams(), ctMediaCloudConfig.secretSign, "" + time));
        newParams.put("time", "" + time);

        return newParams;
    }

    /**
     * Signs over the caller's params merged with siteid and clientid, but returns only the four
     * signing fields. params must not be null because its map is read directly; every caller in
     * this class passes a map built just before the call.
     */
    private Params getPostRequestParams(Params params) {
        Params newParams = new Params();

        newParams.put("siteid", ctMediaCloudConfig.siteId);
        newParams.put("clientid", ctMediaCloudConfig.clientId);
        long time = System.currentTimeMillis();

        // tempParams exists only to build the signature, so the caller's keys never enter the
        // returned query fields.
        Params tempParams = new Params(newParams.getUrlParams());
        tempParams.putAll(params.getUrlParams());

        // As in createParams, time is passed to SignUtil as a separate argument and is added to
        // the map only afterwards.
        newParams.put("sign", SignUtil.getSignStr(tempParams.getUrlParams(), ctMediaCloudConfig.secretSign, "" + time));
        newParams.put("time", "" + time);

        return newParams;
    }


    //获取 文件上传Token
    public <T> OpenCmsClient requestQCloudToken(String fileName, String fileType, String fileSource, Class<T> classEntity, Subscriber<T> subscriber) {
        // fileSource is sent under the key type. Like every postData call, the three values go in
        // the body and the signing fields in the query string.
        Params params = new Params();
        params.put("file_name", fileName);
        params.put("file_type", fileType);
        params.put("type", fileSource);

        return postData("media/getuploadtoken", params, false, classEntity, subscriber);
    }

    //获取 完成文件上传接口
    public <T> OpenCmsClient requestCreateFile(int taskId, String fileMime, String fileName, String fileType, String type, long size, int parentId, String channel, String key, String originName, Class<T> classEntity, Subscriber<T> subscriber) {
        // Sends the caller's ten values in the body, plus created_from, which is fixed to
        // "mobile". The int and long arguments are stored as numbers, not as text.
        Params params = new Params();
        params.put("task_id", taskId);
        params.put("file_name", fileName);
        params.put("file_type", fileType);
        params.put("type", type);
        params.put("file_size", size);
        params.put("channel", channel);
        params.put("parent_id", parentId);
        params.put("created_from", "mobile");
        params.put("key", key);
        params.put("originName", originName);
        params.put("file_mime", fileMime);

        return postData("media/create", params, false, classEntity, subscriber);
    }

    //创建文件夹
    public <T> OpenCmsClient createFolder(int parentId, String title, final Class<T> classEntity, Subscriber<T> subscriber) {
        // The new folder's name goes under folder_name, and parentId under parent_id.
        Params params = new Params();
        params.put("parent_id", parentId);
        params.put("folder_name", title);

        return postData("media/add_folder", params, false, classEntity, subscriber);
    }


    public <T> OpenCmsClient requestMaterialVca(int id, final Class<T> classEntity, Subscriber<T> subscriber) {
        // requestMaterialVca, requestMaterialOcr and requestMaterialPretrial differ only in their
        // path. Each sends the int id as a GET parameter next to the signing fields.
        Params params = new Params();
        params.put("id", id);

        return getUrlData("media/vca", params, false, classEntity, subscriber);
    }

    public <T> OpenCmsClient requestMaterialOcr(int id, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", id);

        return getUrlData("media/ocr", params, false, classEntity, subscriber);
    }

    public <T> OpenCmsClient requestMaterialPretrial(int id, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", id);

        return getUrlData("media/pretrial", params, false, classEntity, subscriber);
    }

    //素材删除
    public <T> OpenCmsClient materialDeleteRequest(int id, final Class<T> classEntity, Subscriber<T> subscriber) {
        // Goes through postData, so the id travels in the body and the signing fields in the query
        // string.
        Params params = new Params();
        params.put("id", id);

        return postData("media/delete", params, false, classEntity, subscriber);
    }

    //素材重命名
    public <T> OpenCmsClient materialRenameRequest(String id, String newName, final Class<T> classEntity, Subscriber<T> subscriber) {
        // This id is a String, unlike the int ids of the other material calls.
        Params params = new Params();
        params.put("id", id);
        params.put("new_name", newName);

        return postData("media/rename", params, false, classEntity, subscriber);
    }

    //素材详情
    public <T> OpenCmsClient materialDetailRequest(int id, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", id);

        return getUrlData("media/detail", params, false, classEntity, subscriber);
    }

    //热词
    public <T> OpenCmsClient requestMaterialHotWords(final Class<T> classEntity, Subscriber<List<T>> subscriber) {
        // The request has no parameters of its own, so it carries only the signing fields. The
        // reply is parsed as a list.
        Params params = new Params();
        return getUrlListData("media/hotwords", params, false, classEntity, subscriber);
    }

    //文件处理请求
    public <T> OpenCmsClient materialAiOpRequest(int id, String ops, String fileName, final Class<T> classEntity, Subscriber<T> subscriber) {
        // fileName is sent as qiniu_file_name, and ops is sent exactly as given.
        Params params = new Params();
        params.put("id", id);
        params.put("ops", ops);
        params.put("qiniu_file_name", fileName);

        return postData("media/ai_op", params, false, classEntity, subscriber);
    }

    //文件夹列表拉取
    public <T> OpenCmsClient materialFolderListRequest(String url, int parentId, final Class<T> classEntity, Subscriber<List<T>> subscriber) {
        // url is sent as the type value, not used as a path; the path is fixed to media/folder.
        Params params = new Params();
        params.put("parent_id", parentId);
        params.put("type", url);

        return getUrlListData("media/folder", params, false, classEntity, subscriber);
    }

    //素材列表拉取
    public <T> OpenCmsClient materialListRequest(String url, int parentId, int topicId, int page, int pageCount, String keyword, int fileType, Class<T> classEntity, Subscriber<T> subscriber) {
        // Here url is the path itself, so the caller chooses the endpoint. The other values are
        // fixed query keys.
        Params params = new Params();
        params.put("topic_id", topicId);
        params.put("parent_id", parentId);
        params.put("page", page);
        params.put("per_page", pageCount);
        params.put("keyword", keyword);
        // A negative fileType leaves the filter out. For example, -1 sends no file_type[], while 2
        // sends file_type[]=2. The brackets are part of the key.
        if (fileType >= 0) {
            params.put("file_type[]", fileType);
        }

        return getUrlData(url, params, false, classEntity, subscriber);
    }

    //素材上传Token
    public <T> OpenCmsClient materialUploadTokenRequest(String type, int parentId, String filetype, String fileSource,
                                                        String url, long updateTime, String size, Class<T> classEntity, Subscriber<T> subscriber) {
        // Values go under keys that differ from the parameter names: filetype as type, fileSource
        // as file_type, url as file_name, updateTime as file_size and size as pre_op.
        Params params = new Params();
        params.put("parent_id", parentId);
        params.put("type", filetype);
        params.put("file_type", fileSource);
        params.put("file_name", url);
        params.put("file_size", updateTime);
        params.put("pre_op", size);
        // An empty or null type falls back to "material" for channel.
        params.put("channel", TextUtils.isEmpty(type) ? "material" : type);

        return postData("media/uploadtoken", params, false, classEntity, subscriber);
    }

    //项目
    public <T> OpenCmsClient requestTopicList(String page, String url, int size, int orderBy, int layout, Class<T> classEntity, Subscriber<T> subscriber) {
        // The keys differ from the parameter names: page goes to type, size to state, orderBy to
        // page and layout to per_page.
        Params params = new Params();
        params.put("type", page);
        // state is left out for the "recycle" type. For example, page="recycle" with size=1 sends
        // no state, while page="all" sends state=1.
        if (!"recycle".equals(page)) {
            params.put("state", "" + size);
        }
        params.put("page", "" + orderBy);
        params.put("per_page", "" + layout);
        // url is sent as keyword, and only when it is non-empty.
        if (!StringUtils2.isEmpty(url)) {
            params.put("keyword", url);
        }

        return getUrlData("topic/list", params, false, classEntity, subscriber);
    }

    //项目详情
    public <T> OpenCmsClient requestTopicDetail(int id, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // The id is turned into text before it is stored, while methods such as requestMaterialVca
        // store the int itself.
        params.put("id", "" + id);

        return getUrlData("topic/detail", params, false, classEntity, subscriber);
    }

    //编辑项目取消
    public <T> OpenCmsClient requestCleanTopic(int id, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + id);

        return postData("topic/clean", params, false, classEntity, subscriber);
    }

    //项目审核
    public <T> OpenCmsClient requestAuditTopic(int id, int year, String url, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // year is sent as the action value. mess is added only when url is non-empty.
        params.put("id", "" + id);
        params.put("action", "" + year);
        if (!StringUtils2.isEmpty(url)) {
            params.put("mess", url);
        }

        return postData("topic/do_audit", params, false, classEntity, subscriber);
    }

    //删除项目
    public <T> OpenCmsClient requestDeleteTopic(int id, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + id);

        return postData("topic/delete", params, false, classEntity, subscriber);
    }

    //撤回提交项目
    public <T> OpenCmsClient requestRevokeTopic(int id, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // The key id[] carries the single id in array form.
        params.put("id[]", "" + id);

        return postData("topic/revoke", params, false, classEntity, subscriber);
    }

    //恢复项目
    public <T> OpenCmsClient requestRestoreTopic(int id, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + id);

        return postData("topic/restore", params, false, classEntity, subscriber);
    }

    //举报项目
    public <T> OpenCmsClient requestReportTopic(int id, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + id);

        return postData("topic/report", params, false, classEntity, subscriber);
    }

    //举报的被拒绝原因
    public <T> OpenCmsClient requestReportRejectSettings(final Class<T> classEntity, Subscriber<List<T>> subscriber) {
        Params params = new Params();
        // Parsed as a list, like requestSelectRejectSettings, which reads a different setting
        // path.
        return getUrlListData("setting/topic_reject", params, false, classEntity, subscriber);
    }


    //获取配置文件
    public <T> OpenCmsClient requestMiniProgramConfig(Class<T> classEntity, Subscriber<T> subscriber) {
        // Sends only the signing fields.
        Params params = new Params();
        return getUrlData("system/mini_info", params, false, classEntity, subscriber);
    }

    //修改个人信息
    public <T> OpenCmsClient editUserInfo(String icon, String name, String nickName, String sex, String age, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // Each value is added only when non-empty, so unset fields are absent rather than blank.
        // In order: icon goes to nickname, name to avatar, nickName to phone, sex to realname and
        // age to remark.
        if (!StringUtils2.isEmpty(icon)) {
            params.put("nickname", icon);
        }
        if (!StringUtils2.isEmpty(name)) {
            params.put("avatar", name);
        }
        if (!StringUtils2.isEmpty(nickName)) {
            params.put("phone", nickName);
        }
        if (!StringUtils2.isEmpty(sex)) {
            params.put("realname", sex);
        }
        if (!StringUtils2.isEmpty(age)) {
            params.put("remark", age);
        }

        return postData("personal/edit", params, false, classEntity, subscriber);
    }

    //内部登陆
    public <T> OpenCmsClient cloudLogin(String account, String password, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // The credentials go in the POST body, but as caller params they are also part of the
        // signature input built in getPostRequestParams.
        params.put("username", account);
        params.put("password", password);

        return postData("system/login", params, false, classEntity, subscriber);
    }

    // 验证码登录
    public <T> OpenCmsClient cloudSMSLogin(String phone, String account, String uid, String code, Class<T> classEntity, Subscriber<T> subscriber) {
        // phone goes to mobile, account to email and uid to token, and code is sent as given.
        Params params = new Params();
        params.put("mobile", phone);
        params.put("email", account);
        params.put("token", uid);
        params.put("code", code);

        return postData("system/sms_login", params, false, classEntity, subscriber);
    }

    // 获取短信验证码
    public <T> OpenCmsClient cloudLoginCode(String phone, Class<T> classEntity, Subscriber<T> subscriber) {
        // The phone number is the only body field.
        Params params = new Params();
        params.put("mobile", phone);

        return postData("system/sms", params, false, classEntity, subscriber);
    }

    //退出登陆
    public <T> OpenCmsClient cloudLoginOut(Class<T> classEntity, Subscriber<T> subscriber) {
        // The body is empty, so only the signing fields identify the request. The caller's token
        // travels in the Authorization header once setToken has run.
        Params params = new Params();

        return postData("system/logout", params, false, classEntity, subscriber);
    }

    //修改密码
    public <T> OpenCmsClient modifyPassword(String oldPass, String repPass, Class<T> classEntity, Subscriber<T> subscriber) {
        // Same path and keys as editPassword further down.
        Params params = new Params();
        params.put("orgpassword", oldPass);
        params.put("newpassword", repPass);

        return postData("personal/changepw", params, false, classEntity, subscriber);
    }

    //重置密码
    public <T> OpenCmsClient resetPassword(String token, String password, Class<T> classEntity, Subscriber<T> subscriber) {
        // Here token is a body field, separate from the Authorization header.
        Params params = new Params();
        params.put("token", token);
        params.put("password", password);

        return postData("system/reset_password", params, false, classEntity, subscriber);
    }

    //找回密码
    public <T> OpenCmsClient retrievePassword(String mobile, String code, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("mobile", mobile);
        params.put("code", code);

        return postData("system/retrieve_password", params, false, classEntity, subscriber);
    }

    //获取用户信息
    public <T> OpenCmsClient requestAccountInfo(Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();

        return getUrlData("custom/info", params, false, classEntity, subscriber);
    }

    //任务列表
    public <T> OpenCmsClient requestTaskListRequest(String keyword, String orderby, int modelid, int freeFlag, int status, Class<T> classEntity, Subscriber<T> subscriber) {
        // Delegates with taskType 0, which the full overload reads as no task_type filter.
        return requestTaskListRequest(keyword, 0, orderby, modelid, freeFlag, status, classEntity, subscriber);
    }

    //获取全局，我的，推荐新闻列表
    public <T> OpenCmsClient requestContentListData(int categoryId, int modelid, int isTopNews, Class<T> classEntity, Subscriber<T> subscriber) {
        // categoryId is sent as status, modelid as page and isTopNews as per_page.
        Params params = new Params();
        params.put("status", categoryId);
        params.put("page", modelid);
        params.put("per_page", isTopNews);

        return getUrlData("cloud/content_list", params, false, classEntity, subscriber);
    }

    //获取审核新闻列表
    public <T> OpenCmsClient requestReviewListData(String orderBy, String modelId, String category, int page, int perPage, Class<T> classEntity, Subscriber<T> subscriber) {
        // app is always sent as "1", next to the caller's paging and filter values.
        Params params = new Params();
        params.put("page", page);
        params.put("per_page", perPage);
        params.put("category", category);
        params.put("modelid", modelId);
        params.put("orderby", orderBy);
        params.put("app", "1");

        return getUrlData("cloud/audit_list", params, false, classEntity, subscriber);
    }

    //审核新闻详情
    public <T> OpenCmsClient reviewNewsDetail(String appId, String imei, Class<T> classEntity, Subscriber<T> subscriber) {
        // imei goes to modelid and appId to contentid.
        Params params = new Params();
        params.put("modelid", imei);
        params.put("contentid", appId);

        return getUrlData("cloud/content_detail", params, false, classEntity, subscriber);
    }

    //提交审核新闻
    public <T> OpenCmsClient sendReport(String category, String realSiteId, String contentId, String title, String content, String memberId, String location, String lon, String lat, String attId, String issave, String modelId, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();

        String urlBase = "cloud/content_create";

        // A contentId that is empty or "0" creates new content. Any other value switches the path
        // to cloud/content_update and sends contentid. For example, "0" creates, while "42"
        // updates item 42.
        if (!StringUtils2.isEmpty(contentId) && !"0".equals(contentId)) {
            params.put("contentid", contentId);
            urlBase = "cloud/content_update";
        }

        // Prefixing "" turns a null argument into the text "null" instead of leaving the key out,
        // so title=null is sent as "null".
        params.put("title", "" + title);
        params.put("content", "" + content);
        params.put("memberid", "" + memberId);
        params.put("category", "" + category);
        params.put("main_category", "" + category);
        params.put("location", "" + location);
        params.put("lon", "" + lon);
        params.put("lat", "" + lat);
        params.put("attid", "" + attId);
        // issave, modelid and realsiteid are stored as given, without the string prefix.
        params.put("issave", issave);
        params.put("modelid", modelId);
        params.put("realsiteid", realSiteId);

        return postData(urlBase, params, false, classEntity, subscriber);
    }

    //提交图集
    public <T> OpenCmsClient sendGallery(String category, String realSiteId, String contentId, String title, String content, String memberId, String location, String lon, String lat, String issave, String modelId, Class<T> classEntity, Subscriber<T> subscriber) {
        // Same create-or-update switch as sendReport, but on the gallery paths and without attid.
        Params params = new Params();
        String urlBase = "cloud/gallery_create";

        if (!StringUtils2.isEmpty(contentId) && !"0".equals(contentId)) {
            params.put("contentid", contentId);
            urlBase = "cloud/gallery_update";
        }

        params.put("title", "" + title);
        params.put("content", "" + content);
        params.put("memberid", "" + memberId);
        params.put("category", "" + category);
        params.put("main_category", "" + category);
        params.put("location", "" + location);
        params.put("lon", "" + lon);
        params.put("lat", "" + lat);
        params.put("issave", issave);
        params.put("modelid", modelId);
        params.put("realsiteid", realSiteId);

        return postData(urlBase, params, false, classEntity, subscriber);
    }

    //任务处理
    //获取所有一级目录
    public <T> OpenCmsClient requestStructureData(Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();

        // Sends only the signing fields.
        return getUrlData("adresslist/index", params, false, classEntity, subscriber);
    }

    //获取部门列表
    public <T> OpenCmsClient requestDepartmentList(Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();

        return getUrlData("adresslist/department", params, false, classEntity, subscriber);
    }

    //获取网站列表
    public <T> OpenCmsClient requestKitchenSiteList(String userName, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("username", userName);

        return getUrlData("user/get_site", params, false, classEntity, subscriber);
    }

    //获取文件上传唯一值
    public <T> OpenCmsClient requestFileUploadUnique(String fileId, String fileName, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // fileId is sent as filename, and fileName as type.
        params.put("filename", fileId);
        params.put("type", fileName);

        return getUrlData("system/upload/unique", params, false, classEntity, subscriber);
    }

    //创建任务
    public <T> OpenCmsClient createTaskRequest(Object obj, Class<T> classEntity, Subscriber<T> subscriber) {
        // Serialized to JSON by postJsonData. The signature covers only clientid and siteid, not
        // the task fields.
        return postJsonData("task/create", obj, classEntity, subscriber);
    }

    //创建或更新任务
    public <T> OpenCmsClient createTaskRequest(int id, String title, int topicId, int taskType, String endTime, String leader, String participators, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        String urlBase = "task/create";
        // An id greater than 0 updates that task through task/update; 0 or a negative id creates a
        // new one.
        if (id > 0) {
            params.put("id", "" + id);
            urlBase = "task/update";
        }
        params.put("title", title);
        params.put("topic_id", "" + topicId);
        params.put("task_type", "" + taskType);
        // end_time, leader and participators are sent only when non-empty. title is sent even when
        // null.
        if (!StringUtils2.isEmpty(endTime)) {
            params.put("end_time", endTime);
        }
        if (!StringUtils2.isEmpty(leader)) {
            params.put("leader", leader);
        }
        if (!StringUtils2.isEmpty(participators)) {
            params.put("participators", participators);
        }

        return postData(urlBase, params, false, classEntity, subscriber);
    }

    //更新任务
    public <T> OpenCmsClient updateTaskRequest(Object obj, Class<T> classEntity, Subscriber<T> subscriber) {
        return postJsonData("task/update", obj, classEntity, subscriber);
    }

    //任务详情
    public <T> OpenCmsClient taskDetailRequest(int id, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + id);

        return getUrlData("task/detail", params, false, classEntity, subscriber);
    }

    //任务成果列表
    public <T> OpenCmsClient taskHarvestRequest(int page, int perPage, int fileType, int taskType, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // The keys differ from the parameter names: perPage goes to task_type, page to task_id[],
        // fileType to page and taskType to per_page. The fileType key is fixed to "-1".
        params.put("task_type", perPage);
        params.put("task_id[]", "" + page);
        params.put("fileType", "-1");
        params.put("page", "" + fileType);
        params.put("per_page", "" + taskType);

        return getUrlData("task/task_harvest", params, false, classEntity, subscriber);
    }

    //任务附件
    public <T> OpenCmsClient taskAttachmentsRequest(int page, int perPage, int fileType, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // file_type is fixed to "-1". The three int arguments fill task_id, page and per_page, in
        // that order.
        params.put("file_type", "-1");
        params.put("task_id", "" + page);
        params.put("page", "" + perPage);
        params.put("per_page", "" + fileType);

        return getUrlData("task/task_attachments", params, false, classEntity, subscriber);
    }

    //更多附件或创作
    public <T> OpenCmsClient requestTaskListRequest(String keyword, int taskType, String orderby, int modelid, int freeFlag, int status, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // Every filter is optional: keyword when non-empty; orderby, when non-empty, goes as
        // topic_id together with type "all"; task_type unless taskType is 0; state unless status
        // is -1.
        if (!StringUtils2.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!StringUtils2.isEmpty(orderby)) {
            params.put("topic_id", orderby);
            params.put("type", "all");
        }
        if (taskType != 0) {
            params.put("task_type", taskType);
        }
        if (status != -1) {
            params.put("state", status);
        }
        // modelid and freeFlag always fill page and per_page, as text.
        params.put("page", "" + modelid);
        params.put("per_page", "" + freeFlag);

        return getUrlData("task/list", params, false, classEntity, subscriber);
    }

    //任务—分享前更新
    public <T> OpenCmsClient updateTaskAttachmentRequest(int page, String flag, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // flag is passed through as attachment_ids, in whatever form the caller built it.
        params.put("task_id", "" + page);
        params.put("attachment_ids", flag);

        return postData("task/update_task_relation", params, false, classEntity, subscriber);
    }

    //任务删除
    public <T> OpenCmsClient deleteTaskRequest(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return postData("task/delete", params, false, classEntity, subscriber);
    }

    //任务发布评论
    public <T> OpenCmsClient createTaskCommentRequest(Object obj, Class<T> classEntity, Subscriber<T> subscriber) {
        // JSON body via postJsonData, as with createTaskRequest.
        return postJsonData("task/comment_create", obj, classEntity, subscriber);
    }

    //3.任务参与人员处理
    //更新任务参与人员--主持人
    public <T> OpenCmsClient updateTaskParticipatorRequest(int id, String type, Class<T> classEntity, Subscriber<T> subscriber) {
        // type is sent as member_id under task_id.
        Params params = new Params();
        params.put("task_id", "" + id);
        params.put("member_id", type);

        return postData("task/update_participator", params, false, classEntity, subscriber);
    }

    //剔除任务参与人员
    public <T> OpenCmsClient removeTaskParticipatorRequest(int page, String orderby, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // This call uses the key id for the task, while updateTaskParticipatorRequest uses
        // task_id.
        params.put("id", "" + page);
        params.put("member_id", orderby);

        return postData("task/remove_participator", params, false, classEntity, subscriber);
    }

    //终止任务
    public <T> OpenCmsClient finishTaskRequest(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        // Each task state change from here through restoreTaskRequest sends a single id, as text,
        // to its own task/ path through postData.
        Params params = new Params();
        params.put("id", "" + page);

        return postData("task/finish", params, false, classEntity, subscriber);
    }

    //开启任务
    public <T> OpenCmsClient startTaskRequest(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return postData("task/start", params, false, classEntity, subscriber);
    }

    //归档任务
    public <T> OpenCmsClient setStoreTaskRequest(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return postData("task/set_store", params, false, classEntity, subscriber);
    }

    //撤储任务
    public <T> OpenCmsClient cancelStoreTaskRequest(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return postData("task/del_store", params, false, classEntity, subscriber);
    }

    //重启任务
    public <T> OpenCmsClient restartTaskRequest(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return postData("task/restart", params, false, classEntity, subscriber);
    }

    //任务取消
    public <T> OpenCmsClient cleanTaskRequest(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return postData("task/clean", params, false, classEntity, subscriber);
    }

    //任务回收站 恢复选题
    public <T> OpenCmsClient restoreTaskRequest(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return postData("task/restore", params, false, classEntity, subscriber);
    }

    //获取任务日志列表
    public <T> OpenCmsClient taskLogRequest(int page, int perPage, int fileType, Class<T> classEntity, Subscriber<T> subscriber) {
        // page is the task id, perPage the page and fileType the page size.
        Params params = new Params();
        params.put("id", "" + page);
        params.put("page", "" + perPage);
        params.put("per_page", "" + fileType);

        return getUrlData("task/log", params, false, classEntity, subscriber);
    }

    //项目内选题
    public <T> OpenCmsClient requestCreateTopic(int modelId, int freeFlag, int status, String page, int orderby, int layout, String url, String name, String type, String templetId, String resId, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // state is sent unless freeFlag is -1.
        if (freeFlag != -1) {
            params.put("state", "" + freeFlag);
        }
        String urlBase = "topic/create";
        // A modelId greater than 0 switches to topic/update with that id. Then status becomes
        // priority_level, page title, orderby topic_type, layout department_id, url contact_name,
        // name contact, type address and templetId content.
        if (modelId > 0) {
            params.put("id", "" + modelId);
            urlBase = "topic/update";
        }
        params.put("priority_level", status);
        params.put("title", page);
        params.put("topic_type", "" + orderby);
        params.put("department_id", "" + layout);
        params.put("contact_name", url);
        params.put("contact", name);
        params.put("address", type);
        params.put("content", templetId);
        if (!StringUtils2.isEmpty(resId)) {
            params.put("attachments", resId);
        }

        return postData(urlBase, params, false, classEntity, subscriber);
    }

    //选题中心首页
    public <T> OpenCmsClient requestSelectTopicList(String type, String keyword, int state, int page, int perPage, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("type", type);
        // As in requestTopicList, the "recycle" type drops state, while every other type sends it.
        if (!"recycle".equals(type)) {
            params.put("state", "" + state);
        }
        params.put("page", "" + page);
        params.put("per_page", "" + perPage);
        if (!StringUtils2.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }

        return getUrlData("selected/list", params, false, classEntity, subscriber);
    }

    //选题日志
    public <T> OpenCmsClient requestSelectTopicLog(int page, String perPage, boolean fileType, Class<T> classEntity, Subscriber<List<T>> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);
        params.put("type", perPage);

        // fileType true reads selected/log and false reads topic/log. Either way the reply is
        // parsed as a list.
        return getUrlListData(fileType ? "selected/log" : "topic/log", params, false, classEntity, subscriber);
    }

    //选题任务成果
    public <T> OpenCmsClient requestSelectTopicTaskAchievements(String taskId, int fileType, int page, int perPage, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // task_id is added only when non-empty, so an empty taskId asks without a task filter.
        if (!StringUtils2.isEmpty(taskId)) {
            params.put("task_id", taskId);
        }
        params.put("page", page);
        params.put("per_page", perPage);
        params.put("file_type", "" + fileType);

        return getUrlData("task/task_achievements", params, false, classEntity, subscriber);
    }

    //选题的项目信息
    public <T> OpenCmsClient requestSelectTopicTaskCount(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return getUrlData("selected/task_count", params, false, classEntity, subscriber);
    }

    //选题举报删除
    public <T> OpenCmsClient requestDeleteSelectTopic(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return postData("selected/delete", params, false, classEntity, subscriber);
    }

    //恢复选题
    public <T> OpenCmsClient requestRestoreSelectTopic(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return postData("selected/restore", params, false, classEntity, subscriber);
    }

    //选题举报详情
    public <T> OpenCmsClient requestSelectTopicDetail(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return getUrlData("selected/detail", params, false, classEntity, subscriber);
    }

    //选题举报更新
    public <T> OpenCmsClient requestUpdateSelectTopic(int page, String keyword, String flag, String memberId, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);
        // leader, members and attachments are each sent only when their value is non-empty.
        if (!StringUtils2.isEmpty(flag)) {
            params.put("leader", "" + flag);
        }
        if (!StringUtils2.isEmpty(memberId)) {
            params.put("members", memberId);
        }
        if (!StringUtils2.isEmpty(keyword)) {
            params.put("attachments", keyword);
        }

        return postData("selected/fast_update", params, false, classEntity, subscriber);
    }


    //继续项目
    public <T> OpenCmsClient requestcontinueSelectTopic(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return postData("selected/set_continue", params, false, classEntity, subscriber);
    }

    //设为完成选题
    public <T> OpenCmsClient requestFinishSelectTopic(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return postData("selected/set_finish", params, false, classEntity, subscriber);
    }

    //归档选题
    public <T> OpenCmsClient requestFilingSelectTopic(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return postData("selected/set_store", params, false, classEntity, subscriber);
    }

    //撤储选题
    public <T> OpenCmsClient requestCancelFilingSelectTopic(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);

        return postData("selected/del_store", params, false, classEntity, subscriber);
    }

    //选题举报退回被拒绝原因
    public <T> OpenCmsClient requestSelectRejectSettings(final Class<T> classEntity, Subscriber<List<T>> subscriber) {
        Params params = new Params();
        return getUrlListData("setting/selected_reject", params, false, classEntity, subscriber);
    }

    //选题举报退回重选
    public <T> OpenCmsClient requestUnSetSelectTopic(int page, String keyword, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);
        // keyword is sent as mess even when empty.
        params.put("mess", keyword);

        return postData("selected/un_set", params, false, classEntity, subscriber);
    }

    //设置任务执行人及时间
    public <T> OpenCmsClient requestSetupSelectTopic(int id, int page, String keyword, String perPage, String fileType, String layout, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + id);
        // page is sent as is_group. keyword, perPage, fileType and layout fill members, leader,
        // start_time and end_time, each only when non-empty.
        params.put("is_group", "" + page);
        if (!StringUtils2.isEmpty(keyword)) {
            params.put("members", keyword);
        }
        if (!StringUtils2.isEmpty(perPage)) {
            params.put("leader", perPage);
        }
        if (!StringUtils2.isEmpty(fileType)) {
            params.put("start_time", fileType);
        }
        if (!StringUtils2.isEmpty(layout)) {
            params.put("end_time", layout);
        }

        return postData("selected/set_up", params, false, classEntity, subscriber);
    }

    //管理选题
    public <T> OpenCmsClient requestUpdateReportTopic(int page, String keyword, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + page);
        if (!StringUtils2.isEmpty(keyword)) {
            params.put("attachments", keyword);
        }

        return postData("topic/fast_update", params, false, classEntity, subscriber);
    }

    //创建选题
    public <T> OpenCmsClient requestCreateSelectTopic(int modelId, int freeFlag, int status, String page, int orderby, int layout, String url, String name, String type, String templetId, String resId, String from, String teamId, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();

        String urlBase = "selected/create";
        // A modelId greater than 0 updates through selected/update. freeFlag goes to
        // priority_level and status to is_group; teamId fills members and from fills leader, each
        // when set.
        if (modelId > 0) {
            params.put("id", "" + modelId);
            urlBase = "selected/update";
        }
        params.put("priority_level", freeFlag);
        params.put("is_group", "" + status);
        params.put("title", page);
        params.put("topic_type", "" + orderby);
        params.put("department_id", "" + layout);
        params.put("contact_name", url);
        params.put("contact", name);
        params.put("address", type);
        params.put("content", templetId);
        if (!StringUtils2.isEmpty(resId)) {
            params.put("attachments", resId);
        }
        if (!StringUtils2.isEmpty(teamId)) {
            params.put("members", teamId);
        }
        if (!StringUtils2.isEmpty(from)) {
            params.put("leader", from);
        }

        return postData(urlBase, params, false, classEntity, subscriber);
    }

    //选题审核
    public <T> OpenCmsClient requestDoAuditSelectTopic(int page, int perPage, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // Both ints are stored as numbers rather than text.
        params.put("id", page);
        params.put("action", perPage);

        return postData("selected/do_audit", params, false, classEntity, subscriber);
    }

    //创建直播流
    public <T> OpenCmsClient requestCreateLiveStream(int page, String id, String keyword, String fld, String name, String gpsLat, int isRecord, String startTime, String endTime, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // Most values are turned into text with a "" prefix, so a null id, keyword or location is
        // sent as "null". action is fixed to "live".
        params.put("taskid", "" + page);
        params.put("title", "" + id);
        params.put("description", "" + keyword);
        params.put("location", "" + fld);
        params.put("lon", "" + name);
        params.put("lat", "" + gpsLat);
        params.put("isopenrecord", "" + isRecord);
        params.put("starttime", startTime);
        params.put("endtime", endTime);
        params.put("action", "live");

        return postData("live/create", params, false, classEntity, subscriber);
    }

    //启动继续编辑直播流
    public OpenCmsClient requestLiveContinue(String realSiteId, String memberId, String streamId, Subscriber subscriber) {
        // Raw Subscriber with String.class, so ParseKitchenEntityFunc is asked for a String
        // result.
        Params params = new Params();
        params.put("liveid", "" + streamId);
        params.put("realsiteid", realSiteId);
        params.put("memberid", memberId);

        return postData("live/livecontinue", params, false, String.class, subscriber);
    }

    //停止直播流
    public <T> OpenCmsClient requestStopLiveStream(String realSiteId, String memberId, String liveId, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("realsiteid", realSiteId);
        params.put("memberid", memberId);
        params.put("liveid", liveId);

        return postData("live/livestop", params, false, classEntity, subscriber);
    }

    //修改结束时间
    public <T> OpenCmsClient requestModifyLiveEndTime(String realSiteId, long memberId, String liveId, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // realSiteId fills liveid, memberId (a long) becomes the endtime text, and liveId fills
        // memberid.
        params.put("liveid", realSiteId);
        params.put("endtime", "" + memberId);
        params.put("memberid", liveId);

        return postData("live/edit_endtime", params, false, classEntity, subscriber);
    }

    //直播流列表
    public <T> OpenCmsClient requestPushList(int page, int perPage, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("page", "" + page);
        params.put("per_page", "" + perPage);

        return getUrlData("live/lists", params, false, classEntity, subscriber);
    }

    //工作台Index
    public <T> OpenCmsClient requestWorkbenchData(Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();

        return getUrlData("home/index", params, false, classEntity, subscriber);
    }

    //获取通知
    public <T> OpenCmsClient requestHomeNoticeData(int page, int perPage, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("page", "" + page);
        params.put("per_page", "" + perPage);

        return getUrlData("home/notice", params, false, classEntity, subscriber);
    }

    //获取天气
    public <T> OpenCmsClient requestHomeWeatherData(double lat, double lng, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // Doubles become decimal text through concatenation, e.g. 30.5 gives "30.5".
        params.put("lat", "" + lat);
        params.put("lon", "" + lng);

        return getUrlData("home/get_weather", params, false, classEntity, subscriber);
    }

    //通联列表 全部好友
    public <T> OpenCmsClient requestContacts(Class<T> classEntity, Subscriber<List<T>> subscriber) {
        Params params = new Params();

        // Sends only the signing fields, and the reply is parsed as a list.
        return getUrlListData("im/customlist", params, false, classEntity, subscriber);
    }

    //人详情
    public <T> OpenCmsClient requestContactsDetail(String key, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("customid", key);

        return getUrlData("im/customdetail", params, false, classEntity, subscriber);
    }


    //上传地址
    public <T> OpenCmsClient uploadInfoRequest(double lat, double lng, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("lat", "" + lat);
        params.put("lon", "" + lng);
        return postData("system/pant", params, false, classEntity, subscriber);
    }

    public <T> OpenCmsClient uploadFile(String filePath, Class<T> classEntity, UploadSubscriber<T> subscriber) {
        // Streams the whole file as the form part named "file", wrapped in ProgressRequestBody
        // together with the subscriber.
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        RequestBody requestBody = new ProgressRequestBody(fileBody, subscriber);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        Params params = new Params();
        long time = System.currentTimeMillis();
        // The params are still empty when signed, so the signature covers no fields besides the
        // time, and no clientid or siteid is sent.
        params.put("sign", SignUtil.getSignStr(params.getUrlParams(), ctMediaCloudConfig.secretSign, "" + time));
        params.put("time", "" + time);

        // The path is relative and resolves against the Retrofit base URL, while the chunk
        // variants below give uploadUrlFile the full address baseUrl + "system/upload".
        Subscription subscription = mApiService.uploadFile("system/upload", params.getUrlParams(), part)
                .compose(schedulersTransformer())
                .compose(parseTEntityFunc(classEntity))
                .subscribe(subscriber);
        return new OpenCmsClient(subscription);
    }

    //分片上传（已读入的数据块）
    public <T> OpenCmsClient uploadFile(String customId, int relationId, String relationKey, String type, String fileName, String parentId, String filePath, byte[] bytes, int chunkSize, int offset, String channel, Class<T> classEntity, UploadSubscriber<T> subscriber) {
        // Uploads one chunk the caller has already read into bytes. filesize is the length of the
        // whole file on disk, not of bytes, and offset and chunksize tell the server where the
        // chunk belongs. originName and filetype are split at the file name's last dot, so
        // "a.b.mp4" gives "a.b" and "mp4"; a name without a dot is sent whole with filetype "".
        File file = new File(filePath);
        long length = file.length();
        String name = file.getName();
        int lastIndexOf = name.lastIndexOf(".");
        String originName = lastIndexOf >= 0 ? name.substring(0, lastIndexOf) : name;
        String fileType = lastIndexOf >= 0 ? name.substring(lastIndexOf + 1) : "";
        // Only bytes are sent, however large the file is. The part is named "upload" and carries
        // the file's own name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/otcet-stream"), bytes);
        RequestBody requestBody = new ProgressRequestBody(fileBody, subscriber);
        MultipartBody.Part part = MultipartBody.Part.createFormData("upload", file.getName(), requestBody);

        Params params = new Params();
        if (!StringUtils2.isEmpty(relationKey)) {
            // relationKey names the key that carries relationId. An empty relationKey sends
            // neither.
            params.put(relationKey, relationId);
        }
        if (!StringUtils2.isEmpty(type)) {
            params.put("type", type);
        }
        params.put("filename", fileName);
        params.put("name", name);
        params.put("filesize", length);
        params.put("offset", offset);
        params.put("chunksize", chunkSize);
        params.put("filetype", fileType);
        params.put("originName", originName);
        params.put("clientid", ctMediaCloudConfig.clientId);
        params.put("siteid", ctMediaCloudConfig.siteId);
        params.put("from", "kitchen");
        params.put("customid", customId);
        if (!StringUtils2.isEmpty(parentId)) {
            params.put("parent_id", parentId);
        }
        params.put("channel", channel);
        long time = System.currentTimeMillis();
        // Signed after every field is in place, the relation key included; only time is added
        // afterwards.
        params.put("sign", SignUtil.getSignStr(params.getUrlParams(), ctMediaCloudConfig.secretSign, "" + time));
        params.put("time", "" + time);

        Subscription subscription = mApiService.uploadUrlFile(ctMediaCloudConfig.baseUrl + "system/upload", params.getUrlParams(), part)
                .compose(schedulersTransformer())
                .compose(parseTEntityFunc(classEntity))
                .subscribe(subscriber);
        return new OpenCmsClient(subscription);
    }

    //分片上传（按分片序号）
    public <T> OpenCmsClient uploadFile(String type, String fileName, String filePath, byte[] bytes, int chunk, String channel, int isFinal, Class<T> classEntity, UploadSubscriber<T> subscriber) {
        // Chunk addressed by its index instead of an offset, with is_final marking the last one.
        // filesize is again the length of the whole file. This variant sends neither customid nor
        // parent_id. The file name is split at its last dot in the same way.
        File file = new File(filePath);
        long length = file.length();
        String name = file.getName();
        int lastIndexOf = name.lastIndexOf(".");
        String originName = lastIndexOf >= 0 ? name.substring(0, lastIndexOf) : name;
        String fileType = lastIndexOf >= 0 ? name.substring(lastIndexOf + 1) : "";
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/otcet-stream"), bytes);
        RequestBody requestBody = new ProgressRequestBody(fileBody, subscriber);
        MultipartBody.Part part = MultipartBody.Part.createFormData("upload", file.getName(), requestBody);

        Params params = new Params();
        // type is optional here as well. The index goes under chunk, where the other variants send
        // offset and chunksize.
        if (!StringUtils2.isEmpty(type)) {
            params.put("type", type);
        }
        params.put("filename", fileName);
        params.put("name", name);
        params.put("filesize", length);
        params.put("chunk", chunk);
        params.put("filetype", fileType);
        params.put("originName", originName);
        params.put("clientid", ctMediaCloudConfig.clientId);
        params.put("siteid", ctMediaCloudConfig.siteId);
        params.put("from", "kitchen");
        params.put("channel", channel);
        params.put("is_final", isFinal);
        long time = System.currentTimeMillis();
        params.put("sign", SignUtil.getSignStr(params.getUrlParams(), ctMediaCloudConfig.secretSign, "" + time));
        params.put("time", "" + time);

        Subscription subscription = mApiService.uploadUrlFile(ctMediaCloudConfig.baseUrl + "system/upload", params.getUrlParams(), part)
                .compose(schedulersTransformer())
                .compose(parseTEntityFunc(classEntity))
                .subscribe(subscriber);
        return new OpenCmsClient(subscription);
    }

    //整文件或按偏移读取分片上传
    public <T> OpenCmsClient uploadFile(String customId, int relationId, String relationKey, String type, String fileName, String parentId, String filePath, int chunkSize, long offset, String channel, Class<T> classEntity, UploadSubscriber<T> subscriber) {
        // Reads the data itself. When fileName is empty and offset is -1, the
        // whole file is streamed in one part. Otherwise FileUtils.getBlock reads chunkSize bytes
        // starting at offset, and only that block is sent. The name is split through FileUtils
        // here rather than with substring.
        File file = new File(filePath);
        long length = file.length();
        String name = file.getName();
        String fileWithNoSuffix = FileUtils.getFileWithNoSuffix(filePath);
        String fileSuffix = FileUtils.getFileSuffix(filePath);
        MediaType mediaType = MediaType.parse("application/otcet-stream");
        MultipartBody.Part part;
        // Both conditions must hold for a whole-file upload. An empty fileName with offset 5000
        // still reads a block, and a set fileName with offset -1 calls getBlock with -1.
        if (TextUtils.isEmpty(fileName) && offset == -1L) {
            RequestBody fileBody = RequestBody.create(mediaType, file);
            part = MultipartBody.Part.createFormData("upload", file.getName(), new ProgressRequestBody(fileBody, subscriber));
        } else {
            // getBlock gets offset, file and chunkSize. The part name and file name are the same
            // as in the whole-file branch.
            RequestBody fileBody = RequestBody.create(mediaType, FileUtils.getBlock(offset, file, chunkSize));
            part = MultipartBody.Part.createFormData("upload", file.getName(), new ProgressRequestBody(fileBody, subscriber));
        }

        Params params = new Params();
        if (!StringUtils2.isEmpty(relationKey)) {
            params.put(relationKey, relationId);
        }
        if (!StringUtils2.isEmpty(type)) {
            params.put("type", type);
        }
        params.put("filename", fileName);
        params.put("name", name);
        params.put("filesize", length);
        // offset is sent as a long, and that includes -1 in the whole-file case.
        params.put("offset", offset);
        params.put("chunksize", chunkSize);
        params.put("filetype", fileSuffix);
        params.put("originName", fileWithNoSuffix);
        params.put("clientid", ctMediaCloudConfig.clientId);
        params.put("siteid", ctMediaCloudConfig.siteId);
        params.put("from", "kitchen");
        params.put("customid", customId);
        if (!StringUtils2.isEmpty(parentId)) {
            params.put("parent_id", parentId);
        }
        params.put("channel", channel);
        long time = System.currentTimeMillis();
        params.put("sign", SignUtil.getSignStr(params.getUrlParams(), ctMediaCloudConfig.secretSign, "" + time));
        params.put("time", "" + time);

        Subscription subscription = mApiService.uploadUrlFile(ctMediaCloudConfig.baseUrl + "system/upload", params.getUrlParams(), part)
                .compose(schedulersTransformer())
                .compose(parseTEntityFunc(classEntity))
                .subscribe(subscriber);
        return new OpenCmsClient(subscription);
    }

    //我的直播列表
    public <T> OpenCmsClient requestLiveList(int page, int perPage, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("page", "" + page);
        params.put("per_page", "" + perPage);
        // type is fixed to the number 2.
        params.put("type", 2);
        return getUrlData("live/mylive", params, false, classEntity, subscriber);
    }

    //通联群
    public <T> OpenCmsClient requestIMGroupList(Class<T> classEntity, Subscriber<List<T>> subscriber) {
        Params params = new Params();

        return getUrlListData("group/grouplist", params, false, classEntity, subscriber);
    }

    //已读消息
    public <T> OpenCmsClient requestNoticeRead(int page, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("msg_id", "" + page);

        return postData("home/notice_read", params, false, classEntity, subscriber);
    }

    //  创建群
    public <T> OpenCmsClient createIMGroupRequest(String flag, String content, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // flag is the group name, and content goes under customs.
        params.put("customs", content);
        params.put("group_name", flag);
        return postData("group/creategroup", params, false, classEntity, subscriber);
    }

    // 群详情
    public <T> OpenCmsClient requestIMGroupDetailRequest(String flag, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("group_id", flag);
        return getUrlData("group/groupdetail", params, false, classEntity, subscriber);
    }

    // 添加群成员
    public <T> OpenCmsClient addIMGroupMemberRequest(String flag, String content, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("group_id", flag);
        params.put("customs", content);
        return postData("group/joingroup", params, false, classEntity, subscriber);
    }

    // 删除群成员
    public <T> OpenCmsClient deleteIMGroupMemberRequest(String flag, String key, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("group_id", flag);
        params.put("customs", key);
        return postData("group/quitgroup", params, false, classEntity, subscriber);
    }

    // 修改群名
    public <T> OpenCmsClient updateIMGroupNameRequest(String flag, String keyword, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("group_id", flag);
        params.put("group_name", keyword);
        return postData("group/refreshgroup", params, false, classEntity, subscriber);
    }

    // 解散群
    public <T> OpenCmsClient dismissIMGroupDetailRequest(String flag, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("group_id", flag);
        return postData("group/dismissgroup", params, false, classEntity, subscriber);
    }


    /* -------- -------- 稿件 -------- -------- */

    // 创建稿件
    public <T> OpenCmsClient addManuscript(String topicId, String model_id, String secend_title, String task_id, String title, String content, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // Values fill keys in shifted order: topicId goes to title, secend_title to thumb, task_id
        // to secend_title and title to task_id. model_id is sent as state only when non-empty.
        params.put("title", topicId);
        params.put("thumb", secend_title);
        params.put("secend_title", task_id);
        params.put("task_id", title);
        params.put("content", content);
        if (!StringUtils2.isEmpty(model_id)) {
            params.put("state", model_id);
        }
        // The Params object itself is handed to postJsonData as the object to serialize, so the
        // JSON is whatever FastJsonTools makes of it. The signing fields travel only in the query
        // string.
        return postJsonData("contents/add_article", params, classEntity, subscriber);
    }

    // 修改稿件
    public <T> OpenCmsClient editManuscript(int topicId, String model_id, String secend_title, String task_id, String title, String id, String state, String content, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // Keys again differ from the names: topicId goes to id, model_id to title, task_id to
        // thumb, title to secend_title, id to task_id and state to author. secend_title is sent as
        // state when non-empty.
        params.put("id", topicId);
        params.put("title", model_id);
        params.put("thumb", task_id);
        params.put("secend_title", title);
        params.put("task_id", id);
        params.put("author", state);
        params.put("content", content);
        if (!StringUtils2.isEmpty(secend_title)) {
            params.put("state", secend_title);
        }

        return postData("contents/edit_article", params, false, classEntity, subscriber);
    }

    // 稿件列表
    public <T> OpenCmsClient requestManuscriptListData(int modelId, int state, String keyword, int page, int perPage, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // type is fixed to "my". keyword is added only when non-empty.
        params.put("model_id", modelId);
        params.put("state", state);
        params.put("page", page);
        params.put("per_page", perPage);
        params.put("type", "my");
        if (!StringUtils2.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }

        return getUrlData("contents/list", params, false, classEntity, subscriber);
    }

    // 稿件分类
    public <T> OpenCmsClient obtainManuscriptCategory(Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();

        return getUrlData("contents/category/list", params, false, classEntity, subscriber);
    }

    // 稿件详情
    public <T> OpenCmsClient contentsDetailRequest(String url, int appId, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // A "" prefix makes a null id the text "null". model_id is added only when appId is
        // non-zero.
        params.put("id", "" + url);
        if (appId != 0) {
            params.put("model_id", "" + appId);
        }

        return getUrlData("contents/detail", params, false, classEntity, subscriber);
    }

    // 稿件操作
    public <T> OpenCmsClient backManuscript(String id, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", id);

        return postData("contents/back", params, false, classEntity, subscriber);
    }

    //设置审核稿件
    public <T> OpenCmsClient auditManuscript(String id, int action, String alert, String token, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // alert is sent as mess and token as audio. All four are sent even when null or empty.
        params.put("id", id);
        params.put("action", action);
        params.put("mess", alert);
        params.put("audio", token);

        return postData("contents/do_audit", params, false, classEntity, subscriber);
    }

    // 描述信息
    public <T> OpenCmsClient obtainNLSInfo(final Class<T> classEntity, Subscriber<T> subscriber) {
        // Sends only the signing fields, but as a POST.
        Params params = new Params();

        return postData("contents/interview_info", params, false, classEntity, subscriber);
    }

    // 创建记录
    public <T> OpenCmsClient createRecord(Object obj, final Class<T> classEntity, Subscriber<T> subscriber) {
        return postJsonData("contents/interview_create", obj, classEntity, subscriber);
    }

    // 记录列表
    public <T> OpenCmsClient requestInterviewList(int page, int perPage, String timeSlot, String keyword, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("page", page);
        params.put("per_page", perPage);
        if (!StringUtils2.isEmpty(timeSlot)) {
            params.put("time_slot", timeSlot);
        }
        if (!StringUtils2.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }

        return getUrlData("contents/interview_list", params, false, classEntity, subscriber);
    }

    // 稿件删除
    public <T> OpenCmsClient deleteManuscript(String id, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", id);

        return postData("contents/delete", params, false, classEntity, subscriber);
    }

    // 记录删除
    public <T> OpenCmsClient requestDeleteInterview(String id, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", id);

        return postData("contents/interview_delete", params, false, classEntity, subscriber);
    }

    // 修改密码
    public <T> OpenCmsClient editPassword(String account, String password, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("orgpassword", account);
        params.put("newpassword", password);

        return postData("personal/changepw", params, false, classEntity, subscriber);
    }

    //下载
    public Subscription download(final String url, final String filePath, final Subscriber subscriber) {
        // Returns the Subscription itself and adds no signing fields; url is passed to
        // downloadFile as given. The body becomes an InputStream on the main thread, because
        // schedulersTransformer has already switched threads. FileUtils.writeFile then runs on the
        // computation scheduler, and the subscriber receives the stream on the main thread.
        return mApiService.downloadFile(url)
                .compose(schedulersTransformer())
                .map(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody responseBody) {
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        // Writing happens inside doOnNext, so an exception from writeFile ends the
                        // stream with onError before onNext is called.
                        FileUtils.writeFile(inputStream, filePath);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    //获取用户简单信息
    public <T> OpenCmsClient userInfoDetailRequest(String keyword, int page, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // page becomes the simple flag, as text. This uses the same custom/info path as
        // requestAccountInfo and obtainRTCUserInfo; the three differ only in the parameters they
        // send.
        params.put("id", keyword);
        params.put("simple", "" + page);

        return getUrlData("custom/info", params, false, classEntity, subscriber);
    }

    //RTC
    public <T> OpenCmsClient obtainRTCUserInfo(String page, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", page);

        return getUrlData("custom/info", params, false, classEntity, subscriber);
    }

    //RTC邀请
    public <T> OpenCmsClient rtcInit(String page, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // rtcInit and enterRTCRoom send the same room_id, each to its own rtc/ path.
        params.put("room_id", page);

        return postData("rtc/init", params, false, classEntity, subscriber);
    }

    //RTC加入
    public <T> OpenCmsClient enterRTCRoom(String page, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("room_id", page);

        return postData("rtc/enter", params, false, classEntity, subscriber);
    }

    //RTC会议记录
    public <T> OpenCmsClient rtcListRequest(int page, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // The int is sent as the state filter, as text.
        params.put("state", "" + page);

        return getUrlData("rtc/lists", params, false, classEntity, subscriber);
    }


    //批量得分
    public <T> OpenCmsClient setScoreGeneralManuscript(int page, String perPage, String fileType, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // The ints and strings are stored as given: id as a number, and base and attach as text.
        params.put("id", page);
        params.put("base", perPage);
        params.put("attach", fileType);

        return postData("contents/set_score", params, false, classEntity, subscriber);
    }

    //稿件锁定
    public <T> OpenCmsClient lockGeneralManuscript(int page, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", page);

        return postData("contents/lock", params, false, classEntity, subscriber);
    }

    //稿件解锁
    public <T> OpenCmsClient unlockGeneralManuscript(int page, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", page);

        return postData("contents/unlock", params, false, classEntity, subscriber);
    }


    //稿件列表
    public <T> OpenCmsClient requestGeneralManuscript(String size, int orderBy, int layout, String type, int url, int freeFlag, int status, int page, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // size goes to type, orderBy to model_id, layout to state and type to search_title. url
        // and freeFlag are sent as department_id and topic_id only when above 0. status fills page
        // and page fills per_page.
        params.put("type", size);
        params.put("model_id", orderBy);
        params.put("state", layout);
        params.put("search_title", type);
        if (url > 0) {
            params.put("department_id", url);
        }
        if (freeFlag > 0) {
            params.put("topic_id", freeFlag);
        }
        params.put("page", status);
        params.put("per_page", page);

        return getUrlData("contents/list", params, false, classEntity, subscriber);
    }

    //稿件审核流转
    public <T> OpenCmsClient contentsAuditFlowRequest(String topicId, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("content_id", "" + topicId);

        return getUrlData("contents/get_audit_flow", params, false, classEntity, subscriber);
    }

    //部门默认审核流转
    public <T> OpenCmsClient contentsDefaultAuditFlowRequest(String departmentId, Class<T> classEntity, Subscriber<List<T>> subscriber) {
        Params params = new Params();
        // Same path as contentsAuditFlowRequest, but keyed by department_id and parsed as a list.
        params.put("department_id", "" + departmentId);

        return getUrlListData("contents/get_audit_flow", params, false, classEntity, subscriber);
    }

    //稿件重新上报
    public <T> OpenCmsClient reportManuscript(String url, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", url);

        return postData("contents/report", params, false, classEntity, subscriber);
    }

    //稿件撤回
    public <T> OpenCmsClient revokeManuscript(String url, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", url);

        return postData("contents/revoke", params, false, classEntity, subscriber);
    }

    //稿件恢复
    public <T> OpenCmsClient restoreManuscript(String url, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", url);

        return postData("contents/restore", params, false, classEntity, subscriber);
    }

    //稿件清理
    public <T> OpenCmsClient cleanManuscript(String url, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", url);

        return postData("contents/clean", params, false, classEntity, subscriber);
    }

    //生成临时链接
    public <T> OpenCmsClient generateTemporaryLink(String link, int isSave, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // link is sent as id and isSave as model_id.
        params.put("id", link);
        params.put("model_id", isSave);
        return getUrlData("contents/shorter", params, false, classEntity, subscriber);
    }


    //发布渠道分类
    public <T> OpenCmsClient requestReleaseChannelCategory(int id, final Class<T> classEntity, Subscriber<List<T>> subscriber) {
        Params params = new Params();
        // Parsed as a list. The int id is stored as a number.
        params.put("id", id);
        return getUrlListData("releases/channel/category", params, false, classEntity, subscriber);
    }

    //发布渠道
    public <T> OpenCmsClient requestReleaseChannel(int types, final Class<T> classEntity, Subscriber<List<T>> subscriber) {
        Params params = new Params();
        params.put("group", types);
        return getUrlListData("releases/usable_list", params, false, classEntity, subscriber);
    }

    //发布渠道审核流转
    public <T> OpenCmsClient requestReleaseDefaultAuditFlow(String topicId, String departmentId, final Class<T> classEntity, Subscriber<List<T>> subscriber) {
        Params params = new Params();
        // topicId goes to channel_id and departmentId to category_id. The reply is a list, while
        // requestReleaseAuditFlow reads the same path by content_id as a single object.
        params.put("channel_id", topicId);
        params.put("category_id", departmentId);
        return getUrlListData("releases/get_audit_flow", params, false, classEntity, subscriber);
    }

    //发布稿件审核流转
    public <T> OpenCmsClient requestReleaseAuditFlow(String topicId, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("content_id", topicId);
        return getUrlData("releases/get_audit_flow", params, false, classEntity, subscriber);
    }

    //发布稿件锁定
    public <T> OpenCmsClient lockReleaseManuscript(int topicId, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", topicId);
        return postData("releases/lock", params, false, classEntity, subscriber);
    }

    //发布稿件解锁
    public <T> OpenCmsClient unlockReleaseManuscript(int topicId, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", topicId);
        return postData("releases/unlock", params, false, classEntity, subscriber);
    }

    //发布稿件列表
    public <T> OpenCmsClient requestReleaseManuscript(String size, int orderBy, int layout, String type, int url, int freeFlag, int status, int page, int perPage, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // Same mapping as requestGeneralManuscript, with three optional filters sent only when
        // above 0: url as channel_id, freeFlag as category_id and status as topic_id. page and
        // perPage fill paging.
        params.put("type", size);
        params.put("model_id", orderBy);
        params.put("state", layout);
        params.put("search_title", type);
        if (url > 0) {
            params.put("channel_id", url);
        }
        if (freeFlag > 0) {
            params.put("category_id", freeFlag);
        }
        if (status > 0) {
            params.put("topic_id", status);
        }
        params.put("page", page);
        params.put("per_page", perPage);
        return getUrlData("releases/list", params, false, classEntity, subscriber);
    }

    //发布稿件详情
    public <T> OpenCmsClient requestReleaseManuscriptDetail(String type, int id, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // model_id is added only when id is non-zero.
        params.put("id", type);
        if (id != 0) {
            params.put("model_id", id);
        }
        return getUrlData("releases/detail", params, false, classEntity, subscriber);
    }

    //发布稿件链接
    public <T> OpenCmsClient requestReleaseLink(String type, int id, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // Unlike requestReleaseManuscriptDetail, model_id is sent even when it is 0.
        params.put("id", type);
        params.put("model_id", id);
        return getUrlData("releases/shorter", params, false, classEntity, subscriber);

    }

    //发布稿件恢复
    public <T> OpenCmsClient restoreReleaseManuscript(String url, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", url);

        return postData("releases/restore", params, false, classEntity, subscriber);
    }

    //发布稿件审核
    public <T> OpenCmsClient auditReleaseManuscript(String url, int keyword, String fld, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", url);
        params.put("action", keyword);
        params.put("mess", fld);
        return postData("releases/do_audit", params, false, classEntity, subscriber);
    }

    //选题清理
    public <T> OpenCmsClient requestCleanSelectTopic(int id, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", "" + id);

        return postData("selected/clean", params, false, classEntity, subscriber);
    }

    //发布稿件评分
    public <T> OpenCmsClient setScoreReleaseManuscript(int topicId, String model_id, String secend_title, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // model_id is sent as base and secend_title as attach.
        params.put("id", topicId);
        params.put("base", model_id);
        params.put("attach", secend_title);

        return postData("releases/set_score", params, false, classEntity, subscriber);
    }

    // 记录详情
    public <T> OpenCmsClient recordingDetail(int page, final Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", page);
        return getUrlData("contents/interview_detail", params, false, classEntity, subscriber);
    }

    // 记录编辑
    public <T> OpenCmsClient editRecord(int page, String keyword, int fld, String name, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // task_id is added only when fld is above 0. name is sent under the literal key
        // data[0][text].
        params.put("id", page);
        params.put("title", keyword);
        if (fld > 0) {
            params.put("task_id", fld);
        }
        params.put("data[0][text]", name);
        return postData("contents/interview_update", params, false, classEntity, subscriber);
    }

}
