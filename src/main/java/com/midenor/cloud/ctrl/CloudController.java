/*
 * Builds requests to a cloud HTTP API and routes each reply to a typed callback. Each public
 * request method puts a mode ("mod") and an action ("do") into the GET parameters and its
 * arguments into the POST parameters. Most of them then sign the POST map with addPostCert and
 * start a CloudTask tagged with a command number. CloudTask runs the call in the background, can
 * serve or store a per-user database cache, and polls asyncGetResult for commands sent as async.
 * It then passes the text and a status code to onReceiveData, which parses the text by command
 * number and calls the listener cast to the matching nested interface. Shared state includes the
 * login info used for signing and cache keys, the last parsed camera lists, the list of running
 * tasks, and a one-at-a-time thumbnail queue drained by flushTask.
 */
package com.midenor.cloud.ctrl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.midenor.asynctask.BaseAsyncTask;
import com.midenor.boss.model.CamFile;
import com.midenor.boss.model.SavedWifi;
import com.midenor.cloud.model.CamUpStatus;
import com.midenor.cloud.model.Channel;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.cloud.model.CloudDefine;
import com.midenor.cloud.model.HostInfo;
import com.midenor.cloud.model.HostInfo2;
import com.midenor.cloud.model.LiveAddr;
import com.midenor.cloud.model.ModuleInfo;
import com.midenor.cloud.model.MovItem;
import com.midenor.cloud.model.OnLineCamFile;
import com.midenor.cloud.model.PeriodTime;
import com.midenor.cloud.model.PhotoItem;
import com.midenor.cloud.model.PublicLink;
import com.midenor.cloud.model.Relay;
import com.midenor.cloud.model.StreamDay;
import com.midenor.cloud.model.StreamInfo;
import com.midenor.cloud.model.ThirdPatryYUrl;
import com.midenor.cloud.model.UploadFile;
import com.midenor.cloud.model.UserInfo;
import com.midenor.cloud.model.VideoClipTaskAction;
import com.midenor.netdisk.model.AdvSearchResult;
import com.midenor.netdisk.model.CreditPackageInfo;
import com.midenor.netdisk.model.ExchangeInfo;
import com.midenor.netdisk.model.NetdiskFile;
import com.midenor.sqlite.CloudDBManager;
import com.midenor.sqlite.CloudData;
import com.mncloud.android.common.MD5;
import com.cysavo.xuanpan.remote.HttpRemote;
import com.cysavo.xuanpan.remote.HttpRemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud Controller provides the methods to create asynchronous requests to the Cloud server.
 * 
 */

public class CloudController implements CloudSenderAdapter {

	/**
	 * Log tag shared by the platform log calls and by the com.midenor.log calls made while a
	 * CloudTask sends its request.
	 */
	private static final String TAG = "CloudController";

	/**
	 * Cache policies read by CloudTask.doInBackground; the four-argument CloudTask constructor
	 * falls back to REQUEST_LATEST_ONLY. With REQUEST_LATEST_CACHE_BOTH the same listener can be
	 * called twice for one request: first with the cached body marked as code 1, then with the
	 * server reply or its error.
	 */
	public static final int REQUEST_CACHE_OR_LATEST = 0; // return the cache if
															// present, otherwise
															// request the latest
	public static final int REQUEST_LATEST_CACHE_BOTH = 1;// publish the cache
															// first, then
															// request the latest
	public static final int REQUEST_CACHE_ONLY = 2; // only read the cache, no
													// server request
	public static final int REQUEST_LATEST_ONLY = 3; // only request the latest,
														// no cache; default

	public static final int STATUS_SHRRE_CAM_NOT_DEAL = 0;
	public static final int STATUS_SHRRE_CAM_APPCET = 1;
	public static final int STATUS_SHRRE_CAM_REFUSE = 2;

	/**
	 * Two independent singletons: getInstance and getInstanceForService each build their own
	 * controller, so login info, cached lists, task lists and the thumbnail queue are not shared
	 * between them.
	 */
	private static CloudController mInstance;
	private static CloudController mServiceInstance;

	private Context context;

	/**
	 * The thumbnail request flushTask last started; stopAllTask cancels its task if it is set.
	 */
	private Request curSingleTrackRequest = null;
	/**
	 * Per-camera counts read by publicGetLiveFromBuff and publicGetCurrentLiveFromBuff; a camera
	 * with no entry reads as 0 there.
	 */
	private HashMap<String, Integer> mViewsRecord = new HashMap<String, Integer>();
	private HashMap<String, Integer> mLivesRecord = new HashMap<String, Integer>();
	/**
	 * Pending thumbnail requests. netdiskGetThumbnail inserts at the front and flushTask takes
	 * from the front, so among waiting requests the most recent one starts first.
	 */
	private LinkedList<Request> mSingleTrackTasks = new LinkedList<CloudController.Request>();
	/**
	 * Every CloudTask adds itself here in its constructor and removes itself in onPostExecute;
	 * stopAllTask cancels whatever is still listed and then clears the list.
	 */
	private LinkedList<CloudTask> mTasks = new LinkedList<CloudController.CloudTask>();
	/**
	 * Supplies the sid and token addPostCert signs with, and the username every cache row is keyed
	 * by. The login-type replies merge into this object through loadUserInfo, while loadLoginInfo
	 * replaces it with a new one.
	 */
	private UserInfo mLoginInfo = new UserInfo();
	/**
	 * Filled by loadHostInfo or by a successful CMD_PUBLIC_GET_SERVER_HOST reply, including the
	 * one the constructor requests.
	 */
	private HostInfo2 mHostInfo = null;
	private ThirdPatryYUrl mUrl = new ThirdPatryYUrl();
	/**
	 * Last lists parsed from the list commands. The request methods return these fields as soon as
	 * the task starts, so a caller gets the outcome of an earlier request, or null, never the
	 * reply to the call just made.
	 */
	private ArrayList<CloudCamListItem> mCameraList = null;
	private ArrayList<CloudCamListItem> mPublicCamList = null;
	private ArrayList<CloudCamListItem> mFavoriteList = null;

	private ArrayList<CloudCamListItem> mShareCamList = null;
	/**
	 * Prefix for the appVersion value in userFeedback; with hdversion "1.2" the server receives
	 * "Android1.2".
	 */
	private String appVersion = "Android";

	/**
	 * Created in the constructor and used for every cache read, write and removal; saveCache skips
	 * writing when it is null.
	 */
	CloudDBManager dbManger = null;

	/**
	 * Global handlers for send-command replies, set through the setm... setters. onReceiveData
	 * forwards those replies here together with the per-call callback object instead of casting
	 * that object itself.
	 */
	private OnNetdiskSendCmdListener mOnNetdiskSendCmdListener = null;
	private OnPublicSendCmdListener mOnPublicSendCmdListener = null;

	/**
	 * Returns "android_driftLife", built once when the field is initialized and sent as clientType
	 * by the password, certificate and OAuth login calls.
	 */
	public String getClientType() {
		return mClientType;
	}

	/**
	 * Deletes the cached rows of the current username for the given command text; with no stored
	 * rows nothing changes.
	 */
	public void removeCache(String cmd) {
		String id = mLoginInfo.getUsername();
		dbManger.removeCache(id, cmd);
	}

	/**
	 * Passes the command number as text, the same form saveCache records as the group id for every
	 * request that is not a send-command request.
	 */
	public void removeCache(int cmd) {
		removeCache("" + cmd);
	}

	/**
	 * @param input
	 *            ,loginInfo member can be used in UserInfo member method
	 * @return succeed or failure
	 */
	public boolean loadLoginInfo(String input) {

		// On success the whole UserInfo is replaced; on malformed JSON the previous login info
		// stays in place and false is returned.
		try {
			mLoginInfo = new UserInfo(new JSONObject(input));
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Stores the reference as given; a later successful server-host reply overwrites it.
	 */
	public void loadHostInfo(HostInfo2 in) {
		mHostInfo = in;
	}

	public HostInfo2 getHostInfo() {

		return mHostInfo;
	}

	/**
	 * Only an anonymous login triggers the offline notification, sent with code -1 to every
	 * registered listener; any other user name leaves the listeners alone.
	 */
	public void setUserLoginout() {

		if (mLoginInfo != null) {
			if (mLoginInfo.getUsername().equals("anonymous")) {
				if (mOnUserOffLineListener != null) {
					notifyLastMsg(-1);
				}
			}
		}

	}

	/**
	 * 
	 * @return loginInfo member can be used in UserInfo member method
	 */
	public UserInfo getLoginInfo() {

		// Returns the live object, so fields merged in by a later login reply show through a
		// reference taken earlier, unless loadLoginInfo has since replaced it.
		return mLoginInfo;

	}

	/**
	 * @return return public camear list buffer
	 * */
	public ArrayList<CloudCamListItem> getPublicCamBuffer() {

		// Set only by a successful public-list reply and reset to null by clearBuffer; null until
		// the first such reply.
		return mPublicCamList;
	}

	/**
	 * Drops the camera, public and favorite lists so their getters return null until the next
	 * successful reply; the share-to-me list is kept.
	 */
	private void clearBuffer() {
		mCameraList = null;
		mPublicCamList = null;
		mFavoriteList = null;
	}

	/**
	 * @return return favarite camear list buffer
	 * */
	public ArrayList<CloudCamListItem> getFavListBuffer() {
		// Filled only by a successful favorite-list reply; a failed reply leaves the earlier list
		// in place.
		return mFavoriteList;
	}

	/**
	 * Pairs a queued thumbnail task with the arguments it must be executed with, the command
	 * number and the caller's stamp, so flushTask can start it later.
	 */
	private class Request {
		public CloudTask task;
		public Integer[] params;

		public Request(CloudTask t, Integer[] p) {
			task = t;
			params = p;
		}
	}

	/**
	 * One HTTP call with optional caching. doInBackground picks cache or network by mRequestType,
	 * getHttpResponse sends the request and polls when the command is async, and onPostExecute
	 * hands the text and errCode to onReceiveData through publishResult. mParams holds the execute
	 * arguments; index 0 is always the command number and later entries travel back to the
	 * listener.
	 */
	public class CloudTask extends BaseAsyncTask<Integer, Integer, Object> {
		private final Map<String, String> getParams, postParams;
		private final CloudController mController;
		private Integer[] mParams;
		/**
		 * Code handed to the listener: 1 when a body arrived or came from cache, -1 when nothing
		 * came back, -800000000 for a cache-only miss, -11004 when an async command got no invoke
		 * id, or the code carried by an HttpRemoteException.
		 */
		private int errCode = -1;
		private Object mListener = null;

		/**
		 * Cached response text for this request, read in doInBackground for every request type
		 * except REQUEST_LATEST_ONLY.
		 */
		private String mCache = null;
		private final int mRequestType;

		/**
		 * Registers itself in mTasks at construction, so stopAllTask can cancel a task that was
		 * created but has not run yet.
		 */
		public CloudTask(CloudController controller, Map<String, String> getParams,
				Map<String, String> postParams, int type, Object listener) {
			mController = controller;
			this.getParams = getParams;
			this.postParams = postParams;
			mTasks.add(this);
			this.mRequestType = type;
			mListener = listener;
		}

		public CloudTask(CloudController controller, Map<String, String> getParams,
				Map<String, String> postParams, Object listener) {
			this(controller, getParams, postParams, REQUEST_LATEST_ONLY, listener);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// -1 is the only progress value this class posts; it comes from
			// REQUEST_LATEST_CACHE_BOTH and dispatches the cached body as code 1 while the network
			// call is still running.
			switch (values[0]) {

			case -1:
				if (mCache != null) {
					publishResult(1, mCache);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Uses a fresh HttpRemote per call, posts to "/", and treats any non-null reply as
		 * success. For async commands and thumbnails the first reply is only an invoke id, which
		 * is swapped for the polled result; polling errors propagate as HttpRemoteException.
		 */
		private Object getHttpResponse() throws HttpRemoteException {
			Object conn_rtn = null;
			HttpRemote mRemote = CloudController.this.newHttpRemote();
			Log.i(TAG, "Get:" + getParams.toString());
			Log.i(TAG, "Post:" + postParams.keySet().toString());
			long time = System.currentTimeMillis();
			com.midenor.log.Log.d(TAG,
					time + "\tGet:" + getParams.toString() + "Post:" + postParams.keySet().toString());
			// Passes the same timestamp that tags the surrounding log lines, so the ping log can
			// be matched to this request.
			com.midenor.log.Log.pingTestThread(time);
			long tt = System.currentTimeMillis();
			conn_rtn = mRemote.getJSONResult("/", getParams, postParams);
			com.midenor.log.Log.d(TAG, time + "\tTime:" + (System.currentTimeMillis() - tt));

			if (conn_rtn != null) {
				errCode = 1;
			}

			// async commands and thumbnails are fetched afterwards by their invoke id
			if (postParams.containsKey("async") || mParams[0] == CloudDefine.CMD_NETDISK_GET_THUMBNAIL) {
				// A null first reply leaves no invoke id to poll with, so -11004 is set and null
				// returned; onPostExecute then dispatches that code with no body.
				if (conn_rtn != null) {
					String result = conn_rtn.toString();
					// The raw reply text is used as the invoke id; camera_id is read from the POST
					// map and is null for requests that did not set it.
					conn_rtn = asyncGetResult(postParams.get("camera_id"), result, mParams[0]);
				} else {
					errCode = -11004;
				}
			}
			return conn_rtn;
		}

		/**
		 * Cancels with the interrupt flag set, the same call stopAllTask makes on every tracked
		 * task.
		 */
		public void testCancelTask() {

			this.cancel(true);
		}

		/**
		 * Looks up the row saveCache stored for the same username, current host and parameter
		 * text; returns null when no row exists.
		 */
		private String getCache() {

			String result = null;
			// sid, t and mhash are left out of the key because t changes with the clock and mhash
			// with it; keeping them would give nearly every call a new key and no cache hit.
			Map<String, String> pp = removePostCert(postParams);
			String des_cmd = parseParams(getParams) + parseParams(pp);
			CloudData cached = dbManger.queryTask(mLoginInfo.getUsername(), CloudDefine.getHost(), des_cmd);
			if (cached == null) {
				result = null;
			} else {
				result = cached.getResponse();
			}

			return result;
		}

		/**
		 * Joins a map as "key:value," pairs in the map's iteration order; for a map holding
		 * mod=camera and do=see the text is those two pairs, each followed by a comma. An empty
		 * map gives "". getCache and saveCache both build keys with it, so the two must stay
		 * identical.
		 */
		private String parseParams(Map<String, String> map) {

			String result = "";
			Set<String> keys = map.keySet();

			Iterator<String> it = keys.iterator();

			while (it.hasNext()) {

				String key = it.next();

				String val = map.get(key);

				result += key + ":" + val + ",";

			}

			return result;

		}

		/**
		 * Writes or replaces the row under the same user, host and parameter key that getCache
		 * reads; nothing is written when dbManger is null.
		 */
		private void saveCache(String input) {

			if (dbManger != null) {

				CloudData data = new CloudData();

				Map<String, String> pp = removePostCert(postParams);

				data.setCmd(parseParams(getParams) + parseParams(pp));

				data.setHost(CloudDefine.getHost());

				data.setUser(mLoginInfo.getUsername());

				data.setResponse(input);

				// Send-command requests are grouped by the caller's parentCallbackId in params[1];
				// every other request is grouped by its command number.
				data.setGroupId("" + ((mParams[0] == CloudDefine.CMD_NETDISK_SEND_CMD || mParams[0] == CloudDefine.CMD_PUBLIC_SEND_CMD) ? mParams[1] : mParams[0]));

				data.setStamp("" + System.currentTimeMillis());

				dbManger.replaceCache(data);

			}

		}

		@Override
		protected Object doInBackground(Integer... params) {
			// Stored before anything else because getHttpResponse and publishResult read the
			// command number at index 0.
			mParams = params;

			Object conn_rtn = null;

			if (mRequestType != REQUEST_LATEST_ONLY) {
				mCache = getCache();
			}

			switch (mRequestType) {
			// A cached body ends the task here with code 1 and no network call; without a cache
			// the request falls through to the network.
			case REQUEST_CACHE_OR_LATEST:
				if (mCache != null) {
					errCode = 1;
					return mCache;
				}
				break;

			// Posting -1 makes onProgressUpdate deliver the cache first; execution then falls
			// through to the network request below, whose reply is dispatched again.
			case REQUEST_LATEST_CACHE_BOTH:
				if (mCache != null) {
					publishProgress(-1);
				}

				break;

			// Never reaches the network: a hit returns the cache with code 1, a miss returns null
			// with -800000000.
			case REQUEST_CACHE_ONLY:
				if (mCache != null) {
					errCode = 1;
				} else {
					errCode = -800000000;
				}
				return mCache;

			case REQUEST_LATEST_ONLY:

				break;

			default:
				break;
			}
			// Only a non-null reply is cached, and for async commands that is the polled result.
			// On HttpRemoteException the exception's message text becomes the result and its code
			// becomes errCode.
			try {
				conn_rtn = getHttpResponse();

				if (conn_rtn != null) {
					saveCache(conn_rtn.toString());
				}
			} catch (HttpRemoteException e) {
				errCode = e.getReturnCode();
				e.printStackTrace();
				return e.getErrorMessage();
			}
			return conn_rtn;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Unregisters before dispatching, and dispatches even when the result is null, so the
			// listener always learns the outcome through errCode.
			mTasks.remove(this);

			if (result != null) {
				Log.i(TAG, "Result length:" + result.toString().length());
				publishResult(errCode, result.toString());
			} else {
				Log.i(TAG, "ErrCode:" + errCode);

				publishResult(errCode, null);
			}

		}

		/**
		 * If onReceiveData throws JSONException while parsing, it is called again with a null
		 * body, and a code of 1 becomes -1 so the listener never sees success without data.
		 */
		private void publishResult(int code, String inResult) {
			try {
				mController.onReceiveData(mParams, inResult, code, postParams.get("camera_id"), mListener);
			} catch (JSONException e) {
				e.printStackTrace();
				try {
					mController.onReceiveData(mParams, null, code == 1 ? -1 : code, postParams.get("camera_id"), mListener);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Weak keys let a registered listener be garbage-collected without an explicit removal; the
	 * Integer value is only the map size at registration time and nothing reads it.
	 */
	private WeakHashMap<OnUserOffLineListener, Integer> mOnUserOffLineListener;
	/**
	 * Evaluates to "android_driftLife" once, when the controller is constructed.
	 */
	private final String mClientType = (new StringBuilder("android_")).append("driftLife").toString();

	/**
	 * registers a callback for token failures;
	 * 
	 * @see OnUserOffLineListener
	 */

	public void setOnUserOffLister(OnUserOffLineListener l) {

		if (mOnUserOffLineListener.containsKey(l)) {
			return;
		} else {
			mOnUserOffLineListener.put(l, mOnUserOffLineListener.size());
		}

	}

	/**
	 * Calls onUserOffLine with the given code on each listener still held by the weak map; the
	 * result is passed through unchanged.
	 */
	public void notifyLastMsg(int result) {

		Set<OnUserOffLineListener> listeners = mOnUserOffLineListener.keySet();
		Iterator<OnUserOffLineListener> it = listeners.iterator();
		while (it.hasNext()) {
			OnUserOffLineListener listener = it.next();
			if (listener != null) {
				listener.onUserOffLine(result);
			}
		}

	}

	/**
	 * Central dispatcher. params[0] selects the case, bodystr is the reply text or an error
	 * message, result is the CloudTask code, and camera_id comes from the POST map. Most cases
	 * parse only when result is 1 and then cast listener to the interface the matching request
	 * method accepted, so a command number and its listener type must agree. A JSONException
	 * thrown here is caught by publishResult.
	 */
	private void onReceiveData(Integer[] params, String bodystr, int result, String camera_id, Object listener)
			throws JSONException {

		JSONObject body;
		int userid;
		String uid;
		// body may not be json, others(null and error info)
		if (result != 1 && bodystr != null) {

			// Codes -10000, -10001 and -3001, when a body is present, notify every offline
			// listener; the per-command callback below still runs afterwards.
			switch (result) {
			case -10000:
			case -10001:
			case -3001:

				if (mOnUserOffLineListener != null) {
					notifyLastMsg(result);
				}
				break;

			}

		}

		switch (params[0]) {

		// The register callback never gets a body; its second argument is always null here.
		case CloudDefine.CMD_USR_REGISTER:

			if (listener != null) {
				((OnUserRegisterListener) listener).onUserRegister(result, null);
			}

			break;

		// On success the reply is merged into mLoginInfo, so later signed requests use the new sid
		// and token. The listener gets the body as text, or "{}" on failure because body starts
		// out as an empty object.
		case CloudDefine.CMD_USR_LOGIN:
			body = new JSONObject();
			if (bodystr != null && result == 1) {
				body = new JSONObject(bodystr);
				mLoginInfo.loadUserInfo(new UserInfo(body));
			}
			if (listener != null) {
				((OnUserLoginListener) listener).onUserLogin(result, body.toString());
			}

			break;

		case CloudDefine.CMD_USR_MODI_PWD:
			if (listener != null) {
				((OnUserModiPwdListener) listener).onUserModiPwd(result);
			}

			break;

		// A reply without userId counts as not registered: userid stays -1 and the listener gets 0
		// as the existence flag.
		case CloudDefine.CMD_USR_EXIST: {
			userid = -1;

			if (bodystr != null && result == 1) {
				body = new JSONObject(bodystr);
				try {
					userid = body.getInt("userId");
				} catch (JSONException e) {
					userid = -1;
					e.printStackTrace();
				}

			}
			boolean isreg = false;

			if (userid != -1) {

				isreg = true;
			}
			if (listener != null) {
				((OnUserExistListener) listener).onUserExist(result, isreg == true ? 1 : 0, userid);

			}

			break;
		}

		// Only code -20000 passes the raw body text to the listener; every other code gives null.
		case CloudDefine.CMD_CAM_REGISTER: {
			String info = null;
			if (result == -20000) {

				info = bodystr.toString();

			}
			if (listener != null) {
				((OnCamRegisterListener) listener).onCamRegister(result, info);
			}

			break;
		}

		// params[1] and params[2] are the cmdparas_l and cmdparas_s handed to camCtrl, echoed back
		// unchanged; the body is parsed only on success.
		case CloudDefine.CMD_CAM_CTRL: {
			body = null;

			if (result == 1 && bodystr != null && !bodystr.equals(null)) {
				body = new JSONObject(bodystr);
			}

			if (listener != null) {
				((OnCamCtrlListener) listener).onCamCtrl(result, params[1], params[2], body);
			}

			break;
		}
		case CloudDefine.CMD_CAM_PUBLISH:
			if (listener != null) {
				((OnCamPublishListener) listener).onCamPublish(result);
			}
			break;
		case CloudDefine.CMD_CAM_UNPUBLISH:
			if (listener != null) {
				((OnCamUnpublishListener) listener).onCamUnpublish(result);
			}
			break;

		// mCameraList is replaced on every reply, so a failed request leaves an empty list rather
		// than the previous one. Parsing stops at the first entry that is not a JSON object and
		// keeps the entries before it.
		case CloudDefine.CMD_CAM_LIST:
			mCameraList = new ArrayList<CloudCamListItem>();

			if (bodystr != null && result == 1) {
				try {
					JSONArray re_cameralist = new JSONArray(bodystr);

					for (int i = 0; i < re_cameralist.length(); i++) {
						try {

							JSONObject my_camreraobj = re_cameralist.getJSONObject(i);
							mCameraList.add(new CloudCamListItem(my_camreraobj));

						} catch (JSONException e) {
							e.printStackTrace();
							break;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (listener != null) {
				((OnCamGetCameralistListener) listener).onCamGetCameralist(result, mCameraList);
			}

			break;

		// Both status commands deliver one CloudCamListItem built from the object body, or null
		// when the request failed.
		case CloudDefine.CMD_CAM_GET_STS:
		case CloudDefine.CMD_CAM_GET_STATUS: {
			CloudCamListItem item = null;
			if (result == 1 && bodystr != null) {
				body = new JSONObject(bodystr);
				item = new CloudCamListItem(body);
			}
			if (listener != null) {

				((OnCamGetStsListener) listener).onCamGetSts(result, item);
			}

			break;
		}

		case CloudDefine.CMD_CAM_LOGOFF:
			if (listener != null) {
				((OnCamLogoffListener) listener).onCamLogoff(result);
			}
			break;

		case CloudDefine.CMD_CAM_SETTING:
			if (listener != null) {
				((OnCamSettingListener) listener).onCamSetting(result, null);
			}
			break;
		case CloudDefine.CMD_CAM_LIVE_ADDR: {
			LiveAddr addr = null;

			if (result == 1 && bodystr != null) {
				body = new JSONObject(bodystr);
				addr = new LiveAddr(body);

			}
			if (listener != null) {
				((OnCamLiveAddrListener) listener).onCamLiveAddr(result, addr);
			}
			break;

		}
		case CloudDefine.CMD_CAM_PUBLIC_SEE: {
			LiveAddr addr = null;

			if (result == 1 && bodystr != null) {
				body = new JSONObject(bodystr);

				addr = new LiveAddr(body);

			}
			if (listener != null) {
				((OnCamGetPublicSeeListener) listener).onCamGetPublicSee(result, addr);
			}
			break;
		}
		case CloudDefine.CMD_CAM_GET_MAP: {
			body = null;
			if (result == 1 && bodystr != null) {
				body = new JSONObject(bodystr);
			}
			if (listener != null) {
				((OnCamGetMapListener) listener).onCamGetMapListener(result, body);
			}

			break;
		}

		case CloudDefine.CMD_CAM_GET_MOVE: {
			LiveAddr addr = null;

			if (result == 1 && bodystr != null) {
				body = new JSONObject(bodystr);
				addr = new LiveAddr(body);

			}
			if (listener != null) {
				((OnCamGetMoveListener) listener).onCamGetMoveListener(result, addr);
			}
			break;

		}
		// The listener gets the raw body text whatever the result code; a body that is not a JSON
		// object makes the parse here throw to publishResult.
		case CloudDefine.CMD_CAM_SHIFT_TIME: {
			if (bodystr != null) {
				body = new JSONObject(bodystr);
				new LiveAddr(body);
			}

			if (listener != null) {
				((OnCamGetShiftTimeListener) listener).OnCamGetShiftTime(result, bodystr);
			}

			break;

		}

		// Any non-null body is parsed, not only successful ones; an error message fails the parse
		// and the listener gets an empty list.
		case CloudDefine.CMD_CAM_GET_MOVE_AREA: {
			ArrayList<StreamDay> mDays = new ArrayList<StreamDay>();

			if (bodystr != null) {
				try {
					JSONObject child = new JSONObject(bodystr);
					JSONArray array = null;

					array = child.getJSONArray("days");

					for (int j = 0; j < array.length(); j++) {
						JSONObject day_js = array.getJSONObject(j);
						mDays.add(new StreamDay(day_js));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			if (listener != null) {
				((OnCamGetMoveAreaListener) listener).onCamGetMoveArea(result, mDays);
			}

			break;

		}

		case CloudDefine.CMD_CAM_FAVORIT_CAM:
			if (listener != null) {
				((OnFavoritCameraListener) listener).onFavoritCamera(result);
			}
			break;

		// The favorite list is rebuilt only on success, with each item marked public through
		// setIsPublic(1). On failure the listener gets whatever list was stored before, possibly
		// null.
		case CloudDefine.CMD_CAM_GET_FAVORITE_LIST:

			if (result == 1) {
				mFavoriteList = new ArrayList<CloudCamListItem>();

				body = new JSONObject(bodystr);
				try {
					body.getInt("listRows");
					body.getInt("total");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (bodystr != null) {

					try {
						JSONArray re_cameralist = body.getJSONArray("record");

						for (int i = 0; i < re_cameralist.length(); i++) {
							try {

								JSONObject my_camreraobj = re_cameralist.getJSONObject(i);
								CloudCamListItem item = new CloudCamListItem(my_camreraobj);
								item.setIsPublic(1);
								mFavoriteList.add(item);

							} catch (JSONException e) {
								e.printStackTrace();
								break;
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			if (listener != null) {
				((OnGetFavoriteListListener) listener).onGetFavoriteList(result, mFavoriteList);
			}
			break;

		case CloudDefine.CMD_CAM_CANCEL_FAVORITE:
			if (listener != null) {
				((OnCancelFavoriteListener) listener).onCancelFavoriteLisener(result);
			}
			break;

		case CloudDefine.CMD_CAM_SHARE:
			if (listener != null) {
				((OnCamShareListener) listener).onCamShare(result);
			}
			break;
		case CloudDefine.CMD_CAM_CANCEL_SHARE:
			if (listener != null) {
				((OnCamCancelShareListener) listener).onCamCancelShare(result);
			}
			break;

		case CloudDefine.CMD_CAM_GET_USER_CAMERA_IDS:
			if (listener != null) {
				((OnCamGetUserCameraIdsListener) listener).onCamGetUserCameraIds(result);
			}
			break;

		case CloudDefine.CMD_CAM_ACCEPT_SHARE:
			if (listener != null) {
				((OnCamAcceptShareListener) listener).onCamAcceptShare(result);
			}
			break;
		// Same shape as the favorite list: items sit in "record", the stored list is replaced only
		// on success, and every item is marked public.
		case CloudDefine.CMD_CAM_GET_SHARE_TO_ME:// 被分享信息列表

			if (result == 1) {
				mShareCamList = new ArrayList<CloudCamListItem>();

				body = new JSONObject(bodystr);
				try {
					body.getInt("listRows");
					body.getInt("total");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (bodystr != null) {

					try {
						JSONArray re_cameralist = body.getJSONArray("record");

						for (int i = 0; i < re_cameralist.length(); i++) {
							try {

								JSONObject my_camreraobj = re_cameralist.getJSONObject(i);
								CloudCamListItem item = new CloudCamListItem(my_camreraobj);
								item.setIsPublic(1);
								mShareCamList.add(item);

							} catch (JSONException e) {
								e.printStackTrace();
								break;
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			if (listener != null) {
				((OnCamGetShareToMeListener) listener).onCamGetShareToMe(result, mShareCamList);
			}

			break;

		// camera_id is the one sent with the request, so one listener can tell apart replies for
		// several cameras.
		case CloudDefine.CMD_GET_CAM_UP_STATUS: {
			CamUpStatus status = null;

			if (result == 1) {
				try {
					JSONObject statusJson = new JSONObject(bodystr.toString());
					status = new CamUpStatus(statusJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			if (listener != null) {
				((OnGetCameraUpStatusListener) listener).onGetCameraUpStatus(result, camera_id, status);
			}

			break;
		}

		// Flattens the "times" arrays of every "record" entry into one list; two records with 2
		// and 3 times give the listener 5 PeriodTime items. A parse error keeps what was added
		// before it.
		case CloudDefine.CMD_CAM_GET_SHIFT_DETAIL: {
			ArrayList<PeriodTime> result1 = new ArrayList<PeriodTime>();

			if (bodystr != null) {
				JSONArray record;
				try {

					body = new JSONObject(bodystr);

					record = body.getJSONArray("record");

					for (int i = 0; i < record.length(); i++) {

						body = record.getJSONObject(i);
						JSONArray array = body.getJSONArray("times");

						for (int j = 0; j < array.length(); j++) {
							JSONObject time = array.getJSONObject(j);
							result1.add(new PeriodTime(time));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (listener != null) {

				((OnCamGetShiftDetailListener) listener).onCamGetShiftDetail(result, result1);
			}

			break;
		}
		case CloudDefine.CMD_CAM_PUBLIC_ONE_TIME_AREA:
			if (listener != null) {
				((OnCamPublicOneTimeAreaListener) listener).onCamPublicOneTimeArea(result);
			}
			break;
		case CloudDefine.CMD_CAM_CANCEL_ONE_TIME_AREA:
			if (listener != null) {
				((OnCamCancelOneTimeAreaListener) listener).onCamCancelOneTimeArea(result);
			}
			break;
		case CloudDefine.CMD_CAM_DOWNLOAD_TO_NETDISK:
			if (listener != null) {
				((OnCamDownloadToNetdiskListener) listener).onCamDownloadToNetdisk(result);
			}
			break;
		// Built from any non-null body regardless of the result, so an error-message body throws
		// JSONException to publishResult.
		case CloudDefine.CMD_CAM_CREATE_PUBLIC_LINK: {
			PublicLink mPublicLink = null;
			if (bodystr != null) {
				body = new JSONObject(bodystr);
				mPublicLink = new PublicLink(body);
			}
			if (listener != null) {
				((OnCamCreatePublicLinkListener) listener).onCamCreatePublicLink(result, mPublicLink);
			}
			break;
		}
		// On success each array element becomes a MovItem; an error partway keeps the items read
		// so far, and failure gives an empty list.
		case CloudDefine.CMD_CAM_GET_MOV_LIST: {
			ArrayList<MovItem> mMovItems = new ArrayList<MovItem>();

			if (result == 1 && bodystr != null) {
				try {
					JSONArray mJArray = new JSONArray(bodystr);
					for (int i = 0; i < mJArray.length(); i++) {
						mMovItems.add(new MovItem(mJArray.getJSONObject(i)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (listener != null) {
				((OnCameraGetMovListListener) listener).onCameraGetMovList(result, mMovItems);
			}

			break;
		}

		// The m3u8 text is passed on unchanged on success and as null otherwise.
		case CloudDefine.CMD_CAM_GET_M3U8: {

			String m3u8 = null;
			if (result == 1) {
				m3u8 = bodystr.toString();
			}

			if (listener != null) {
				((OnCamGetM3u8Listener) listener).onCamGetM3u8(result, m3u8);

			}

			break;
		}

		case CloudDefine.CMD_CAM_MAKE_VIDEO_SHARE_LINK: {// 摄像机录像分享链接

			String url = null;
			JSONObject urlobj;
			if (result == 1) {
				urlobj = new JSONObject(bodystr);
				try {
					url = urlobj.getString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (listener != null) {
				((OnCamMakeVideoShareLinkListener) listener).onCamMakeVideoShareLink(result, url);

			}
			break;
		}
		case CloudDefine.CMD_CAM_MAKE_SHARE_LINK: {// 摄像机分享链接

			String surl = null;
			JSONObject surlobj;
			if (result == 1) {
				surlobj = new JSONObject(bodystr);
				try {
					surl = surlobj.getString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (listener != null) {
				((OnCamMakeShareLinkListener) listener).onCamMakeShareLink(result, surl);

			}
			break;
		}

		// Files are typed 1 when the path contains ".JPG" and 0 otherwise; the test is
		// case-sensitive, so "/DCIM/A.JPG" gives 1 while "/DCIM/a.jpg" gives 0.
		case CloudDefine.CMD_CAM_GET_CAM_FILES_LIST: {

			ArrayList<OnLineCamFile> array = new ArrayList<OnLineCamFile>();

			if (result == 1) {
				try {
					JSONArray fileArray = new JSONArray(bodystr);
					if (bodystr != null) {
						for (int i = 0; i < fileArray.length(); i++) {

							JSONObject fileJson = fileArray.getJSONObject(i);
							OnLineCamFile file = new OnLineCamFile(fileJson);

							if (file.getPath().indexOf(".JPG") > -1) {

								file.setType(1);

							} else {

								file.setType(0);

							}
							array.add(file);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (listener != null) {
				((OnCamGetOnLineFileslistListener) listener).onCamGetFileslist(result, array);
			}

			break;
		}

		// Answered through OnCamUnpublishListener, the listener type uploadOnLineCameraFiles
		// accepts.
		case CloudDefine.CMD_CAM_UPLOAD_CAM_FILES:
			if (listener != null) {
				((OnCamUnpublishListener) listener).onCamUnpublish(result);
			}
			break;

		// The public list is rebuilt only on success, each item marked public; on failure the
		// listener gets the previously stored list, possibly null.
		case CloudDefine.CMD_PUBLIC_PUBLIC_LIST:

			if (result == 1) {
				mPublicCamList = new ArrayList<CloudCamListItem>();

				body = new JSONObject(bodystr);

				if (bodystr != null) {

					try {
						JSONArray re_cameralist = body.getJSONArray("record");

						for (int i = 0; i < re_cameralist.length(); i++) {
							try {

								JSONObject my_camreraobj = re_cameralist.getJSONObject(i);
								CloudCamListItem item = new CloudCamListItem(my_camreraobj);
								item.setIsPublic(1);
								mPublicCamList.add(item);

							} catch (JSONException e) {
								e.printStackTrace();
								break;
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			if (listener != null) {
				((OnCamGetPublicCameralistListener) listener).onCamGetPublicCameralist(result, mPublicCamList);
			}

			break;
		// The raw body text is passed without checking the result code.
		case CloudDefine.CMD_CAM_GET_PHOTO_SMALL: {
			String photoSmall = bodystr.toString();

			if (listener != null) {
				((OnCamGetPhotoSmallListener) listener).OnCamGetPhotoSmall(result, photoSmall);
			}

			break;
		}

		case CloudDefine.CMD_PUBLIC_GETAPPSTART: {
			PhotoItem item = null;
			if (result == 1) {
				body = new JSONObject(bodystr);
				item = new PhotoItem(body);
			}

			if (listener != null) {
				((OnCamGetAppStartListener) listener).OnCamGetAppStart(result, item);
			}

			break;
		}
		// Both commands report only the result code through the shared plain callback.
		case CloudDefine.CMD_CAM_AUTO_SYNC:
		case CloudDefine.CMD_CAM_STOP_UPLOAD:
			if (listener != null) {
				((OnCommonResListener) listener).onCommonRes(result);
			}
			break;

		// On success the body is read as a decimal integer, so "12" gives 12; other results give
		// 0.
		case CloudDefine.CMD_PUBLIC_GET_LIVE: {

			int view = 0;
			if (result == 1) {
				view = Integer.valueOf(bodystr.toString());
			}
			if (listener != null) {
				((OnPublicGetLiveListener) listener).onPublicGetLive(camera_id, result, view);
			}

			break;
		}

		case CloudDefine.CMD_PUBLIC_ADD_LIVE:
			if (listener != null) {
				((OnPublicAddLiveListener) listener).onPublicAddLive(result);
			}
			break;

		case CloudDefine.CMD_PUBLIC_GET_PUBLIC_SEE: {
			LiveAddr addr = null;

			if (result == 1 && bodystr != null) {
				body = new JSONObject(bodystr);
				addr = new LiveAddr(body);
			}
			if (listener != null) {
				((OnPublicGetPublicSeeListener) listener).onPublicGetPublicSee(result, addr);
			}
			break;
		}

		case CloudDefine.CMD_PUBLIC_SEE_CAMERA_INFO: {
			UserInfo info = null;

			if (result == 1 && bodystr != null) {
				body = new JSONObject(bodystr);
				info = new UserInfo(body);

			}
			if (listener != null) {
				((OnPublicSeeCameraUserInfoListener) listener).onPublicSeeCameraUserInfo(result, info);
			}
			break;
		}

		// Forwarded only when both the global handler and the per-call callback are set; the
		// callback object is passed through uncast.
		case CloudDefine.CMD_PUBLIC_SEND_CMD:
			if (listener != null && mOnPublicSendCmdListener != null) {
				mOnPublicSendCmdListener.onPublicSendCmd(params[1], result, bodystr, listener);
			}
			break;

		// On success the body is read as a decimal integer; otherwise the listener gets 0.
		case CloudDefine.CMD_PUBLIC_GET_CURRENT_LIVE: {
			int live = 0;

			if (result == 1) {
				live = Integer.valueOf(bodystr.toString());
			}

			if (listener != null) {
				((OnPublicGetCurrentLiveListener) listener).onPublicGetCurrentLive(result, live);
			}

			break;
		}

		case CloudDefine.CMD_PUBLIC_GET_MOVE_LIST: {

			ArrayList<MovItem> mPublicMovs = new ArrayList<MovItem>();

			if (result == 1 && bodystr != null) {
				try {
					JSONArray mJArray;

					mJArray = new JSONArray(bodystr);

					for (int i = 0; i < mJArray.length(); i++) {
						mPublicMovs.add(new MovItem(mJArray.getJSONObject(i)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (listener != null) {
				((OnPublicGetMovListListener) listener).onPublicGetMovList(result, mPublicMovs);
			}

			break;
		}

		// Built from any non-null body regardless of the result code.
		case CloudDefine.CMD_PUBLIC_GET_MOVE: {
			LiveAddr addr = null;

			if (bodystr != null) {
				body = new JSONObject(bodystr);
				addr = new LiveAddr(body);

			}
			if (listener != null) {
				((OnPublicGetMoveListener) listener).onPublicGetMove(result, addr);
			}
			break;
		}

		case CloudDefine.CMD_PUBLIC_GET_STREAM_INFO: {
			StreamInfo info = null;

			if (result == 1) {
				body = new JSONObject(bodystr);
				info = new StreamInfo(body);

			}
			if (listener != null) {
				((OnPublicGetStreamInfoListener) listener).onPublicGetStreamInfo(result, info);
			}

			break;
		}

		case CloudDefine.CMD_PUBLIC_GET_MOVE_AREA: {

			ArrayList<StreamDay> result_area = new ArrayList<StreamDay>();

			if (bodystr != null) {
				try {

					body = new JSONObject(bodystr);

					JSONArray array_area = body.getJSONArray("days");

					for (int i = 0; i < array_area.length(); i++) {
						JSONObject area = array_area.getJSONObject(i);
						result_area.add(new StreamDay(area));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (listener != null) {

				((OnPublicGetMoveAreaListener) listener).onPublicGetMoveArea(result, result_area);
			}

			break;
		}

		case CloudDefine.CMD_PUBLIC_GET_SHIFT_DETAIL: {
			ArrayList<PeriodTime> result2 = new ArrayList<PeriodTime>();

			if (bodystr != null) {
				JSONArray array;
				try {

					JSONObject record_times = new JSONObject(bodystr);

					array = record_times.getJSONArray("record");

					for (int i = 0; i < array.length(); i++) {

						JSONArray array2 = array.getJSONObject(i).getJSONArray("times");

						for (int j = 0; j < array2.length(); j++) {
							JSONObject time2 = array2.getJSONObject(j);
							result2.add(new PeriodTime(time2));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (listener != null) {
				((OnPublicGetShiftDetailListener) listener).onPublicGetShiftDetail(result, result2);
			}
			break;
		}

		case CloudDefine.CMD_PUBLIC_MAKE_SHARE_LINK_FOR_VIDEO: {
			PublicLink link = null;
			if (bodystr != null) {
				body = new JSONObject(bodystr);
				link = new PublicLink(body);
			}
			if (listener != null) {
				((OnPublicMakeShareLinkForVideoListener) listener).onPublicMakeShareLinkForVideo(result, link);
			}
			break;
		}
		case CloudDefine.CMD_PUBLIC_GET_M3U8: {

			String m3u8public = null;
			if (result == 1) {
				m3u8public = bodystr.toString();
			}

			if (listener != null) {
				((OnPublicGetM3u8Listener) listener).onPublicGetM3u8(result, m3u8public);
			}

			break;
		}
		case CloudDefine.CMD_PUBLIC_MAKE_SHARE_LINK_FOR_CAMERA: {
			PublicLink link = null;
			if (bodystr != null) {
				body = new JSONObject(bodystr);
				link = new PublicLink(body);
			}
			if (listener != null) {
				((OnPublicMakeShareLinkForCameraListener) listener).onPublicMakeShareLinkForCamera(result, link);
			}
			break;
		}
		case CloudDefine.CMD_PUBLIC_GET_API_HOST: {
			HostInfo hostinfo = null;

			if (result == 1) {
				body = new JSONObject(bodystr);
				hostinfo = new HostInfo(body);

			}
			if (listener != null) {
				((OnGetAPIHostlistListener) listener).onGetAPIHost(result, hostinfo);
			}
			break;
		}
		// A successful reply also becomes the controller's stored host info, readable through
		// getHostInfo; a failure leaves the old value.
		case CloudDefine.CMD_PUBLIC_GET_SERVER_HOST: {
			HostInfo2 hostinfo2 = null;

			if (result == 1) {
				body = new JSONObject(bodystr);
				hostinfo2 = new HostInfo2(body);
				mHostInfo = hostinfo2;

			}
			if (listener != null) {
				((OnGetServerHostlistListener) listener).onGetServerHost(result, hostinfo2);
			}
			break;
		}
		// Only the result code reaches the listener; the body text is not passed on.
		case CloudDefine.CMD_CAM_ADD_CAMERA_DIRECTINFO: {
			String info = null;

			if (result == 1) {
				info = bodystr.toString();

			}

			if (listener != null) {
				((OnAddCameraDirectInfoListener) listener).OnAddCameraDirectInfo(result);
			}

			break;
		}

		case CloudDefine.CMD_USR_FORGOT_PWD: {

			if (listener != null) {
				((OnUserForgotPwdListener) listener).onUserForgotPwd(result);
			}

			break;
		}
		case CloudDefine.CMD_USR_SE_USER_WIFI_LIST: {

			if (listener != null) {
				((OnCommonResListener) listener).onCommonRes(result);
			}

			break;
		}
		// A literal "null" body means no saved networks and gives an empty list. uid ends up as
		// the last_modify of the last parsed entry, or "" when nothing was parsed, and parsing
		// stops at the first bad entry.
		case CloudDefine.CMD_USR_GET_USER_WIFI_LIST: {
			uid = "";
			ArrayList<SavedWifi> wifis = new ArrayList<SavedWifi>();
			if (result == 1 && bodystr != null) {

				try {
					if (bodystr.equals("null") == false) {
						JSONArray wifiArray = new JSONArray(bodystr);

						for (int i = 0; i < wifiArray.length(); i++) {
							try {
								JSONObject wifiJson = wifiArray.getJSONObject(i);
								wifis.add(new SavedWifi(wifiJson));
								uid = wifiJson.getString("last_modify");

							} catch (JSONException e) {
								e.printStackTrace();
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (listener != null) {
				((OnUserGetWifiListListener) listener).onUserGetWifiList(result, uid, wifis);
			}
			break;

		}
		case CloudDefine.CMD_USR_TOUSU: {

			if (listener != null) {
				((OnCommonResListener) listener).onCommonRes(result);
			}

			break;
		}
		case CloudDefine.CMD_USR_ACTIVATE:
			if (listener != null) {
				((OnUserActivateListener) listener).onUserActivate(result);
			}
			break;
		case CloudDefine.CMD_USR_VERIFY_CODE: {
			boolean verify = false;
			if (result == 1) {
				JSONObject objs = new JSONObject(bodystr);
				try {
					verify = objs.getBoolean("isVerified");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			if (listener != null) {
				((OnEmailVerifyCodeListener) listener).onEmailVerifyCode(result, verify);
			}
			break;
		}
		case CloudDefine.CMD_MAGISTO_EDIT:
			if (listener != null) {
				((OnAutoEditVideoByUserListener) listener).onAutoEditVideoByUser(result);
			}
			break;

		case CloudDefine.CMD_PUBLIC_GET_TESTNET:
			if (listener != null) {
				((OnTesturlStringListener) listener).onTesturlString(result, bodystr.toString());
			}

			break;

		case CloudDefine.CMD_USR_MAKE_INVATION_REG_URL: {
			String strings = null;
			if (result == 1) {
				strings = bodystr;
			}
			if (listener != null) {
				((OnCommonResStringListener) listener).onCommonRes(result, strings);
			}
			break;
		}
		// Handled like CMD_USR_LOGIN: success merges the reply into mLoginInfo and the listener
		// gets the body text or "{}".
		case CloudDefine.CMD_USR_THIRD_PARTY_LOGIN_CERT:
			body = new JSONObject();
			if (bodystr != null && result == 1) {
				body = new JSONObject(bodystr);
				mLoginInfo.loadUserInfo(new UserInfo(body));
			}

			if (listener != null) {
				((OnThirdPartyCerLoginResListner) listener).onThirdPartyCerLoginRes(result, body.toString());
			}

			break;
		// Both verification-code requests report only the result; the code argument is always the
		// empty string here.
		case CloudDefine.CMD_GET_VERIFICATION_CODE:
		case CloudDefine.CMD_GET_VERIFICATION_CODE_BY_SMS: {

			body = new JSONObject();
			if (bodystr != null && result == 1) {
				try {
					body = new JSONObject(bodystr);
				} catch (Exception e) {
				}
			}
			if (listener != null) {
				((OnGetVerificationCodeResListener) listener).onCodeRes("", result);

			}
			break;
		}
		case CloudDefine.CMD_MOBILE_NUMBER_REG: {

			body = new JSONObject();
			if (bodystr != null && result == 1) {
				body = new JSONObject(bodystr);
			}
			if (listener != null) {
				((OnMobileNumberRegResListener) listener).onRegRes(body.toString(), result);
			}
			break;
		}
		// On success stream_url must be present; if it is missing, getString throws JSONException
		// to publishResult.
		case CloudDefine.CMD_USR_FACEBOOK_LIVE: {
			String fbUrl = null;
			body = new JSONObject();
			if (bodystr != null && result == 1) {
				body = new JSONObject(bodystr);
				fbUrl = body.getString("stream_url");
			}
			if (listener != null) {
				((GetFacebookRTMPListner) listener).getFacebookRTMP(result, fbUrl);
			}
			break;
		}

		// Each field is read only when present, so missing fields arrive as null; the listener's
		// second argument receives the "rtmp" value.
		case CloudDefine.CMD_BTSTREAM_CREATE: {
			String rtmp = null;
			String host = null;
			String streamid = null;
			String createString = null;
			if (result == 1) {
				JSONObject create_rst;
				try {
					create_rst = new JSONObject(bodystr);
					if (create_rst.has("stream_host")) {
						host = create_rst.getString("stream_host");
					}

					if (create_rst.has("rtmp")) {
						rtmp = create_rst.getString("rtmp");
					}

					if (create_rst.has("create_time")) {
						createString = create_rst.getString("create_time");
					}

					if (create_rst.has("stream_id")) {
						streamid = create_rst.getString("stream_id");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			if (listener != null) {
				((OnCreateListener) listener).OnCreateListener(result, rtmp, host, streamid, createString);
			}

			break;
		}

		case CloudDefine.CMD_CHANNEL_CONNECT_CHANNEL: {

			if (listener != null) {
				((OnCommonResListener) listener).onCommonRes(result);
			}

			break;
		}

		case CloudDefine.CMD_CHANNEL_DISCONNECT_CHANNEL: {

			if (listener != null) {
				((OnCommonResListener) listener).onCommonRes(result);
			}

			break;
		}

		// The body is read as a bare integer post id; the listener gets -1 when it is missing or
		// not a number.
		case CloudDefine.CMD_CHANNEL_PUBLISH_CAMERAPOST: {
			int post_id = -1;
			if (bodystr != null && result == 1) {
				try {
					post_id = Integer.parseInt(bodystr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (listener != null) {
				((OnPublishCameraPostListener) listener).onPublishCameraPost(result, post_id);
			}

			break;
		}
		case CloudDefine.CMD_CHANNEL_GET_CHANNELS: {
			ArrayList<Channel> array = new ArrayList<Channel>();
			if (result == 1) {

				try {
					JSONArray array1 = new JSONArray(bodystr);
					for (int i = 0; i < array1.length(); i++) {
						Channel item = new Channel(array1.getJSONObject(i));
						array.add(item);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (listener != null) {
				((OnGetMyChannelListener) listener).onGetMyChannel(result, array);
			}
			break;
		}
		// "post_id" is read before "id", so if only "id" is missing, the listener gets a post id
		// together with an id of -1.
		case CloudDefine.CMD_CHANNEL_CREATE_CHANNEL: {
			int post_id = -1;
			int id = -1;
			if (bodystr != null && result == 1) {
				try {
					post_id = new JSONObject(bodystr).getInt("post_id");
					id = new JSONObject(bodystr).getInt("id");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (listener != null) {
				((OnCreateChannelListener) listener).onCreateChannel(result, id, post_id);
			}

			break;
		}

		// AdvSearchResult is given a factory that turns each record into a ModuleInfo; total is
		// whatever getTotalRecords reports, and on failure the listener gets null and 0.
		case CloudDefine.CMD_SOFTWARE_GET_SOFT: {
			List<ModuleInfo> modlist = null;
			int total = 0;

			if (result == 1) {
				AdvSearchResult<ModuleInfo> mAdvSearchResult = new AdvSearchResult<ModuleInfo>(new JSONObject(bodystr)) {
					@Override
					public ModuleInfo instanceObj(JSONObject item) {
						return new ModuleInfo(item);
					}
				};

				total = mAdvSearchResult.getTotalRecords();
				modlist = mAdvSearchResult.getList();
			}

			if (listener != null) {
				((OnGetSoftListener) listener).onGetSoft(result, modlist, total);
			}

			break;

		}

		// Parsing happens only when a listener is present. A bad entry ends parsing and keeps the
		// earlier items; a failed request gives null.
		case CloudDefine.CMD_JIFEN_EXCHANGE:
			if (listener != null) {
				ArrayList<ExchangeInfo> exchanges = null;
				if (result == 1) {
					try {
						exchanges = new ArrayList<ExchangeInfo>();
						JSONArray re_array = new JSONArray(bodystr);
						for (int i = 0; i < re_array.length(); i++) {
							exchanges.add(new ExchangeInfo(re_array.getJSONObject(i)));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				((OnFetchExchangeListListener) listener).onFetchPointList(result, exchanges);
			}
			break;

		// netdisk
		case CloudDefine.CMD_NETDISK_BEGIN_UPLOAD:
			if (listener != null) {
				((OnNetdiskBeginUploadListener) listener).onNetdiskBeginUpload(result, null);
			}
			break;
		// The upload list stays null unless the request succeeded; a parse error keeps the entries
		// read before it.
		case CloudDefine.CMD_NETDISK_LIST_UPLOAD: {
			ArrayList<UploadFile> up_list = null;
			if (result == 1 && bodystr != null) {
				up_list = new ArrayList<UploadFile>();
				try {
					JSONArray re_array = new JSONArray(bodystr);

					for (int i = 0; i < re_array.length(); i++) {

						JSONObject re_obj = re_array.getJSONObject(i);
						up_list.add(new UploadFile(re_obj));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (listener != null) {
				((OnNetdiskListUploadListener) listener).onNetdiskListUpload(result, up_list);
			}
			break;
		}
		case CloudDefine.CMD_NETDISK_DELETE_UPLOAD:
			if (listener != null) {
				((OnNetdiskDeleteUploadListener) listener).onNetdiskDeleteUpload(result, null);
			}
			break;
		case CloudDefine.CMD_NETDISK_STOP_UPLOAD:
			if (listener != null) {
				((OnNetdiskStopUploadListener) listener).onNetdiskStopUpload(result);
			}
			break;
		case CloudDefine.CMD_NETDISK_CONTINUE_UPLOAD:
			if (listener != null) {
				((OnNetdiskContinueUploadListener) listener).onNetdiskContinueUpload(result);
			}
			break;
		// After the callback the thumbnail slot is released and the next queued thumbnail started.
		// Every thumbnail reply has to pass through here, because flushTask only starts a new one
		// while mActiveTaskCount is below 1.
		case CloudDefine.CMD_NETDISK_GET_THUMBNAIL: {
			String thumbnail = null;
			if (bodystr != null) {
				thumbnail = bodystr.toString();
			}
			if (listener != null) {
				((OnNetdiskGetThumbnailListener) listener).onNetdiskGetThumbnail(result, thumbnail, params[1]);
			}
			mActiveTaskCount--;
			flushTask();

			break;
		}
		// The per-call callback is not checked for null here; the reply is dropped only when no
		// global handler has been set.
		case CloudDefine.CMD_NETDISK_SEND_CMD:
			if (mOnNetdiskSendCmdListener != null)
				mOnNetdiskSendCmdListener.onNetdiskSendCmd(params[1], result, bodystr, listener);
			break;
		case CloudDefine.CMD_NETDISK_DOWNLOAD_SHIFT_TO_NETDISK:
			if (listener != null) {
				((OnCommonResListener) listener).onCommonRes(result);
			}
			break;

		case CloudDefine.CMD_VIDEO_START_TASK_ACTION:
			if (listener != null) {
				((OnVideoStartTaskActionListener) listener).onVideoStartTaskAction(result);
			}
			break;
		case CloudDefine.CMD_VIDEO_ADD_TASK_ACTION: {
			String taskid = null;
			if (result == 1) {
				taskid = bodystr.toString();
			}
			if (listener != null) {
				((OnVideoAddTaskActionListener) listener).onVideoAddTaskAction(result, taskid);
			}
			break;
		}
		case CloudDefine.CMD_VIDEO_ADD_TASK: {
			String taskid = null;
			if (result == 1) {
				taskid = bodystr.toString();
			}
			if (listener != null) {
				((OnVideoAddTaskListener) listener).onVideoAddTask(result, taskid);
			}
			break;
		}
		// On success the "list" array becomes NetdiskFile entries; a parse error keeps those read
		// so far, and a failed request gives null.
		case CloudDefine.CMD_VIDEO_GET_SNAP_COVER: {

			ArrayList<NetdiskFile> mSnapFiles = null;
			if (result == 1) {

				JSONObject re_obj = new JSONObject(bodystr);

				mSnapFiles = new ArrayList<NetdiskFile>();

				try {
					JSONArray jarray = re_obj.getJSONArray("list");
					for (int i = 0; i < jarray.length(); i++) {

						mSnapFiles.add(new NetdiskFile(jarray.getJSONObject(i)));

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			if (listener != null) {
				((OnVideoGetSnapCoverListener) listener).onVideoGetSnapCover(result, mSnapFiles);
			}

			break;
		}

		case CloudDefine.CMD_VIDEO_GET_COMMON_BGMUSIC: {

			ArrayList<NetdiskFile> mBGMusicFiles = null;

			JSONObject re_obj;
			if (result == 1) {
				re_obj = new JSONObject(bodystr);

				mBGMusicFiles = new ArrayList<NetdiskFile>();

				try {
					JSONArray jarray = re_obj.getJSONArray("list");

					for (int i = 0; i < jarray.length(); i++) {

						mBGMusicFiles.add(new NetdiskFile(jarray.getJSONObject(i)));

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			if (listener != null) {
				((OnVideoGetCommonBGMusicListener) listener).onVideoGetCommonBGMusic(result, mBGMusicFiles);
			}
			break;
		}

		case CloudDefine.CMD_VIDEO_GET_MY_BGMUSIC: {
			ArrayList<NetdiskFile> mVideoBGMusicFiles = null;

			if (result == 1) {

				JSONObject re_obj = new JSONObject(bodystr);

				mVideoBGMusicFiles = new ArrayList<NetdiskFile>();

				try {
					JSONArray jarray = re_obj.getJSONArray("list");

					for (int i = 0; i < jarray.length(); i++) {

						mVideoBGMusicFiles.add(new NetdiskFile(jarray.getJSONObject(i)));

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// size is the list size, or 0 when the request failed and the list is null.
			int size = mVideoBGMusicFiles != null ? mVideoBGMusicFiles.size() : 0;
			if (listener != null) {
				((OnVideoGetMyBGMusicListener) listener).onVideoGetMyBGMusic(result, mVideoBGMusicFiles, size);
			}
			break;
		}
		case CloudDefine.CMD_USR_BIND_MOBILE:
			if (listener != null)
				((OnCommonResListener) listener).onCommonRes(result);
			break;
		case CloudDefine.CMD_USR_BIND_EMAIL:
			if (listener != null)
				((OnCommonResListener) listener).onCommonRes(result);
			break;
		case CloudDefine.CMD_PUBLIC_GET_FEEDBACK:
			if (listener != null)
				((OnCommonResListener) listener).onCommonRes(result);
			break;
		// 296 is the command number creditPackages sends; its reply is a JSON array of package
		// objects.
		case 296: {

			ArrayList<CreditPackageInfo> packages = null;
			if (result == 1) {
				JSONArray jarray = null;
				jarray = new JSONArray(bodystr);

				packages = new ArrayList<CreditPackageInfo>();

				try {

					for (int i = 0; i < jarray.length(); i++) {

						packages.add(new CreditPackageInfo(jarray.getJSONObject(i)));

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			if (listener != null) {
				((OnPackagesInfoListener) listener).OnPackagesInfo(result, packages);
			}

			break;
		}
		// 304 is the command number paypalVerify sends; only the result code is reported.
		case 304:
			if (listener != null) {
				((OnPaypalVerifyListener) listener).OnPaypalVerify(result);
			}
			break;

		// 297 is the command number creditPurchased sends; the purchased packages sit in the
		// reply's "list" array.
		case 297: {

			ArrayList<CreditPackageInfo> purchased = null;
			if (result == 1) {
				body = new JSONObject(bodystr);

				purchased = new ArrayList<CreditPackageInfo>();

				try {
					JSONArray array_obj = body.getJSONArray("list");
					for (int i = 0; i < array_obj.length(); i++) {
						purchased.add(new CreditPackageInfo(array_obj.getJSONObject(i)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			if (listener != null) {
				((OnPurchasedInfoListener) listener).OnPurchasedInfo(result, purchased);
			}
			break;
		}
		// SMS login updates mLoginInfo exactly as the password login does.
		case CloudDefine.CMD_USR_LOGIN_VIA_SMS:

			body = new JSONObject();
			if (bodystr != null && result == 1) {
				body = new JSONObject(bodystr);
				mLoginInfo.loadUserInfo(new UserInfo(body));
			}

			if (listener != null) {
				((OnLoginBySMSVerifyCodeListener) listener).onUserLogin(result, body.toString());
			}

			break;
		// App OAuth login also merges the reply into mLoginInfo and reports the body text or "{}".
		case CloudDefine.CMD_USR_THIRD_PARTY_LOGIN_APP:
			body = new JSONObject();
			if (bodystr != null && result == 1) {
				body = new JSONObject(bodystr);
				mLoginInfo.loadUserInfo(new UserInfo(body));
			}

			if (listener != null) {
				((OnOauthAppResListner) listener).onOauthAppRes(result, body.toString());
			}

			break;
		// On success the listener gets the reply's userId; the code argument is always null here.
		case CloudDefine.CMD_USR_FORGOT_PWD_GET_CODE_AND_USERID_BY_EMAIL: {
			uid = null;
			if (result == 1) {
				body = new JSONObject(bodystr);
				try {
					uid = body.getString("userId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (listener != null) {
				((OnUserForgotPwdGetCodeAndUserIdListener) listener).onUserForgotPwd(result, null, uid);
			}
			break;
		}
		case CloudDefine.CMD_USER_RESET_PWD_BY_EMAIL: {

			if (listener != null) {
				((OnUserForgotPwdListener) listener).onUserForgotPwd(result);
			}
			break;
		}
		case CloudDefine.CMD_USR_TWITTER_LOGIN_APP: {

			body = new JSONObject();
			if (bodystr != null && result == 1) {
				body = new JSONObject(bodystr);
				mLoginInfo.loadUserInfo(new UserInfo(body));
			}

			if (listener != null) {
				((OnOauthAppResListner) listener).onOauthAppRes(result, body.toString());
			}
			break;
		}
		// On success each array element becomes a Relay; an error keeps the relays read so far,
		// and failure gives an empty list.
		case CloudDefine.CMD_USR_GET_RELAY: {
			ArrayList<Relay> relay_list = new ArrayList<Relay>();

			if (result == 1 && bodystr != null) {
				try {
					JSONArray re_array = new JSONArray(bodystr);
					for (int i = 0; i < re_array.length(); i++) {

						JSONObject my_rtmpobj = re_array.getJSONObject(i);
						relay_list.add(new Relay(my_rtmpobj));

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (listener != null) {
				((OnRelayListener) listener).onRelayListener(result, relay_list);
			}
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Runs once per singleton: opens the cache database, prepares the offline-listener map, and
	 * immediately requests the server host list with cache-then-latest, so the stored host info is
	 * filled as soon as a cached or fresh reply arrives.
	 */
	private CloudController(Context context) {
		super();
		dbManger = new CloudDBManager(context);
		mOnUserOffLineListener = new WeakHashMap<OnUserOffLineListener, Integer>();
		setContext(context);
		getServerHost(null);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the application context rather than the one passed in, so the singleton does not hold
	 * on to an Activity.
	 */
	public static CloudController getInstance(Context context) {
		if (mInstance == null)
			mInstance = new CloudController(context.getApplicationContext());
		return mInstance;

	}

	/**
	 * A second, separate controller for service use, built and cached the same way as getInstance.
	 */
	public static CloudController getInstanceForService(Context context) {
		if (mServiceInstance == null)
			mServiceInstance = new CloudController(context.getApplicationContext());
		return mServiceInstance;
	}

	/**
	 * Each request gets a new HttpRemote configured from CloudDefine's current host, port,
	 * timeouts and retry count, so a host change applies to the next request.
	 */
	private HttpRemote newHttpRemote() {
		HttpRemote mRemote = new HttpRemote();
		mRemote.setHost(CloudDefine.getHost());
		mRemote.setPort(CloudDefine.PORT);
		mRemote.setConnectionTimeout(CloudDefine.HTTP_CONNECTION_TIMEOUT);
		mRemote.setReadTimeout(CloudDefine.HTTP_READ_TIMEOUT);
		mRemote.setMaxRetryTimes(CloudDefine.HTTP_MAX_RETRY_TIMES);
		return mRemote;
	}

	/**
	 * @return HashMap<String, String> with the default user mode params
	 * */
	private HashMap<String, String> createUserModeParams() {
		// Each create...Params helper returns a new map holding only "mod"; callers add "do" and
		// send the map as the GET parameters, which addPostCert does not sign.
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("mod", "user");
		return mParams;
	}

	/**
	 * @return HashMap<String, String> with the default exchange mode params
	 * */
	private HashMap<String, String> createExchangeModeParams() {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("mod", "jifen");
		return mParams;
	}

	/**
	 * @return HashMap<String, String> with the default camera mode params
	 * */
	private HashMap<String, String> createCameraModeParams() {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("mod", "camera");
		return mParams;
	}

	/**
	 * @return HashMap<String, String> with the default netdisk mode params
	 * */
	private HashMap<String, String> createNetDiskParams() {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("mod", "netdisk");
		return mParams;
	}

	private HashMap<String, String> createPublicModeParams() {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("mod", "public");
		return mParams;
	}

	private HashMap<String, String> createSoftwareModeParams() {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("mod", "software");
		return mParams;
	}

	private HashMap<String, String> createVideoModeParams() {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("mod", "video");
		return mParams;
	}

	private HashMap<String, String> createVideoClipModeParams() {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("mod", "clip");
		return mParams;
	}

	private HashMap<String, String> createChannelModeParams() {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("mod", "channel");
		return mParams;
	}

	private HashMap<String, String> createBTstreamModeParams() {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("mod", "btstream");
		return mParams;
	}

	private HashMap<String, String> createCreditParams() {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("mod", "credit");
		return mParams;
	}

	private HashMap<String, String> createPaypalParams() {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("mod", "paypal");
		return mParams;
	}

	private HashMap<String, String> createAutoEditParams() {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("mod", "smartvideo");
		return mParams;
	}

	/**
	 * @param params
	 *            to put in the common mhash params
	 * */
	private void addPostCert(Map<String, String> params) {
		// Signs the map in place: adds sid and t, then mhash over every entry present at that
		// moment. Any parameter put after this call is still sent but is not covered by the hash.
		long now = (new Date()).getTime();
		// t is the low eight bits of the clock in milliseconds, between 0 and 255; for now = 1000
		// it is 1000 & 0xFF = 232.
		long t = now & 0xFF;

		// Without a session id nothing is added and the request goes out unsigned.
		if ((mLoginInfo.getSid() == null) || (mLoginInfo.getSid().length() == 0))
			return;
		params.put("sid", mLoginInfo.getSid());
		params.put("t", String.valueOf(t));
		// mhash has to be computed last; it covers sid and t but not itself.
		params.put("mhash", getMapHash(params));
	}

	private Map<String, String> removePostCert(Map<String, String> params) {

		// Works on a copy so the map that is actually sent keeps its signature.
		Map<String, String> ret = new HashMap<String, String>();
		ret.putAll(params);

		ret.remove("sid");
		ret.remove("t");
		ret.remove("mhash");

		return ret;

	}

	/**
	 * @param params
	 *            http params Map<String, String> get or post params
	 *            md5(values sorted by key + token)
	 * */

	private String getMapHash(Map<String, String> params) {
		// Keys are sorted with String.compareTo and only the values are joined, followed by the
		// token. For sid=ab, t=7 and camera_id=c1 the order is camera_id, sid, t, so "c1ab7" plus
		// the token goes to MD5.Encode16. A null value joins as "null".
		String what = "";

		List<String> ary = new ArrayList<String>(params.keySet());
		Collections.sort(ary, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});

		Iterator<String> iter = ary.iterator();
		while (iter.hasNext()) {
			String key = iter.next();

			what += params.get(key);

		}

		what += mLoginInfo.getToken();
		return MD5.Encode16(what);
	}

	/**
	 * Empties the thumbnail queue and resets the active count so flushTask can start again,
	 * cancels the current thumbnail and every tracked task, then forgets them. Cached rows and
	 * buffered lists are left alone.
	 */
	public void stopAllTask() {
		mSingleTrackTasks.clear();
		mActiveTaskCount = 0;

		if (curSingleTrackRequest != null) {
			curSingleTrackRequest.task.cancel(true);
		}
		if (mTasks.size() > 0) {
			for (CloudTask task : mTasks) {
				if (task != null) {
					task.cancel(true);
				}
			}
			mTasks.clear();
			Log.d(TAG, "stopAllTask");
		}

	}

	/**
	 * mMaxTaskCount of 1 lets one thumbnail run at a time; taskCntTest only numbers the log lines.
	 */
	private int mActiveTaskCount = 0, mMaxTaskCount = 1, taskCntTest = 0;

	private void flushTask() {

		// Starts at most one queued request per call; the next one is started from onReceiveData
		// when a thumbnail reply comes in.
		if ((mActiveTaskCount < mMaxTaskCount && !mSingleTrackTasks.isEmpty())) {
			mActiveTaskCount++;
			curSingleTrackRequest = mSingleTrackTasks.getFirst();
			if (curSingleTrackRequest.task.postParams.get("cmd") != null)
				Log.v(TAG, "Single-track Task(" + (taskCntTest++) + "):"
						+ curSingleTrackRequest.task.postParams.get("cmd"));
			else
				Log.v(TAG, "Single-track Task(" + (taskCntTest++) + "):"
						+ curSingleTrackRequest.task.postParams.keySet().toString());
			// The request leaves the queue before its task runs, so only curSingleTrackRequest
			// still refers to it afterwards.
			mSingleTrackTasks.remove(curSingleTrackRequest);
			curSingleTrackRequest.task.executeOnThreadPool(curSingleTrackRequest.params);
		}
	}

	/**
	 * 用户注册接口
	 * 
	 * @param username
	 * @param email
	 * @param password
	 *            the password does md5
	 * @see OnUserRegisterListener
	 * */
	@Override
	public void userRegister(String username, String email, String password, OnUserRegisterListener mListener) {
		// -1 means no groupId is sent.
		userRegister(-1, username, email, password, mListener);
	}

	public void userRegister(int groupId, String username, String email, String password,
			OnUserRegisterListener mListener) {

		Map<String, String> postParams = new HashMap<String, String>();
		HashMap<String, String> mParams = this.createUserModeParams();
		mParams.put("do", "reg");

		if (groupId != -1) {
			postParams.put("groupId", "" + groupId);
		}

		// Only the MD5.Encode16 digest of the password is sent. No addPostCert is called, so the
		// request goes out unsigned.
		postParams.put("password", MD5.Encode16(password));
		postParams.put("email", email);
		postParams.put("username", username);

		CloudTask mTask = new CloudTask(this, mParams, postParams, mListener);

		mTask.executeOnThreadPool(CloudDefine.CMD_USR_REGISTER);
	}

	/**
	 * 用户登陆
	 * 
	 * @param email
	 * @param password
	 * 
	 * @see OnUserLoginListener
	 * 
	 * */
	@Override
	public void userLogin(String email, String password, OnUserLoginListener mListener) {

		// Sent unsigned; on success onReceiveData stores the returned session in mLoginInfo, which
		// later requests sign with.
		Map<String, String> postParams = new HashMap<String, String>();

		Map<String, String> mParams = createUserModeParams();
		mParams.put("do", "login");

		postParams.put("password", MD5.Encode16(password));
		postParams.put("loginName", email);
		postParams.put("clientType", mClientType);

		CloudTask mTask = new CloudTask(this, mParams, postParams, mListener);

		mTask.executeOnThreadPool(CloudDefine.CMD_USR_LOGIN);

	}

	public void loginBySMSVerifyCode(String zoneCode, String phones, String vCode, OnLoginBySMSVerifyCodeListener mListener) {
		Map<String, String> mPostParams = new HashMap<String, String>();

		Map<String, String> mParams = createUserModeParams();
		mParams.put("do", "loginBySMSVerifyCode");

		mPostParams.put("zoneCode", zoneCode);
		mPostParams.put("appName", "DriftCloud");
		mPostParams.put("mobileNumber", phones);
		mPostParams.put("verifyCode", vCode);
		mPostParams.put("clientType", "android");
		// Sets its own t, the same low byte of the clock addPostCert uses, but no sid or mhash.
		mPostParams.put("t", String.valueOf(new Date().getTime() & 0xFF));
		mPostParams.put("isSendByHttpAPI", "false");

		CloudTask mTask = new CloudTask(this, mParams, mPostParams, mListener);

		mTask.executeOnThreadPool(CloudDefine.CMD_USR_LOGIN_VIA_SMS);

	}

	public void creditPackages(OnPackagesInfoListener mListener) {

		Map<String, String> mPostParams = new HashMap<String, String>();

		Map<String, String> mParams = createCreditParams();
		mParams.put("do", "packages");

		// isSendByHttpAPI is put after signing, so it is sent but not part of mhash;
		// creditPurchased and paypalVerify do the same.
		addPostCert(mPostParams);
		mPostParams.put("isSendByHttpAPI", "false");

		CloudTask mTask = new CloudTask(this, mParams, mPostParams, mListener);

		mTask.executeOnThreadPool(296);

	}

	public void creditPurchased(OnPurchasedInfoListener mListener) {

		Map<String, String> mPostParams = new HashMap<String, String>();

		Map<String, String> mParams = createCreditParams();
		mParams.put("do", "purchased");

		addPostCert(mPostParams);

		mPostParams.put("isSendByHttpAPI", "false");

		CloudTask mTask = new CloudTask(this, mParams, mPostParams, mListener);

		mTask.executeOnThreadPool(297);
	}

	public void paypalVerify(int package_id, String payId, String amount, String enviroment,
			OnPaypalVerifyListener mListener) {
		Map<String, String> mPostParams = new HashMap<String, String>();

		Map<String, String> mParams = createPaypalParams();
		mParams.put("do", "verify");
		mPostParams.put("package_id", "" + package_id);
		mPostParams.put("pay_id", payId);
		mPostParams.put("amount", amount);
		mPostParams.put("enviroment", enviroment);

		addPostCert(mPostParams);

		mPostParams.put("isSendByHttpAPI", "false");

		CloudTask mTask = new CloudTask(this, mParams, mPostParams, mListener);

		mTask.executeOnThreadPool(304);
	}

	/**
	 * 退出登陆请求
	 * */
	@Override
	public void userLogout() {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();
		mParams.put("do", "logout");

		addPostCert(postParams);

		// No listener is passed, and mLoginInfo is left as it is.
		CloudTask mTask = new CloudTask(this, mParams, postParams, null);

		mTask.executeOnThreadPool(CloudDefine.CMD_USR_LOGOUT);

	}

	/**
	 * 用户是否存在
	 * 
	 * @param account
	 *            : username or email.
	 * @see OnUserExistListener
	 * */
	@Override
	public void userExist(String account, OnUserExistListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();
		mParams.put("do", "isExistUser");

		if (account.matches(".+@.+\\..+")) {
			postParams.put("email", account);// 邮箱
		} else {
			postParams.put("username", account);// 用户名
		}

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_USR_EXIST);

	}

	/**
	 * Same server action as userExist, keyed by mobileNumber, and answered through the same
	 * CMD_USR_EXIST handling.
	 */
	public void userPhoneExist(String mobile, OnUserExistListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();
		mParams.put("do", "isExistUser");

		mPostParams.put("mobileNumber", mobile);

		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_USR_EXIST);
	}

	/**
	 * camera 注册
	 * 
	 * @param camera_key
	 *            : 厂家加密的数据
	 * @param camera_id
	 *            : camera id
	 * @param modulename
	 *            : 型号
	 * @param callback
	 *            : 回调函数
	 * @see OnCamRegisterListener
	 * */
	@Override
	public void camRegister(String camera_key, String camera_id, String modulename, OnCamRegisterListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "reg");

		postParams.put("camera_key", camera_key);
		postParams.put("camera_id", camera_id);
		postParams.put("camera_name", modulename);
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_REGISTER);

	}

	/**
	 * camera 注销
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param callback
	 *            : 回调函数
	 * @see OnCamLogoffListener
	 * 
	 * */
	@Override
	public void camLogoff(String camera_id, OnCamLogoffListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "cancel");

		postParams.put("camera_id", camera_id);
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_LOGOFF);

		// The cached camera list and the in-memory lists are dropped as soon as the request
		// starts, without waiting for the reply.
		removeCache(CloudDefine.CMD_CAM_LIST);

		clearBuffer();

	}

	/**
	 * 对Camera的基本操作
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param cmd
	 *            : 操作的字符串
	 * @param cmdparas_l
	 *            : 回传给回调的参数
	 * @param cmdparas_s
	 *            : 回传给回调的参数
	 * @param callback
	 *            : 回调函数
	 * @see OnCamCtrlListener
	 * */
	@Override
	public void camCtrl(String camera_id, String cmd, int cmdparas_l, int cmdparas_s, OnCamCtrlListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();

		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "sendcommand");
		postParams.put("camera_id", camera_id);

		postParams.put("cmd", cmd);

		// Commands containing fd_list_files are sent without async and answered directly; every
		// other command is async, which makes getHttpResponse poll asyncGetResult for up to ten
		// tries.
		if (!cmd.matches(".*fd_list_files.*"))
			postParams.put("async", "async");

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		// The two ints ride along as params[1] and params[2] and come back unchanged in onCamCtrl.
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_CTRL, cmdparas_l, cmdparas_s);

	}

	/**
	 * 公开摄像机
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param callback
	 *            : 回调函数
	 * @see OnCamPublishListener
	 * */
	@Override
	public void camPublish(String camera_id, OnCamPublishListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "publish");

		postParams.put("camera_id", camera_id);

		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_PUBLISH);
	}

	/**
	 * 取消公开摄像机
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param callback
	 *            : 回调函数
	 * @see OnCamUnpublishListener
	 * */
	@Override
	public void camUnpublish(String camera_id, OnCamUnpublishListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "unpublish");

		postParams.put("camera_id", camera_id);

		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_UNPUBLISH);
	}

	public void fetchExchangeList(OnFetchExchangeListListener callback) {
		HashMap<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createExchangeModeParams();
		mParams.put("do", "myExchange");

		addPostCert(postParams);
		// Cache-then-latest: a stored exchange list reaches the callback first, then the server
		// reply.
		CloudTask mTask = new CloudTask(this, mParams, postParams, REQUEST_LATEST_CACHE_BOTH, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_JIFEN_EXCHANGE);
	}

	/**
	 * @return 缓存的用户CameraList
	 * */
	public ArrayList<CloudCamListItem> camgetCameraListBuff() {
		// The list from the last camera-list reply, or null before one arrives or after
		// clearBuffer.
		return mCameraList;
	}

	/**
	 * 获取用户的CameraList,用户可以用buff获取（如果都是cache的话就用getCameraListBuff）
	 * 
	 * @param callback
	 *            : 回调函数
	 * @see OnCamGetCameralistListener
	 * */
	public ArrayList<CloudCamListItem> camGetCameralist(OnCamGetCameralistListener callback) {
		// A null camera id sends the list request without a camera_id filter.
		return camGetCameralist(null, callback);
	}

	/**
	 * 获取用户的CameraList,用户可以用buff获取（如果都是cache的话就用getCameraListBuff）
	 * 
	 * @param cameraId
	 * @param callback
	 *            : 回调函数
	 * @see OnCamGetCameralistListener
	 * */
	@Override
	public ArrayList<CloudCamListItem> camGetCameralist(String cameraId, OnCamGetCameralistListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "cameralist");

		if (cameraId != null) {
			postParams.put("camera_id", cameraId);// 摄像机ID
		}

		addPostCert(postParams);
		// Cache-then-latest, so the listener may be called first with the cached list. The
		// returned value is the list as it stood before this request.
		CloudTask mTask = new CloudTask(this, mParams, postParams, REQUEST_LATEST_CACHE_BOTH, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_LIST);
		return mCameraList;
	}

	/**
	 * 获取摄像机状态
	 * 
	 * @param camera_id
	 *            : 摄像机ID
	 * @param callback
	 *            : 回调函数
	 * @see OnCamGetStsListener
	 * */
	public ArrayList<CloudCamListItem> camGetCameraStatus(String camera_id, OnCamGetStsListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "getStatus");

		postParams.put("camera_id", camera_id);// 摄像机ID

		addPostCert(postParams);

		// Cache-then-latest as well; the return value is the stored camera list, not a status.
		CloudTask mTask = new CloudTask(this, mParams, postParams, REQUEST_LATEST_CACHE_BOTH, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_GET_STATUS);

		return mCameraList;
	}

	/**
	 * 从服务器获取当前的公开摄像头列表
	 * 
	 * @param callback
	 *            : 回调函数
	 * @return 公开摄像机列表
	 * @see OnCamGetPublicCameralistListener
	 * 
	 */
	@Override
	public ArrayList<CloudCamListItem> camGetPublicCameralist(OnCamGetPublicCameralistListener callback) {

		// Type -1 means type, page and listRows are all left out of the request, so the 1 and 1000
		// here are never sent.
		return camGetPublicCameralist(-1, 1, 1000, null, callback);
	}

	/**
	 * 搜索公开摄像头
	 * 
	 * @param callback
	 *            : 回调函数
	 * @return 搜索摄像机列表
	 * @see OnCamGetPublicCameralistListener
	 * 
	 */
	public ArrayList<CloudCamListItem> camSearchPublicCameralist(String keywords, OnCamGetPublicCameralistListener callback) {

		return camGetPublicCameralist(-1, 1, 1000, keywords, callback);

	}

	/**
	 * 从服务器获取当前的公开摄像头列表
	 * 
	 * @param callback
	 *            : 回调函数
	 * @return 公开摄像机列表
	 * @see OnCamGetPublicCameralistListener
	 * 
	 */
	public ArrayList<CloudCamListItem> camGetPublicCameralist(int type, int page, int listRows,
			OnCamGetPublicCameralistListener callback) {

		return camGetPublicCameralist(type, page, listRows, null, callback);

	}

	public ArrayList<CloudCamListItem> camGetPublicCameralist(int type, int page, int listRows, String keywords,
			OnCamGetPublicCameralistListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();

		Map<String, String> mParams = createPublicModeParams();
		mParams.put("do", "publicCameralist");

		// page and listRows are only sent together with a type.
		if (type != -1) {
			postParams.put("type", type + "");// 类型

			postParams.put("page", page + "");// 页数

			postParams.put("listRows", listRows + "");// 每页条数
		}

		if (keywords != null) {
			postParams.put("keywords", keywords);
		}

		// Public listing is sent without addPostCert, so it goes out unsigned.
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_PUBLIC_LIST);
		return mPublicCamList;
	}

	/**
	 * 从服务器中申请、获取启动图片
	 * */
	public void getAPPStart(OnCamGetAppStartListener callback) {
		HashMap<String, String> mParams_s = new HashMap<String, String>();
		Map<String, String> mParam_so = createPublicModeParams();
		mParam_so.put("do", "getAPPStart");

		CloudTask mTask = new CloudTask(this, mParam_so, mParams_s, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_GETAPPSTART);
	}

	/**
	 * 获取我收藏的摄像机列表（不是自己的）
	 * 
	 * @param callback
	 *            : 回调函数
	 * @return 收藏
	 * @see OnGetFavoriteListListener
	 * 
	 */
	@Override
	public ArrayList<CloudCamListItem> GetFavoriteList(OnGetFavoriteListListener callback) {

		HashMap<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "getFavorit");

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_GET_FAVORITE_LIST);

		return mFavoriteList;
	}

	/**
	 * 获取摄像机的流地址
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param callback
	 *            : 回调函数
	 * @see OnCamLiveAddrListener
	 * 
	 * */
	@Override
	public void camGetSee(String camera_id, OnCamLiveAddrListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "see");

		postParams.put("camera_id", camera_id);

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_LIVE_ADDR);

	}

	/**
	 * 摄像机下载到网盘
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param cfile
	 *            : 摄像机文件
	 * @param pId
	 *            : 网盘目录id
	 * @param callback
	 *            : 回调函数
	 * @see OnNetdiskBeginUploadListener
	 * 
	 * */
	@Override
	public void netdiskBeginUpload(String camera_id, CamFile cfile, String pId, OnNetdiskBeginUploadListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createNetDiskParams();
		String path = cfile.getPath();

		mParams.put("do", "uploadToNetdisk");

		postParams.put("camera_id", camera_id);

		postParams.put("path", path);

		postParams.put("size", cfile.getSize());
		postParams.put("lastmodifytime", cfile.getCreateTime());

		postParams.put("pId", pId);

		// async makes getHttpResponse treat the first reply as an invoke id and poll for the real
		// result.
		postParams.put("async", "async");

		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_NETDISK_BEGIN_UPLOAD);

	}

	/**
	 * 网盘控制,获取上传列表
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param callback
	 *            : 回调函数
	 * @see OnNetdiskListUploadListener
	 * */
	@Override
	public void netdiskListUpload(String camera_id, OnNetdiskListUploadListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createNetDiskParams();
		mParams.put("do", "listUpload");

		postParams.put("camera_id", camera_id);
		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_NETDISK_LIST_UPLOAD);
	}

	/**
	 * 网盘控制,删除上传列表中的文件
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param upload_id
	 *            :上传id
	 * @param callback
	 *            : 回调函数
	 * @see OnNetdiskDeleteUploadListener
	 * */
	@Override
	public void netdiskDeleteUpload(String camera_id, String upload_id, OnNetdiskDeleteUploadListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createNetDiskParams();
		mParams.put("do", "deleteUpload");

		postParams.put("camera_id", camera_id);
		postParams.put("path", upload_id);
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_NETDISK_DELETE_UPLOAD);
	}

	/**
	 * 获取中继
	 * 
	 * @param streamid
	 *            : stream id
	 * @param callback
	 *            : 回调函数
	 * @see OnRelayListener
	 * */
	public void getRelay(String streamid, OnRelayListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();
		mParams.put("do", "getRelay");

		postParams.put("stream_id", streamid);
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_GET_RELAY);
	}

	/**
	 * 网盘控制,文件立刻上传
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param upload_id
	 *            :上传id
	 * @param callback
	 *            : 回调函数
	 * @see OnNetdiskUploadNowListener
	 * */
	@Override
	public void netdiskUploadNow(String camera_id, String upload_id, OnNetdiskUploadNowListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createNetDiskParams();
		mParams.put("do", "uploadNow");

		postParams.put("camera_id", camera_id);
		postParams.put("path", upload_id);
		// Sent as async, so the reply is polled through asyncGetResult before dispatch.
		postParams.put("async", "async");
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_NETDISK_UPLOAD_NOW);
	}

	/**
	 * 网盘控制,文件停止上传
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param upload_id
	 *            :上传id
	 * @param callback
	 *            : 回调函数
	 * @see OnNetdiskStopUploadListener
	 * */
	@Override
	public void netdiskStopUpload(String camera_id, String upload_id, OnNetdiskStopUploadListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createNetDiskParams();
		mParams.put("do", "stopUpload");

		postParams.put("camera_id", camera_id);
		postParams.put("path", upload_id);
		postParams.put("async", "async");
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_NETDISK_STOP_UPLOAD);
	}

	/**
	 * 网盘控制,文件继续上传
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param upload_id
	 *            :上传id
	 * @param callback
	 *            : 回调函数
	 * @see OnNetdiskContinueUploadListener
	 * */
	@Override
	public void netdiskContinueUpload(String camera_id, String upload_id, OnNetdiskContinueUploadListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createNetDiskParams();
		mParams.put("do", "UploadContinue");

		postParams.put("camera_id", camera_id);
		postParams.put("path", upload_id);
		postParams.put("async", "async");
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_NETDISK_CONTINUE_UPLOAD);
	}

	/**
	 * 网盘控制,获取缩略图
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param path
	 *            :路径
	 * @param thumbnail
	 *            :需要的图片大小
	 * @param stamp
	 *            :回传给回调的标记
	 * @param callback
	 *            : 回调函数
	 * @see OnNetdiskGetThumbnailListener
	 * */
	@Override
	public void netdiskGetThumbnail(String camera_id, String path, String thumbnail, int stamp,
			OnNetdiskGetThumbnailListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createNetDiskParams();
		mParams.put("do", "getThumbnail");

		postParams.put("camera_id", camera_id);
		postParams.put("path", path);
		postParams.put("thumbnail", thumbnail);

		addPostCert(postParams);

		// thumbnails are fetched one at a time, newest request first
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		// stamp travels as params[1] and comes back in onNetdiskGetThumbnail; flushTask starts
		// this request at once only when no thumbnail is running.
		mSingleTrackTasks.add(0, new Request(mTask, new Integer[] { CloudDefine.CMD_NETDISK_GET_THUMBNAIL, stamp }));
		flushTask();

	}

	/**
	 * 获取摄像机指定时间的事件
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param starttime
	 *            :开始日期
	 * @param callback
	 *            : 回调函数
	 * @see OnCamGetMoveListener
	 * */
	@Override
	public void camGetMove(String camera_id, String starttime, OnCamGetMoveListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "getMove");

		postParams.put("camera_id", camera_id);
		postParams.put("datetime", starttime);

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_GET_MOVE);

	}

	/**
	 * 网盘下发命令
	 * 
	 * @param parentCallbackId
	 * @param cmd
	 *            : 命令名（字符串）
	 * @param cmdparas
	 *            :命令参数（json）
	 * @param callback
	 *            : 回调函数
	 * @see OnNetdiskSendCmdListener
	 * */
	public void netdiskSendCmd(int parentCallbackId, String cmd, String cmdparas, Object callback) {
		netdiskSendCmd(parentCallbackId, cmd, cmdparas, CloudController.REQUEST_LATEST_ONLY, callback);
	}

	/**
	 * 网盘下发命令
	 * 
	 * @param parentCallbackId
	 * @param cmd
	 *            : 命令名（字符串）
	 * @param cmdparas
	 *            :命令参数（json）
	 * @param requestType
	 *            : 缓存策略
	 * @param callback
	 *            : 回调函数
	 * @see OnNetdiskSendCmdListener
	 * */
	@Override
	public void netdiskSendCmd(int parentCallbackId, String cmd, String cmdparas, int requestType, Object callback) {
		// cmdparas is left out when null. parentCallbackId becomes params[1], which groups the
		// cache row and is passed back to the global send-command handler.
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createNetDiskParams();
		mParams.put("do", "sendcmd");

		postParams.put("cmd", cmd);
		if (cmdparas != null) {
			postParams.put("cmdparas", cmdparas);
		}
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, requestType, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_NETDISK_SEND_CMD, parentCallbackId);

	}

	/**
	 * 获取摄像机时间轴区域
	 * 
	 * @param cameraId
	 *            : camera id
	 * @param callback
	 *            : 回调函数
	 * @see OnCamGetMoveAreaListener
	 * */
	@Override
	public void camGetMoveArea(String cameraId, OnCamGetMoveAreaListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "getMoveArea");

		postParams.put("camera_id", cameraId);

		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_GET_MOVE_AREA);

	}

	/**
	 * 获取摄像机时间轴
	 * 
	 * @param cameraId
	 * @param createTime
	 *            创建时间（精确到天）
	 * @param callback
	 * */
	@Override
	public void camGetShiftTime(String cameraId, String createTime, OnCamGetShiftTimeListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "getshifttime");

		postParams.put("camera_id", cameraId);
		postParams.put("day", createTime);

		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_SHIFT_TIME);
	}

	/**
	 * setting的修改
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param camera_name
	 *            : camera name
	 * @param ispublic
	 *            : 是否公开
	 * @param type
	 *            :摄像机类型
	 * @param description
	 *            :摄像机描述
	 * @param callback
	 *            : 回调函数
	 * @see OnCamSettingListener
	 * */
	@Override
	public void camSetting(String camera_id, String camera_name, int ispublic, int type, String description,
			OnCamSettingListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "setting");

		postParams.put("camera_id", camera_id);
		postParams.put("camera_name", camera_name);
		postParams.put("ispublic", ispublic + "");
		postParams.put("description", description);
		postParams.put("type", type + "");
		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_SETTING);
	}

	public void camSetAutoSyncStatus(String camera_id, int file_sync, OnCommonResListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "setAutoSyncStatus");
		postParams.put("camera_id", camera_id);
		postParams.put("file_sync", file_sync + "");
		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_AUTO_SYNC);

	}

	/**
	 * Returns 0 when no count is recorded for the camera.
	 */
	public int publicGetLiveFromBuff(String camera_id) {
		if (mViewsRecord.get(camera_id) == null) {
			return 0;
		}

		return mViewsRecord.get(camera_id);
	}

	public int publicGetCurrentLiveFromBuff(String camera_id) {
		if (mLivesRecord.get(camera_id) == null) {
			return 0;
		}

		return mLivesRecord.get(camera_id);

	}

	/**
	 * 获取摄像机的当前直播人数
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param callback
	 *            : 回调函数
	 * @see OnPublicGetCurrentLiveListener
	 * */
	@Override
	public int publicGetCurrentLive(String camera_id, OnPublicGetCurrentLiveListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createPublicModeParams();
		mParams.put("do", "getCurrentLive");

		postParams.put("camera_id", camera_id);

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_GET_CURRENT_LIVE);

		// Returns the buffered count at once; the server reply goes only to the callback.
		return publicGetCurrentLiveFromBuff(camera_id);
	}

	/**
	 * 分享摄像机
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param uids
	 *            : 分享人的userid
	 * @param subject
	 *            : 分享主题
	 * @param content
	 *            : 分享内容
	 * @param callback
	 *            : 回调函数
	 * @see OnCamShareListener
	 * */
	@Override
	public void camShare(String camera_id, String[] uids, String subject, String content, OnCamShareListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		// A null uids array sends nothing, and the callback is never called.
		if (uids == null)
			return;

		int count = uids.length;
		String uidList = "";
		for (int i = 0; i < count; i++) {
			uidList += uids[i] + ",";
		}

		// Drops the trailing comma, so {"7","9"} is sent as "7,9".
		uidList = uidList.substring(0, uidList.length() - 1);

		mParams.put("do", "share");

		postParams.put("camera_id", camera_id);
		postParams.put("uids", uidList);
		postParams.put("subject", subject);
		postParams.put("content", content);

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_SHARE);

	}

	/**
	 * 取消分享摄像机
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param callback
	 *            : 回调函数
	 * @see OnCamCancelShareListener
	 * */
	@Override
	public void camCancelShare(String camera_id, OnCamCancelShareListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "cancelCameraShare");

		postParams.put("camera_id", camera_id);

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_CANCEL_SHARE);

	}

	/**
	 * 用户拥有的摄像机
	 * 
	 * @param callback
	 *            : 回调函数
	 * @see OnCamGetUserCameraIdsListener
	 * */
	@Override
	public void camGetUserCameraIds(OnCamGetUserCameraIdsListener callback) {
		HashMap<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "getUserCameraIds");
		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_GET_USER_CAMERA_IDS);

	}

	/**
	 * 公开摄像机的用户信息
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param callback
	 *            : 回调函数
	 * @see OnPublicSeeCameraUserInfoListener
	 * */
	@Override
	public void publicSeeCameraUserInfo(String camera_id, OnPublicSeeCameraUserInfoListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createPublicModeParams();
		mParams.put("do", "publicSeeCameraUserInfo");

		postParams.put("camera_id", camera_id);

		// Sent unsigned, as are the other public-mode share-link calls.
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_SEE_CAMERA_INFO);

	}

	/**
	 * 得到摄像机的直播地址
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param callback
	 *            : 回调函数
	 * @see OnPublicGetPublicSeeListener
	 * */
	@Override
	public void publicPublicSee(String camera_id, OnPublicGetPublicSeeListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createPublicModeParams();
		mParams.put("do", "publicSee");

		postParams.put("camera_id", camera_id);
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_GET_PUBLIC_SEE);
	}

	/**
	 * 得到摄像机的事件
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param starttime
	 *            : 请求时间
	 * @param callback
	 *            : 回调函数
	 * @see OnPublicGetMoveListener
	 * */
	@Override
	public void publicGetMove(String camera_id, String starttime, OnPublicGetMoveListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createPublicModeParams();
		mParams.put("do", "getMove");

		postParams.put("camera_id", camera_id);
		postParams.put("datetime", starttime);
		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_GET_MOVE);

	}

	/**
	 * 得到摄像机公开的时间轴区域
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param callback
	 *            : 回调函数
	 * @see OnPublicGetMoveAreaListener
	 * */
	@Override
	public void publicGetMoveArea(String camera_id, OnPublicGetMoveAreaListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createPublicModeParams();
		mParams.put("do", "getMoveArea");

		postParams.put("camera_id", camera_id);
		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_GET_MOVE_AREA);

	}

	/**
	 * polls the server for the result of an asynchronous command, up to 10 times
	 */
	private Object asyncGetResult(String camera_id, String invokeID, int cmd) throws HttpRemoteException {

		// Builds one signed getResult request that every poll reuses, so the same t and mhash go
		// out each time.
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "getResult");

		postParams.put("camera_id", camera_id);
		postParams.put("invoke", invokeID);

		addPostCert(postParams);

		// Ten tries; the first wait is 1 ms and later waits are 1000 ms, so a command that never
		// finishes fails after about 9 seconds of waiting plus request time.
		int triesLeft = 10;
		int sleep_time = 1;

		do {
			triesLeft--;
			try {
				Thread.sleep(sleep_time);
				// An interrupt skips only the current wait; polling goes on.
				sleep_time = 1000;
			} catch (InterruptedException e) {
			}
			// Each poll gets a fresh HttpRemote, so CloudDefine's retry count and timeouts apply
			// to every poll.
			Object conn_rtn = newHttpRemote().getJSONResult("/", mParams, postParams);
			JSONObject body;
			try {
				if (conn_rtn != null) {
					body = new JSONObject(conn_rtn.toString());
					String rtn = body.getString("result");
					int pollStatus = body.getInt("status");

					// status 0 means still pending: continue jumps to the loop test and polls
					// again. -1 aborts at once, and any other value means the result is ready.
					switch (pollStatus) {

					case 0:
						continue;

					case -1:
						throw new HttpRemoteException(-1, "Error or Timeout");

					default:
						break;
					}

					// Thumbnail results are returned as raw text, without the inner Status check.
					if (cmd == CloudDefine.CMD_NETDISK_GET_THUMBNAIL) {
						return rtn;
					}

					JSONObject result_body = new JSONObject(rtn);
					// The inner Status must be 1; any other value is thrown as the exception code,
					// which doInBackground turns into errCode.
					int err = result_body.getInt("Status");
					rtn = null;
					try {
						rtn = result_body.getString("Result");
					} catch (JSONException e) {
					}

					switch (err) {

					case 1:

						break;

					default:
						throw new HttpRemoteException(err, "");

					}

					if (rtn == null) {// a missing result still counts as success
						body = null;
					} else {
						body = new JSONObject(rtn);
					}

					return body;

				}

			} catch (JSONException e) {
				// A null reply or unparseable JSON uses up a try and polling continues.
				e.printStackTrace();
			}
		} while (triesLeft != 0);
		// Reached after ten tries without a final status; -11003 becomes the listener's code.
		throw new HttpRemoteException(-11003, "No result from InokeID:" + invokeID);

	}

	/**
	 * 修改密码
	 * 
	 * @param oldPwd
	 *            : 旧密码
	 * @param newPwd
	 *            : 新密码密码
	 * @param callback
	 *            : 回调函数
	 * @see OnUserModiPwdListener
	 * */
	@Override
	public void ModifyUserPwd(String oldPwd, String newPwd, OnUserModiPwdListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();
		mParams.put("do", "changePassword");

		// Both passwords are sent as passed, without the MD5.Encode16 step that userRegister and
		// userLogin apply.
		postParams.put("oldPassword", oldPwd);
		postParams.put("password", newPwd);

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_MODI_PWD);
	}

	/**
	 * 忘记密码
	 * 
	 * @param email
	 * @param callback
	 *            : 回调函数
	 * @see OnUserForgotPwdListener
	 * */
	public void forgotPwd(String email, OnUserForgotPwdListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();
		mParams.put("do", "createRecoverPasswordVerifyCode");

		postParams.put("email", email);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_FORGOT_PWD);

	}

	/**
	 * 激活账号
	 * 
	 * @param userId
	 * @param callback
	 *            : 回调函数
	 * @see OnUserActivateListener
	 * */
	public void accountActivate(String userId, OnUserActivateListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();
		mParams.put("do", "createEmailVerifyCode");

		postParams.put("userId", userId);
		postParams.put("isVerifyNewEmail", "true");
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_ACTIVATE);

	}

	public void verifyEmailVerifyCode(String userId, String verifycode, boolean is, OnEmailVerifyCodeListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();
		mParams.put("do", "verifyEmailVerifyCode");

		postParams.put("userId", userId);
		postParams.put("emailVerifyCode", verifycode);
		// isVerifyNewEmail is always sent as "0" here, whatever is passed as is.
		postParams.put("isVerifyNewEmail", "0");

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_VERIFY_CODE);
	}

	/**
	 * 关注摄像机
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param callback
	 *            : 回调函数
	 * @see OnFavoritCameraListener
	 * */
	@Override
	public void camFollow(String camera_id, OnFavoritCameraListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "follow");

		postParams.put("camera_id", camera_id);

		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_FAVORIT_CAM);

	}

	/**
	 * 取消关注摄像机
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param callback
	 *            : 回调函数
	 * @see OnCancelFavoriteListener
	 * */
	@Override
	public void camCancelFollow(String camera_id, OnCancelFavoriteListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "cancelFollow");

		postParams.put("camera_id", camera_id);
		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_CANCEL_FAVORITE);

		// The in-memory lists are cleared as soon as the request starts, not when the server
		// confirms.
		clearBuffer();

	}

	/**
	 * 分享后，用户表态接口
	 * 
	 * @param camera_id
	 *            : camera id
	 * @param is_accpet
	 *            : 是否接受
	 * @param callback
	 *            : 回调函数
	 * @see OnCamAcceptShareListener
	 * */
	@Override
	public void camAcceptShare(String camera_id, int is_accpet, OnCamAcceptShareListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "acceptShare");

		postParams.put("camera_id", camera_id);
		postParams.put("status", is_accpet + "");

		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_ACCEPT_SHARE);
	}

	/**
	 * 获取分享给自己的摄像机
	 * 
	 * @param state
	 *            (是否包括已经接受或者拒绝的分享)
	 * @param callback
	 *            : 回调函数
	 * @see OnCamGetShareToMeListener
	 * */
	@Override
	public ArrayList<CloudCamListItem> camGetShareToMe(int state, OnCamGetShareToMeListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "getShareToMe");

		postParams.put("status", state + "");

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_GET_SHARE_TO_ME);

		return mShareCamList;
	}

	@Override
	public void getCameraUpStatus(String camera_id, OnGetCameraUpStatusListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "getCameraUpStatus");
		postParams.put("camera_id", camera_id);
		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_GET_CAM_UP_STATUS);
	}

	/**
	 * 公开摄像下发命令
	 * 
	 * @param parentCallbackId
	 * @param cmd
	 *            : 发送命令
	 * @param cmdparas
	 *            : 命令参数(json)
	 * @param callback
	 *            : 回调函数
	 * @see OnPublicSendCmdListener
	 * */
	public void publicSendCmd(int parentCallbackId, String cmd, String cmdparas, Object callback) {
		publicSendCmd(parentCallbackId, cmd, cmdparas, CloudController.REQUEST_LATEST_ONLY, callback);
	}

	@Override
	public void publicSendCmd(int parentCallbackId, String cmd, String cmdparas, int requestType, Object callback) {

		// An anonymous user sends in public mode without a signature; a logged-in user sends in
		// netdisk mode with addPostCert.
		boolean bLogin = true;
		if (mLoginInfo.getUsername().equals("anonymous"))
			bLogin = false;

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = null;
		if (bLogin) {
			mParams = createNetDiskParams();
		} else {
			mParams = createPublicModeParams();
		}

		mParams.put("do", "sendcmd");

		postParams.put("cmd", cmd);

		if (cmdparas != null)
			postParams.put("cmdparas", cmdparas);
		if (bLogin) {
			addPostCert(postParams);
		}

		CloudTask mTask = new CloudTask(this, mParams, postParams, requestType, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_SEND_CMD, parentCallbackId);
	}

	/**
	 * 分享功能之短链接（摄像机分享）
	 * 
	 * @param camera_id
	 * @param callback
	 * @see OnCamCreatePublicLinkListener
	 * */
	@Override
	public void camCreatePublicLink(String camera_id, OnCamCreatePublicLinkListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "createPublicLink");
		postParams.put("camera_id", camera_id);

		addPostCert(postParams);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_CREATE_PUBLIC_LINK);
	}

	/**
	 * 分享功能之短链接（摄像机分享，创建分享链接，获取短链接）
	 * 
	 * @param camera_id
	 * @param callback
	 * @see OnPublicMakeShareLinkForCameraListener
	 * */
	public void publicMakeShareLinkForCamera(String camera_id, OnPublicMakeShareLinkForCameraListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createPublicModeParams();
		mParams.put("do", "makeShareLinkForCamera");

		postParams.put("camera_id", camera_id);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_MAKE_SHARE_LINK_FOR_CAMERA);

	}

	/**
	 * 分享功能之短链接(视频分享，创建分享链接，获取短链接)
	 * 
	 * @param fileId
	 * @param callback
	 * @see OnPublicMakeShareLinkForVideoListener
	 * */
	public void publicMakeShareLinkForVideo(String fileId, OnPublicMakeShareLinkForVideoListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createPublicModeParams();
		mParams.put("do", "makeShareLinkForVideo");

		postParams.put("fileId", fileId);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_MAKE_SHARE_LINK_FOR_VIDEO);

	}

	/**
	 * 视频按时间获取m3u8文件
	 * 
	 * @param camera_id
	 * @see OnCamGetM3u8Listener
	 * @param starttime
	 *            毫秒
	 * @param endtime
	 *            毫秒
	 * */
	public void camGetM3u8(String camera_id, String starttime, String endtime, OnCamGetM3u8Listener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();
		mParams.put("do", "getM3U8");

		postParams.put("camera_id", camera_id);

		// Both times must be non-null to be sent; if either is null, both are left out.
		if (starttime != null && endtime != null) {
			postParams.put("starttime", starttime);
			postParams.put("endtime", endtime);
		}

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_GET_M3U8);

	}

	/**
	 * @param fileId
	 *            云录制文件ID
	 * @param newLink
	 *            是否生成新链接
	 * @param type
	 *            文件类型：false: 1, true: 2
	 * @param callback
	 * @see OnCamMakeVideoShareLinkListener
	 */
	public void camMakeVideoShareLink(String fileId, boolean newLink, boolean type,
			OnCamMakeVideoShareLinkListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();

		mParams.put("do", "makeShareLinkForVideo");

		postParams.put("fileId", fileId);

		// new_url is "1" or "0"; file_type is "2" when type is true and "1" otherwise.
		if (newLink) {
			postParams.put("new_url", "1");
		} else {
			postParams.put("new_url", "0");
		}
		if (type) {
			postParams.put("file_type", "2");
		} else {
			postParams.put("file_type", "1");
		}
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_MAKE_VIDEO_SHARE_LINK);
	}

	/**
	 * 直播分享链接
	 * 
	 * @param cameraId
	 * @param newLink
	 *            是否生成新链接
	 * @param callback
	 * @see OnCamMakeShareLinkListener
	 */
	public void camMakeShareLink(String cameraId, boolean newLink, OnCamMakeShareLinkListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();

		mParams.put("do", "makeShareLinkForCamera");

		postParams.put("camera_id", cameraId);

		if (newLink) {
			postParams.put("new_url", "1");
		} else {
			postParams.put("new_url", "0");
		}

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_MAKE_SHARE_LINK);

	}

	public void videoGetCommonBGMusic(OnVideoGetCommonBGMusicListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createVideoModeParams();
		mParams.put("do", "getCommonBGMusic");
		postParams.put("currentPage", "1");
		// Asks for page 1 with a limit of 31; the extra execute argument 1 becomes params[1].
		postParams.put("limit", "31");
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_VIDEO_GET_COMMON_BGMUSIC, 1);

	}

	/***
	 * APP通知服务器直连模式下的摄像机信息
	 * 
	 * @param callback
	 * @param camera_id
	 *            摄像机标识
	 * @param model_name
	 *            摄像机型号
	 * @param app_time
	 *            APP首次连接时间
	 * @see OnAddCameraDirectInfoListener
	 */
	public void addCameraDirectInfo(OnAddCameraDirectInfoListener callback, String camera_id, String model_name, String app_time) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createPublicModeParams();

		mParams.put("do", "addCameraDirectInfo");

		postParams.put("camera_id", camera_id);
		postParams.put("model_name", model_name);
		// Build.MODEL supplies the device's model name as mobile_name.
		postParams.put("mobile_name", Build.MODEL);
		postParams.put("first_connect_app_time", app_time);

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_ADD_CAMERA_DIRECTINFO, 0);

	}

	/**
	 * 摄像机预览图（中图）
	 * 
	 * @param filed
	 * @param seekto
	 * @param callback
	 */
	public void videoGetSnapCover(String filed, int seekto, OnVideoGetSnapCoverListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createVideoModeParams();
		mParams.put("do", "getSnap");
		postParams.put("fileId", filed);
		// MID sends "1" as the type, and seekto is always sent as "15".
		postParams.put("type", SnapshotType.MID.toString());
		postParams.put("seekto", "15");
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_VIDEO_GET_SNAP_COVER);

	}

	/**
	 * 添加剪辑任务
	 * 
	 * @param fileId
	 * @param newFileName
	 * @param API
	 *            逗号分隔的 author,end_text,snapshot_set_cover
	 * @param actions
	 * @param musicFileId
	 * @param callback
	 */
	public void videoAddTask(String fileId, String newFileName, String API, ArrayList<VideoClipTaskAction> actions,
			String musicFileId, OnVideoAddTaskListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createVideoClipModeParams();

		String[] params = new String[3];
		// API is split on commas into author, end_text and snapshot_set_cover: "me,bye,1" fills
		// all three, "me" only author. Parts beyond three are dropped, and a value of length 0 or
		// 1 is not split, so all three stay null.
		if (API.length() > 1) {
			String[] parts = API.split(",");
			System.arraycopy(parts, 0, params, 0, Math.min(parts.length, params.length));
		}

		mParams.put("do", "addClipTask");
		// If any required argument is null or actions is empty, nothing is sent and the callback
		// never runs.
		if (fileId != null && newFileName != null && actions != null && actions.size() != 0) {
			postParams.put("file_id", fileId);
			postParams.put("new_file_name", newFileName);
			if (musicFileId != null) {
				postParams.put("music_file_id", musicFileId);
			}

			if (!TextUtils.isEmpty(params[0])) {
				postParams.put("author", params[0]);
			}
			if (!TextUtils.isEmpty(params[1])) {
				postParams.put("end_text", params[1]);
			}

			if (!TextUtils.isEmpty(params[2])) {
				postParams.put("snapshot_set_cover", params[2]);
			}

			JSONArray array = new JSONArray();
			for (VideoClipTaskAction act : actions) {
				// Each action becomes one JSON object, and the array is sent as text in "actions".
				array.put(act.toJSonObject());
			}
			postParams.put("actions", array.toString());

			addPostCert(postParams);

			CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

			mTask.executeOnThreadPool(CloudDefine.CMD_VIDEO_ADD_TASK);
		}
	}

	public void videoStartTaskAction(String taskId, String newFileName, OnVideoStartTaskActionListener callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createVideoModeParams();

		mParams.put("do", "startTask");
		if (taskId != null) {
			postParams.put("videotaskid", taskId);
		}
		if (newFileName != null) {
			postParams.put("newfilename", newFileName);
		}
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_VIDEO_START_TASK_ACTION);
	}

	public void setmOnNetdiskSendCmdListener(OnNetdiskSendCmdListener mOnNetdiskSendCmdListener) {
		this.mOnNetdiskSendCmdListener = mOnNetdiskSendCmdListener;
	}

	public void setmOnPublicSendCmdListener(OnPublicSendCmdListener mOnPublicSendCmdListener) {
		this.mOnPublicSendCmdListener = mOnPublicSendCmdListener;
	}

	/**
	 * 投诉
	 * 
	 * @param my_uid
	 *            用户id
	 * @param posts_id
	 *            文章id
	 * @param description
	 *            描述
	 * @param callback
	 * @see OnCommonResListener
	 * */
	public void userTousu(String my_uid, String posts_id, String description, OnCommonResListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();
		mParams.put("do", "tousu");

		postParams.put("uid", my_uid);
		postParams.put("post_id", posts_id);
		if (description != null && !"".equals(description)) {
			postParams.put("description", description);
		}
		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_TOUSU);

	}

	/**
	 * 获取用户的wifi列表
	 * 
	 * @param callback
	 * @see OnUserGetWifiListListener
	 * */
	public void userGetUserWifiList(OnUserGetWifiListListener callback) {

		HashMap<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();
		mParams.put("do", "getUserWifiList");

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_GET_USER_WIFI_LIST);

	}

	/**
	 * 用户存储wifi
	 * 
	 * @param mydate
	 *            上次修改时间
	 * @param wifis
	 *            wifi的列表
	 * @param callback
	 * @see OnCommonResListener
	 * */
	public void userSetUserWifiList(String mydate, List<SavedWifi> wifis, OnCommonResListener callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();

		JSONArray js_array = new JSONArray();
		JSONObject js_item;
		// Each saved network becomes an object with ssid and password; an entry whose put fails is
		// skipped.
		for (SavedWifi item : wifis) {
			js_item = new JSONObject();
			try {
				js_item.put("ssid", item.ssid);
				js_item.put("password", item.password);
				js_array.put(js_item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mParams.put("do", "setUserWifiList");
		postParams.put("last_modify", mydate);
		postParams.put("ssid_password", js_array.toString());

		addPostCert(postParams);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_SE_USER_WIFI_LIST);

	}

	/**
	 * 用户获取可以连接的API的地址
	 * 
	 * @param callback
	 * @see OnGetAPIHostlistListener
	 * */
	@Deprecated
	public void getAPIHost(OnGetAPIHostlistListener callback) {
		HashMap<String, String> mParams_s = new HashMap<String, String>();
		Map<String, String> mParam_so = createPublicModeParams();
		mParam_so.put("do", "getAPIHost");

		CloudTask mTask = new CloudTask(this, mParam_so, mParams_s, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_GET_API_HOST);
	}

	/**
	 * 用户获取可以连接的Server的地址
	 * 
	 * @param callback
	 * @see OnGetServerHostlistListener
	 * */
	public void getServerHost(OnGetServerHostlistListener callback) {
		HashMap<String, String> mParams_s = new HashMap<String, String>();
		Map<String, String> mParam_so = createPublicModeParams();
		mParam_so.put("do", "getServerHost");

		// Cache-then-latest: a stored host list is dispatched, and stored into mHostInfo, before
		// the fresh reply.
		CloudTask mTask = new CloudTask(this, mParam_so, mParams_s, REQUEST_LATEST_CACHE_BOTH, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_GET_SERVER_HOST);
	}

	public void getSoft(OnGetSoftListener callback) {

		HashMap<String, String> mParams_s = new HashMap<String, String>();

		Map<String, String> mParam_so = createSoftwareModeParams();
		mParam_so.put("do", "getSoft");

		CloudTask mTask = new CloudTask(this, mParam_so, mParams_s, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_SOFTWARE_GET_SOFT);
	}

	/**
	 * 第三方认证登陆
	 * 
	 * @param userId
	 *            第三方平台用户名
	 * @param passwd
	 *            certificate
	 * @param expire
	 *            证书有效期
	 */
	@Override
	public void thirdPartyCerLogin(String userId, String passwd, int expire, OnThirdPartyCerLoginResListner callback) {
		Map<String, String> postParams = new HashMap<String, String>();

		Map<String, String> mParams = createUserModeParams();
		mParams.put("do", "loginByCertificate");

		postParams.put("certificate", passwd);

		postParams.put("expire", String.valueOf(expire));

		postParams.put("loginName", userId);

		postParams.put("clientType", mClientType);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_THIRD_PARTY_LOGIN_CERT);
	}

	/**
	 * 第三方oauth登陆认证
	 * 
	 * @param map
	 *            : oauthAppName 第三方平台名称, thirdUserId:第三方用户id, type:0 or 1,
	 *            accessToken：OAuth的access token; type为1时还需 openId
	 * @param callback
	 * @see OnOauthAppResListner
	 */
	@Override
	public void loginByOAuthForApp(HashMap<String, Object> map, OnOauthAppResListner callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();
		System.out.println("loginByOAuthForApp:" + map.keySet().toString());
		mParams.put("do", "loginByOAuthForApp");
		// The map must hold oauthAppName, thirdUserId and accessToken; openId is also sent only
		// when type is the Integer 1.
		postParams.put("oauthAppName", map.get("oauthAppName").toString());

		if (map.get("type") == null
				|| (Integer) map.get("type") != 1) {
			postParams.put("thirdUserId", map.get("thirdUserId").toString());
		} else {
			postParams.put("thirdUserId", map.get("thirdUserId").toString());
			postParams.put("openId", map.get("openId").toString());
		}
		postParams.put("accessToken", map.get("accessToken").toString());
		postParams.put("clientType", mClientType);

		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_THIRD_PARTY_LOGIN_APP);

	}

	/**
	 * 第三方oauth1.0登陆认证
	 * 
	 * @param map
	 *            : oauthAppName 第三方平台名称, thirdUserId:第三方用户id,
	 *            token：OAuth的token; tokenSecret：OAuth的secret
	 * 
	 * @param callback
	 * @see OnOauthAppResListner
	 */
	public void loginByOAuthV1ForApp(HashMap<String, Object> map, OnOauthAppResListner callback) {

		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();
		System.out.println("loginByOAuthV1ForApp:" + map.keySet().toString());
		mParams.put("do", "loginByOAuthV1ForApp");
		// All four of oauthAppName, thirdUserId, token and tokenSecret must be present in the map.
		postParams.put("oauthAppName",
				map.get("oauthAppName").toString());
		postParams.put("thirdUserId", map
				.get("thirdUserId").toString());
		postParams.put("token",
				map.get("token").toString());
		postParams.put("tokenSecret",
				map.get("tokenSecret").toString());
		postParams.put("clientType", mClientType);
		CloudTask mTask = new CloudTask(this, mParams, postParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_TWITTER_LOGIN_APP);

	}

	/**
	 * 获取用户的背景音乐
	 * 
	 * @param callback
	 * @see OnVideoGetMyBGMusicListener
	 */

	public void videoGetMyBGMusic(OnVideoGetMyBGMusicListener callback) {
		HashMap<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createVideoModeParams();

		mParams.put("do", "getMyBGMusic");

		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_VIDEO_GET_MY_BGMUSIC, 0);

	}

	public void getMyChannels(OnGetMyChannelListener callback) {
		getMyChannels(1, callback);
	}

	/**
	 * 获取我的频道
	 * 
	 * @param isPublished
	 *            -1 表示不过滤
	 * @param callback
	 */
	public void getMyChannels(int isPublished, OnGetMyChannelListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createChannelModeParams();

		mParams.put("do", "getChannels");
		if (isPublished != -1) {
			mPostParams.put("is_publish", isPublished + "");
		}

		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_CHANNEL_GET_CHANNELS, 0);

	}

	/**
	 * 创建频道
	 * 
	 * @param title
	 * @param content
	 * @param callback
	 */
	public void createChannel(String title, String content, OnCreateChannelListener callback) {
		// Uses 700 as categoryId, -1 for isPublish so that field is left out, and no cover
		// session.
		createChannel(title, content, 700, -1, null, callback);
	}

	@Deprecated
	public void createChannel(String title, String content, int categoryId, int isPublish, String coverSessionId,
			OnCreateChannelListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createChannelModeParams();

		mParams.put("do", "createChannel");

		mPostParams.put("title", title);
		mPostParams.put("content", content);
		// -1 leaves isPublish out and -1 leaves categoryId out.
		if (isPublish != -1) {
			mPostParams.put("isPublish", isPublish + "");
		}
		if (categoryId != -1) {
			mPostParams.put("categoryId", categoryId + "");
		}

		if (coverSessionId != null) {
			mPostParams.put("coverImageUploadSessionId",
					coverSessionId);
		}

		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CHANNEL_CREATE_CHANNEL);

	}

	/**
	 * 发布战旗
	 * 
	 * @param camera_id
	 * @param camera_key
	 * @param content
	 * @param session_id
	 * @param is_publish
	 *            是否公开 0, 1
	 * @param stream_platform
	 *            中继平台
	 */
	public void publishCameraPost(String camera_id, String camera_key, String content, String session_id,
			int is_publish, String stream_platform, OnPublishCameraPostListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createChannelModeParams();

		mParams.put("do", "publishCameraPost");

		if (content != null) {
			mPostParams.put("content", content);
		}
		if (is_publish != -1) {
			mPostParams.put("isPublish", is_publish + "");
		}

		if (camera_key != null) {
			mPostParams.put("camera_key", camera_key);
		}
		if (camera_id != null) {
			mPostParams.put("camera_id", camera_id);
		}

		if (stream_platform != null) {
			mPostParams.put("relay_platform", stream_platform);
		}

		if (session_id != null) {
			mPostParams.put("coverImageUploadSessionId",
					session_id);
		}

		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CHANNEL_PUBLISH_CAMERAPOST);
	}

	public void create(String content, String session_id, OnCreateListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createBTstreamModeParams();
		mParams.put("do", "create");

		if (content != null) {
			mPostParams.put("content", content);
		}

		if (session_id != null) {
			mPostParams.put("coverImageUploadSessionId",
					session_id);
		}
		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_BTSTREAM_CREATE);
	}

	/**
	 * 获取Facebook直播的RTMP地址
	 */
	public void getFacebookRTMP(GetFacebookRTMPListner callback) {
		HashMap<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();

		mParams.put("do", "getFacebookRTMP");
		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_FACEBOOK_LIVE);
	}

	/**
	 * 摄像机连接到一个频道
	 * 
	 * @param camera_id
	 * @param cid
	 */
	public void connectChannel(String camera_id, String cid, OnCommonResListener callback) {
		connectChannel(camera_id, cid, 0, callback);
	}

	/**
	 * 摄像机连接到一个频道，
	 * 
	 * @param camera_id
	 * @param cid
	 * @param is_connect_channel
	 *            否：0 是：1
	 */
	public void connectChannel(String camera_id, String cid, int is_connect_channel, OnCommonResListener callback) {
		connectChannel(camera_id, cid, is_connect_channel, null, callback);
	}

	/**
	 * 摄像机连接到一个频道，
	 * 
	 * @param camera_id
	 * @param cid
	 * @param is_connect_channel
	 *            否：0 是：1
	 * @param relay_platform
	 */
	public void connectChannel(String camera_id, String cid, int is_connect_channel, String relay_platform,
			OnCommonResListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createChannelModeParams();

		mParams.put("do", "connectChannel");

		mPostParams.put("camera_id", camera_id);

		mPostParams.put("channel_id", cid);
		// open_stream carries is_connect_channel, 0 or 1.
		mPostParams.put("open_stream", is_connect_channel + "");
		if (relay_platform != null) {
			mPostParams.put("relay_platform", relay_platform);
		}
		addPostCert(mPostParams);

		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CHANNEL_CONNECT_CHANNEL);
	}

	/**
	 * 摄像机与频道进行断开连接，
	 * 
	 * @param camera_id
	 */
	public void disconnectChannel(String camera_id, OnCommonResListener callback) {
		disconnectChannel(camera_id, 0, callback);
	}

	/**
	 * 摄像机与频道进行断开连接，
	 * 
	 * @param camera_id
	 * @param stop_stream
	 *            否：0 是：1
	 */
	public void disconnectChannel(String camera_id, int stop_stream, OnCommonResListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createChannelModeParams();

		mParams.put("do", "disconnectChannel");

		mPostParams.put("camera_id", camera_id);

		mPostParams.put("stop_stream", stop_stream + "");
		addPostCert(mPostParams);

		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CHANNEL_DISCONNECT_CHANNEL);
	}

	/**
	 * 用户获取验证码
	 * 
	 * @param account
	 *            手机号
	 */
	public void getVerificationCode(String account, OnGetVerificationCodeResListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();

		mParams.put("do", "sendMobileNumberVerifyCode");

		mPostParams.put("mobileNumber", account);
		mPostParams.put("messageTemplet",
				"验证码{%%}(有效期3分钟)。您正在使用手机号注册camcloud帐户。如非本人操作，请忽略本短信。【camcloud】");

		mPostParams.put("expireIn", "180");

		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_GET_VERIFICATION_CODE);
	}

	/**
	 * 手机号注册
	 * 
	 * @param account
	 *            手机号
	 * @param password
	 * @param v_code
	 *            验证码
	 */
	public void mobileNumberReg(String account, String password, String v_code, OnMobileNumberRegResListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();

		mParams.put("do", "mobileNumberReg");

		// If hashing throws, the number and code are already in the map and the request still goes
		// out without a password.
		try {
			mPostParams.put("mobileNumber", account);
			mPostParams.put("verifyCode", v_code);
			mPostParams.put("password", MD5.Encode16(password));
		} catch (Exception e) {
		}

		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_MOBILE_NUMBER_REG);
	}

	/**
	 * 忘记密码，发送重置密码短信
	 * 
	 * @param account
	 *            手机号
	 */
	public void sendResetPasswordSMS(String account, OnGetVerificationCodeResListener callback) {

		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();

		mParams.put("do", "sendResetPasswordSMS");

		mPostParams.put("mobileNumber", account);

		mPostParams.put("messageTemplet",
				"验证码{%%}(有效期3分钟)。您正在使用手机号重置密码。如非本人操作，请忽略本短信。【camcloud】");

		mPostParams.put("expireIn", "180");

		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_GET_VERIFICATION_CODE_BY_SMS);
	}

	/**
	 * 根据用户邮箱重置密码
	 * 
	 * @param new_password
	 *            新密码
	 * @param code
	 *            验证码
	 * @param uid
	 *            用户id
	 */
	public void resetPasswordByEmail(String new_password, String code, String uid, OnUserForgotPwdListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();

		mParams.put("do", "resetPasswordByVerifyCode");

		mPostParams.put("userId", uid);
		mPostParams.put("recoverPasswordVerifyCode", code);
		// The new password is sent only as its MD5.Encode16 digest.
		mPostParams.put("newPassword", MD5.Encode16(new_password));
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_USER_RESET_PWD_BY_EMAIL);
	}

	/**
	 * 邮箱忘记密码
	 * 
	 * @param account
	 *            邮箱
	 */
	public void forgotPwdByEmail(String account, OnUserForgotPwdGetCodeAndUserIdListener callback) {

		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();

		mParams.put("do", "createRecoverPasswordVerifyCode");

		mPostParams.put("email", account);

		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_USR_FORGOT_PWD_GET_CODE_AND_USERID_BY_EMAIL);
	}

	/**
	 * 获取直播流信息
	 * 
	 * @param camera_id
	 * @param stream_id
	 */
	public void publicGetStreamInfo(String camera_id, String stream_id, OnPublicGetStreamInfoListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createPublicModeParams();

		mParams.put("do", "getStreamInfo");

		mPostParams.put("camera_id", camera_id);
		mPostParams.put("stream_id", stream_id);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_GET_STREAM_INFO);

	}

	/**
	 * 获取摄像机当前所有可以预览的文件列表
	 * 
	 * @param camera_id
	 * @param callback
	 */
	public void getOnLineCameraFiles(String camera_id, OnCamGetOnLineFileslistListener callback) {

		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();

		mParams.put("do", "getCameraFiles");
		mPostParams.put("camera_id", camera_id);
		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_GET_CAM_FILES_LIST);

	}

	/**
	 * 从摄像机上传视频或者图片到网盘
	 * 
	 * @param camera_id
	 * @param fileIds
	 * @param callback
	 */
	public void uploadOnLineCameraFiles(String camera_id, String fileIds, OnCamUnpublishListener callback) {

		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();

		mParams.put("do", "addCameraFilesToUpload");
		mPostParams.put("camera_id", camera_id);
		mPostParams.put("fileIds", fileIds);
		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_UPLOAD_CAM_FILES);

	}

	public void CamStopUpload(String camera_id, OnCommonResListener callback) {

		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createCameraModeParams();

		mParams.put("do", "stopUpload");
		mPostParams.put("camera_id", camera_id);

		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_CAM_STOP_UPLOAD);

	}

	/**
	 * 下载时光机片段到网盘
	 * 
	 * @param stream_id
	 * @param starttime
	 * @param stoptime
	 * @param callback
	 */
	public void downloadShiftToNetdisk(String stream_id, String starttime, String stoptime, OnCommonResListener callback) {

		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createNetDiskParams();

		mParams.put("do", "downloadShiftToNetdisk");
		mPostParams.put("stream_id", stream_id);
		mPostParams.put("starttime", starttime);
		mPostParams.put("endtime", stoptime);

		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_NETDISK_DOWNLOAD_SHIFT_TO_NETDISK);

	}

	/**
	 * 获得邀请注册用户的URL
	 * 
	 * @param callback
	 */
	public void makeInvitionRegUrl(OnCommonResStringListener callback) {
		HashMap<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();

		mParams.put("do", "makeInvitionRegUrl");

		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_MAKE_INVATION_REG_URL);
	}

	/**
	 * 用户绑定手机号
	 * 
	 * @param mobile
	 *            手机号
	 * @param lang
	 *            语言类型
	 * @param callback
	 */

	public void bindMobile(String mobile, String lang, OnCommonResListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();

		mParams.put("do", "bindMobile");

		mPostParams.put("mobile", mobile);

		mPostParams.put("lang", lang);

		mPostParams.put("app_client", "drift");

		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_BIND_MOBILE);

	}

	/**
	 * 用户绑定邮箱
	 * 
	 * @param email
	 *            邮箱
	 * @param lang
	 *            语言类型
	 * @param callback
	 */
	public void bindEmail(String email, String lang, OnCommonResListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createUserModeParams();

		mParams.put("do", "bindEmail");

		mPostParams.put("email", email);

		mPostParams.put("lang", lang);

		mPostParams.put("app_client", "drift");

		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_USR_BIND_EMAIL);
	}

	/**
	 * 自动剪辑视频
	 * 
	 * @param multiUrls
	 *            视频文件
	 * @param title
	 *            标题
	 * @param themeId
	 *            主题
	 * @param musicId
	 *            音轨id
	 * @param duration
	 *            视频时长
	 * @param API
	 *            版本号
	 * @param callback
	 */

	public void autoEditVideoByUser(List<NetdiskFile> multiUrls, String title, int themeId, int musicId, int duration,
			String API, OnAutoEditVideoByUserListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createAutoEditParams();

		JSONArray js_array = new JSONArray();

		// Only each file's id is sent, as a JSON array.
		for (NetdiskFile filemap : multiUrls) {
			js_array.put(filemap.getId());
		}

		mParams.put("do", "create");
		mPostParams.put("fileIdList", js_array.toString());
		mPostParams.put("title", title);
		mPostParams.put("themeId", themeId + "");
		mPostParams.put("trackId", musicId + "");
		mPostParams.put("appName", "DriftLife");

		addPostCert(mPostParams);
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_MAGISTO_EDIT);
	}

	/**
	 * 意见反馈接口
	 * 
	 * @param cameraid
	 *            摄像机型号
	 * @param hdversion
	 *            版本号
	 * @param connect
	 *            联系方式
	 * @param description
	 *            反馈内容
	 * @param callback
	 */
	public void userFeedback(String cameraid, String hdversion, String connect, String description,
			OnCommonResListener callback) {
		Map<String, String> mPostParams = new HashMap<String, String>();
		Map<String, String> mParams = createPublicModeParams();

		mParams.put("do", "addUserFeedback");
		// appVersion is the "Android" prefix followed by hdversion.
		mPostParams.put("appVersion", appVersion + hdversion);
		mPostParams.put("cameraModel", cameraid);
		mPostParams.put("contact", connect);

		if (description != null) {
			mPostParams.put("description", description);
		}
		CloudTask mTask = new CloudTask(this, mParams, mPostParams, callback);

		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_GET_FEEDBACK);

	}

	/**
	 * 获取流媒体的测试接口
	 * 
	 * @param callback
	 * @see OnTesturlStringListener
	 * */
	public void getStreamUploadTestUrl(OnTesturlStringListener callback) {
		HashMap<String, String> mParams_s = new HashMap<String, String>();
		Map<String, String> mParam_so = createPublicModeParams();
		mParam_so.put("do", "getStreamUploadTestUrl");

		CloudTask mTask = new CloudTask(this, mParam_so, mParams_s, callback);
		mTask.executeOnThreadPool(CloudDefine.CMD_PUBLIC_GET_TESTNET);

	}

	@Override
	public void camGetFavorit() {
	}

	@Override
	public void camGetFavoritCamera() {
	}

	@Override
	public void camLogin(int cmd, JSONObject params) {
	}

	@Override
	public void camLogout(int cmd, JSONObject params) {
	}

	@Override
	public void camSetSts(int cmd, JSONObject params) {
	}

	@Override
	public void publicCurrent(String camera_id) {
	}

	@Override
	public void publicGetCameraMap(String camera_id) {
	}

	@Override
	public void publicGetGetShiftTime(String camera_id, String day) {
	}

	@Override
	public void userCerLogin(int cmd) {
	}

	@Override
	public void userGetInfo() {
	}

	@Override
	public void userMdfInfo(int cmd, JSONObject params) {
	}

	@Override
	public void userMdfPW(int cmd, JSONObject params) {
	}

	/**
	 * toString yields the code sent as the snapshot "type": LARGE gives "2", MID "1" and SAMLL
	 * "0".
	 */
	public enum SnapshotType {
		LARGE("2"), MID("1"), SAMLL("0");

		private String value;

		SnapshotType(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * result is the CloudTask code; from onReceiveData the second argument is always null.
	 */
	public interface OnUserRegisterListener {
		/**
		 * on user register listener
		 * 
		 * @param result
		 *            a error code.
		 * @param mErrInfo
		 *            always null.
		 * */
		public void onUserRegister(int result, JSONObject mErrInfo);

	}

	/**
	 * On failure mErrInfo is "{}", since the dispatcher starts from an empty object.
	 */
	public interface OnUserLoginListener {
		/**
		 * onUserLogin
		 * 
		 * @param result
		 *            return a error code
		 * @param mErrInfo
		 *            return a json string ,you can use the new
		 *            UserInfo(mErrInfo) to get userInfo
		 * @see UserInfo
		 * */
		public void onUserLogin(int result, String mErrInfo);

	}

	public interface OnLoginBySMSVerifyCodeListener {
		public void onUserLogin(int result, String mErrInfo);

	}

	public interface OnUserCerLoginListener {
		public void onUserCerLogin(int result, JSONObject mErrInfo);

	}

	public interface OnUserLogoutListener {
		public void onUserLogout(int result, JSONObject mErrInfo);

	}

	public interface OnUserGetInfoListener {
		public void onUserGetInfo(int result, JSONObject mErrInfo);

	}

	public interface OnUserMdfInfoListener {
		public void onUserMdfInfo(int result, JSONObject mErrInfo);

	}

	public interface OnUserMdfPWListener {
		public void onUserMdfPW(int result, JSONObject mErrInfo);
	}

	/**
	 * The dispatcher passes -1 as userid when the reply has no userId or the request failed.
	 */
	public interface OnUserExistListener {
		/**
		 * @param result
		 *            a error code.
		 * @param mErrInfo
		 *            1 if the account exists, otherwise 0.
		 * @param userid
		 *            a id of the account
		 * */
		public void onUserExist(int result, int mErrInfo, int userid);

	}

	public interface OnCamRegisterListener {
		public void onCamRegister(int result, String mErrInfo);

	}

	public interface OnCamLogoffListener {
		public void onCamLogoff(int result);

	}

	public interface OnCamLogoutListener {
		public void onCamLogout(int result, JSONObject mErrInfo);

	}

	public interface OnCamLoginListener {
		public void onCamLogin(int result, JSONObject mErrInfo);

	}

	/**
	 * p1 and p2 return the cmdparas_l and cmdparas_s passed to camCtrl; mErrInfo is null unless
	 * the result is 1.
	 */
	public interface OnCamCtrlListener {
		public void onCamCtrl(int result, int p1, int p2, JSONObject mErrInfo);

	}

	public interface OnCamPublishListener {
		public void onCamPublish(int result);

	}

	public interface OnCamUnpublishListener {
		public void onCamUnpublish(int result);

	}

	public interface OnCamGetPublicCameralistListener {
		public void onCamGetPublicCameralist(int result, ArrayList<CloudCamListItem> mErrInfo);

	}

	public interface OnGetAPIHostlistListener {
		public void onGetAPIHost(int result, HostInfo mErrInfo);

	}

	public interface OnCamGetOnLineFileslistListener {
		public void onCamGetFileslist(int result, ArrayList<OnLineCamFile> mErrInfo);

	}

	public interface OnGetServerHostlistListener {
		public void onGetServerHost(int result, HostInfo2 mErrInfo);

	}

	/**
	 * From onReceiveData the list is never null but may be empty.
	 */
	public interface OnCamGetCameralistListener {
		public void onCamGetCameralist(int result, ArrayList<CloudCamListItem> mErrInfo);

	}

	public interface OnCamSetStsListener {
		public void onCamSetSts(int result, JSONObject mErrInfo);

	}

	public interface OnCamSettingListener {
		public void onCamSetting(int result, JSONObject mErrInfo);

	}

	public interface OnCamGetStsListener {
		public void onCamGetSts(int result, CloudCamListItem mErrInfo);

	}

	public interface OnCamDownloadToNetdiskListener {
		public void onCamDownloadToNetdisk(int result);

	}

	public interface OnCamGetPhotoSmallListener {
		public void OnCamGetPhotoSmall(int result, String mErrInfo);

	}

	public interface OnCamGetAppStartListener {
		public void OnCamGetAppStart(int result, PhotoItem mErrInfo);

	}

	public interface OnCamLiveAddrListener {
		public void onCamLiveAddr(int result, LiveAddr mErrInfo);

	}

	public interface OnCamGetMapListener {
		public void onCamGetMapListener(int result, JSONObject mErrInfo);

	}

	public interface OnCamGetMoveListener {
		public void onCamGetMoveListener(int result, LiveAddr mErrInfo);

	}

	public interface OnCamGetMoveAreaListener {
		public void onCamGetMoveArea(int result, List<StreamDay> array_area);

	}

	public interface OnCamGetShiftDetailListener {
		public void onCamGetShiftDetail(int result, ArrayList<PeriodTime> mErrInfo);

	}

	public interface OnCamPublicOneTimeAreaListener {
		public void onCamPublicOneTimeArea(int result);

	}

	public interface OnCamCancelOneTimeAreaListener {
		public void onCamCancelOneTimeArea(int result);

	}

	public interface OnNetdiskBeginUploadListener {
		public void onNetdiskBeginUpload(int result, JSONObject mErrInfo);

	}

	public interface OnNetdiskListUploadListener {
		public void onNetdiskListUpload(int result, ArrayList<UploadFile> array);

	}

	public interface OnNetdiskDeleteUploadListener {
		public void onNetdiskDeleteUpload(int result, JSONObject mErrInfo);

	}

	/**
	 * stamp returns the value given to netdiskGetThumbnail, so replies can be matched to requests
	 * even when they arrive in a different order.
	 */
	public interface OnNetdiskGetThumbnailListener {
		public void onNetdiskGetThumbnail(int result, String mErrInfo, int stamp);

	}

	/**
	 * Registered through setmOnNetdiskSendCmdListener and called for every netdisk send-command
	 * reply with the caller's parentCallbackId and callback; a JSONException it throws is caught
	 * by publishResult.
	 */
	public interface OnNetdiskSendCmdListener {
		public void onNetdiskSendCmd(int parentCallbackId, int result, String retObj, Object mCallback) throws JSONException;

	}

	public interface OnNetdiskUploadNowListener {
		public void onNetdiskUploadNow(int result);

	}

	public interface OnNetdiskStopUploadListener {
		public void onNetdiskStopUpload(int result);

	}

	public interface OnNetdiskContinueUploadListener {
		public void onNetdiskContinueUpload(int result);

	}

	public interface OnPublicGetCameraMapListener {
		public void onPublicGetCameraMap(int result, int mErrInfo);

	}

	public interface OnPublicGetGetShiftTimeListener {
		public void onPublicGetGetShiftTime(int result, int mErrInfo);

	}

	public interface OnPublicGetCurrentLiveListener {
		public void onPublicGetCurrentLive(int result, int mErrInfo);

	}

	public interface OnPublicCurrentListener {
		public void onPublicCurrent(int result, int mErrInfo);

	}

	public interface OnPublicGetMoveAreaListener {
		public void onPublicGetMoveArea(int result, List<StreamDay> array_area);

	}

	public interface OnPublicGetShiftDetailListener {
		public void onPublicGetShiftDetail(int result, ArrayList<PeriodTime> mErrInfo);

	}

	public interface OnPublicGetMoveListener {
		public void onPublicGetMove(int result, LiveAddr mErrInfo);

	}

	public interface OnCameraGetMovListener {
		public void onCameraGetMov(int result, LiveAddr mErrInfo);

	}

	public interface OnPublicGetMovListListener {
		public void onPublicGetMovList(int result, ArrayList<MovItem> mErrInfo);

	}

	public interface OnCameraGetMovListListener {
		public void onCameraGetMovList(int result, ArrayList<MovItem> mErrInfo);

	}

	public interface OnPublicGetPublicSeeListener {
		public void onPublicGetPublicSee(int result, LiveAddr mErrInfo);

	}

	public interface OnPublicGetLiveListener {
		public void onPublicGetLive(String camera_id, int result, int mErrInfo);

	}

	public interface OnPublicSeeCameraUserInfoListener {
		public void onPublicSeeCameraUserInfo(int result, UserInfo mErrInfo);

	}

	public interface OnCamGetPublicSeeListener {
		public void onCamGetPublicSee(int result, LiveAddr mErrInfo);

	}

	public interface OnCamGetShiftTimeListener {
		public void OnCamGetShiftTime(int result, String mErrInfo);

	}

	/**
	 * Registered through setmOnPublicSendCmdListener and called only when a per-call callback was
	 * given; a JSONException it throws is caught by publishResult.
	 */
	public interface OnPublicSendCmdListener {
		public void onPublicSendCmd(int parentCallbackId, int result, String retObj, Object mCallback) throws JSONException;

	}

	public interface OnFavoritCameraListener {
		public void onFavoritCamera(int result);

	}

	public interface OnGetFavoriteListListener {
		public void onGetFavoriteList(int result, ArrayList<CloudCamListItem> mErrInfo);

	}

	public interface OnCancelFavoriteListener {
		public void onCancelFavoriteLisener(int result);

	}

	public interface OnFetchExchangeListListener {
		public void onFetchPointList(int result, ArrayList<ExchangeInfo> mResList);

	}

	public interface OnUserForgotPwdListener {
		public void onUserForgotPwd(int result);

	}

	public interface OnUserForgotPwdGetCodeAndUserIdListener {
		public void onUserForgotPwd(int result, String code, String userId);

	}

	public interface OnUserModiPwdListener {
		public void onUserModiPwd(int result);

	}

	public interface OnUserActivateListener {
		public void onUserActivate(int result);

	}

	public interface OnCamShareListener {
		public void onCamShare(int result);

	}

	public interface OnCamCancelShareListener {
		public void onCamCancelShare(int result);

	}

	public interface OnCamGetUserCameraIdsListener {
		public void onCamGetUserCameraIds(int result);

	}

	public interface OnCamAcceptShareListener {
		public void onCamAcceptShare(int result);

	}

	public interface OnCamGetShareToMeListener {
		public void onCamGetShareToMe(int result, ArrayList<CloudCamListItem> shareCam);

	}

	public interface OnGetCameraUpStatusListener {
		public void onGetCameraUpStatus(int result, String camera, CamUpStatus mErrInfo);

	}

	public interface OnCamCreatePublicLinkListener {
		public void onCamCreatePublicLink(int result, PublicLink mErrInfo);

	}

	public interface OnPublicMakeShareLinkForCameraListener {
		public void onPublicMakeShareLinkForCamera(int result, PublicLink mErrInfo);

	}

	public interface OnPublicMakeShareLinkForVideoListener {
		public void onPublicMakeShareLinkForVideo(int result, PublicLink mErrInfo);

	}

	public interface OnPublicGetM3u8Listener {
		public void onPublicGetM3u8(int result, String mErrInfo);

	}

	public interface OnCamGetM3u8Listener {
		public void onCamGetM3u8(int result, String mErrInfo);

	}

	/**
	 * Called with -10000, -10001 or -3001 when a reply carries one of those codes, or with -1 from
	 * setUserLoginout for an anonymous login.
	 */
	public interface OnUserOffLineListener {
		public void onUserOffLine(int result);

	}

	public interface OnCamMakeShareLinkListener {
		public void onCamMakeShareLink(int result, String mErrInfo);

	}

	public interface OnCamMakeVideoShareLinkListener {
		public void onCamMakeVideoShareLink(int result, String mErrInfo);

	}

	public interface OnPublicGetStreamInfoListener {
		public void onPublicGetStreamInfo(int result, StreamInfo mErrInfo);

	}

	public interface OnVideoetMyBGMusicListener {
		public void onVideoGetCommonBGMusic(int result, ArrayList<NetdiskFile> mErrInfo);

	}

	public interface OnVideoGetCommonBGMusicListener {
		public void onVideoGetCommonBGMusic(int result, ArrayList<NetdiskFile> mErrInfo);

	}

	public interface OnAddCameraDirectInfoListener {
		public void OnAddCameraDirectInfo(int result);

	}

	public interface OnVideoGetSnapCoverListener {
		public void onVideoGetSnapCover(int result, ArrayList<NetdiskFile> array);

	}

	public interface OnVideoAddTaskListener {
		public void onVideoAddTask(int result, String taskid);

	}

	public interface OnVideoAddTaskActionListener {
		public void onVideoAddTaskAction(int result, String taskid);

	}

	public interface OnVideoStartTaskActionListener {
		public void onVideoStartTaskAction(int result);

	}

	public interface OnTesturlStringListener {
		public void onTesturlString(int result, String mErrInfo);

	}

	public interface OnCommonResStringListener {
		public void onCommonRes(int result, String mErrInfo);

	}

	public interface OnPublicAddLiveListener {
		public void onPublicAddLive(int result);

	}

	public interface OnCommonResListener {
		public void onCommonRes(int result);

	}

	/**
	 * last_modify is taken from the last parsed network, or "" when none.
	 */
	public interface OnUserGetWifiListListener {
		public void onUserGetWifiList(int result, String last_modify, ArrayList<SavedWifi> mErrInfo);

	}

	public interface OnThirdPartyCerLoginResListner {
		public void onThirdPartyCerLoginRes(int result, String mErrInfo);

	}

	public interface OnOauthAppResListner {
		public void onOauthAppRes(int result, String mErrInfo);

	}

	/**
	 * size equals the list's size, or 0 when the list is null.
	 */
	public interface OnVideoGetMyBGMusicListener {
		public void onVideoGetMyBGMusic(int result, ArrayList<NetdiskFile> mErrInfo, int size);

	}

	public interface OnGetMyChannelListener {
		public void onGetMyChannel(int result, ArrayList<Channel> mErrInfo);

	}

	/**
	 * channel_id comes from the reply's "id" and post_id from "post_id"; each is -1 when missing.
	 */
	public interface OnCreateChannelListener {
		public void onCreateChannel(int result, int channel_id, int post_id);

	}

	public interface GetFacebookRTMPListner {
		public void getFacebookRTMP(int result, String mErrInfo);

	}

	/**
	 * code is always "" when called from onReceiveData.
	 */
	public interface OnGetVerificationCodeResListener {
		public void onCodeRes(String code, int result);

	}

	public interface OnMobileNumberRegResListener {
		public void onRegRes(String mobile_json, int result);

	}

	public interface OnPublishCameraPostListener {
		public void onPublishCameraPost(int result, int poshID);

	}

	public interface OnPaypalVerifyListener {
		public void OnPaypalVerify(int result);

	}

	public interface OnPackagesInfoListener {
		public void OnPackagesInfo(int result, ArrayList<CreditPackageInfo> mErrInfo);

	}

	public interface OnPurchasedInfoListener {
		public void OnPurchasedInfo(int result, ArrayList<CreditPackageInfo> mErrInfo);

	}

	public interface OnSharePostListener {
		public void onSharePost(int result);

	}

	/**
	 * stream_url receives the reply's "rtmp" value; any field missing from the reply is null.
	 */
	public interface OnCreateListener {
		public void OnCreateListener(int result, String stream_url, String stream_host, String stream_id,
				String create_time);

	}

	public interface OnEmailVerifyCodeListener {
		public void onEmailVerifyCode(int result, boolean mIsVerified);

	}

	public interface OnRelayListener {
		public void onRelayListener(int result, List<Relay> mErrInfo);
	}

	/**
	 * On failure mErrInfo is null and total is 0.
	 */
	public interface OnGetSoftListener {
		public void onGetSoft(int result, List<ModuleInfo> mErrInfo, int total);

	}

	public interface OnAutoEditVideoByUserListener {
		public void onAutoEditVideoByUser(int result);

	}

}
