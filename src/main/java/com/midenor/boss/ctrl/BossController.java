/*
 * Drives a camera over HTTP: each public command builds a request URL from BossDefine, wraps it in
 * a background task tagged with a command code, and adds that task to mTasks before starting it.
 * When a task finishes, its response text goes to onReceiveData (for LoadXMLTask) or
 * onReceiveData2 (for LoadXMLTask2), which parse the XML, replace the static camera, device,
 * setting and Wi-Fi snapshots, and notify either the ReceiverAdapter or a per-command listener
 * field inherited from BossListener. The snapshots and the server address are static, so every
 * instance shares them and the getGlobal methods return whatever the last parsed reply left.
 * Firmware upload is the exception: it posts a multipart body synchronously on the caller's thread
 * instead of using a task.
 */
package com.midenor.boss.ctrl;

import android.os.AsyncTask;
import android.util.Log;

import com.midenor.asynctask.BaseSingleThreadAsyncTask;
import com.midenor.boss.model.BossDefine;
import com.midenor.boss.model.BurstSetting;
import com.midenor.boss.model.CameraInfoRes;
import com.midenor.boss.model.CameraSetting;
import com.midenor.boss.model.CameraStatus;
import com.midenor.boss.model.CloudRegInfo;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.boss.model.LatestMediaRes;
import com.midenor.boss.model.MediaFile;
import com.midenor.boss.model.PhotoSetting;
import com.midenor.boss.model.RecordStatus2;
import com.midenor.boss.model.ResCommon;
import com.midenor.boss.model.RouterList;
import com.midenor.boss.model.SavedWifi;
import com.midenor.boss.model.SelfRegInfo;
import com.midenor.boss.model.TimelapseSetting;
import com.midenor.boss.model.VideoSetting;
import com.midenor.boss.model.WifiInfoType;
import com.midenor.middleware.ctrl.ReceiverAdapter;
import com.midenor.middleware.model.LatestMedia;
import com.midenor.util.ApiCompatible;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BossController extends BossListener {
    private static final String TAG = "BossController";

    /**
     * Command codes: each task carries one, and it picks the branch in onReceiveData or
     * onReceiveData2 that parses the reply. A code with no branch in the handler that receives it
     * ends with onDealtResponse(false). Some codes, such as CMD_GET_CAMERA_INFO and
     * CMD_GET_RECORD_STATUS, have a branch in both handlers, and the two branches parse the reply
     * differently.
     */
    private static final int CMD_MODE_SET = 1;
    private static final int CMD_CAPTURE_PHOTO = 2;
    private static final int CMD_GET_CAMERA_INFO = 3;
    private static final int CMD_GET_CAMERA_STATUS = 4;
    private static final int CMD_SET_VIDEO_RES = 5;
    private static final int CMD_SET_PHOTO_RES = 6;
    private static final int CMD_SET_DZOOM = 7;
    private static final int CMD_START_RECORD_VIDEO = 8;
    private static final int CMD_STOP_RECORD_VIDEO = 9;
    private static final int CMD_START_CON_SHOOT = 10;
    private static final int CMD_STOP_CON_SHOOT = 11;
    private static final int CMD_ENABLE_DLNA = 12;
    private static final int CMD_GET_RECORD_STATUS = 13;
    private static final int CMD_GET_LATEST_MEDIA = 14;
    private static final int CMD_RESET_STREAM = 15;
    private static final int CMD_SET_STREAM_BITRATE = 16;
    private static final int CMD_SET_STREAM_MODE = 17;
    private static final int CMD_SET_STREAM_GOP = 18;
    private static final int CMD_SET_STREAM_ENCODE_CONFIG = 20;
    private static final int CMD_SET_CAMERA_REGITER_INFO = 21;
    private static final int CMD_REBOOT_CAMERA = 22;
    private static final int CMD_SWITCH_WIFI_MODE = 23;
    private static final int CMD_SET_STREAM_RES = 24;
    private static final int CMD_SET_CAMERA_SETTING_1 = 25;
    private static final int CMD_GET_CAMERA_STATUS_CLOUD = 26;
    private static final int CMD_RESTORE_DEFAULT_SETTINGS = 27;
    private static final int CMD_GET_RECORD_STATUS_CLOUD = 28;
    private static final int CMD_SET_AP_SSID = 29;
    private static final int CMD_GET_CAMERA_REGISTER_INFO = 30;
    private static final int CMD_DEL_MULTI_MEDIA_FILES = 31;
    private static final int CMD_DEL_FILE = 32;
    public static final int CMD_SET_GEN_DATE = 33;
    public static final int CMD_CHECK_M3U8 = 34;
    public static final int CMD_CLEAR_LAST_REGISTER_ERRNO_FLAG = 35;
    private static final int CMD_SET_CAMERA_SELF_REGISTER_INFO = 36;
    private static final int CMD_GET_WIFI_ROUTER_LIST = 37;
    private static final int CMD_SET_WIFI_ROUTER_LIST = 38;
    private static final int CMD_GET_CAMERA_SELF_REGISTER_INFO = 39;
    private static final int CMD_GET_CAMERA_UPDATE_STATUS = 40;
    private static final int CMD_FORMAT_SD_CARD = 41;
    private static final int CMD_SET_CAMERA_UPGRADE_ZIP = 42;
    private static final int CMD_GET_CAMERA_SETTING = 43;
    private static final int CMD_GET_VIDEO_SETTING = 44;
    private static final int CMD_GET_PHOTO_SETTING = 45;
    private static final int CMD_GET_TIMELAPSE_SETTING = 46;
    private static final int CMD_GET_BURST_SETTING = 47;

    /**
     * Callback sink for replies handled by onReceiveData. It is null when the no-argument
     * constructor is used, and most branches there call it without checking, so receiver-based
     * commands need the constructor that takes a ReceiverAdapter.
     */
    private ReceiverAdapter mReceiver;
    /**
     * When non-null and non-empty, this address replaces BossDefine.HOST in every task URL. It is
     * static, so setting it from one instance changes where all instances send requests.
     */
    private static String serverIp;
    /**
     * Tasks that have been started and have not yet finished. Each command adds its task before
     * executing it, and onPostExecute removes it, so cancelAllCommand can reach everything still
     * in flight.
     */
    private final LinkedList<AsyncTask<?, ?, ?>> mTasks;
    /**
     * Last parsed snapshots, static and shared by every instance. A successful get command
     * replaces its object outright, and a failed one leaves the previous object in place.
     */
    private static DeviceInfo devInfo = new DeviceInfo();
    private static CameraStatus cameraStatus = new CameraStatus();
    private static CameraSetting cameraSetting = new CameraSetting();
    private static VideoSetting videoSetting = new VideoSetting();
    private static PhotoSetting photoSetting = new PhotoSetting();
    private static TimelapseSetting timelapseSetting = new TimelapseSetting();
    private static BurstSetting burstSetting = new BurstSetting();
	private static WifiInfoType wifiInfo = new WifiInfoType();
	/**
	 * Stays null until a CMD_GET_CAMERA_REGISTER_INFO reply parses, and is replaced only on
	 * success.
	 */
	private static CloudRegInfo regInfo = null;
    /**
     * Number of tasks inside doInBackground: raised at the start, lowered at the end, and used
     * only for logging.
     */
    private static int runningTask = 0;

    public static CloudRegInfo getGlobalCloudRegInfo() {
        return regInfo;
    }

    /**
     * Builds a fresh RecordStatus2 from the shared cameraStatus on each call, so an earlier result
     * does not see later changes. Mode is taken from capture_mode and memory from available.
     */
    public static RecordStatus2 getGlobalRecordStatus() {
        RecordStatus2 status = new RecordStatus2();
        status.setMode(cameraStatus.getCapture_mode());
        status.setBattery(cameraStatus.getBattery());
        status.setMemory(cameraStatus.getAvailable());
        status.setDzoom_step(cameraStatus.getDzoom_step());
        status.setNtc(cameraStatus.getNTC());
        status.setPhoto_size(cameraStatus.getPhoto_res());
        status.setRec_status(cameraStatus.getRec_status());
        status.setVideo_res(cameraStatus.getVideo_res());
        return status;
    }

    public static WifiInfoType getGlobalWifiInfo() {
        return wifiInfo;
    }

    /**
     * Fills capacity and available memory from the device info when the status lacks them. An
     * empty available string counts as missing, but capacity is filled only when null. Values
     * already in the status win, so this helps only if getCameraInfo has already stored devInfo.
     */
    private static void syncDeviceInfoValue() {
        if (cameraStatus.getCapacity() == null && devInfo.getCapacity() != null) {
            cameraStatus.setCapacity(devInfo.getCapacity());
        }
        if ((cameraStatus.getAvailable() == null || cameraStatus.getAvailable().equals(""))  && devInfo.getAvailable() != null) {
            cameraStatus.setAvailable(devInfo.getAvailable());
        }
    }

    public static CameraStatus getGlobalCameraStatus() {
        return cameraStatus;
    }

    public static DeviceInfo getGlobalDeviceInfo() {
        return devInfo;
    }

    public BossController() {
        super();
        mTasks = new LinkedList<AsyncTask<?, ?, ?>>();
    }

    /**
     * Reads the status field of a common reply. Any exception, including one from a null root when
     * the body did not parse, yields 0, and every caller treats that as failure because they test
     * for 1.
     */
    private int getCommonResult(final Element element) {
        int result = 0;
        try {
            result = new ResCommon(element).getStatus();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the reboot command with no listener. rebootCamera(OnRebootCameraListener) sends the
     * same URL through LoadXMLTask2 instead.
     */
    public void rebootCamera() {
        final String url = BossDefine.REBOOT_CAMERA ;
        final LoadXMLTask task = new LoadXMLTask(CMD_REBOOT_CAMERA, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public BossController(final ReceiverAdapter receiver) {
        super();
        mReceiver = receiver;
        mTasks = new LinkedList<AsyncTask<?, ?, ?>>();
    }

    /**
     * Runs on the main thread from LoadXMLTask.onPostExecute. A null body first notifies the
     * no-response listener and is then parsed as an empty string, which fails and leaves root
     * null, so each branch falls into its error path. bDealt ends true only when the branch
     * accepted the reply, and it is reported to onDealtResponse after the command-specific
     * callback.
     */
    public void onReceiveData(final int cmdType, final String result, final int value) {
        if(result != null){
            Log.i(TAG, result);
        }else{
            Log.i(TAG, "response is null");
        }

        // XStream starts with no types allowed and then admits null, primitives, String, ArrayList
        // and classes under com.midenor.boss.model. Any other type in the XML makes fromXML throw.
        // Only the camera info and latest media branches use this instance.
        XStream xstream = new XStream();
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.allowTypes(new Class[] { String.class, ArrayList.class });
        xstream.allowTypesByWildcard(new String[] { "com.midenor.boss.model.**" });

        boolean bDealt = false;
        if (result != null) {
            Log.i(TAG, result);
        }
        String xmlCameraStatus = (result == null) ? "" : result;
        if (result == null) {
            if (mOnNoResponseListener != null) {
                mOnNoResponseListener.onNoResponse();
            }
        }
        Element root = null;
        try {
            // The whole body is parsed to DOM once here for the branches that walk nodes. A parse
            // failure is only printed, so root stays null.
            ByteArrayInputStream inStr = new ByteArrayInputStream(xmlCameraStatus.getBytes("UTF-8"));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(inStr);
            root = doc.getDocumentElement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (cmdType) {
            case CMD_MODE_SET: {
                // The mode is written into app_type only when the camera answered with status 1;
                // the requested value is echoed to the callback either way.
                bDealt = getCommonResult(root) == 1;
                if (bDealt) {
                	cameraStatus.setApp_type(value);
                }
                mReceiver.onSetPreviewMode(bDealt, value);
                break;
            }
            case CMD_CAPTURE_PHOTO: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onStartCapture(bDealt);
                break;
            }
            case CMD_GET_CAMERA_INFO: {
                bDealt = true;
                boolean parsed = false;
                // Maps the Response and DeviceInfo XML elements onto the model classes, so fromXML
                // returns a CameraInfoRes.
                xstream.alias("Response", CameraInfoRes.class);
                xstream.alias("DeviceInfo", DeviceInfo.class);
                try {
                    CameraInfoRes rsp = (CameraInfoRes)xstream.fromXML(xmlCameraStatus);
                    // devInfo is replaced before the callback, so syncDeviceInfoValue can draw on
                    // it when the next status reply arrives.
                    devInfo = rsp.getDevInfo();
                    parsed = true;
                    mReceiver.onGetCameraInfo(true, rsp.getDevInfo());
                } catch (final Exception e) {
                    // only a parse failure marks the response as not handled
                    if (!parsed) {
                        bDealt = false;
                    }
                    // If the success callback itself throws, bDealt stays true, yet the receiver
                    // is called a second time with false and null.
                    mReceiver.onGetCameraInfo(false, null);
                    e.printStackTrace();
                }

                break;
            }
            // Expects the root's first child to be the camera status node and its second to be the
            // Wi-Fi node. A null root throws here, and the receiver then gets false with the
            // previous snapshots.
            case CMD_GET_CAMERA_STATUS: {
                bDealt = true;
                try {
                    NodeList nl = root.getChildNodes();
                    Log.d("BossController", "nodeList Len:" + nl.getLength());
                    Node n = nl.item(0);
				Node n2 = nl.item(1);
                    cameraStatus = new CameraStatus(n);
				wifiInfo = new WifiInfoType(n2);

				// Attaches the Wi-Fi info to the status, so anyone holding cameraStatus can reach
				// it.
				cameraStatus.setmWifiInfo(wifiInfo);

                    // Must run after the new status object is built, because it fills that
                    // object's gaps from devInfo.
                    syncDeviceInfoValue();
                } catch (final Exception e) {
                    bDealt = false;
                    e.printStackTrace();
                }
			mReceiver.onGetCameraStatus(bDealt, cameraStatus, wifiInfo);
                break;
            }
            case CMD_SET_VIDEO_RES: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onSetVideoRes(bDealt, value);
                break;
            }
            case CMD_SET_PHOTO_RES: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onSetPhotoRes(bDealt, value);
                break;
            }
            case CMD_SET_DZOOM: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onSetDZoom(bDealt, value);
                break;
            }
            case CMD_START_RECORD_VIDEO: {
                // Forwards the raw status code instead of a flag, so callers can tell values other
                // than 1 apart. bDealt is never set here, so onDealtResponse gets false for this
                // command whatever the camera answered.
                final int record_sts = getCommonResult(root);
                mReceiver.onStartRecordVideo(record_sts);
                break;
            }
            case CMD_STOP_RECORD_VIDEO: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onStopRecordVideo(bDealt);
                break;
            }
            case CMD_START_CON_SHOOT: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onStartConShoot(bDealt);
                break;
            }
            case CMD_STOP_CON_SHOOT: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onStopConShoot(bDealt);
                break;
            }
            case CMD_ENABLE_DLNA: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onEnableDLNA(bDealt, value);
                break;
            }
            // Both codes parse the root's first child in the same way. Only the cloud variant
            // copies the result into cameraStatus through syncRecCameraStatus before calling back.
            case CMD_GET_RECORD_STATUS:
            case CMD_GET_RECORD_STATUS_CLOUD: {
                bDealt = true;
                boolean parsed = false;
                try {
                    Node n = root.getFirstChild();
                    RecordStatus2 status = new RecordStatus2(n);
                    if (cmdType == CMD_GET_RECORD_STATUS_CLOUD) {
                        syncRecCameraStatus(status);
                    }
                    parsed = true;
                    mReceiver.onGetRecordStatus(true, status);
                } catch (final Exception e) {
                    // for the cloud request only a parse failure marks the response as not handled
                    if (!parsed && cmdType == CMD_GET_RECORD_STATUS_CLOUD) {
                        bDealt = false;
                    }
                    // For the local code a failure still leaves bDealt true, so onDealtResponse
                    // reports true even though onGetRecordStatus got false.
                    mReceiver.onGetRecordStatus(false, null);
                    e.printStackTrace();
                }
                break;
            }
            case CMD_GET_LATEST_MEDIA: {
                bDealt = true;
                boolean parsed = false;
                // Response maps to LatestMediaRes, and each File element becomes a MediaFile in
                // its list.
                xstream.alias("Response", LatestMediaRes.class);
                xstream.alias("File", MediaFile.class);

                try {
                    LatestMediaRes rsp = (LatestMediaRes)xstream.fromXML(xmlCameraStatus);
                    ArrayList<MediaFile> files = rsp.getFiles();

                    // An empty list counts as a failed lookup. If the list is null, size throws
                    // and the catch reports failure the same way.
                    if (files.size() == 0) {
                        bDealt = false;
                        mReceiver.onGetLatestMedia(false, value, null);
                    } else {
                        // Only the first file's path is passed on. value is the requested media
                        // type, echoed to the callback.
                        MediaFile file = files.get(0);
                        parsed = true;
                        LatestMedia entry = new LatestMedia();
                        entry.setPath(file.getPath());
                        mReceiver.onGetLatestMedia(true, value, entry);
                    }

                } catch (final Exception e) {
                    // only a parse failure marks the response as not handled
                    if (!parsed) {
                        bDealt = false;
                    }
                    mReceiver.onGetLatestMedia(false, value, null);
                    e.printStackTrace();
                }

                break;
            }
            case CMD_RESET_STREAM: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onResetStream(bDealt);
                break;
            }
            case CMD_SET_STREAM_BITRATE: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onSetStreamBitRate(bDealt, value);
                break;
            }
            case CMD_SET_STREAM_MODE: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onSetStreamMode(bDealt, value);
                break;
            }
            case CMD_SET_STREAM_GOP: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onSetStreamGop(bDealt, value);
                break;
            }
            case CMD_SET_STREAM_ENCODE_CONFIG: {
                int ret = getCommonResult(root);
                bDealt = (ret == 1);

                xstream.alias("Response", ResCommon.class);
                mReceiver.onSetStreamEncodeConfig(bDealt);
                break;
            }
            case CMD_SET_STREAM_RES: {
                bDealt = getCommonResult(root) == 1;
                // This callback takes 1 or -1 instead of a boolean. Restore, multi-delete, single
                // delete and date setting use the same mapping.
                mReceiver.onSetStreamRes(bDealt ? 1 : -1, value);
                break;
            }
            case CMD_SET_CAMERA_SETTING_1: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onSetCameraSetting1(bDealt);
                break;
            }
            // Unlike the plain status branch, this reads only the first child, takes the Wi-Fi
            // info from inside the parsed status, and does not call syncDeviceInfoValue.
            case CMD_GET_CAMERA_STATUS_CLOUD: {
                bDealt = true;
                try {
                    NodeList nl = root.getChildNodes();
                    Log.d("BossController", "nodeList Len:" + nl.getLength());
                    Node n = nl.item(0);
                    cameraStatus = new CameraStatus(n);
                    wifiInfo = cameraStatus.getmWifiInfo();
                } catch (final Exception e) {
                    bDealt = false;
                    e.printStackTrace();
                }
			mReceiver.onGetCameraStatusCloud(bDealt, cameraStatus, wifiInfo);
                break;
            }
            // The five setting branches share one shape: parse the root's first child into a new
            // object, store it in the static field, and on any exception keep the previous object
            // while reporting false.
            case CMD_GET_CAMERA_SETTING: {
                bDealt = true;
                try {
                    NodeList nl = root.getChildNodes();
                    Log.d("BossController", "nodeList Len:" + nl.getLength());
                    Node n = nl.item(0);
                    cameraSetting = new CameraSetting(n);
                } catch (final Exception e) {
                    bDealt = false;
                    e.printStackTrace();
                }
                mReceiver.onGetCameraSetting(bDealt, cameraSetting);
                break;
            }
            case CMD_GET_VIDEO_SETTING: {
                bDealt = true;
                try {
                    NodeList nl = root.getChildNodes();
                    Log.d("BossController", "nodeList Len:" + nl.getLength());
                    Node n = nl.item(0);
                    videoSetting = new VideoSetting(n);
                } catch (final Exception e) {
                    bDealt = false;
                    e.printStackTrace();
                }
                mReceiver.onGetVideoSetting(bDealt, videoSetting);
                break;
            }
            case CMD_GET_PHOTO_SETTING: {
                bDealt = true;
                try {
                    NodeList nl = root.getChildNodes();
                    Log.d("BossController", "nodeList Len:" + nl.getLength());
                    Node n = nl.item(0);
                    photoSetting = new PhotoSetting(n);
                } catch (final Exception e) {
                    bDealt = false;
                    e.printStackTrace();
                }
                mReceiver.onGetPhotoSetting(bDealt, photoSetting);
                break;
            }
            case CMD_GET_TIMELAPSE_SETTING: {
                bDealt = true;
                try {
                    NodeList nl = root.getChildNodes();
                    Log.d("BossController", "nodeList Len:" + nl.getLength());
                    Node n = nl.item(0);
                    timelapseSetting = new TimelapseSetting(n);
                } catch (final Exception e) {
                    bDealt = false;
                    e.printStackTrace();
                }
                mReceiver.onGetTimeLapseSetting(bDealt, timelapseSetting);
                break;
            }
            case CMD_GET_BURST_SETTING: {
                bDealt = true;
                try {
                    NodeList nl = root.getChildNodes();
                    Log.d("BossController", "nodeList Len:" + nl.getLength());
                    Node n = nl.item(0);
                    burstSetting = new BurstSetting(n);
                } catch (final Exception e) {
                    bDealt = false;
                    e.printStackTrace();
                }
                mReceiver.onGetBurstSetting(bDealt, burstSetting);
                break;
            }
            case CMD_RESTORE_DEFAULT_SETTINGS: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onRestoreCameraDefaultSetting(bDealt ? 1 : -1);
				break;
            }
            case CMD_SET_AP_SSID: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onSetApSSID(bDealt);
                break;
            }
            case CMD_DEL_MULTI_MEDIA_FILES: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onDelMultiMediaFiles(bDealt ? 1 : -1);
				break;
            }
            case CMD_DEL_FILE: {
                bDealt = getCommonResult(root) == 1;
                // In this method, only this branch checks mReceiver for null before the command
                // callback.
                if (mReceiver != null) {
                    mReceiver.onDelMediaFile(bDealt ? 1 : -1);
                }
                break;
            }
            case CMD_SET_GEN_DATE: {
                bDealt = getCommonResult(root) == 1;
                mReceiver.onSetGenDate(bDealt ? 1 : -1);
				break;
            }
        }

        // Runs for every code, including codes with no case here, which leave bDealt false.
        if (mReceiver != null) {
            mReceiver.onDealtResponse(bDealt);
        }
    }

    /**
     * Copies a cloud record status into the shared cameraStatus. The record mode goes into
     * app_type rather than capture_mode, and photo size is not copied, so getGlobalRecordStatus
     * does not return these fields as they came in.
     */
    private void syncRecCameraStatus(RecordStatus2 status) {
        cameraStatus.setApp_type(status.getMode());
        cameraStatus.setBattery(status.getBattery());
        cameraStatus.setAvailable(status.getMemory());
        cameraStatus.setDzoom_step(status.getDzoom_step());
        cameraStatus.setNTC(status.getNtc());
        cameraStatus.setRec_status(status.getRec_status());
        cameraStatus.setVideo_res(status.getVideo_res());
    }

    /**
     * Cancels and drops every tracked task. A cancelled AsyncTask skips onPostExecute, so its
     * command gets no callback and no reply handling.
     */
    public void cancelAllCommand() {
        AsyncTask<?, ?, ?> task;
        while (!mTasks.isEmpty()) {
            task = mTasks.poll();
            task.cancel(true);
        }
    }

    public void getCameraCapacity() {

    }



    /**
     * Locale.ENGLISH keeps the number in ASCII digits whatever the device locale. res also travels
     * in the task so the callback can echo it.
     */
    public void setStreamRes(int res) {
        String url = String.format(Locale.ENGLISH, BossDefine.SET_STREAM_RES, res);
        final LoadXMLTask task = new LoadXMLTask(CMD_SET_STREAM_RES, this, res);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * The mode is appended to the URL and also stored in the task, so the success branch can write
     * it into cameraStatus.
     */
    public void setPreviewMode(final int mode) {
        final String url = BossDefine.URL_MODE_SET + mode;
        final LoadXMLTask task = new LoadXMLTask(CMD_MODE_SET, this, mode);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void setConShootMode(final int mode) {

    }

    public void setVideoRes(final int res) {
        final String url = BossDefine.VIDEO_RES + res;
        final LoadXMLTask task = new LoadXMLTask(CMD_SET_VIDEO_RES, this, res);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void setPhotoRes(final int res) {
        final String url = BossDefine.PHOTO_RES + res;
        final LoadXMLTask task = new LoadXMLTask(CMD_SET_PHOTO_RES, this, res);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void getCameraInfo() {
        final String url = BossDefine.GET_CAMERA_INFO ;
        final LoadXMLTask task = new LoadXMLTask(CMD_GET_CAMERA_INFO, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Sets serverIp unconditionally, so passing null or an empty string turns host substitution
     * off. The listener overload keeps the old address in that case.
     */
    public void getCameraInfo(String serverIp0) {
        serverIp = serverIp0;
        final String url = BossDefine.GET_CAMERA_INFO ;
        final LoadXMLTask task = new LoadXMLTask(CMD_GET_CAMERA_INFO, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Picks the first status URL only when the API version equals one specific value and the
     * module name, ignoring case, is not one particular name; otherwise it uses the second URL.
     * Both replies go to the same branch.
     */
    public void getCameraStatus() {

        String url;
        if (ApiCompatible.getApiVersion() == 20120806 && !ApiCompatible.getModule().equalsIgnoreCase("LIC Goggle Cam")) {
            url = BossDefine.GET_CAMERA_STATUS;
        } else {
            url = BossDefine.GET_CAMERA_STATUS_2;
        }
        final LoadXMLTask task = new LoadXMLTask(CMD_GET_CAMERA_STATUS, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Record actions share RECORD_2 with a suffix: startRecordVideo sends 1, stopRecordVideo sends
     * 0, and startCapture, startConShoot and stopConShoot all send 2. Only the command code tells
     * their replies apart.
     */
    public void startRecordVideo() {
        String url = BossDefine.RECORD_2 + "1";
        final LoadXMLTask task = new LoadXMLTask(CMD_START_RECORD_VIDEO, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Sends the given suffix instead of 1, but the reply is still handled as a start-record reply.
     */
    public void startRecordVideo(int value) {
        String url = BossDefine.RECORD_2 + value;
        final LoadXMLTask task = new LoadXMLTask(CMD_START_RECORD_VIDEO, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void stopRecordVideo() {
        String url = BossDefine.RECORD_2 + "0";
        final LoadXMLTask task = new LoadXMLTask(CMD_STOP_RECORD_VIDEO, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void startCapture() {
        String url = BossDefine.RECORD_2 + "2";
        final LoadXMLTask task = new LoadXMLTask(CMD_CAPTURE_PHOTO, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void startConShoot() {
        String url = BossDefine.RECORD_2 + "2";
        final LoadXMLTask task = new LoadXMLTask(CMD_START_CON_SHOOT, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void stopConShoot() {
        String url = BossDefine.RECORD_2 + "2";
        final LoadXMLTask task = new LoadXMLTask(CMD_STOP_CON_SHOOT, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Keeps only the part after the last slash, so a/b/c.jpg becomes c.jpg. A path with no slash
     * is used whole, since lastIndexOf gives -1 and the substring starts at 0.
     */
    public void deleteFile(String path) {
        String url;
        String name = path.substring(path.lastIndexOf("/") + 1);
        url = BossDefine.DELIMG_IP + name;

        final LoadXMLTask task = new LoadXMLTask(CMD_DEL_FILE, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Clamps the step to 0..9 before sending, so -3 sends 0 and 12 sends 9. The callback receives
     * the clamped value.
     */
    public void setDZoom(int value) {
        if (value < 0) {
            value = 0;
        }
        if (value > 9) {
            value = 9;
        }
        String url = BossDefine.ZOOM + value;
        final LoadXMLTask task = new LoadXMLTask(CMD_SET_DZOOM, this, value);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * getRecordStatus and getRecordStatus2 use the same command code and branch; only the URL
     * differs.
     */
    public void getRecordStatus() {
        String url = BossDefine.GET_RECORD_STATUS;
        final LoadXMLTask task = new LoadXMLTask(CMD_GET_RECORD_STATUS, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void getRecordStatus2() {
        String url = BossDefine.GET_RECORD_STATUS2;
        final LoadXMLTask task = new LoadXMLTask(CMD_GET_RECORD_STATUS, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void enableDLNA(int enable) {
        String url = BossDefine.ENABLE_DLNA + enable;
        final LoadXMLTask task = new LoadXMLTask(CMD_ENABLE_DLNA, this, enable);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * type is appended to the URL and echoed in the reply callback.
     */
    public void getLatestMedia(int type) {
        String url = BossDefine.GET_LATEST_MEDIA + type;
        final LoadXMLTask task = new LoadXMLTask(CMD_GET_LATEST_MEDIA, this, type);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void resetStream() {
        String url = BossDefine.RESET_STREAM;
        final LoadXMLTask task = new LoadXMLTask(CMD_RESET_STREAM, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void setStreamBitRate(int value) {
        String url = BossDefine.SET_STREAM_BITRATE + value;
        final LoadXMLTask task = new LoadXMLTask(CMD_SET_STREAM_BITRATE, this, value);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void setStreamMode(int value) {
        String url = BossDefine.SET_STREAM_MODE + value;
        final LoadXMLTask task = new LoadXMLTask(CMD_SET_STREAM_MODE, this, value);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void setStreamGop(int value) {
        String url = BossDefine.SET_STREAM_GOP + value;
        final LoadXMLTask task = new LoadXMLTask(CMD_SET_STREAM_GOP, this, value);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * The four values fill the format string in the order size, quality, fps, type. The callback
     * receives no value.
     */
    public void setStreamEncodeConfig(int size, int quality, int fps, int type) {
        String url = String.format(Locale.getDefault(),
                BossDefine.SET_STREAM_ENCODE_CONFIG, size, quality, fps, type);
        final LoadXMLTask task = new LoadXMLTask(CMD_SET_STREAM_ENCODE_CONFIG, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Counterpart of onReceiveData for LoadXMLTask2 replies, with the same null handling and DOM
     * parse. Results go to the listener fields set by each request method, and each is checked for
     * null. Each request method stores its listener in a single field, so a second request of the
     * same kind before the first reply replaces the listener, and both replies reach the newer
     * one.
     */
    public void onReceiveData2(int cmdType, String result, int value) {
        if(result != null){
            Log.i(TAG, result);
        }else{
            Log.i(TAG, "response is null");
        }

        boolean bDealt = false;

        String xmlCameraStatus = (result == null) ? "" : result;
        if (result == null) {
            if (mOnNoResponseListener != null) {
                mOnNoResponseListener.onNoResponse();
            }
        }
        Element root = null;
        try {
            ByteArrayInputStream inStr = new ByteArrayInputStream(xmlCameraStatus.getBytes("UTF-8"));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(inStr);
            root = doc.getDocumentElement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (cmdType) {
            case CMD_GET_CAMERA_INFO: {
                bDealt = true;
                try {
                    // Builds DeviceInfo from the DOM first child rather than through XStream as
                    // onReceiveData does. On failure the listener gets false together with the
                    // previous devInfo.
                    Node n = root.getFirstChild();
                    devInfo = new DeviceInfo(n);
                } catch (final Exception e) {
                    bDealt = false;
                    e.printStackTrace();
                }
                if (mOnGetCameraInfoListener != null) {
                    mOnGetCameraInfoListener.onGetCameraInfo(bDealt, devInfo);
                }
                break;
            }
            // Always reports true. A parse failure leaves the default RecordStatus2 built above,
            // so a caller cannot tell a bad reply from a default status.
            case CMD_GET_RECORD_STATUS: {
                RecordStatus2 status = new RecordStatus2();
                bDealt = true;
                try {
                    Node n = root.getFirstChild();
                    status = new RecordStatus2(n);
                } catch (final Exception e) {
                    // keep the default status
                }
                if (mOnGetRecordStatusListener != null) {
                    mOnGetRecordStatusListener.onGetRecordStatus(true, status);
                }
                break;
            }
            case CMD_GET_CAMERA_REGISTER_INFO: {
                bDealt = true;
                try {
                    Node n = root.getFirstChild();
                    // Replaced only on success, so getGlobalCloudRegInfo keeps the last good value
                    // after a failure.
                    regInfo = new CloudRegInfo(n);
                } catch (final Exception e) {
                    bDealt = false;
                    e.printStackTrace();
                }
                if (mOnGetCameraRegisterInfoListener != null) {
                    mOnGetCameraRegisterInfoListener.onGetCameraRegisterInfo(bDealt, regInfo);
                }
                break;
            }
            case CMD_SET_CAMERA_REGITER_INFO: {
                bDealt = getCommonResult(root) == 1;
                if (mOnSetCameraRegisterInfoListener != null) {
                    mOnSetCameraRegisterInfoListener.onSetCameraRegisterInfo(bDealt);
                }
                break;
            }
            case CMD_REBOOT_CAMERA: {
                bDealt = getCommonResult(root) == 1;
                if (mOnrebootCameraListener != null) {
                    mOnrebootCameraListener.onReboosCamera(bDealt);
                }
                break;
            }
            case CMD_SWITCH_WIFI_MODE: {
                bDealt = getCommonResult(root) == 1;
                if (mOnSwitchWifiModeListener != null) {
                    mOnSwitchWifiModeListener.onSwitchWifiMode(bDealt);
                }
                break;
            }
            case CMD_CLEAR_LAST_REGISTER_ERRNO_FLAG: {
                bDealt = getCommonResult(root) == 1;
                if (mOnClearLastRegisterErrnoFlagLitener != null) {
                    mOnClearLastRegisterErrnoFlagLitener.onClearLastRegisterErrnoFlag(bDealt);
                }
                break;
            }
            case CMD_SET_CAMERA_SELF_REGISTER_INFO: {
                bDealt = getCommonResult(root) == 1;
                if (mOnSetCameraSelfRegisterInfoListener != null) {
                    mOnSetCameraSelfRegisterInfoListener.onCommonRes(bDealt);
                }
                break;
            }
            case CMD_GET_CAMERA_SELF_REGISTER_INFO: {
                bDealt = true;
                SelfRegInfo info = null;
                try {
                    Node n = root.getFirstChild();
                    info = new SelfRegInfo(n);
                } catch (final Exception e) {
                    bDealt = false;
                    e.printStackTrace();
                }
                if (mOnGetCameraSelfRegisterInfoListener != null) {
                    mOnGetCameraSelfRegisterInfoListener.onGetCameraSelfRegisterInfo(bDealt, info);
                }
                break;
            }
            case CMD_GET_WIFI_ROUTER_LIST: {
                bDealt = true;
                boolean parsed = false;
                RouterList list = null;
                try {
                    Node n = root.getFirstChild();
                    // Builds the RouterList from the root element itself. If the success callback
                    // throws after parsing, bDealt stays true, but a second, failing callback is
                    // made.
                    list = new RouterList(root);
                    parsed = true;
                    if (mOnGetWifiRouterListListener != null) {
                        mOnGetWifiRouterListListener.onGetWifiRouterList(true, list.getWifiList(), list.getMtime());
                    }
                } catch (final Exception e) {
                    // only a parse failure marks the response as not handled
                    if (!parsed) {
                        bDealt = false;
                    }
                    if (mOnGetWifiRouterListListener != null) {
                        mOnGetWifiRouterListListener.onGetWifiRouterList(false, null, 0);
                    }
                    e.printStackTrace();
                }
                break;
            }
            case CMD_SET_WIFI_ROUTER_LIST: {
                bDealt = getCommonResult(root) == 1;
                if (mOnSetWifiRouterListListener != null) {
                    mOnSetWifiRouterListListener.onCommonRes(bDealt);
                }
                break;
            }
            case CMD_FORMAT_SD_CARD: {
                bDealt = getCommonResult(root) == 1;
                if (mOnFormatSDCard != null) {
                    mOnFormatSDCard.onCommonRes(bDealt);
                }
                break;
            }
            // Expects a Response root whose first child is text holding JSON such as
            // {"fs_update_time":"yyyy-MM-dd HH:mm:ss","rec_status":1}. If the time text does not
            // match that pattern, the current time is kept. Bad JSON or a missing key leaves
            // bDealt false with recStatus 0. A null root or an empty Response skips parsing and
            // reports false.
            case CMD_GET_CAMERA_UPDATE_STATUS: {
                int recStatus = 0;
                Date updateTime = new Date(System.currentTimeMillis());
				bDealt = false;
                if (root != null && root.getNodeName().equals("Response") && root.getFirstChild() != null) {
                    String json = root.getFirstChild().getNodeValue();
                    try {
                        JSONObject jsons = new JSONObject(json);
                        String updateTimeText = jsons.getString("fs_update_time");
                        // The pattern is parsed in the device's default time zone.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            updateTime = formatter.parse(updateTimeText);
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }
                        recStatus = jsons.getInt("rec_status");
						bDealt = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mOnGetUpdateStatusListener != null) {
                    mOnGetUpdateStatusListener.onGetUpdateStatus(bDealt, recStatus, updateTime);
                }
                break;
            }
			case CMD_SET_CAMERA_UPGRADE_ZIP: {
				bDealt = getCommonResult(root) == 1;
                if (mOnSetCameraUpgradeListener != null) {
                    mOnSetCameraUpgradeListener.onSetCameraUpgradeListener(bDealt);
                }
                break;
            }
        }

        if (mReceiver != null) {
            mReceiver.onDealtResponse(bDealt);
        }
    }

    /**
     * Passing null keeps whatever serverIp is already set.
     */
    public void getCameraInfo(OnGetCameraInfoListener listener) {
        getCameraInfo(null, listener);
    }

    public void getCameraInfo(String sip, OnGetCameraInfoListener listener) {
        if (sip != null && !sip.equals("")) {
            serverIp = sip;
        }
        // The listener is stored in a shared field before the task starts, and the reply reaches
        // it through onReceiveData2.
        mOnGetCameraInfoListener = listener;
        final String url = BossDefine.GET_CAMERA_INFO ;
        LoadXMLTask2 task = new LoadXMLTask2(CMD_GET_CAMERA_INFO, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void getCameraRegisterInfo(OnGetCameraRegisterInfoListener listener) {
        mOnGetCameraRegisterInfoListener = listener;
        final String url = BossDefine.GET_CAMERA_REGISTER_INFO ;
        LoadXMLTask2 task = new LoadXMLTask2(CMD_GET_CAMERA_REGISTER_INFO, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void getCameraSelfRegisterInfo(OnGetCameraSelfRegisterInfoListener listener) {
        mOnGetCameraSelfRegisterInfoListener = listener;
        final String url = BossDefine.GET_CAMERA_SELF_REGISTER_INFO;
        LoadXMLTask2 task = new LoadXMLTask2(CMD_GET_CAMERA_SELF_REGISTER_INFO, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void clearLastRegisterErrnoFlag(OnClearLastRegisterErrnoFlagLitener listener) {
        mOnClearLastRegisterErrnoFlagLitener = listener;
        final String url = BossDefine.CLEAR_LAST_REGISTER_ERRNO_FLAG;
        LoadXMLTask2 task = new LoadXMLTask2(CMD_CLEAR_LAST_REGISTER_ERRNO_FLAG, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Each text field is URL-encoded as UTF-8 before formatting, and rec_status goes in as a
     * number. A null text argument makes URLEncoder throw out of this method before any task is
     * created.
     */
    public void setCameraRegisterInfo(String name, String linkendName, String phone, String password, int rec_status, String rec_time, OnSetCameraRegisterInfoListener listener) {
        mOnSetCameraRegisterInfoListener = listener;
        String url = null;
        try {
            url = String.format(Locale.getDefault(),
                    BossDefine.SET_CAMERA_REGISTER_INFO, URLEncoder.encode(name, "utf-8"), URLEncoder.encode(linkendName, "utf-8"),
                    URLEncoder.encode(phone, "utf-8"), URLEncoder.encode(password, "utf-8"), rec_status, URLEncoder.encode(rec_time, "utf-8"));
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LoadXMLTask2 task = new LoadXMLTask2(CMD_SET_CAMERA_REGITER_INFO, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * The parameter url is the upgrade location and is only encoded into the query; request is the
     * command actually sent.
     */
    public void setCamreaUpgradeCmd(String product_id, String check_type, String url, OnSetCameraUpgradeListener listener) {
        mOnSetCameraUpgradeListener = listener;
        String request = null;
        try {
            request = String.format(Locale.getDefault(), BossDefine.SET_CAMERA_UPGRADE_ZIP, URLEncoder.encode(product_id, "utf-8"), URLEncoder.encode(check_type, "utf-8"), URLEncoder.encode(url, "utf-8"));
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LoadXMLTask2 task = new LoadXMLTask2(CMD_SET_CAMERA_UPGRADE_ZIP, this);
        mTasks.add(task);
        task.executeOnThreadPool(request);
    }

    public void rebootCamera(OnRebootCameraListener listener) {
        mOnrebootCameraListener = listener;
        final String url = BossDefine.REBOOT_CAMERA ;
        LoadXMLTask2 task = new LoadXMLTask2(CMD_REBOOT_CAMERA, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void setOnNoResponseListener(OnNoResponseListener listener) {
        mOnNoResponseListener = listener;
    }

    public void switchWifiMode(int mode, OnSwitchWifiModeListener listener) {
        mOnSwitchWifiModeListener = listener;
        String url = String.format(Locale.getDefault(),
                BossDefine.SWITCH_WIFI_MDOE, mode);
        LoadXMLTask2 task = new LoadXMLTask2(CMD_SWITCH_WIFI_MODE, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Pairs keys with values by index into a JSON object: keys {"a","b"} with values {1} give
     * {"a":1}. Extra values are ignored, a repeated key keeps its last value, and a null value
     * throws NullPointerException on unboxing. The JSON text is placed into the URL as formatted.
     */
    public void setCameraSetting1(String[] keys, Integer[] values) {
        String url = null;
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < keys.length; i++) {
            String json = keys[i];
            if (values.length > i) {
                int j = values[i];
                try {
                    jsonObject.put(json, j);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String json = jsonObject.toString();
        url = String.format(Locale.getDefault(), BossDefine.SET_CAMERA_SETTING_1, json);
        final LoadXMLTask task = new LoadXMLTask(CMD_SET_CAMERA_SETTING_1, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Sends one key and value through a different setting URL but reuses the setting code, so the
     * reply reaches onSetCameraSetting1 the same way.
     */
    public void setOldCameraSetting1(String key, String value) {
        String url = String.format(Locale.ENGLISH, BossDefine.SET_CAMERA_SETTING_3, key, value);
        final LoadXMLTask task = new LoadXMLTask(CMD_SET_CAMERA_SETTING_1, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void getCameraStatusCloud() {
        String url = BossDefine.GET_CAMERA_STATUS_2;
        final LoadXMLTask task = new LoadXMLTask(CMD_GET_CAMERA_STATUS_CLOUD, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void getCameraSetting() {
        String url = BossDefine.GET_CAMERA_SETTING_2;
        final LoadXMLTask task = new LoadXMLTask(CMD_GET_CAMERA_SETTING, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void getVideoSetting() {
        String url = BossDefine.GET_VIDEO_SETTING;
        final LoadXMLTask task = new LoadXMLTask(CMD_GET_VIDEO_SETTING, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void getPhotoSetting() {
        String url = BossDefine.GET_PHOTO_SETTING;
        final LoadXMLTask task = new LoadXMLTask(CMD_GET_PHOTO_SETTING, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void getTimelapseSetting() {
        String url = BossDefine.GET_TIMELAPSE_SETTING;
        final LoadXMLTask task = new LoadXMLTask(CMD_GET_TIMELAPSE_SETTING, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void getBurstSetting() {
        String url = BossDefine.GET_BURST_SETTING;
        final LoadXMLTask task = new LoadXMLTask(CMD_GET_BURST_SETTING, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void restoreDefaultSetting() {
        String url = BossDefine.RESTORE_DEFAULT_SETTINGS;
        final LoadXMLTask task = new LoadXMLTask(CMD_RESTORE_DEFAULT_SETTINGS, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void getRecordStatusCloud() {
        String url = BossDefine.GET_RECORD_STATUS_CLOUD;
        final LoadXMLTask task = new LoadXMLTask(CMD_GET_RECORD_STATUS_CLOUD, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * UTF-8 is supported on every Java platform, so the empty fallback is not expected to be used.
     * The encoded SSID is the only parameter.
     */
    public void setApSSID(String ssid) {
        String url;
        String enc = "";
        try {
            enc = URLEncoder.encode(ssid, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = String.format(Locale.getDefault(),
                BossDefine.WIFI_MODE_AP, enc);
        final LoadXMLTask task = new LoadXMLTask(CMD_SET_AP_SSID, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void setApSSID(String ssid, String pwd) {
        String url;
        String enc = "";
        // enc2 starts as the raw password, so an encoding failure would send it unencoded.
        String enc2 = pwd;
        try {
            enc = URLEncoder.encode(ssid, "utf-8");
            enc2 = URLEncoder.encode(pwd, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = String.format(Locale.getDefault(),
                BossDefine.WIFI_MODE_AP_WITH_PWD, enc, enc2);
        final LoadXMLTask task = new LoadXMLTask(CMD_SET_AP_SSID, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Type is 1 when the upper-cased path ends with JPG, because matches tests the whole string:
     * x.jpg gives 1, while x.mp4 or x.jpeg gives 0. Unlike deleteFile, which sends only the name,
     * this inserts the whole path.
     */
    public void deleteFileFromHtml(String path) {
        String url = null;
        boolean mIsPhoto = false;
        mIsPhoto = path.toUpperCase(Locale.getDefault()).matches(".*JPG");

        int type = 0;
        if (mIsPhoto) {
            type = 1;
        }
        url = String.format(Locale.ENGLISH, BossDefine.FILE_DEL, type, path);
        final LoadXMLTask task = new LoadXMLTask(CMD_DEL_FILE, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void delMultiMediaFiles(String path) {
        String url;
        // The reply is reported to onDelMultiMediaFiles as 1 or -1.
        url = String.format(Locale.ENGLISH, BossDefine.DEL_MULTI_MEDIA_FILES, path);
        final LoadXMLTask task = new LoadXMLTask(CMD_DEL_MULTI_MEDIA_FILES, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Sends the phone's current local time split into fields. Date.getYear counts from 1900 and
     * getMonth from 0, hence the +1900 and +1. Seconds are not sent.
     */
    public void setGenDate() {
        Date now = new Date(Calendar.getInstance().getTimeInMillis());
        String info = String.format(Locale.getDefault(),
                "year=%d&month=%d&day=%d&hour=%d&minute=%d", now.getYear() + 1900, now.getMonth() + 1, now.getDate(), now.getHours(), now.getMinutes());
        String url = BossDefine.SET_DATE_TME + "&" + info;
        final LoadXMLTask task = new LoadXMLTask(CMD_SET_GEN_DATE, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * url is requested as given rather than built from BossDefine, though serverIp host
     * substitution still applies in the task.
     */
    public void checkM3u8(String url, OnCheckM3u8Listener listener) {
        mOnCheckM3u8Listener = listener;

        LoadXMLTask2 task = new LoadXMLTask2(CMD_CHECK_M3U8, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void setCameraSelfRegisterInfo(int state, String key_z, String model_string, String token, String T_Seq, OnCommonResListener listener) {
        mOnSetCameraSelfRegisterInfoListener = listener;
        // state is turned into a string to match the format's placeholders.
        String url = String.format(Locale.getDefault(),
                BossDefine.SET_CAMERA_SELF_REGISTER_INFO, state + "", key_z, model_string, token, T_Seq);
        LoadXMLTask2 task = new LoadXMLTask2(CMD_SET_CAMERA_SELF_REGISTER_INFO, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void getWifiRouterList(OnGetWifiRouterListListener listener) {
        String url = BossDefine.GET_WIFI_ROUTER_LIST;
        mOnGetWifiRouterListListener = listener;
        LoadXMLTask2 task = new LoadXMLTask2(CMD_GET_WIFI_ROUTER_LIST, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void setWifiRouterList(List<SavedWifi> networks, long mtime, OnCommonResListener listener) {
        String url = null;
        mOnSetWifiRouterListListener = listener;
        try {
            // RouterList serializes the saved networks to JSON, which is URL-encoded and sent with
            // mtime as text. The reply goes to the common-result listener.
            String json = RouterList.parseList(networks);
            url = String.format(Locale.getDefault(), BossDefine.SET_WIFI_ROUTER_LIST, URLEncoder.encode(json, "utf-8"), mtime + "");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        LoadXMLTask2 task = new LoadXMLTask2(CMD_SET_WIFI_ROUTER_LIST, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void getCameraUpdateStatus(OnGetUpdateStatusListener listener) {
        mOnGetUpdateStatusListener = listener;
        final String url = BossDefine.GET_CAMERA_UPDATE_STATUS;
        LoadXMLTask2 task = new LoadXMLTask2(CMD_GET_CAMERA_UPDATE_STATUS, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Uses the GET_RECORD_STATUS URL, not GET_RECORD_STATUS2, and routes through onReceiveData2,
     * whose record branch always reports success.
     */
    public void getRecordStatus2(OnGetRecordStatusListener listener) {
        mOnGetRecordStatusListener = listener;
        final String url = BossDefine.GET_RECORD_STATUS;
        LoadXMLTask2 task = new LoadXMLTask2(CMD_GET_RECORD_STATUS, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    public void formatSDCard(OnCommonResListener listener) {
        mOnFormatSDCard = listener;
        final String url = BossDefine.FORMAT_SD_CARD;
        LoadXMLTask2 task = new LoadXMLTask2(CMD_FORMAT_SD_CARD, this);
        mTasks.add(task);
        task.executeOnThreadPool(url);
    }

    /**
     * Posts the firmware file as multipart form data synchronously on the calling thread. On
     * Android the main thread would throw NetworkOnMainThreadException, so callers must run it in
     * the background. The host is always BossDefine.HOST, with no serverIp substitution. Progress
     * reaches the listener as percentages, then 100 on completion or -1 on any exception.
     */
    public void startUploadSoftWare(File file, String zip_name, UploadStatusListener listener) {
        String urlStr = file.getPath();
        StringBuffer content = new StringBuffer();
        try {
            InputStream is = null;
            URL url = new URL("http://" + BossDefine.HOST + "/setting/cgi-bin/fwupload");
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            // Delimiter lines in the body are two dashes plus this boundary, as multipart
            // requires, and the closing delimiter adds two more dashes.
            con.setRequestProperty("Content-Type", String.format(
                    "multipart/form-data; boundary=%s",
                    "-----------------------------7df296b50aea"));
            // Spaces become underscores, so "fw v2" is sent as fw_v2.zip.
            String zipFileName = zip_name.replaceAll(" ", "_") + ".zip";
            String _topstring = "-------------------------------7df296b50aea" + "\r\n"
                    + "Content-Disposition: form-data; name="
                    + file.length() + "; filename=\"" + zipFileName
                    + "\"\r\n" + "Content-Type: image/jpeg\r\n\r\n";
            String _bottomstring = "\r\n"
                    + "--"
                    + "-----------------------------7df296b50aea"
                    + "\r\n" + "Content-Disposition: form-data; name=\"submit\""
                    + "\r\n" + "\r\n" + "Submit" + "\r\n" + "--"
                    + "-----------------------------7df296b50aea"
                    + "--" + "\r\n";
            // Fixed-length mode needs the exact byte count up front. writeBytes emits one byte per
            // char, so each string's length equals what it writes, and the total is the file size
            // plus both strings. The int cast limits that total to Integer.MAX_VALUE.
            con.setFixedLengthStreamingMode((int) (file.length() + _topstring.length() + _bottomstring.length()));
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            ds.writeBytes(_topstring);
            FileInputStream fStream = new FileInputStream(file);
            int bufferSize = 1024;

            byte[] buffer = new byte[bufferSize];
            long length = -1;
            long sumLen = file.length(), current = 0;
            int progressNew = 0;

            while ((length = fStream.read(buffer)) != -1) {
                ds.write(buffer, 0, (int) length);
                current += length;
                // Percentage of bytes sent: 512 of 2048 gives 25. An empty file never enters the
                // loop, so a sumLen of 0 is never divided by.
                progressNew = (int) ((float) (current * 100) / sumLen);
                if (listener != null)
                    listener.onUploadStatusChange(progressNew);
				Log.e(TAG, "已经长传:"
						+ (int) ((float) (current * 100) / sumLen) + "%");
            }
            // The closing part is written before the reply is read, because getInputStream
            // completes the request.
            ds.writeBytes(_bottomstring);
            is = con.getInputStream();
            int ch;
            fStream.close();
            ds.flush();

            // The reply body is read to the end into content; reaching the end is what leads to
            // the final 100.
            while ((ch = is.read()) != -1) {
                content.append((char) ch);
            }
            ds.close();
            if (listener != null)
                listener.onUploadStatusChange(100);
        } catch (final Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onUploadStatusChange(-1);
        }
    }

    /**
     * Boundary pieces shared by getTopstring and getBottomString. They are public and static, so a
     * change affects all instances.
     */
    public static String boundaryStr = "-----------------------------7df296b50aea";
    public static String randomIDStr = "";
    public static String uploadID = "uploadFile";

	/**
	 * Builds the opening of one form part: the boundary plus randomIDStr, a disposition line whose
	 * name is the file size and whose filename is title, then the given content type and a blank
	 * line.
	 */
	public String getTopstring(String mimeType, String title,
    		long fileSize) {
        String result = String.format("%s%s\r\n", boundaryStr, randomIDStr)
                + String.format(
                "Content-Disposition: form-data; name=\"%d\"; filename=\"%s\"\r\n",
                fileSize, title) + String.format("Content-Type: %s\r\n\r\n", mimeType);
        return result;
    }

    /**
     * Builds the closing delimiter: a line break, the boundary plus randomIDStr, and two dashes.
     */
    public String getBottomString() {
        String result = String.format("\r\n%s%s--\r\n", boundaryStr, randomIDStr).toString();
        return result;
    }

    /**
     * Background request for the listener-based commands. It fetches the URL with 10-second
     * timeouts and hands the text to onReceiveData2 on the main thread. value defaults to 0 and is
     * echoed to the handler.
     */
    private class LoadXMLTask2 extends BaseSingleThreadAsyncTask<String, Integer, String> {
        private final int mCmdType;
        private final int mValue;

        public LoadXMLTask2(final int cmdType, final BossController con) {
            this(cmdType, con, 0);
        }

        public LoadXMLTask2(final int cmdType, final BossController con, final int value) {
            super();
            mCmdType = cmdType;
            mValue = value;
        }

        @Override
        protected String doInBackground(final String... params) {
            String content = "";
            runningTask++;
            Log.d(TAG, "runningTask:" + runningTask);
            try {
                // When an address is set, swaps BossDefine.HOST for serverIp wherever it appears
                // in the URL.
                String url = (serverIp != null && !serverIp.equals("")) ? params[0].replace(BossDefine.HOST, serverIp) : params[0];
                final URL cmd = new URL(url);
                final URLConnection conn = cmd.openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                final BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputline;
                final StringBuffer buffer = new StringBuffer("");
                // readLine strips line breaks, so the lines are joined with no separator and the
                // handler sees one long line.
                while ((inputline = reader.readLine()) != null) {
                    buffer.append(inputline);
                }
                reader.close();
                content = buffer.toString();
            } catch (final Exception e) {
                e.printStackTrace();
                // Any failure, including a timeout or a malformed URL, returns null, which the
                // handler treats as no response.
                content = null;
            }
            runningTask--;
            return content;
        }

        @Override
        protected void onPostExecute(final String result) {
            // Removed from mTasks before handling, so cancelAllCommand no longer reaches a task
            // whose reply is already being processed.
            mTasks.remove(this);
            onReceiveData2(mCmdType, result, mValue);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

        }

    }

    /**
     * Background request for the receiver-based commands. It matches LoadXMLTask2 except for
     * 15-second timeouts, logging of the unsubstituted URL, and delivery to onReceiveData.
     */
    private class LoadXMLTask extends BaseSingleThreadAsyncTask<String, Integer, String> {
        private final int mCmdType;
        private final int mValue;

        public LoadXMLTask(final int cmdType, final BossController con) {
            this(cmdType, con, 0);
        }

        public LoadXMLTask(final int cmdType, final BossController con, final int value) {
            super();
            mCmdType = cmdType;
            mValue = value;
        }

        @Override
        protected String doInBackground(final String... params) {
            String content = "";
            runningTask++;
            Log.d(TAG, "runningTask:" + runningTask);
            try {
                String url = (serverIp != null && !serverIp.equals("")) ? params[0].replace(BossDefine.HOST, serverIp) : params[0];
                final URL cmd = new URL(url);
                Log.d(TAG, params[0]);
                final URLConnection conn = cmd.openConnection();
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);
                final BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputline;
                final StringBuffer buffer = new StringBuffer("");
                while ((inputline = reader.readLine()) != null) {
                    buffer.append(inputline);
                }
                reader.close();
                content = buffer.toString();
            } catch (final Exception e) {
                e.printStackTrace();
                content = null;
            }
            runningTask--;
            return content;
        }

        @Override
        protected void onPostExecute(final String result) {
            mTasks.remove(this);
            onReceiveData(mCmdType, result, mValue);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

        }

    }

}
