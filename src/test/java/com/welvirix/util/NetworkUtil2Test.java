/*
 * Checks, on Robolectric's shadowed Wi-Fi service, that NetworkUtil2.getCurrentWifiSSID gives the
 * connected network's SSID while Wi-Fi is on, and null once Wi-Fi is switched off.
 */
package com.welvirix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtil2Test {

    @Test
    public void givesTheQuotedSsidOfTheWifiAndNullWhenWifiIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("GHOST 4K");
        shadowOf(wifi).setConnectionInfo(info);
        // The connection info set above stays in place when Wi-Fi is later turned off, so the null
        // asserted at the end can come only from the disabled state.
        wifi.setWifiEnabled(true);

        // The quotes come from Android: WifiInfo wraps an SSID it can read as text in double
        // quotes, so the method is expected to pass that form on without stripping them.
        assertEquals("\"GHOST 4K\"", NetworkUtil2.getCurrentWifiSSID(app));

        wifi.setWifiEnabled(false);
        assertNull(NetworkUtil2.getCurrentWifiSSID(app));
    }
}
