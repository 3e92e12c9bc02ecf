/*
 * Declares every request the cloud controller can send. Most methods take a CloudController
 * listener as their last parameter and return nothing, so the outcome reaches the caller through
 * that nested interface. Four list queries also return a list. The later methods take no listener,
 * and several of them pass an int cmd with a JSONObject of parameters.
 */
package com.midenor.cloud.ctrl;

import com.midenor.boss.model.CamFile;
import com.midenor.cloud.model.CloudCamListItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The requests that CloudController sends to the cloud server.
 */
public interface CloudSenderAdapter {

	/**
	 * Each account call reports through its own listener type, so an implementation must call back
	 * on the matching nested interface.
	 */
	void userRegister(String username, String email, String password, CloudController.OnUserRegisterListener mListener);

	void userLogin(String email, String password, CloudController.OnUserLoginListener mListener);

	void userLogout();

	void userExist(String account, CloudController.OnUserExistListener callback);

	void camRegister(String camera_key, String camera_id, String modulename, CloudController.OnCamRegisterListener callback);

	void camLogoff(String camera_id, CloudController.OnCamLogoffListener callback);

	/**
	 * The command goes as a string with two int parameters, cmdparas_l and cmdparas_s, which are
	 * passed on as they stand.
	 */
	void camCtrl(String camera_id, String cmd, int cmdparas_l, int cmdparas_s, CloudController.OnCamCtrlListener callback);

	void camPublish(String camera_id, CloudController.OnCamPublishListener callback);

	void camUnpublish(String camera_id, CloudController.OnCamUnpublishListener callback);

	/**
	 * This method, and camGetPublicCameralist, GetFavoriteList and camGetShareToMe, both return a
	 * list of CloudCamListItem and take a listener. A caller coded against the interface has to
	 * handle both the return value and the callback.
	 */
	ArrayList<CloudCamListItem> camGetCameralist(String cameraId, CloudController.OnCamGetCameralistListener callback);

	ArrayList<CloudCamListItem> camGetPublicCameralist(CloudController.OnCamGetPublicCameralistListener callback);

	ArrayList<CloudCamListItem> GetFavoriteList(CloudController.OnGetFavoriteListListener callback);

	void camGetSee(String camera_id, CloudController.OnCamLiveAddrListener callback);

	/**
	 * Takes a local CamFile from the boss model together with a camera_id and pId, so an upload
	 * starts from a file held on the device side.
	 */
	void netdiskBeginUpload(String camera_id, CamFile cfile, String pId, CloudController.OnNetdiskBeginUploadListener callback);

	void netdiskListUpload(String camera_id, CloudController.OnNetdiskListUploadListener callback);

	/**
	 * The upload calls from here to netdiskContinueUpload each name one upload by its upload_id
	 * within a camera_id.
	 */
	void netdiskDeleteUpload(String camera_id, String upload_id, CloudController.OnNetdiskDeleteUploadListener callback);

	void netdiskUploadNow(String camera_id, String upload_id, CloudController.OnNetdiskUploadNowListener callback);

	void netdiskStopUpload(String camera_id, String upload_id, CloudController.OnNetdiskStopUploadListener callback);

	void netdiskContinueUpload(String camera_id, String upload_id, CloudController.OnNetdiskContinueUploadListener callback);

	void netdiskGetThumbnail(String camera_id, String path, String thumbnail, int stamp, CloudController.OnNetdiskGetThumbnailListener callback);

	void camGetMove(String camera_id, String starttime, CloudController.OnCamGetMoveListener callback);

	/**
	 * The callback is typed Object, so the compiler cannot check which listener is passed. The
	 * implementation decides what it expects, and a wrong type is found only at run time.
	 */
	void netdiskSendCmd(int parentCallbackId, String cmd, String cmdparas, int requestType, Object callback);

	void camGetMoveArea(String cameraId, CloudController.OnCamGetMoveAreaListener callback);

	void camGetShiftTime(String cameraId, String createTime, CloudController.OnCamGetShiftTimeListener callback);

	void camSetting(String camera_id, String camera_name, int ispublic, int type, String description, CloudController.OnCamSettingListener callback);

	/**
	 * Returns an int as well as calling the listener.
	 */
	int publicGetCurrentLive(String camera_id, CloudController.OnPublicGetCurrentLiveListener callback);

	/**
	 * The share targets go as an array of user ids, with a subject and content for the message.
	 */
	void camShare(String camera_id, String[] uids, String subject, String content, CloudController.OnCamShareListener callback);

	void camCancelShare(String camera_id, CloudController.OnCamCancelShareListener callback);

	void camGetUserCameraIds(CloudController.OnCamGetUserCameraIdsListener callback);

	void publicSeeCameraUserInfo(String camera_id, CloudController.OnPublicSeeCameraUserInfoListener callback);

	void publicPublicSee(String camera_id, CloudController.OnPublicGetPublicSeeListener callback);

	void publicGetMove(String camera_id, String starttime, CloudController.OnPublicGetMoveListener callback);

	void publicGetMoveArea(String camera_id, CloudController.OnPublicGetMoveAreaListener callback);

	void ModifyUserPwd(String oldPwd, String newPwd, CloudController.OnUserModiPwdListener callback);

	void camFollow(String camera_id, CloudController.OnFavoritCameraListener callback);

	void camCancelFollow(String camera_id, CloudController.OnCancelFavoriteListener callback);

	/**
	 * The answer is an int, not a boolean, so any int value can be sent.
	 */
	void camAcceptShare(String camera_id, int is_accpet, CloudController.OnCamAcceptShareListener callback);

	ArrayList<CloudCamListItem> camGetShareToMe(int state, CloudController.OnCamGetShareToMeListener callback);

	void getCameraUpStatus(String camera_id, CloudController.OnGetCameraUpStatusListener callback);

	/**
	 * Same untyped callback as netdiskSendCmd, with the same run-time-only type check.
	 */
	void publicSendCmd(int parentCallbackId, String cmd, String cmdparas, int requestType, Object callback);

	void camCreatePublicLink(String camera_id, CloudController.OnCamCreatePublicLinkListener callback);

	void thirdPartyCerLogin(String userId, String passwd, int expire, CloudController.OnThirdPartyCerLoginResListner callback);

	/**
	 * The OAuth fields go as a String-to-Object map, so their names and types are not checked
	 * here.
	 */
	void loginByOAuthForApp(HashMap<String, Object> map, CloudController.OnOauthAppResListner callback);

	/**
	 * From here down, no method takes a listener and each returns void, so nothing comes back
	 * through these calls themselves.
	 */
	void camGetFavorit();

	void camGetFavoritCamera();

	/**
	 * The int cmd and the JSONObject params are passed on together. The interface does not fix
	 * which keys params must hold.
	 */
	void camLogin(int cmd, JSONObject params);

	void camLogout(int cmd, JSONObject params);

	void camSetSts(int cmd, JSONObject params);

	void publicCurrent(String camera_id);

	void publicGetCameraMap(String camera_id);

	void publicGetGetShiftTime(String camera_id, String day);

	void userCerLogin(int cmd);

	void userGetInfo();

	void userMdfInfo(int cmd, JSONObject params);

	void userMdfPW(int cmd, JSONObject params);
}
