package com.welvirix.bar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.brisavio.remotecam.RemoteCam;
import com.brisavio.remotecam.connectivity.IChannelListener;
import com.drift.lib.R;
import com.welvirix.model.SettingItem;
import com.welvirix.util.AlertDialogHelper;
import com.midenor.boss.ctrl.BossController;
import com.midenor.boss.model.CameraStatus;
import com.midenor.middleware.ctrl.MWController;

import java.util.ArrayList;
import java.util.Locale;

public class CamSettingNewListBar extends ListBar<SettingItem> implements
		IChannelListener {

	OnChangeSettingListener mOnChangeSettingListener;

	private CameraStatus mCameraStatus = new CameraStatus();
	Activity mContext;

	private MWController mMWController = null;
	private BossController mBoss = null;
	private RemoteCam mRemoteCam;

	public interface OnChangeSettingListener {
		void onDataChange();

		void onMenuClose();

		void onMenuPop();

		void onSaveData();

		void hideLoadingUi();

		void showLoadingUi();
		
		void onUpgrading();
		
		void onSwitchToDirectMode();
		
		void onModifyCamName(String camName);

	}

	private ArrayList<SettingItem> mAllSettings;
	private boolean mIsDirectMode;
	private String modelName;

	// Narrows the burst duration choices by capture mode and burst option
	private void initBurstDuration(int captureMode, int burstOption,
			SettingItem mSettingItem) {
		if (modelName.contains("Ghost S")) {
			// A burstOption with no case leaves the current selection unchanged. An unknown
			// capture mode offers all three durations.
			switch (captureMode) {
			case 0:
				switch (burstOption) {
				case 0:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s } });
					break;
				case 1:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s } });
					break;
				}
				break;

			case 1:
				switch (burstOption) {
				case 0:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s }, { 2,
							R.string.item_5s } });
					break;
				case 1:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s }, { 2,
							R.string.item_5s } });
					break;

				}
				break;
			case 2:
				switch (burstOption) {
				case 0:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s }, { 2,
							R.string.item_5s } });
					break;
				case 1:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s }, { 2,
							R.string.item_5s } });
					break;
				case 2:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s } });
					break;

				case 3:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s } });
					break;

				}
				break;

			default:
				mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s }, { 2,
						R.string.item_5s }, });
				break;
			}

		}
	}

	/**
	 * The row order here is the display order. Rows with an empty jsonName and type 0 are section
	 * headers, type 2 rows show text, and type 3 is an action row.
	 */
	private void initListItem9961() {
		mAllSettings = new ArrayList<SettingItem>();
		mAllSettings.add(new SettingItem("", R.string.streaming_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("sres", R.string.stream_res,
				new int[][] { { 0, R.string.item_240P },
						{ 3, R.string.item_480P }, { 4, R.string.item_720P } },
				mCameraStatus.getStream_resolution(), 1, null));
		mAllSettings.add(new SettingItem("sbr", R.string.stream_bitrate,
				new int[][] { { 1, R.string.item_03M }, { 0, R.string.item_04M }, { 3, R.string.item_06M },
						{ 4, R.string.item_08M }, { 5, R.string.item_1M }, { 6, R.string.item_2M },
						{ 7, R.string.item_3M }, { 8, R.string.item_5M }, }, mCameraStatus.getStream_bitrate(), 1,
				null));

		// The play type is read from local preferences rather than camera status and is never sent
		// to the camera.
		mAllSettings.add(new SettingItem("StreamPlayType", R.string.stream_playtype,
				new int[][] {
						{ 0, R.string.smooth }, { 1, R.string.real_time } }, getStreamPlayType(), 1, null));
		mAllSettings.add(new SettingItem("", R.string.video_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("vres", R.string.video_res,
				new int[][] { 
					{ 2, R.string.item_480P },
					{ 1, R.string.item_720P } },
				mCameraStatus.getVideo_res(), 1, null));
		
		mAllSettings.add(new SettingItem("vflk", R.string.anti_flicker,
				new int[][] { { 0, R.string.item_auto }, { 1, R.string.item_50HZ },
						{ 2, R.string.item_60HZ }, }, mCameraStatus.getFlicker(), 1, null));
		
		
		mAllSettings.add(new SettingItem("", R.string.photo_setup,
				new int[][] { null }, 0, 0, null));
		
		mAllSettings.add(new SettingItem("ae", R.string.mater,
				new int[][] { { 0, R.string.item_center }, { 1, R.string.item_average },
						{ 2, R.string.item_spot }, }, mCameraStatus.getMeter_mode(), 1, null));
		mAllSettings.add(new SettingItem("cntrst", R.string.contrast,
				new int[][] { { 0, R.string.item_soft }, { 1, R.string.item_standard },
						{ 2, R.string.item_hard }, }, mCameraStatus.getContrast(), 1, null));
		
		mAllSettings.add(new SettingItem("", R.string.gen_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("mic", R.string.mic_sens,
				new int[][] {  			
						{ 0, R.string.item_off },
						{ 1, R.string.item_low },
						{ 2, R.string.item_med },
						{ 3, R.string.item_high }, }, mCameraStatus.getMic_sensitivity(), 1, null));
		mAllSettings.add(new SettingItem("vfov", R.string.fov,
				new int[][] { { 3, R.string.item_105 }, { 4, R.string.item_65 } }, mCameraStatus.getVideo_fov(), 1, null));
		mAllSettings.add(new SettingItem("off", R.string.camera_off,
				new int[][] { { 0, R.string.item_never }, { 1, R.string.item_3min }, { 2, R.string.item_5min },
						{ 3, R.string.item_10min }, { 4, R.string.item_20min }, }, mCameraStatus.getAuto_shutdown_threshold(),
				1, null));
		mAllSettings.add(new SettingItem("", R.string.data_time, mCameraStatus.getTime(),
				2, null));

		mAllSettings.add(new SettingItem("vrotate", R.string.rota_lens,
				new int[][] { { 0, R.string.item_0 }, { 1, R.string.item_180 }, }, mCameraStatus.getVideo_rotation(), 1, null));
		mAllSettings.add(new SettingItem("led", R.string.led,
				new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mCameraStatus.getLed_indicator(), 1, null));
		mAllSettings.add(new SettingItem("beep", R.string.beep,
				new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mCameraStatus.getBeep_indicator(), 1, null));
		mAllSettings.add(new SettingItem("stamp", R.string.time_stamp,
				new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mCameraStatus.getTime_stamp(), 1, null));
		
		
		
		// The SSID row is only added in direct mode, so the positions of the rows after it depend
		// on the mode.
		if (mIsDirectMode) {
			mAllSettings.add(new SettingItem("", R.string.modify_camera_ssid, mCameraStatus
					.getmWifiInfo().getWifi_ssid(), 2, null));
		}
		SettingItem mSettingItem = new SettingItem("", R.string.version,
				mCameraStatus.getVersion(), 2, null);
		mAllSettings.add(mSettingItem);
		
		
		mAllSettings.add(new SettingItem("", R.string.res_def_set,
				null, 3, null));
		
	}
	
	private void initListItem9963() {
		mAllSettings = new ArrayList<SettingItem>();
		mAllSettings.add(new SettingItem("", R.string.streaming_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("sres", R.string.stream_res,
				new int[][] { { 0, R.string.item_240P },
						{ 3, R.string.item_480P }, { 4, R.string.item_720P } },
				mCameraStatus.getStream_resolution(), 1, null));
		mAllSettings.add(new SettingItem("sbr", R.string.stream_bitrate,
				new int[][] { { 1, R.string.item_03M }, { 0, R.string.item_04M }, { 3, R.string.item_06M },
						{ 4, R.string.item_08M }, { 5, R.string.item_1M }, { 6, R.string.item_2M },
						{ 7, R.string.item_3M }, { 8, R.string.item_5M }, }, mCameraStatus.getStream_bitrate(), 1,
				null));

		mAllSettings.add(new SettingItem("StreamPlayType", R.string.stream_playtype,
				new int[][] {
						{ 0, R.string.smooth }, { 1, R.string.real_time } }, getStreamPlayType(), 1, null));
		mAllSettings.add(new SettingItem("", R.string.video_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("vres", R.string.video_res,
				new int[][] { { 3, R.string.item_480P },
				        { 2, R.string.item_720P },
						{ 1, R.string.item_960P }, { 0, R.string.item_1080P }, }, mCameraStatus.getVideo_res(), 1, changeVideoFramItem));
		mAllSettings.add(new SettingItem("vbr", R.string.video_bitrate,
				new int[][] { { 2, R.string.item_low }, { 1, R.string.item_med }, { 0, R.string.item_high }, }, mCameraStatus
						.getVideoBitrate(), 1, null));
		mAllSettings.add(new SettingItem("vfr", R.string.video_framerate,
				new int[][] { { 2, R.string.item_25 }, { 0, R.string.item_30 }, { 3, R.string.item_50 },
						{ 1, R.string.item_60 } }, mCameraStatus.getVideo_framerate(), 1, null));
		
		// This relies on the frame-rate row being the last one added; inserting a row between it
		// and this call would narrow the wrong item.
		initVideoFram(mCameraStatus.getVideo_res(), mAllSettings.get(mAllSettings.size()-1));
		
		
		// The loop-recording rows exist only in direct mode.
		if (mIsDirectMode) {
			mAllSettings.add(new SettingItem("cardv", R.string.cycle_shoot,
					new int[][] { { 0, R.string.off }, { 1, R.string.on } }, mCameraStatus.getCardv_enable(), 1, null));
			mAllSettings.add(new SettingItem("cardv_interval", R.string.cardv_interval,
					new int[][] { { 1, R.string.item_1min }, { 2, R.string.item_3min }, { 0, R.string.item_5min },
							{ 3, R.string.item_10min }, { 4, R.string.item_15min }, }, mCameraStatus.getCardv_interval(), 1, null));

		}
		mAllSettings.add(new SettingItem("vflk", R.string.anti_flicker,
				new int[][] { { 0, R.string.item_auto }, { 1, R.string.item_50HZ },
						{ 2, R.string.item_60HZ }, }, mCameraStatus.getFlicker(), 1, null));

		
		mAllSettings.add(new SettingItem("", R.string.photo_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("pres", R.string.photo_res,
				new int[][] { { 2, R.string.item_3MP }, { 1, R.string.item_5MP },
						 { 0, R.string.item_12MP }, }, mCameraStatus.getPhoto_res(), 1, null));

		mAllSettings.add(new SettingItem("ae", R.string.mater,
				new int[][] { { 0, R.string.item_center }, { 1, R.string.item_average },
						{ 2, R.string.item_spot }, }, mCameraStatus.getMeter_mode(), 1, null));
		mAllSettings.add(new SettingItem("cntrst", R.string.contrast,
				new int[][] { { 0, R.string.item_soft }, { 1, R.string.item_standard },
						{ 2, R.string.item_hard }, }, mCameraStatus.getContrast(), 1, null));
		
		mAllSettings.add(new SettingItem("", R.string.gen_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("mic", R.string.mic_sens,
				new int[][] {  
						{ 3, R.string.item_off },
						{ 2, R.string.item_low },
						{ 0, R.string.item_med },
						{ 1, R.string.item_high },}, mCameraStatus.getMic_sensitivity(), 1, null));
		mAllSettings.add(new SettingItem("vfov", R.string.fov,
				new int[][] { { 1, R.string.item_90 }, { 0, R.string.item_135 } }, mCameraStatus.getVideo_fov(), 1, null));
		mAllSettings.add(new SettingItem("off", R.string.camera_off,
				new int[][] { { 0, R.string.item_never }, { 1, R.string.item_2min }, { 2, R.string.item_5min },
						{ 3, R.string.item_10min }, { 4, R.string.item_20min }, { 5, R.string.item_30min } }, mCameraStatus.getAuto_shutdown_threshold(),
				1, null));
		mAllSettings.add(new SettingItem("", R.string.data_time, mCameraStatus.getTime(),
				2, null));

		mAllSettings.add(new SettingItem("led", R.string.led,
				new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mCameraStatus.getLed_indicator(), 1, null));
		mAllSettings.add(new SettingItem("speaker", R.string.speaker_vol,
				new int[][] { 
						{ 3, R.string.item_off },
						{ 2, R.string.item_low },
						{ 0, R.string.item_med },
						{ 1, R.string.item_high },}, mCameraStatus.getSpeaker(), 1, null));
		mAllSettings.add(new SettingItem("stamp", R.string.time_stamp,
				new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mCameraStatus.getTime_stamp(), 1, null));

		if (mIsDirectMode) {
			mAllSettings.add(new SettingItem("", R.string.modify_camera_ssid, mCameraStatus
					.getmWifiInfo().getWifi_ssid(), 2, null));
		}
		SettingItem mSettingItem = new SettingItem("", R.string.version,
				mCameraStatus.getVersion(), 2, null);
		mAllSettings.add(mSettingItem);
		
		// Unlike the 9961 list, this restore row carries the restoreDefault handler.
		mAllSettings.add(new SettingItem("", R.string.res_def_set,
				null, 3, restoreDefault));

		

	}

	private void alertMessage(int strID) {

		new AlertDialog.Builder(mContext).setMessage(strID)
				.setNegativeButton(R.string.ok, null).show();
	}

	/**
	 * Gathers only the rows whose selection differs from the last saved one, so an unchanged list
	 * produces an empty save that counts as success.
	 */
	private void processSettingData() {
		if (mOnChangeSettingListener != null)
			mOnChangeSettingListener.showLoadingUi();

		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<String> valueList = new ArrayList<String>();
		for (int i = 0; i < mAllSettings.size(); i++) {
			if (mAllSettings.get(i).pre_position != mAllSettings.get(i).cur_position) {

				// StreamPlayType, video_mode_ and photo_mode_ are kept in local preferences rather
				// than sent to the camera; only other changed rows reach the name/value lists.
				if (mAllSettings.get(i).jsonName
						.equals("StreamPlayType")) {
					setStreamPlayType(mAllSettings.get(i).cur_position);
				} else if (mAllSettings.get(i).jsonName.equals("video_mode_")) {
					setVidwoDown(mAllSettings.get(i).cur_position);
				} else if (mAllSettings.get(i).jsonName.equals("photo_mode_")) {
					setPhotoDown(mAllSettings.get(i).cur_position);
				} else if (mAllSettings.get(i).jsonName.equals("auto_download")) {
					// auto_download is not sent to the camera
				} else {
					nameList.add(mAllSettings.get(i).jsonName);
					// The value sent is the first column of the chosen pair, not the row index.
					// For example, picking the first stream bitrate entry sends "1", not "0".
					valueList.add(mAllSettings.get(i).seletion[mAllSettings
							.get(i).cur_position].value);
				}
				// This check runs whether or not the row was sent, so jsonVal holds the last
				// changed video_resolution value.
				if (mAllSettings.get(i).jsonName.equals("video_resolution")) {
					jsonVal = Integer
							.parseInt(mAllSettings.get(i).seletion[mAllSettings
									.get(i).cur_position].value);
				}
			}
		}
		_saveCamSettings(nameList, valueList);
	}

	private int jsonVal = -1;

	private boolean dev_updating = false;

	/**
	 * Status 1 means success. On failure pre_position is left unchanged, so the same rows count as
	 * changed and are sent again on the next save.
	 */
	private void onSetCamSettingsCommonDeal(int status) {
		if (status != 1) {
			if (mOnChangeSettingListener != null) {
				mOnChangeSettingListener.hideLoadingUi();
				mOnChangeSettingListener.onDataChange();
			}
			AlertDialogHelper.showWelvirixFailDialog(mContext, R.string.save_fail);
		} else {
			if (mOnChangeSettingListener != null)
				mOnChangeSettingListener.hideLoadingUi();

			mAllSettings.toString();
			// Every row gets pre_position synced, even when parsing its value failed and only the
			// toast was shown.
			for (SettingItem item : mAllSettings) {

				try {
					if (item.jsonName.equals("video_resolution")) {
						mCameraStatus
								.setVideo_res(Integer
										.parseInt(item.seletion[item.cur_position].value));
						// The activity result only flags that camera status changed; the caller
						// has to read the new values elsewhere.
						mContext.setResult(
								Activity.RESULT_OK,
								new Intent().putExtra(
										"CAM_SETTING_RESULT_CAMERASTATUS", true));
					} else if (item.jsonName.equals("photo_size")) {
						mCameraStatus
								.setPhoto_res(Integer
										.parseInt(item.seletion[item.cur_position].value));
						mContext.setResult(
								Activity.RESULT_OK,
								new Intent().putExtra(
										"CAM_SETTING_RESULT_CAMERASTATUS", true));
					} else if (item.jsonName.equals("timelapse_interval")) {
						mCameraStatus
								.setContinue_shooting(Integer
										.parseInt(item.seletion[item.cur_position].value));
						mContext.setResult(
								Activity.RESULT_OK,
								new Intent().putExtra(
										"CAM_SETTING_RESULT_CAMERASTATUS", true));
					} else if (item.jsonName.equals("timelapse_mode")) {

						mContext.setResult(
								Activity.RESULT_OK,
								new Intent().putExtra(
										"CAM_SETTING_RESULT_CAMERASTATUS", true));
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "Integer Format Error",
							Toast.LENGTH_SHORT).show();
				}
				item.pre_position = item.cur_position;
			}
			notifyDataSetChanged();
			if (mOnChangeSettingListener != null)
				mOnChangeSettingListener.onSaveData();
		}
	}

	/**
	 * Both lists must be the same length and in the same order. Each value is parsed to an
	 * Integer, and a single non-numeric value ends the whole save before anything is sent.
	 */
	private void _saveCamSettings(ArrayList<String> add_names,
			ArrayList<String> add_setup_data) {
		Integer[] tmp_cur_position_integer = new Integer[add_setup_data.size()];
		try {
			for (int i = 0; i < tmp_cur_position_integer.length; i++) {
				tmp_cur_position_integer[i] = Integer.valueOf(add_setup_data
						.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		String tmp_names[] = new String[add_setup_data.size()];
		add_names.toArray(tmp_names);
		// No pending names is reported as status 1, so the list is marked saved without a camera
		// round trip.
		if (add_names.size() == 0) {
			onSetCamSettingsCommonDeal(1);
		} else {
			// In direct mode only the first name/value pair is sent, each wrapped in double
			// quotes. The middleware path sends every pair at once.
			if (mIsDirectMode) {
				mRemoteCam.setSetting("\"" + tmp_names[0] + "\"", "\"" + tmp_cur_position_integer[0] + "\"");
			} else {
				mMWController.setCameraSetting1(tmp_names, tmp_cur_position_integer);
			}
		}
		
		// Device info is requested after every save that got past parsing, including the empty
		// one.
		mRemoteCam.getDevInfo();
	}
	
	/**
	 * Same parsing and empty-list rules as _saveCamSettings, but it sends all pairs through the
	 * controller for either mode and does not request device info.
	 */
	private void _saveCamSettings1(ArrayList<String> add_names,
			ArrayList<String> add_setup_data) {
		Integer[] tmp_cur_position_integer = new Integer[add_setup_data.size()];
		try {
			for (int i = 0; i < tmp_cur_position_integer.length; i++) {
				tmp_cur_position_integer[i] = Integer.valueOf(add_setup_data
						.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		String tmp_names[] = new String[add_setup_data.size()];
		add_names.toArray(tmp_names);

		if (add_names.size() == 0) {
			onSetCamSettingsCommonDeal(1);
		} else {

			if (mIsDirectMode) {
				mBoss.setCameraSetting1(tmp_names, tmp_cur_position_integer);
			} else {
				mMWController.setCameraSetting1(tmp_names,
						tmp_cur_position_integer);
			}
		}
	}

	private SharedPreferences shareInfo;

	/**
	 * Defaults to 0 when the key was never written.
	 */
	private int getStreamPlayType() {
		shareInfo = mContext.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		return shareInfo.getInt("StreamPlayType", 0);
	}

	public void setStreamPlayType(int type) {
		shareInfo = mContext.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		// commit() writes synchronously, so the value is stored before the next read.
		shareInfo.edit().putInt("StreamPlayType", type).commit();
	}

	private int getVideoDown() {
		shareInfo = mContext.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		// The video and photo download keys default to 1 when never written, unlike
		// StreamPlayType.
		return shareInfo.getInt("video_mode_", 1);
	}

	private void setVidwoDown(int type) {
		shareInfo = mContext.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		shareInfo.edit().putInt("video_mode_", type).commit();
	}

	private int getPhotoDown() {
		shareInfo = mContext.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		return shareInfo.getInt("photo_mode_", 1);
	}

	private void setPhotoDown(int type) {
		shareInfo = mContext.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		shareInfo.edit().putInt("photo_mode_", type).commit();
	}

	private boolean video_hd_down = false;

	private boolean photo_hd_down = false;

	public boolean isPhoto_hd_down() {
		return photo_hd_down;
	}

	public void setPhoto_hd_down(boolean photo_hd_down) {
		this.photo_hd_down = photo_hd_down;
	}

	public boolean isVideo_hd_down() {
		return video_hd_down;
	}

	public void setVideo_hd_down(boolean video_hd_down) {
		this.video_hd_down = video_hd_down;
	}

	public boolean isDev_updating() {
		return dev_updating;
	}

	public void setDev_updating(boolean dev_updating) {
		this.dev_updating = dev_updating;
	}

	/**
	 * Returns true when the free space, in the "m" unit, is under 100. Only digits are kept, so
	 * "500k" gives 0.5 (full), "2g" gives 2000, and "80M" gives 80 (full). Text with no k, m or g
	 * leaves m at 0 and reports full.
	 */
	private boolean checkCardFull(String mem) {

		mem = mem.toLowerCase(Locale.getDefault());
		float m = 0;
		// An empty string is treated as a full card.
		if (mem == null || mem.length() <= 0) {
			return (m < 100);
		}
		if (mem.contains("m")) {

			m = Float.valueOf(mem.replaceAll("\\D", "").trim());

		} else if (mem.contains("k")) {
			m = Float.valueOf(mem.replaceAll("\\D", "").trim()) / 1000;
		} else if (mem.contains("g")) {
			m = Float.valueOf(mem.replaceAll("\\D", "").trim()) * 1000;
		}

		return (m < 100);
	}

	private void showMemCardFullWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.card_full);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	protected void absLoadData(int from) {
		// The from argument is ignored; every load refreshes the camera status.
		getStatus();
	}
	
}
