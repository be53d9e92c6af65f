package com.drabetro.ctmediacloud.base;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The backend calls, each by a URL that is either absolute or relative to the base URL. Every
 * call hands back the raw body, which the parse functions unwrap. A map must hold no null value.
 */
public interface ApiService {

    /** GET with every field in the query string. */
    @GET
    Observable<ResponseBody> getUrlData(@Url String url, @QueryMap Map<String, String> params);

    /** Form POST: the fields are the url-encoded body; the URL may carry a query of its own. */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postUrlData(@Url String url, @FieldMap Map<String, String> params);

    @POST
    Observable<ResponseBody> postJson(@Url String url, @Body RequestBody body);

    /** Multipart POST of one file part; the fields go in the query string. */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @QueryMap Map<String, String> params, @Part MultipartBody.Part file);

    /** Same as uploadFile; its callers pass an absolute URL. */
    @Multipart
    @POST
    Observable<ResponseBody> uploadUrlFile(@Url String url, @QueryMap Map<String, String> params, @Part MultipartBody.Part file);

    /** The body is streamed rather than read into memory first. */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
