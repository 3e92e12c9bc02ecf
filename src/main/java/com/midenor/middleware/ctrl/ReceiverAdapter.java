/*
 * Receives camera replies as empty callbacks, so a subclass overrides only what it needs and any
 * reply it leaves alone is dropped without effect. Results come in two shapes: a boolean flag, or
 * an int code whose meaning the sender sets; MWController, for one, passes 1 for success and -1
 * for failure. Several calls also carry the value the camera now holds or a parsed model, which
 * can be null when the reply could not be read.
 */
package com.midenor.middleware.ctrl;

import com.midenor.boss.model.BurstSetting;
import com.midenor.boss.model.CamFile;
import com.midenor.boss.model.CameraSetting;
import com.midenor.boss.model.CameraStatus;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.boss.model.PhotoSetting;
import com.midenor.boss.model.RecordStatus2;
import com.midenor.boss.model.TimelapseSetting;
import com.midenor.boss.model.VideoSetting;
import com.midenor.boss.model.WifiInfoType;
import com.midenor.middleware.model.LatestMedia;
import com.midenor.middleware.model.StreamConfig;

import java.util.List;

/**
 * Receives the camera's replies from BossController and MWController. Every method does nothing
 * here; callers override the ones they need.
 */
public class ReceiverAdapter {

	public void onDealtResponse(boolean bSuccess) {
	}

	public void onDelMediaFile(int errCode) {
	}

	public void onDelMultiMediaFiles(int errCode) {
	}

	public void onDeleteFile(boolean bSuccess) {
	}

	public void onEnableDLNA(boolean bSuccess, int enable) {
	}

	public void onGetBurstSetting(boolean bSuccess, BurstSetting burstSetting) {
	}

	public void onGetCameraCapacity(boolean bSuccess) {
	}

	public void onGetCameraInfo(boolean bSuccess, DeviceInfo camInfo) {
	}

	public void onGetCameraSetting(boolean bSuccess, CameraSetting setting) {
	}

	/**
	 * Takes the same arguments as onGetCameraStatusCloud; MWController calls only the Cloud one,
	 * so a subclass that must see every status read overrides both.
	 */
	public void onGetCameraStatus(boolean bSuccess, CameraStatus camStatus, WifiInfoType wifiInfo) {
	}

	/**
	 * From MWController, status and Wi-Fi info are null and bSuccess false when the reply could
	 * not be parsed.
	 */
	public void onGetCameraStatusCloud(boolean bSuccess, CameraStatus camStatus, WifiInfoType wifiInfo) {
	}

	public void onGetLatestFileChangeTime(int errCode, String time) {
	}

	/**
	 * LatestMedia carries only the file's path on the camera.
	 */
	public void onGetLatestMedia(boolean bSuccess, int type, LatestMedia media) {
	}

	public void onGetPhotoSetting(boolean bSuccess, PhotoSetting photoSetting) {
	}

	public void onGetRecordStatus(boolean bSuccess, RecordStatus2 status) {
	}

	/**
	 * StreamConfig has no fields, so config carries no values.
	 */
	public void onGetStreamSetting(int errCode, StreamConfig config) {
	}

	public void onGetTimeLapseSetting(boolean bSuccess, TimelapseSetting timelapseSetting) {
	}

	public void onGetVideoSetting(boolean bSuccess, VideoSetting videoSetting) {
	}

	public void onListFile(int errCode, List<CamFile> files) {
	}

	public void onRebootCamera(int errCode) {
	}

	public void onResetStream(boolean bSuccess) {
	}

	public void onResetTsBuffer(int errCode) {
	}

	public void onResponseError(int errCode) {
	}

	/**
	 * MWController passes 1 when the cloud reports success and -1 otherwise.
	 */
	public void onRestoreCameraDefaultSetting(int errCode) {
	}

	public void onSetApSSID(boolean bSuccess) {
	}

	public void onSetCameraRegisterInfo(boolean bSuccess) {
	}

	/**
	 * From MWController, bSuccess is only the cloud's result; the camera's own answer is not read.
	 */
	public void onSetCameraSetting1(boolean bSuccess) {
	}

	public void onSetConShootMode(boolean bSuccess, int mode) {
	}

	public void onSetDZoom(boolean bSuccess, int zoom) {
	}

	public void onSetGenBeep(int errCode, int value) {
	}

	public void onSetGenCameraOff(int errCode, int value) {
	}

	public void onSetGenDate(int errCode) {
	}

	public void onSetGenLEDIndicator(int errCode, int value) {
	}

	public void onSetGenMicSen(int errCode, int value) {
	}

	public void onSetGenRotaingLens(int errCode, int value) {
	}

	public void onSetPhotoAEMeter(int errCode, int value) {
	}

	public void onSetPhotoConShooting(int errCode, int interval) {
	}

	public void onSetPhotoContrast(int errCode, int value) {
	}

	public void onSetPhotoRes(boolean bSuccess, int res) {
	}

	public void onSetPhotoSelftimer(int errCode, int value) {
	}

	public void onSetPhotoWhiteBalance(int errCode, int value) {
	}

	public void onSetPreviewMode(boolean bSuccess, int mode) {
	}

	public void onSetStreamBitRate(boolean bSuccess, int bitrate) {
	}

	public void onSetStreamEncodeConfig(boolean bSuccess) {
	}

	public void onSetStreamGop(boolean bSuccess, int gop) {
	}

	public void onSetStreamMode(boolean bSuccess, int mode) {
	}

	public void onSetStreamRes(int errCode, int res) {
	}

	public void onSetVideFramerate(int errCode, int frate) {
	}

	public void onSetVideoAntiFlicker(int errCode, int flicker) {
	}

	public void onSetVideoFOV(int errCode, int fov) {
	}

	public void onSetVideoRes(boolean bSuccess, int res) {
	}

	public void onSet_Cam_Settings(int errCode) {
	}

	public void onStartCapture(boolean bSuccess) {
	}

	public void onStartConShoot(boolean bSuccess) {
	}

	/**
	 * MWController passes 1 when the cloud reports success and -1 otherwise.
	 */
	public void onStartFwDownload(int errCode) {
	}

	public void onStartRecordVideo(int errCode) {
	}

	public void onStopConShoot(boolean bSuccess) {
	}

	public void onStopFwDownload(int errCode) {
	}

	public void onStopRecordVideo(boolean bSuccess) {
	}
}
