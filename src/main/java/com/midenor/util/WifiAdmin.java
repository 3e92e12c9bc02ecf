/*
 * Builds WifiConfiguration objects for open, WEP or PSK networks and registers them with the
 * system WifiManager, which it obtains once from the application context.
 */
package com.midenor.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public class WifiAdmin {
    private final WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** type 1: open, 2: WEP, 3: WPA/WPA2-PSK. */
    public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID and keys are wrapped in double quotes so WifiManager reads them as text rather
        // than as hex.
        config.SSID = "\"" + ssid + "\"";
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 2) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // WEP keeps key management at NONE and uses shared-key authentication with the first
            // key slot.
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /** Adds the network and connects to it. */
    public boolean addNetwork(WifiConfiguration config) {
        int id = mWifiManager.addNetwork(config);
        // An id of -1 means the system refused the configuration, so enabling is not attempted.
        return id != -1 && mWifiManager.enableNetwork(id, true);
    }
}
