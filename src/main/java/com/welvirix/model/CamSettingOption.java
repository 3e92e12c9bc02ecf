package com.welvirix.model;

/** One choice of a camera setting: the value the camera uses and the string shown for it. */
public class CamSettingOption {
    public String value;
    public int strId;

    public CamSettingOption(String value, int strId) {
        this.value = value;
        this.strId = strId;
    }
}
