/*
 * Broadcast receiver that reports connectivity changes to one optional listener. It reads the
 * active network and calls onNetworkAvailable only for a connected, available Wi-Fi or mobile
 * network. It calls onNetworkUnavailable when there is no active network or the network is not
 * connected and available.
 */
package com.drabetro.reporter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /**
     * Stays null until setListener is called, and every callback is skipped while it is null.
     */
    private NetworkStateListener listener;

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null) {
            if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                // A connected network of any other type, such as Ethernet, triggers neither
                // callback.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (listener != null) {
                        listener.onNetworkAvailable();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onNetworkUnavailable();
                }
            }
        } else {
            if (listener != null) {
                listener.onNetworkUnavailable();
            }
        }
    }

    public interface NetworkStateListener {

        void onNetworkAvailable();

        void onNetworkUnavailable();
    }
}
