/*
 * Builds signed multipart requests to the reporter backend and turns each response into calls on a
 * callback the caller supplies. Each public method follows the same path. It fills a new
 * RequestParams with identification query parameters, mostly through addCommonParams, and stamps
 * it with the current millisecond time. It then adds the call's own body fields, computes "sign"
 * with signParams over the string parameters gathered so far, attaches any file or stream, and
 * hands everything to a new RequestSender. Most responses are parsed into a model class to check
 * its state flag, and then either a parsed entity or the raw JSON text goes to UploadCallback or
 * CategoryCallback. Transport errors, false states and parse exceptions usually end in the failure
 * method, and fetchFolderId is the one method here that writes to preferences.
 */
package com.drabetro.reporter.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.ReporterApplication;
import com.drabetro.reporter.model.BuildReEntity;
import com.drabetro.reporter.model.ColumnEntity;
import com.drabetro.reporter.model.FileEntity;
import com.drabetro.reporter.model.FolderidEntity;
import com.drabetro.reporter.model.LiveAllEntity;
import com.drabetro.reporter.model.LiveInDetailEntity;
import com.drabetro.reporter.model.LiveStramingEntity;
import com.drabetro.reporter.model.LiveinCommentEntity;
import com.drabetro.reporter.model.VideoResultEntity;
import com.drabetro.reporter.utils.AccountUtils;
import com.cytero.librarys.utils.AppHelper;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.DigestUtils;
import com.xutils.exception.HttpException;
import com.xutils.http.HttpHandler;
import com.xutils.http.RequestParams;
import com.xutils.http.ResponseInfo;
import com.xutils.http.client.HttpRequest;
import com.xutils.http.callback.RequestCallBack;
import network.http.RequestSender;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ynurl.com.testrong.R;

/**
 * There are no fields: every method builds its own RequestParams and RequestSender, so concurrent
 * calls share no request state. What they do share is ReporterApplication.instance, the account
 * values read through AccountUtils and the backend base URL from KitchenConfig.
 */
public class ReporterApi {


    /**
     * Uploads one local file into the given folder. type must be non-null, because type.equals
     * runs before any null check. "image" gets an explicit image MIME type, and any other value
     * sends the file with the library's default content type. On success the callback receives a
     * FileEntity parsed from the inner data object; otherwise it gets onFailure with no detail.
     */
    public static HttpHandler<String> uploadFile(String file_identifier, String siteid, String collectfolderid, final String fileName, final String type, final UploadCallback b) {

        RequestParams params = new RequestParams();
        addCommonParams(params, siteid);
        // Read once so that the "time" query parameter and the token passed to signParams are
        // exactly the same string.
        long current = System.currentTimeMillis();
        params.addBodyParameter("app", "1");
        params.addBodyParameter("customid", file_identifier);
        params.addBodyParameter("folderid", collectfolderid);
        params.addQueryStringParameter("time", current + "");

        // The path is sent as given in "filename", so it becomes part of the signed string.
        params.addBodyParameter("filename", fileName);
        // Signs a copy of the string parameters present at this point. "sign" itself and the
        // "file" part are added afterwards and are not covered, so a new string field must be
        // added above this line to be included in the signature.
        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        if (type.equals("image")) {
            // The MIME subtype defaults to jpeg and changes only on the lower-cased suffix.
            // "DCIM/a.PNG" gives "image/png" and "b.gif" gives "image/gif", while "c.webp" or a
            // name without an extension keeps "image/jpeg". The suffix test does not require a
            // dot, so "xjpg" also counts as jpeg.
            String name = "jpeg";
            try {
                if (!StringUtils2.isEmpty(fileName)) {
                    if (fileName.toLowerCase().endsWith("jpg") || fileName.toLowerCase().endsWith("jpeg")) {
                        name = "jpeg";
                    } else if (fileName.toLowerCase().endsWith("png")) {
                        name = "png";
                    } else if (fileName.toLowerCase().endsWith("gif")) {
                        name = "gif";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.addBodyParameter("file", new File(fileName), "image/" + name);
        } else {
            params.addBodyParameter("file", new File(fileName));
        }


        RequestSender http = new RequestSender();

        // The endpoint is the backend base URL plus "upload/" plus type, so type "video" posts to
        // ".../upload/video". The same string chose the MIME handling above.
        return http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "upload/" + type, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Progress is forwarded with the local path, so a caller running several
                        // uploads through one callback can tell them apart.
                        if (b != null) {
                            b.onProgress(total, current, isUploading, fileName);
                        }
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The payload is nested. The outer BaseResultEntity carries the state
                            // flag and a data object whose own data field holds the JSON text
                            // parsed into FileEntity. A missing outer data object counts as
                            // failure, not as an empty success.
                            BaseResultEntity respone = JsonUtils.parseObject(responseInfo.result, BaseResultEntity.class);
                            if (respone.isState() && respone.getData() != null) {
                                FileEntity file = JsonUtils.parseObject(respone.getData().getData(), FileEntity.class);
                                if (b != null) {
                                    b.onSuccess(file);
                                }
                            } else {
                                if (b != null) {
                                    b.onFailure();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (b != null) {
                                b.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            b.onFailure();
                        }
                    }
                });
    }

    /**
     * Variant of uploadFile for collected material. The folder is optional, tags and from=collect
     * are added to the signed body, and the success handling depends on type. The handler from
     * RequestSender.send is returned unchanged.
     */
    public static HttpHandler uploadCollected(String file_identifier,String memberid, String collectfolderid, String filetag, final String fileName, final String type, final UploadCallback b) {

        RequestParams params = new RequestParams();
        // memberid fills the "siteid" query parameter through addCommonParams.
        addCommonParams(params, memberid);
        long current = System.currentTimeMillis();
        params.addBodyParameter("app", "1");
        params.addBodyParameter("customid", file_identifier);
        // With an empty or null folder id the "folderid" field is left out entirely rather than
        // sent empty, which also keeps it out of the signature.
        if (!TextUtils.isEmpty(collectfolderid)) {
            params.addBodyParameter("folderid", collectfolderid);
        }
        params.addBodyParameter("tags", filetag);
        params.addQueryStringParameter("time", current + "");

        params.addBodyParameter("filename", fileName);
        // Added before signing, so "from" is part of the signed string.
        params.addBodyParameter("from", "collect");
        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);


        if (type.equals("image")) {
            String name = "jpeg";
            try {
                if (!StringUtils2.isEmpty(fileName)) {
                    if (fileName.toLowerCase().endsWith("jpg") || fileName.toLowerCase().endsWith("jpeg")) {
                        name = "jpeg";
                    } else if (fileName.toLowerCase().endsWith("png")) {
                        name = "png";
                    } else if (fileName.toLowerCase().endsWith("gif")) {
                        name = "gif";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.addBodyParameter("file", new File(fileName), "image/" + name);
        } else {
            params.addBodyParameter("file", new File(fileName));
        }


        RequestSender http = new RequestSender();

        return http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "upload/" + type, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        if (b != null) {
                            b.onProgress(total, current, isUploading, fileName);
                        }
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Starts as an empty entity so the mediazip branch can fill it without
                        // reading any server data.
                        FileEntity file = new FileEntity();
                        try {
                            BaseResultEntity respone = JsonUtils.parseObject(responseInfo.result, BaseResultEntity.class);
                            // For "mediazip" a true state alone is enough. The data is not read,
                            // and the local path is echoed back as both path and url.
                            if (respone.isState() && "mediazip".equals(type)) {
                                file.setPath(fileName);
                                file.setUrl(fileName);
                                b.onSuccess(file);
                            } else if (respone.isState() && respone.getData() != null) {

                                // Images use the nested data object, as in uploadFile. Every other
                                // type parses the whole response body as the FileEntity and then
                                // copies the vid from its data into id. For "video", getData()
                                // must therefore be non-null, or the exception ends in onFailure.
                                if (type.equals("image")) {
                                    file = JsonUtils.parseObject(respone.getData().getData(), FileEntity.class);
                                } else {
                                    file = JsonUtils.parseObject(responseInfo.result, FileEntity.class);
                                    file.setId(file.getData().getVid());
                                }
                                // The type string, such as "image" or "video", is stored as
                                // file_identifier on the returned entity and replaces whatever the
                                // parse put there.
                                file.setFile_identifier(type);
                                if (b != null) {
                                    b.onSuccess(file);
                                }
                            } else {
                                if (b != null) {
                                    b.onFailure();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (b != null) {
                                b.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            b.onFailure();
                        }
                    }
                });
    }

    /**
     * Asks "upload/vmsunique" about a file name. Only the name is sent, with no file body, and the
     * callback receives the filename string from the VideoResultEntity data. The identification
     * parameters are built by hand instead of through addCommonParams.
     */
    public static HttpHandler<String> uploadVmsUnique(final String fileName, String siteId, final UploadCallback b) {

        RequestParams params = new RequestParams();
        // These parameters differ from addCommonParams. appid is a fixed literal rather than the
        // account's cloud app id, and system_name is "mobile" with type "android", the reverse of
        // what addCommonParams sends.
        params.addQueryStringParameter("appid", "YOUR_APP_ID");
        params.addQueryStringParameter("siteid", siteId);
        params.addQueryStringParameter("clientid", "1");
        params.addQueryStringParameter("ip", AppHelper.getValidIpAddress());
        params.addQueryStringParameter("system_name", "mobile");
        params.addQueryStringParameter("type", "android");

        long current = System.currentTimeMillis();
        // Added before signing, so the name is covered by the signature; no progress override
        // exists because nothing large is sent.
        params.addBodyParameter("filename", fileName);
        params.addQueryStringParameter("time", current + "");
        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);


        RequestSender http = new RequestSender();

        return http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "upload/vmsunique", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            VideoResultEntity respone = JsonUtils.parseObject(responseInfo.result, VideoResultEntity.class);
                            if (respone.isState() && respone.getData() != null) {
                                if (b != null) {
                                    // The success payload here is a String, not a FileEntity, so
                                    // callers must cast accordingly.
                                    b.onSuccess(respone.getData().getFilename());
                                }
                            } else {
                                if (b != null) {
                                    b.onFailure();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (b != null) {
                                b.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            b.onFailure();
                        }
                    }
                });
    }

    /**
     * Adds the six identification query parameters shared by most requests. It must run before
     * signParams so that these values are signed too. The second argument always goes out as
     * "siteid", whether the caller passes a site id or a member id.
     */
    private static void addCommonParams(RequestParams params, String memberId) {

        // The same cloud app id is appended again, together with the secret, in the second digest
        // round of signParams.
        params.addQueryStringParameter("appid", AccountUtils.getCloudAppId(ReporterApplication.instance));
        params.addQueryStringParameter("siteid", memberId);
        params.addQueryStringParameter("clientid", "1");
        params.addQueryStringParameter("ip", AppHelper.getValidIpAddress());
        params.addQueryStringParameter("system_name", "android");
        params.addQueryStringParameter("type", "mobile");
    }

    /**
     * 上传图片
     *
     * @param fileName        文件全路径
     * @param b               上传回调
     */
    public static void uploadImage(String siteId, String file_identifier, final String fileName, final UploadCallback b) {

        // Same flow as uploadFile with type fixed to "image". No folder field is sent, nothing is
        // returned to the caller, and no progress is reported.
        RequestParams params = new RequestParams();
        addCommonParams(params, siteId);
        long current = System.currentTimeMillis();
        params.addBodyParameter("app", "1");
        params.addQueryStringParameter("time", current + "");
        params.addBodyParameter("filename", fileName);
        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        // Same suffix rule as uploadFile: the default is "jpeg", switched to "png" or "gif" by the
        // lower-cased ending. Here any exception is swallowed without a trace and the default
        // stays.
        String name = "jpeg";
        try {
            if (!StringUtils2.isEmpty(fileName)) {
                if (fileName.toLowerCase().endsWith("jpg") || fileName.toLowerCase().endsWith("jpeg")) {
                    name = "jpeg";
                } else if (fileName.toLowerCase().endsWith("png")) {
                    name = "png";
                } else if (fileName.toLowerCase().endsWith("gif")) {
                    name = "gif";
                }
            }
        } catch (Exception e) {
        }
        params.addBodyParameter("file", new File(fileName), "image/" + name);
        RequestSender http = new RequestSender();

        http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "upload/image", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Only the base implementation runs, so the callback's onProgress is not
                        // called for this upload.
                        super.onLoading(total, current, isUploading);

                    }



                        @Override
                        public void onSuccess (ResponseInfo<String> responseInfo){
                            try {
                                BaseResultEntity respone = JsonUtils.parseObject(responseInfo.result, BaseResultEntity.class);
                                if (respone.isState() && respone.getData() != null && respone.getData() != null) {
                                    if (b != null) {
                                        // The inner data JSON is parsed straight into the
                                        // FileEntity handed to onSuccess. A parse error lands in
                                        // the catch and becomes onFailure.
                                        b.onSuccess(JsonUtils.parseObject(respone.getData().getData(), FileEntity.class));
                                    }
                                } else {
                                    if (b != null) {
                                        b.onFailure();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                if (b != null) {
                                    b.onFailure();
                                }
                            }
                        }

                        @Override
                        public void onFailure (HttpException e, String s){
                            if (b != null) {
                                b.onFailure();
                            }
                        }
                    }

                );
            }

    // 签名：按键排序并编码参数，摘要后再与应用凭据和时间戳一起摘要
    private static String signParams(HashMap<String, String> params, String token) {

        // The LinkedHashMap keeps the sorted insertion order for the join below. A plain HashMap
        // would iterate in hash order and produce a different string.
        LinkedHashMap<String, String> fullyEncodedMap = new LinkedHashMap<String, String>();
        Object[] arr = params.keySet().toArray();
        // Keys sort in natural String order, which compares UTF-16 code units and is
        // case-sensitive. "file_type" comes before "filename" because '_' (0x5F) is below 'n'
        // (0x6E), and a key starting with a capital letter would precede every lower-case one.
        Arrays.sort(arr);  //sort params
        for (Object key : arr) {
            try {
                // Only values are URL-encoded, as UTF-8; keys are used as they stand. If the
                // encoding threw, that key would simply be missing from the map, but every Java
                // platform is required to support UTF-8.
                fullyEncodedMap.put(key.toString(), URLEncoder.encode(params.get(key).toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        StringBuilder arg_list = new StringBuilder();
        Set<Map.Entry<String, String>> set1 = fullyEncodedMap.entrySet();
        for (Map.Entry<String, String> entry : set1) {
            // Joins the pairs as key=value separated by "&", with no leading separator: {app=1,
            // time=1700} becomes "app=1&time=1700".
            if (arg_list.length() > 0) arg_list.append("&");
            arg_list.append(entry.getKey()).append("=").append(entry.getValue());
        }
        String tmp = arg_list.toString();
        // URLEncoder follows form encoding, and these replacements bring the string closer to
        // plain percent-encoding. '*', which URLEncoder leaves alone, becomes %2A; an encoded '~'
        // goes back to '~'; and '+', URLEncoder's space, becomes %20. Example: the value "a
        // b*.jpg" encodes to "a+b*.jpg" and ends as "a%20b%2A.jpg". The replacements run over the
        // whole joined string, keys included.
        tmp = tmp.replace("*", "%2A");
        tmp = tmp.replace("%7E", "~");
        tmp = tmp.replace("+", "%20");
        tmp = tmp.replace(",", "%2C");
        tmp = tmp.replace("[", "%5B");
        tmp = tmp.replace("]", "%5D");
        // Two rounds of DigestUtils.digest. The first covers the canonical string. The second
        // covers that result followed by the cloud app id, the cloud app secret and the token,
        // which every caller passes as the same time string it sent as "time".
        String sign_tmp = DigestUtils.digest(tmp);
        return DigestUtils.digest(sign_tmp + AccountUtils.getCloudAppId(ReporterApplication.instance) + AccountUtils.getCloudAppSecret(ReporterApplication.instance) + token);
    }

    /**
     * 获取直播内容
     *
     * @param memberId  - 站点id
     * @param contentId - 直播内容的id
     * @param b         上传回调
     */
    public static void getLiveContent(String memberId, String contentId, final UploadCallback b) {
        // Fetches one live item by content id. LiveInDetailEntity is parsed only to read the state
        // flag; the callback gets the raw response text and has to parse it again.
        RequestParams params = new RequestParams();
        addCommonParams(params, memberId);
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        params.addBodyParameter("contentid", contentId);
        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        RequestSender http = new RequestSender();

        http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "live/content", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            LiveInDetailEntity respone = JsonUtils.parseObject(responseInfo.result, LiveInDetailEntity.class);
                            if (respone.isState()) {
                                if (b != null) {
                                    b.onSuccess(responseInfo.result);
                                }
                            } else {
                                if (b != null) {
                                    b.onFailure();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (b != null) {
                                b.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            b.onFailure();
                        }
                    }
                });
    }

    /**
     * 查找存储文件的文件夹id
     */
    public static HttpHandler<String> fetchFolderId(final Context context, String file_identifyentity, String memberId, final UploadCallback b) {
        // Looks up folders by the given name and stores the matching ids in preferences instead of
        // returning them. onSuccess(null) signals the caller to read "image_folderid",
        // "video_folderid" or "audio_folderid" afterwards.
        RequestParams params = new RequestParams();
        addCommonParams(params, memberId);
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        params.addBodyParameter("name", file_identifyentity);
        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);


        RequestSender http = new RequestSender();

       return http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "folder/getfolder", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            FolderidEntity respone = JsonUtils.parseObject(responseInfo.result, FolderidEntity.class);
                            if (respone.isState()) {
                                if (b != null) {
                                    // Keeps only folders whose name equals the mobile_editing
                                    // string resource, resolved through the given context's
                                    // current configuration.
                                    List<FolderidEntity.DataBean> dataList = respone.getData();
                                    List<FolderidEntity.DataBean> datalist = new ArrayList<>();
                                    for (int i = 0; i < dataList.size(); i++) {
                                        if (context.getString(R.string.mobile_editing).equals(dataList.get(i).getName())) {
                                            datalist.add(dataList.get(i));
                                        }
                                    }
                                    // Each kept folder is routed by typename, and other typenames
                                    // are ignored. If two kept folders share a typename, the later
                                    // one overwrites the earlier preference. With no match nothing
                                    // is written and the old values stay. A null data list throws
                                    // in the first loop and ends in onFailure.
                                    for (int i = 0; i < datalist.size(); i++) {
                                        if("image".equals(datalist.get(i).getTypename())){
                                            PrefsUtils.putValue(context, "image_folderid",datalist.get(i).getId());
                                        }else if("video".equals(datalist.get(i).getTypename())){
                                            PrefsUtils.putValue(context, "video_folderid", datalist.get(i).getId());
                                        }else if("audio".equals(datalist.get(i).getTypename())){
                                            PrefsUtils.putValue(context, "audio_folderid", datalist.get(i).getId());
                                        }
                                    }
                                    // Also reached when no folder matched, so success here does
                                    // not mean any preference changed.
                                    b.onSuccess(null);
                                }
                            } else {
                                if (b != null) {
                                    b.onFailure();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (b != null) {
                                b.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            b.onFailure();
                        }
                    }
                });
    }


    // 审核不通过
    public static void rejectAudit(final Context context, String contentId, String reason, final UploadCallback b) {

        // Marks a content item as rejected with a reason. The identification parameters are built
        // by hand with a fixed appid, and the site and user ids come from AccountUtils for the
        // given context rather than from arguments.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("appid","YOUR_APP_ID");
        params.addQueryStringParameter("clientid", "1");
        params.addQueryStringParameter("ip", AppHelper.getValidIpAddress());
        params.addQueryStringParameter("system_name", "android");
        params.addQueryStringParameter("type", "android");
        // The site cloud id is sent twice: as the "siteid" query parameter and as "realsiteid" in
        // the body. Both are added before signing.
        params.addQueryStringParameter("siteid", AccountUtils.getSiteCloudId(context));
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        params.addBodyParameter("contentid", contentId);
        params.addBodyParameter("reason", reason);
        params.addBodyParameter("memberid", AccountUtils.getValidUserCloudId(context));
        params.addBodyParameter("realsiteid", AccountUtils.getSiteCloudId(context));

        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        RequestSender http = new RequestSender();

        http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "audit/reject", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Declared outside the try so the catch can tell a parse failure, where it
                        // is still null, from an exception thrown later.
                        BaseResultEntity respone = null;
                        try {
                            respone = JsonUtils.parseObject(responseInfo.result, BaseResultEntity.class);
                            if (respone.isState()) {
                                if (b != null) {
                                    b.onSuccess(responseInfo.result);
                                }
                            } else {
                                if (b != null) {
                                    b.onFailure();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // onFailure is sent only when parsing itself failed. If the exception
                            // came from the caller's own onSuccess or onFailure after parsing, no
                            // second outcome is delivered.
                            if (b != null && respone == null) {
                                b.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            b.onFailure();
                        }
                    }
                });
    }



    /**
     * Sends one chunk of a resumable upload. Each call carries the chunk's byte offset, the total
     * file size and the chunk size, and streams chunkSize bytes from inputStream. offset only
     * describes the chunk to the server: this method never moves the stream, so it must already be
     * positioned at that chunk.
     */
    public static HttpHandler<String> resumableUpload(String strTag, String file_identifier, String siteId, String fileName, long fileSize, long offset, String type, String fileOriginName,
                                        boolean finished, long chunkSize, String file_type, InputStream inputStream, final UploadCallback b) {
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("appid", "YOUR_APP_ID");
        params.addQueryStringParameter("siteid", siteId);
        params.addQueryStringParameter("clientid", "1");
        params.addQueryStringParameter("ip", AppHelper.getValidIpAddress());
        params.addQueryStringParameter("system_name", "android");
        params.addQueryStringParameter("type", "android");
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        // offset, filesize and chunksize are sent as decimal strings. For example, the second
        // chunk of 1048576 bytes goes out with offset "1048576" and chunksize "1048576".
        params.addBodyParameter("offset", offset + "");
        params.addBodyParameter("filename", fileName);
        // tags and customid are added only when non-empty, which also keeps them out of the
        // signature.
        if (!TextUtils.isEmpty(strTag)){
            params.addBodyParameter("tags",strTag);
        }
        params.addBodyParameter("originName", fileOriginName);
        params.addBodyParameter("filesize", fileSize + "");
        // String concatenation turns a null type or file_type into the literal text "null" rather
        // than leaving the field out.
        params.addBodyParameter("filetype", type + "");
        params.addBodyParameter("file_type", file_type + "");
        params.addBodyParameter("from","collect");
        if (!TextUtils.isEmpty(file_identifier)) {
            params.addBodyParameter("customid", file_identifier);
        }

        params.addBodyParameter("chunksize", chunkSize + "");

        // With these fields the signed string begins "appid=…&chunksize=…&clientid=…". It places
        // "file_type" before "filename", "filesize" and "filetype", because '_' sorts below the
        // letters.
        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);

        // The stream is added after signing, so its bytes are never part of the signature;
        // chunkSize is passed along with it as the part length.
        params.addBodyParameter("file", inputStream, chunkSize);

        RequestSender http = new RequestSender();

      return  http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "upload/vmsresumableupload",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        if(b!=null){
                            // Progress is reported with a null path, unlike uploadFile, so
                            // callbacks must not assume a path is present.
                            b.onProgress(total, current, isUploading,null);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // Parsed with fastjson directly. getBooleanValue yields false when
                            // "state" is missing, so such a body counts as failure. "data" is
                            // parsed as a flat FileEntity, without the nested level used by
                            // uploadFile.
                            JSONObject respone = JSON.parseObject(responseInfo.result);
                            if (respone.getBooleanValue("state")) {
                                FileEntity file = JsonUtils.parseObject(respone.getString("data"), FileEntity.class);
                                if (b != null) {
                                    b.onSuccess(file);
                                }
                            } else {
                                if (b != null) {
                                    b.onFailure();
                                }
                            }

                        } catch (Exception e) {
                            // Failures in parsing are reported here without printing the stack
                            // trace.
                            if (b != null) {
                                b.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            b.onFailure();
                        }
                    }
                });
    }

    /**
     * 查看直播列表
     *
     * @param page     第几页
     * @param status   直播状态
     * @param pagesize 每页条数
     * @param memberId 站点id
     * @param b        上传回调
     */
    public static void queryLives(int page, String status, int pagesize, String memberId, String parttype, String OwnerId, final UploadCallback b) {
        // Queries a page of live items and passes the raw JSON to onSuccess once LiveAllEntity
        // reports a true state. memberId fills siteid, while OwnerId is what goes out as the body
        // field "memberid".
        RequestParams params = new RequestParams();
        addCommonParams(params, memberId);
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pagesize", pagesize + "");
        params.addBodyParameter("parttype", parttype);
        params.addBodyParameter("memberid", OwnerId);
        // checkowner is fixed at "1" on every call.
        params.addBodyParameter("checkowner", 1 + "");
        params.addBodyParameter("status", status);

        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        RequestSender http = new RequestSender();

        http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "live/query", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            LiveAllEntity respone = JsonUtils.parseObject(responseInfo.result, LiveAllEntity.class);
                            if (respone.isState()) {
                                if (b != null)
                                    b.onSuccess(responseInfo.result);
                            } else {
                                if (b != null)
                                    b.onFailure();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (b != null) {
                                b.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            b.onFailure();
                        }
                    }
                });
    }

    /**
     * 编辑修改直播内容
     *
     * @param status      - 直播状态
     * @param replay       - 是否开启回看
     * @param delaytime    -延时时间
     * @param style_type   - 样式类型
     * @param speakers     -发言主体
     * @param stream       -推流地址
     * @param category     - 直播频道id
     * @param contentid    -直播内容id
     * @param title        - 直播标题
     * @param desc         - 简介
     * @param keyword      - 直播标签
     * @param thumb        - 直播封面
     * @param memberid     - 用户id
     * @param b            - 上传回调
     */
    public static void editLive(int status, int isopenrecord, int replay, String delaytime, String style_type, String speakers, String stream, String category, String contentid, String title, String desc, String keyword, String thumb, String memberid, String starttime, String endtime, String siteid, final UploadCallback b) {
        // Updates an existing live item with the same fields as addLive plus contentid. The
        // outcome is carried in the onSuccess payload: null means the server accepted the edit,
        // and a non-null value is the error taken from the response. onFailure follows only a
        // transport error or a parse failure.
        RequestParams params = new RequestParams();

        addCommonParams(params, siteid);
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        params.addBodyParameter("title", title);
        params.addBodyParameter("category", category);
        params.addBodyParameter("contentid", contentid);
        params.addBodyParameter("desc", desc);
        params.addBodyParameter("thumb", thumb);
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("memberid", memberid);
        params.addBodyParameter("starttime", starttime);
        params.addBodyParameter("endtime", endtime);
        // The status is sent under the key "stat", not "status". The int flags isopenrecord and
        // replay are sent as decimal strings.
        params.addBodyParameter("stat", status + "");
        params.addBodyParameter("isopenrecord", isopenrecord + "");
        params.addBodyParameter("replay", replay + "");
        params.addBodyParameter("delaytime", delaytime);
        params.addBodyParameter("style_type", style_type);

        // speakers and stream are optional. When empty they are left out, so they are neither sent
        // nor signed.
        if (!StringUtils2.isEmpty(speakers)) {
            params.addBodyParameter("speakers", speakers);
        }

        if (!StringUtils2.isEmpty(stream)) {
            params.addBodyParameter("stream", stream);
        }

        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        RequestSender http = new RequestSender();

        http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "live/edit", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        BaseResultEntity respone = null;
                        try {
                            respone = JsonUtils.parseObject(responseInfo.result, BaseResultEntity.class);
                            if (respone.isState()) {
                                if (b != null)
                                    b.onSuccess(null);
                            } else {
                                if (b != null)
                                    b.onSuccess(respone.getError());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // As in rejectAudit, onFailure follows only a parse failure, so an
                            // exception from the caller's own callback does not produce a second
                            // outcome.
                            if (b != null && respone == null) {
                                b.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            b.onFailure();
                        }
                    }
                });
    }

    /**
     * 添加直播
     */
    public static void addLive(int status, int isopenrecord, int replay, String delaytime, String style_type, String speakers, String stream, String category, String title, String desc, String keyword, String thumb, String memberid, String startTime, String endTime, String siteid, final UploadCallback b) {
        // Creates a live item with the same fields as editLive minus contentid. When BuildReEntity
        // reports a true state, the raw JSON response is what onSuccess receives.
        RequestParams params = new RequestParams();

        addCommonParams(params, siteid);
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        params.addBodyParameter("title", title);
        params.addBodyParameter("category", category);
        params.addBodyParameter("desc", desc);
        params.addBodyParameter("thumb", thumb);
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("memberid", memberid);
        params.addBodyParameter("starttime", startTime);
        // As in editLive, the status goes out as "stat", and the two optional fields below are
        // skipped when empty.
        params.addBodyParameter("stat", status + "");
        params.addBodyParameter("endtime", endTime);
        params.addBodyParameter("isopenrecord", isopenrecord + "");
        params.addBodyParameter("replay", replay + "");
        params.addBodyParameter("delaytime", delaytime);
        params.addBodyParameter("style_type", style_type);

        if (!StringUtils2.isEmpty(speakers)) {
            params.addBodyParameter("speakers", speakers);
        }

        if (!StringUtils2.isEmpty(stream)) {
            params.addBodyParameter("stream", stream);
        }

        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        RequestSender http = new RequestSender();

        http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "live/add", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    BuildReEntity respone = JsonUtils.parseObject(responseInfo.result, BuildReEntity.class);
                    if (respone.isState()) {
                        if (b != null)
                            b.onSuccess(responseInfo.result);
                    } else {
                        if (b != null)
                            b.onFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (b != null) {
                        b.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (b != null) {
                    b.onFailure();
                }
            }
        });
    }


    /**
     * 结束直播
     */
    public static void finishLive(String memberid, String liveid, final UploadCallback b) {
        // Ends a live item by liveid; the memberid argument is the value that becomes "siteid".
        RequestParams params = new RequestParams();

        addCommonParams(params, memberid);
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        params.addBodyParameter("liveid", liveid);
        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        RequestSender http = new RequestSender();

        http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "live/finish", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Success is decided by a plain substring test. Any body containing "true"
                        // anywhere, in any field, is treated as success and passed on raw, and no
                        // JSON is parsed.
                        if (responseInfo.result.contains("true")) {
                            if (b != null) {
                                b.onSuccess(responseInfo.result);
                            }
                        } else {
                            if (b != null) {
                                b.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            b.onFailure();
                        }
                    }
                });
    }

    /**
     * 发布直播评论
     *
     * @param siteid    - 站点id
     * @param liveid    -直播id
     * @param memberid  - 用户id
     * @param text      - 要发布的评论
     * @param mediatype -多媒体类型
     * @param mdaddr    -文件地址
     * @param b         - 上传回调
     */
    public static void publishLive(String siteid, String liveid, String memberid, String text, String mediatype, String mdaddr, final UploadCallback b) {
        // Posts a comment to a live item with text, mediatype and mdaddr; siteid comes from the
        // first argument.
        RequestParams params = new RequestParams();

        addCommonParams(params, siteid);
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        params.addBodyParameter("liveid", liveid);
        params.addBodyParameter("memberid", memberid);
        params.addBodyParameter("text", text);
        params.addBodyParameter("mediatype", mediatype);
        params.addBodyParameter("mdaddr", mdaddr);

        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        RequestSender http = new RequestSender();

        http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "live/publish", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Same substring test as finishLive: a body containing "true" anywhere
                        // counts as success and is passed on unparsed.
                        if (responseInfo.result.contains("true")) {
                            if (b != null) {
                                b.onSuccess(responseInfo.result);
                            }
                        } else {
                            if (b != null) {
                                b.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            b.onFailure();
                        }
                    }
                });
    }

    /**
     * 删除直播评论
     *
     * @param memberid - 站点id
     * @param liveid   -直播id
     * @param postid   - 评论id
     * @param b        - 上传回调
     */
    public static void deletePost(String memberid, String liveid, String postid, final UploadCallback b) {
        // Removes a comment from a live item; the memberid argument is the value that fills
        // "siteid".
        RequestParams params = new RequestParams();

        addCommonParams(params, memberid);
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        params.addBodyParameter("liveid", liveid);
        params.addBodyParameter("postid", postid);

        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        RequestSender http = new RequestSender();

        http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "live/postdel", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Substring test again. A body such as {"state":true} passes, and so does any body
                // that mentions "true" in some other field.
                if (responseInfo.result.contains("true")) {
                    if (b != null) {
                        b.onSuccess(responseInfo.result);
                    }
                } else {
                    if (b != null) {
                        b.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (b != null) {
                    b.onFailure();
                }
            }
        });
    }

    /**
     * 查看直播评论
     *
     * @param memberid - 站点id
     * @param liveid   -直播id
     * @param lastid   - 评论id
     */
    public static void getLiveComments(String memberid, String liveid, String lastid, int backward, String contentId, final UploadCallback b) {
        // Loads comments for a live item relative to lastid, with the backward int sent as a
        // decimal string. The raw JSON is passed on when LiveinCommentEntity reports a true state.
        RequestParams params = new RequestParams();

        addCommonParams(params, memberid);
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        params.addBodyParameter("liveid", liveid);
        params.addBodyParameter("lastid", lastid);
        params.addBodyParameter("backward", backward + "");
        // The body field "memberid" is filled from the contentId argument, while the memberid
        // argument becomes the "siteid" query parameter.
        params.addBodyParameter("memberid", contentId);

        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        RequestSender http = new RequestSender();

        http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "live/post", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LiveinCommentEntity respone = null;
                try {
                    respone = JsonUtils.parseObject(responseInfo.result, LiveinCommentEntity.class);
                    if (respone.isState()) {
                        if (b != null)
                            b.onSuccess(responseInfo.result);
                    } else {
                        if (b != null)
                            b.onFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // onFailure follows only a failed parse, as in the audit calls, so a throwing
                    // callback is not followed by a second outcome.
                    if (b != null && respone == null) {
                        b.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (b != null) {
                    b.onFailure();
                }
            }
        });
    }

    // 审核通过
    public static void passAudit(final Context context, String contentId, final UploadCallback b) {

        // Approves a content item. Like rejectAudit, it builds the identification parameters by
        // hand and reads the site and user ids from AccountUtils for the given context.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("appid", "YOUR_APP_ID");
        params.addQueryStringParameter("clientid", "1");
        params.addQueryStringParameter("ip", AppHelper.getValidIpAddress());
        params.addQueryStringParameter("system_name", "android");
        params.addQueryStringParameter("type", "android");
        // Unlike rejectAudit, siteid is added to the body here rather than to the query string.
        params.addBodyParameter("siteid", AccountUtils.getSiteCloudId(context));
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        params.addBodyParameter("contentid", contentId);
        params.addBodyParameter("memberid", AccountUtils.getValidUserCloudId(context));
        params.addBodyParameter("realsiteid", AccountUtils.getSiteCloudId(context));

        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        RequestSender http = new RequestSender();

        http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "audit/pass", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        BaseResultEntity respone = null;
                        try {
                            respone = JsonUtils.parseObject(responseInfo.result, BaseResultEntity.class);
                            if (respone.isState()) {
                                if (b != null) {
                                    b.onSuccess(responseInfo.result);
                                }
                            } else {
                                if (b != null) {
                                    b.onFailure();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (b != null && respone == null) {
                                b.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            b.onFailure();
                        }
                    }
                });
    }

    /**
     * column请求
     */
    public static void getCategories(String siteId, String memberId, final CategoryCallback b) {

        // Loads the category tree with maxlevel fixed at "3". siteId is sent both as siteid and as
        // realsiteid, and memberId goes out as customid. Results go to a CategoryCallback: raw
        // JSON on success, and onError(null) on a false state or a parse failure.
        RequestParams params = new RequestParams();
        addCommonParams(params, siteId);
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        params.addBodyParameter("maxlevel", "3");
        params.addBodyParameter("realsiteid", siteId);
        params.addBodyParameter("customid", memberId);


        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        RequestSender http = new RequestSender();

        http.send(HttpRequest.HttpMethod.POST, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "category/categories", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ColumnEntity respone = null;
                        try {
                            respone = JsonUtils.parseObject(responseInfo.result, ColumnEntity.class);
                            if (respone.isState()) {
                                if (b != null) {
                                    b.onSuccess(responseInfo.result);
                                }
                            } else {
                                if (b != null) {
                                    b.onError(null);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (b != null && respone == null) {
                                b.onError(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            // This transport path is the only one that passes a message to
                            // onError. The other error paths pass null, so callers must handle a
                            // null message.
                            b.onError(s);
                        }
                    }
                });
    }

    // 获取推流地址
    public static HttpHandler<String> getStreamList(Context context, final UploadCallback b) {
        // The one GET request here. It fetches stream entries for the site id stored for the
        // context and passes the raw JSON on once LiveStramingEntity reports a true state.
        RequestParams params = new RequestParams();
        addCommonParams(params, AccountUtils.getSiteCloudId(context));
        long current = System.currentTimeMillis();
        params.addQueryStringParameter("time", current + "");
        // live_type is added before signParams, so it is part of the signed string.
        params.addQueryStringParameter("live_type", "1");


        String sign = signParams(new HashMap<String, String>(params.getStringParams()), current + "");
        params.addQueryStringParameter("sign", sign);
        RequestSender http = new RequestSender();

       // As a GET, every parameter travels in the query string, including "time" and "sign".
       return http.send(HttpRequest.HttpMethod.GET, KitchenConfig.getBackendUrl(ReporterApplication.instance) + "stream/list", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {

                            LiveStramingEntity respone = JsonUtils.parseObject(responseInfo.result, LiveStramingEntity.class);
                            if (respone.isState()) {
                                if (b != null) {
                                    b.onSuccess(responseInfo.result);
                                }
                            } else {
                                if (b != null) {
                                    b.onFailure();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (b != null) {
                                b.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (b != null) {
                            b.onFailure();
                        }
                    }
                });
    }

    /**
     * Result channel for most methods here, and its payload depends on the method. Upload methods
     * pass a FileEntity, while the live, audit and stream calls pass the raw response String.
     * uploadVmsUnique passes the filename String, editLive passes the server error or null, and
     * fetchFolderId passes null. The methods take the interface as a raw type, so T is not checked
     * at compile time.
     */
    public interface UploadCallback<T> {

        /**
         * Called only by uploadFile, uploadCollected and resumableUpload. path is the local file
         * name for the first two and null for resumableUpload.
         */
        void onProgress(long total, long current, boolean isUploading, String path);

        void onSuccess(T data);

        /**
         * Carries no reason: transport errors, false state flags and parse exceptions all arrive
         * here the same way.
         */
        void onFailure();
    }

    public interface CategoryCallback<T> {
        /**
         * Used only by getCategories, whose onSuccess receives the raw JSON string.
         */
        void onSuccess(T result);

        /**
         * s is null for a false state or a parse failure, and the HTTP library's message for a
         * transport failure.
         */
        void onError(String s);
    }
}
