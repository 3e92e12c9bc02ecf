/*
 * Shows a camera's file library in a grid of photos or videos, with a title bar, a photo/video
 * toggle and a selection bar for deleting or downloading. A tap on a file opens a full-screen
 * viewer at that file. Title bar clicks and messages from the fragment (onHandleMessage) move a
 * shared titleFunType between browse mode (0) and selection mode (-1). Deletion runs as a queue:
 * confirming fills deletingList and shows deletingdlg, and each call to loadDeltingProcess,
 * including the one made from onDelMediaFile, removes one file until the queue is empty. Leaving
 * the screen first asks to cancel downloads that are running, and the screen asks for storage
 * permission on creation.
 */
package com.welvirix.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavio.remotecam.connectivity.IChannelListener;
import com.drift.lib.R;
import com.welvirix.Fragment.WDLibraryFragment;
import com.welvirix.Fragment.WDLibraryFragmentBase;
import com.welvirix.adapter.GroupListBaseAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.GroupListHTMLFileBar;
import com.welvirix.bar.SelectionBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.broadcastreceiver.NetworkController;
import com.welvirix.broadcastreceiver.NetworkStatus;
import com.welvirix.dialog.WelvirixConfirmDialog;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.dialog.HTMLFileViewDialog;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.CamData;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.TaskUtil;
import com.welvirix.view.component.ActionItem;
import com.welvirix.view.component.QuickAction;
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
import com.midenor.middleware.ctrl.ReceiverAdapter;
import com.midenor.middleware.model.LatestMedia;
import com.midenor.middleware.model.StreamConfig;
import com.midenor.util.StringUtil;
import com.zenlaren.GoProController.HTMLFile;
import com.zenlaren.models.GroupViewItem;
import com.galdetec.download.sqlite.TaskData;
import com.galdetec.download.task.DownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements several callback interfaces: weak-handler messages, channel events, fragment messages
 * and EasyPermissions results. Only some of these callbacks have bodies.
 */
public class WifiDirectFilesNewActivity extends WifiDirectFilesNewBaseActivity implements HandlerInWeakRef.HandleMessageListener, IChannelListener, WDLibraryFragmentBase.FragmentHandleListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
  private static final String TAG = "WifiDirectHomeActivity";
  private static final int RC_STORAGE_PERM = 123;

  /**
   * Progress dialog for deletion. Its visibility also acts as the run flag of the delete queue:
   * once it is dismissed, the next loadDeltingProcess call clears the queue instead of going on.
   */
  WelvirixLoadingDialog deletingdlg;
  /**
   * At most one viewer is kept. Each item click dismisses the previous one and builds a new one,
   * and onResume closes its loading state.
   */
  private HTMLFileViewDialog            mPhotoViewBar;
  private CamData                   mCamdata;
  /**
   * Queue of files waiting to be deleted. loadDeltingProcess always works on index 0 and removes
   * it after the file is taken out of the list.
   */
  private List<HTMLFile>           deletingList;
  /**
   * Receives what == 1, which loadDeltingProcess posts with a delay once the queue is empty, to
   * end the delete run.
   */
  public Handler handler;
  /**
   * SSID read once in onCreate, with quotes left in place. loadDeltingProcess uses it to choose
   * which URL gives the file name.
   */
  String ssid;
  /**
   * Read by gotoRegCam, which treats null as a failure to read the camera info. Also passed as an
   * extra to the camera setting screen.
   */
  private DeviceInfo     mDeviceInfo;

  /**
   * Holds the photo/video toggle built by initBarFun. Its selected state tracks the file type:
   * true for photos and false for videos, as set by the click listener and by onHandleMessage
   * -3/-4.
   */
  private View titleFunView;

  private ImageView iv_btn_photo,iv_btn_video;

  /**
   * 照片模式的按钮区域
   */
  private ViewGroup ll_btn_photo;

  /**
   * 视频模式的按钮区域
   */
  private ViewGroup ll_btn_video;

  /**
   * Weak-reference handler created in onCreate with this activity as its listener, so its messages
   * arrive in handleMessage.
   */
  private MyHandler        mHandler;


  /**
   * Action ids of the three-item quick menu built in popupFilterMenu and handled in
   * onFileterMenuClick.
   */
  private static final int FILTER_MENU_REG_CAM = 0;
  private static final int FILTER_MENU_EXIT = 1;
  private static final int   FILTER_MENU_CAM_SETTING = 2;

  /**
   * Blocking alert shown for message 4128 and dismissed for message 4129. It stays null until 4128
   * arrives, which is why 4129 checks it for null.
   */
  private WelvirixConfirmDialog       mWelvirixConfirmDialog;

  /**
   * Current SSID with its double-quote characters stripped in onCreate, handed to each viewer
   * dialog.
   */
  private String cam_ssid;

  private boolean                   bShowCamLoginFailWarnning;
  /**
   * One-button dialog shown as the storage rationale. Dismissing it is what fires the real
   * permission request.
   */
  private WelvirixConfirmDialog mErrorDialog;
  /**
   * Built in initTitleBar. The runner, onHandleMessage and initTitledBar all use it, so they rely
   * on initTitleBar having run first.
   */
  TitleBar mTitleBar;


  /**
   * Opens the viewer for a tapped file, using the bar's flat list rather than the group the tap
   * came from.
   */
  private GroupListBaseAdapter.OnItemClickListener onHTMLFileItemClick = new GroupListBaseAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(GroupViewItem data, int pos) {
      // pos indexes this group's own files, so it cannot be used directly as an index into the
      // flat list below.
      HTMLFile entry = (HTMLFile) data.files.get(pos);
      if(mPhotoViewBar != null && mPhotoViewBar.isShowing())
        mPhotoViewBar.dismiss();
      mPhotoViewBar = new HTMLFileViewDialog(getActivity());
      mPhotoViewBar.setCamSSID(cam_ssid);
      mPhotoViewBar.show();
      List<HTMLFile> listdata = getHTMLFileBar().getListData();
      // Finds where the tapped file sits in the flat list by comparing big-file URLs. The first
      // match wins, and i stays 0 when nothing matches, so the viewer then starts at the first
      // file. Example: flat URLs [a, b, c] with b tapped gives i = 1.
      int i = 0;
      for(int pos1 = 0;pos1 < listdata.size();pos1++){
        if(listdata.get(pos1).getBigFileUrl().equals(entry.getBigFileUrl())) {
          i = pos1;
          break;
        }
      }
      mPhotoViewBar.playPhotos(getHTMLFileBar().getListData(), i);
      // When the viewer closes, the list is reloaded if the viewer reports changed data, for
      // example a delete. Otherwise initData is called.
      mPhotoViewBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          HTMLFileViewDialog hd =(HTMLFileViewDialog)dialog;
          if(hd.isModifiedData()){
              getHTMLFileBar().reloadDatas();
          }else{
              getHTMLFileBar().initData();
          }
        }
      });
    }
  };

  /**
   * Handles title bar clicks. Option 0 (the left button) means cancel in selection mode and back
   * otherwise. Option 2 enters selection mode. The upload icon is checked by view id, separately
   * from the option.
   */
  TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner(){

    @Override
    public void clickFunc(View titleView, int titleOption) {
      if(titleOption == 0){
        // titleFunType -1 marks selection mode. Here the left button acts as cancel: the
        // browse-mode labels come back, the fragment gets action 1, and the mode returns to 0
        // without leaving the screen.
        if(titleFunType == -1){
          mTitleBar.setLefttext(R.string.no_comment,R.color.white);
          mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
          mTitleBar.setRightText(R.string.select1, R.color.white, R.color.trans0);
          mainListener.onMainAction(1);
          titleFunType = 0;
          return;
        }
        // Outside selection mode the left button means back. Any download task still running must
        // be confirmed before the activity finishes.
        DownloadManager mDownloadManager = WelvirixApp.getInstance().getDownloadManager();
        List<TaskData> list = mDownloadManager.getTaskDatas(false);
        for (int i = 0; i < list.size(); i++){
          final TaskData taskData = list.get(i);
          // status 2: task is downloading
          if (taskData.getStatus() == 2){
            // Only the first running task found raises the dialog, and the return stops the loop
            // so a single dialog appears. Confirming deletes that task, then stopdownload deletes
            // the rest, then the activity finishes. Dismissing the dialog keeps the screen open.
            AlertDialogHelper.showConfirmDialog(getActivity(), R.string.downlading_stop_all_task, R.string.downlading_stop_all_task, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                mDownloadManager.deleteTask(taskData.get_id());
                stopdownload();
                finish();
              }
            });
            return;
          }
        }
        // No task has status 2, so the screen closes at once.
        finish();
      }else if(titleOption == 2){
        // Enters selection mode: sets the -1 mode, tells the fragment action 2, clears the right
        // text and turns the left button into a cancel label.
        titleFunType = -1;
        mainListener.onMainAction(2);
        mTitleBar.setRightText(R.string.no_comment);
        mTitleBar.setLefttext(R.string.cancel,R.color.white);
        mTitleBar.setLeftIconRes(R.color.trans0);
      }
      // Checked after the option branches and independent of them, so a click on the upload icon
      // opens the task dialog.
      if(titleView.getId() == R.id.rl_upload){
        showTaskDialog();
      }
    }
  };

  /**
   * Switches between photo (0) and video (1) lists. A click on the button that is already selected
   * returns early, so the fragment is not asked to reload the same type.
   */
  private View.OnClickListener mTitleOnClickListener = new View.OnClickListener(){

    @Override
    public void onClick(View view) {
      int view_id = view.getId();
      if(view_id == R.id.ll_btn_photo){
        if(iv_btn_photo.isSelected()){
          return;
        }
        titleFunView.setSelected(true);
        iv_btn_photo.setSelected(true);
        iv_btn_video.setSelected(false);
        ((WDLibraryFragment) wdLibraryFragment).switchFileType(0);
      }else if(view_id == R.id.ll_btn_video){
        if(iv_btn_video.isSelected())
          return;
        titleFunView.setSelected(false);
        iv_btn_photo.setSelected(false);
        iv_btn_video.setSelected(true);
        // Only the switch to video forces a refresh before switchFileType(1). The switch to photos
        // calls switchFileType(0) without it.
        setForceRefresh(true);
        ((WDLibraryFragment)wdLibraryFragment).switchFileType(1);
      }
    }
  };

  private NetworkController.OnNetworkStateChangeListener onNetStatusChange = new NetworkController.OnNetworkStateChangeListener() {
    @Override
    public void onNetworkChange(NetworkStatus status) {
    }
  };

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Same rule as the title bar's back button: a running download must be confirmed, and confirming
   * cancels every download task before finishing.
   */
  @Override
  public void onBackPressed() {
    DownloadManager mDownloadManager = WelvirixApp.getInstance().getDownloadManager();
    List<TaskData> list = mDownloadManager.getTaskDatas(false);
    for (int i = 0; i < list.size(); i++){
      final TaskData taskData = list.get(i);
      if (taskData.getStatus() == 2){
        AlertDialogHelper.showConfirmDialog(getActivity(), R.string.downlading_stop_all_task, R.string.downlading_stop_all_task, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            mDownloadManager.deleteTask(taskData.get_id());
            stopdownload();
           finish();
          }
        });
        return;
      }
    }
    finish();
  }

  /**
   * Runs the quick menu's actions, chosen by the ActionItem ids given in popupFilterMenu.
   */
  private QuickAction.OnActionItemClickListener onFileterMenuClick = new QuickAction.OnActionItemClickListener() {
    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {

      switch (actionId) {
        // Disconnect: asks ActivityUtil to change Wi-Fi based on the current SSID, opens the
        // welcome screen and closes this one.
        case FILTER_MENU_EXIT:
          ActivityUtil.connectAppositeWifi(WifiDirectFilesNewActivity.this, NetworkUtil2.getCurrentWifiSSID(WifiDirectFilesNewActivity.this));
          Intent intent = new Intent(WifiDirectFilesNewActivity.this, WelcomeActivity.class);
          startActivity(intent);
          finish();
          break;
        case FILTER_MENU_REG_CAM:
          gotoRegCam();
          break;
        case FILTER_MENU_CAM_SETTING:
          Activity activity = WifiDirectFilesNewActivity.this.getActivity();
          Intent intentWifiDirect = new Intent(activity, WifiDirectCamSettingActivity.class);
          // mDeviceInfo is passed as it is, so the setting screen may receive null.
          intentWifiDirect.putExtra("EXTRA_DIRECTCAM_INFO_OBJECT", mDeviceInfo);
          startActivity(intentWifiDirect);
          break;
      }
    }

  };


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Resets app-wide state for this screen before any views or data are used: the library is not
    // shown as a group list, and the base disconnect dialog is turned off.
    WelvirixApp.getInstance().setIsGroupFileList(false);
    bShowCamLoginFailWarnning = true;
    setisShowDisconnectDialog(false);
    ssid = NetworkUtil2.getCurrentWifiSSID(this);
    mHandler = new MyHandler(this);
    mCamdata = WelvirixApp.getInstance().getCamdata();
    mCamdata.setaBoolean(true);
    deletingdlg = new WelvirixLoadingDialog(this, R.string.deleting);
    deletingList = new ArrayList<>();
    // Must exist before any delete can start, because loadDeltingProcess posts its end message
    // here.
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case 1:
            // End of a delete run: the progress dialog closes and a success hint is shown.
            deletingdlg.dismiss();
            AlertDialogHelper.showWelvirixHintDialog(WifiDirectFilesNewActivity.this, R.drawable.p_icon_success, R.string.success);
            break;
        }
        super.handleMessage(msg);
      }
    };

    // Created before storageTask is called at the end of onCreate, since storageTask shows this
    // dialog.
    mErrorDialog = new WelvirixConfirmDialog(getActivity(), WelvirixConfirmDialog.STYLE_ONE_BUTTON);
    mErrorDialog.setCanceledOnTouchOutside(false);

    // Registers the click handler that opens the viewer for a tapped file.
    setOnItemClickListener(onHTMLFileItemClick);

    cam_ssid = NetworkUtil2.getCurrentWifiSSID(this);
    // Removes every double-quote character, so a quoted SSID such as "\"cam\"" becomes "cam" for
    // the viewer.
    cam_ssid=cam_ssid.replace("\"","");
    // Runs last, once mErrorDialog is ready. It shows the rationale only when the storage
    // permission is missing.
    storageTask();
  }
  /**
   * Deletes every task the download manager lists. The size check only skips the loop when the
   * list is empty.
   */
  public void stopdownload(){
    if (WelvirixApp.getInstance().getDownloadManager().getTaskDatas(false).size() > 0) {
      for (TaskData taskData: WelvirixApp.getInstance().getDownloadManager().getTaskDatas(false)){
        WelvirixApp.getInstance().getDownloadManager().deleteTask(taskData.get_id());
      }
    }
  }

  /**
   * Network status handling follows window focus: on while focused, off otherwise.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      setNetStatus(true);
    } else {
      setNetStatus(false);
    }
  }

  /**
   * Builds the title bar inside the given parent in browse mode: back arrow on the left, the
   * select label on the right, and the upload icon shown.
   */
  @Override
  protected void initTitleBar(ViewGroup parent) {
    mTitleBar = new TitleBar(this);
    mTitleBar.attachTitleBar(parent);
    mTitleBar.setTitle(R.string.cam_files,R.color.white,false);
    mTitleBar.setRightIconRes(R.color.white);
    mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
    mTitleBar.setBackgroundColor(getResources().getColor(R.color.trans0));
    mTitleBar.showUploadIcon();
    // Routes title bar clicks to runner, where titleFunType decides what the left button does.
    mTitleBar.setTitleBarRunner(runner);
    mTitleBar.setRightText(R.string.select1, R.color.white, R.color.trans0);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Builds the photo/video toggle for the title bar. It starts hidden with photos selected, so a
   * first tap on photos does nothing and a tap on videos switches.
   */
  private View initBarFun() {
    titleFunView = LayoutInflater.from(getActivity()).inflate(R.layout.bar_btn_photo_video_selector,null);
    iv_btn_photo = (ImageView)titleFunView.findViewById(R.id.iv_btn_photo);
    iv_btn_video = (ImageView)titleFunView.findViewById(R.id.iv_btn_video);
    ll_btn_photo = (ViewGroup)titleFunView.findViewById(R.id.ll_btn_photo);
    ll_btn_video = (ViewGroup)titleFunView.findViewById(R.id.ll_btn_video);
    titleFunView.setVisibility(View.INVISIBLE);
    TextView tv_left = (TextView)titleFunView.findViewById(R.id.tv_title_left);
    tv_left.setText(R.string.wifi_direct_cam_file_title_CAM);
    TextView tv_right = (TextView)titleFunView.findViewById(R.id.tv_title_right);
    tv_right.setText(R.string.wifi_direct_cam_file_title_phone);
    // These three selected states must agree with each other, because the click listener decides
    // whether to switch only from iv_btn_photo and iv_btn_video.
    titleFunView.setSelected(true);
    iv_btn_photo.setSelected(true);
    iv_btn_video.setSelected(false);
    ll_btn_photo.setOnClickListener(mTitleOnClickListener);
    ll_btn_video.setOnClickListener(mTitleOnClickListener);
    return titleFunView;
  }



  /**
   * Called by the fragment to keep the title bar in step with it. -1 enters selection mode. -2
   * restores the browse labels without telling the fragment back. -3 and -4 leave selection mode,
   * marking the toggle as photo or video, and send action 1.
   */
  @Override
  public void onHandleMessage(int type){
    if(type == -1){
      titleFunType = -1;
      mTitleBar.setLefttext(R.string.cancel,R.color.white);
      mTitleBar.setLeftIconRes(R.color.trans0);
      mTitleBar.setRightText(R.string.no_comment);
    }else if(type == -2){
      titleFunType = -2;
      mTitleBar.setLefttext(R.string.no_comment,R.color.white);
      mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
      mTitleBar.setRightText(R.string.select1, R.color.white, R.color.trans0);
    }else if(type == -3){
      titleFunView.setSelected(true);
      mTitleBar.setLefttext(R.string.no_comment,R.color.white);
      mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
      mTitleBar.setRightText(R.string.select1, R.color.white, R.color.trans0);
      mainListener.onMainAction(1);
      titleFunType = 0;
    }else if(type == -4){
      titleFunView.setSelected(false);
      mTitleBar.setLefttext(R.string.no_comment,R.color.white);
      mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
      mTitleBar.setRightText(R.string.select1, R.color.white, R.color.trans0);
      mainListener.onMainAction(1);
      titleFunType = 0;
    }
  }

  /**
   * Builds the three-item menu anchored to attachView. The click listener is attached after show,
   * and the items carry the FILTER_MENU ids used in the switch above.
   */
  private void popupFilterMenu(View attachView) {
    QuickAction wheelItem = new QuickAction(getActivity(), 2);

    wheelItem.addActionItem(new ActionItem(FILTER_MENU_REG_CAM, getString(R.string.register_camera)));
    wheelItem.addActionItem(new ActionItem(FILTER_MENU_CAM_SETTING, getString(R.string.cam_setting)));
    wheelItem.addActionItem(new ActionItem(FILTER_MENU_EXIT, getString(R.string.disconnect_cam)));

    wheelItem.show(attachView);
    wheelItem.setOnActionItemClickListener(onFileterMenuClick);
  }

  /**
   * When returning to this screen the viewer's loading indicator is closed. The viewer is also
   * dismissed if the camera data list exists but is empty.
   */
  @Override
  public void onResume() {
    super.onResume();
    if(mPhotoViewBar!=null){mPhotoViewBar.closeLoading();}
    if(mCamdata.getList() != null) {
      if (mCamdata.getList().size() == 0 && mPhotoViewBar != null) {
        mPhotoViewBar.dismiss();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  public void intentActivity(){

  }

  /**
   * Opens camera registration only when three checks pass in order: the "autologin" preference is
   * true, device info is present, and the model is in the accepted list. Each failure shows its
   * own message and returns.
   */
  private void gotoRegCam() {
    if (!PreferenceUtil.getBoolean("autologin", false)) {
      AlertDialogHelper.showWelvirixFailDialog(getActivity(), R.string.no_login_account);
      return;
    }

    if (mDeviceInfo == null) {
      AlertDialogHelper.showWelvirixFailDialog(getActivity(), R.string.read_cam_info_fail);
      return;
    }

    String model = mDeviceInfo.getModelName();
    mDeviceInfo.getVersionInt();

    // The empty branch means the model is accepted and the code goes on to the registration
    // screen. "Ghost S" is matched as a substring, while all other names must match exactly.
    if (model.contains("Ghost S")
        || model.equals("Drift HD GHOST")
        || model.equals("Stealth 2")
        || model.equals("HD Spider")
        || model.equals("Toshiba A10")
        || model.equals("X1")
        || model.equals("Compass")
        || model.equals("GHOST 4K")
        || model.equals("GHOST 4K+")
        || model.equals("GHOST X")
        || model.equals("GHOST XL")
        || model.equals("X3")
      ) {
    } else {
      AlertDialogHelper.showWelvirixFailDialog(getActivity(), R.string.not_support_this_function);
      return;
    }
    startActivity(new Intent(getActivity(), RegisterCamActivity.class));
  }

  /**
   * Does one step of the delete queue per call. It is started from the confirm dialog and called
   * again from onDelMediaFile. Example: with 3 queued files, each call shows the count and removes
   * the head, 3 becomes 2 becomes 1 becomes 0, and the next call finds 0 and posts message 1 to
   * close the dialog 5000 ms later.
   */
  private void loadDeltingProcess(){
    // A hidden dialog means the run was cancelled or has finished, so any files still queued are
    // dropped.
    if(!deletingdlg.isShowing()){
      deletingList.clear();
      return;
    }
    int remaining = deletingList.size();
    if(remaining == 0){
      Message message = new Message();
      message.what = 1;
      handler.sendMessageDelayed(message,5000);
      return;
    }
    // The count is formatted before the head is removed, so it includes the file being handled in
    // this step.
    String notiText = String.format(Locale.getDefault(), getString(R.string.deleting_files), deletingList.size());
    deletingdlg.setMessage(notiText);
    HTMLFile hitem = deletingList.get(0);
    String lfilename = null;
    String sfilename = null;
    // For SSIDs containing these names the name comes from the big-file URL. For other cameras the
    // small-file URL is preferred when it is non-empty, with the big-file URL used otherwise.
    if(ssid.contains("GHOST 4K")||ssid.contains("GHOST X")||ssid.contains("GHOST XL")||ssid.contains("X3")){
      if(hitem.getList().size()>1){
        for(int go = 0;go<hitem.getList().size();go++) {
          lfilename= hitem.getList().get(go).getBigFileUrl().replaceAll(".*/DCIM/", "");
          if(lfilename.contains("http://192.168.42.1/EVENT")){lfilename.replaceAll("http://192.168.42.1", "/tmp/SD0");}
        }
      }
      lfilename = hitem.getBigFileUrl();
      if(hitem.getSamllFileUrl()!=null){
        sfilename = hitem.getSamllFileUrl().replaceAll(".*/DCIM/", "");
        if(sfilename.contains("http://192.168.42.1/EVENT")){sfilename.replaceAll("http://192.168.42.1", "/tmp/SD0");}
      }

    }else{
      if (!StringUtil.isNon(hitem.getSamllFileUrl())) {
        lfilename = hitem.getSamllFileUrl();
      } else {
        lfilename = hitem.getBigFileUrl();
      }
    }
    // Drops everything up to and including the last "/DCIM/", leaving the path below that folder.
    lfilename = lfilename.replaceAll(".*/DCIM/", "");
    if(lfilename.contains("http://192.168.42.1/EVENT")){lfilename.replaceAll("http://192.168.42.1", "/tmp/SD0");}

    // Only the head file is removed from the displayed list, through the bar, and then from the
    // queue, so the next call moves on to the following file.
    List<HTMLFile>needdeletingList = new ArrayList<>();
    needdeletingList.add(hitem);
    getHTMLFileBar().removeDatas(needdeletingList);
    deletingList.remove(hitem);
  }

  /**
   * 长按列表进入编辑模式后点击脚部删除/下载的行为
   */
  @Override
  protected SelectionBar popupHTMLEditionBar(final GroupListHTMLFileBar editCtrl, ViewGroup attachView) {
    // Adds delete as menu id 0 and download as menu id 1. These ids drive the switch in clickFunc
    // below.
    final GroupListHTMLFileBar mHTMLEditionBar = editCtrl;
    SelectionBar bar = new SelectionBar(getActivity(), editCtrl);
    bar.addAction(R.drawable.sl_action_delete, R.string.delete, 0, 1);
    bar.addAction(R.drawable.sl_action_download, R.string.download, 1, 1);
    bar.setTitleBarRunner(new SelectionBar.TitleFunctionRunner() {
      @Override
      public void clickFunc(View titleView, int menuId) {
        // A null selection is ignored without a message, while an empty one shows a hint asking
        // the user to select a file.
        final List<HTMLFile>list = mHTMLEditionBar.getAllSelectedFiles();
        if(list==null) return;
        if (list.size() == 0) {
          AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.string.please_select_file);
          return;
        }
        switch (menuId) {
          case 1:
              for (HTMLFile file:list) {
                // A grouped file with more than one child is downloaded child by child. Example: a
                // group of 3 queues 3 downloads, while a single file queues itself.
                if(file.getList()!=null && file.getList().size()>1){
                  for (int i = 0;i<file.getList().size();i++) {
                    TaskUtil.downloadHTMLFile(WifiDirectFilesNewActivity.this, file.getList().get(i));
                  }
                }else{
                  TaskUtil.downloadHTMLFile(WifiDirectFilesNewActivity.this, file);
                }
              }
                // The task dialog opens once, after every selected file has been queued.
                showTaskDialog();
            break;
          case 0:
            AlertDialogHelper.showConfirmDialog(getActivity(), R.string.title_hint, R.string.sure_delete,
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                    // The dialog must be showing before loadDeltingProcess runs, because that
                    // method clears the queue and stops when the dialog is hidden.
                    deletingList.addAll(list);
                    deletingdlg.show();
                    loadDeltingProcess();

                  }
                });
            break;
          default:
            break;
        }
      }
    });

    bar.attachView(attachView);
    return bar;
  }

  /**
   * Messages delivered through MyHandler. 4128 raises a blocking alert whose button deletes every
   * upload and download task and then finishes. 4129 dismisses that alert if it is showing.
   */
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 4129:
        if(mWelvirixConfirmDialog!=null  && mWelvirixConfirmDialog.isShowing()){
          mWelvirixConfirmDialog.dismiss();
        }
        break;
      case 4128:
        mWelvirixConfirmDialog = AlertDialogHelper.showAlertDialog(getActivity(), R.string.recording_stop_task_to_continue, R.string.recording_stop_task_to_continue,
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                    if(WelvirixApp.getInstance().getUploadManager().getTaskDatas(false).size()>0){
                      for(TaskData data:WelvirixApp.getInstance().getUploadManager().getTaskDatas(false)){
                        WelvirixApp.getInstance().getUploadManager().deleteTask(data.get_id());
                      }
                    }
                    if(WelvirixApp.getInstance().getDownloadManager().getTaskDatas(false).size()>0){
                      for(TaskData data:WelvirixApp.getInstance().getDownloadManager().getTaskDatas(false)){
                        WelvirixApp.getInstance().getDownloadManager().deleteTask(data.get_id());
                      }
                    }
                    finish();
                  }
                });
        // Not cancelable, so the alert can only be closed through its button or by message 4129.
        mWelvirixConfirmDialog.setCancelable(false);
        break;
    }
  }

  /**
   * Places the photo/video toggle in the title bar's function container. This needs mTitleBar, so
   * initTitleBar must have run first.
   */
  @Override
  protected void initTitledBar() {
    RelativeLayout barlay = (RelativeLayout) mTitleBar.getBar_fun_container();
    barlay.addView(initBarFun());
  }

  private boolean hasStoragePermission() {
    return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  /**
   * Does nothing when the permission is already held. Otherwise it shows the rationale dialog, and
   * the system request is made only after that dialog is dismissed. After a grant, EasyPermissions
   * calls this method again through the annotation, and it then finds the permission and returns.
   */
  @AfterPermissionGranted(RC_STORAGE_PERM)
  public void storageTask() {
    if (!hasStoragePermission()) {
      // Ask for one permission
      mErrorDialog.setData(-1, getString(R.string.rationale_storage), null);
      mErrorDialog.show();
      // Set after show, yet it still fires on this dismissal. It issues the request every time the
      // rationale dialog closes.
      mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          EasyPermissions.requestPermissions(getActivity(), getString(R.string.rationale_storage),
              RC_STORAGE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
      });

    }
  }

  /**
   * Hands the result to EasyPermissions, which then calls onPermissionsGranted or
   * onPermissionsDenied and the annotated storageTask.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // EasyPermissions handles the request result.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
  }

  /**
   * When a permission is permanently denied, the system will not ask again, so the app settings
   * dialog is offered instead.
   */
  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      new AppSettingsDialog.Builder(this).build().show();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
      String yes = getString(R.string.yes);
      String no = getString(R.string.no);
    }
  }

  @Override
  public void onRationaleAccepted(int requestCode) {
    Log.d(TAG, "onRationaleAccepted:" + requestCode);
  }

  @Override
  public void onRationaleDenied(int requestCode) {
    Log.d(TAG, "onRationaleDenied:" + requestCode);
  }

  @Override
  public void onChannelEvent(int rval, int type,
                             Object param, String... array) {

  }
  /**
   * The activity serves as its own context for dialogs, viewers and intents in this class.
   */
  @Override
  protected Activity getActivity() {
    return this;
  }

  /**
   * Camera control callbacks. Only onDelMediaFile has a body here, and it advances the delete
   * queue.
   */
  private ReceiverAdapter mMWReceiverAdapter = new ReceiverAdapter() {

    @Override
    public void onSetVideFramerate(int errCode, int frate) {
    }

    @Override
    public void onSetVideoRes(boolean bSuccess, int res) {
    }

    @Override
    public void onGetCameraSetting(boolean bSuccess, CameraSetting setting) {

    }

    @Override
    public void onGetLatestFileChangeTime(int errCode, String time) {

    }

    @Override
    public void onSetCameraRegisterInfo(boolean bSuccess) {

    }

    @Override
    public void onEnableDLNA(boolean bSuccess, int enable) {

    }


    @Override
    public void onGetTimeLapseSetting(boolean bSuccess,
                                      TimelapseSetting timelapseSetting) {

    }

    @Override
    public void onSetGenCameraOff(int errCode, int value) {

    }

    @Override
    public void onRestoreCameraDefaultSetting(int rval) {

    }

    @Override
    public void onSet_Cam_Settings(int errCode) {

    }

    @Override
    public void onSetVideoAntiFlicker(int errCode, int flicker) {
    }

    // Each delete result, whatever errCode says, moves the queue one step forward.
    @Override
    public void onDelMediaFile(int errCode) {
      loadDeltingProcess();
    }

    @Override
    public void onDeleteFile(boolean bSuccess) {

    }

    @Override
    public void onSetPhotoWhiteBalance(int errCode, int value) {

    }

    @Override
    public void onSetApSSID(boolean bSuccess) {

    }

    @Override
    public void onSetStreamMode(boolean bSuccess, int mode) {

    }

    @Override
    public void onSetDZoom(boolean bSuccess, int zoom) {

    }

    @Override
    public void onSetPhotoAEMeter(int errCode, int value) {
    }

    @Override
    public void onGetStreamSetting(int errCode, StreamConfig settings) {

    }

    @Override
    public void onSetStreamRes(int errCode, int fhd) {
    }

    @Override
    public void onDelMultiMediaFiles(int errCode) {

    }

    @Override
    public void onSetPhotoRes(boolean bSuccess, int res) {

    }

    @Override
    public void onSetCameraSetting1(boolean bSuccess) {

    }

    @Override
    public void onGetPhotoSetting(boolean bSuccess, PhotoSetting photoSetting) {
    }

    @Override
    public void onStartFwDownload(int rval) {

    }

    @Override
    public void onRebootCamera(int rval) {

    }

    @Override
    public void onStopConShoot(boolean bSuccess) {

    }

    @Override
    public void onSetStreamBitRate(boolean bSuccess, int bitrate) {

    }

    @Override
    public void onSetConShootMode(boolean bSuccess, int freq) {

    }

    @Override
    public void onStartConShoot(boolean bSuccess) {

    }

    @Override
    public void onGetVideoSetting(boolean bSuccess, VideoSetting videoSetting) {

    }

    @Override
    public void onSetGenBeep(int errCode, int value) {

    }

    @Override
    public void onSetPreviewMode(boolean bSuccess, int mode) {

    }

    @Override
    public void onSetPhotoConShooting(int errCode, int interval) {
    }

    @Override
    public void onSetVideoFOV(int errCode, int fov) {
    }

    @Override
    public void onSetStreamGop(boolean bSuccess, int gopLength) {

    }

    @Override
    public void onSetPhotoSelftimer(int errCode, int value) {
    }

    @Override
    public void onGetCameraInfo(boolean bSuccess, DeviceInfo cameraInfo) {
    }

    @Override
    public void onStartRecordVideo(int rval) {

    }

    @Override
    public void onGetCameraCapacity(boolean bSuccess) {

    }

    @Override
    public void onSetPhotoContrast(int errCode, int value) {
    }

    @Override
    public void onSetStreamEncodeConfig(boolean bSuccess) {

    }

    @Override
    public void onDealtResponse(boolean bSuccess) {
    }

    @Override
    public void onStopFwDownload(int rval) {
    }

    @Override
    public void onGetBurstSetting(boolean bSuccess,
                                  BurstSetting burstSetting) {

    }

    @Override
    public void onStartCapture(boolean bSuccess) {

    }

    @Override
    public void onGetLatestMedia(boolean bSuccess, int mediaType, LatestMedia value) {
    }

    @Override
    public void onGetRecordStatus(boolean bSuccess, RecordStatus2 recStatus) {

    }

    @Override
    public void onStopRecordVideo(boolean bSuccess) {

    }

    @Override
    public void onResponseError(int errCode) {
    }

    @Override
    public void onGetCameraStatusCloud(boolean bSuccess, CameraStatus camStatus,
                                       WifiInfoType wifiInfo) {

    }

    @Override
    public void onListFile(int response, List<CamFile> infos) {

    }

    @Override
    public void onGetCameraStatus(boolean bSuccess, CameraStatus camStatus,
                                  WifiInfoType wifiInfo) {
    }

    @Override
    public void onResetStream(boolean bSuccess) {

    }

    @Override
    public void onResetTsBuffer(int rval) {

    }

    @Override
    public void onSetGenDate(int rval) {

    }

    @Override
    public void onSetGenLEDIndicator(int errCode, int value) {

    }

    @Override
    public void onSetGenMicSen(int errCode, int value) {

    }


    @Override
    public void onSetGenRotaingLens(int errCode, int value) {

    }

  };


  /**
   * Passes this activity as listener to HandlerInWeakRef, whose messages arrive in handleMessage
   * above.
   */
  static class MyHandler extends HandlerInWeakRef {
    public MyHandler(HandleMessageListener listener) {
      super(listener);
    }
  }

}
