/*
 * Stand-in for com.engagelab.privates.push.api.MTPushPrivatesApi of the EngageLab push SDK (a push
 * service, which no registry serves). The stand-in receives no messages of its own; deliverMessage
 * is how a stand-in server or a test hands one to the app: a broadcast with ACTION_MESSAGE, limited
 * to the app's package, carrying the notification id and the message's extras, for the receiver
 * that the app's manifest declares for that action.
 */
package com.engagelab.privates.push.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MTPushPrivatesApi {

    public static final String ACTION_MESSAGE = "com.engagelab.privates.push.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "notificationId";
    public static final String EXTRA_EXTRAS = "extras";

    public static void clearNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    public static void deliverMessage(Context context, int notificationId, Bundle extras) {
        Intent intent = new Intent(ACTION_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        intent.putExtra(EXTRA_EXTRAS, extras);
        context.sendBroadcast(intent);
    }
}
