/*
 * Stand-in for com.arialyy.aria.util.ALog of the Aria download library (which no registry serves):
 * its log, on android.util.Log.
 */
package com.arialyy.aria.util;

public class ALog {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
