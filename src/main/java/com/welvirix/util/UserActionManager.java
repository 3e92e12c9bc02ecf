/*
 * Buffers user-action records (maps with "name" and "time" keys) in memory and uploads them in
 * batches through NetDiskController once the buffer holds more than MAXSIZE_CACHE entries. The
 * singleton's constructor starts a thread that runs its own Looper; mHandler is set on that
 * thread, so it can still be null just after construction, and no upload starts until it is set.
 * writeUserCode appends under the instance lock, converts the whole cache to JSON and posts the
 * upload, while mUploading keeps batches from overlapping. When a batch succeeds, the callback
 * removes that many entries from the front of the cache, keeping any records added during the
 * upload.
 */
package com.welvirix.util;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welvirix.app.WelvirixApp;
import com.midenor.netdisk.ctrl.NetDiskController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:用于存储应用使用过程中上报的用户行为并返回结果；
 * 缓存条数超过上限时批量上报。
 */

public class UserActionManager {
    /**
     * Created lazily by getInstance and never replaced.
     */
    private static UserActionManager manager;
    private List<Map<String, String>> mCache;
    /**
     * An upload starts only when the size is strictly greater than this, so at the sixth buffered
     * record.
     */
    private int MAXSIZE_CACHE = 5;          //int型，最大上报行为数目限制。
    private int clientVersion;              //int型，客户端软件版本号
    private String logName = "AndroidAppLog";//String型，日志的名称
    private String clientType = "Android";  //String型，客户端类型
    private int logLevel = 1;               //int型，日志的级别
    private int userId ;                    //int型，用户的ID
    private Handler mHandler;               // 后台线程的Handler
    private boolean isSend;
    private boolean mUploading;             // 是否有批量上报正在进行
    protected NetDiskController mNet;

    private UserActionManager(){
        mNet = WelvirixApp.getInstance().getNetdiskController();
        // The user id is read once here, so every record built later carries the id of the user
        // logged in when the singleton was created.
        userId = WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId();
        mCache = new ArrayList<>();
        // 记录数据的网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-main thread needs prepare() before a Handler can be bound to its Looper;
                // loop() then blocks forever, keeping this thread alive to run posted tasks.
                Looper.prepare();
                mHandler = new Handler(Looper.myLooper());
                Looper.loop();
            }
        }).start();
    }

    public static synchronized UserActionManager getInstance() {
        if (manager == null) {
            manager = new UserActionManager();
        }
        return manager;
    }

    /**
     * 该方法中判断缓存数量是否超过最大上限
     * 超过最大上限时发送缓存的请求到服务器
     * @param map 缓存内容
     */
    public synchronized void writeUserCode(Map<String,String> map){
        mCache.add(map);
        try {
            // Read on every write and stored in a field that setDatatoJson uses; if the lookup
            // fails, the previous value (0 at first) is kept.
            clientVersion = WelvirixApp.getInstance().getPackageManager()
                    .getPackageInfo(WelvirixApp.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Example: the sixth write starts a batch of 6; writes made during the upload only append;
        // the next batch starts on the first write after mUploading is reset. If mHandler is still
        // null, mUploading stays false and a later write tries again.
        if (mCache.size() > MAXSIZE_CACHE && !mUploading) {
            if (null != mHandler) {
                mUploading = true;
                // The snapshot is built while the lock is held, so its length equals the number of
                // entries at the front of the cache at this moment.
                final JSONArray array = setDatatoJson(mCache);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendActionToServer(array);
                    }
                });
            }
        }
    }

    /**
     * 网络请求上传用户行为
     * @param array 请求参数,为JsonArray型
     */
    private void sendActionToServer(final JSONArray array){
        // Posting hands the work to the looper thread, which then starts a fresh thread for the
        // network call, so the looper thread is not blocked.
        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mNet.batchAddCommonClientLog(array,
                                    new NetDiskController.OnBatchAddCommonClientLogListener() {
                                        @Override
                                        public void OnBatchAddCommonClientLog(int status) {
                                            // Takes the same lock as writeUserCode, so trimming
                                            // the cache cannot interleave with an append.
                                            synchronized (UserActionManager.this) {
                                                if(status ==1){
                                                    isSend = true;
                                                    // Example: 6 records sent and 2 added meanwhile
                                                    // leave 8 in the cache; clearing the first 6 keeps
                                                    // the 2 newer ones.
                                                    mCache.subList(0, array.length()).clear();
                                                    Log.e("size",""+mCache.size());
                                                }else {
                                                    // On failure nothing is removed, so these records
                                                    // are sent again as part of the next batch.
                                                    isSend = false;
                                                }
                                                // Reset whatever the status, so the next write past
                                                // the limit can start a new batch.
                                                mUploading = false;
                                            }
                                        }
                                    });
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * 用于设置请求中data内容
     * @param datas List型，请求的数据
     * @return JSONArray，出错时为null
     */
    public JSONArray setDatatoJson(List<Map<String,String>> datas){
        // Each map becomes one object holding the shared client fields, data.activityName from
        // "name", and createTimeInTimeStamp from "time" as a string; a missing key adds nothing.
        JSONArray sendInfo = null;
        try {
            sendInfo = new JSONArray();
            for(int i=0;i<datas.size();i++){
                JSONObject root = new JSONObject();
                root.put("logName",logName);
                root.put("logLevel",logLevel);
                root.put("userId", userId);
                root.put("clientType",clientType);
                root.put("clientVersion",clientVersion);
                JSONObject data = new JSONObject();
                data.put("activityName",datas.get(i).get("name"));
                root.put("data",data);
                root.put("createTimeInTimeStamp",datas.get(i).get("time"));
                sendInfo.put(root);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return sendInfo;
    }

}
