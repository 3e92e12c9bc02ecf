package com.welvirix.util;

import android.content.Context;

/** Player settings kept in their own preferences file. */
public class SPUtil {
    public static void setswCodec(Context context, boolean sw) {
        // Kept in "player_setting", not in user_info, and committed before the method returns.
        context.getSharedPreferences("player_setting", Context.MODE_PRIVATE).edit().putBoolean("swCodec", sw).commit();
    }
}
