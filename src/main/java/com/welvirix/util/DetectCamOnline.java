/*
 * Watches for new netdisk messages through the shared NewMessageCntReceiver and reacts to
 * camera-registered messages (type 301). When a batch holds one, it fetches the cloud camera list
 * and looks for the camera named in the message. If that camera's status is above zero, it marks
 * the message read, saves it, passes the camera to OnFindNewCamListener and stops further
 * detection. Construct first, which registers and configures the receiver, then call startWork to
 * begin polling and stopWork to unregister it.
 */
package com.welvirix.util;

import android.content.Context;
import android.util.Log;

import com.welvirix.app.WelvirixApp;
import com.welvirix.broadcastreceiver.NewMessageCntReceiver;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.dao.MessageContentDao;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.NetdiskMsg;

import java.util.ArrayList;
import java.util.List;

public class DetectCamOnline {
	
	private String TAG = "DETECTCAMONLINE";
	private Context mContext = null;
	private OnFindNewCamListener mListener;
	
	private CloudController mCloud;
	private NewMessageCntReceiver msgCntManager;
	
	public interface OnFindNewCamListener {
		public void OnFindNewCam(CloudCamListItem cam);
	}
	
	/**
	 * Registers the singleton receiver against this context and routes its count changes to
	 * mOnNewMsgCntChangeListener, with an update interval of 5000.
	 */
	public DetectCamOnline(Context context,OnFindNewCamListener listener) {
		mContext = context;
		mListener = listener;
		mCloud = WelvirixApp.getInstance().getCloudController();
		
		msgCntManager = NewMessageCntReceiver.getInstance();
		msgCntManager.registerMessageDetection(context);
		msgCntManager.setOnNewMsgCntChangeListener(mOnNewMsgCntChangeListener);
		msgCntManager.setUpdateInternal(5000);
	}
	
	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
	 * swallowing it lets stopWork run twice without failing.
	 */
	public void stopWork() {
		
		Log.e(TAG, "DetectCamOnline stop");
		if (mContext != null) {
			try {
				mContext.unregisterReceiver(msgCntManager);
			} catch (IllegalArgumentException e) {
			}
		}
		
		msgCntManager.stopDetectNewMessage();
	}
	
	public void startWork() {
		Log.e(TAG, "DetectCamOnline start");
		msgCntManager.startDetectNewMessage();
	}
	
	/**
	 * Receives each batch of new messages that the receiver reports.
	 */
	NewMessageCntReceiver.OnNewMsgCntChangeListener mOnNewMsgCntChangeListener = new NewMessageCntReceiver.OnNewMsgCntChangeListener() {
				
		@Override
		public void onNewMessageCntChange(List<NetdiskMsg> newMsgs, int newMsgCnt) {
			
			final List<Integer> camRegMsg = new ArrayList<Integer>();
			
			MessageContentDao mMsgDao = null;
			try {
				mMsgDao = new MessageContentDao(WelvirixApp.getDataHelper());
			} catch (Exception e) {
			}
			
			// A count of zero or below ends handling without looking at newMsgs.
			if (newMsgCnt <= 0) {
				//no new message coming
				return ;
			}
			
			boolean hasCamRegMsg = false;
			
			// 301: camera registered message
			for (NetdiskMsg msg : newMsgs) {
				if (msg.getType() == 301) {
					hasCamRegMsg = true;
					break;
				}
			}
			
			if (hasCamRegMsg) {
				
				// The break below means only the first type-301 message in a batch triggers a
				// camera-list fetch, so with two such messages only the first is checked.
				for (final NetdiskMsg msg : newMsgs) {
					
					if (msg.getType() == 301) {
						
						final MessageContentDao finalDao = mMsgDao;
						
						Log.e(TAG, "find have cams register cam id=" + msg.getContent().getCameraId());
						
						// The list arrives asynchronously, and each returned camera is compared
						// with the message's camera id.
						mCloud.camGetCameralist(new CloudController.OnCamGetCameralistListener() {
							
							@Override
							public void onCamGetCameralist(int retCode, ArrayList<CloudCamListItem> camList) {
								
								Log.e(TAG, "fetch cam list size=" + camList.size());
								
								// Only retCode 1 is treated as a usable list, and any other code
								// is ignored.
								if (retCode == 1) {
									for (int i = 0; i < camList.size(); i++) {
										CloudCamListItem cam = camList.get(i);
										
										Log.e(TAG, "cloud cam id=" + cam.getCamera_id());
										
										if (msg.getContent().getCameraId().equals(cam.getCamera_id())) {
											
											Log.e(TAG, "find right cam status=" + cam.getStatus());
											
											// A matching camera counts as found only with a status
											// above zero.
											if (cam != null && cam.getStatus() > 0) {
												camRegMsg.add(msg.getId());
												WelvirixApp.getInstance().getNetdiskController().markMessageAsRead(new int[] { msg.getId() }, new NetDiskController.OnMarkMessageAsReadListener() {
													
													@Override
													public void onMarkMessageAsRead(int retCode) {
														
													}
												});
												msg.setState(NetdiskMsg.flag_read);
												msgCntManager.setUpdateLongInternal();
												if (finalDao != null) {
													finalDao.updateNetdiskMsg(msg);
												}
												if (mListener != null) {
													mListener.OnFindNewCam(cam);
												}
												// Detection stays off after a find until startWork
												// is called again.
												msgCntManager.stopDetectNewMessage();
											}
										}
									}
								}
							}
						});
						
						break;
					}
				}
				
				// Converts the collected message ids into the int array that markMessageAsRead
				// takes.
				int[] ids = new int[camRegMsg.size()];
				
				for (int i = 0; i < ids.length; i++) {
					ids[i] = camRegMsg.get(i);
				}
				
				WelvirixApp.getInstance().getNetdiskController().markMessageAsRead(ids, new NetDiskController.OnMarkMessageAsReadListener() {
					
					@Override
					public void onMarkMessageAsRead(int retCode) {
						
					}
				});
			}
		}
	};
}
