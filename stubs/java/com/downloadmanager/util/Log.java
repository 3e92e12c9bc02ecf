/*
 * Stand-in for com.downloadmanager.util.Log of the thin download manager library (which no
 * registry serves): its log, on android.util.Log.
 */
package com.downloadmanager.util;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
