package com.welvirix.activity;

/**
 * The screen that the device list's settings button opens for one camera. It is the camera
 * settings screen under the name that LinkDeviceFragment gives it: the same extras LINK_CAM_IP
 * and LINK_CAM_SERIAL_NUM (LINK_CAM_INFO, the camera's last status, is not read).
 */
public class LinkCamDetailActivity extends LinkCamSettingActivity {
}
