package com.drabetro.ctmediacloud;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Settings shared by KitchenRequest and CTMediaCloudRequest. baseUrl is the backend that
 * KitchenRequest sends to; it must end with "/", because request paths are appended to it.
 * openUrl is the site's cloud API that CTMediaCloudRequest sends to, set after login from the
 * site info. secretSign signs KitchenRequest's parameters, openSecret those of
 * CTMediaCloudRequest. A field left null is signed and sent as if it were empty.
 */
public class CTMediaCloudConfig {

    public String baseUrl;
    public String openUrl;
    public String secretSign;
    public String openSecret;
    public String clientId;
    public String siteId;
    public String appId;
    public String cdn;
    public String token;
    public boolean isLogEnable;
    /**
     * The client KitchenRequest.init builds Retrofit on. The default waits two minutes to connect
     * and to read, like the client setToken builds.
     */
    public OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .build();

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public void setLogEnable(boolean logEnable) {
        this.isLogEnable = logEnable;
    }

    public void setOpenSecret(String openSecret) {
        this.openSecret = openSecret;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
