package com.midenor.log;

/** The app's debug log: android.util.Log with the switches its callers read. */
public class Log {
    /**
     * A compile-time constant, so code guarded by it is left out of the build.
     */
    public static final boolean DEBUG_IMAGE_LOADING = false;

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    /** Notes which thread sends the request stamped with this time. */
    public static void pingTestThread(long time) {
        // The time and the thread name are separated by a tab.
        d("pingTest", time + "\t" + Thread.currentThread().getName());
    }
}
