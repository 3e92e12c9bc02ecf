/*
 * Shows the camera screen: a connect-camera entry, a live-stream entry, and a CamListBar whose
 * view is added to rl_container. The bar's state callback records camType, the chosen
 * CloudCamListItem and the live-stream label. A live-stream click branches on camType to either
 * camera selection or judgeCenter. judgeCenter opens the current post, republishes a streaming
 * camera or publishes an idle one through the cloud controller. The bar's periodic update runs
 * while the fragment is resumed and shown, and a one-shot "CAMSTATE" preference can override the
 * label on resume.
 */
package com.welvirix.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.activity.WifiDirectTutorialActivity;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.CamListBar;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.font.FontManager;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Post;
import com.midenor.util.NetworkUtil;

import java.util.List;

public class CameraFragment extends BaseFragment {
    private static final String TAG = "CameraFragment";
    private ViewGroup ll_connectcam;
    private ViewGroup ll_livestream;
    private TextView tv_connect_cam;
    private ViewGroup ll_syncfile;
    private TextView tv_livestream;
    private TextView tv_syncfile;
    private TextView tv_syncfile_state;
    private TextView tv_select_mobile;
    private TextView tv_select_wifi;
    private CamListBar mCamListBar;
    private ViewGroup rl_container;
    private ViewGroup rl_livestream_2;
    private ImageView iv_connect_cam;
    private ImageView iv_syncfile;
    private ImageView iv_livestream;
    private boolean isSetViewLoc = false;
    /**
     * -1 means no camera reported, 0 online and 1 streaming; it is reset to -1 on every onResume.
     */
    private int camType = -1;
    /**
     * Last camera reported online or streaming. It is kept when a different camera reports closed.
     */
    private CloudCamListItem mCloudCamListItem;
    /**
     * One-shot label override read from preferences in onResume.
     */
    String Camstate;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, null);
        FontManager.changeFonts(view);
        // Created here because onViewCreated and onResume use the bar, and both run after
        // onCreateView.
        mCamListBar = new CamListBar(getActivity());

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hiden) {
        super.onHiddenChanged(hiden);
        // The list update loop is stopped while hidden and restarted when shown again.
        if (hiden) {
            Log.e(TAG, "startLoopCamList");
            mCamListBar.stopLoopUpdateList();
        } else {
            Log.e(TAG, "stopLoopCamList");
            mCamListBar.startLoopUpdateList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "startLoopCamList");
        // Each resume unbinds the app's data for this activity and clears the manual SSID.
        WelvirixApp.getInstance().unBindData(getActivity());
        WelvirixApp.getInstance().setManualSSID("");
        mCamListBar.refreshAllData();
        mCamListBar.startLoopUpdateList();
        // The state is reset so later bar callbacks set camType afresh. The CAMSTATE override
        // below changes only the label, not camType.
        camType = -1;
        tv_livestream.setText(R.string.start_live_stream);
        Camstate = PreferenceUtil.getString("CAMSTATE");
        if (!TextUtils.isEmpty(Camstate)){
            if (Camstate.equals("online")){
                tv_livestream.setText(R.string.cam_is_online);
            }else if (Camstate.equals("Streaming")){
                tv_livestream.setText(R.string.camera_fragment_streaming);
            }
            // Cleared after reading, so the override applies to a single resume only.
            PreferenceUtil.putString("CAMSTATE", null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "stopLoopCamList");
        mCamListBar.stopLoopUpdateList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fonts were already applied to this view in onCreateView.
        ll_connectcam = (ViewGroup) view.findViewById(R.id.ll_connectcam);
        rl_container = (ViewGroup) view.findViewById(R.id.rl_container);
        tv_connect_cam = (TextView) view.findViewById(R.id.tv_connect_cam);
        tv_livestream = (TextView) view.findViewById(R.id.tv_livestream_2);
        iv_connect_cam = (ImageView) view.findViewById(R.id.iv_connect_cam);
        rl_livestream_2 = (ViewGroup) view.findViewById(R.id.rl_livestream_2);
        ll_connectcam.setOnClickListener(mFunClick);
        rl_livestream_2.setOnClickListener(mFunClick);
        // State values: -1 closed, 1 streaming, 0 online; any other value is ignored.
        mCamListBar.setGetCamStateListener(new CamListBar.iGetCamState() {

            @Override
            public void camState(int state, CloudCamListItem clienItem) {
                Log.e(TAG, "state:"+state+";cameraId:"+clienItem.getCamera_id());
                switch (state) {
                    case -1:// 关闭
                        // Once a camera is selected, only that same camera closing resets the
                        // state. For example, with A selected, a close report for B returns early.
                        if (mCloudCamListItem!=null) {
                            if (!mCloudCamListItem.getCamera_id().equals(clienItem.getCamera_id())) {
                                return;
                            }
                        }
                        camType = -1;
                        tv_livestream.setText(R.string.start_live_stream);
                        break;
                    case 1://STREAMING
                        camType = 1;
                        mCloudCamListItem = clienItem;
                        tv_livestream.setText(R.string.camera_fragment_streaming);
                        break;
                    case 0://online
                        mCloudCamListItem = clienItem;
                        camType = 0;
                        tv_livestream.setText(R.string.cam_is_online);
                        break;
                    default:
                        break;
                }
            }
        });
        // initData runs before the bar's view is attached to the container.
        mCamListBar.initData();
        rl_container.addView(mCamListBar.getContentView());
    }

    /**
     * Returns false, so the live-stream click always continues past this check.
     */
    public boolean intentLogin() {
        return false;
    }

    private View.OnClickListener mFunClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_connectcam) {
                // With Wi-Fi off, the click only offers the system Wi-Fi settings, where "no" does
                // nothing, and returns. With Wi-Fi on, it opens the Wi-Fi Direct tutorial.
                if (!NetworkUtil.isWiFiActive(getActivity())) {
                    AlertDialogHelper.showConfirmDialog(getActivity(), getString(R.string.title_hint), getString(R.string.title_hint_wifi_noenable),
                            getString(R.string.yes), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
                                }
                            }, getString(R.string.no), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            });
                    return;
                }
                Intent intent = new Intent(getActivity(), WifiDirectTutorialActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
            } else if (id == R.id.rl_livestream_2) {
                if (intentLogin()) {
                    return;
                }
                // With no camera reported, the click goes to camera selection and stores "wifi" as
                // SELECTNETWORK. With online or streaming, judgeCenter handles the stored camera.
                if (camType == -1) {
                    intentSelectCamActivity(false);
                    PreferenceUtil.putString("SELECTNETWORK", "wifi");
                } else {
                    if (camType == 0) {
                        judgeCenter(mCloudCamListItem);
                    } else if (camType == 1) {
                        judgeCenter(mCloudCamListItem);
                    } else {
                        AlertDialogHelper.showAlertDialog(getActivity(), R.string.camera_fragment_syncing,
                                R.string.camera_fragment_syncing, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                });

                    }
                }
            }
        }
    };

    /**
     * Streaming with channel data opens its post, and streaming without it republishes. Idle
     * publishes, and any other status does nothing.
     */
    public void judgeCenter(CloudCamListItem camItem) {
        if (camItem.getStatus() == CloudCamListItem.STATUS_STREAMING) {
            if (camItem.getCurrent_channel_data() != null) {
                onClickShot(camItem);
            } else {
                intentCreateLive(camItem);
            }
        } else if (camItem.getStatus() == CloudCamListItem.STATUS_IDLE) {
            publishCam(camItem);
        }
    }

    /**
     * Result 1 is treated as success and shows nothing. Other results show a cloud error, but only
     * while the fragment is still attached.
     */
    public void publishCam(final CloudCamListItem mCurCam) {
        showLoadingDialog(R.string.loading);
        mCloud.camPublish(mCurCam.getCamera_id(), new CloudController.OnCamPublishListener() {

            @Override
            public void onCamPublish(int result) {
                hideLoadingDialog();
                if (result != 1 && getActivity() != null) {
                    AlertDialogHelper.showCloudError(getActivity(), result);
                }
            }
        });
    }

    /**
     * Uses its own dialog, not the shared one. On success it broadcasts "reset_stream" carrying
     * the camera item; on failure it falls back to camera selection.
     */
    public void intentCreateLive(final CloudCamListItem camItem) {
        final WelvirixLoadingDialog dlg = new WelvirixLoadingDialog(getActivity(), R.string.loading);
        dlg.show();
        mCloud.camPublish(camItem.getCamera_id(), new CloudController.OnCamPublishListener() {

            @Override
            public void onCamPublish(int result) {
                dlg.dismiss();
                // The callback may arrive after the fragment is detached, so it stops when there
                // is no activity.
                if (getActivity() == null) {
                    return;
                }
                if (result == 1) {
                    Intent intent = new Intent("reset_stream");
                    intent.putExtra("cloudcamobject", camItem);
                    getActivity().sendBroadcast(intent);
                } else {
                    intentSelectCamActivity(false);
                }
            }
        });
    }

    /**
     * The post id from the current channel data is parsed as a long, so a non-numeric id throws
     * NumberFormatException.
     */
    public void onClickShot(final CloudCamListItem item) {
        final WelvirixLoadingDialog loadingDlg = new WelvirixLoadingDialog(getActivity(), R.string.open_broast_post);
        loadingDlg.show();
        WelvirixApp.getInstance().getNetdiskController().refreshMyPostList(Long.parseLong(item.getCurrent_channel_data().getPost_id()), new NetDiskController.OnFetchPostListListener() {

            @Override
            public void onFetchPostList(int result, List<Post> postList, int totalNum) {
                loadingDlg.dismiss();
                if (getActivity() == null) {
                    return;
                }
                if (result == 1) {
                    // A successful fetch with a null or empty list is reported as cloud error -1.
                    if (postList == null || postList.size() <= 0) {
                        AlertDialogHelper.showCloudError(getActivity(), -1);
                    }
                } else {
                    AlertDialogHelper.showCloudError(getActivity(), result);
                }
            }
        });
    }

    /**
     * Returns null, so this fragment supplies no notification container.
     */
    @Override
    ViewGroup getNotificationContainer() {
        return null;
    }

    /**
     * Empty, so task-completion broadcasts cause no list refresh here.
     */
    @Override
    void refreshListData() {
    }

    public void intentSelectCamActivity(boolean needSyncFile) {
    }
}
