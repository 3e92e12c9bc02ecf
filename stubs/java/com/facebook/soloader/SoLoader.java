/*
 * Stand-in for com.facebook.soloader.SoLoader (Fresco's native library loader). Fresco's native
 * libraries are built for Android and can't be loaded on the JVM that Robolectric runs on: init
 * finds no native sources to prepare, and loadLibrary hands the name to System.loadLibrary, which
 * throws UnsatisfiedLinkError here. The Java parts of Fresco run unchanged.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, int flags) {
    }

    public static boolean loadLibrary(String shortName) {
        System.loadLibrary(shortName);
        return true;
    }
}
