/*
 * Builds a COS XML service client whose region and credentials both come from the shared
 * CloudUploadConfig. createCosXmlService reads the region once, when the client is built.
 * SessionCredentialProvider reads the id, key, token and validity window from the same singleton
 * each time the SDK asks it for new credentials, so those values must be set before the first
 * request needs them.
 */
package com.drabetro.cloud.kitchen.nickupload;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class CosServiceFactory {

    /**
     * Each call builds a new client with its own provider instance, and HTTPS is always on.
     */
    public static CosXmlService createCosXmlService(Context context) {
        CosXmlServiceConfig config = buildServiceConfig(true, CloudUploadConfig.getInstance().getRegion());
        BasicLifecycleCredentialProvider credentialProvider = new SessionCredentialProvider();
        return new CosXmlService(context, config, credentialProvider);
    }

    // 如果已经开启了https访问，应该将 https 参数设置为 true
    private static CosXmlServiceConfig buildServiceConfig(boolean https, String region) {
        return new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .setDebuggable(true)
                .isHttps(https)
                .builder();
    }

    /**
     * Builds credentials from whatever CloudUploadConfig holds when the fetch happens, with no
     * request of its own. Updating the singleton changes what the next fetch returns.
     */
    public static class SessionCredentialProvider extends BasicLifecycleCredentialProvider {

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            String tmpSecretId = CloudUploadConfig.getInstance().getSecretId();
            String tmpSecretKey = CloudUploadConfig.getInstance().getSecretKey();
            String sessionToken = CloudUploadConfig.getInstance().getToken();
            long startTime = CloudUploadConfig.getInstance().getStartTime();
            long expiredTime = CloudUploadConfig.getInstance().getExpiredTime();
            // 最后返回一个密钥信息对象
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey,
                    sessionToken, startTime, expiredTime);
        }
    }

}
