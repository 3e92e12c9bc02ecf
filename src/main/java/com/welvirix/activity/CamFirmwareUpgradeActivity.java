/*
 * Runs a camera firmware upgrade in two presses of one button. The first press asks the camera to
 * open an upload channel through openUploadTCP. The camera's reply arrives in onChannelEvent and
 * is handed to mHandler. There the zip in the download folder is found, copied under the expected
 * name if needed, and sent to /tmp/SD0/ with putFile. Status strings from event 4100 move the
 * button on to the upgrade step, where startUpgrade4K asks the camera to burn the firmware and
 * then returns to LinkMainActivity.
 */
package com.welvirix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brisavio.remotecam.RemoteCam;
import com.brisavio.remotecam.connectivity.IChannelListener;
import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TitleBar;
import com.welvirix.broadcastreceiver.RemoteCamReceiver;
import com.welvirix.dialog.WelvirixConfirmDialog;
import com.welvirix.util.FileUtil;
import com.welvirix.view.component.RoundProgressBar;
import com.midenor.boss.model.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Locale;

/**
 * Camera events reach this class through onChannelEvent only after initData registers it with
 * RemoteCamReceiver.
 */
public class CamFirmwareUpgradeActivity extends AppCompatActivity implements IChannelListener {

    private static final String TAG = CamFirmwareUpgradeActivity.class.getSimpleName();
    private TextView tv_upgrade_notify,tv_uploading,tv_upload_firmware;
    private String ssid;
    private RelativeLayout rlNav,rlBack;
    private ImageView ivBack;
    private ViewGroup rl_title_container;
    private boolean isComeFromInderect = false;
    private RemoteCam mRemoteCam;
    String camIP;
    /**
     * Set only when the camera reports "unzip_file_complete"; while false the button uploads, once
     * true it starts the upgrade.
     */
    private boolean isUploadComplete = false;
    private boolean isCamNewVersion = false;
    String srcPath;
    String mPutFileName,mPutFileName1;
    private RoundProgressBar pb_roundProgress;
    /**
     * fileName1 is overwritten in initData with the name that burnFW targets on the camera.
     */
    String fileName,fileName1 = "";
    /**
     * upgrageFileName is set in initData to modelName plus ".zip", the name the zip must have
     * before upload.
     */
    String modelName,upgrageFileName = "";
    /**
     * mHandler treats this code the same way as event 516, so its obj must be an Integer progress
     * value.
     */
    public static int msg_update_progress = 0x110;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam_firmware_upgrade);
        rlNav = (RelativeLayout) findViewById(R.id.rl_nav);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivBack = (ImageView) findViewById(R.id.iv_back);

        Intent intent = getIntent();
        // ModelName must be present: initData calls modelName.replace, which throws
        // NullPointerException when the extra is missing.
        camIP = intent.getStringExtra("CamIP");
        modelName = intent.getStringExtra("ModelName");

        // Keeps the screen awake during the transfer; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The click listener set here reads mRemoteCam, which initData assigns right after; clicks
        // can only arrive once onCreate has returned.
        bindViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initData() {
        // Example: modelName "Cam X" gives "Cam X.zip" here and "Cam_X.bin" for fileName1.
        upgrageFileName = modelName +".zip";
        Log.d(TAG, "Drift Test: upgrageFileName is " +upgrageFileName );
        fileName1 = modelName.replace(" ","_") +".bin";
        RemoteCamReceiver.getInstance().setChannelListenerr(this);
        mRemoteCam = WelvirixApp.getInstance().getRemoteCam();
    }

    private void bindViews() {
        rl_title_container = (ViewGroup) findViewById(R.id.rl_title_container);
        tv_upgrade_notify = (TextView) findViewById(R.id.tv_upgrade_notify);
        pb_roundProgress = (RoundProgressBar) findViewById(R.id.pb_roundProgress);
        pb_roundProgress.setTextSize(30);
        pb_roundProgress.setProgress(0);
        tv_uploading = (TextView) findViewById(R.id.tv_uploading);
        tv_upload_firmware = (TextView) findViewById(R.id.tv_upload_firmware);
        tv_upload_firmware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button serves both phases; isUploadComplete decides which one runs.
                if(isUploadComplete){
                    startUpgrade4K();
                }else{
                    mRemoteCam.openUploadTCP();
                    // Stays disabled until mHandler enables it again, either after a failure or
                    // after the camera finishes unzipping.
                    tv_upload_firmware.setEnabled(false);
                }
            }
        });
    }

    /**
     * Title option 0 goes back; every other option is ignored.
     */
    TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner()
    {
        @Override
        public void clickFunc(View v, int titleOption)
        {
            switch (titleOption)
            {
                case 0 :
                    back();
                    break;
                default :
                    break;
            }
        }
    };

    public void startUpgrade4K(){
        WelvirixConfirmDialog dialog2 = new WelvirixConfirmDialog(CamFirmwareUpgradeActivity.this, WelvirixConfirmDialog.STYLE_ONE_BUTTON);
        dialog2.setData(R.drawable.p_icon_warning, getString(R.string.cam_will_upgrade),null);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();
        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                FileUtil.getDownloadFWPath();
                // Example: fileName1 "Cam_X.bin" becomes "/tmp/SD0/Cam_X.bin" on the camera.
                mPutFileName1 = "/tmp/SD0/" + fileName1.replace(" ","_");
                mRemoteCam.burnFW(mPutFileName1);

                Intent intent = new Intent(getApplicationContext(), LinkMainActivity.class);
                // CLEAR_TOP removes the activities above an existing LinkMainActivity instead of
                // stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * A card counts as full below 100 MB. For example, "80m" parses to 80, which is full, while
     * "1g" parses to 1024, which is not.
     */
    private static boolean checkCardFull(String remain) {
        Float availableMb = 0.f;
        availableMb = getCameraSize(remain);
        boolean isfull = false;
        if (availableMb < 100) {
            isfull = true;
        }
        return isfull;
    }

    /**
     * Any nonzero size counts as a card being present; null, "null" or "0m" parse to 0 and give
     * false.
     */
    private static boolean checkCameraHaveSd(String remain) {
        boolean flag = false;
        Float fl = getCameraSize(remain);
        if (fl.floatValue() == 0) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Both branches finish the activity, so the value of isComeFromInderect does not change the
     * result.
     */
    private void back() {
        if(isComeFromInderect) {
            finish();
        }else{
            finish();
        }

    }


    /**
     * Converts a size string to megabytes by its unit letter, checking m, then k, then g,
     * case-insensitively. For example, "2G" gives 2048, "512k" gives 0.5, and a bare "300" is
     * treated as KB and gives about 0.29. Any letter left after the unit is removed makes
     * Float.valueOf throw NumberFormatException.
     */
    public static Float getCameraSize(String remain) {
        Float availableMb = 0.f;

        if (remain == null
                || remain.equalsIgnoreCase("null")) {
            availableMb = 0.f;
        } else {
            String avail = remain.toLowerCase(Locale.getDefault());
            if (avail != null && avail.length() > 0) {
                if (avail.contains("m")) {
                    avail = avail.replaceAll("m", "").trim();
                    availableMb = Float.valueOf(avail);
                } else if (avail.contains("k")) {
                    avail = avail.replaceAll("k", "").trim();
                    availableMb = Float.valueOf(avail) / 1024;
                } else if (avail.contains("g")) {
                    avail = avail.replaceAll("g", "").trim();
                    availableMb = Float.valueOf(avail) * 1024;
                } else {
                    availableMb = Float.valueOf(avail) / 1024;
                }
            }
        }
        return availableMb;
    }

    public void judgeTFcard(DeviceInfo mCurDevInfo){

    }

    @Override
    public void onChannelEvent(int rc, int event, Object msg, String... params) {
        // Each handled event becomes a Message whose what is the event code. It is posted to
        // mHandler, so the view updates run on the thread that created the handler.
        if (event == 40) {// 40 上传
            Message putCallbackMsg = new Message();
            putCallbackMsg.what = 40;
            putCallbackMsg.obj = msg;
            mHandler.sendMessage(putCallbackMsg);
        } else if (event == 4100) {
            Message evenMsg = new Message();
            evenMsg.what = 4100;
            evenMsg.obj = msg;
            mHandler.sendMessage(evenMsg);
        } else if (event == 516){
            Message evenMsg = new Message();
            evenMsg.what = 516;
            evenMsg.obj = msg;
            mHandler.sendMessage(evenMsg);
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // For progress messages, obj is cast to int; the cast fails on anything other than an
            // Integer.
            if (msg.what == msg_update_progress || msg.what == 516) {
                int progress = (int) msg.obj;
                pb_roundProgress.setProgress(progress);
                tv_upload_firmware.setEnabled(false);
            }else if(msg.what == 40){
                // No zip matching the model re-enables the button, so the user can add the file
                // and try again.
                String zipName = getFileName();
                if(zipName == null){
                    tv_upload_firmware.setEnabled(true);
                    return;
                }
                // Example: a file "Cam X_v2.zip" is copied to "Cam X.zip", so the camera always
                // receives the name built in initData.
                if(zipName.equals(upgrageFileName)){
                    srcPath = FileUtil.getDownloadFWPath() +"/"+ getFileName();
                }else{
                    File sourceFile = new File(FileUtil.getDownloadFWPath() +"/"+ getFileName());
                    File upgradeFile = new File(FileUtil.getDownloadFWPath() +"/"+ upgrageFileName);
                    if(!upgradeFile.exists()){
                        try {
                            upgradeFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    copyFileUsingFileChannels(sourceFile, upgradeFile);
                    // check that the copy has the size of the source file
                    boolean sizeMismatch = upgradeFile.length() != sourceFile.length();
                    // A short or failed copy leaves the lengths unequal; the upload is skipped and
                    // the button is enabled for a retry.
                    if(sizeMismatch){
                        tv_upload_firmware.setEnabled(true);
                        return;
                    }
                    srcPath = FileUtil.getDownloadFWPath() +"/"+ upgrageFileName;
                }
                // Only the last path segment is kept, with spaces turned into underscores. For
                // example, ".../Cam X.zip" becomes "/tmp/SD0/Cam_X.zip".
                String name = srcPath.substring(srcPath.lastIndexOf('/') + 1);
                mPutFileName = "/tmp/SD0/" + name.replace(" ","_");
                mRemoteCam.putFile(srcPath, mPutFileName);
            }else if(msg.what == 4100){
                if(msg.obj == null){
                    return;
                }
                // After the upload the button stays disabled and waits, because the camera still
                // reports a separate unzip result.
                if(msg.obj.toString().equals("put_file_complete")){
                    File unZipfileName = new File(FileUtil.getDownloadFWPath() +"/"+ upgrageFileName);
                    tv_uploading.setVisibility(View.GONE);
                    tv_upload_firmware.setText(R.string.waiting_upgrade);
                    tv_upload_firmware.setEnabled(false);
                }else if(msg.obj.toString().equals("put_file_fail")) {
                    // Stopping the session lets the next press open a fresh upload channel with
                    // openUploadTCP.
                    mRemoteCam.stopSession();
                    tv_upload_firmware.setEnabled(true);
                }else if(msg.obj.toString().equals("unzip_file_complete")) {
                    // Only this status enables the upgrade phase handled by the button's click
                    // listener.
                    isUploadComplete = true;
                    tv_upload_firmware.setText(R.string.start_upgrade);
                    tv_upload_firmware.setEnabled(true);
                }
            }
        }
    };

    /**
     * Returns the first entry, in listFiles order, whose name contains modelName and ".zip"; that
     * order is not specified, so the result is arbitrary when several files match. If the folder
     * is not a readable directory, listFiles returns null and the loop throws
     * NullPointerException.
     */
    public String getFileName(){
        File viewFileDir = new File(FileUtil.getDownloadFWPath());
        File[] filelist = viewFileDir.listFiles();
        String cam_model_name = modelName;
        for (File file : filelist) {
            if(file.getName().contains(cam_model_name) && file.getName().contains(".zip")){
                Log.d(TAG, "Drift Test: getFileName() return " +file.getName());
                return file.getName();
            }
        }
        Log.d(TAG, "Drift Test: getFileName() return null" );
        return null;
    }

    /**
     * IOExceptions are printed and not thrown, so the caller judges success by comparing the two
     * file lengths.
     */
    private static void copyFileUsingFileChannels(File source, File dest){
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                inputChannel.close();
                outputChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
