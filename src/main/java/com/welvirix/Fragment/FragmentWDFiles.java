/*
 * Shows the camera's files in a GroupListHTMLFileBar hosted in this fragment's container, and
 * drives a selection bar from which the user deletes or downloads the selected files. onCreate
 * builds the bar, the loading dialog and the deletion queue and hands the bar to the host
 * activity. onCreateView then places the bar's view in the layout and wires the left and right
 * title tabs. Deletion works a queue from its head: each file is removed on the camera through
 * LocalController, then from the list, until the queue is empty and a success hint appears. Title
 * options -1 and -2, and the closing of the bar, are passed to an optional FragmentHandleListener.
 */
package com.welvirix.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavio.remotecam.RemoteCam;
import com.drift.lib.R;
import com.welvirix.activity.FragmentActivty;
import com.welvirix.activity.WifiDirectFilesNewBaseActivity;
import com.welvirix.adapter.GroupListBaseAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.FileSelectionBar;
import com.welvirix.bar.GroupListBar;
import com.welvirix.bar.GroupListHTMLFileBar;
import com.welvirix.broadcastreceiver.NetworkController;
import com.welvirix.broadcastreceiver.NetworkStatus;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.dialog.HTMLFileViewDialog;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.CamData;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.TaskUtil;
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
import com.midenor.local.ctrl.LocalController;
import com.midenor.local.ctrl.LocalListener;
import com.midenor.middleware.ctrl.ReceiverAdapter;
import com.midenor.middleware.model.LatestMedia;
import com.midenor.middleware.model.StreamConfig;
import com.zenlaren.GoProController.HTMLFile;
import com.zenlaren.models.GroupViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentWDFiles extends BaseFragment {
	private static final String TAG = "FragmentWDFiles";

	private LinearLayout llSectionHeader;

	private RelativeLayout rlLeftTitle;
	private TextView tvLeftTitle;
	private RelativeLayout rlRightTitle;
	private TextView tvRightTitle;
	private TextView tvLeftHi;
	private TextView tvRightHi;
	private RelativeLayout llMain;
	private RelativeLayout rlMainContainer;
	private RelativeLayout rlSubContainer;
	private RelativeLayout rlNotificationContainer;

	private HTMLFileViewDialog mPhotoViewBar;
	private CamData mCamdata;
	private RemoteCam mRemoteCam;
	protected GroupListHTMLFileBar mHtmlFileBar;

	private View mContentView;
	private FragmentHandleListener mFragmentHandleListener;

	/**
	 * Files waiting to be deleted; the head is the next one sent to the camera, and
	 * loadDeltingProcess clears the whole queue when it finds the loading dialog closed.
	 */
	private List<HTMLFile> deletingList;
	/**
	 * Shows progress while deletingList is worked; whether it is still showing decides, in
	 * loadDeltingProcess, whether deletion goes on.
	 */
	WelvirixLoadingDialog deletingdlg;
	protected NetworkController mNetStatusReceiver;

	/**
	 * Current Wi-Fi SSID without its double quotes; onCreateView checks it to decide whether the
	 * section header is shown.
	 */
	private String cam_ssid;
	String ssid;
	/**
	 * True while the left title tab is the highlighted one; each tab's click handler sets it.
	 */
	boolean bLeftSelected = true;

	public void setFragmentHandleListener(FragmentHandleListener fragmentHandleListener) {
		mFragmentHandleListener = fragmentHandleListener;
	}
	

	/**
	 * Receives title options from the selection bar: -1 and -2 as pressed, and -2 again whenever
	 * the bar closes after a delete or download.
	 */
	public interface FragmentHandleListener {
		void onHandleMessage(int option);
	}

	/**
	 * setGroupListMode sets this, but onCreateView overwrites it with the "isGroupListMode"
	 * argument, so the argument decides the header.
	 */
	private boolean isGroupListMode = false;

	public void setGroupListMode() {
		isGroupListMode = true;
	}

	

	/**
	 * Returns null, so this fragment offers no container for notifications.
	 */
	@Override
	ViewGroup getNotificationContainer() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Inflated with no root, so the layout's own root layout parameters are not applied.
		mContentView = inflater.inflate(
				R.layout.fragment_wd_files_container, null);
		llSectionHeader = (LinearLayout) mContentView.findViewById(R.id.ll_section_header);
		// Reads the flag from the arguments, so the fragment must be created with an arguments
		// Bundle. The header shows only when the SSID contains the fixed model string and group
		// list mode is off.
		isGroupListMode = getArguments().getBoolean("isGroupListMode");
		if (cam_ssid.contains("GHOST XL") && !isGroupListMode) {
			llSectionHeader.setVisibility(View.VISIBLE);
		}

		rlLeftTitle = (RelativeLayout) mContentView
				.findViewById(R.id.rl_left_title);
		tvLeftTitle = (TextView) mContentView.findViewById(R.id.tv_left_title);
		tvLeftHi = (TextView) mContentView.findViewById(R.id.tv_left_hi);
		rlRightTitle = (RelativeLayout) mContentView
				.findViewById(R.id.rl_right_title);
		tvRightTitle = (TextView) mContentView
				.findViewById(R.id.tv_right_title);
		tvRightHi = (TextView) mContentView.findViewById(R.id.tv_right_hi);

		rlNotificationContainer = (RelativeLayout) mContentView
				.findViewById(R.id.rl_notification_container);
		rlMainContainer = (RelativeLayout) mContentView
				.findViewById(R.id.rl_main_container);
		// A View can have only one parent, so the shared bar view is detached from any earlier
		// container before it is added here.
		View barView = mHtmlFileBar.getContentView();
		if (barView.getParent() != null) {
			((ViewGroup) barView.getParent()).removeView(barView);
		}
		rlMainContainer.addView(barView);
		// Whenever the list asks for an edition bar, a new delete/download bar is built and
		// attached to this fragment's root view; the tapped item and position are not used.
		mHtmlFileBar
				.setPopEditBarFactory(new GroupListBar.PopupEditionBarFactory() {

					@Override
					public FileSelectionBar makeEditionBarAndShow(
							GroupViewItem file, int pos) {
						return popupLocalSelectionBar(mHtmlFileBar, mContentView);
					}
				});
		// Switching tabs closes any open selection bar first and moves the highlight marker to the
		// tapped tab.
		rlLeftTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bLeftSelected = true;
				selectOff();
				tvRightHi.setVisibility(View.INVISIBLE);
				tvLeftHi.setVisibility(View.VISIBLE);
				// rlSubContainer is never assigned, so it is still null when this runs.
				if (rlSubContainer != null) {
					rlSubContainer.setVisibility(View.INVISIBLE);
				}

			}
		});

		rlRightTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				bLeftSelected = false;
				selectOff();
				tvRightHi.setVisibility(View.VISIBLE);
				tvLeftHi.setVisibility(View.INVISIBLE);
				if (rlSubContainer != null) {
					rlSubContainer.setVisibility(View.VISIBLE);
				}
			}
		});
		return mContentView;
	}


	/**
	 * Message 1 comes from loadDeltingProcess when the queue is empty. It closes the loading
	 * dialog and, if the fragment still has an activity, shows the success hint. The check matters
	 * because the message arrives 5 seconds later, when the fragment may be detached.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				deletingdlg.dismiss();
				if (getActivity() != null) {
					AlertDialogHelper.showWelvirixHintDialog(getActivity(),
							R.drawable.p_icon_success, R.string.success);
				}


			}

			super.handleMessage(msg);
		}

	};

	// Only the media file deletion callback is handled; it advances the deletion queue.
	private ReceiverAdapter mMWReceiverAdapter = new ReceiverAdapter() {
		@Override
		public void onDelMediaFile(int errCode) {
			loadDeltingProcess();
		}

		@Override
		public void onDealtResponse(boolean bSuccess) {}

		@Override
		public void onDelMultiMediaFiles(int errCode) {}

		@Override
		public void onDeleteFile(boolean bSuccess) {}

		@Override
		public void onEnableDLNA(boolean bSuccess, int enable) {}

		@Override
		public void onGetBurstSetting(boolean bSuccess, BurstSetting burstSetting) {}

		@Override
		public void onGetCameraCapacity(boolean bSuccess) {}

		@Override
		public void onGetCameraInfo(boolean bSuccess, DeviceInfo cameraInfo) {}

		@Override
		public void onGetCameraSetting(boolean bSuccess, CameraSetting cameraSetting) {}

		@Override
		public void onGetCameraStatus(boolean bSuccess, CameraStatus camStatus, WifiInfoType wifiInfo) {}

		@Override
		public void onGetCameraStatusCloud(boolean bSuccess, CameraStatus camStatus, WifiInfoType wifiInfo) {}

		@Override
		public void onGetLatestFileChangeTime(int errCode, String time) {}

		@Override
		public void onGetLatestMedia(boolean bSuccess, int mediaType, LatestMedia value) {}

		@Override
		public void onGetPhotoSetting(boolean bSuccess, PhotoSetting photoSetting) {}

		@Override
		public void onGetRecordStatus(boolean bSuccess, RecordStatus2 recStatus) {}

		@Override
		public void onGetStreamSetting(int errCode, StreamConfig settings) {}

		@Override
		public void onGetTimeLapseSetting(boolean bSuccess, TimelapseSetting timelapseSetting) {}

		@Override
		public void onGetVideoSetting(boolean bSuccess, VideoSetting videoSetting) {}

		@Override
		public void onListFile(int errCode, List<CamFile> list) {}

		@Override
		public void onRebootCamera(int bSuccess) {}

		@Override
		public void onResetStream(boolean bSuccess) {}

		@Override
		public void onResetTsBuffer(int errCode) {}

		@Override
		public void onResponseError(int errCode) {}

		@Override
		public void onRestoreCameraDefaultSetting(int errCode) {}

		@Override
		public void onSetApSSID(boolean errCode) {}

		@Override
		public void onSetCameraRegisterInfo(boolean bSuccess) {}

		@Override
		public void onSetCameraSetting1(boolean errCode) {}

		@Override
		public void onSetConShootMode(boolean bSuccess, int mode) {}

		@Override
		public void onSetDZoom(boolean bSuccess, int value) {}

		@Override
		public void onSetGenBeep(int errCode, int value) {}

		@Override
		public void onSetGenCameraOff(int errCode, int value) {}

		@Override
		public void onSetGenDate(int errCode) {}

		@Override
		public void onSetGenLEDIndicator(int errCode, int value) {}

		@Override
		public void onSetGenMicSen(int errCode, int value) {}

		@Override
		public void onSetGenRotaingLens(int errCode, int value) {}

		@Override
		public void onSetPhotoAEMeter(int errCode, int value) {}

		@Override
		public void onSetPhotoConShooting(int errCode, int internal) {}

		@Override
		public void onSetPhotoContrast(int errCode, int value) {}

		@Override
		public void onSetPhotoRes(boolean bSuccess, int res) {}

		@Override
		public void onSetPhotoSelftimer(int errCode, int value) {}

		@Override
		public void onSetPhotoWhiteBalance(int errCode, int value) {}

		@Override
		public void onSetPreviewMode(boolean bSuccess, int mode) {}

		@Override
		public void onSetStreamBitRate(boolean bSuccess, int value) {}

		@Override
		public void onSetStreamEncodeConfig(boolean bSuccess) {}

		@Override
		public void onSetStreamGop(boolean bSuccess, int value) {}

		@Override
		public void onSetStreamMode(boolean bSuccess, int value) {}

		@Override
		public void onSetStreamRes(int errCode, int res) {}

		@Override
		public void onSetVideFramerate(int errCode, int frate) {}

		@Override
		public void onSetVideoAntiFlicker(int errCode, int flicker) {}

		@Override
		public void onSetVideoFOV(int errCode, int fov) {}

		@Override
		public void onSetVideoRes(boolean bSuccess, int res) {}

		@Override
		public void onSet_Cam_Settings(int errCode) {}

		@Override
		public void onStartCapture(boolean bSuccess) {}

		@Override
		public void onStartConShoot(boolean bSuccess) {}

		@Override
		public void onStartFwDownload(int bSuccess) {}

		@Override
		public void onStartRecordVideo(int bSuccess) {}

		@Override
		public void onStopConShoot(boolean bSuccess) {}

		@Override
		public void onStopFwDownload(int bSuccess) {}

		@Override
		public void onStopRecordVideo(boolean bSuccess) {}
	};

	/**
	 * Decides the next step of a deletion run. A closed dialog means the run was abandoned, so the
	 * queue is emptied and nothing more is sent. An empty queue ends the run 5000 ms later through
	 * handler message 1. Otherwise the dialog text is set from the remaining count; for example, 3
	 * queued files give the deleting_files string formatted with 3. Then deleteFiles starts on the
	 * head.
	 */
	private void loadDeltingProcess() {
		if (!deletingdlg.isShowing()) {
			deletingList.clear();
			return;
		}
		if (deletingList.size() == 0) {
			Message message = new Message();
			message.what = 1;
			handler.sendMessageDelayed(message, 5000);
		} else {
			String msg = String.format(Locale.getDefault(),
					getString(R.string.deleting_files), deletingList.size());
			deletingdlg.setMessage(msg);
			deleteFiles();
		}
	}

	/**
	 * Deletes the queue's head on the camera, then calls itself from the result callback, so files
	 * go one at a time in queue order. When nothing is left it closes the dialog and shows the
	 * success hint at once, without the delay used in loadDeltingProcess.
	 */
	private void deleteFiles() {
		if (deletingList.size() == 0) {
			deletingdlg.dismiss();
			if (getActivity() != null) {
				AlertDialogHelper.showWelvirixHintDialog(getActivity(),
						R.drawable.p_icon_success, R.string.success);
			}

			return;
		}
		final HTMLFile file = deletingList.get(0);

		// The camera path is the parent folder name, a slash and the file name with extension,
		// e.g. folder "100MEDIA" and name "a.jpg" give "100MEDIA/a.jpg".
		String filePath = file.getParentFolderName() + "/"
				+ file.getNameWithExtend();

		// The request goes to the IP of the camera currently connected in WelvirixApp.
		new LocalController().delFile(WelvirixApp.getInstance().getCurrentCamIP(), filePath + "", new LocalListener.OnCommonResListener() {
			@Override
			public void onCommonRes(boolean bSuccess) {
				// The file leaves the queue and the list whatever bSuccess reports, so each
				// callback shortens the queue by one and the run always reaches its end.
				Log.d(TAG, "del file success");
				deletingList.remove(file);
				List<HTMLFile> list = new ArrayList<HTMLFile>();
				list.add(file);
				mHtmlFileBar.removeDatas(list);
				deleteFiles();
			}
		});
	}

	/**
	 * Opens FragmentActivty on its download page so the user sees the download tasks just queued.
	 */
	protected void showTaskDialog() {
		Intent intent = new Intent(getActivity(), FragmentActivty.class);
		intent.putExtra("fragmenttype", FragmentActivty.TYPE_DOWNLOAD);
		startActivity(intent);
	}

	/**
	 * Builds the selection bar for the list, with action 0 to delete and action 1 to download the
	 * selected files. The click handler reads the selection at the moment of the click. Options -1
	 * and -2 go to the listener and leave the bar open; 0 and 1 act on the selection; any other
	 * option is ignored.
	 */
	private FileSelectionBar popupLocalSelectionBar(
			final ListEditController editCtrl, View attachView) {
		final FileSelectionBar editionBar = new FileSelectionBar(getActivity(),
				editCtrl);
		editionBar.addAction(R.drawable.link_file_delete_btn,
				R.string.no_comment, 0, 1);
		editionBar.addAction(R.drawable.link_file_download_btn,
				R.string.no_comment, 1, 1);
		editionBar.setTitleBarRunner(new FileSelectionBar.TitleFunctionRunner() {
			@Override
			public void clickFunc(View v, int titleOption) {
				boolean bDismissBar = true;
				final List<HTMLFile> list = mHtmlFileBar.getAllSelectedFiles();

				// With nothing selected, only -1 and -2 pass; every other option, unknown ones
				// included, stops here with a hint.
				if (list.size() == 0 && titleOption != -2 && titleOption != -1) {
					AlertDialogHelper.showWelvirixHintDialog(getActivity(),
							R.string.please_select_file);
					return;
				}
				switch (titleOption) {
					case -2:
						if (mFragmentHandleListener != null) {
							mFragmentHandleListener.onHandleMessage(titleOption);
						}
						bDismissBar = false;
						break;
					case -1:
						if (mFragmentHandleListener != null) {
							mFragmentHandleListener.onHandleMessage(titleOption);
						}
						bDismissBar = false;
						break;
					// The bar closes right away, before the user answers; the captured list is
					// queued only on confirm. The dialog is shown before loadDeltingProcess
					// because that method abandons the run when the dialog is not showing.
					case 0:
						AlertDialogHelper.showConfirmDialog(getActivity(), R.string.title_hint,
								R.string.sure_delete,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										deletingList.addAll(list);
										deletingdlg.show();
										loadDeltingProcess();
									}
								});
						break;
					case 1:
						// A grouped file with more than one member downloads each member
						// separately; a group of one, or a plain file, is downloaded as itself.
						for (HTMLFile file : list) {
							if (file.getList() != null && file.getList().size() > 1) {
								for (int i = 0; i < (file.getList().size()); i++) {
									TaskUtil.downloadHTMLFile(getActivity(), file.getList().get(i));
								}

							} else {
								TaskUtil.downloadHTMLFile(getActivity(), file);
							}
						}
						showTaskDialog();
						break;

					default:
						bDismissBar = false;
						break;
				}

				// After a delete or download the bar is closed, editing mode is left and the
				// listener is told -2.
				if (bDismissBar) {
					editionBar.dismiss();
					editCtrl.setIsEditing(false);
					if (mFragmentHandleListener != null) {
						mFragmentHandleListener.onHandleMessage(-2);
					}
				}
			}
		});
		editionBar.attachView((ViewGroup) mContentView);
		return editionBar;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	void refreshListData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, which relies on cam_ssid, mHtmlFileBar and deletingList built
		// here.
		mCamdata = WelvirixApp.getInstance().getCamdata();
		ssid = NetworkUtil2.getCurrentWifiSSID(getActivity());
		deletingdlg = new WelvirixLoadingDialog(getActivity(), R.string.deleting);
		deletingList = new ArrayList<HTMLFile>();

		mNetStatusReceiver = new NetworkController();

		// The SSID is read without its surrounding double quotes, so the substring check in
		// onCreateView compares the bare name.
		cam_ssid = NetworkUtil2.getCurrentWifiSSID(getActivity()).replace("\"", "");
		mHtmlFileBar = new GroupListHTMLFileBar(getActivity());
		mHtmlFileBar.setOnItemClickListener(onWDFileItemClick);
		// The host's viewer opens a tapped file (WifiDirectFilesNewActivity's onHTMLFileItemClick).
		if (getActivity() instanceof WifiDirectFilesNewBaseActivity)
			((WifiDirectFilesNewBaseActivity) getActivity()).setHTMLFileBar(mHtmlFileBar);
		mHtmlFileBar.initData();
	}

	@Override
	public void onResume() {
		super.onResume();

		mRemoteCam = WelvirixApp.getInstance().getRemoteCam();
		mNetStatusReceiver.registerMessageDetection(getActivity(), onNetStatusChange);

		if (mPhotoViewBar != null) {
			mPhotoViewBar.closeLoading();
		}

		// An empty file list closes any open photo viewer; a null list leaves it open.
		if ((mCamdata.getList() != null && mCamdata.getList().size() == 0)) {
			if (mPhotoViewBar != null) {
				mPhotoViewBar.dismiss();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the list's refresh when the fragment leaves the foreground.
		mHtmlFileBar.forceStopRefreshing();
	}

	


	@Override
	public void onDestroy() {
		super.onDestroy();
		mNetStatusReceiver.unRegisterMessageDetection(getActivity());
	}

	private GroupListBaseAdapter.OnItemClickListener onWDFileItemClick = new GroupListBaseAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(GroupViewItem data, int pos) {

		}
	};

	private NetworkController.OnNetworkStateChangeListener onNetStatusChange = new NetworkController.OnNetworkStateChangeListener() {

		@Override
		public void onNetworkChange(NetworkStatus status) {

		}
	};

	/**
	 * Enters selection mode by replaying a long press on the adapter's remembered long-press view,
	 * then clears every selection and resets the selected count to 0.
	 */
	public void selectOn() {
		if (mHtmlFileBar.getAdapter() != null && mHtmlFileBar.getAdapter().getLongPressView() != null) {
			mHtmlFileBar.getAdapter().getLongPressView().performLongClick();
		}
		mHtmlFileBar.setAllItemsSelection(false);
		mHtmlFileBar.setSelectedNum(0);
	}

	/**
	 * Closes the edition bar if the list has one open; both title tabs call this before switching.
	 */
	public void selectOff() {
		if (mHtmlFileBar.getEditionBar() != null) {
			((FileSelectionBar)mHtmlFileBar.getEditionBar()).close();
		}
	}
}
