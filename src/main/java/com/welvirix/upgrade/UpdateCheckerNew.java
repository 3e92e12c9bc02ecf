/*
 * Keeps firmware, camera and start-up media state for the app, mostly in preferences. Server data
 * comes in through CloudController callbacks: the module (firmware) list is stored as one joined
 * string, music and start-up media are downloaded, and cameras are reported to the cloud.
 * Connected cameras and cameras still waiting for that report are kept as string sets of
 * DeviceInfo JSON; the read methods rebuild DeviceInfo lists from them. Upgrade checks read these
 * lists and compare version digits with the firmware zips in the download folder. The X1 upgrade
 * flow shows a shared static dialog and closes it through a Handler fed by upload progress.
 */
package com.welvirix.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.model.MusicItem;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.FileUtil;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.TaskUtil;
import com.midenor.boss.ctrl.BossController;
import com.midenor.boss.ctrl.BossListener;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.ModuleInfo;
import com.midenor.cloud.model.PhotoItem;
import com.midenor.netdisk.model.NetdiskFile;
import com.midenor.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCheckerNew{

	private final static String TAG = "UpdateCheckerNew";
	private static final long EXPIRE_TIME = 1000 * 60;

	public UpdateCheckerNew(){
	}

	/**
	 * Returns true only when the stored latest firmware for the module has a larger digit value
	 * than versionname. If no module info is stored, the latest value is 0, so the result is
	 * false. Example: stored "1.2.4" gives 124 and current "1.2.3" gives 123, so the result is
	 * true.
	 */
	public static boolean checkExistNewVersion(Context context,String modulename,String versionname) {
		if(modulename == null){
			return false;
		}
		int latestInt = getVersionInt(getLstFmVersion(context,modulename)),
		    currentInt = getVersionInt(versionname);
		return currentInt < latestInt ? true : false;
	}

	/**
	 * Keeps only the digits and reads them as one int. For example "v2.0.1" gives 201. A null
	 * string or one with no digits gives 0. A digit run above Integer.MAX_VALUE throws
	 * NumberFormatException.
	 */
	private static int getVersionInt(String pVersion) {
		if(pVersion == null)
			return 0;
		String cur = pVersion.replaceAll("\\D", "");
		if (cur.length() == 0) {
			return 0;
		}
		return Integer.parseInt(cur);
	}


	public static void addConnectedCamModule(DeviceInfo pModule) {
		// The stored cameras are read into a list first, so the set can be cleared and rebuilt
		// from that list. In the rebuild, any entry with the same name is replaced by pModule.
		List<DeviceInfo> infos = getConnectedCamFromPref();
		Set<String> set = PreferenceUtil.getStringSet("connectedCamModule");
		set.clear();
		// This stays true only while no stored camera has pModule's name. So only a camera seen
		// for the first time is queued for upload and reported to the cloud.
		boolean isHaveModule = true;
		for (int i = 0; i < infos.size(); i++) {
			DeviceInfo info = infos.get(i);
			if(info.getName() != null && !info.getName().equals(pModule.getName()) && !info.equals("")) {
				set.add(info.toJSONObject().toString());
			}

			if(info.getName() != null && info.getName().equals(pModule.getName())){
				isHaveModule = false;
			}
		}
		set.add(pModule.toJSONObject().toString());
		PreferenceUtil.putStringSet("connectedCamModule", set);
		if(isHaveModule){
			addOrRemoveNeedUploadCamInfo(true,pModule);
			addCameraDirectInfo(pModule);
		}
	}

	//addCameraDirectInfo
	public static void addCameraDirectInfo(final DeviceInfo newinfo) {

		// Sends serial, model and first-connect time to the cloud. The camera's entry in the
		// pending set is removed only when the callback reports status 1, so failed reports stay
		// queued for uploadConnectedCamInfo to retry.
		WelvirixApp.getInstance().getCloudController().addCameraDirectInfo(new CloudController.OnAddCameraDirectInfoListener() {
			@Override
			public void OnAddCameraDirectInfo(int status) {
				if(status == 1){
					addOrRemoveNeedUploadCamInfo(false,newinfo);
				}
			}
		},newinfo.getSerialNumber(),newinfo.getModelName(),newinfo.getFirst_connect_app_time());
	}

	/**
	 * Rebuilds the pending-upload set from its own current entries, minus the entry named like
	 * newInfo, so other pending cameras are kept and uploaded ones are not brought back.
	 */
	public static void addOrRemoveNeedUploadCamInfo(boolean isAdd,DeviceInfo newInfo){
		List<DeviceInfo> infos = getNeedUploadCamInfo();
		Set<String> set = PreferenceUtil.getStringSet("addCameraDirectInfo");
		set.clear();
		for (int i = 0; i < infos.size(); i++) {
			DeviceInfo info = infos.get(i);
			if(info.getName() != null && !info.getName().equals(newInfo.getName())) {
				set.add(info.toJSONObject().toString());
			}
		}
		if(isAdd){
			// The first-connect time is stored as epoch milliseconds in text form.
			// addCameraDirectInfo later sends this same value.
			long time = new Date().getTime();
			newInfo.setFirst_connect_app_time(time + "");
			set.add(newInfo.toJSONObject().toString());
		}

		PreferenceUtil.putStringSet("addCameraDirectInfo", set);
	}

	public static void uploadConnectedCamInfo(){
		// Sends one report for each camera still in the pending set. Each report that succeeds
		// removes its own entry through the callback.
		List<DeviceInfo> infos = getNeedUploadCamInfo();
		for (int i = 0; i < infos.size(); i++) {
			DeviceInfo info = infos.get(i);
			addCameraDirectInfo(info);
		}
	}

	/**
	 * get latest version
	 * @param context
	 */
	public static void downloadUpdateInfo(final Context context) {
		// On status 1, stores the module list's string forms joined into a single preference. An
		// empty list stores an empty string, which getModuleInfosFromPref reads as no modules.
		// Other statuses leave the old value in place.
		WelvirixApp.getInstance().getCloudController().getSoft(new CloudController.OnGetSoftListener() {
			@Override
			public void onGetSoft(int status, List<ModuleInfo> infos, int version) {
				if(status == 1) {
					if(infos.size() == 0){
						PreferenceUtil.putString("ModuleInfos_", "");
					}else {
						String str = infos.get(0).toString();
						for (int i = 1; i < infos.size(); i++) {
							str = str +"\\|"+ infos.get(i).toString();
						}
						PreferenceUtil.putString("ModuleInfos_" , str);
					}
				}
			}
		});
	}
	//begin download music
	public static void beginDownloadMusic(){

		// On errCode 1 with a non-empty list, every track is saved as a recommended MusicItem
		// whose path is its download URL. The save runs after the loop, so it holds the whole
		// list.
		WelvirixApp.getInstance().getCloudController().videoGetCommonBGMusic(new CloudController.OnVideoGetCommonBGMusicListener() {
			@Override
			public void onVideoGetCommonBGMusic(int errCode, ArrayList<NetdiskFile> newBGmusics) {
				if(errCode == 1){
					if(null != newBGmusics && newBGmusics.size() != 0){
						ArrayList<MusicItem> musics = new ArrayList<>();
						for(int i = 0;i < newBGmusics.size();i++){
							NetdiskFile temp = newBGmusics.get(i);
							MusicItem mMusicItem = new MusicItem();
							String musicFullName = temp.getFullName();
							String path = FileUtil.getMusicPath() + "/" + musicFullName ;
							mMusicItem.setMusicName(musicFullName);
							mMusicItem.setMusicPath(temp.getDownloadUrl());
							mMusicItem.setType(MusicItem.MUSIC_RECONMAND);
							mMusicItem.setMusicFileId(temp.getId());
							musics.add(mMusicItem);
							// A file already under the music folder with the same full name is not
							// downloaded again. Tracks at index 6 and beyond are listed but never
							// downloaded here.
							if(!new File(path).exists()){
								if(i <= 5){
									//download only the first six musics
									TaskUtil.downloadMusicFile(temp.getDownloadUrl(), musicFullName,false);
								}
							}
						}
						WelvirixApp.saveMusic(null,musics);
					}
				}
			}
		});
	}
	/**
	 * Parses the start-up info that beginDownloadAppStartPhoto stored and returns its Chinese or
	 * English item. Returns null when nothing has been stored yet.
	 */
	public static PhotoItem.Item getPhotoItem(){
		String appStartInfo = PreferenceUtil.getString("app_start_info");
		if(appStartInfo == null){
			return null;
		}
		PhotoItem infos = null;
		try {
			infos = new PhotoItem(new JSONObject(appStartInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return WelvirixApp.isInChinesEnvir()?infos.getCn():infos.getEn();
	}

	public static void beginDownloadAppStartPhoto(){
		// On err 1, picks the item for the current language and a URL from its current type. The
		// URL stays null if the type is neither picture nor video. Starts the download to the
		// item's cache file, then stores the whole info for getPhotoItem to read.
		WelvirixApp.getInstance().getCloudController().getAPPStart(new CloudController.OnCamGetAppStartListener() {
			@Override
			public void OnCamGetAppStart(int err, PhotoItem info) {
				if(err == 1){
					String url = null;
					PhotoItem.Item item = WelvirixApp.isInChinesEnvir()?info.getCn():info.getEn();
					if(item == null){
						return;
					}
					if(item.getCurrent().equals(PhotoItem.type_picture)){
						url = item.getPicture();
					}else if(item.getCurrent().equals(PhotoItem.type_video)){
						url = item.getVideo();
					}
					String path = item.getCacheFile(WelvirixApp.getInstance()).getPath();
					Log.e(TAG,path);
					TaskUtil.downloadAppStartPhoto(url,path);
					PreferenceUtil.putString("app_start_info",info.toJSONObject().toString());
				}
			}
		});
	}

	//delete pre firmware
	private static void deletePreFirmware(String currentFileName) {
		// Deletes firmware zips in the firmware folder whose name prefix matches currentFileName's
		// text before its first underscore. If a name is too short, or currentFileName has no
		// underscore, substring throws; the exception is swallowed and that file is skipped.
		List<String> fileNames = getHadDownLoadFWFileName();
		if (fileNames == null)
			return;
		for (String fileName : fileNames) {
			try {
				if (currentFileName.substring(0, currentFileName.indexOf("_")).equals(fileName.substring(0, currentFileName.indexOf("_")))) {

					File file = new File(FileUtil.getDownloadFWPath(), fileName);
					if (file.exists())
						file.delete();
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * A one-time cleanup of .zip files left in the general download folder. The done flag is
	 * written only when the folder cannot be listed or a pass deletes nothing. So the cleanup runs
	 * again on each call until a pass finds no zip to remove.
	 */
	public static void deleteOldPathFirmware(){
		List<String> fileNames = getHadDownLoadFileName();
		boolean deletedAny = false;
		if(PreferenceUtil.getInt("DelOldPathFWIsDone", 0) == 1){
			return;
		}
		if (fileNames == null){
			PreferenceUtil.putInt("DelOldPathFWIsDone",1);
			return;
		}
		for (String fileName : fileNames) {
			try {
				if(fileName.contains(".zip")){
					File file = new File(FileUtil.getDownloadPath(), fileName);
					if (file.exists()){
						file.delete();
						deletedAny = true;
					}
				}

			} catch (Exception e) {
			}
		}
		if(!deletedAny){
			PreferenceUtil.putInt("DelOldPathFWIsDone",1);
		}
	}


	/**
	 * Entries that fail to parse are skipped, and so are cameras with an empty name.
	 */
	public static List<DeviceInfo> getConnectedCamFromPref() {
		Set<String> strings = PreferenceUtil.getStringSet("connectedCamModule");
		List<DeviceInfo> infos = new ArrayList<>();

		for (String s : strings) {
			try {
				DeviceInfo module = new DeviceInfo(new JSONObject(s));
				if(!module.getName().equals(""))
					infos.add(module);
			} catch (JSONException e) {
			}
		}

		return infos;
	}

	/**
	 * Unlike getConnectedCamFromPref, this keeps entries with any name; only unparsable ones are
	 * dropped.
	 */
	public static List<DeviceInfo> getNeedUploadCamInfo(){
		Set<String> strings = PreferenceUtil.getStringSet("addCameraDirectInfo");
		List<DeviceInfo> infos = new ArrayList<>();

		for (String s : strings) {
			try {
				DeviceInfo module = new DeviceInfo(new JSONObject(s));
				infos.add(module);
			} catch (JSONException e) {
			}
		}

		return infos;
	}

	/**
	 * Splits the stored string on the pipe character and parses each piece as a ModuleInfo. Pieces
	 * that are not valid JSON are skipped. Returns an empty list when nothing is stored.
	 */
	private static List<ModuleInfo> getModuleInfosFromPref() {
		String jsStr = PreferenceUtil.getString("ModuleInfos_");
		List<ModuleInfo> infos = new ArrayList<>();
		if (StringUtil.isNon(jsStr)) {
			return infos;
		}
		String[] oneItems = jsStr.split("\\|");
		for (int i = 0; i < oneItems.length; i++) {
			try {
				ModuleInfo info = new ModuleInfo(new JSONObject(oneItems[i]));
				infos.add(info);
			} catch (JSONException e) {
			}
		}
		return infos;
	}

	public static ModuleInfo getLatestFirmwareInfo(Context context, String modulename){
		return getLatestFirmwareInfo(modulename);
	}

	/**
	 * Matching ignores case and spaces on both sides. For example "Ghost S" and "GHOST S" both
	 * become "ghosts". Returns the first match, or null when none matches.
	 */
	public static ModuleInfo getLatestFirmwareInfo(String modulename){
		List<ModuleInfo> infos = getModuleInfosFromPref();
		modulename = modulename.toLowerCase(Locale.getDefault()).replace(" ","").trim();
		for(ModuleInfo info:infos){
			String temp = info.getModal_name().toLowerCase(Locale.getDefault()).replace(" ","").trim();
			if(temp.equals(modulename)){
				return info;
			}
		}
		return null;
	}

	public static String getLstFmVersion(Context context,String modulename) {
		ModuleInfo mi = getLatestFirmwareInfo(context,modulename);
		if(mi != null){
			return mi.getVersion();
		}else{
			return null;
		}
	}

	/**
	 * Saves the digit value of the version the user put off, under modulename plus
	 * "lastCheckVersion" in the "user_info" preferences.
	 */
	public static void setUserCheckUpgradeLater(Context context, String modulename, String newVersionStr) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		int lastVersion = getVersionInt(newVersionStr);
		sharedPreferences.edit().putInt(modulename + "lastCheckVersion", lastVersion).commit();
	}

	/**
	 * Returns true when the offered version is not newer than the one saved as put off. Example:
	 * saved 123, offered "1.2.4" gives 124, so the result is false and the user is asked again.
	 * With nothing saved, the stored value is 0, so any version with non-zero digits gives false.
	 */
	public static boolean isUserCheckUpgradeLater(Context context, String modulename, String newVersionStr) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		int lastVersion = sharedPreferences.getInt(modulename + "lastCheckVersion", 0);
		int newVersion = getVersionInt(newVersionStr);
		return newVersion > lastVersion ? false : true;
	}

	/**
	 * 升级提示
	 */
	public static void upgradeMsgPopup(final Context context,String cam_name, final String modulename, final String version, DialogInterface.OnClickListener confirmLickListener) {
		// The positive button runs the caller's listener. The "later" button saves this version
		// through setUserCheckUpgradeLater, so isUserCheckUpgradeLater will skip it until a newer
		// one comes.
		AlertDialog dlg = new AlertDialog.Builder(context).setTitle(cam_name+" "+context.getResources().getString(R.string.firmware_version_hint) + version).setMessage(R.string.ask_for_upgrade).setPositiveButton(R.string.confirm, confirmLickListener).setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setUserCheckUpgradeLater(context, modulename, version);
				dialog.dismiss();
			}
		}).create();
		dlg.show();
	}



	/**
	 * Passed to startUploadSoftWare. Each progress value is posted to mHandler as the message's
	 * obj, so the dialog is handled from the handler's thread and not from the upload thread.
	 */
	static BossListener.UploadStatusListener listener = new BossListener.UploadStatusListener() {

		@Override
		public void onUploadStatusChange(int i) {
			mHandler.sendMessage(mHandler.obtainMessage(msg_update_progress, i));
		}
	};
	public static int msg_update_progress = 0x110;
	/**
	 * Shared by the upload flow and mHandler. upGradeCamera11 assigns it before any upload starts,
	 * and the handler dismisses it.
	 */
	public static WelvirixLoadingDialog mWelvirixDialog;
	static Handler mHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == msg_update_progress){
				// obj holds the boxed Integer passed to obtainMessage by the listener.
				int percentage = (int) msg.obj;
				// The dialog is dismissed at exactly 100, or at -1 when the upload failed; any
				// other value leaves it showing.
				if(percentage == 100 || percentage < 0){
					mWelvirixDialog.dismiss();
				}
			}
		}
	};

	/**
	 * Priority levels returned by getCamLevel; getUpgradeCamInfo prefers the highest. A name that
	 * matches none of them gets 0.
	 */
	public static int cam_X1 = 4;
	public static int cam_compass = 3;
	public static int cam_60 = 2;
	public static int cam_63 = 1;

	/**
	 * Works only for model "X1". It needs stored module info and the matching zip in the firmware
	 * folder, and otherwise returns without a message. If the camera is not older, it can only
	 * report that the firmware is newest. Otherwise it asks to confirm, checks the card, and then
	 * uploads on a background thread.
	 */
	public static void upGradeCamera11(final DeviceInfo info, final BossController mBoss, final boolean needShowNewstDialog, final Activity ctx) {
		if(!info.getModelName().equals("X1")){
			return ;
		}
		mWelvirixDialog = new WelvirixLoadingDialog(ctx,R.string.firmware_uploading,true);

		final ModuleInfo mLastDeviceInfo = getLatestFirmwareInfo(ctx,info.getModelName());
		if(mLastDeviceInfo == null){
			return ;
		}
		final String fileName = getDownloadFileName(mLastDeviceInfo);
		final File firmwareFile = new File(FileUtil.getDownloadFWPath()+"/"+fileName);
		if(info.getVersionInt() >= mLastDeviceInfo.getVersionInt()){
			if (needShowNewstDialog) {
				new WelvirixLoadingDialog(ctx,R.string.fireware_is_newst);
				AlertDialogHelper.showAlertDialog(ctx, R.string.fireware_is_newst, R.string.fireware_is_newst, null);
			}
			return ;
		}else if(!firmwareFile.exists()){
			return ;
		}
		AlertDialogHelper.showConfirmDialog(ctx, R.string.firmware_to_old, R.string.firmware_to_old, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both checks go through getCameraSize. Less than 100 MB free counts as full, and
				// a capacity of 0 counts as no card. The missing-card message is checked first.
				boolean sdFull = checkCardFull(info.getAvailable());
				boolean hasSd = checkCameraHaveSd(info.getCapacity());
				if (!hasSd) {
					AlertDialogHelper.showAlertDialog(ctx, R.string.note, R.string.insert_sdcard, null);
				} else if (sdFull) {
					AlertDialogHelper.showAlertDialog(ctx, R.string.note, R.string.no_enthough_space, null);
				}else{
					mWelvirixDialog.setCancelable(false);
					mWelvirixDialog.show();
					new Thread(){
						@Override
						public void run() {
							super.run();
							// The file upload is started before the upgrade command. The command
							// sends the zip name, its byte length and the module's unzip size,
							// each as text. Afterwards the serial's reminder flag is set to true.
							mBoss.startUploadSoftWare(firmwareFile, info.getModelName(), listener);
							String fName = fileName;
							mBoss.setCamreaUpgradeCmd(fName, firmwareFile.length() + "", mLastDeviceInfo.getUnzipsize() + "", new BossListener.OnSetCameraUpgradeListener() {
								@Override
								public void onSetCameraUpgradeListener(boolean isSuccess) {

								}
							});
							PreferenceUtil.putBoolean(PreferenceUtil.HasRemindUpgrade(info.getSerialNumber()),true);
						}
					}.start();
				}
			}
		});
	}

	/**
	 * Builds "model without spaces_versionInt.zip". For example model "GHOST 4K" at version 1234
	 * gives "GHOST4K_1234.zip". A null argument gives an empty string.
	 */
	public static String getDownloadFileName(DeviceInfo mLastDeviceInfo) {
		if(mLastDeviceInfo == null){
			return "";
		}
		return mLastDeviceInfo.getModelName().replaceAll(" ","") + "_" + mLastDeviceInfo.getVersionInt() + ".zip";
	}
	public static String getDownloadFileName(ModuleInfo mLastDeviceInfo) {
		if(mLastDeviceInfo == null){
			return "";
		}
		return mLastDeviceInfo.getModal_name().replaceAll(" ","") + "_" + mLastDeviceInfo.getVersionInt() + ".zip";
	}

	/**
	 * get name of download finesh file "modulename _ versionInt . zip"
	 */
	public static String getModuleNameByDownloadFile(String fileName){
		// Returns the text before the first underscore, such as "GHOST4K" from "GHOST4K_1234.zip".
		// Returns null when the name has no underscore or no "zip".
		if(!fileName.contains("_") || !fileName.contains("zip")){
			return null;
		}
		String[] info = fileName.split("_");
		return info[0];
	}

	/**
	 * get name of download finesh file version "modulename _ versionInt . zip"
	 */
	public static int getVersionByDownloadFile(String fileName){
		// Reads the text between the first and second underscore, up to its first dot, so
		// "GHOST4K_1234.zip" gives 1234. A name without an underscore or "zip" gives -1. Non-digit
		// text there throws NumberFormatException.
		if(!fileName.contains("_") || !fileName.contains("zip")){
			return -1;
		}
		return Integer.valueOf(fileName.split("_")[1].split("\\.")[0]);
	}

	/**
	 * Matching is exact on the model name, with case and spaces kept.
	 */
	public static List<DeviceInfo> getDevInfo(String str){
		List<DeviceInfo> connectedCames = getConnectedCamFromPref();
		List<DeviceInfo> connectedCam = new ArrayList<>();
		for (DeviceInfo info : connectedCames) {
			if (info.getModelName().equals(str))
				connectedCam.add(info);
		}
		return connectedCam;
	}

	/**
	 * Returns the first stored camera of the file's model whose version is lower than the file's.
	 * Returns null when no such camera exists.
	 */
	public static DeviceInfo getDevInfoByDownloadName(String downLoadFWName){
		int updateVersion = 0;
		String modelName = null;
		modelName = getModuleNameByDownloadFile(downLoadFWName);
		updateVersion = getVersionByDownloadFile(downLoadFWName);
		List<DeviceInfo> connectedCames = getConnectedCamFromPref();
		for (DeviceInfo info : connectedCames) {
			// The parsed name has no spaces, so the model name is compared with its spaces
			// removed.
			if (info.getModelName().replaceAll(" ","").equals(modelName)) {
				if(info.getVersionInt() < updateVersion){
					return info;
				}
			}
		}
		return null;
	}
	public static String getUpgradeInfo(Context context,DeviceInfo info){
		// The lookup here uses an exact model name, unlike the normalised match in
		// getLatestFirmwareInfo. Returns an empty string when there is no module info. Otherwise
		// returns the Chinese description when the locale language is Chinese, else the English
		// one.
		ModuleInfo modulInfo = getModuleInfo(info.getModelName());
		if(modulInfo == null){
			return "";
		}
		if(modulInfo.getModal_name().equals(modulInfo.getModal_name())){
			boolean isCN = Locale.CHINESE.getLanguage().equals(context.getResources().getConfiguration().locale.getLanguage());
			String infoStr = isCN ? modulInfo.getDesc_cn() : modulInfo.getDesc_en();
			return infoStr;
		}
		return "";
	}

	public static ModuleInfo getModuleInfo(String str){
		List<ModuleInfo> moduleInfos = getModuleInfosFromPref();
		for(ModuleInfo info : moduleInfos){
			if(info.getModal_name().equals(str)){
				return info;
			}
		}
		return null;
	}


	/**
	 * Collects the connected cameras that pass isNeedUpgrade and returns the one with the highest
	 * getCamLevel. On a tie the camera met first is kept, because the test is strictly less-than.
	 * Returns null when no camera needs an upgrade.
	 */
	public static DeviceInfo getUpgradeCamInfo(){
		List<DeviceInfo> connectedCam = getConnectedCamFromPref();
		List<DeviceInfo> haveUpCams = new ArrayList<>();
		for (DeviceInfo info : connectedCam) {

		   if(isNeedUpgrade(info)){
			   haveUpCams.add(info);
		   }
		}
		if(haveUpCams.size() == 0){
			return null;
		}
		DeviceInfo highestLevelCam = haveUpCams.get(0);
		for (DeviceInfo info : haveUpCams) {
			if(getCamLevel(highestLevelCam.getModelName()) < getCamLevel(info.getModelName())){
				highestLevelCam = info;
			}
		}

		return highestLevelCam;
	}
	/**
	 * The listed models are always supported. X1 is supported only from version int 3000, and any
	 * other model is not.
	 */
	public static boolean isDeviceSupportUpgrade(DeviceInfo devInfo) {
		String name = devInfo.getModelName();
		boolean flag = false;
		switch (name) {
			case "X3":
			case "Ghost S":
			case "Compass":
			case "CompassB":
			case "GHOST 4K":
			case "GHOST 4K+":
			case "GHOST X":
			case "GHOST XL":
				return true;
			case "X1":
				if(devInfo.getVersionInt() >= 3000){
					return true;
				}
				break;
		}
		return flag;
	}

	/**
	 * Returns true when a supported device's model exactly matches a stored module with a higher
	 * version int. The zip does not have to be on disk for this check.
	 */
	public static boolean isNeedDownloadFireWare(DeviceInfo devInfo) {
		if(devInfo == null){
			return false;
		}
		if(!isDeviceSupportUpgrade(devInfo)) {
			//设备不支持升级
			return false;
		}
		List<ModuleInfo> firInfos = getModuleInfosFromPref();
		for(ModuleInfo firInfo:firInfos){
			if(devInfo.getModelName().equals(firInfo.getModal_name())) {
				if(devInfo.getVersionInt() < firInfo.getVersionInt()){
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isHaveUpgrade() {
		List<DeviceInfo> connectedCams = getConnectedCamFromPref();
		boolean have = false;
		for (DeviceInfo connectedCam : connectedCams) {
			if (isNeedUpgrade(connectedCam)) {
				have = true;
				break;
			}
		}
		return have;
	}


	/**
	 * Needs upgrade support and the latest version's zip in the firmware folder. Then it scans
	 * that folder for a file with the same model prefix, skipping names that contain "download".
	 * It returns true when the stored latest version is higher than the camera's.
	 */
	public static boolean isNeedUpgrade(DeviceInfo newInfo) {
		if(newInfo == null){
			return false;
		}
		if(!isDeviceSupportUpgrade(newInfo)){
			return false;
		}
		ModuleInfo moduleinfo = getLatestFirmwareInfo(newInfo.getModelName());
		String fileName = getDownloadFileName(moduleinfo);
		final File firmwareFile = new File(FileUtil.getDownloadFWPath()+"/"+fileName);

		if(!firmwareFile.exists()){
			return false;
		}
		//1.find the same camera
		String modelName = newInfo.getModelName();
		List<String> fileNames = getHadDownLoadFWFileName();
		if (fileNames == null)
			return false;
		for (String s : fileNames) {
			if(s.contains("download")){
				continue;
			}
			String cameraName = "";

			try {
				// A name without an underscore makes substring throw. The catch leaves cameraName
				// empty, so that file matches no model.
				cameraName = s.substring(0, s.indexOf("_"));
			} catch (Exception e) {

			}
			if (cameraName.equals(modelName.replaceAll(" ", ""))) {

				String end = null;
				int lastSep = s.lastIndexOf("_");
				int dot = s.lastIndexOf(".");
				// When the last underscore comes after the last dot, the check stops with false.
				// For example "X1_3000" has no dot (dot = -1), and 3 > -1.
				if((lastSep + 1) > dot){

					return false;
				}else {
					end = s.substring(s.lastIndexOf("_") + 1, s.lastIndexOf("."));
				}
				//2.compare version
				int version =  newInfo.getVersionInt();
				int latestInt = -1;
				try {
					latestInt = moduleinfo.getVersionInt();
				}catch (Exception e){

				}
				if (latestInt > version) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns null when File.list cannot list the folder, for example when it does not exist.
	 * Callers treat that as no downloads. The list returned is fixed-size.
	 */
	public static List<String> getHadDownLoadFWFileName() {
		File dir = new File(FileUtil.getDownloadFWPath());
		String[] fileNames = dir.list();
		if (fileNames == null)
			return null;
		return Arrays.asList(fileNames);
	}

	public static List<String> getHadDownLoadFileName() {
		File dir = new File(FileUtil.getDownloadPath());
		String[] fileNames = dir.list();
		if (fileNames == null)
			return null;
		return Arrays.asList(fileNames);
	}

	/**
	 * Matching is by substring and case-sensitive, checked in this order. For example "X1" gives
	 * 4, a name containing "60" gives 2, and a name matching nothing gives 0.
	 */
	public static int getCamLevel(String name) {
		return name.contains("X1") ? cam_X1 :
				name.contains("compass") ? cam_compass :
						name.contains("compassB") ? cam_compass :
								name.contains("60") ? cam_60 :
										name.contains("63") ? cam_63 : 0;
	}
	/**
	 * The card counts as full below 100 MB. For example "99m" gives true and "1g" (1024 MB) gives
	 * false.
	 */
	private static boolean checkCardFull(String  available) {
		Float size = getCameraSize(available);//存储卡容量，单位M
		if (size < 100) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only a parsed size of exactly 0 means no card. That happens for null, "null", or a string
	 * without an m, k or g unit.
	 */
	private static boolean checkCameraHaveSd(String available) {
		Float size = getCameraSize(available);//存储卡容量，单位M
		if (size == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Power is fine when anti-flicker is "1" or the adapter flag is 1. Otherwise the battery must
	 * be over 25 percent.
	 */
	public static boolean checkPowerEnable(DeviceInfo connectedCam) {
		if(connectedCam.getAnti_flicker() != null && connectedCam.getAnti_flicker().equals("1")){//已开启losm模式
			return true;
		}
		if(connectedCam.getAdapter()==1){//已连上电源
			return true;
		}
		int intBattery = 0;
		if(!StringUtil.isNon(connectedCam.getBattery())){
			// From version int 2000, a value above 6 is taken as a percentage. Anything else is
			// taken as a level out of 5, so "1" gives 20 (fails) and "2" gives 40 (passes). An
			// empty battery string leaves 0, which fails.
			if(connectedCam.getVersionInt() >= 2000 && Integer.valueOf(connectedCam.getBattery()) > 6 ){
				intBattery =  Integer.valueOf(connectedCam.getBattery());
			}else{
				intBattery = (Integer.valueOf(connectedCam.getBattery())*100)/5;
			}
		}
		if(intBattery<=25){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Converts a size string to megabytes by its unit letter, checking m, then k, then g. For
	 * example "2.5G" gives 2560 and "512k" gives 0.5. A string without a unit letter gives 0. Text
	 * left over after the letter is removed that is not a number throws NumberFormatException.
	 */
	public static Float getCameraSize(String availableStr) {
		if(availableStr ==null || availableStr.equalsIgnoreCase("null")){
			return (float)0;
		}
		availableStr = availableStr.toLowerCase(Locale.getDefault());
		Float size = (float) 0;
		if (null != availableStr && availableStr.length() > 0) {
			if (availableStr.contains("m")) {
				availableStr = availableStr.replaceAll("m", "").trim();
				size = Float.valueOf(availableStr);
			} else if (availableStr.contains("k")) {
				availableStr = availableStr.replaceAll("k", "").trim();
				size = Float.valueOf(availableStr)/1024;
			} else if (availableStr.contains("g")) {
				availableStr = availableStr.replaceAll("g", "").trim();
				size = Float.valueOf(availableStr)*1024;
			}
		}

		return size;
	}
}
