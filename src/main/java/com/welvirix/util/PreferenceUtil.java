package com.welvirix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvirix.app.WelvirixApp;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings store: the "user_info" preferences, which some screens also open by name
 * (autologin, user, pw, network), so both ways reach the same values. Values are committed at
 * once and outlive a restart of the app.
 */
public class PreferenceUtil {
    private static final String NAME = "user_info";

    /**
     * A key prefix; the rest of the key follows it.
     */
    public static final String cam_latest_status = "cam_latest_status_";
    public static final int cam_latest_status_sync = 1;

    public static String FirstUse(int index) {
        // FirstUse(3) gives "FirstUse_3"; keys built here and by name must match exactly.
        return "FirstUse_" + index;
    }

    public static String HasRemindUpgrade(String serialNumber) {
        return "HasRemindUpgrade_" + serialNumber;
    }

    public static String LastModifyTime(int userId) {
        return "LastModifyTime_" + userId;
    }

    public static String SavedWifiList(int userId) {
        return "SavedWifiList_" + userId;
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    /** A copy the caller may change and hand back to putStringSet; empty when none is stored. */
    public static Set<String> getStringSet(String key) {
        // The set Android returns must not be changed, so callers get a copy of their own.
        return new HashSet<String>(prefs().getStringSet(key, new HashSet<String>()));
    }

    public static void putBoolean(String key, boolean value) {
        // commit writes to disk before it returns, on the calling thread; its success result is
        // ignored.
        prefs().edit().putBoolean(key, value).commit();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static void putStringSet(String key, Set<String> value) {
        // Stores a copy, so changes the caller makes afterwards do not reach the stored value.
        prefs().edit().putStringSet(key, new HashSet<String>(value)).commit();
    }

    private static SharedPreferences prefs() {
        // Fetched on each call; Android hands back the same cached instance for the same name.
        return WelvirixApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
