// Stands in for Tencent COS (com.tencent.cos.xml.CosXmlService), which no registry serves: the
// client of the object storage. Here the storage is the backend replacement (backend.CosEndpoints).
package com.tencent.cos.xml;

import android.content.Context;

import com.drabetro.reporter.KitchenConfig;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stores objects on the app's own backend (KitchenConfig.getBackendUrl) instead of Tencent's
 * cloud: an object goes to PUT cos/object with its bucket, region and key, carrying the session
 * token of the credentials as its bearer token.
 */
public class CosXmlService {

    private final String endpoint;
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.endpoint = KitchenConfig.getBackendUrl(context);
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /**
     * Opens the request that stores length bytes as object cosPath of the bucket; the caller
     * writes the body and reads the answer. Fetches credentials first if none are valid.
     */
    public HttpURLConnection openPutObject(String bucket, String cosPath, long length) throws QCloudClientException, IOException {
        String token = credentialProvider.getCredentials().getToken();
        URL url = new URL(endpoint + "cos/object?bucket=" + enc(bucket) + "&region=" + enc(config.getRegion())
                + "&key=" + enc(cosPath));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        connection.setFixedLengthStreamingMode(length);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setRequestProperty("Authorization", "Bearer " + token);
        return connection;
    }

    private static String enc(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
