/*
 * Holds the connected module's name and firmware version in static fields and derives from them
 * the API version code used when sending commands. setMoudleInfo is the only writer: it parses the
 * version, then picks mApiVersion through a chain of module checks. getApiVersion and
 * checkExistNewVersion read that shared state, so until setMoudleInfo has run they see the
 * defaults. downloadUpdateFile refreshes a cached update XML in the public Downloads folder when
 * the file is missing or older than EXPIRE_TIME.
 */
package com.midenor.util;

import android.content.Context;
import android.os.Environment;

import com.midenor.boss.model.DeviceInfo;

import java.io.File;
import java.io.IOException;

/**
 * 与模组交互种命令代码或命令versin兼容性处理类
 */
public class ApiCompatible
{

    private static final String LIVE_UPDATE_XML = "update_request.xml";
    /**
     * Fetched by downloadUpdateFile and saved under the LIVE_UPDATE_XML name in Downloads.
     */
    private static final String LIVE_UPDATE_URL = "http://update.example/update_request.xml";
    /**
     * Starts at version 1 and is reset to it when setMoudleInfo gets a null argument.
     */
    private static int mApiVersion = CommonDefine.API_VERSION_1;
    // 5 days in milliseconds
    private static long EXPIRE_TIME = 432000000L;
    private static String mModule = "";
    /**
     * A value of 0 means no module info has been set, and checkExistNewVersion then returns false
     * at once.
     */
    private static int mVersion = 0;

    public ApiCompatible()
    {}

    public static String getModule()
    {
        return mModule;
    }
    public static boolean checkExistNewVersion(Context context){
        boolean result = false;
        if (mVersion == 0 || mModule.equals("")) {
            return result;
        }
        String lstFmVersion = getLstFmVersion(context);
        int intLstFmVersion = getVersionInt(lstFmVersion);
        int intCurVersion = mVersion;
        if (mModule.equalsIgnoreCase("") 
                || mModule.equalsIgnoreCase(CommonDefine.WELVIRIX_CAM_GATEWAY)
                || mModule.equalsIgnoreCase(CommonDefine.XTC400)) {
            // For the listed modules the hundreds digit is dropped before comparing, for example
            // 2135 becomes 2000 + 35 = 2035, so builds differing only in that digit count as
            // equal.
            intLstFmVersion = (intLstFmVersion / 1000) * 1000
                    + (intLstFmVersion % 100);
            intCurVersion = (intCurVersion / 1000) * 1000
                    + (intCurVersion % 100);
        }
        if (intCurVersion < intLstFmVersion) {
            result = true;
        }
        return result;
    }
    
    /**
     * Returns true only for a Stealth 2 at version 2120 or later, and false for a null device.
     */
    public static boolean isSupportGetCameraUpdateStatus(DeviceInfo deviceInfo)
    {
        if(deviceInfo == null)
        {
            return false;
        }
        return (deviceInfo.getModelName().equals(CommonDefine.STEALTH_2))
                && (deviceInfo.getVersionInt() >= 2120);
    }

    /**
     * Null or empty input gives 0; any other text must parse as an int, or Integer.parseInt throws
     * NumberFormatException, for example "2120" gives 2120.
     */
    public static int getVersionInt(String versionStr){
        int versionInt = 0;
        if (versionStr == null || versionStr.length()==0) {
            return versionInt;
        }
        versionStr = versionStr.replaceAll("", "");
        return Integer.parseInt(versionStr);
    }
    
    public static void setMoudleInfo(String module, String version) {
        // On a null argument only the API version is reset, and the previously stored module and
        // version are kept.
        if (module == null || version == null) {
            mApiVersion = CommonDefine.API_VERSION_1;
            return;
        }
        
        mModule = module;
        mVersion = getVersionInt(version);
        
        // Version 3280 on this module is treated as 1280, so it falls into the lower-version
        // branches below.
        if (mModule.equalsIgnoreCase(CommonDefine.EGO1) && mVersion == 3280) {
            mVersion = 1280;
        }
        if (mModule.equals("")) {
        	if (mVersion < 3000) {
    			mApiVersion = CommonDefine.API_VERSION_1;
    		}else{
    			mApiVersion = CommonDefine.API_VERSION_2;
    		}
        }else if (mModule.equals("")) {
            mApiVersion = CommonDefine.API_VERSION_2;
        }else if (mModule.equals(CommonDefine.DriftHDGhost)) {
            // For example 1999 gives API version 1.5 and 2000 gives version 2.
            if (mVersion < 2000) {
                mApiVersion = CommonDefine.API_VERSION_1_5;
            }else{
                mApiVersion = CommonDefine.API_VERSION_2;
            }
        }else if (mModule.equals(CommonDefine.DriftGhostS)) {
            mApiVersion = CommonDefine.API_VERSION_3;
        }else if (mModule.equals("")) {
        	if (mVersion < 2200) {
    			mApiVersion = CommonDefine.API_VERSION_1;
    		}else{
    			mApiVersion = CommonDefine.API_VERSION_2;
    		}
        }else if (mModule.equals("")){
        	if (mVersion < 2000) {
    			mApiVersion = CommonDefine.API_VERSION_1;
    		}else{
    			mApiVersion = CommonDefine.API_VERSION_2;
    		}
        }else if(mModule.equals(CommonDefine.TOSHIBA_A10)){
            mApiVersion = CommonDefine.API_VERSION_3;
        }
    }

    public static int getApiVersion() {
        return mApiVersion;
    }
    
    /**
     * Only the API_DEL key returns the current API version; any other key gives 0, and a null key
     * throws NullPointerException.
     */
    public static int getApiVersion(String key) {
        int apiVersion = 0;
        if (key.equals(CommonDefine.API_DEL)) {
            apiVersion = mApiVersion;
        }
        return apiVersion;
    }

    
    public static void downloadUpdateFile() {
        // run() is called directly on the anonymous Runnable, so the check and download happen on
        // the caller's thread before this method returns.
        new Runnable() {
            public void run() {
                String ApiUpdatePath = 
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS) + "/" + LIVE_UPDATE_XML;
                // The download goes to a temporary file that is renamed over the old one only when
                // downloadFile reports success, so a failed fetch leaves the previous copy in
                // place.
                String ApiUpdatePathTmp = ApiUpdatePath + "tmp";
                File newFile = new File(ApiUpdatePathTmp);
                File oldFile = new File(ApiUpdatePath);
                long now = System.currentTimeMillis();
                // lastModified returns 0 for a missing file, which also makes the age check true.
                long lastModified = oldFile.lastModified();
                boolean needDownload = (now - lastModified) > EXPIRE_TIME;
                if (!oldFile.exists() || needDownload) {
                    // download file
                    try {
                        // A failure to create the file is only printed, and the download is still
                        // attempted.
                        newFile.createNewFile();
                    } catch (IOException ignore) {
                        ignore.printStackTrace();
                    }
                    if (HttpConnection
                            .downloadFile(LIVE_UPDATE_URL, newFile)) {
                        newFile.renameTo(oldFile);
                    }
                }
            }
        }.run();
    }
    
    private static String getLstFmVersion(Context context) {
        return null;
    }

}
