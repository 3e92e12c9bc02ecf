package com.welvirix.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil2 {
    /**
     * The SSID of the Wi-Fi network the phone is on, as Android reports it: in quotes when it is
     * a plain name. Null when Wi-Fi is off.
     */
    public static String getCurrentWifiSSID(Context context) {
        // The Wi-Fi service comes from the application context rather than from the caller's
        // activity.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled())
            return null;
        WifiInfo info = wifi.getConnectionInfo();
        // No connection info gives null, the same as Wi-Fi being off.
        return info == null ? null : info.getSSID();
    }
}
