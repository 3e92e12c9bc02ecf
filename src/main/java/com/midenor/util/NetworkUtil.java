/*
 * Answers connectivity questions through ConnectivityManager, and finds, joins or leaves Wi-Fi
 * networks through WifiManager. Saved networks are looked up by a quote-normalised SSID. A name
 * that is already saved is re-enabled, while an unknown name is added as a new open network
 * through WifiAdmin. The Wi-Fi manager is taken from the application context on every call, so no
 * state is held between calls.
 */
package com.midenor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class NetworkUtil {

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like having no active network, so the callers report false
        // or -1.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo ni = active(context);
        return ni != null && ni.isConnected();
    }

    /**
     * This is the same test as isNetworkAvailable: any connected network counts.
     */
    public static boolean checkNetworkConnection(Context context) {
        return isNetworkAvailable(context);
    }

    /** True while connected through Wi-Fi. */
    public static boolean isWiFiActive(Context context) {
        NetworkInfo ni = active(context);
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Despite its name, this is true only for a connected Wi-Fi network, not for a mobile
     * connection.
     */
    public static boolean isConnected(Context context) {
        return isWiFiActive(context);
    }

    /** The active network's ConnectivityManager type (1 = Wi-Fi), or -1 with none. */
    public static int getCurrentNetworkType(Context context) {
        NetworkInfo ni = active(context);
        return ni == null ? -1 : ni.getType();
    }

    /** The Wi-Fi gateway as DhcpInfo gives it (little-endian int), 0 if unknown. */
    public static int getGatewayAddress(Context context) {
        WifiManager wm = wifi(context);
        // Returns 0 when either the manager or its DHCP info is unavailable.
        return wm == null || wm.getDhcpInfo() == null ? 0 : wm.getDhcpInfo().gateway;
    }

    public static List<ScanResult> getScanedWifi(Context context) {
        List<ScanResult> list = wifi(context).getScanResults();
        // Callers always get a list, which is empty when the manager reports none.
        return list == null ? new ArrayList<ScanResult>() : list;
    }

    private static WifiConfiguration configured(Context context, String ssid) {
        List<WifiConfiguration> list = wifi(context).getConfiguredNetworks();
        if (list != null && ssid != null)
            for (WifiConfiguration c : list)
                if (("\"" + ssid.replace("\"", "") + "\"").equals(c.SSID))
                    return c;
        return null;
    }

    public static boolean isConfiguredWifi(Context context, String ssid) {
        return configured(context, ssid) != null;
    }

    public static void connectConfiguredWifi(Context context, String ssid) {
        WifiConfiguration c = configured(context, ssid);
        if (c != null)
            wifi(context).enableNetwork(c.networkId, true);
    }

    /** The caller keeps the timeout; the connection itself is the same. */
    public static void connectConfiguredWifi(Context context, String ssid, int timeout) {
        connectConfiguredWifi(context, ssid);
    }

    /** Connects to an open network, or to a configured one of that name. */
    public static void connectWifi(Context context, String ssid) {
        // A saved network is checked first, so an existing configuration is reused instead of
        // being added again.
        if (isConfiguredWifi(context, ssid)) {
            connectConfiguredWifi(context, ssid);
            return;
        }
        WifiAdmin admin = new WifiAdmin(context);
        // Type 1 builds an open configuration, and the empty password goes unused.
        admin.addNetwork(admin.CreateWifiInfo(ssid, "", 1));
    }

    /** Drops the phone's connection to the network of that name, if it is on it. */
    public static void disconnectWifi(Context context, String ssid) {
        WifiConfiguration c = configured(context, ssid);
        if (c != null)
            wifi(context).disableNetwork(c.networkId);
    }
}
