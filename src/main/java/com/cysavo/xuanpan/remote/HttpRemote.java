/*
 * Calls a JSON-over-HTTP service through one shared MyHttpClient, building a full http URL from
 * host, port and a path for each call. The two getJSONResult overloads send the request and check
 * a status field in the reply. They either return its "data" value or throw HttpRemoteException,
 * and the typed wrappers narrow that value. Timeout and retry setters store the value and also
 * forward it to the client, and resetSession clears the client's cookies. Each call sets the
 * client's URL before it sends the request, so that order must hold.
 */
package com.cysavo.xuanpan.remote;

import android.util.Log;

import com.mncloud.android.common.Base64;
import com.mncloud.android.common.MD5;
import com.mncloud.android.common.MyHttpClient;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRemote {

	private static final String TAG = "HttpRemote";
	private MyHttpClient myHttpClient = new MyHttpClient();
	private String host;
	private int port;	
	private int connectionTimeout;
	private int readTimeout;
	private String dataKey;
	private int maxRetryTimes;
	
	public interface OnSessionExpiredListener{
		String onSessionExpired();
	}
	
	
	
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	/**
	 * Stored for the getter and also forwarded to the client so that requests use it.
	 */
	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
		myHttpClient.setConnectionTimeout(connectionTimeout);
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		myHttpClient.setReadTimeout(readTimeout);
	}

	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}
	
	public void resetSession(){
		myHttpClient.resetCookie();
	}
	
	/**
	 * Signed request: returns the reply's "data" value when returnCode is 1, and throws
	 * HttpRemoteException with the reply's data text otherwise. It returns null if the reply JSON
	 * lacks an expected field.
	 */
	public Object getJSONResult(String url, JSONObject requestJSON) throws HttpRemoteException {

		JSONObject retJSONObject = null;
		Object result = null;
		try {
			// Current time in milliseconds; the same t goes into the hash and into the post
			// parameters, so both carry one value.
			long t = new Date().getTime();
			url = "http://" + host + (host.indexOf(':') < 0 ? ":" + port : "") + url;
			String hash = "";
			// The hash covers Base64 of the JSON text, then dataKey when it is set, then t, in
			// that order.
			if (dataKey != null) {
				hash = (MD5.Encode16(Base64.encode(requestJSON.toString())
						+ dataKey + t));
			} else {
				hash = (MD5.Encode16(Base64.encode(requestJSON.toString()) + t));
			}
			Map<String, String> postParamsMap = new HashMap<String, String>();
			Map<String, String> urlParamsMap = new HashMap<String, String>();
			postParamsMap.put("t", String.valueOf(t));
			postParamsMap.put("hash", hash);
			
			urlParamsMap.put("request", requestJSON.toString());
			myHttpClient.setUrl(url);
			
			Log.d(TAG, "request json:"+requestJSON.toString());
			
			retJSONObject = myHttpClient.jsonHttpRequest(postParamsMap,
					urlParamsMap);
			
			if (retJSONObject==null) throw new HttpRemoteException(-1,"response is null");
			Log.d(TAG, "resutl json:"+retJSONObject.toString());
			int returnCode = retJSONObject.getInt("returnCode");
			if (returnCode != 1) {
				String data = retJSONObject.getString("data");
				Log.e(TAG, "ERROR: returnCode:" + returnCode + " message:"
						+ data);

				throw new HttpRemoteException(returnCode, data);
			}

			result = retJSONObject.get("data");
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Every IOException, whether a timeout or not, becomes code -100000.
			throw new HttpRemoteException(-100000, "NETWORK TIMEout");
		}
		return result;
	}
	
	
	/**
	 * Returns the raw reply text with no status check; an IOException reaches the caller.
	 */
	public String getStringResult(String url, Map<String,String> postDataMap, Map<String,String> urlParamsMap) throws IOException {
		url = "http://" + host + (host.indexOf(':') < 0 ? ":" + port : "") + url;
		myHttpClient.setUrl(url);		
		
		return  myHttpClient.httpRequest(postDataMap, urlParamsMap);
	}
	
	/**
	 * Unsigned variant: the parameters go as given, and the reply's "status" field, not
	 * "returnCode", decides success.
	 */
	public Object getJSONResult(String url,
			Map<String, String> postParamsMap,
			Map<String, String> urlParamsMap)
					throws HttpRemoteException {

		JSONObject retJSONObject = null;
		Object result = null;
		
		// With no host configured it returns null without sending any request.
		if (host==null||host.equals(""))
			return result;
		try {
			
			url = "http://" + host + (host.indexOf(':') < 0 ? ":" + port : "") + url;
						
			myHttpClient.setUrl(url);
			
			retJSONObject = myHttpClient.jsonHttpRequest(postParamsMap,
					urlParamsMap);
			
			if (retJSONObject==null) throw new HttpRemoteException(-1,"response is null");
			int status = retJSONObject.getInt("status");
			
			if (status != 1) {
				String data = retJSONObject.getString("data");
				// fall back to the "tips" field when no error data is given
				if (data.equals("null"))
					data=retJSONObject.getString("tips");
				Log.e(TAG, "ERROR: returnCode:" + status + " message:"
						+ data);

				throw new HttpRemoteException(status, data);
			}

			result = retJSONObject.get("data");
			
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpRemoteException(-100000, "NETWORK TIMEout");
		}
		return result;
	}
	
	/**
	 * Returns null when data is absent or is not an object, for example when it is a JSONArray.
	 */
	public JSONObject getJSONObjectResult(String url, JSONObject requestJSON) throws HttpRemoteException{
		Object object = getJSONResult(url, requestJSON);
		return object instanceof JSONObject?(JSONObject)object:null;
	}
	
	public JSONArray getJSONArrayResult(String url, JSONObject requestJSON) throws HttpRemoteException{
		Object object = getJSONResult(url, requestJSON);
		return object instanceof JSONArray?(JSONArray)object:null;
	}

	public int getMaxRetryTimes() {
		return maxRetryTimes;
	}

	/**
	 * Stored here and forwarded to the client, which applies the retry count.
	 */
	public void setMaxRetryTimes(int maxRetryTimes) {
		this.maxRetryTimes = maxRetryTimes;
		myHttpClient.setMaxRetryTimes(maxRetryTimes);
	}
}
