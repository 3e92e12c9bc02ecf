/*
 * Serves as the process-wide application object: onCreate records the singleton, then sets up
 * image loading, crash reporting, Fresco, the download and upload managers, Aria, the cloud and
 * net-disk controllers, OkGo and OkHttpFinal, and starts the transfer services. Most other members
 * are lazily created accessors that hand out shared controllers, database managers and caches, so
 * static helpers such as isInChinesEnvir and the dp converters need onCreate to have set instance
 * first. A second strand fetches a software list over HTTP, queues firmware entries for known
 * camera models, and downloads at most one zip per pass through Aria, with each completion
 * callback re-running the queue scan to start the next. It also keeps camera address state and can
 * bind or release the process network through ConnectivityManager.
 */
package com.welvirix.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDex;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.brisavio.remotecam.RemoteCam;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.util.ALog;
import com.arialyy.aria.util.CommonUtil;
import com.drift.lib.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.welvirix.activity.LinkChatInitActivity;
import com.welvirix.model.MusicItem;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.CamData;
import com.welvirix.util.DataCleanManager;
import com.welvirix.util.FileUtil;
import com.welvirix.util.LoginUtil;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.SPUtil;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.HostInfo2;
import com.midenor.cloud.model.LinkUserInfo;
import com.midenor.cloud.model.ModuleInfo;
import com.midenor.dao.DataHelper;
import com.midenor.imageloader.DrawableFileCache;
import com.midenor.imageloader.GoproDrawableFileCache;
import com.midenor.imageloader.ImageLoader;
import com.midenor.log.Log;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.thumbnail;
import com.midenor.sqlite.FeedbackDBManager;
import com.midenor.sqlite.NotifyDBManager;
import com.midenor.util.StorageOptions;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.crashreport.CrashReport;
import com.galdetec.download.task.DownloadManager;
import com.galdetec.upload.task.UploadManagerOri;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with Aria in onCreate; its annotated running and onTaskComplete methods are reached
 * through WelvirixApp$$DownloadListenerProxy, whose setListener receives this object.
 */
public class WelvirixApp extends Application {
    private static final String TAG = "WelvirixApp";
    private static final String drift_life_pkg_china = "com.drift.driftapp";
    private static final String drift_life_pkg_googleplay = "com.drift.driftlife";
    private static final String driftsee_pkg = "com.drift.jslink";
    /**
     * Set in onCreate to 1 when the system locale language is Chinese and to 2 otherwise; the
     * initial 1 holds only until then.
     */
    public static int mCurLanguage = 1;
    private DeviceInfo mDevInfo;
    private static final String APP_RELEASE_MODULE_NAME = "drift_life2";
    private static final String APP_DEBUG_MODULE_NAME = "drift_life2";

    /**
     * Assigned only in onCreate; the static helpers dereference it, so calling them before the
     * application is created throws NullPointerException.
     */
    private static WelvirixApp instance = null;
    private ImageLoader imageloader = null;
    private CloudController mCloud = null;
    private NetDiskController mNetdiskCtrl = null;
    /**
     * Created on first use by getThumbcacheMap and keyed as type.id by putThumbCache and
     * getThumbcache.
     */
    private HashMap<String, thumbnail> thumbMap = null;
    private FeedbackDBManager mFeedbackDBManager = null;
    private NotifyDBManager mNotifyDBManager = null;
    private DownloadManager downloadManager = null;
    private UploadManagerOri uploadManager = null;
    private HostInfo2 mHostInfo = new HostInfo2();
    private RemoteCam remoteCam;
    private boolean enFindNearbyCam = true;
    public boolean isNetDiskFileNeedRefresh = false;
    private CamData mCamdata = null;
    private boolean isGroupFileList = false;
    private String KwaiAccessToken = null;
    private String manualSSID = null;
    /**
     * Read only through getCurrentCamIP and kept apart from connectCamIP, which is the address
     * getRemoteCam hands to RemoteCam.
     */
    private String currentCamIP = System.getProperty("welvirix.camera.host", "192.168.42.1"); // the camera whose Wi-Fi the phone is on

    public static DataHelper mHelper;

    private LinkUserInfo mLoginInfo = null;

    //for obtain version of firmware.
    private final String[] modelNameArray = new String[]{"X5", "X3", "GHOST XL Pro"};
    /**
     * Starts null and is rebuilt empty by checkCameraFirmwareVersion; downloadFirmwareIfNeed,
     * setFirmwareDownloaded and getLatestDownloadedVersion all read it, so that check must have
     * run before any of them.
     */
    private ArrayList<ModuleInfo> firmwareDownloadQueue;
    private String ssid;
    /**
     * Holds the one outstanding network request; unBindData and forceMobileData unregister it
     * before filing a new one, so only the latest request stays registered.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback = null;

    public void setRemoteCam(RemoteCam remoteCam) {
        this.remoteCam = remoteCam;
    }

    /**
     * Creates the RemoteCam on first use with whatever connectCamIP holds at that moment, which is
     * null until setConnectCamIP runs; later address changes do not reach an existing instance
     * unless setRemoteCam replaces it.
     */
    public RemoteCam getRemoteCam() {
        if (remoteCam == null) {
            if (remoteCam == null) {
                remoteCam = new RemoteCam(instance, connectCamIP);
            }
        }
        return remoteCam;
    }

    public void setKwaiAccessToken(String token) {
        this.KwaiAccessToken = token;
    }

    public String getKwaiAccessToken() {
        return this.KwaiAccessToken;
    }

    public void setManualSSID(String ssid) {
        this.manualSSID = ssid;
    }

    public String getManualSSID() {
        return this.manualSSID;
    }

    public boolean getIsGroupFileList() {
        return isGroupFileList;
    }

    public void setIsGroupFileList(boolean value) {
        isGroupFileList = value;
    }

    public boolean getNetDiskFileNeedRefresh() {
        return isNetDiskFileNeedRefresh;
    }

    public void setNetDiskFileNeedRefresh(boolean netDiskFileNeedRefresh) {
        isNetDiskFileNeedRefresh = netDiskFileNeedRefresh;
    }

    /**
     * Reads the host info from the cloud controller, not from the mHostInfo field.
     */
    public HostInfo2 getHostInfo() {
        return getCloudController().getHostInfo();
    }

    /**
     * Compares only the language part of the configured locale, so zh_CN and zh_TW both count as
     * Chinese.
     */
    public static boolean isInChinesEnvir() {
        boolean isSystemInChina = false;
        Locale locale = instance.getResources().getConfiguration().locale;
        if (Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
            isSystemInChina = true;
        }
        return isSystemInChina;
    }

    /**
     * Exact match against the one constant; any other package name, including the other variant's,
     * gives false.
     */
    public static boolean ispkgchina() {
        boolean isPkgInChina = false;
        String pkg_name = instance.getPackageName();
        if (pkg_name.equals(drift_life_pkg_china)) {
            isPkgInChina = true;
        }
        return isPkgInChina;
    }

    public boolean getEnableFindNearbyCam() {
        return enFindNearbyCam;
    }

    private boolean isUpgrade = false;

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public DeviceInfo getmDevInfo() {
        return mDevInfo;
    }

    public void setmDevInfo(DeviceInfo mDevInfo) {
        this.mDevInfo = mDevInfo;
    }

    public void setUpgrade(boolean upgrade) {
        isUpgrade = upgrade;
    }

    public void setEnableFindNearbyCam(boolean value) {
        enFindNearbyCam = value;
    }

    /**
     * Both constants hold the same text, so debug, alpha and release builds all get the same
     * module name.
     */
    public String getAppModuleName() {

        String module_name;
        if (ActivityUtil.isDebugVersion() || ActivityUtil.isAlphaVersion()) {
            module_name = APP_DEBUG_MODULE_NAME;
        } else {
            module_name = APP_RELEASE_MODULE_NAME;
        }

        return module_name;
    }

    /**
     * A user counts as logged in whenever the cloud login name is anything other than the literal
     * anonymous; the name must not be null here.
     */
    public boolean isLogin() {
        if (getInstance().getCloudController().getLoginInfo().getUsername().equals("anonymous"))
            return false;
        else
            return true;
    }

    /**
     * Cancels pending image loads, both drawable file cache task sets and any cloud controller
     * tasks; the cloud step is skipped when the controller was never created.
     */
    public void stopInternetTask() {
        if (imageloader != null) {
            imageloader.cancelImageLoading();
        }

        GoproDrawableFileCache.killAllTask();
        if (mCloud != null) {
            mCloud.stopAllTask();
        }
        DrawableFileCache.killAllTask();
    }

    /**
     * Built on first call over getCloudController, so it shares that controller's login and host
     * state.
     */
    public NetDiskController getNetdiskController() {
        if (mNetdiskCtrl == null) {
            mNetdiskCtrl = new NetDiskController(getCloudController());
        }
        return mNetdiskCtrl;
    }

    public CamData getCamdata() {
        if (mCamdata == null) {
            mCamdata = CamData.getInstance();
        }
        return mCamdata;
    }

    /**
     * Example: on API 23, isMethodsCompat(21) is true and isMethodsCompat(24) is false.
     */
    public static boolean isMethodsCompat(int VersionCode) {
        int currentVersion = Build.VERSION.SDK_INT;

        return currentVersion >= VersionCode;
    }

    /**
     * CloudController.getInstance is asked once and the result cached; onCreate fills the same
     * field directly at startup.
     */
    public CloudController getCloudController() {
        if (mCloud == null) {
            mCloud = CloudController.getInstance(instance);
        }
        return mCloud;
    }

    /**
     * The database is opened for the user id logged in right now, and getFeedbackDBManager only
     * re-creates it when null, so after a user change closeFeekbackDBManager must run before the
     * next get picks up the new id.
     */
    public void initFeedbackDBManager() {
        mFeedbackDBManager = new FeedbackDBManager(getInstance(), getCloudController().getLoginInfo().getUserId());
        mFeedbackDBManager.openDB();
    }

    public void closeFeekbackDBManager() {
        if (mFeedbackDBManager != null) {
            mFeedbackDBManager.closeDB();
            mFeedbackDBManager = null;
        }
    }

    /**
     * densityDpi / 160 is the scale against the baseline density; at 480 dpi the factor is 3, so
     * 90 px gives 30 dp, and the int cast drops any fraction.
     */
    public static int convertPixelsToDp(int px) {
        DisplayMetrics metrics = instance.getResources().getDisplayMetrics();
        int dp = (int) (px / (metrics.densityDpi / 160f));
        return dp;
    }

    /**
     * Inverse of convertPixelsToDp: at 480 dpi, 10 dp gives 30 px; fractions are truncated, so 1
     * dp at 240 dpi is 1.5 and returns 1.
     */
    public static int convertDpToPixel(int dp) {
        float density = instance.getResources().getDisplayMetrics()
                .densityDpi;
        float px = dp * (density / 160);
        return (int) px;
    }

    public FeedbackDBManager getFeedbackDBManager() {
        if (mFeedbackDBManager == null) {
            initFeedbackDBManager();
        }
        return mFeedbackDBManager;
    }

    /**
     * Unlike initFeedbackDBManager, no openDB call is made here and the manager is not tied to a
     * user id.
     */
    public void initNotifyDBManager() {
        mNotifyDBManager = new NotifyDBManager(getInstance());

    }

    public void closeNotifyDBManager() {
        if (mNotifyDBManager != null) {
            mNotifyDBManager.closeDB();
            mNotifyDBManager = null;
        }
    }

    public NotifyDBManager getNotifyDBManager() {
        if (mNotifyDBManager == null) {
            initNotifyDBManager();
        }
        return mNotifyDBManager;
    }

    public static WelvirixApp getInstance() {
        return instance;
    }

    /**
     * Lazily fetches the ORMLite helper; onCreate also fills mHelper, so after startup this
     * returns the cached helper.
     */
    public static DataHelper getDataHelper() {
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(getInstance(), DataHelper.class);
        }
        return mHelper;
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes from secondary dex files can be
     * loaded once the application starts creating its components.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public ImageLoader getImageLoader() {
        return imageloader;
    }

    @Override
    public void onTerminate() {
        closeFeekbackDBManager();
        closeNotifyDBManager();
        super.onTerminate();
    }

    /**
     * Order matters: instance is set first because CloudController, the download and upload
     * managers, getNetdiskController, clearAppCache and isInChinesEnvir all read it.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // The loader is built with 1 when image-loading debugging is on and with 3 otherwise.
        if (Log.DEBUG_IMAGE_LOADING)
            imageloader = new ImageLoader(1);
        else
            imageloader = new ImageLoader(3);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false); // bugly
        Fresco.initialize(getApplicationContext());
        downloadManager = new DownloadManager(instance);
        uploadManager = new UploadManagerOri(instance);
        // Registers this object for Aria callbacks, so running and onTaskComplete fire for
        // downloads started through Aria.download(this), such as downloadFirmware.
        Aria.download(this).register();
        GoproDrawableFileCache.initFileCache(this);
        mCloud = CloudController.getInstance(instance);
        LoginUtil.loadLoginSession();
        // mCloud is already set just above, so the net-disk controller is built over that same
        // instance.
        mNetdiskCtrl = getNetdiskController();
        mCamdata = CamData.getInstance();
        StorageOptions.determineStorageOptions(instance);

        SPUtil.setswCodec(this, true);

        initOkGo();
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(getInstance(), DataHelper.class);
        }

        // Runs after initOkGo and the database helper are in place, since the delayed task it
        // schedules starts a network download.
        startService();

        //Get current language version.
        if (WelvirixApp.isInChinesEnvir()) {
            mCurLanguage = 1;
        } else {
            mCurLanguage = 2;
        }

        // OkHttpFinal gets a default-built configuration, separate from the OkGo client set up in
        // initOkGo.
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(builder.build());
    }

    /**
     * Sends the same service action twice, once per task_type value, each limited to this package
     * by setPackage so the implicit intent resolves to the app's own service, then schedules the
     * start-photo download 5 seconds later.
     */
    private void startService() {

        /**
         *  进入程序,开启指定地址的下载服务器,并设置下载任务
         */
        Intent serverIntent = new Intent("com.galdetec.download.services.IDownloadService");
        serverIntent.putExtra("task_type", 0);
        serverIntent.putExtra("cmd_type", 2);
        serverIntent.setPackage(getPackageName());
        startService(serverIntent);


        Intent uploadIntent = new Intent("com.galdetec.download.services.IDownloadService");
        uploadIntent.putExtra("task_type", 1);
        uploadIntent.putExtra("cmd_type", 2);
        uploadIntent.setPackage(getPackageName());
        startService(uploadIntent);

        // The Handler binds to the calling thread's looper, which is the main thread when reached
        // from onCreate, so the delayed check also runs there.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Check photo frame start photos download.
                UpdateCheckerNew.beginDownloadAppStartPhoto();
            }
        }, 5000);

    }

    /**
     * Normally already built by onCreate; the null check only covers calls that come before it.
     */
    public DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(instance);
        }

        return downloadManager;
    }

    public UploadManagerOri getUploadManager() {
        if (uploadManager == null) {
            uploadManager = new UploadManagerOri(instance);
        }
        return uploadManager;
    }

    private HashMap<String, thumbnail> getThumbcacheMap() {
        if (thumbMap == null) {
            thumbMap = new HashMap<>();
        }

        return thumbMap;
    }

    /**
     * Keys join type and id with a dot, so type mp4 and id 42 give mp4.42; a later put for the
     * same pair replaces the earlier thumbnail.
     */
    public void putThumbCache(String videoType, String id, thumbnail thumb) {
        getThumbcacheMap().put(videoType + "." + id, thumb);
    }

    public thumbnail getThumbcache(String videoType, String id) {
        return getThumbcacheMap().get(videoType + "." + id);
    }

    /**
     * Runs clearAppCache on a new thread and posts the outcome back through a Handler made on the
     * calling thread, which therefore needs a looper; what 1 shows the success hint and any other
     * value the failure hint.
     */
    public static void clearAppCache(final Activity activity) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    AlertDialogHelper.showWelvirixHintDialog(activity, R.string.clear_data_success);
                } else {
                    AlertDialogHelper.showWelvirixHintDialog(activity, R.string.clear_data_fail);
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    instance.clearAppCache();
                    msg.what = 1;// it is success.

                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;// it isn't success
                }

                // Sent after both success and a caught exception, so either outcome is followed by
                // a dialog on the calling thread.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Clears the internal cache first, then the external cache directory; any exception thrown
     * here reaches the static clearAppCache, which reports it as failure.
     */
    public void clearAppCache() {
        DataCleanManager.cleanInternalCache(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            DataCleanManager.cleanCustomCache(instance.getExternalCacheDir());
        }
    }

    public static String MUSIC = "MUSIC";


    /**
     * Writes to the application's private files directory under the name MUSIC after deleting any
     * older file, and returns silently when instance is not yet set; if writing fails, loadMuisc
     * falls back to an empty list.
     */
    public static void saveMusic(Context ctx, ArrayList<MusicItem> data) {
        Context context = instance;
        if (context == null) return;

        File musicFile = new File(context.getFilesDir(), MUSIC);
        if (musicFile.exists())
            musicFile.delete();

        try {
            ObjectOutputStream oos = new ObjectOutputStream(context.openFileOutput(MUSIC, Context.MODE_PRIVATE));
            oos.writeObject(data);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deserialises the list that saveMusic wrote; a missing file or any read or cast error caught
     * here gives an empty list rather than null.
     */
    public static ArrayList<MusicItem> loadMuisc(Context ctx) {
        Context context = instance;
        File musicFile = new File(context.getFilesDir(), MUSIC);
        ArrayList<MusicItem> ret = null;

        if (musicFile.exists())
            try {
                ObjectInputStream ois = new ObjectInputStream(context.openFileInput(MUSIC));
                ret = (ArrayList<MusicItem>) ois.readObject();
                ois.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        if (ret == null)
            ret = new ArrayList<>();

        return ret;
    }


    /**
     * On API 25 and up, files a request without Wi-Fi and with cellular transport, and once such a
     * network is available clears the process binding so traffic follows the system default again;
     * below API 25 nothing happens.
     */
    public void unBindData(Context context) {
        ConnectivityManager connection_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 25) {
            NetworkRequest.Builder request_builder = new NetworkRequest.Builder();
            request_builder.removeTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            request_builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            if (mNetworkCallback != null) connection_manager.unregisterNetworkCallback(mNetworkCallback);
            // Assigning inside the call keeps mNetworkCallback pointing at the live request, so
            // the next call to either method can unregister it.
            connection_manager.requestNetwork(request_builder.build(), mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        connection_manager.bindProcessToNetwork(null);
                    }
                }
            });
        }
    }


    /**
     * On API 25 and up, requests a Wi-Fi network and, when one becomes available, binds the whole
     * process to it so later sockets use that Wi-Fi network instead of the system default; below
     * API 25 nothing happens.
     */
    public void forceMobileData(Context context) {
        ConnectivityManager connection_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 25) {
            NetworkRequest.Builder request_builder = new NetworkRequest.Builder();
            request_builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            if (mNetworkCallback != null) connection_manager.unregisterNetworkCallback(mNetworkCallback);
            connection_manager.requestNetwork(request_builder.build(), mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        connection_manager.bindProcessToNetwork(network);
                    }
                }
            });
        }
    }

    public String getCurrentCamIP() {
        return currentCamIP;
    }

    public void setCurrentCamIP(String currentCamIP) {
        this.currentCamIP = currentCamIP;
    }

    /**
     * connectCamIP starts null and is what getRemoteCam reads; currentCamIP starts from a system
     * property, and the two are set independently.
     */
    public String getConnectCamIP() {
        return connectCamIP;
    }

    public void setConnectCamIP(String connectCamIP) {
        this.connectCamIP = connectCamIP;
    }

    private String connectCamIP = null;

    /**
     * Builds one OkHttpClient with body-level logging, 60-second read, write and connect timeouts
     * and database-backed cookies, then installs it as OkGo's global client with no caching and
     * three retries.
     */
    private void initOkGo() {
        // Empty header set, so addCommonHeaders adds nothing unless entries are put in here first.
        HttpHeaders headers = new HttpHeaders();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);                               //log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor);                                 //添加OkGo默认debug日志

        //超时时间设置，60秒
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        //自动管理cookie（或者叫session的保持）
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));            //使用数据库保持cookie，如果cookie不过期，则一直有效

        //https相关：信任所有证书的SSLParams，未设置到builder
        HttpsUtils.SSLParams sslParams1 = HttpsUtils.getSslSocketFactory();

        OkGo.getInstance().init(this)                           //必须调用初始化
                .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式，不缓存
                .setCacheTime(-1)                               //全局统一缓存时间，默认不过期
                .setRetryCount(3)                               //全局统一超时重连次数
                .addCommonHeaders(headers);                     //全局公共头

    }

    public LinkUserInfo getLoginInfo() {
        return mLoginInfo;
    }

    public void setLoginInfo(LinkUserInfo LoginInfo) {
        mLoginInfo = LoginInfo;
    }

    /**
     * True only if a running process with exactly this name is at foreground importance; an empty
     * list returns false at once.
     */
    public boolean isTopActivity(String packageName) {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : list) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because an Application context has no activity task to
     * launch into; the id goes under the key nofificationId exactly as spelled.
     */
    public void gotoChatInitView(Bundle bundle, int notifyId) {
        Intent intent = null;
        intent = new Intent(getApplicationContext(), LinkChatInitActivity.class);
        intent.putExtra("extras", bundle);
        intent.putExtra("nofificationId", notifyId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /*** Drift Test part ***/
    private String appModelName = "DriftSee";
    private ModuleInfo appModuleInfo = null;

    /**
     * Resets the queue, then fetches the software list asynchronously; on status 1, firmware
     * entries for models in modelNameArray are queued, the entry named like appModelName is kept
     * for checkAppVersion, and downloadFirmwareIfNeed starts. A failed request only prints the
     * exception, and a parse error stops with the queue filled as far as parsing got.
     */
    public void checkCameraFirmwareVersion() {
        firmwareDownloadQueue = new ArrayList<>();

        android.util.Log.d(TAG, "Drift Test: come to checkCameraFirmwareVersion");
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");

        OkGo.get(String.format(Locale.getDefault(), "http://" + System.getProperty("welvirix.vendor.host", "api.vendor.example") + "/api?mod=software&do=getSoft"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());
                        String strResult = response.body();

                        try {
                            JSONObject jObject = new JSONObject(strResult);
                            //status: 1 is success
                            if (jObject.getString("status").equals("1")) {
                                // Expects data.list to be an array; a missing key throws
                                // JSONException, which skips the download step for this response.
                                JSONArray moduleArray = jObject.getJSONObject("data").getJSONArray("list");

                                for (int i = 0; i < moduleArray.length(); i++) {
                                    ModuleInfo module = new ModuleInfo(moduleArray.getJSONObject(i));
                                    //add firmware version infos need download to queue
                                    if (module.getCategory().equals("firmware") && checkModelExist(module.getModal_name(), modelNameArray)) {
                                        android.util.Log.d(TAG, "Drift Test:" + module.getModal_name() + " " + module.getVersionInt() + " need to add into array");
                                        firmwareDownloadQueue.add(module);
                                    }
                                    //get app moduleInfo
                                    else if (module.getModal_name().equals(appModelName)) {
                                        android.util.Log.d(TAG, "Drift Test:" + module.getModal_name() + " " + module.getVersionInt() + " App Info");
                                        appModuleInfo = module;
                                    }
                                }

                                downloadFirmwareIfNeed();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        response.getException().printStackTrace();
                    }
                });
    }

    /**
     * Exact, case-sensitive match, so X3 is found but x3 is not.
     */
    boolean checkModelExist(String model, String[] modelArray) {
        for (int i = 0; i < modelArray.length; i++) {
            if (model.equals(modelArray[i]))
                return true;
        }
        return false;
    }

    /**
     * Walks the queue in order, skips entries already marked downloaded, and starts at most one
     * download per call by breaking right after it. With server version 7: stored 5 deletes the
     * old zip, downloads and stores 7; stored -1 or 7 downloads only if the zip is missing,
     * otherwise marks the entry done; stored 0 or 9 just marks it done.
     */
    void downloadFirmwareIfNeed() {
        if (firmwareDownloadQueue.size() > 0) {
            for (int i = 0; i < firmwareDownloadQueue.size(); i++) {
                ModuleInfo moduleInfo = firmwareDownloadQueue.get(i);
                if (!moduleInfo.isFirmwareDownloaded()) {

                    // -1 is the default for a model never stored, which the first branch excludes
                    // and the second treats as no stored version.
                    int versionStore = PreferenceUtil.getInt(moduleInfo.getModal_name(), -1);
                    android.util.Log.d(TAG, "Drift Test: versionStore is " + versionStore + " moduleInfo.getVersionInt() is " + moduleInfo.getVersionInt());
                    //only when versionStore > 0 means this is a update.
                    if (versionStore > 0 && versionStore < moduleInfo.getVersionInt()) {
                        //firmware need update.
                        removeFileInDownload(moduleInfo.getModal_name());
                        downloadFirmware(moduleInfo);
                        // The version is stored when the download starts, before it finishes, so
                        // the next scan sees stored equal to server and relies on the zip's
                        // presence.
                        PreferenceUtil.putInt(moduleInfo.getModal_name(), moduleInfo.getVersionInt());//save to preference
                        break;
                    } else if (versionStore < 0 || versionStore == moduleInfo.getVersionInt()) {
                        // no store version
                        if (!checkFileExist(moduleInfo.getModal_name())) {
                            //File NOT exits.
                            downloadFirmware(moduleInfo);
                            PreferenceUtil.putInt(moduleInfo.getModal_name(), moduleInfo.getVersionInt());//save to preference
                            break;
                        } else {
                            //File has been exists.
                            setFirmwareDownloaded(moduleInfo.getModal_name());
                        }
                    } else {
                        // means have a new version is downloaded, set the version
                        setFirmwareDownloaded(moduleInfo.getModal_name());
                    }

                }
            }
        }
    }

    /**
     * Removes the model's zip at the download path so the update writes to an empty target;
     * nothing happens when it is absent.
     */
    void removeFileInDownload(String model) {
        File file = new File(FileUtil.getDownloadFWPath() + "/" + model + ".zip");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Saves to download path/model.zip, the same name removeFileInDownload and checkFileExist look
     * at; progress and completion come back through running and onTaskComplete.
     */
    void downloadFirmware(ModuleInfo moduleInfo) {
        android.util.Log.d(TAG, "come to downloadFirmware");
        String savePath = FileUtil.getDownloadFWPath() + "/" + moduleInfo.getModal_name() + ".zip";
        Aria.download(this)
                .load(moduleInfo.getUrl())     //读取下载地址
                .setFilePath(savePath) //设置文件保存的完整路径
                .create();   //创建并启动下载
    }

    boolean checkFileExist(String model) {
        boolean isExist = false;
        File file = new File(FileUtil.getDownloadFWPath() + "/" + model + ".zip");
        if (file.exists()) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * Marks every queued entry with that model name, not just the first one.
     */
    void setFirmwareDownloaded(String model) {
        if (firmwareDownloadQueue.size() == 0) return;
        for (int i = 0; i < firmwareDownloadQueue.size(); i++) {
            ModuleInfo moduleInfo = firmwareDownloadQueue.get(i);
            if (moduleInfo.getModal_name().equals(model)) {
                moduleInfo.setFirmwareDownloaded(true);
            }
        }
    }

    /**
     * Returns the version of the first queued entry for the model that is marked downloaded, or 0
     * when there is none or the queue is empty.
     */
    public int getLatestDownloadedVersion(String model) {
        if (firmwareDownloadQueue.size() == 0) return 0;
        for (int i = 0; i < firmwareDownloadQueue.size(); i++) {
            ModuleInfo moduleInfo = firmwareDownloadQueue.get(i);
            if (moduleInfo.getModal_name().equals(model) && moduleInfo.isFirmwareDownloaded()) {
                return moduleInfo.getVersionInt();
            }
        }
        return 0;
    }

    private boolean isChinaVersion = true;

    /**
     * Shows the upgrade popup only when checkCameraFirmwareVersion has already found an app entry
     * and the installed version code, reduced to its digits, is lower; the button opens the
     * entry's URL with ACTION_VIEW.
     */
    public void checkAppVersion(final Context context) {
        final String versionCode = ActivityUtil.getVersionCode();

        if (isChinaVersion) {
            if (appModuleInfo != null && getVersionInt(versionCode) < appModuleInfo.getVersionInt()) {
                UpdateCheckerNew.upgradeMsgPopup(context, getResources().getString(R.string.app_name), getInstance().getAppModuleName(), appModuleInfo.getVersion(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(appModuleInfo.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                });
            }
        }

    }

    /**
     * Strips every non-digit and parses the rest, so 2.1.5 becomes 215 and v10 becomes 10; null or
     * digit-free input gives 0, and a digit run beyond int range throws NumberFormatException.
     */
    public int getVersionInt(String versionCode) {
        int value = 0;
        if (versionCode != null) {
            versionCode = versionCode.trim();
            versionCode = versionCode.replaceAll("\\D", "");
            if (versionCode.length() > 0) value = Integer.valueOf(versionCode);
        }

        return value;
    }

    /**
     * Reached on each Aria progress update through the listener proxy and only logs the
     * percentage.
     */
    @Download.onTaskRunning
    protected void running(DownloadTask task) {
        android.util.Log.d(TAG, "Drift Test: download progress is " + task.getPercent());
    }


    /**
     * Runs for every completed download registered to this object. It logs the finished file's MD5
     * beside a fixed value, then rescans the queue: the finished entry now has a stored version
     * equal to the server's and its zip exists, so it is marked done and the next pending model,
     * if any, starts downloading.
     */
    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask task) {
        ALog.d(TAG, "文件md5: e088677570afe2e9f847cc8159b932dd");
        ALog.d(TAG, "下载完成的文件md5: " + CommonUtil.getFileMD5(new File(task.getFilePath())));
        //在这里处理任务完成的状态
        android.util.Log.d(TAG, "Drift Test: download completed.");

        downloadFirmwareIfNeed();

    }


    /**
     * Returns a fixed package string rather than getPackageName, so every variant of the app gets
     * the same value.
     */
    public static String getAuthoritiesPrefix() {
        return driftsee_pkg;
    }

}
