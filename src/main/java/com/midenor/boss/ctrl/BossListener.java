/*
 * Declares one listener type for each kind of camera command answer, plus one protected field per
 * pending command that holds the listener waiting for that answer. Most answer types pass a
 * bSuccess flag first and then the command's payload, so a caller can check the flag before it
 * reads the rest. Subclasses in the package store a listener in the matching field when they send
 * a command and call it when the answer comes.
 */
package com.midenor.boss.ctrl;

import com.midenor.boss.model.CloudRegInfo;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.boss.model.RecordStatus2;
import com.midenor.boss.model.SavedWifi;
import com.midenor.boss.model.SelfRegInfo;

import java.util.Date;
import java.util.List;

/**
 * The listener types of the camera's commands, and the listener of each pending command that
 * BossController answers.
 */
public class BossListener {

	/**
	 * There is one slot per command kind, so only one listener per kind can be held at a time.
	 */
	protected OnNoResponseListener mOnNoResponseListener;
	protected OnGetCameraInfoListener mOnGetCameraInfoListener;
	protected OnGetRecordStatusListener mOnGetRecordStatusListener;
	protected OnGetCameraRegisterInfoListener mOnGetCameraRegisterInfoListener;
	protected OnSetCameraRegisterInfoListener mOnSetCameraRegisterInfoListener;
	protected OnRebootCameraListener mOnrebootCameraListener;
	protected OnSwitchWifiModeListener mOnSwitchWifiModeListener;
	protected OnClearLastRegisterErrnoFlagLitener mOnClearLastRegisterErrnoFlagLitener;
	/**
	 * This field and the two others typed OnCommonResListener belong to commands whose answer
	 * carries nothing but the success flag.
	 */
	protected OnCommonResListener mOnSetCameraSelfRegisterInfoListener;
	protected OnGetCameraSelfRegisterInfoListener mOnGetCameraSelfRegisterInfoListener;
	protected OnGetWifiRouterListListener mOnGetWifiRouterListListener;
	protected OnCommonResListener mOnSetWifiRouterListListener;
	protected OnCommonResListener mOnFormatSDCard;
	protected OnGetUpdateStatusListener mOnGetUpdateStatusListener;
	protected OnSetCameraUpgradeListener mOnSetCameraUpgradeListener;
	protected OnCheckM3u8Listener mOnCheckM3u8Listener;

	/** The camera gave no answer at all. */
	public interface OnNoResponseListener {
		/**
		 * Takes no arguments, so it cannot tell which pending command went unanswered.
		 */
		void onNoResponse();
	}

	public interface OnGetCameraInfoListener {
		void onGetCameraInfo(boolean bSuccess, DeviceInfo info);
	}

	public interface OnGetRecordStatusListener {
		void onGetRecordStatus(boolean bSuccess, RecordStatus2 status);
	}

	public interface OnGetCameraRegisterInfoListener {
		void onGetCameraRegisterInfo(boolean bSuccess, CloudRegInfo info);
	}

	public interface OnSetCameraRegisterInfoListener {
		void onSetCameraRegisterInfo(boolean bSuccess);
	}

	public interface OnRebootCameraListener {
		void onReboosCamera(boolean bSuccess);
	}

	public interface OnSwitchWifiModeListener {
		void onSwitchWifiMode(boolean bSuccess);
	}

	public interface OnClearLastRegisterErrnoFlagLitener {
		void onClearLastRegisterErrnoFlag(boolean bSuccess);
	}

	/**
	 * Shared by the three fields above instead of a dedicated type per command, because their
	 * answers carry the same single flag.
	 */
	public interface OnCommonResListener {
		void onCommonRes(boolean bSuccess);
	}

	public interface OnGetCameraSelfRegisterInfoListener {
		void onGetCameraSelfRegisterInfo(boolean bSuccess, SelfRegInfo info);
	}

	public interface OnGetWifiRouterListListener {
		/**
		 * The saved router list arrives together with an mtime value from the same answer.
		 */
		void onGetWifiRouterList(boolean bSuccess, List<SavedWifi> list, long mtime);
	}

	public interface OnGetUpdateStatusListener {
		/**
		 * recStatus is passed as a raw int beside the success flag and the update time.
		 */
		void onGetUpdateStatus(boolean bSuccess, int recStatus, Date updateTime);
	}

	public interface OnSetCameraUpgradeListener {
		void onSetCameraUpgradeListener(boolean bSuccess);
	}

	/** Handed to BossController.checkM3u8, which never answers it. */
	public interface OnCheckM3u8Listener {
	}

	/** Progress of a firmware upload, in percent; -1 when it fails. */
	public interface UploadStatusListener {
		void onUploadStatusChange(int percent);
	}
}
