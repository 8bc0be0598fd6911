/*
 * Reacts to connectivity broadcasts. When a network is available it reloads photos through
 * PhotoReloader, and for every matching action it reports the new availability to the long
 * connection.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import photo.PhotoReloader;

import logging.Logger;

import app.live.LongConnection;

import network.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Registers a new receiver for the connectivity action only, so each call adds one more
     * receiver reacting to every broadcast.
     */
    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new NetworkChangeReceiver(), intentFilter);
    }

    @Override public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug(PhotoReloader.TAG, "NC: " + action);
        // The two Wi-Fi actions match only if this receiver is registered for them by other means,
        // since register adds just the connectivity action.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                || WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)
                || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            boolean available = NetworkUtil.isNetworkAvailable(context);
            if (available) {
                PhotoReloader.reload();
            }
            LongConnection.getInstance().onNetworkStatusChanged(available);
        }
    }
}
