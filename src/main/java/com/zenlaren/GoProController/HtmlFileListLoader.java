/*
 * Builds a list of media files, newest first, from the camera's HTTP directory pages on a
 * background thread. fetchHTMLFileList starts a LoadHtmlTask that downloads the root /DCIM/ page
 * and picks out numbered GOPRO, DRIFT or MEDIA folder links. It can filter those folders with the
 * mFolderFilter regex, then downloads each folder page. onReceiveData scrapes the table rows of
 * each page into HTMLFile entries, joining files that share an eight-character base name. The list
 * reaches OnGetFilelistListener on the main thread, and a failed fetch also fires the no-response
 * listener.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlFileListLoader {

	/**
	 * These patterns are used case-insensitively on a page whose CR, LF and tab characters were
	 * removed, so each lazy .*? can span what were separate lines without DOTALL.
	 */
	private static final String ITEM_PATTERN = "<tr>.*?</tr>";
	/**
	 * A row counts as a file entry only when "link" appears in it and "size" appears somewhere
	 * after that.
	 */
	private static final String ITEM_CHECK_PATTERN = ".*?link.*?size.*?";
	private static final String LINK_PATTERN = "<a.*?link.*?>.*?</a>";
	private static final String FORMAT_PATTERN = "<.*?>";
	/**
	 * Four word characters, four digits, anything, a dot and three more word characters, found
	 * anywhere in the link text, e.g. GOPR0001.MP4; a passing name is at least twelve characters
	 * long.
	 */
	private static final String NAME_CHECK_PATTERN = "\\w{4}\\d{4}.*\\.\\w{3}";
	private static final String DATE_PATTERN = "<span[^<]*?date.*?>.*?</span>";
	private static final String SIZE_PATTERN = "<span[^<]*?size.*?>.*?</span>.*?<span.*?unit.*?>.*?</span>";
	/**
	 * Folder names such as 100GOPRO/; the trailing slash lets a match be appended directly to the
	 * parent URL.
	 */
	private static final String PATH_PATTERN = "\\d{3}GOPRO/|\\d{3}DRIFT/|\\d{3}MEDIA/";
	
	/**
	 * Tasks started by fetchHTMLFileList that have not finished; each removes itself in
	 * onPostExecute, and cancelAllTask walks this list.
	 */
	private final LinkedList<LoadHtmlTask> mTasks = new LinkedList<LoadHtmlTask>();
	/**
	 * Regex that a folder name, slash included, must match in full to be fetched; null or empty
	 * fetches every folder.
	 */
	private String mFolderFilter = "";
	
	public HtmlFileListLoader(String folderFilter){
		mFolderFilter = folderFilter;
	}
	
	/**
	 * datas.get(i) is one page's HTML and mPaths.get(i) the URL it came from, which is prefixed to
	 * each file name, so both lists need the same size. Files are merged within one page only, so
	 * the same base name in two folders gives two entries.
	 */
	public List<HTMLFile> onReceiveData(List<String> datas, List<String> mPaths) {
		if (datas == null || mPaths == null) {
			return null;
		}
		int size = datas.size();
		List<HTMLFile> result = new ArrayList<HTMLFile>();
		for (int index = 0; index < size; index++) {
			String data = datas.get(index);
			String path = mPaths.get(index);
			// Keys are the first eight characters of the name, so e.g. GOPR0001.MP4, GOPR0001.LRV
			// and GOPR0001.THM all update one HTMLFile; files keeps first-seen order.
			HashMap<String, HTMLFile> fileMap = new HashMap<String, HTMLFile>();
			List<HTMLFile> files = new ArrayList<HTMLFile>();
			data = data.replaceAll("\r", "");
			data = data.replaceAll("\n", "");
			data = data.replaceAll("\t", "");

			// Gets the HTML page lines.
			Pattern item = Pattern.compile(ITEM_PATTERN,
					Pattern.CASE_INSENSITIVE);
			Matcher item_mat = item.matcher(data);
			while (item_mat.find()) {
				String line = item_mat.group();
				// Determines the line if is useful.
				Pattern item_check = Pattern.compile(ITEM_CHECK_PATTERN,
						Pattern.CASE_INSENSITIVE);
				Matcher item_check_mat = item_check.matcher(line);
				if (!item_check_mat.find())
					continue;

				// Gets the file name.
				String name = "";
				Pattern pattern = Pattern.compile(LINK_PATTERN,
						Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(line);
				if (matcher.find()) {
					name = matcher.group().replaceAll(FORMAT_PATTERN, "")
							.trim();
				}
				// Gets the create time.
				String date = "";
				Pattern date_pattern = Pattern.compile(DATE_PATTERN,
						Pattern.CASE_INSENSITIVE);
				Matcher date_matcher = date_pattern.matcher(line);
				if (date_matcher.find()) {
					date = date_matcher.group().replaceAll(FORMAT_PATTERN, "")
							.trim();
				}

				// Gets the file size.
				long long_size = 0;
				pattern = Pattern.compile(SIZE_PATTERN, Pattern.CASE_INSENSITIVE);
				matcher = pattern.matcher(line);
				// The tag-stripped size and unit text, e.g. "12.5M", becomes bytes: 12.5 * 1024 *
				// 1024 = 13107200, truncated to a long. Any other unit leaves 0, and non-numeric
				// text throws NumberFormatException, which doInBackground catches, ending the
				// whole fetch with null.
				if (matcher.find()) {
					String fileSize = matcher.group()
							.replaceAll(FORMAT_PATTERN, "").trim();
					
					if(fileSize.matches(".*K")){
						float s = Float.valueOf(fileSize.replace("K", ""));
						long_size = (long) (1024 * s);
					}else if(fileSize.matches(".*M")){
						float s = Float.valueOf(fileSize.replace("M", ""));
						long_size = (long) (1024 * 1024 * s);
					}else if(fileSize.matches(".*G")){
						float s = Float.valueOf(fileSize.replace("G", ""));
						long_size = (long) (1024 * 1024 * 1024 * s);
					}
				}
				
				
				Pattern name_check_pattern = Pattern.compile(
						NAME_CHECK_PATTERN, Pattern.CASE_INSENSITIVE);
				Matcher name_check_mat = name_check_pattern
						.matcher(name);
				
				if (!name_check_mat.find())
					continue;

				// The name check above guarantees at least twelve characters, so both substrings
				// are in range.
				String fileName = name.substring(0, 8);
				String extension = name.substring(name.length() - 3, name.length());
				// The whole file name in upper case, so the suffix tests below cover the extension
				// and the "_THM." marker.
				String upperCaseName = name.toUpperCase(Locale.getDefault());

				HTMLFile file = fileMap.get(fileName);
				if (file == null) {
					file = new HTMLFile();
					file.setName(fileName);
					fileMap.put(fileName, file);
					files.add(file);
				}
				
				// Sets file urls and type.
				if (upperCaseName.matches(".*THM")) {
					file.setThmUrl(path + name);
				} else {
					if (upperCaseName.matches(".*JPG")) {
						file.setType(1);
					} else if (upperCaseName.matches(".*LRV")
							|| upperCaseName.matches(".*MP4")
							|| upperCaseName.matches(".*MOV")) {
						file.setType(0);
					}
					if (upperCaseName.matches(".*_THM\\..*")) {
						file.setSamllFileUrl(path + name);

					} else {
						// Dates have the form day, English month abbreviation, year, hour and
						// minute. An empty date uses the current time, and one that fails to parse
						// leaves the create time as it was.
						SimpleDateFormat mFormat = new SimpleDateFormat(
								"dd-MMM-yyyy HH:mm", Locale.US);
						file.setBigFileUrl(path + name);
						file.setSize(long_size);
						file.setExtendName(extension);
						if (StringUtil.isNon(date)) {
							file.setCreateTime(System.currentTimeMillis());
						} else {
							try {
								file.setCreateTime(mFormat.parse(date).getTime());
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

						file.setSortId(file.getCreateTime());
					}
				}
			}
			// Filters on the big-file URL through StringUtil.isNon, the same check applied to the
			// date, so a group seen only through thumbnails can be left out.
			for (HTMLFile file : files) {
				if (!StringUtil.isNon(file.getBigFileUrl())) {
					result.add(file);
				}
			}
		}
		Collections.sort(result, compHTMLFile);
		return result;
	}

	/**
	 * Newest first by sortId; equal keys fall back to names in reverse alphabetical order.
	 */
	Comparator<HTMLFile> compHTMLFile = new Comparator<HTMLFile>() {
		public int compare(HTMLFile arg0, HTMLFile arg1) {
			long dValue = arg1.getSortId() - arg0.getSortId();
			if (dValue > 0) {
				return 1;
			} else if (dValue == 0) {
				return arg1.getName().compareTo(arg0.getName());
			} else {
				return -1;
			}
		}
	};

	private BossListener.OnNoResponseListener mOnNoResponseListener;

	public void setOnNoResponseListener(BossListener.OnNoResponseListener ls) {
		mOnNoResponseListener = ls;
	}

	public interface OnGetFilelistListener {
		void onGetFilelist(List<HTMLFile> list);
	}
	

	
	// ==============================================================================================
	private class LoadHtmlTask extends AsyncTask<String, Integer, List<HTMLFile>> {

		private OnGetFilelistListener mOnGetFilelistListener;
		private List<String> mPaths;
		

		public LoadHtmlTask(OnGetFilelistListener ls) {
			this.mOnGetFilelistListener = ls;
		}

		@Override
		protected void onPreExecute() {
		}
		
		/**
		 * Collects every folder match in page order; a folder linked twice is listed, and so
		 * fetched, twice.
		 */
		public List<String> getChildPaths(String htmlContent) {
			List<String> result = new ArrayList<String>();
			Pattern pattern = Pattern.compile(PATH_PATTERN,
					Pattern.CASE_INSENSITIVE);
			Matcher mat = pattern.matcher(htmlContent);
			while (mat.find()) {
				result.add(mat.group());
			}
			return result;
		}
		
		/**
		 * Reads the whole body into memory and decodes it as UTF-8. The 10-second timeout covers
		 * connecting only. The nested finally still disconnects when closing the stream throws.
		 */
		public String getResponseHtml(String url) throws IOException {
			String response = new String();
			URL httpURL = new URL(url);
			HttpURLConnection httpConnection = (HttpURLConnection) httpURL
					.openConnection();
			httpConnection.setConnectTimeout(10 * 1000);
			httpConnection.addRequestProperty("Accept-Encoding", "");// 防止gzip压缩
			httpConnection.addRequestProperty("User-Agent", "");// 设置useragent
			// 获取数据
			InputStream inputStream = null;
			try {
				inputStream = httpConnection.getInputStream();
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				outStream.flush();
				response += (outStream.toString("utf-8"));
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} finally {
					httpConnection.disconnect();
				}
			}
			return response;
		}

		/**
		 * params[0] is the root address ending in /DCIM/, and each folder URL is that address plus
		 * the folder match. Any exception, from the network or from parsing, makes the task return
		 * null.
		 */
		@Override
		protected List<HTMLFile> doInBackground(String... params) {
			
			List<String> datas = new ArrayList<String>();
			try {
				String address = params[0];
				List<String> paths = getChildPaths(getResponseHtml(address));
				
				mPaths = new ArrayList<String>();
				for (String string : paths) {
					if (mFolderFilter != null && mFolderFilter.length() > 0 && !string.matches(mFolderFilter)) {
						continue;
					}
					String itemPath = address + string;
					mPaths.add(itemPath);
					datas.add(getResponseHtml(itemPath));
				}
				return onReceiveData(datas, mPaths);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			
		}

		/**
		 * Runs on the main thread. A null result is swapped for an empty list after the
		 * no-response listener is told, so the list listener never receives null.
		 */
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
	
	//=============================================================================

	public void cancelAllTask() {
		// Cancels with interruption; a cancelled AsyncTask does not run onPostExecute, so neither
		// listener is called for it.
		for (int index = 0; index < mTasks.size(); index++) {
			LoadHtmlTask task = mTasks.get(index);
			if (task != null) {
				task.cancel(true);
			}
		}
	}
	
	public void fetchHTMLFileList(OnGetFilelistListener ls) {
		LoadHtmlTask task = new LoadHtmlTask(ls);
		mTasks.add(task);
		// The host is read from a system property with a fixed fallback. Each call builds a new
		// cached thread pool, so fetches run in parallel, not on AsyncTask's serial executor.
		task.executeOnExecutor(Executors.newCachedThreadPool(), "http://" + System.getProperty("welvirix.camera.host", "192.168.42.1") + "/DCIM/");
	}

}
