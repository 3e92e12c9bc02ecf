/*
 * Holds one process-wide stack of activities, and each add first drops the entries that are
 * already finishing, so only live activities and the newcomer remain.
 */
package com.welvirix.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/** Keeps the activities the app has started, newest last. */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing()) {
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // direct stack removal would throw during the loop.
                it.remove();
            }
        }
        activityStack.add(activity);
    }
}
