/*
 * Stand-in for com.engagelab.privates.core.api.MTCorePrivatesApi of the EngageLab push SDK (a push
 * service, which no registry serves): the device's registration id, made once and kept in the
 * app's private preferences (file "engagelab_push").
 */
package com.engagelab.privates.core.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MTCorePrivatesApi {

    public static synchronized String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("engagelab_push", Context.MODE_PRIVATE);
        String id = prefs.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registrationId", id).apply();
        }
        return id;
    }
}
