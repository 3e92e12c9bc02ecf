/*
 * Lists cameras for firmware upgrade and runs the download of a camera's firmware package. A click
 * on a list item checks whether that device needs an upgrade and looks for a matching ModuleInfo
 * among those stored in preferences. If the package is already complete on disk, the tutorial
 * screen opens; otherwise a bottom dialog offers the download. Once the user confirms, a
 * background thread polls the growing file and posts progress codes to the main-thread handler,
 * which updates or closes the dialog. The dialog field is shared by download() and the handler, so
 * progress always goes to the dialog created last.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.adapter.EditCamListAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.EditCamListBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.dialog.BottomConfirmDialog;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.FileUtil;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.TaskUtilOriginal;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.cloud.model.ModuleInfo;
import com.midenor.util.StringUtil;
import com.galdetec.download.sqlite.TaskData;
import com.galdetec.download.task.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CamUpgradeListActivity extends WelvirixOnlineBaseActivity
{
    private ViewGroup ll_main;
    private TitleBar mTitleBar;
    private ViewGroup rl_title_container;
    private EditCamListBar mListBar;
    private boolean isDownload = false;
    private String TAG=CamUpgradeListActivity.class.getSimpleName();
    /**
     * Assigned in download() and read by the handler, so it must be set before any progress
     * message arrives.
     */
    BottomConfirmDialog bottomConfirmDialog;

    /**
     * Message codes for the handler; arg1 carries a percentage for progress and completion.
     */
    private static final int UPDATE_PROGRESS = 1;
    private static final int UPDATE_ALL = 2;
    private static final int UPDATE_FAIL = 3;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mTitleBar = new TitleBar(getActivity());
        mListBar = new EditCamListBar(getActivity());
        // Kept in mContentView because each upgrade dialog is given it as its parent view.
        mContentView = (ViewGroup) (LayoutInflater.from(this).inflate(R.layout.activity_editcam, null));
        setContentView(mContentView);
        ll_main = (ViewGroup) mContentView.findViewById(R.id.ll_main);
        rl_title_container = (ViewGroup) findViewById(R.id.rl_title_container);
        // Runs after ll_main and rl_title_container are found, since it attaches views to both.
        initTitleBar();
        mListBar.refreshAllData();
        mListBar.setFuncListner(postFuncClick);

    }
    public void initTitleBar()
    {
        // Replaces the TitleBar built in onCreate; only this instance is attached and wired to the
        // runner.
        mTitleBar = new TitleBar(getActivity());
        mTitleBar.setTitle(R.string.fireware_upgrade, false);
        mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
        mTitleBar.setRightText(R.string.no_comment);
        mTitleBar.attachTitleBar(rl_title_container);
        mTitleBar.setTitleBarRunner(runner);
        // The list bar's view is added here and removed again in onDestroy.
        ll_main.addView(mListBar.getContentView());
    }
    TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner()
    {
        @Override
        public void clickFunc(View v, int titleOption)
        {
            // Option 0 closes with the slide-out animation, and option 2 clears the list cache
            // before reloading all data. Any other option is ignored.
            switch (titleOption)
            {
                case 0 :
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
                    break;
                case 2 :
                    mListBar.cleanListCache();
                    mListBar.refreshAllData();
                    break;
                default :
                    break;
            }
        }
    };

    EditCamListAdapter.OnFuncClickListener postFuncClick = new EditCamListAdapter.OnFuncClickListener() {

        @Override
        public void onClickDeleteItem(View v, DeviceInfo item) {
            //检查是不是要升级
            boolean isNeedUpgrade = UpdateCheckerNew.isNeedUpgrade(item);
            if(isNeedUpgrade){
                //查询下载ModuleInfo
                List<ModuleInfo> moduleInfos = getModuleInfosFromPref();
                // Every stored module whose name exactly equals the device model triggers
                // download(), so duplicate entries would each open a dialog.
                for(int i = 0; i < moduleInfos.size(); i++) {
                    if (moduleInfos.get(i).getModal_name().equals(item.getModelName())) {
                        download(moduleInfos.get(i));
                    }
                }
            }
            else{
                AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.string.fireware_is_newst);

            }
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Handled on key up so the back key closes with the same animation as the title bar's left
        // icon.
        if (keyCode == KeyEvent.KEYCODE_BACK )
        {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ll_main.removeAllViews();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The list data is initialised again on every resume, not only the first time.
        mListBar.initData();
    }

    @Override public void onUpgradeDialogDismiss(  ) {
        // Refreshes the list bar once an upgrade dialog is dismissed.
        mListBar.onResume();
    }

    /**
     * Spaces are stripped from the model name and the version is appended. For example, "Cam X 1"
     * at version 12 gives "CamX1_12.zip". A null module gives "".
     */
    public static String getDownloadFileName(ModuleInfo moduleInfo) {
        if (moduleInfo == null) {
            return "";
        }
        return moduleInfo.getModal_name().replaceAll(" ", "") + "_" + moduleInfo.getVersionInt() + ".zip";
    }

    public void download(final ModuleInfo moduleInfo){
        List<TaskData> tasks = WelvirixApp.getInstance().getDownloadManager().getTaskDatas(false, true);
        final String fileName = getDownloadFileName(moduleInfo);
        // This is the same path that downloadModule checks and polls.
        final File file = new File(FileUtil.getDownloadFWPath() +"/"+ fileName);
        // A file shorter than the firmware is left from a download that did not finish.
        if (!file.exists() || file.length() < moduleInfo.getFilesize()) {
            // The dialog shows the Chinese or English module description, depending on the app's
            // environment.
            if(WelvirixApp.isInChinesEnvir()){
                bottomConfirmDialog = new BottomConfirmDialog(getActivity(), fileName, mContentView,moduleInfo.getDesc_cn());
            }else{
                bottomConfirmDialog = new BottomConfirmDialog(getActivity(), fileName, mContentView,moduleInfo.getDesc_en());
            }
            // Without Wi-Fi the settings screen opens, but the download is still started right
            // away. The button is then disabled so later taps do nothing.
            bottomConfirmDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomConfirmDialog.setVisible();
                    if(!isWifiConnected()) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                    downloadModule(tasks, fileName, moduleInfo,file,bottomConfirmDialog);
                    view.setEnabled(false);
                }
            });

            bottomConfirmDialog.setOnConcellListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomConfirmDialog.dismiss();
                }
            });

            // This path skips the download and goes straight to the tutorial with the model name.
            bottomConfirmDialog.setOnUpgradelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomConfirmDialog.dismiss();
                    Intent intent = new Intent(getActivity(), WifiDirectTutorialActivity.class);
                    intent.putExtra("Modal_name", moduleInfo.getModal_name());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
                }
            });
            bottomConfirmDialog.show();
        }else{
            // A complete file is already present, so no dialog is shown.
            Intent intent = new Intent(getActivity(), WifiDirectTutorialActivity.class);
            intent.putExtra("Modal_name", moduleInfo.getModal_name());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
        }
    }

    /**
     * Returns true only when the active network is of Wi-Fi type. A missing manager or no active
     * network gives false.
     */
    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI){
                    return true;
                }
            }
        }
        return false;
    }

    public void downloadModule(List<TaskData> tasks,final String fileName,final ModuleInfo moduleInfo,final File file,final BottomConfirmDialog bottomConfirmDialog){
        // A partial file is deleted so the new download starts from empty. A file of full size or
        // larger is kept.
        File fileCheck = new File(FileUtil.getDownloadFWPath() +"/"+ fileName);
        if (fileCheck.exists()) {
            if(fileCheck.length() < moduleInfo.getFilesize()){
                fileCheck.delete();
            }
        }
        TaskUtilOriginal.getInstance().downloadFWFile(CamUpgradeListActivity.this, moduleInfo.getUrl(), fileName, false);
        // Polling runs off the main thread; results reach the UI only through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Long startTime = System.currentTimeMillis();
                DownloadManager downloads = WelvirixApp.getInstance().getDownloadManager();
                // Each wait ends when the download stops without the whole file.
                while(!file.exists() && downloads.isDownloading(file.getPath())){
                    new Thread();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                // The file appeared, so the loop now tracks its size until it is complete or the
                // download stops.
                if (file.exists()) {
                    Log.e(TAG,"if (file.exists())");
                    long nowSize = file.length();
                    long allSize = moduleInfo.getFilesize();//字节
                    while (file.exists()) {
                            Log.e(TAG,"while (file.exists()) nowSize is "+nowSize+"allSize is "+allSize);
                        // Within 500 ms of startTime, no progress is posted and the loop repeats
                        // at once.
                        if(System.currentTimeMillis() - startTime < 500){
                            continue;
                        }
                            // Ends when the expected size is reached or the download manager no
                            // longer reports this path as downloading.
                            if(nowSize >= allSize || !downloads.isDownloading(file.getPath())){
                                break;
                            }
                            Message m = new Message();
                            // Example: 2,500,000 of 10,000,000 bytes gives 25. nowSize is read
                            // again only after sending, so each message reports the size from the
                            // previous pass.
                            m.arg1 = (int)(100.00 * 1.0 * nowSize / allSize);
                            m.what = UPDATE_PROGRESS;
                            handler.sendMessage(m);
                            nowSize = file.length();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    Message m = new Message();
                    // The final length decides the outcome: at least the expected size sends
                    // UPDATE_ALL with 100, and anything less sends UPDATE_FAIL. A file deleted
                    // meanwhile has length 0 and so counts as failed.
                    m.what = file.length() >= allSize ? UPDATE_ALL : UPDATE_FAIL;
                    m.arg1 = 100;
                    handler.sendMessage(m);
                } else {
                    // The file never appeared before the download manager stopped reporting it.
                    handler.sendEmptyMessage(UPDATE_FAIL);
                }
            }
        }).start();
    }

    /**
     * Created with no looper argument, so it runs on the thread that constructed the activity, and
     * dialog updates happen there.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case UPDATE_PROGRESS:
                    Log.e(TAG,"UPDATE_PROGRESS");
                    bottomConfirmDialog.downLoadModule(msg.arg1);
                    break;
                case UPDATE_ALL:
                    Log.e(TAG,"UPDATE_ALL");
                    bottomConfirmDialog.downLoadModule(msg.arg1);
                    break;
                case UPDATE_FAIL:
                    // On failure the dialog is closed before the failure dialog is shown.
                    bottomConfirmDialog.dismiss();
                    AlertDialogHelper.showWelvirixFailDialog(getActivity(), R.string.fail);
                    break;
            }

            super.handleMessage(msg);

        }

    };

    /**
     * Reads the stored module list as JSON objects joined by "|", escaped because split takes a
     * regular expression. Entries that fail to parse are skipped. A value that StringUtil.isNon
     * rejects gives an empty list.
     */
    private static List<ModuleInfo> getModuleInfosFromPref() {
        String infos = PreferenceUtil.getString("ModuleInfos_");
        List<ModuleInfo> moduleInfos = new ArrayList<ModuleInfo>();
        if (StringUtil.isNon(infos)) {
            return moduleInfos;
        }
        String[] s = infos.split("\\|");
        for (int i = 0; i < s.length; i++) {
            JSONObject obj;
            try {
                obj = new JSONObject(s[i]);
                moduleInfos.add(new ModuleInfo(obj));
            } catch (JSONException e) {
            }
        }

        return moduleInfos;
    }
}
