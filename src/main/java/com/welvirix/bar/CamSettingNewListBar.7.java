package com.welvirix.bar;
import com.brisavio.remotecam.connectivity.IChannelListener;
import com.brisavio.remotecam.model.AllCurrentSettings;
import com.brisavio.remotecam.model.DeviceInfo2;
import com.drift.lib.R;
import com.welvirix.model.SettingItem;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.midenor.boss.model.CameraStatus;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.boss.model.SelfRegInfo;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudCamListItem;

import java.util.ArrayList;

/**
 * Settings list for one camera, built differently for a direct connection (mIsDirectMode) and for
 * a camera reached through the cloud.
 */
public class CamSettingNewListBar extends ListBar<SettingItem>
		implements IChannelListener {
	private CameraStatus mCameraStatus = new CameraStatus();
	private AllCurrentSettings mAllCurrentSettings = new AllCurrentSettings();
	private DeviceInfo2 mDevinfo = new DeviceInfo2();
	private DeviceInfo mBossDevinfo = new DeviceInfo();
	private SelfRegInfo mSelfRegInfo;
	private boolean mIsDirectMode;
	private CloudController mCloud;
	private ArrayList<SettingItem> mAllSettings;
	private CloudCamListItem mSettingCam;
	private String modelName;

	/**
	 * Fills item's choices with {value, label} pairs for the frame rates allowed at index i. The
	 * first number is the value sent to the camera and the second is the string shown, so the
	 * pairs are not sorted by value and the same rate can map to different values on different
	 * models.
	 */
	private void initVideoFram(int i, SettingItem item) {
		// HD Spider and HD Finder take one fixed list whatever i is. Any other model not matched
		// below, or an i outside a branch's cases, leaves item's selection untouched.
		if (!modelName.equals("HD Spider") && !modelName.equals("HD Finder")) {
			// Ghost S is matched with contains, so any name holding that text takes this branch,
			// while the other models need an exact match.
			if (modelName.contains("Ghost S")) {
				switch (i) {
				case 0:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 }, { 4, R.string.item_50 },
							{ 2, R.string.item_60 } });
					break;
				case 1:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 }, { 3, R.string.item_48 },
							{ 4, R.string.item_50 }, { 2, R.string.item_60 } });
					break;
				case 2:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 }, { 4, R.string.item_50 },
							{ 2, R.string.item_60 }, { 5, R.string.item_100 },
							{ 6, R.string.item_120 }, });
					break;
				case 3:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 }, { 4, R.string.item_50 },
							{ 2, R.string.item_60 }, { 5, R.string.item_100 },
							{ 6, R.string.item_120 }, { 7, R.string.item_200 },
							{ 8, R.string.item_240 }, });
					break;
				}
			} else if (modelName.equals("Stealth 2")) {
				switch (i) {
				case 0:
				case 1:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 } });
					break;
				case 2:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 }, { 3, R.string.item_50 },
							{ 2, R.string.item_60 }, });
					break;
				case 3:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 }, { 4, R.string.item_100 },
							{ 5, R.string.item_120 }, });
					break;
				}
			} else if (modelName.equals("GHOST 4K") || modelName.equals("GHOST 4K+")) {
				switch (i) {
				case 0:
					item.setSelection(new int[][] { { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 1:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 2:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 5, R.string.item_60 }, { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 3:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 4, R.string.item_50 }, { 5, R.string.item_60 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 4:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 3, R.string.item_48 }, { 4, R.string.item_50 },
							{ 5, R.string.item_60 }, { 6, R.string.item_100 },
							{ 7, R.string.item_120 }, { 8, R.string.item_200 },
							{ 9, R.string.item_240 }, { 1, R.string.item_25 },
							});
					break;
				case 5:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 8, R.string.item_200 }, { 9, R.string.item_240 },
							{ 1, R.string.item_25 }, });
					break;
				}
			} else if (modelName.equals("GHOST 4K+")) {
				// Unreachable: "GHOST 4K+" is already handled by the branch above
				switch (i) {
				case 0:
					item.setSelection(new int[][] { { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 1:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 2:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 5, R.string.item_60 }, { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 3:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 4, R.string.item_50 }, { 5, R.string.item_60 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 4:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 3, R.string.item_48 }, { 4, R.string.item_50 },
							{ 5, R.string.item_60 }, { 6, R.string.item_100 },
							{ 7, R.string.item_120 }, { 8, R.string.item_200 },
							{ 9, R.string.item_240 }, { 1, R.string.item_25 },
							});
					break;
				case 5:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 8, R.string.item_200 }, { 9, R.string.item_240 },
							{ 1, R.string.item_25 }, });
					break;
				}
			} else if (modelName.equals("GHOST X")) {
				switch (i) {
				case 0:
					item.setSelection(new int[][] { { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 1:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 2:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 5, R.string.item_60 }, { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 3:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 4, R.string.item_50 }, { 5, R.string.item_60 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 4:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 3, R.string.item_48 }, { 4, R.string.item_50 },
							{ 5, R.string.item_60 }, { 6, R.string.item_100 },
							{ 7, R.string.item_120 }, { 8, R.string.item_200 },
							{ 9, R.string.item_240 }, { 1, R.string.item_25 },
							});
					break;
				case 5:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 8, R.string.item_200 }, { 9, R.string.item_240 },
							{ 1, R.string.item_25 }, });
					break;
				}
			} else if (modelName.equals("GHOST XL")) {
				switch (i) {
				case 0:
					item.setSelection(new int[][] { { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 1:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 2:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 5, R.string.item_60 }, { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 3:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 4, R.string.item_50 }, { 5, R.string.item_60 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 4:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 3, R.string.item_48 }, { 4, R.string.item_50 },
							{ 5, R.string.item_60 }, { 6, R.string.item_100 },
							{ 7, R.string.item_120 }, { 8, R.string.item_200 },
							{ 9, R.string.item_240 }, { 1, R.string.item_25 },
							});
					break;
				case 5:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 8, R.string.item_200 }, { 9, R.string.item_240 },
							{ 1, R.string.item_25 }, });
					break;
				}
			}
		} else {
			item.setSelection(new int[][] { { 1, R.string.item_25 },
					{ 0, R.string.item_30 }, { 3, R.string.item_50 },
					{ 2, R.string.item_60 } });
		}
	}

	/**
	 * Rebuilds mAllSettings from scratch on every call, so rows appear in exactly the order they
	 * are added here; callers must set mIsDirectMode, modelName and the status, device and
	 * settings objects first.
	 */
	private void initListItem9965() {
		mAllSettings = new ArrayList<SettingItem>();
		// The registration rows are shown only on a direct link to firmware below 3062. Here
		// mSelfRegInfo is dereferenced without a null check, unlike the later check at 367.
		if (mIsDirectMode && mDevinfo.getVersionInt() < 3062) {
			// A type 2 row is a clickable entry with text; its value here is the empty string.
			mAllSettings.add(new SettingItem("", R.string.menu_right_cam_setting_register, "", 2, 2, onClickBindingUser));
			// The uid is compared against the logged-in user id. Any other positive uid counts as
			// another owner, and zero or a negative uid shows the plain row.
			if (mSelfRegInfo.getUid() == mCloud.getLoginInfo().getUserId()) {
				mAllSettings.add(new SettingItem("", R.string.registered_by_myself, new int[][]{null}, 0, 0, null));
			} else if (mSelfRegInfo.getUid() > 0) {
				mAllSettings.add(new SettingItem("", R.string.registered_by_other_people, new int[][]{null}, 0, 0, null));
			} else {
				mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][]{null}, 0, 0, null));
			}
		}

		if (!mIsDirectMode) {
			mAllSettings.add(new SettingItem("", R.string.cam_name, mSettingCam.getCamera_name(), 2, 2, onClickCamName));
			// Rows built with R.string.no_comment and type 5 act as spacers between entries
			// throughout the list.
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
		}

		// The stream resolution row needs camera firmware 2040 or later and applies only in cloud
		// mode. Its values skip 1 and 2, so 240P, 480P and 720P map to 0, 3 and 4.
		if (!mIsDirectMode && mCameraStatus.getVersionInt() >= 2040) {
			mAllSettings.add(new SettingItem("sres", R.string.stream_res, new int[][]
					{{0, R.string.item_240P},
					{3, R.string.item_480P},
					{4, R.string.item_720P}},
					mCameraStatus.getStream_resolution(), 1, null));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][]{null}, 0, 5, null));
		}

		if (mIsDirectMode) {
			mAllSettings.add(new SettingItem("", R.string.cam_capture_setting, new int[][] { null }, 0, 0, null));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			// In direct mode each editable row keeps a key, such as video_resolution, together
			// with the current value from mAllCurrentSettings, and saves through the listener
			// given to it.
			mAllSettings.add(new SettingItem("video_resolution", R.string.video_res, new int[][] {
							{ 0, R.string.item_720P30 },
							{ 2, R.string.item_720P60 },
							{ 1, R.string.item_1080P30 },

						}, mAllCurrentSettings.getVideo_resolution(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			mAllSettings.add(new SettingItem("photo_size", R.string.photo_res, new int[][] {
							{ 2, R.string.item_5MP },
							{ 1, R.string.item_8MP },
							{ 0, R.string.item_12MP },
		},
		mAllCurrentSettings.getPhoto_size(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			mAllSettings.add(new SettingItem("timelapse_interval", R.string.shoot_internal, new int[][] {
							{ 1, R.string.item_2s },
							{ 2, R.string.item_3s },
							{ 3, R.string.item_5s },
							{ 4, R.string.item_10s },
							{ 5, R.string.item_30s },
							{ 6, R.string.item_1min },
							{ 7, R.string.item_5min },
							{ 8, R.string.item_10min },
							{ 9, R.string.item_60min },
						}, mAllCurrentSettings.getTimelapse_interval(), 1, onSelectTlIntervalLs));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			mAllSettings.add(new SettingItem("", R.string.cam_camera_setting, new int[][] { null }, 0, 0, null));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

			// The LED row uses type 4 with raw pairs {0,0} and {1,1} instead of string ids, so
			// whatever renders type 4 has to read the second number as a state, not as a label.
			mAllSettings.add(new SettingItem("led", R.string.led, new int[][] {
							{ 0, 0 },
							{ 1, 1 },
			}, mAllCurrentSettings.getLed(), 4, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			mAllSettings.add(new SettingItem("ap_auto_start", R.string.ap_auto_start, new int[][] {
							{ 0, R.string.off },
							{ 1, R.string.on },
			}, mAllCurrentSettings.getAp_auto_start(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			mAllSettings.add(new SettingItem("speaker_volume", R.string.speaker_vol, new int[][] {
							{ 0, R.string.item_off },
							{ 1, R.string.item_low },
							{ 2, R.string.item_med },
							{ 3, R.string.item_high },
		}, mAllCurrentSettings.getSpeaker_volume(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			if (mDevinfo.getVersionInt() >= 2040) {
				// The voice language setting is shown from device firmware 2040 onward. It saves
				// through onSaveOtherItem1 instead of onSaveOtherItem.
				mAllSettings.add(new SettingItem("indication_lang", R.string.indication_lang, new int[][] { { 0, R.string.item_chinese }, { 1, R.string.item_english } }, mAllCurrentSettings.getVoice_language(), 1, onSaveOtherItem1));
				mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			}
		} else {
			// In cloud mode, rows pass a null listener and their values come from mCameraStatus
			// instead of mAllCurrentSettings.
			mAllSettings.add(new SettingItem("led", R.string.led, new int[][] { { 0, 0 }, { 1, 1 }, }, mAllCurrentSettings.getLed(), 4, null));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
				// Firmware 3000 or later shows frame rates in the resolution labels. Older
				// firmware offers only values 0 and 1 with plain labels.
				if (mCameraStatus.getVersionInt() >= 3000) {
					mAllSettings.add(new SettingItem("vres", R.string.video_res, new int[][] {
									{ 0, R.string.item_720P30 },
									{ 2, R.string.item_720P60 },
									{ 1, R.string.item_1080P30 },

			}, mCameraStatus.getVideo_res(), 1, null));
				} else {
					mAllSettings.add(new SettingItem("vres", R.string.video_res, new int[][] {
									{ 0, R.string.item_720P },

									{ 1, R.string.item_1080P },

			}, mCameraStatus.getVideo_res(), 1, null));
				}
				mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
				mAllSettings.add(new SettingItem("speaker", R.string.speaker_vol, new int[][] {
								{ 0, R.string.item_off },
								{ 1, R.string.item_low },
								{ 2, R.string.item_med },
								{ 3, R.string.item_high },
		}, mCameraStatus.getSpeaker(), 1, null));
				mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][]{null}, 0, 5, null));

			// The cloud language row reads its current value from getNTC().
			if (mCameraStatus.getVersionInt() >= 2040) {
				mAllSettings.add(new SettingItem("indication_lang", R.string.indication_lang, new int[][] {
								{ 0, R.string.item_chinese },
								{ 1, R.string.item_english },
				}, mCameraStatus.getNTC(), 1, null));
				mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][]{null}, 0, 5, null));
			}
			// Cloud time-lapse values start at 0 for 0.5s, while the direct list starts at 1 for
			// 2s. The same stored number therefore means a different interval in each mode.
			mAllSettings.add(new SettingItem("tl_interval", R.string.shoot_internal, new int[][] {
							{ 0, R.string.item_05s },
							{ 1, R.string.item_1s },
							{ 2, R.string.item_2s },
							{ 3, R.string.item_5s },
							{ 4, R.string.item_10s },
							{ 5, R.string.item_30s },
							{ 6, R.string.item_60s },
		}, mCameraStatus.getContinue_shooting(), 1, null));
		}

		if (mIsDirectMode) {
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			// Resetting the Wi-Fi password is offered only from device firmware 3000.
			if (mDevinfo.getVersionInt() >= 3000) {
				mAllSettings.add(new SettingItem("", R.string.reset_wifi_pwd, "", 2, 2, onClickResetPwd));
			}

		}

		if (mIsDirectMode) {
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][]{null}, 0, 5, null));
			mAllSettings.add(new SettingItem("", R.string.format_card, "", 2, 2, onClickFormatCard));
		}

		// This block adds only a spacer, and the size() result is discarded.
		if (mIsDirectMode && mSelfRegInfo != null && mSelfRegInfo.getUid() > 0 && mSelfRegInfo.getUid() == mCloud.getLoginInfo().getUserId()) {
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			mSelfRegInfo.getWifiList().size();
		}

		// The version row is always last in the list, after a spacer.
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
		SettingItem item;
		// The upgrade check works on mBossDevinfo, which is filled with the model name and
		// firmware version just before the check. In cloud mode the version row carries no upgrade
		// flag.
		if (mIsDirectMode) {
			item = new SettingItem("", R.string.version, mDevinfo.getVersion(), 2, null);
			mBossDevinfo.setModelName(modelName);
			mBossDevinfo.setVersion(mDevinfo.getVersion());
			boolean isNeedUpgrade = UpdateCheckerNew.isNeedUpgrade(mBossDevinfo);
			item.setNeedShowUpgrade(isNeedUpgrade);
		} else {
			item = new SettingItem("", R.string.version, mCameraStatus.getVersion(), 2, null);
		}
		mAllSettings.add(item);
	}
}
