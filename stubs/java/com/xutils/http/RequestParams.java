// Stands in for xUtils 2's RequestParams (renamed com.xutils.http in this app): not served by any
// registry. Written from the app's callers; the real names here replace the obfuscated a/b/f.
package com.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * The fields of one request. Query string parameters go in the URL; body parameters in the body
 * of a POST, url-encoded, or as multipart/form-data once a file or stream is added. A later value
 * under the same name replaces the earlier one; a null value is sent as "".
 */
public class RequestParams {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final Map<String, String> queryParams = new LinkedHashMap<>();
    private final Map<String, String> bodyParams = new LinkedHashMap<>();
    private final List<MultipartBody.Part> fileParts = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.put(name, value == null ? "" : value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value == null ? "" : value);
    }

    public void addBodyParameter(String name, File file) {
        addBodyParameter(name, file, null);
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        MediaType type = mimeType == null ? OCTET_STREAM : MediaType.parse(mimeType);
        fileParts.add(MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(type, file)));
    }

    /**
     * Sends exactly length bytes read from the stream's current position; the stream is not
     * closed. The part's file name is the parameter name.
     */
    public void addBodyParameter(String name, final InputStream stream, final long length) {
        fileParts.add(MultipartBody.Part.createFormData(name, name, new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET_STREAM;
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(Okio.source(stream), length);
            }
        }));
    }

    /** Every string parameter so far, query and body (body wins on a shared name): what is signed. */
    public Map<String, String> getStringParams() {
        Map<String, String> all = new LinkedHashMap<>(queryParams);
        all.putAll(bodyParams);
        return all;
    }

    public Map<String, String> getQueryStringParams() {
        return new LinkedHashMap<>(queryParams);
    }

    /** The POST body: url-encoded fields, or multipart when a file or stream was added. */
    public RequestBody buildBody() {
        if (fileParts.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (MultipartBody.Part part : fileParts) {
            multipart.addPart(part);
        }
        return multipart.build();
    }
}
