package com.drabetro.cloud.kitchen.nickupload;

import java.io.Serializable;

/**
 * A Qiniu upload token and the key the file is stored under.
 */
public class UploadTokenEntity implements Serializable {
    private String token;
    private String key;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
