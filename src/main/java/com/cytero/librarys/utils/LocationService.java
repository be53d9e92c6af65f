/*
 * Started service that obtains one location and reports it by broadcast, then stops itself.
 * onStart resets state, arms a 10-second timer and requests updates from each enabled provider. A
 * fix in onLocationChanged, the timer firing, or both providers being off ends the request.
 * fallbackToLastKnown uses the best provider's last known location, or broadcasts failure if there
 * is none. Each broadcast uses action "location_action" with a boolean "state" and echoes the
 * caller's "type" extra.
 */
package com.cytero.librarys.utils;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class LocationService extends Service implements LocationListener {

    private LocationManager locationManager;

    private boolean gpsEnabled;

    private boolean networkEnabled;

    /**
     * Set once a location has been broadcast; onLocationChanged and the timer task check it before
     * acting.
     */
    private boolean located = false;

    /**
     * Created once in onCreate and cancelled when a result is reached.
     */
    private Timer timer;

    private Handler handler;
    private int requestType;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Created in onCreate, so it runs on the main thread; the timer task posts here so the
        // fallback and stopSelf run on that thread, not the timer's.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                fallbackToLastKnown();
            }
        };

        timer = new Timer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.logInfo("onLocationChanged");

        if (!located) {
            timer.cancel();
            located = true;

            broadcastLocation(location);

            // Updates are removed before stopping so this listener gets no more calls.
            locationManager.removeUpdates(this);

            stopSelf();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logger.logInfo("onProviderDisabled" + provider);
        // Each provider is checked by name, so disabling any other provider leaves both flags
        // unchanged.
        if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
            networkEnabled = false;
        }
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            gpsEnabled = false;
        }

        // Once neither provider can deliver, the fallback runs at once instead of waiting for the
        // timer.
        if (!gpsEnabled && !networkEnabled) {
            fallbackToLastKnown();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        Logger.logInfo("onProviderEnabled" + provider);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        located = false;
        // The request type, 0 when absent, is echoed in every broadcast so receivers can tell
        // requests apart.
        requestType = intent.getIntExtra("type",0);

        // 10秒内未定位成功则使用上次定位点
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!located) {
                    // Runs on the timer's thread; the empty message moves the fallback to the
                    // handler.
                    handler.sendEmptyMessage(0);
                }
            }
        }, 10000);

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Network updates with no minimum time or distance, so the first available fix comes
            // as soon as possible.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            networkEnabled = true;
        }

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // GPS updates at most every 2 seconds and after 50 m of movement; only the first fix
            // is used either way.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2 * 1000L, 50, this);
            gpsEnabled = true;
        }

        // With no enabled provider the last known location is tried immediately.
        if (!networkEnabled && !gpsEnabled) {
            fallbackToLastKnown();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Logger.logInfo("onStatusChanged" + provider);
    }


    /**
     * 获取上次定位点
     */
    private void fallbackToLastKnown() {
        Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // Only enabled providers are considered, and null comes back when none fits, in which case
        // no lookup is made.
        String provider = locationManager.getBestProvider(criteria, true);

        Location location = null;
        if (provider != null) {
            location = locationManager.getLastKnownLocation(provider);
        }


        if (location != null) {
            timer.cancel();
            located = true;
            broadcastLocation(location);
        } else {
            timer.cancel();

            // The failure broadcast holds only state false and the type, with no coordinates.
            Intent failedIntent = new Intent();
            failedIntent.setAction("location_action");
            failedIntent.putExtra("state", false);
            failedIntent.putExtra("type", requestType);
            sendBroadcast(failedIntent);
        }

        locationManager.removeUpdates(this);

        LocationService.this.stopSelf();

    }

    /**
     * 通知广播告知位置
     *
     * @param location
     */
    private void broadcastLocation(Location location) {
        // The success broadcast holds latitude and longitude as doubles.
        Intent intent = new Intent();
        intent.setAction("location_action");
        intent.putExtra("state", true);
        intent.putExtra("latitude", location.getLatitude());
        intent.putExtra("longitude", location.getLongitude());
        intent.putExtra("type", requestType);
        sendBroadcast(intent);
    }
}
