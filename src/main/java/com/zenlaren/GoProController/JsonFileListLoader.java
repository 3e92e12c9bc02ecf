/*
 * Builds a sorted list of camera media files from JSON directory listings. fetchHTMLFileList
 * starts a LoadHtmlTask that fetches the base listing and reads its 'files' array as folder names.
 * The task keeps the folders that pass the optional filter, fetches each folder's listing, and
 * passes the pages with their folder URLs to onReceiveData. The task then delivers the sorted list
 * on the main thread, or an empty list plus a no-response callback when anything failed; running
 * tasks sit in mTasks so cancelAllTask can reach them.
 */
package com.zenlaren.GoProController;

import android.os.AsyncTask;

import com.midenor.boss.ctrl.BossListener;
import com.midenor.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFileListLoader {

	/**
	 * Here the whole name must match (String.matches), e.g. 'ABCD0123.MP4'.
	 */
	private final static String NAME_CHECK_PATTERN = "\\w{4}\\d{4}.*\\.\\w{3}";
	private static final String FILES_KEY = "files";
	public interface OnGetFilelistListener {
		void onGetFilelist(List<HTMLFile> fileList);
	}

	/**
	 * A regex each folder name must fully match; null or empty lets every folder through.
	 */
	private String mFolderFilter = "";
	private final LinkedList<LoadHtmlTask> mTasks = new LinkedList<LoadHtmlTask>();
	private BossListener.OnNoResponseListener mOnNoResponseListener;

	public JsonFileListLoader(String folderFilter) {
		mFolderFilter = folderFilter;
	}

	/**
	 * Pairs each page with the folder URL at the same index in childPaths, and returns null if
	 * either list is null. Each matching name yields its own entry, so a photo and its thumbnail
	 * become separate items.
	 */
	public List<HTMLFile> onReceiveData(List<String> responseDatas, List<String> childPaths) {
		if (responseDatas != null && childPaths != null) {
			List<HTMLFile> fileList = new ArrayList<HTMLFile>();
			for (int i = 0; i < responseDatas.size(); i++) {
				String responseData = responseDatas.get(i);
				String parentPath = childPaths.get(i);
				Map<String, HTMLFile> htmlFileIndex = new HashMap<String, HTMLFile>();
				List<HTMLFile> htmlFileList = new ArrayList<HTMLFile>();
				responseData = responseData.replaceAll("\r", "");
				responseData = responseData.replaceAll("\n", "");
				responseData = responseData.replaceAll("\t", "");
				// A page that is not valid JSON or lacks 'files' contributes nothing, while other
				// folders still load.
				try {
					JSONObject responseCnt = new JSONObject(responseData);
					JSONArray array = responseCnt.getJSONArray(FILES_KEY);
					String fileName = "";
					if (array != null) {
						for (int j = 0; j < array.length(); j++) {
							fileName = array.getString(j);
							if (fileName.matches(NAME_CHECK_PATTERN)) {
								HTMLFile htmlFile = new HTMLFile();
								String upperName = fileName.toUpperCase(Locale.getDefault());
								
								// The name key is the first eight characters and the extension the
								// last three, e.g. 'ABCD0123.MP4' gives 'ABCD0123' and 'MP4'.
								String extendName = fileName.substring(fileName.length() - 3, fileName.length());
								htmlFile.setName(fileName.substring(0, 8));
								htmlFile.setBigFileUrl(parentPath + fileName);
								htmlFile.setExtendName(extendName);

								if (upperName.matches(".*JPG")) {
									htmlFile.setType(1);
								} else if (upperName.matches(".*LRV") || upperName.matches(".*MP4") || upperName.matches(".*MOV")) {
									htmlFile.setType(0);
								}

								// Thumbnail names get -1 after the extension check, overriding the
								// type set just above.
								if (upperName.matches(".*_THM\\..*")) {
									htmlFile.setType(-1);
								}

								// The sort id joins every digit of the full URL in order, so a
								// path ending '/100ABC/ABCD0123.MP4' adds 100, 0123 and 4 after
								// the base URL's digits. A URL with no digits, or more than a long
								// holds, throws here.
								try {
									String fileFullName = parentPath + fileName;
									long time = Long.parseLong(fileFullName.replaceAll("\\D", ""));
									htmlFile.setSortId(time);
								} catch (Exception e) {
									// keep the default sort id
								}

								htmlFileList.add(htmlFile);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				for (HTMLFile htmlFile : htmlFileList) {
					if (StringUtil.isNon(htmlFile.getBigFileUrl())) {
						continue;
					}
					fileList.add(htmlFile);
				}
			}
			Collections.sort(fileList, compHTMLFile);
			return fileList;
		}
		return null;
	}

	/**
	 * Orders by sortId descending, then by name descending.
	 */
	Comparator<HTMLFile> compHTMLFile = new Comparator<HTMLFile>() {
		@Override
		public int compare(HTMLFile lhs, HTMLFile rhs) {
			long sortKey = rhs.getSortId() - lhs.getSortId();
			if (sortKey > 0) {
				return 1;
			} else if (sortKey == 0) {
				return rhs.getName().compareTo(lhs.getName());
			} else {
				return -1;
			}
		}

	};

	public void setOnNoResponseListener(BossListener.OnNoResponseListener onNoResponseListener) {
		mOnNoResponseListener = onNoResponseListener;
	}

	/**
	 * Cancels every tracked task, interrupting running ones.
	 */
	public void cancelAllTask() {
		for (int i = 0; i < mTasks.size(); i++) {
			LoadHtmlTask loadHtmlTask = mTasks.get(i);
			if (loadHtmlTask != null) {
				loadHtmlTask.cancel(true);
			}
		}
	}

	/**
	 * Each call makes a new task on a fresh cached thread pool; the host is read from a system
	 * property with a fallback.
	 */
	public void fetchHTMLFileList(OnGetFilelistListener onGetFilelistListener) {
		LoadHtmlTask loadHtmlTask = new LoadHtmlTask(onGetFilelistListener);
		mTasks.add(loadHtmlTask);
		loadHtmlTask.executeOnExecutor(Executors.newCachedThreadPool(), "http://" + System.getProperty("welvirix.camera.host", "192.168.42.1") + "/DCIM/");
	}

	private class LoadHtmlTask extends AsyncTask<String, Integer, List<HTMLFile>> {

		private OnGetFilelistListener mOnGetFilelistListener;
		private List<String> mPaths;

		public LoadHtmlTask(OnGetFilelistListener onGetFilelistListener) {
			mOnGetFilelistListener = onGetFilelistListener;
		}

		/**
		 * Reads the 'files' array of a listing; invalid JSON or a missing array gives an empty
		 * list, so no folders are fetched.
		 */
		public List<String> getChildPaths(String childJson) {
			List<String> pathList = new ArrayList<String>();
			try {
				JSONObject responseCnt = new JSONObject(childJson);
				JSONArray array = responseCnt.getJSONArray(FILES_KEY);
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						pathList.add(array.getString(i));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return pathList;
		}

		/**
		 * Reads the full body in 1 KB chunks as UTF-8 with a 10 second connect timeout; IO errors
		 * propagate to doInBackground.
		 */
		public String getResponseHtml(String url) throws IOException {
			String response = new String();
			URL urlo = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) urlo.openConnection();
			connection.setConnectTimeout(10000);
			connection.addRequestProperty("Accept-Encoding", "");
			connection.addRequestProperty("User-Agent", "");
			InputStream ins = connection.getInputStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read = 0;
			while ((read = ins.read(buffer)) != -1) {
				content.write(buffer, 0, read);
			}

			ins.close();
			connection.disconnect();
			content.flush();

			response += content.toString("utf-8");
			return response;

		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Each folder URL is the base URL plus the folder name plus '/', and mPaths fills in step
		 * with responseData so indexes line up for onReceiveData. Any failure, even one folder
		 * fetch, discards the whole result and returns null.
		 */
		@Override
		protected List<HTMLFile> doInBackground(String... params) {
			List<String> responseData = new ArrayList<String>();
			try {
				String url = params[0];
				List<String> camFolderList = getChildPaths(getResponseHtml(url));
				mPaths = new ArrayList<String>();
				for (String camFolder : camFolderList) {
					if (mFolderFilter != null && mFolderFilter.length() > 0) {
						if (!camFolder.matches(mFolderFilter))
							continue;
					}
					String folderUrl = url + camFolder + "/";
					mPaths.add(folderUrl);
					responseData.add(getResponseHtml(folderUrl));
				}
				return onReceiveData(responseData, mPaths);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(List<HTMLFile> result) {
			super.onPostExecute(result);
			mTasks.remove(this);
			if (result == null) {
				result = new ArrayList<HTMLFile>();
				if (mOnNoResponseListener != null) {
					mOnNoResponseListener.onNoResponse();
				}
			}
			if (mOnGetFilelistListener != null) {
				mOnGetFilelistListener.onGetFilelist(result);
			}
		}
	}
}
