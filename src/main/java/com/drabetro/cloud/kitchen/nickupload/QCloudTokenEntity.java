/*
 * Holds a temporary cloud-storage credential response: a CredentialsBean with a temporary secret
 * id, secret key and session token, plus an expiry value, an object key, a bucket, a region and a
 * request id. It is a plain serialisable holder with accessors and no logic of its own.
 */
package com.drabetro.cloud.kitchen.nickupload;

import java.io.Serializable;

public class QCloudTokenEntity implements Serializable {
    private CredentialsBean Credentials;
    private int ExpiredTime;
    private String key;
    private String bucket;
    private String region;
    private String RequestId;

    public String getBucket() {
        return bucket;
    }

    public CredentialsBean getCredentials() {
        return Credentials;
    }

    public int getExpiredTime() {
        return ExpiredTime;
    }

    public String getKey() {
        return key;
    }

    public String getRegion() {
        return region;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCredentials(CredentialsBean credentials) {
        Credentials = credentials;
    }

    public void setExpiredTime(int expiredTime) {
        ExpiredTime = expiredTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    /**
     * Nested holder for the three temporary credential strings; each setter stores its value and
     * each getter returns it unchanged.
     */
    public static class CredentialsBean implements Serializable {

        private String TmpSecretId;
        private String TmpSecretKey;
        private String Token;

        public String getTmpSecretId() {
            return TmpSecretId;
        }

        public String getTmpSecretKey() {
            return TmpSecretKey;
        }

        public String getToken() {
            return Token;
        }

        public void setTmpSecretId(String tmpSecretId) {
            TmpSecretId = tmpSecretId;
        }

        public void setTmpSecretKey(String tmpSecretKey) {
            TmpSecretKey = tmpSecretKey;
        }

        public void setToken(String token) {
            Token = token;
        }
    }
}
