/*
 * Holds one process-wide set of cloud upload settings: which cloud service to use, the region, and
 * a temporary credential set made of id, key, session token and a start and expiry time. Callers
 * fill it through the setters before an upload begins. The COS credential provider reads the
 * credential fields back each time it fetches, and FileUploader reads the service choice to pick
 * an uploader.
 */
package com.drabetro.cloud.kitchen.nickupload;

import com.drabetro.cloud.kitchen.CloudServiceConfig;

public class CloudUploadConfig {
    /**
     * Declared volatile so that a thread which sees a non-null instance also sees it fully
     * constructed; the unlocked first check in getInstance relies on this.
     */
    private static volatile CloudUploadConfig instance;

    private CloudUploadConfig() {}

    /**
     * The outer check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static CloudUploadConfig getInstance() {
        if(instance == null) {
            synchronized(CloudUploadConfig.class) {
                if(instance == null) {
                    instance = new CloudUploadConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Stays TENCENT_CLOUD unless setServiceConfig is called. FileUploader.start takes the Qiniu
     * path only when this equals QI_NIU_CLOUD.
     */
    private CloudServiceConfig serviceConfig = CloudServiceConfig.TENCENT_CLOUD;
    /**
     * Starts as null and is passed unchanged to the COS service builder, so it must be set before
     * createCosXmlService is called.
     */
    private String region;
    private String secretId = "";
    private String secretKey = "";
    private String token = "";
    /**
     * Both times start at 0 and are handed unchanged to SessionQCloudCredentials; their unit is
     * whatever the caller stores.
     */
    private long startTime;
    private long expiredTime;

    public void setServiceConfig(CloudServiceConfig serviceConfig) {
        this.serviceConfig = serviceConfig;
    }

    public CloudServiceConfig getServiceConfig() {
        return this.serviceConfig;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setPlaceholder(String placeholder) {
    }
}
