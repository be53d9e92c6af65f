package com.drabetro.cloud.kitchen.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Runs the AMap location client for one screen, whose listener hears every fix. The options
 * (high accuracy, with the address, a fix every interval) take effect once applyOption is called.
 */
public class LocationHelper {
    private final AMapLocationClient client;
    private final AMapLocationClientOption option = new AMapLocationClientOption();

    public LocationHelper(Context context, AMapLocationListener listener) {
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(listener);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
    }

    /**
     * Milliseconds between two fixes.
     */
    public void setInterval(int interval) {
        option.setInterval(interval);
    }

    public void applyOption() {
        client.setLocationOption(option);
    }

    public void startLocation() {
        client.startLocation();
    }

    public void stopLocation() {
        client.stopLocation();
    }

    /**
     * Stops and releases the client; the helper cannot be started again.
     */
    public void destroy() {
        client.stopLocation();
        client.onDestroy();
    }
}
