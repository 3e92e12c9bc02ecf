/*
 * Helpers around the stored login session and client setup: choosing the server host from a saved
 * preference, editing the session JSON kept in preferences and reloading it into the app's cloud
 * controller, and reading phone contacts. Session changes are written to the "LoginSesion"
 * preference first and then pushed into the controller's login info, so the stored text and the
 * in-memory login stay in step.
 */
package com.welvirix.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.welvirix.app.WelvirixApp;
import com.welvirix.model.ContactsInfo;
import com.midenor.cloud.model.CloudDefine;
import com.midenor.cloud.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {

    public static void loadServerArea() {
        // The saved "network" value defaults to 0 when it was never set.
        loadServerArea(PreferenceUtil.getInt("network", 0));
    }

    /**
     * Values 0 through 3 each select a host; any other value leaves the host already set in
     * CloudDefine unchanged.
     */
    private static void loadServerArea(int network) {
        switch (network) {
        case 0:
            CloudDefine.setHost("api.cloudhost.example");
            break;
        case 1:
            CloudDefine.setHost("api.cloudhost.example");
            break;
        case 2:
            CloudDefine.setHost("192.168.3.7");
            break;
        case 3:
            CloudDefine.setHost("203.0.113.181");
            break;
        default:
            break;
        }
    }

    public static void modifyUserBg(String bgImageId) {
        saveNewUserInfo("avatarPic3Hash", bgImageId);
    }

    /**
     * Updates one key in the stored session JSON, then reloads it through loadLoginSession. If the
     * stored text fails to parse, nothing is written but the reload still runs.
     */
    private static void saveNewUserInfo(String key, String value) {
        String userName = PreferenceUtil.getString("LoginSesion");
        try {
            JSONObject json = new JSONObject(userName);
            json.put(key, value);
            PreferenceUtil.putString("LoginSesion", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadLoginSession();

    }

    /**
     * With auto-login off, the stored session is ignored and the login info becomes anonymous with
     * no sid, so callers get that state rather than the saved user.
     */
    public static UserInfo loadLoginSession() {
        String loginJson = PreferenceUtil.getString("LoginSesion");
        boolean autoLogin = PreferenceUtil.getBoolean("autologin", false);
        if (autoLogin) {
            WelvirixApp.getInstance().getCloudController().loadLoginInfo(loginJson);
        } else {
            WelvirixApp.getInstance().getCloudController().getLoginInfo().setUsername("anonymous");
            WelvirixApp.getInstance().getCloudController().getLoginInfo().setSid(null);
        }
        return WelvirixApp.getInstance().getCloudController().getLoginInfo();
    }

    /**
     * Acts only when the current username equals oldName. Every occurrence of oldName in the
     * stored session text is replaced, not just the username field, and the default "user"
     * preference changes only if it also held oldName.
     */
    public static void modifyLoginUserName(String oldName, String newName) {
        String userName = WelvirixApp.getInstance().getCloudController().getLoginInfo().getUsername();
        String defName = PreferenceUtil.getString("user");
        if (userName.equals(oldName)) {
            if (defName.equals(oldName))
                PreferenceUtil.putString("user", newName);
            String loginJson = PreferenceUtil.getString("LoginSesion").replace(oldName, newName);
            PreferenceUtil.putString("LoginSesion", loginJson);
            WelvirixApp.getInstance().getCloudController().loadLoginInfo(loginJson);
        }
    }

    /**
     * Queries phone-number rows, so a contact with two numbers yields two entries, each holding a
     * name and a number; a null cursor gives an empty list.
     */
    public static List<ContactsInfo> getLocalContactsInfos(Context context) {
        List<ContactsInfo> localList = new ArrayList<ContactsInfo>();
        ContentResolver resolver = context.getContentResolver();

        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER };

        Cursor query = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, null);

        if (query!=null) {
            while (query.moveToNext()) {
                ContactsInfo info =new ContactsInfo();
                info.setContactsPhone(query.getString(query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                info.setContactsName(query.getString(query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                localList.add(info);
            }

        } 
        
        if (query!=null) {
            query.close();
        }
        return localList;
    }
    
    public static boolean checkIsLoginAndPopupLoginActivity(Activity context) {
        return true;
    }

}
