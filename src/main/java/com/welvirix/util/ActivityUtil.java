package com.welvirix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.drift.lib.R;
import com.midenor.cloud.ctrl.CloudController;
import com.welvirix.activity.LinkLoginActivity;
import com.welvirix.activity.UserFollowsActivity;
import com.welvirix.activity.WelcomeActivity;
import com.welvirix.activity.WifiDirectFilesNewActivity;
import com.welvirix.app.WelvirixApp;
import com.welvirix.broadcastreceiver.NetworkController;

/** Starting the app's common screens, and what the app knows of its own build. */
public class ActivityUtil {
    /**
     * Holds the listener given to the cloud controller; each regOfflineListener call replaces the
     * one before, so only the latest activity's listener is kept.
     */
    private static CloudController.OnUserOffLineListener sOfflineListener;

    /** The app's version name, as the settings and feedback screens show it. */
    public static String getVersionCode() {
        Context app = WelvirixApp.getInstance();
        try {
            // Looks up this app's own package; if that lookup fails, an empty name is returned
            // rather than an exception.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isDebugVersion() {
        // True when the installed build is marked debuggable, whatever its version name says.
        return (WelvirixApp.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A test build: its version name says alpha. */
    public static boolean isAlphaVersion() {
        // Case does not matter: "Alpha" and "ALPHA" count too.
        return getVersionCode().toLowerCase().contains("alpha");
    }

    public static void loginActivity(Context context) {
        Intent intent = new Intent(context, LinkLoginActivity.class);
        // A context that is not an activity has no task to start into, and Android refuses to
        // start an activity from it without NEW_TASK.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A user's page: the people the user follows. */
    public static void startUserPostsActivity(Activity activity, String userName, int userId) {
        Intent intent = new Intent(activity, UserFollowsActivity.class);
        // The extra names and follow type 1 must match what UserFollowsActivity reads.
        intent.putExtra("EXTRA_FOLLOW_TYPE", 1);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        activity.startActivity(intent);
        // Must come right after startActivity to apply to this start.
        activity.overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
    }

    /** The screen of the camera the phone has joined by Wi-Fi. */
    public static void startWifiDirectActivity(Activity activity) {
        activity.startActivity(new Intent(activity, WifiDirectFilesNewActivity.class));
    }

    /** Starts the app over at its first screen, closing the screens behind. */
    public static void restartApp(Activity activity) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        // CLEAR_TASK only works together with NEW_TASK; together they empty the task, so the
        // welcome screen is left alone in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * While the activity is in front: when the account is signed out by the server, the user is
     * told and sent to the login screen.
     */
    public static void regOfflineListener(final Activity activity) {
        sOfflineListener = new CloudController.OnUserOffLineListener() {
            @Override
            public void onUserOffLine(int result) {
                // Stored before the login screen opens, so that screen reads autologin as off.
                PreferenceUtil.putBoolean("autologin", false);
                AlertDialogHelper.showWelvirixFailDialog(activity, R.string.please_login);
                loginActivity(activity);
            }
        };
        WelvirixApp.getInstance().getCloudController().setOnUserOffLister(sOfflineListener);
    }

    /** The controller keeps its listeners weakly: dropping ours ends it. */
    public static void unregOfflineListener() {
        sOfflineListener = null;
    }

    /** Leaves the camera's Wi-Fi for the strongest saved network that is not a camera. */
    public static void connectAppositeWifi(Activity activity, String camSsid) {
        new NetworkController(activity).addConnectConfiguredWiFiTask(1, null, camSsid, null);
    }

    /** Why the camera did not answer: the phone has left Wi-Fi, or the camera is silent. */
    public static int checkNoResponseReason(Activity activity) {
        // Gives a string resource id, not text; only a null SSID counts as the phone having left
        // Wi-Fi.
        return NetworkUtil2.getCurrentWifiSSID(activity) == null ? R.string.error_wifi_disconnect
                : R.string.error_cam_noresponse;
    }
}
