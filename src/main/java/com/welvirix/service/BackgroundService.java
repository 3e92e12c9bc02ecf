/*
 * A sticky background service that handles three jobs. It turns network changes into a type-0 row
 * in the notification database and then broadcasts "action_notification" so the notification bars
 * reload. It watches new-message counts, raising a system notification when the app is not in
 * front and vibrating when it is. It also delays camera stream shutdowns: a "stop_stream"
 * broadcast schedules an unpublish 100 ms later, which a "reset_stream" broadcast for the same
 * camera cancels. camMsgMap gives each camera id its own handler message code, so pending stops
 * for different cameras never cancel each other. Everything registered in onCreate except message
 * detection is undone in onDestroy.
 */
package com.welvirix.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.drift.lib.R;
import com.welvirix.activity.MessageActivity;
import com.welvirix.app.WelvirixApp;
import com.welvirix.broadcastreceiver.NetworkController;
import com.welvirix.broadcastreceiver.NetworkStatus;
import com.welvirix.broadcastreceiver.NewMessageCntReceiver;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.util.PreferenceUtil;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.netdisk.model.NetdiskMsg;
import com.midenor.sqlite.NotifyDBManager;
import com.midenor.sqlite.NotifyData;
import com.midenor.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackgroundService extends Service implements HandlerInWeakRef.HandleMessageListener{

	private final static String TAG = "BackgroundService";
	private CloudController mCloud;
	BroadcastReceiver mReceiver;
	private NetworkController mNetController;

	private Map<String, Integer> camMsgMap;	//通过map来区别摄像机，避免不同摄像机command混乱	

	/**
	 * The delay is in milliseconds, as sendMessageDelayed expects; a reset arriving within this
	 * window keeps the stream running.
	 */
	private final static int DELAY_STOP_CAM_TIMEOUT = 100;
	/**
	 * Messages posted to this handler come back to this service's handleMessage through the
	 * listener interface it implements.
	 */
	private final MyHandler mHandler = new MyHandler(this);

	static class MyHandler extends HandlerInWeakRef {

		public MyHandler(HandlerInWeakRef.HandleMessageListener obj) {
			super(obj);
		}
	}

	@Override
	public void handleMessage(Message msg) {		
		// msg.obj is the camera stored by the stop_stream branch. The saved login session is
		// loaded into the controller before the unpublish request is made.
		CloudCamListItem cam = (CloudCamListItem) msg.obj;
		mCloud.loadLoginInfo(PreferenceUtil.getString("LoginSesion"));
		mCloud.camUnpublish(cam.getCamera_id(), null);
		Log.d(TAG,"cam Unpublish");
	}

	private NewMessageCntReceiver mNewMessageCntReceiver;

	NewMessageCntReceiver.OnNewMsgCntChangeListener mOnNewMsgCntChangeListener = new NewMessageCntReceiver.OnNewMsgCntChangeListener() {

		@Override
		public void onNewMessageCntChange(List<NetdiskMsg> lastMsg, int msgCnt) {
			// For example, messages with ids 5, 9 and 7 give maxId 9. If the stored lastMsgId is
			// 7, the value 9 is saved and the notification reports 3, which is the list size
			// rather than msgCnt. An empty list gives -1, which matches the default when nothing
			// has been stored yet, so nothing happens.
			int maxId = -1;
			for(int i = 0; i < lastMsg.size(); i ++) {
				NetdiskMsg msg = lastMsg.get(i);
				if(maxId < msg.getId()) {
					maxId = msg.getId();
				}
			}

			if(maxId != PreferenceUtil.getInt("lastMsgId", -1)) {

				PreferenceUtil.putInt("lastMsgId", maxId);

				if(!isRunningForeground(BackgroundService.this)) {
					showNotify(lastMsg.size());
				} else {
					Vibrator myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
					// The pattern waits 300 ms and then vibrates for 500 ms; a repeat index of -1
					// plays it once.
					myVibrator.vibrate(new long[]{300, 500 }, -1);
				}
			}			
		}	
	};

	NetworkController.OnNetworkStateChangeListener onNetworkChange = new NetworkController.OnNetworkStateChangeListener() {

		@Override
		public void onNetworkChange(NetworkStatus networkSts) {
			if(networkSts.MsgType == 1) {
				String tip = null;
				int timelast  = 0;
				// 网络断开
				if(networkSts.NetStatus == 0) {
					tip = WelvirixApp.getInstance().getString(R.string.network_disconnect);				
					// Returning here means a disconnect writes no row and sends no broadcast.
					return;
				}				
				else if (networkSts.NetStatus == 1) {					
					// Only NetType 0 produces a tip, with time_last 7000; any other connected type
					// leaves tip null.
					if (networkSts.NetType == 0) 
					{
						tip = WelvirixApp.getInstance().getString(R.string.warnning_3g_connect);				
						timelast = 7000;
					}
				}

				// 网络连接，更新提示
				NotifyData data = new NotifyData();
				data.setContent(tip);
				// A null tip stores is_deal 1, which keeps the row out of the bar list. A tip with
				// time_last 7000 is marked dealt by NotificationManager as soon as it is
				// displayed, so it shows on one load only.
				if(tip != null) {
					data.setIs_deal(0);
				} else {
					data.setIs_deal(1);
				}
				data.setTime_last(timelast);	
				data.setNotify_type(0);
				mNotifyDBManager.updateNotifyData(data);
				// NotificationManager listens for this action and rebuilds its bars from the
				// database when it receives it.
				Intent intent = new Intent("action_notification");
				sendBroadcast(intent);
			}
		}};

		private NotifyDBManager mNotifyDBManager;

		private void showNotify(int newMsgCount) {

			if(newMsgCount == 0) {
				return;
			}

			// The count is formatted into the localized new-message string.
			String newmsg = String.format(Locale.getDefault(), getString(R.string.new_message), newMsgCount);

			NotificationManager notificationManager=(NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);  
			Notification notification  = new Notification();  
			notification.icon = R.drawable.ic_launcher;
			notification.flags = Notification.FLAG_AUTO_CANCEL;  
			notification.defaults = Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_LIGHTS;    
			notification.when = System.currentTimeMillis();  
			final Intent it = new Intent(this, MessageActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			it.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); 
			it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
			it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			// FLAG_UPDATE_CURRENT makes a later call with request code 0 reuse the existing
			// pending intent with the new intent's extras.
			PendingIntent intent = PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);

			String title = getString(R.string.app_name);
			// Notification channels exist from API 26. Creating the "new_message" channel again on
			// every call keeps a single channel with that id.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notificationManager.createNotificationChannel(new NotificationChannel("new_message", title, NotificationManager.IMPORTANCE_DEFAULT));
			}
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "new_message");
			// The second setDefaults call replaces DEFAULT_ALL, so the built notification uses
			// only the default sound and lights.
			mBuilder.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setTicker("Welvirix").
			setContentTitle(title).setContentText(newmsg).setDefaults(Notification.DEFAULT_SOUND| Notification.DEFAULT_LIGHTS).setContentIntent(intent);
			// The fixed id 1 makes each new notification replace the previous one instead of
			// stacking.
			notificationManager.notify(1, mBuilder.build());
		}

		/**  
		 * 判断程序是否在前台运行  
		 */  
		private boolean isRunningForeground (Context context)   
		{  
			// Compares the package of the top activity in the most recent task with this app's
			// package.
			ActivityManager am=(ActivityManager) context.getSystemService(ACTIVITY_SERVICE);  
			android.app.ActivityManager.RunningTaskInfo cinfo = am.getRunningTasks(1).get(0);   
			String currentPackageName = cinfo.topActivity.getPackageName();   
			if (!StringUtil. isNon(currentPackageName) && currentPackageName.equals(getPackageName()))   
			{   
				return true;   
			}   
			return false;   
		}  

		@Override
		public void onCreate() {
			super.onCreate();
			Log.d(TAG,"onCreate");
			// A fresh map per service instance means message codes restart at 0 after the service
			// is recreated.
			camMsgMap = new HashMap<String,Integer>();
			mNetController = new NetworkController();
			mNetController.registerMessageDetection(this, onNetworkChange);

			mCloud = CloudController.getInstanceForService(BackgroundService.this);
			mNewMessageCntReceiver = NewMessageCntReceiver.getInstance();
			mNewMessageCntReceiver.startDetectNewMessage();
			mNewMessageCntReceiver.setOnNewMsgCntChangeListener(mOnNewMsgCntChangeListener);

			mNotifyDBManager = WelvirixApp.getInstance().getNotifyDBManager();
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					if(camMsgMap == null) {
						Log.d(TAG,"msgMap has been clean to null");
					}
					if (intent.getAction().equals("stop_stream")) {
						Log.d(TAG,"ACTION_STOP_STREAM");
						//将摄像机加入到消息队列，延时关闭摄像机

						CloudCamListItem cam = (CloudCamListItem) intent.getExtras().get("cloudcamobject");

						// For example, the first camera seen gets code 0 and the next gets 1. A
						// second stop for camera 0 within 100 ms removes its pending message and
						// schedules a new one, so the unpublish runs once, 100 ms after the last
						// stop. Since entries are never removed, size() always yields an unused
						// code.
						Integer msgWhat = camMsgMap.get(cam.getCamera_id());

						if(msgWhat != null) {			
							mHandler.removeMessages(msgWhat);
						}
						else {
							msgWhat=camMsgMap.size();		//若该摄像机还不存在，则加入，并且消息号递增
							camMsgMap.put(cam.getCamera_id(),msgWhat);
						}

						Message msg=new Message();
						msg.obj=cam;
						msg.what=msgWhat;

						mHandler.sendMessageDelayed(msg, DELAY_STOP_CAM_TIMEOUT);
					}
					else if(intent.getAction().equals("reset_stream")){
						Log.d(TAG,"ACTION_RESET_STOP_STREAM");
						CloudCamListItem cam = (CloudCamListItem) intent.getExtras().get("cloudcamobject");
						// A camera that never appeared in stop_stream has no code, so a reset for
						// it does nothing.
						Integer msgWhat= camMsgMap.get(cam.getCamera_id());
						if(msgWhat!=null)
							mHandler.removeMessages(msgWhat);		//删除相应的摄像机，使该摄像机避免关闭
					}
				}	
			};	

			IntentFilter filter = new IntentFilter();
			filter.addAction("stop_stream");
			filter.addAction("reset_stream");
			// Not exporting the receiver limits these actions to broadcasts sent from within the
			// app.
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			Log.d(TAG,"onDestroy");
			// Undoes the receiver and network registrations made in onCreate.
			unregisterReceiver(mReceiver);
			mNetController.unRegisterMessageDetection(getApplicationContext());
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			super.onStartCommand(intent, flags, startId);
			// With START_STICKY the system may recreate the service after killing it and call this
			// with a null intent, which is only logged.
			if(intent == null) {
				Log.d(TAG,"onStartCommand:intent is null");
			}
			return Service.START_STICKY;
		}

		@Override
		public IBinder onBind(Intent intent) {
			// Returning null means the service can be started but not bound.
			return null;
		}
}
