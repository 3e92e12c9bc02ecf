/*
 * Polls the server for received messages on a handler timer and reports the unread ones to
 * listeners. In each round, handleMessage requests messages using the highest stored id.
 * onGetReceivedMsgCnt stores the result through the shared DAO and calls featchNewMsgList, which
 * reloads unread messages and starts post and comment preloads counted in mPreLoadCnt. Only when
 * that count is zero are listeners notified and the next round scheduled. startDetectNewMessage
 * creates the DAO and sets the running flag that lets rounds reschedule, and stopDetectNewMessage
 * clears it. A count can also arrive as a "msg_count_change" broadcast, which reaches listeners
 * with a null list.
 */
package com.welvirix.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.Log;

import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.PreferenceUtil;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.UserInfo;
import com.midenor.dao.MessageContentDao;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.NetdiskMsg;
import com.midenor.netdisk.model.Post;
import com.midenor.netdisk.model.PostComment;
import com.midenor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class NewMessageCntReceiver extends BroadcastReceiver implements HandlerInWeakRef.HandleMessageListener {
	private static final String TAG = "NewMessageCntReceiver";
	/**
	 * Delays in milliseconds for sendEmptyMessageDelayed: 30000 is 30 seconds between rounds, and
	 * the short value below is 10 seconds.
	 */
	private static final int MSG_UPDATE_LONG_INTERNAL = 30000;
	private static final int MSG_UPDATE_SHORT_INTERNAL = 10000;
	private static final int MSG_UPDATE_NEW_MESSAGE_COUNT = 0;
	private static NewMessageCntReceiver mInstance;
	/**
	 * Static and created lazily by startDetectNewMessage; handleMessage, featchNewMsgList and the
	 * fetch callback all read it.
	 */
	private static MessageContentDao mMsgDao;
	/**
	 * Number of preload requests still waiting for their callback; it goes up before each request
	 * and down in its callback.
	 */
	private int mPreLoadCnt = 0;
	private int mUpadteInternal = MSG_UPDATE_LONG_INTERNAL;
	/**
	 * Messages already passed to listeners; updateNewMsgCnt compares each new list against it with
	 * containsAll.
	 */
	private Set<NetdiskMsg> mNotifiedMsgs = null;
	
	
	private boolean isStartUpdate = false;
	/**
	 * Unread list from the last DAO read; markSimilarMsgsAsRead searches it for messages sharing a
	 * key.
	 */
	private List<NetdiskMsg> mLastMsgs = null;
	private List<NetdiskMsg> mLastFilterMsgs = null;
	/**
	 * Ids whose preload has started; nothing here removes an id, so each message triggers
	 * preloading at most once for this instance.
	 */
	private Set<Integer> mLoadedMsgIds = null;
	
	/**
	 * Read once in the constructor; every DAO query uses its user id converted to a string.
	 */
	private UserInfo userInfo;

	/**
	 * Delivers its messages back to handleMessage through the HandleMessageListener interface.
	 */
	private final MyHandler mHandler = new MyHandler(this);

	public interface OnNewMsgCntChangeListener {
		void onNewMessageCntChange(List<NetdiskMsg> msgs,int newCnt);
	}

	static class MyHandler extends HandlerInWeakRef {
		public MyHandler(HandlerInWeakRef.HandleMessageListener listener) {
			super(listener);
		}
	}

	private NewMessageCntReceiver() {
		mLastFilterMsgs = new ArrayList<NetdiskMsg>();
		mLastMsgs = new ArrayList<NetdiskMsg>();
		mLoadedMsgIds = new HashSet<Integer>();
		mNotifiedMsgs = new HashSet<NetdiskMsg>();
		userInfo = WelvirixApp.getInstance().getCloudController().getLoginInfo();
	}

	public void setUpdateLongInternal() {
		this.mUpadteInternal = MSG_UPDATE_LONG_INTERNAL;
	}
	
	public void setUpdateShortInternal() {
		this.mUpadteInternal = MSG_UPDATE_SHORT_INTERNAL;
	}

	/**
	 * Value in milliseconds; it takes effect the next time nextRoundDetectNewMessage schedules a
	 * round.
	 */
	public void setUpdateInternal(int time) {
		this.mUpadteInternal = time;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_UPDATE_NEW_MESSAGE_COUNT:
			final CloudController cloudCtrl=WelvirixApp.getInstance().getCloudController();
			// An anonymous user gets no fetch, so no next round is scheduled and polling pauses
			// until detectNewMessage or startDetectNewMessage posts again.
			if(!cloudCtrl.getLoginInfo().getUsername().equals("anonymous")){
				// With an empty session id, the login is restored from the "LoginSesion"
				// preference before fetching.
				if (StringUtil.isNon(cloudCtrl.getLoginInfo().getSid())) {
					String sesion = PreferenceUtil.getString("LoginSesion");
					if (sesion != null) {
						cloudCtrl.loadLoginInfo(sesion);
					}
				}
				if(userInfo.getUserId()+"" != null)
					WelvirixApp.getInstance().getNetdiskController().advanceFetchReceivedMessageList(mMsgDao.getMaxMsgId(userInfo.getUserId()+""), -1, 1, 50,onGetReceivedMsgCnt);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Send last new message to out app
	 */
	public List<NetdiskMsg> getLastMsgs() {
		return mLastFilterMsgs;

	}

	public void featchNewMsgList() {
		
		// Resets the counter, reads unread messages, and copies them into a fresh filtered list
		// that listeners will receive.
		mPreLoadCnt = 0;
		List<NetdiskMsg> msgs = mMsgDao.getAllUnReadNetdiskMsg(userInfo.getUserId()+"",true);
		mLastMsgs = msgs;
		mLastFilterMsgs = new ArrayList<NetdiskMsg>();
		for (int i = 0; i < msgs.size(); i++) {
			NetdiskMsg msg = msgs.get(i);
			findMatchKeys(msg);
			mLastFilterMsgs.add(msg);
		}
		for (final NetdiskMsg msg : mLastFilterMsgs) {
			if (!mLoadedMsgIds.contains(msg.getId())) {
				mLoadedMsgIds.add(msg.getId());
				final Long postId;
				switch (msg.getType()) {
				// post-related messages: preload the post and its comments
				case 201:
				case 202:
				case 203:
				case 205:
					// The increment comes before each request so the counter covers it. For
					// example, one post message raises the count to 2, and only the second
					// callback brings it to 0 and continues.
					mPreLoadCnt++;
					postId = msg.getContent().getPostId();
					WelvirixApp.getInstance().getNetdiskController().fetchPublishedPostList(postId, new NetDiskController.OnFetchPostListListener() {
						@Override
						public void onFetchPostList(int errorCode, List<Post> postList, int totalCount) {
							// The decrement runs whatever errorCode is, so a failed preload still
							// lets the round finish.
							mPreLoadCnt--;
							checkPreLoadCntAndContinue();
							if(postList != null && postList.size() > 0){
								Log.d(TAG, "Load Post:"+postId);
							}
						}
					});
					
					mPreLoadCnt++;
					WelvirixApp.getInstance().getNetdiskController().fetchPostCommentList(postId + "", 1, 30, 3, new NetDiskController.OnFetchPostCommentListListener() {
						@Override
						public void onFetchPostCommentList(int errorCode, List<PostComment> commentList, int totalCount) {
							mPreLoadCnt--;
							checkPreLoadCntAndContinue();
							if(commentList != null && commentList.size() > 0){
								Log.d(TAG, "Load Comment:"+postId);
							}
						}
					});
					break;

				default:
					break;
				}
			}

		}
		// Covers rounds that started no preload: the counter is still 0, so listeners are notified
		// and the next round is scheduled here.
		checkPreLoadCntAndContinue();
	}
	
	void checkPreLoadCntAndContinue(){
		if (mPreLoadCnt == 0) {
			updateNewMsgCnt(mLastFilterMsgs, mLastFilterMsgs.size());
			nextRoundDetectNewMessage();
		}
	}

	/**
	 * Listeners are weak keys and drop out once nothing else refers to them; each value is just
	 * the map size at insertion.
	 */
	private WeakHashMap<OnNewMsgCntChangeListener, Integer> mOnMsgCntChangeListener=new WeakHashMap<OnNewMsgCntChangeListener, Integer>();
	
	/**
	 * Update new message count in registered listeners
	 * @param msgs
	 * @param newCnt
	 */
	public void updateNewMsgCnt(List<NetdiskMsg> msgs,int newCnt) {
		// A null list, used for broadcast counts, always passes. Otherwise at least one message
		// not reported before is needed, so an unchanged or only shrinking unread list sends
		// nothing on later rounds.
		if(msgs == null || !mNotifiedMsgs.containsAll(msgs)){
			if (msgs != null) {
				mNotifiedMsgs.addAll(msgs);
			}
			for (OnNewMsgCntChangeListener ls : mOnMsgCntChangeListener.keySet()) {
				if (ls != null) {
					ls.onNewMessageCntChange(msgs,newCnt);
				}
			}
		}
	}

	/**
	 * Singleton instance
	 */
	public static NewMessageCntReceiver getInstance() {
		// Created on first call; the constructor reads login info from the app's cloud controller
		// at that moment.
		if (mInstance == null) {
			if(ActivityUtil.isDebugVersion()) Log.d(TAG, "NewMessageCntReceiver");
			mInstance = new NewMessageCntReceiver();
		}
		return mInstance;
	}

	/**
	 * Start detect new message
	 */
	public void startDetectNewMessage() {
		isStartUpdate = true;
		if (mMsgDao == null) {
			try {
				mMsgDao = new MessageContentDao(WelvirixApp.getDataHelper());
			} catch (Exception e) {

			}
		}
		// Any pending delayed round is removed before posting, so an immediate round replaces it
		// instead of running in addition to it.
		mHandler.removeMessages(MSG_UPDATE_NEW_MESSAGE_COUNT);
		mHandler.sendEmptyMessage(MSG_UPDATE_NEW_MESSAGE_COUNT);
	}

	/**
	 * Triggers an immediate round without touching the running flag or the DAO.
	 */
	public void detectNewMessage() {
		mHandler.removeMessages(MSG_UPDATE_NEW_MESSAGE_COUNT);
		mHandler.sendEmptyMessage(MSG_UPDATE_NEW_MESSAGE_COUNT);
	}

	/**
	 * Next round detect new message
	 */
	private void nextRoundDetectNewMessage() {
		mHandler.removeMessages(MSG_UPDATE_NEW_MESSAGE_COUNT);
		// A round that finishes after stopDetectNewMessage finds the flag cleared and does not
		// schedule another.
		if (isStartUpdate) {
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE_NEW_MESSAGE_COUNT, mUpadteInternal);
		}
	}

	/**
	 * Stop detect new message
	 */
	public void stopDetectNewMessage() {
		isStartUpdate = false;
		mHandler.removeMessages(MSG_UPDATE_NEW_MESSAGE_COUNT);
	}

	public void registerMessageDetection(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("msg_count_change");
		context.registerReceiver(this, filter);
		if(mOnMsgCntChangeListener != null){
			// Registration empties the listener map, so listeners must be added after this call.
			mOnMsgCntChangeListener.clear();
		}
	}

	public void setOnNewMsgCntChangeListener(OnNewMsgCntChangeListener ls) {
		if (!mOnMsgCntChangeListener.containsKey(ls)) {
			mOnMsgCntChangeListener.put(ls, mOnMsgCntChangeListener.size());
		}
	}

	/**
	 * Skips the mNotifiedMsgs check and resends the current filtered list even if it was already
	 * reported.
	 */
	public void notifyLastMsg() {
		for (OnNewMsgCntChangeListener ls : mOnMsgCntChangeListener.keySet()) {
			if (ls != null) {
				ls.onNewMessageCntChange(mLastFilterMsgs, mLastFilterMsgs.size());
			}
		}
	}

	public void unRegisterMessageDetection(Context context) {
		context.unregisterReceiver(this);
		mOnMsgCntChangeListener.clear();
	}

	/**
	 * Any registered instance turns this broadcast into updateNewMsgCnt with a null list and the
	 * given count.
	 */
	public static void notifyNewMsgCnt(Context context, int newCnt) {
		Intent i = new Intent("msg_count_change");
		i.putExtra("msg_count_change_value", newCnt);
		context.sendBroadcast(i);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("msg_count_change")) {
			// A missing extra gives a count of -1.
			updateNewMsgCnt(null,intent.getExtras().getInt("msg_count_change_value", -1));
		}
	}

	/**
	 * Collects the ids of every message in msgs whose match key equals msg's, including msg itself
	 * if present. For example, types 202 and 201 on post 7 both give "201|7" and are both
	 * returned.
	 */
	int[] findSimilarMsgs(List<NetdiskMsg> msgs,NetdiskMsg msg){
		List<Integer> mLastSimilar = new ArrayList<Integer>();
		String selfKeys = findMatchKeys(msg);
		for (NetdiskMsg oMsg : msgs) {
			String key = findMatchKeys(oMsg);
			if (selfKeys.equals(key)) {
				mLastSimilar.add(oMsg.getId());
			}
		}
		int[] msgIds = new int[mLastSimilar.size()];
		for (int i = 0; i < mLastSimilar.size(); i++) {
			msgIds[i] = mLastSimilar.get(i);
		}
		return msgIds;
	}
	
	public void markSimilarMsgsAsRead(NetdiskMsg msg){
		WelvirixApp.getInstance().getNetdiskController().markMessageAsRead(findSimilarMsgs(mLastMsgs, msg), new NetDiskController.OnMarkMessageAsReadListener(){

			@Override
			public void onMarkMessageAsRead(int errorCode) {
			}});
	}
	
	/**
	 * Builds a "type|id" key. Types 201, 202, 203 and 205 share 201 plus the post id, so a 203 on
	 * post 42 gives "201|42". Type 301 uses the message's own id, so only that message matches.
	 * Unlisted types all give "-1|-1".
	 */
	String findMatchKeys(NetdiskMsg msg) {
		Long[] keys = { -1L, -1L };
		switch (msg.getType()) {
		// post-related messages share one key per post
		case 201:
		case 202:
		case 203:
		case 205:
			keys[0] = 201L;
			keys[1] = msg.getContent().getPostId();
			break;
		case 204:
			keys[0] = 204L;
			keys[1] = (long) msg.getContent().getUserId();
			break;
		case 302:
			keys[0] = 302L;
			keys[1] = msg.getContent().getRegistering_uid();
			break;
		case 304:
			keys[0] = 304L;
			keys[1] = (long) msg.getContent().getRegistered_uid();
			break;
		case 301:
			keys[0] = 301L;
			keys[1] = (long) msg.getId();
			break;
		default:
			break;
		}
		return keys[0] + "|" + keys[1];
	}
	
	
	public NetDiskController.OnFetchReceivedMessageListListener onGetReceivedMsgCnt = new NetDiskController.OnFetchReceivedMessageListListener() {

		@Override
		public void onFetchReceivedMessageList(int errorCode, List<NetdiskMsg> msgList, int totalCount) {
			// The list is stored only when errorCode is 1, but featchNewMsgList runs in every
			// case, so the round still reads local unread messages and reschedules.
			if (errorCode == 1) {
				mMsgDao.insertMsgList(msgList,userInfo.getUserId()+"");
			}
			featchNewMsgList();
		}
	};
}
