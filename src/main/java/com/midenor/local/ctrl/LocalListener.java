package com.midenor.local.ctrl;

import com.midenor.boss.model.CamStatus;
import com.midenor.boss.model.CameraSettingNew;

/**
 * The listener types of LocalController's calls; each is called on the main thread.
 */
public class LocalListener {

	/**
	 * success is false unless the HTTP status was 200 and the body's code was 0.
	 */
	public interface OnCommonResListener {
		void onCommonRes(boolean success);
	}

	/** serverIp is the address that was asked. */
	public interface OnGetCamStatusListener {
		/**
		 * status is null whenever success is false.
		 */
		void onGetCamStatus(boolean success, CamStatus status, String serverIp);
	}

	public interface OnGetCamSettingListener {
		/**
		 * setting is null whenever success is false.
		 */
		void onGetCamSetting(boolean success, CameraSettingNew setting);
	}

	/** folders is the camera's list, one {"Path":…} object and a comma per folder; code the HTTP status. */
	public interface OnGetCamFoldersListener {
		void onGetCamFolders(boolean success, String folders, int code);
	}

	/** files is one {"Path":…,"Size":…,"CreateTime":…} object and a comma per file; code the HTTP status. */
	public interface OnGetCamFilesListener {
		void onGetCamFiles(boolean success, String files, int code);
	}
}
