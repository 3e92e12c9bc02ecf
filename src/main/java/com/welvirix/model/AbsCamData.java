/*
 * Tags one camera list entry with a type code and an untyped payload, which the accessors read
 * back as a cloud camera item or a Wi-Fi scan result.
 */
package com.welvirix.model;

import android.net.wifi.ScanResult;

import com.midenor.cloud.model.CloudCamListItem;

public class AbsCamData {
    private Object mData;
    private int mType;
    public static final int TYPE_WIFIDIRECT_CAM = 0;
    public static final int TYPE_CLOUD_CAM = 1;
    public static final int TYPE_REGISTING_CAM = 2;
    public static final int TYPE_ADD_CAM = 3;

    public AbsCamData(int type, Object data) {
        mData = data;
        mType = type;
    }

    /**
     * Returns null whenever the payload is null or of another class, whatever type code was given;
     * getWifiDirectCam works the same way for ScanResult.
     */
    public CloudCamListItem getCloudCam() {
        if(mData instanceof CloudCamListItem) {
            return (CloudCamListItem) mData;
        } else
            return null;
    }

    public ScanResult getWifiDirectCam() {
        if(mData instanceof ScanResult) {
            return (ScanResult) mData;
        } else
            return null;
    }

    public int getType() {
        return mType;
    }
}
