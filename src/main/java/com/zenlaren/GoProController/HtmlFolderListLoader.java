/*
 * Turns camera folder data into lists for display. fetchHTMLFolderList stores the camera JSON and
 * starts a LoadHtmlTask on a new thread pool. The task's doInBackground gets folder names from
 * that JSON through getCamFolderData. Its onPostExecute hands them to the caller's listener on the
 * main thread, or sends an empty list plus a no-response callback when parsing failed. Separately,
 * onReceiveData parses HTML directory pages, one per parent path, into HTMLFile entries grouped by
 * an eight-character name prefix and sorted newest first by compHTMLFile.
 */
package com.zenlaren.GoProController;

import android.os.AsyncTask;
import android.util.Log;

import com.midenor.boss.ctrl.BossListener;
import com.midenor.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HtmlFolderListLoader {
	private static final String TAG = "HtmlFolderListLoader";
	/**
	 * Lazily matches one table row at a time; it depends on line breaks being stripped first,
	 * because '.' does not cross line terminators without DOTALL.
	 */
	private final static String ITEM_PATTERN = "<tr>.*?</tr>";
	/**
	 * A row counts as a file entry only if 'link' appears and 'size' appears somewhere after it,
	 * case-insensitively; other rows are skipped.
	 */
	private final static String ITEM_CHECK_PATTERN = ".*?link.*?size.*?";
	/**
	 * Three digits followed by one of the listed folder names and a slash, used by
	 * LoadHtmlTask.getChildPaths to pull folder paths out of a page.
	 */
	private final static String PATH_PATTERN = "\\d{3}GOPRO/|\\d{3}DRIFT/|\\d{3}MEDIA/";
	/**
	 * Four word characters, four digits, any text, then a dot and a three-character extension; the
	 * first eight characters become the grouping key.
	 */
	private final static String NAME_CHECK_PATTERN = "\\w{4}\\d{4}.*\\.\\w{3}";
	private final static String LINK_PATTERN = "<a.*?link.*?>.*?</a>";
	private final static String DATE_PATTERN = "<span[^<]*?date.*?>.*?</span>";
	/**
	 * Captures the size span and the unit span after it together, so once tags are stripped the
	 * number and unit sit side by side, e.g. '1.5' and 'M' give '1.5M'.
	 */
	private final static String SIZE_PATTERN = "<span[^<]*?size.*?>.*?</span>.*?<span.*?unit.*?>.*?</span>";
	/**
	 * Strips every tag, leaving only the text between tags.
	 */
	private final static String FORMAT_PATTERN = "<.*?>";

	/**
	 * Receives the folder names found by a LoadHtmlTask, on the main thread.
	 */
	public interface OnGetFolderListListener {
		void onGetFolderList(List<String> folderList);
	}

	private String mFolderFilter = "";
	/**
	 * Tasks started by fetchHTMLFolderList; each removes itself in onPostExecute, and
	 * cancelAllTask walks this list.
	 */
	private final LinkedList<LoadHtmlTask> mTasks = new LinkedList<LoadHtmlTask>();
	private BossListener.OnNoResponseListener mOnNoResponseListener;

	public HtmlFolderListLoader(String folderFilter) {
		mFolderFilter = folderFilter;
	}

	/**
	 * Pairs each page in responseDatas with the parent path at the same index of childPaths, so
	 * childPaths must be at least as long; returns null if either list is null. Within one page,
	 * files sharing their first eight name characters merge into one entry, entries without a main
	 * file are dropped, and the combined list is sorted by compHTMLFile.
	 */
	public List<HTMLFile> onReceiveData(List<String> responseDatas, List<String> childPaths) {
		if (responseDatas != null && childPaths != null) {
			List<HTMLFile> fileList = new ArrayList<HTMLFile>();
			for (int i = 0; i < responseDatas.size(); i++) {
				String responseData = responseDatas.get(i);
				String parentPath = childPaths.get(i);
				Map<String, HTMLFile> htmlFileIndex = new HashMap<String, HTMLFile>();
				List<HTMLFile> htmlFileList = new ArrayList<HTMLFile>();
				// Line breaks and tabs are removed so the row patterns, which rely on '.', can
				// span what were several lines.
				responseData = responseData.replaceAll("\r", "");
				responseData = responseData.replaceAll("\n", "");
				responseData = responseData.replaceAll("\t", "");
				Pattern regex = Pattern.compile(ITEM_PATTERN, Pattern.CASE_INSENSITIVE);
				Matcher regexMatcher = regex.matcher(responseData);
				while (regexMatcher.find()) {
					String filerLiData = regexMatcher.group();
					Pattern regexTest = Pattern.compile(ITEM_CHECK_PATTERN, Pattern.CASE_INSENSITIVE);
					if (regexTest.matcher(filerLiData).find()) {
						// fileName stays empty when a row has no link, and an empty name then
						// fails the name check below.
						Matcher regexMatcherData = Pattern.compile(LINK_PATTERN, Pattern.CASE_INSENSITIVE).matcher(filerLiData);
						String fileName = "";
						if (regexMatcherData.find()) {
							fileName = regexMatcherData.group();
							fileName = fileName.replaceAll(FORMAT_PATTERN, "");
							fileName = fileName.trim();
						}

						String addDate = "";
						regexMatcherData = Pattern.compile(DATE_PATTERN, Pattern.CASE_INSENSITIVE).matcher(filerLiData);
						if (regexMatcherData.find()) {
							addDate = regexMatcherData.group();
							addDate = addDate.replaceAll(FORMAT_PATTERN, "");
							addDate = addDate.trim();
						}

						// The size stays 0 when the row has no size/unit pair or the unit is not
						// K, M or G.
						long fileSize = 0;
						regexMatcherData = Pattern.compile(SIZE_PATTERN, Pattern.CASE_INSENSITIVE).matcher(filerLiData);
						if (regexMatcherData.find()) {
							String sizeStr = regexMatcherData.group();
							sizeStr = sizeStr.replaceAll(FORMAT_PATTERN, "");
							sizeStr = sizeStr.trim();
							// Units are binary multiples: '1.5M' becomes 1.5 * 1024 * 1024 =
							// 1572864 bytes; the long cast truncates any fraction.
							if (sizeStr.matches(".*K")) {
								sizeStr = sizeStr.replace("K", "");
								float size = Float.valueOf(sizeStr);
								size = size * 1024;
								fileSize = (long) size;
							} else if (sizeStr.matches(".*M")) {
								sizeStr = sizeStr.replace("M", "");
								float size = Float.valueOf(sizeStr);
								size = size * 1024 * 1024;
								fileSize = (long) size;
							} else if (sizeStr.matches(".*G")) {
								sizeStr = sizeStr.replace("G", "");
								float size = Float.valueOf(sizeStr);
								size = size * 1024 * 1024 * 1024;
								fileSize = (long) size;
							}
						}

						regexTest = Pattern.compile(NAME_CHECK_PATTERN, Pattern.CASE_INSENSITIVE);
						if (regexTest.matcher(fileName).find()) {
							// For 'ABCD0123.MP4' the key is 'ABCD0123' and the extension 'MP4';
							// every file with that key updates the same entry.
							String indexName = fileName.substring(0, 8);
							String extendName = fileName.substring(fileName.length() - 3, fileName.length());
							String upperName = fileName.toUpperCase(Locale.getDefault());
							HTMLFile htmlFile = htmlFileIndex.get(indexName);
							if (htmlFile == null) {
								htmlFile = new HTMLFile();
								htmlFile.setName(indexName);
								htmlFileIndex.put(indexName, htmlFile);
								htmlFileList.add(htmlFile);
							}
							// A name ending in THM only records the thumbnail URL on the shared
							// entry; the main URL has to come from a sibling file such as
							// 'ABCD0123.MP4'.
							if (upperName.matches(".*THM")) {
								htmlFile.setThmUrl(parentPath + fileName);
							} else {
								// Type 1 marks JPG and type 0 marks LRV, MP4 or MOV; other
								// extensions leave the type unchanged.
								if (upperName.matches(".*JPG")) {
									htmlFile.setType(1);
								} else if (upperName.matches(".*LRV") || upperName.matches(".*MP4") || upperName.matches(".*MOV")) {
									htmlFile.setType(0);
								}
								// Names containing '_THM.' set the small-file URL, while every
								// other file overwrites the main URL, size, extension and time, so
								// the last such row for a key wins.
								if (upperName.matches(".*_THM\\..*")) {
									htmlFile.setSamllFileUrl(parentPath + fileName);
								} else {
									// Dates are read as day, English month abbreviation, year,
									// hour and minute; an empty date falls back to the current
									// time, and a parse failure keeps the entry's earlier create
									// time.
									SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
									htmlFile.setBigFileUrl(parentPath + fileName);
									htmlFile.setSize(fileSize);
									htmlFile.setExtendName(extendName);
									if (StringUtil.isNon(addDate)) {
										htmlFile.setCreateTime(System.currentTimeMillis());
									} else {
										try {
											htmlFile.setCreateTime(sdf.parse(addDate).getTime());
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
									// The sort key copies the create time, so compHTMLFile orders
									// entries by it.
									htmlFile.setSortId(htmlFile.getCreateTime());
								}
							}
						}
					}
				}
				// Entries that got only thumbnails have no main URL and are left out.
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
	 * Sorts by sortId descending, then by name descending: ids 200 and 100 put the 200 entry
	 * first, and equal ids put 'ABCD0002' before 'ABCD0001'.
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
	 * Requests cancellation, with interruption, of each tracked task, skipping null slots.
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
	 * Each call creates a new task on a new cached thread pool, and also keeps camData in
	 * mCamData. The camera host comes from a system property, with a built-in fallback, and the
	 * listener fires later on the main thread.
	 */
	public void fetchHTMLFolderList(OnGetFolderListListener onGetFolderListListener, String camData) {
		Log.e(TAG, "kc test: come to fetchHTMLFolderList");
		mCamData = camData;
		LoadHtmlTask loadHtmlTask = new LoadHtmlTask(onGetFolderListListener, mCamData);
		mTasks.add(loadHtmlTask);
		loadHtmlTask.executeOnExecutor(Executors.newCachedThreadPool(), "http://" + System.getProperty("welvirix.camera.host", "192.168.42.1") + "/DCIM/");
	}

	String mCamData = "";

	/**
	 * Runs off the main thread and reports folder names; it keeps its own copy of the camera data,
	 * so a later fetch does not change a task already started.
	 */
	private class LoadHtmlTask extends AsyncTask<String, Integer, List<String>> {

		private OnGetFolderListListener mOnGetFolderListListener;
		private List<String> mPaths;
		private String mCamData;

		public LoadHtmlTask(OnGetFolderListListener onGetFolderListListener, String camData) {
			mOnGetFolderListListener = onGetFolderListListener;
			mCamData = camData;
		}

		/**
		 * Collects every PATH_PATTERN match in page order, duplicates included.
		 */
		public List<String> getChildPaths(String baseStr) {
			List<String> pathList = new ArrayList<String>();
			Pattern regex = Pattern.compile(PATH_PATTERN, Pattern.CASE_INSENSITIVE);
			Matcher regexMatcher = regex.matcher(baseStr);
			while (regexMatcher.find()) {
				pathList.add(regexMatcher.group());
			}
			return pathList;
		}

		/**
		 * Reads the whole body in 1 KB chunks and decodes it as UTF-8, with a 10 second connect
		 * timeout; IO errors reach the caller as IOException.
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
		 * The result comes from the JSON captured at construction, through getCamFolderData, not
		 * from the URL passed in params.
		 */
		@Override
		protected List<String> doInBackground(String... params) {
			Log.e(TAG, "Come to doInBackground");
			List<String> responseData = new ArrayList<String>();
			return getCamFolderData(mCamData);
		}

		@Override
		protected void onPostExecute(List<String> result) {
			Log.e(TAG, "Come to onPostExecute");
			super.onPostExecute(result);
			mTasks.remove(this);
			if (result == null) {
				result = new ArrayList<String>();
				if (mOnNoResponseListener != null) {
					mOnNoResponseListener.onNoResponse();
				}
			}
			if (mOnGetFolderListListener != null) {
				mOnGetFolderListListener.onGetFolderList(result);
			}
		}
	}

	/**
	 * Reads the 'listing' array and keeps each object key without a dot as a folder name, e.g.
	 * keys '100ABC' and 'ABCD0001.JPG' yield only '100ABC'. Invalid JSON or a missing 'listing'
	 * returns null, which onPostExecute reports as no response.
	 */
	public List<String> getCamFolderData(String camJSONData) {
		List<String> pathList = new ArrayList<String>();
		try {
			JSONObject camCnt = new JSONObject(camJSONData);
			JSONArray array = camCnt.getJSONArray("listing");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				Iterator<String> iter = obj.keys();
				while (iter.hasNext()) {
					String data = iter.next();
					if (!data.contains(".")) {
						pathList.add(data);
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return pathList;
	}

	/**
	 * Parses 'yyyy-MM-dd HH:mm:ss' in the default locale and time zone into epoch milliseconds,
	 * returning null when the text does not parse.
	 */
	public Long getTime(String timeData) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return simpleDateFormat.parse(timeData).getTime();
		} catch (ParseException e) {

			e.printStackTrace();
			return null;
		}

	}

}
