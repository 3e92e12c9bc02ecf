/*
 * Sends each camera request as a plain HTTP GET on a shared pool of background threads and hands
 * the reply back on the main thread. Every public call builds a call path and goes through get,
 * which resolves the address with url and reads the whole reply. An OnReply then turns that reply
 * into the listener's arguments: a parsed model for status and setting, the raw text and HTTP
 * status for folders and files, and one flag for commands. No state is kept between calls, so
 * calls may run at once and their replies can arrive in any order.
 */
package com.midenor.local.ctrl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.midenor.boss.model.CamStatus;
import com.midenor.boss.model.CameraSettingNew;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controls a camera on the local network by HTTP at its address: GET http://&lt;ip&gt;/api/&lt;call&gt;.
 * A command answers {"code":0} when done; status and setting answer the camera's fields as one
 * JSON object; folders and files answer the camera's list text. With no address the camera's
 * address (Java property welvirix.camera.host) is used, and an address without a port takes that
 * property's port. Listeners are called on the main thread.
 */
public class LocalController {
	private static final String TAG = "LocalController";
	/**
	 * Shared by every instance; a cached pool starts a new thread for each request made while the
	 * others are still running, so many calls at once mean as many threads.
	 */
	private static final ExecutorService sPool = Executors.newCachedThreadPool();

	private interface OnReply {
		/**
		 * ok is true only for HTTP 200 with a body that was read; body is null when the request
		 * failed before the reply was read, and code is -1 when no status came back.
		 */
		void onReply(boolean ok, String body, int code);
	}

	public void getCamStaus(final String ip, final LocalListener.OnGetCamStatusListener listener) {
		get(ip, "status", new OnReply() {
			public void onReply(boolean ok, String body, int code) {
				CamStatus status = null;
				try {
					// A reply that is not a JSON object turns ok false and leaves status null, so
					// a true flag always comes with a model.
					status = ok ? new CamStatus(new JSONObject(body)) : null;
				} catch (JSONException e) {
					ok = false;
				}
				// Passes back the ip as given, not the resolved address, so it is null or empty
				// when the default camera address was used.
				listener.onGetCamStatus(ok, status, ip);
			}
		});
	}

	public void getCamsetting(String ip, final LocalListener.OnGetCamSettingListener listener) {
		get(ip, "setting", new OnReply() {
			public void onReply(boolean ok, String body, int code) {
				CameraSettingNew setting = null;
				try {
					setting = ok ? new CameraSettingNew(new JSONObject(body)) : null;
				} catch (JSONException e) {
					ok = false;
				}
				listener.onGetCamSetting(ok, setting);
			}
		});
	}

	public void getCamFolders(String ip, final LocalListener.OnGetCamFoldersListener listener) {
		get(ip, "folders", new OnReply() {
			public void onReply(boolean ok, String body, int code) {
				// The list text goes out unparsed; when success is false the text is null or the
				// body of a non-200 reply, and code is -1 or that status.
				listener.onGetCamFolders(ok, body, code);
			}
		});
	}

	public void getCamFiles(String ip, String folder, final LocalListener.OnGetCamFilesListener listener) {
		get(ip, "files?folder=" + encode(folder), new OnReply() {
			public void onReply(boolean ok, String body, int code) {
				listener.onGetCamFiles(ok, body, code);
			}
		});
	}

	public void setCommon(String ip, String key, String value, LocalListener.OnCommonResListener listener) {
		// Key and value are both URL-encoded, so an & or = inside a value cannot start another
		// parameter.
		command(ip, "set?key=" + encode(key) + "&value=" + encode(value), listener);
	}

	public void setZoom(String ip, String value, LocalListener.OnCommonResListener listener) {
		// The four setters below each set one camera key through setCommon and send value as
		// given.
		setCommon(ip, "dzoom", value, listener);
	}

	public void setExposure(String ip, String value, LocalListener.OnCommonResListener listener) {
		setCommon(ip, "exposure", value, listener);
	}

	public void setBitrate(String ip, String value, LocalListener.OnCommonResListener listener) {
		setCommon(ip, "video_bitrate", value, listener);
	}

	public void setFilter(String ip, String value, LocalListener.OnCommonResListener listener) {
		setCommon(ip, "filter", value, listener);
	}

	/** Sets the camera's clock to the phone's. */
	public void setTime(String ip, LocalListener.OnCommonResListener listener) {
		// Uses the phone's default time zone; Locale.ENGLISH keeps the digits ASCII whatever the
		// device language, and encode sends the space as '+'.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
		command(ip, "time?time=" + encode(now), listener);
	}

	/** Tells the camera where to reach the cloud. */
	public void setCloudParameter(String ip, String url, LocalListener.OnCommonResListener listener) {
		command(ip, "cloud?cloud_url=" + encode(url), listener);
	}

	public void startRecord(String ip, LocalListener.OnCommonResListener listener) {
		// Success means only that the camera answered code 0 to the command.
		command(ip, "record?rec_status=1", listener);
	}

	public void stopRecord(String ip, LocalListener.OnCommonResListener listener) {
		command(ip, "record?rec_status=0", listener);
	}

	/** The path is relative to the camera's DCIM folder, as "100MEDIA/PHOT0001.JPG". */
	public void delFile(String ip, String path, LocalListener.OnCommonResListener listener) {
		command(ip, "delete?path=" + encode(path), listener);
	}

	public void formatSDCard(String ip, LocalListener.OnCommonResListener listener) {
		command(ip, "format", listener);
	}

	public void resetSetting(String ip, LocalListener.OnCommonResListener listener) {
		command(ip, "reset", listener);
	}

	public void shutdown(String ip, LocalListener.OnCommonResListener listener) {
		command(ip, "shutdown", listener);
	}

	private void command(String ip, String call, final LocalListener.OnCommonResListener listener) {
		get(ip, call, new OnReply() {
			public void onReply(boolean ok, String body, int code) {
				try {
					// The short-circuit keeps a failed request, whose body may be null, from being
					// parsed; a missing or non-integer "code" throws and counts as failure, so
					// success needs HTTP 200 and code 0.
					ok = ok && new JSONObject(body).getInt("code") == 0;
				} catch (JSONException e) {
					ok = false;
				}
				// The listener may be null when the caller does not need the result.
				if (listener != null) {
					listener.onCommonRes(ok);
				}
			}
		});
	}

	private static String encode(String value) {
		try {
			// null becomes an empty parameter; spaces become '+' and other reserved characters
			// %XX.
			return URLEncoder.encode(value == null ? "" : value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private static String url(String ip, String call) {
		String host = System.getProperty("welvirix.camera.host", "192.168.42.1");
		if (ip == null || ip.length() == 0) {
			ip = host;
		} else if (!ip.contains(":") && host.contains(":")) {
			ip = ip + host.substring(host.indexOf(':'));
		}
		return "http://" + ip + "/api/" + call;
	}

	private void get(String ip, String call, final OnReply reply) {
		final String url = url(ip, call);
		// Tied to the main looper, so replies reach the listener on the main thread even when the
		// call came from a worker.
		final Handler handler = new Handler(Looper.getMainLooper());
		sPool.execute(new Runnable() {
			public void run() {
				int code = -1;
				String body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(10 * 1000);
					code = conn.getResponseCode();
					// Statuses of 400 and above carry their body in the error stream; it may be
					// null, and then the loop reads nothing and the body is empty.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int len; in != null && (len = in.read(buffer)) != -1;) {
						out.write(buffer, 0, len);
					}
					body = out.toString("UTF-8");
				} catch (Exception e) {
					// Any failure, a timeout included, is only logged; code keeps whatever status
					// was read before it.
					Log.d(TAG, url + ": " + e);
				}
				// Example: a 404 with a page gives false, that page and 404; a timeout before any
				// status gives false, null and -1.
				final boolean ok = code == HttpURLConnection.HTTP_OK && body != null;
				final String text = body;
				final int status = code;
				handler.post(new Runnable() {
					public void run() {
						reply.onReply(ok, text, status);
					}
				});
			}
		});
	}
}
