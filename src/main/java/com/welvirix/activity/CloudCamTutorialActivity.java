/*
 * Walks the user through getting one cloud camera back online, as a series of step screens stacked
 * inside one container of this activity. The activity starts with a chooser step. Each later step
 * is added on top of the one before it and put on the back stack, and a back-stack listener keeps
 * the title bar matched to the step on top. Step buttons report to the activity's onClick, which
 * picks the next step; the camera and the router SSID and password typed in one step are kept in
 * activity fields for later steps. While the activity is resumed, it also polls the cloud camera
 * list every five seconds and opens the camera's home screen once that camera is no longer
 * offline. The last step scans for the camera's own network, joins it, saves and registers the new
 * router, asks the camera to switch Wi-Fi mode and reconnects the phone to its earlier network.
 */
package com.welvirix.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drift.lib.R;
import com.welvirix.adapter.ScanWifiListAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.ScanWifiListBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.bar.ViewWifiListBar;
import com.welvirix.broadcastreceiver.ErrCode;
import com.welvirix.broadcastreceiver.NetworkController;
import com.welvirix.broadcastreceiver.NetworkStatus;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.uihelper.HandlerInWeakRef.HandleMessageListener;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.CommonAnimation;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.SavedWiFiData;
import com.midenor.boss.ctrl.BossController;
import com.midenor.boss.ctrl.BossListener;
import com.midenor.boss.model.SavedWifi;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.cloud.model.CloudDefine;
import com.midenor.util.StringUtil;
import com.mncloud.android.common.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Hosts every step fragment in R.id.ll_container and is the click listener for their buttons. It
 * implements HandleMessageListener so its handler's poll and navigation messages can be handled in
 * handleMessage.
 */
public class CloudCamTutorialActivity extends WelvirixOnlineBaseActivity implements OnClickListener,
        HandleMessageListener {
    /**
     * Log tag shared by the activity and by DirectCamScanFragment, which logs under it too.
     */
    private static final String TAG = "CloudCamTutorialActivity";

    /**
     * Each step is added under one of these tags, and setTitleByTag maps the tag back to a title.
     * A new step therefore needs a tag here and a case there, or its title stays whatever the
     * previous step set.
     */
    private static final String FRAGMENT_FUNC_CHOOSE = "FRAGMENT_FUNC_CHOOSE";
    private static final String FRAGMENT_CLOUDCAM_HELP = "FRAGMENT_CLOUDCAM_HELP";
    private static final String FRAGMENT_CLOUDCAM_OPEN = "FRAGMENT_CLOUDCAM_OPEN";
    private static final String FRAGMENT_TRY_CONNECTING = "FRAGMENT_TRY_CONNECTING";
    private static final String FRAGMENT_SAVED_ROUTER_LIST = "FRAGMENT_SAVED_ROUTER_LIST";
    private static final String FRAGMENT_SCAN_ROUTER_LIST = "FRAGMENT_SCAN_ROUTER_LIST";
    private static final String FRAGMENT_ROUTER_LIST_HELP = "FRAGMENT_ROUTER_LIST_HELP";
    private static final String FRAGMENT_INPUT_PASSWORD = "FRAGMENT_INPUT_PASSWORD";
    private static final String FRAGMENT_DIRECTCAM_OPEN = "FRAGMENT_DIRECTCAM_OPEN";
    private static final String FRAGMENT_DIRECTCAM_SCANING = "FRAGMENT_DIRECTCAM_SCANING";
    private static final String FRAGMENT_WIFIDIRECT_HELP = "FRAGMENT_WIFIDIRECT_HELP";

    /**
     * Sent 2000 ms after the poll finds the camera online, while the loading dialog is showing;
     * handling it opens the camera home screen.
     */
    private static final int MSG_GOTO_CLOUDCAM = 2;

    FragmentManager mFragmentManager;

    boolean isFoundWifi = true;
    boolean isBackBtnVis = false;
    TitleBar mTitleBar;
    TextView tv_title;
    /**
     * tv_back is hidden only on the first step; setTitleByTag fades it in for every other step.
     */
    TextView tv_back;
    TextView tv_close;
    ViewGroup title_container;
    ViewGroup ll_content_container;
    ViewGroup ll_wifi_container;

    /**
     * The camera being set up, read from the launching intent's cloudcamobject extra. Its id
     * drives the poll match and the direct-scan match, and its model name picks the per-model
     * pictures and hints.
     */
    private CloudCamListItem mCurCam;
    /**
     * Router SSID and password accepted on the password step. They are assigned in onSaveWifi
     * before the direct-mode step is added, and step 4 hands them to DirectCamScanFragment.
     */
    private String mAddSsid;
    private String mAddPw;
    private View mView;
    /**
     * Delay between camera-list polls in milliseconds: 5000 ms, so at most twelve requests a
     * minute while the screen is in front.
     */
    private static final int UPDATE_LIST_INERNAL = 5000;
    private static final int MSG_UPDATE_LIST = 1;
    /**
     * True from onResume to onPause, and cleared early once the camera is seen online. When false,
     * the poll callback ignores its result and posts no further poll.
     */
    private boolean isActive = false;

    /**
     * Handler for MSG_UPDATE_LIST and MSG_GOTO_CLOUDCAM, built with this activity as its listener.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * Only request code 4, the camera home screen started from handleMessage, is handled. That
     * screen's data is passed on to this activity's caller with 4 as the result code, and the
     * tutorial closes so the user does not land back in it. Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4:
                setResult(requestCode, data);
                finish();
                break;
            default:
                break;
        }
    }

    ScanWifiListBar.OnGetItemCountListener mOnGetItemCountListener = new ScanWifiListBar.OnGetItemCountListener() {

        @Override
        public void onGetItem(int itemCount) {
            if (itemCount == 0) {
                isFoundWifi = false;
            }
        }
    };

    /**
     * Handles a tap on a nearby network in the scan list. It opens the password step for that
     * SSID, and once the password is accepted it stores both values and opens the direct-mode
     * step.
     */
    ScanWifiListAdapter.OnFuncClickListener mScanWifiClick = new ScanWifiListAdapter.OnFuncClickListener() {

        @Override
        public void onClickItem(View v, ScanResult sr) {
            setTitleByTag(FRAGMENT_INPUT_PASSWORD);
            // Double quotes are stripped before the SSID prefills the field, so a value written as
            // "Home" with quotes becomes Home.
            InputRouterPwFragment inputPwFragment = new InputRouterPwFragment(sr.SSID.replace("\"", ""));
            // The current top step is hidden, not replaced, so popping the back stack shows it
            // again with its views intact. The four animations are enter, exit, pop-enter and
            // pop-exit.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.trans_in_right,
                    R.anim.trans_out_left, R.anim.trans_in_left, R.anim.trans_out_right)
                    .hide(getSupportFragmentManager().findFragmentById(R.id.ll_container))
                    .add(R.id.ll_container, inputPwFragment, FRAGMENT_INPUT_PASSWORD).addToBackStack(null).commit();
            // Set right after commit. The fragment reads it only when its save button is tapped,
            // which cannot happen before the fragment is on screen.
            inputPwFragment.setOnSaveWifiListener(new OnSaveWifiListener() {

                @Override
                public void onSaveWifi(String ssid, String password) {
                    // Step 4 builds DirectCamScanFragment from these two fields, and its button
                    // exists only in the direct-mode step added below. Assigning them first keeps
                    // that order.
                    mAddSsid = ssid;
                    mAddPw = password;
                    setTitleByTag(FRAGMENT_DIRECTCAM_OPEN);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.trans_in_right, R.anim.trans_out_left, R.anim.trans_in_left,
                                    R.anim.trans_out_right)
                            .hide(getSupportFragmentManager().findFragmentById(R.id.ll_container))
                            .add(R.id.ll_container, new WifiDirectCamOpenFragment(mCurCam), FRAGMENT_DIRECTCAM_OPEN)
                            .addToBackStack(null).commit();
                }
            });
        }
    };

    /**
     * Sets the title text for a step and fades the back button out for the first step or in for
     * every other one. A tag with no case leaves both untouched; the tag must not be null, because
     * a switch on a String dereferences it.
     */
    private void setTitleByTag(String tag) {
        switch (tag) {
            case FRAGMENT_FUNC_CHOOSE:
                CommonAnimation.fadeOutInView(tv_back, false);
                tv_title.setText(R.string.funcion_choose);
                break;
            case FRAGMENT_CLOUDCAM_HELP:
                CommonAnimation.fadeOutInView(tv_back, true);
                tv_title.setText(R.string.cloudmode_help);
                break;
            case FRAGMENT_CLOUDCAM_OPEN:
                CommonAnimation.fadeOutInView(tv_back, true);
                tv_title.setText(R.string.set_cam_cloudmode);
                break;
            case FRAGMENT_TRY_CONNECTING:
                CommonAnimation.fadeOutInView(tv_back, true);
                tv_title.setText(R.string.camera_is_connecting);
                break;
            case FRAGMENT_SAVED_ROUTER_LIST:
                CommonAnimation.fadeOutInView(tv_back, true);
                tv_title.setText(R.string.router_list_in_camera);
                break;
            case FRAGMENT_SCAN_ROUTER_LIST:
                CommonAnimation.fadeOutInView(tv_back, true);
                tv_title.setText(R.string.nearby_router_list);
                break;
            case FRAGMENT_ROUTER_LIST_HELP:
                CommonAnimation.fadeOutInView(tv_back, true);
                tv_title.setText(R.string.one_of_routers_is_nearby);
                break;
            case FRAGMENT_INPUT_PASSWORD:
                CommonAnimation.fadeOutInView(tv_back, true);
                tv_title.setText(R.string.router_pw);
                break;
            case FRAGMENT_DIRECTCAM_OPEN:
                CommonAnimation.fadeOutInView(tv_back, true);
                tv_title.setText(R.string.switch_to_add_router);
                break;
            case FRAGMENT_WIFIDIRECT_HELP:
                CommonAnimation.fadeOutInView(tv_back, true);
                tv_title.setText(R.string.wifi_direct_help);
                break;
            case FRAGMENT_DIRECTCAM_SCANING:
                CommonAnimation.fadeOutInView(tv_back, true);
                tv_title.setText(R.string.search_cam);
                break;
        }
    }

    /**
     * Reads the camera, wires the title bar and shows the first step. That step is added without a
     * back-stack entry, so no pop can remove it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps take their data in their constructors, so they can't be rebuilt from saved
        // state; a recreated screen starts again at the first step, which is added below.
        super.onCreate(null);
        // The extras must carry the camera under cloudcamobject, because the later steps and the
        // poll all dereference mCurCam.
        Bundle extras = this.getIntent().getExtras();
        mCurCam = (CloudCamListItem) extras.getSerializable("cloudcamobject");
        mView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_cloudcam_tutorial, null);
        setContentView(mView);
        title_container = (ViewGroup) mView.findViewById(R.id.ll_title_container);
        ll_content_container = (ViewGroup) mView.findViewById(R.id.ll_content_container);
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_back = (TextView) mView.findViewById(R.id.tv_back);
        tv_close = (TextView) mView.findViewById(R.id.tv_close);
        // Back starts hidden because the first step has nothing before it; setTitleByTag below
        // keeps it hidden for FRAGMENT_FUNC_CHOOSE.
        tv_back.setVisibility(View.GONE);
        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // popBackStackImmediate returns false when the back stack is empty, as it is on
                // the first step, so back then closes the activity instead.
                boolean ret = getSupportFragmentManager().popBackStackImmediate();
                if (!ret) {
                    CloudCamTutorialActivity.this.finish();
                }
            }
        });
        // Close ends the whole tutorial from any step without walking the back stack.
        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudCamTutorialActivity.this.finish();
            }
        });
        // The title is set by hand here because this first add has no back-stack entry, so the
        // back-stack listener never fires for it.
        setTitleByTag(FRAGMENT_FUNC_CHOOSE);
        // add main pages
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.trans_in_right, R.anim.trans_out_left, R.anim.trans_in_left,
                        R.anim.trans_out_right)
                .add(R.id.ll_container, new FuncChooseFragment(getActivity()), FRAGMENT_FUNC_CHOOSE)
                .commit();
        // After every push or pop, findFragmentById returns the last fragment still added to the
        // container, which is the step now on top, and its tag picks the title. Pushes also set
        // the title directly; this listener is what restores the title on pops.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                String tag = getSupportFragmentManager().findFragmentById(R.id.ll_container).getTag();
                Log.d(TAG, "onBackStackChanged:" + tag);
                setTitleByTag(tag);
            }
        });
    }

    /**
     * Both parts of the online check run here on the main thread. MSG_UPDATE_LIST asks the cloud
     * for the camera list and either ends polling or posts the next poll; MSG_GOTO_CLOUDCAM opens
     * the camera home screen.
     */
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_LIST:
                mCloud.camGetCameralist(new CloudController.OnCamGetCameralistListener() {

                    @Override
                    public void onCamGetCameralist(int errCode, ArrayList<CloudCamListItem> camList) {
                        // Results that arrive after onPause, or after the camera was already
                        // found, are ignored and post no next poll; onResume starts the chain
                        // again.
                        if (isActive) {
                            // errCode 1 is success. Any other code, or a list that lacks this
                            // camera id, falls through to posting the next poll.
                            if (errCode == 1) {// success
                                for (int i = 0; i < camList.size(); i++) {
                                    CloudCamListItem cam = camList.get(i);
                                    if (!mCurCam.getCamera_id().equals(cam.getCamera_id())) {
                                        continue;
                                    }
                                    // 在线连接正常
                                    if (cam.getStatus() != CloudCamListItem.STATUS_OFFLINE) {
                                        isActive = false;
                                        WelvirixLoadingDialog dlg = new WelvirixLoadingDialog(CloudCamTutorialActivity.this
                                                .getActivity(), R.string.loading);
                                        dlg.show();
                                        android.util.Log.d(TAG, "testst");
                                        // The home screen opens 2000 ms later, after the loading
                                        // dialog is up; the dialog is not dismissed in this class.
                                        mHandler.sendEmptyMessageDelayed(MSG_GOTO_CLOUDCAM, 2000);
                                        return;
                                    }
                                }
                            }

                            // Removing before posting leaves at most one poll queued, so a poll
                            // from onResume and one from this callback merge into one chain.
                            // Example: a poll that fails at t=0 s queues the next for t=5 s.
                            mHandler.removeMessages(MSG_UPDATE_LIST);
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, UPDATE_LIST_INERNAL);
                        }

                    }
                });
                break;
            case MSG_GOTO_CLOUDCAM:
                Intent intent = new Intent(getActivity(), CloudCamHomeActivity.class);
                intent.putExtra("cloudcamobject", mCurCam);
                // Request code 4 is the one onActivityResult checks for, so finishing that screen
                // with a result also closes this one.
                startActivityForResult(intent, 4);
                break;

        }

    }

    /**
     * Queues the first poll 5000 ms after the screen comes to front and turns result handling back
     * on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, UPDATE_LIST_INERNAL);
        isActive = true;
    }

    /**
     * Only clears isActive. A poll already queued still calls the cloud, but its callback neither
     * acts on the result nor posts another poll.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    private boolean onKeyBack() {
        Log.d(TAG, "getBackStackEntryCount:" + getSupportFragmentManager().getBackStackEntryCount());
        getSupportFragmentManager().popBackStack();
        return true;
    }

    /**
     * Handles the buttons of every step. Each branch sets the next title and pushes a step:
     * ll_content1 opens cloud-mode help, tv_opened the connecting step, tv_connecting_fail the
     * saved-router list, tv_exclude the scan list, tv_include a help page, and tv_title3 the
     * direct scan. The help icons open HTML pages, and ll_content2 starts another activity.
     */
    @Override
    public void onClick(View v) {
        // Only the language code is compared, so any Chinese locale, zh_TW as well as zh_CN, gets
        // the Chinese pages; every other language gets the _en file.
        boolean isZhCN = Locale.CHINESE.getLanguage()
                .equals(getResources().getConfiguration().locale.getLanguage());
        int id = v.getId();
        if (id == R.id.iv_help1) {
            setTitleByTag(FRAGMENT_CLOUDCAM_HELP);
            // A file name under the app's assets, which WebFragment loads.
            String cloudCamHelpHtmlName = isZhCN ? "cloudcam_help.html" : "cloudcam_help_en.html";
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.trans_in_right, R.anim.trans_out_left, R.anim.trans_in_left,
                            R.anim.trans_out_right)
                    .hide(getSupportFragmentManager().findFragmentById(R.id.ll_container))
                    .add(R.id.ll_container, new WebFragment(cloudCamHelpHtmlName), FRAGMENT_CLOUDCAM_HELP)
                    .addToBackStack(null).commit();
        } else if (id == R.id.iv_help2) {
            String directCamHelpHtmlName = isZhCN ? "directcam_help.html" : "directcam_help_en.html";
            setTitleByTag(FRAGMENT_WIFIDIRECT_HELP);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.trans_in_right, R.anim.trans_out_left, R.anim.trans_in_left,
                            R.anim.trans_out_right)
                    .hide(getSupportFragmentManager().findFragmentById(R.id.ll_container))
                    .add(R.id.ll_container, new WebFragment(directCamHelpHtmlName), FRAGMENT_WIFIDIRECT_HELP)
                    .addToBackStack(null).commit();
        } else if (id == R.id.ll_content1) {
            setTitleByTag(FRAGMENT_CLOUDCAM_OPEN);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.trans_in_right, R.anim.trans_out_left, R.anim.trans_in_left,
                            R.anim.trans_out_right)
                    .hide(getSupportFragmentManager().findFragmentById(R.id.ll_container))
                    .add(R.id.ll_container, new CloudCamOpenHelpFragment(mCurCam), FRAGMENT_CLOUDCAM_OPEN)
                    .addToBackStack(null).commit();
        } else if (id == R.id.ll_content2) {
            // Opens a separate activity rather than a step, so the back stack and title stay as
            // they are. The camera's name and model go along as extras.
            Intent intent = new Intent(getActivity(), WifiDirectTutorialActivity.class);
            intent.putExtra("auto", mCurCam.getCamera_name());
            intent.putExtra("auto_model", mCurCam.getModel_name());
            startActivity(intent);
        } else if (id == R.id.tv_opened) {// step 2
            setTitleByTag(FRAGMENT_TRY_CONNECTING);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.trans_in_right, R.anim.trans_out_left, R.anim.trans_in_left,
                            R.anim.trans_out_right)
                    .hide(getSupportFragmentManager().findFragmentById(R.id.ll_container))
                    .add(R.id.ll_container, new TryingConnectWifiHelpFragment(mCurCam), FRAGMENT_TRY_CONNECTING)
                    .addToBackStack(null).commit();
        } else if (id == R.id.tv_connecting_fail) {// step 3
            setTitleByTag(FRAGMENT_SAVED_ROUTER_LIST);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.trans_in_right, R.anim.trans_out_left, R.anim.trans_in_left,
                            R.anim.trans_out_right)
                    .hide(getSupportFragmentManager().findFragmentById(R.id.ll_container))
                    .add(R.id.ll_container, new CloudCamSavedRouterListFragment(), FRAGMENT_SAVED_ROUTER_LIST)
                    .addToBackStack(null).commit();
        } else if (id == R.id.tv_exclude) {// step 3-1
            setTitleByTag(FRAGMENT_SCAN_ROUTER_LIST);
            // The tap listener must be set before the fragment builds its view, because
            // onCreateView is where it is handed to the list bar.
            CloudCamScanRouterListFragment scanRouterListFragment = new CloudCamScanRouterListFragment();
            scanRouterListFragment.setFuncClickListener(mScanWifiClick);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.trans_in_right, R.anim.trans_out_left, R.anim.trans_in_left,
                            R.anim.trans_out_right)
                    .hide(getSupportFragmentManager().findFragmentById(R.id.ll_container))
                    .add(R.id.ll_container, scanRouterListFragment, FRAGMENT_SCAN_ROUTER_LIST).addToBackStack(null)
                    .commit();
        } else if (id == R.id.tv_include) {// step 3-2
            String routerListHelpHtmlName = isZhCN ? "nearby_router_help.html" : "nearby_router_help_en.html";
            setTitleByTag(FRAGMENT_ROUTER_LIST_HELP);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.trans_in_right, R.anim.trans_out_left, R.anim.trans_in_left,
                            R.anim.trans_out_right)
                    .hide(getSupportFragmentManager().findFragmentById(R.id.ll_container))
                    .add(R.id.ll_container, new WebFragment(routerListHelpHtmlName), FRAGMENT_ROUTER_LIST_HELP)
                    .addToBackStack(null).commit();
        } else if (id == R.id.tv_title3) {// step 4
            setTitleByTag(FRAGMENT_DIRECTCAM_SCANING);
            // Reads mAddSsid and mAddPw, which are set only once the password step saves. The
            // tv_title3 button that leads here appears only in the step added after that save.
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.trans_in_right, R.anim.trans_out_left, R.anim.trans_in_left,
                            R.anim.trans_out_right)
                    .hide(getSupportFragmentManager().findFragmentById(R.id.ll_container))
                    .add(R.id.ll_container, new DirectCamScanFragment(mCurCam.getCamera_id(), mAddSsid, mAddPw),
                            FRAGMENT_DIRECTCAM_SCANING).addToBackStack(null).commit();
        }
    }

    /**
     * Handler type for this activity's delayed messages, built with the activity as its
     * HandleMessageListener.
     */
    static class MyHandler extends HandlerInWeakRef {

        public MyHandler(HandleMessageListener handleMessageListener) {
            super(handleMessageListener);
        }
    }

    /**
     * First step: two options, each with a help icon. All four views send clicks to the host
     * activity when it implements OnClickListener, as this activity does; under any other host
     * they do nothing.
     */
    public static class FuncChooseFragment extends Fragment {
        Context mCotext;
        public TextView tv_title2;
        public ViewGroup ll_wifi_container;

        @Override
        public void onDetach() {
            super.onDetach();
        }

        public FuncChooseFragment(Context context) {
            mCotext = context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent, so the root element's layout_ attributes are not applied
            // to it.
            View view = inflater.inflate(R.layout.fragment_cloud_tutorial_funcselect, null);
            View ll_content1 = view.findViewById(R.id.ll_content1);
            View ll_content2 = view.findViewById(R.id.ll_content2);
            View iv_help1 = view.findViewById(R.id.iv_help1);
            View iv_help2 = view.findViewById(R.id.iv_help2);
            if (getActivity() instanceof OnClickListener) {
                iv_help1.setOnClickListener((OnClickListener) getActivity());
                iv_help2.setOnClickListener((OnClickListener) getActivity());
                ll_content1.setOnClickListener((OnClickListener) getActivity());
                ll_content2.setOnClickListener((OnClickListener) getActivity());
            }
            return view;
        }
    }

    /**
     * Shows one HTML page from the app's assets, picked by the file name passed to the
     * constructor.
     */
    public static class WebFragment extends Fragment {

        private String mFileName;

        public WebFragment(String fileName_assetstHtml) {
            mFileName = fileName_assetstHtml;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView webView = new WebView(getActivity());
            WebSettings settings = webView.getSettings();
            // Wide viewport together with overview mode zooms the page out until its full width
            // fits the screen.
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setJavaScriptEnabled(true);
            // gbk is the fallback encoding, used only when a page does not declare its own
            // charset.
            settings.setDefaultTextEncodingName("gbk");
            // Transparent, so the activity's background shows behind the page.
            webView.setBackgroundColor(Color.TRANSPARENT);
            final String url = "file:///android_asset/" + mFileName;
            webView.loadUrl(url);
            return webView;
        }

        @Override
        public void onResume() {
            super.onResume();
        }
    }

    /**
     * Step that shows, for the camera's model, how to turn on cloud mode; its tv_opened button
     * moves on to the connecting step.
     */
    public static class CloudCamOpenHelpFragment extends Fragment {
        CloudCamListItem mCam;

        public CloudCamOpenHelpFragment(CloudCamListItem cloudCamListItem) {
            mCam = cloudCamListItem;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_open_cloudcam_help, null);
            View btn_open = view.findViewById(R.id.tv_opened);
            TextView tv_opencloud_help = (TextView) view.findViewById(R.id.tv_opencloud_help);
            ImageView iv_module = (ImageView) view.findViewById(R.id.iv_module);
            if (getActivity() instanceof OnClickListener) {
                btn_open.setOnClickListener((OnClickListener) getActivity());
            }
            // Matching uses the exact model string. CompassB reuses the Compass picture and hint,
            // and any other model keeps the layout's default picture and text.
            switch (mCam.getModel_name()) {
                case "Compass":
                    iv_module.setImageResource(R.drawable.p_open_cloudcam_help_compass);
                    tv_opencloud_help.setText(R.string.cloudcam_open_hint_compass);
                    break;
                case "X1":
                    iv_module.setImageResource(R.drawable.p_open_cloudcam_help_x1);
                    tv_opencloud_help.setText(R.string.cloudcam_open_hint_x1);
                    break;
                case "Ghost S":
                    iv_module.setImageResource(R.drawable.p_open_cloudcam_help_ghosts);
                    tv_opencloud_help.setText(R.string.cloudcam_open_hint_ghosts);
                    break;
                case "Stealth 2":
                    iv_module.setImageResource(R.drawable.p_open_cloudcam_help_stealth2);
                    tv_opencloud_help.setText(R.string.cloudcam_open_hint_stealth2);
                    break;
                case "CompassB":
                    iv_module.setImageResource(R.drawable.p_open_cloudcam_help_compass);
                    tv_opencloud_help.setText(R.string.cloudcam_open_hint_compass);
                    break;
            }

            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
        }
    }

    /**
     * Step shown while the camera tries to connect; its tv_connecting_fail button moves on to the
     * saved-router list.
     */
    public static class TryingConnectWifiHelpFragment extends Fragment {
        CloudCamListItem mCam;

        public TryingConnectWifiHelpFragment(CloudCamListItem cloudCamListItem) {
            mCam = cloudCamListItem;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_trying_connect_router_help, null);
            ImageView iv_connecting1 = (ImageView) view.findViewById(R.id.iv_connecting1);
            ImageView iv_connecting2 = (ImageView) view.findViewById(R.id.iv_connecting2);
            TextView tv_connecting_descript = (TextView) view.findViewById(R.id.tv_connecting_descript);
            View btn_connect_fail = view.findViewById(R.id.tv_connecting_fail);
            if (getActivity() instanceof OnClickListener) {
                btn_connect_fail.setOnClickListener((OnClickListener) getActivity());

            }
            // Ghost S shares its first picture with Stealth 2, and Compass shows the cloud-mode
            // help picture as its second. CompassB has no case here, so it keeps the layout
            // defaults.
            switch (mCam.getModel_name()) {
                case "Compass":
                    iv_connecting1.setImageResource(R.drawable.p_connecting1_compass);
                    iv_connecting2.setImageResource(R.drawable.p_open_cloudcam_help_compass);
                    tv_connecting_descript.setText(R.string.cloudcam_connecting_hint_compass);
                    break;
                case "X1":
                    iv_connecting1.setImageResource(R.drawable.p_connecting1_x1);
                    iv_connecting2.setImageResource(R.drawable.p_connecting2_x1);
                    tv_connecting_descript.setText(R.string.cloudcam_connecting_hint_x1);
                    break;
                case "Ghost S":
                    iv_connecting1.setImageResource(R.drawable.p_connecting1_stealth2);
                    iv_connecting2.setImageResource(R.drawable.p_connecting2_ghosts);
                    tv_connecting_descript.setText(R.string.cloudcam_connecting_hint_ghosts);
                    break;
                case "Stealth 2":
                    iv_connecting1.setImageResource(R.drawable.p_connecting1_stealth2);
                    iv_connecting2.setImageResource(R.drawable.p_connecting2_stealth2);
                    tv_connecting_descript.setText(R.string.cloudcam_connecting_hint_stealth2);
                    break;
            }

            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
        }
    }

    /**
     * Step that lists the routers saved for the logged-in user. tv_exclude leads on to a scan of
     * nearby networks and tv_include to a help page.
     */
    public static class CloudCamSavedRouterListFragment extends Fragment {

        private SavedWiFiData mSavedWifiData;
        private ViewWifiListBar mListBar;

        /**
         * Refreshes the list only when the server sync returns 1; other codes leave the bar as it
         * was.
         */
        SavedWiFiData.OnSyncDataListener mOnSyncData = new SavedWiFiData.OnSyncDataListener() {

            @Override
            public void syncResult(int errCode) {
                if (errCode == 1) {
                    // mListBar is null until onCreateView runs, so a sync that finishes before
                    // then is skipped here.
                    if (mListBar != null) {
                        mListBar.refreshAllData();
                    }
                }
            }

            @Override
            public void beginSyncData() {
            }
        };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The saved list is keyed by the user id from the cloud controller's login info.
            mSavedWifiData = new SavedWiFiData(WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId());
            // Local preferences are read first, then a server sync starts, and its callback
            // refreshes the list bar.
            mSavedWifiData.getListFromPref();
            mSavedWifiData.syncDataFromServer(mOnSyncData);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_saved_router_list, null);
            ViewGroup rl_router_list_container = (ViewGroup) view.findViewById(R.id.rl_router_list_container);
            View tv_include = view.findViewById(R.id.tv_include);
            View tv_exclude = view.findViewById(R.id.tv_exclude);
            if (getActivity() instanceof OnClickListener) {
                tv_include.setOnClickListener((OnClickListener) getActivity());
                tv_exclude.setOnClickListener((OnClickListener) getActivity());
            }
            mListBar = new ViewWifiListBar(getActivity());
            rl_router_list_container.addView(mListBar.getContentView());
            mListBar.initData();
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();

        }
    }

    /**
     * Step that lists nearby networks. The list updates only while the step is resumed, and a tap
     * on an entry goes to the listener given through setFuncClickListener.
     */
    public static class CloudCamScanRouterListFragment extends Fragment {

        private ScanWifiListBar mListBar;
        private ScanWifiListAdapter.OnFuncClickListener mOnFuncClickListener;

        public void setFuncClickListener(ScanWifiListAdapter.OnFuncClickListener listener) {
            mOnFuncClickListener = listener;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_scan_router_list, null);
            ViewGroup rl_router_list_container = (ViewGroup) view.findViewById(R.id.rl_router_list_container);
            mListBar = new ScanWifiListBar(getActivity(), ScanWifiListBar.TYPE_NOT_WELVIRIX_CAM);
            rl_router_list_container.addView(mListBar.getContentView());
            if (mOnFuncClickListener != null) {
                mListBar.setOnFuncClickListener(mOnFuncClickListener);
            }
            mListBar.initData();
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Updating starts in onResume and is stopped again in onPause, so it follows the
            // fragment's own lifecycle.
            mListBar.startUpdateWifiList();
        }

        @Override
        public void onPause() {
            super.onPause();
            mListBar.stopUpdateWifiList();
        }
    }

    /**
     * Callback from the password step, carrying the SSID and password that passed its checks.
     */
    public static interface OnSaveWifiListener {
        public void onSaveWifi(String ssid, String password);
    }

    /**
     * Password step. The SSID field starts with the tapped network but stays editable, and save
     * passes both values to the listener once they pass the checks.
     */
    public static class InputRouterPwFragment extends Fragment {

        String mSsid;
        private OnSaveWifiListener mOnSaveWifiListener;

        public void setOnSaveWifiListener(OnSaveWifiListener ls) {
            mOnSaveWifiListener = ls;
        }

        public InputRouterPwFragment(String ssid) {
            mSsid = ssid;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_input_router_password, null);
            View tv_save = view.findViewById(R.id.tv_save);
            final EditText dt_ssid_name = (EditText) view.findViewById(R.id.dt_ssid_name);
            final EditText dt_pwd_input = (EditText) view.findViewById(R.id.dt_pwd_input);
            dt_ssid_name.setText(mSsid);
            tv_save.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no listener set, save does nothing, not even the checks.
                    if (mOnSaveWifiListener != null) {
                        String ssid = dt_ssid_name.getText().toString();
                        String pw = dt_pwd_input.getText().toString();
                        // An empty SSID stops here with a hint dialog, and the step stays open.
                        if (StringUtil.isNon(ssid)) {
                            AlertDialogHelper.showWelvirixHintDialog(getActivity(),
                                    R.string.ssid_name_null);
                            return;
                        }
                        // Passwords shorter than 8 characters are rejected; for example, a
                        // 7-character entry shows the 8-character hint and the step stays open.
                        if (pw.length() < 8) {
                            AlertDialogHelper.showWelvirixHintDialog(getActivity(),
                                    R.string.wifi_pwd_8bit);
                            return;
                        }
                        if (StringUtil.isNon(pw)) {
                            AlertDialogHelper.showWelvirixHintDialog(getActivity(),
                                    R.string.pwd_null);
                            return;
                        }
                        // The keyboard is hidden before the listener adds the next step, so it
                        // does not cover that step.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(dt_pwd_input.getWindowToken(), 0);
                        mOnSaveWifiListener.onSaveWifi(ssid, pw);
                    }

                }
            });

            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
        }
    }

    /**
     * Last step. It polls Wi-Fi scan results every 3 s for the camera's own network. Once one
     * matches, it runs the join, save, sync, register, mode-switch and reconnect chain under one
     * loading dialog.
     */
    public static class DirectCamScanFragment extends Fragment implements HandleMessageListener {
        private static final int MSG_SCANNING_DIRECT_CAM = 10;
        private String mCloudCamId;
        private NetworkController mNetworkCtrl;
        private BossController mBoss;
        private String mNewSsid;
        private String mNewPw;
        /**
         * Set once a matching network is found. It stops further scan ticks and keeps onResume
         * from starting them again.
         */
        private boolean hasFindDirectCam = false;

        /**
         * A handler of its own, so scan ticks land in this fragment's handleMessage rather than
         * the activity's.
         */
        private final MyHandler mDirectCamHandler = new MyHandler(this);

        /**
         * No-op listener passed to each failure dialog.
         */
        DialogInterface.OnClickListener nullLs = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {}
        };

        public DirectCamScanFragment(String camId, String newSsid, String newPw) {
            mCloudCamId = camId;
            mNewSsid = newSsid;
            mNewPw = newPw;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCANNING_DIRECT_CAM:
                    if (hasFindDirectCam) {
                        mDirectCamHandler.removeMessages(MSG_SCANNING_DIRECT_CAM);
                        return;
                    }
                    Log.d(TAG, "MSG_SCANNING_DIRECT_CAM");
                    List<ScanResult> aplist = getWifi();
                    Iterator<ScanResult> iter = aplist.iterator();
                    ScanResult result;
                    while (iter.hasNext()) {
                        result = iter.next();
                        // Match rule: the SSID, with quotes removed, must split on underscores
                        // into exactly two parts, and the camera id must contain the second part.
                        // Example: CAM_1A2B matches camera id XYZ1A2B, while CAM_1A_2B gives three
                        // parts and is skipped.
                        String[] strs = result.SSID.replace("\"", "").split("_");
                        if (strs != null && strs.length == 2 && mCloudCamId.contains(strs[1])) {
                            Log.d(TAG, "onGetScanResult:" + result.SSID);
                            hasFindDirectCam = true;
                            // Pending ticks are removed before the chain starts, so no further
                            // scan runs during it.
                            mDirectCamHandler.removeMessages(MSG_SCANNING_DIRECT_CAM);
                            onGetScanResult(result);
                            return;
                        }
                    }
                    // Removing before posting leaves at most one tick queued, even if onResume has
                    // also posted one.
                    mDirectCamHandler.removeMessages(MSG_SCANNING_DIRECT_CAM);
                    mDirectCamHandler.sendEmptyMessageDelayed(MSG_SCANNING_DIRECT_CAM, 3000);
                    break;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mNetworkCtrl = new NetworkController();
            mBoss = new BossController();
        }

        /**
         * Adds the new router to the user's saved list in local preferences. The stored list is
         * loaded first so the add is applied to it before saving.
         */
        private void saveWifiDatatoPref() {
            // 记录新的wifi数据到本地
            int userId = WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId();
            SavedWiFiData wifiData = new SavedWiFiData(userId);
            wifiData.getListFromPref();
            SavedWifi fw = new SavedWifi();
            fw.ssid = mNewSsid;
            fw.password = mNewPw;
            wifiData.addFav(fw);
            wifiData.saveListToPref();
        }

        /**
         * Asks for a new scan and returns the results the system already holds. startScan is
         * asynchronous, so a tick usually sees the previous scan, and the new results show up on a
         * later tick.
         */
        public List<ScanResult> getWifi() {
            WifiManager wifiManager = (WifiManager) getActivity().getSystemService(WIFI_SERVICE);
            wifiManager.startScan();
            List<ScanResult> apList = wifiManager.getScanResults();
            return apList;
        }

        /**
         * Runs the setup chain; each stage starts inside the previous stage's success callback. A
         * failed join, camera sync or registration dismisses the dialog, shows a failure message
         * and ends the chain.
         */
        private void onGetScanResult(final ScanResult sr) {
            // Read before joining the camera's network, so the phone can return to this network at
            // the end; a null value skips that reconnect.
            final String curRouterSsid = NetworkUtil2.getCurrentWifiSSID(getActivity());
            final WelvirixLoadingDialog dlg = new WelvirixLoadingDialog(getActivity(), R.string.connect_to_camera);
            // Not cancelable, so the user cannot close it partway. The join and registration
            // callbacks still check isShowing and return once it has been dismissed.
            dlg.setCancelable(false);
            dlg.show();
            // Joins the camera's network by its scanned SSID with an empty password.
            mNetworkCtrl.addConnectWiFiTask(2, sr.SSID, "", new NetworkController.OnModifyNetworkListener() {
                @Override
                public void onModifyNetwork(ErrCode errorCode, NetworkStatus status) {
                    if (!dlg.isShowing())
                        return;
                    if (errorCode != ErrCode.SUCCESS) {
                        Log.d(TAG, "onModifyNetwork:errorCode != ErrCode.SUCCESS");
                        dlg.dismiss();
                        AlertDialogHelper.showWelvirixFailDialog(getActivity(),
                                R.string.connect_camera_fail, nullLs);
                    }

                    else {
                        Log.d(TAG, "onModifyNetwork:errorCode == ErrCode.SUCCESS");
                        // The new router is saved locally as soon as the phone reaches the camera,
                        // before the camera sync or the registration runs.
                        saveWifiDatatoPref();
                        dlg.setMessage(R.string.adding_new_wifi);
                        final int userId = WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId();
                        SavedWiFiData wifiData = new SavedWiFiData(userId);
                        // syncDataFromCam must report 1 before registration starts; any other code
                        // ends the chain with the failed_to_get message.
                        wifiData.syncDataFromCam(new SavedWiFiData.OnSyncDataListener() {
                            @Override
                            public void syncResult(int errCode) {
                                if (errCode != 1) {
                                    dlg.dismiss();
                                    AlertDialogHelper.showWelvirixFailDialog(getActivity(),
                                            R.string.failed_to_get, nullLs);
                                }

                                else {
                                    dlg.setMessage(R.string.registing_to_cloud);
                                    // Both start empty and are replaced by the URL-encoded values.
                                    // Java always supports UTF-8, so the catch does not run in
                                    // practice. Example: My Net&1 encodes to My+Net%261.
                                    String ssidEncoder = "";
                                    String pwEncoder = "";
                                    try {
                                        ssidEncoder = URLEncoder.encode(mNewSsid, "utf-8");
                                        pwEncoder = URLEncoder.encode(mNewPw, "utf-8");
                                    } catch (UnsupportedEncodingException e1) {
                                        e1.printStackTrace();
                                    }
                                    // The secret comes from MD5.Encode16 over the user id followed
                                    // by a fixed suffix. The host is the cloud host with port 80
                                    // appended.
                                    String secret = MD5.Encode16(userId + "SALT_PLACEHOLDER");
                                    String host = CloudDefine.getHost() + ":80";
                                    mBoss.setCameraSelfRegisterInfo(userId, secret, host, ssidEncoder, pwEncoder,
                                            new BossListener.OnCommonResListener() {
                                                @Override
                                                public void onCommonRes(
                                                        boolean isSuccess) {
                                                    if (!dlg.isShowing())
                                                        return;
                                                    if (!isSuccess) {
                                                        dlg.dismiss();
                                                        AlertDialogHelper.showWelvirixFailDialog(getActivity(),
                                                                R.string.setup_cam_fail, nullLs);
                                                    } else {
                                                        dlg.setMessage(R.string.switch_to_internet);
                                                        // switchWifiMode(1) is requested only after
                                                        // registration succeeds; its callback goes on
                                                        // whether or not the switch reports success.
                                                        mBoss.switchWifiMode(1,
                                                                new BossListener.OnSwitchWifiModeListener() {
                                                                    @Override
                                                                    public void onSwitchWifiMode(
                                                                            boolean isSuccess) {
                                                                        dlg.setMessage(R.string.switch_to_internet);
                                                                        // Reconnects to the network the phone was on before.
                                                                        // The outcome is not checked, and closeSetup runs
                                                                        // either way.
                                                                        if (curRouterSsid != null)
                                                                            mNetworkCtrl.addConnectConfiguredWiFiTask(1, curRouterSsid, new NetworkController.OnModifyNetworkListener() {
                                                                                @Override
                                                                                public void onModifyNetwork(
                                                                                        ErrCode errorCode,
                                                                                        NetworkStatus status) {
                                                                                    closeSetup(dlg);
                                                                                }
                                                                            });
                                                                        else
                                                                            closeSetup(dlg);
                                                                    }
                                                                });
                                                    }
                                                }
                                            });

                                }
                            }

                            @Override
                            public void beginSyncData() {
                            }
                        });
                    }
                }
            });
        }

        /** Closes the loading dialog and goes back past the five setup steps. */
        private void closeSetup(WelvirixLoadingDialog dlg) {
            dlg.dismiss();
            // Each pop is immediate, so the next one sees the updated stack. From the scanning
            // step, the five pops remove the scanning, direct-mode, password, scan-list and
            // saved-list steps, leaving the connecting step on top while the activity's poll waits
            // for the camera.
            getActivity().getSupportFragmentManager().popBackStackImmediate();
            getActivity().getSupportFragmentManager().popBackStackImmediate();
            getActivity().getSupportFragmentManager().popBackStackImmediate();
            getActivity().getSupportFragmentManager().popBackStackImmediate();
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }

        /**
         * While visible, network detection is registered with no listener, and scan ticks restart
         * unless a camera was already found; onPause undoes both.
         */
        @Override
        public void onResume() {
            super.onResume();
            mNetworkCtrl.registerMessageDetection(getActivity(), null);
            if (!hasFindDirectCam) {
                mDirectCamHandler.removeMessages(MSG_SCANNING_DIRECT_CAM);
                mDirectCamHandler.sendEmptyMessageDelayed(MSG_SCANNING_DIRECT_CAM, 3000);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            mNetworkCtrl.unRegisterMessageDetection(getActivity());
            mDirectCamHandler.removeMessages(MSG_SCANNING_DIRECT_CAM);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_directcam_scan, null);
            ImageView iv_radarScan = (ImageView) view.findViewById(R.id.iv_radar_scan);
            ImageView iv_radarStar = (ImageView) view.findViewById(R.id.iv_radar_star);
            // The radar sweep turns a full 360 degrees about the view's center every 2000 ms, at a
            // steady speed and without end.
            RotateAnimation an = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            an.setInterpolator(lin);
            an.setDuration(2000);
            an.setRepeatCount(Animation.INFINITE);
            an.setRepeatMode(Animation.RESTART);
            iv_radarScan.startAnimation(an);

            // The star fades in over 1000 ms and back out over the next 1000 ms, because REVERSE
            // plays every other repeat backwards. One blink therefore lasts 2000 ms, the same as
            // one sweep.
            AlphaAnimation an2 = new AlphaAnimation(0.0f, 1.0f);
            LinearInterpolator lin2 = new LinearInterpolator();
            an2.setInterpolator(lin2);
            an2.setDuration(1000);
            an2.setRepeatCount(Animation.INFINITE);
            an2.setRepeatMode(Animation.REVERSE);
            iv_radarStar.startAnimation(an2);
            return view;
        }

        /**
         * Same handler type as the activity's, built here with this fragment as its listener.
         */
        static class MyHandler extends HandlerInWeakRef {
            public MyHandler(HandleMessageListener handleMessageListener) {
                super(handleMessageListener);
            }
        }
    }

    /**
     * Step that tells the user, for the camera's model, how to turn on the camera's Wi-Fi; its
     * tv_title3 text works as the button that starts the direct scan.
     */
    public class WifiDirectCamOpenFragment extends Fragment {
        CloudCamListItem mCam;

        public WifiDirectCamOpenFragment(CloudCamListItem cam) {
            mCam = cam;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            System.out.println("onViewCreated");
            TextView titile1 = (TextView) view.findViewById(R.id.tv_title1);
            TextView iv_instruction = (TextView) view.findViewById(R.id.tv_title2);
            TextView titile3 = (TextView) view.findViewById(R.id.tv_title3);
            // Stealth 2 reuses the Ghost S text and picture, and CompassB reuses the Compass
            // picture with its own text. Any other model keeps the layout defaults.
            switch (mCam.getModel_name()) {
                case "Ghost S":
                    titile1.setText(getResources().getString(R.string.wifi_direct_tutorial_press_menu_btn_to_open_wifi));
                    iv_instruction.setBackgroundResource(R.drawable.p_wifi_direct_tutorial_ghost_s_ins);
                    break;
                case "Compass":
                    titile1.setText(getResources().getString(R.string.wifi_direct_tutorial_press_wifi_btn_to_open_wifi_compass));
                    iv_instruction.setBackgroundResource(R.drawable.p_wifi_direct_tutorial_compass_ins);
                    break;
                case "X1":
                    titile1.setText(getResources().getString(R.string.wifi_direct_tutorial_press_wifi_btn_to_open_wifi_x1));
                    iv_instruction.setBackgroundResource(R.drawable.p_wifi_direct_tutorial_x1_ins);
                    break;
                case "Stealth 2":
                    titile1.setText(getResources().getString(R.string.wifi_direct_tutorial_press_menu_btn_to_open_wifi));
                    iv_instruction.setBackgroundResource(R.drawable.p_wifi_direct_tutorial_ghost_s_ins);
                    break;
                case "CompassB":
                    titile1.setText(getResources().getString(R.string.wifi_direct_tutorial_press_wifi_4K));
                    iv_instruction.setBackgroundResource(R.drawable.p_wifi_direct_tutorial_compass_ins);
                    break;
            }
            // tv_title3 clicks reach the activity's onClick, which opens the scan step with the
            // saved SSID and password.
            if (getActivity() instanceof OnClickListener) {
                titile3.setOnClickListener((OnClickListener) getActivity());
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            System.out.println("onCreateView");
            // Inflated against the container but not attached, so the root's layout params apply
            // and the fragment manager does the attaching.
            final View view = inflater.inflate(R.layout.fragment_wifi_directcam_open, container, false);
            return view;
        }
    }
}
