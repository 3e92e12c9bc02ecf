package com.welvirix.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 refuses a fixed orientation for a translucent activity (such as PrivacyDialog) and
 * throws in onCreate; there the requested orientation is cleared before super.onCreate.
 */
public class ActivityHook {
    public static void hookOrientation(Activity activity) {
        // Only API 26 exactly is handled; API 27 is left alone.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            return;
        try {
            // This reads a hidden field by reflection. Any failure is logged and leaves the
            // orientation unchanged.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
