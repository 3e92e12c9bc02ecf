/*
 * Builds a day-grouped list of camera media entries, taken either from a list handed to the
 * constructor or fetched from the camera. When fetched, getCamFolder asks for the folder list, and
 * getCamFile then asks for each folder's files in turn, from the last folder back to the first. It
 * parses each reply into HTMLFile objects in mList and, when the chain ends, hands mList to
 * onFetchRealData. genUiList turns the files into date header rows followed by one-file rows. The
 * day-selection listener marks a header selected when every selection under it is set.
 */
package com.welvirix.bar;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.drift.lib.R;
import com.welvirix.adapter.GroupListHTMLFileAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.FileUtil;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.StringUtil2;
import com.midenor.boss.ctrl.BossListener;
import com.midenor.local.ctrl.LocalController;
import com.midenor.local.ctrl.LocalListener;
import com.zenlaren.GoProController.HTMLFile;
import com.zenlaren.models.GroupViewItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListHTMLFileBar  extends  GroupListBar<HTMLFile> implements ListEditController {

	/**
	 * getCamFile sets HTMLFILE_IMAGE or HTMLFILE_VIDEO on each file, and absLoadRealData compares
	 * them with file.getType(). HTMLFILE_ALL is the fileType value that keeps every file.
	 */
	public static final int HTMLFILE_ALL = -1;
	public static final int HTMLFILE_VIDEO = 0;
	public static final int HTMLFILE_IMAGE = 1;
	private Context mCt;
	private boolean folderRequest;

	private static final String TAG = "GroupListHTMLFileBar";
	private GroupListHTMLFileAdapter mGroupListHTMLFileAdapter;

	/**
	 * Sets tag to true, so that absLoadRealData fetches from the camera when no list was given.
	 * Also fills monMap, which getCamFile needs to turn a three-letter month into two digits.
	 */
	public GroupListHTMLFileBar(Context ct) {
		super(ct, new GroupListHTMLFileAdapter(ct));
		mCt = ct;
		mGroupListHTMLFileAdapter = (GroupListHTMLFileAdapter) getAdapter();
		ssid = NetworkUtil2.getCurrentWifiSSID(ct);
		istrue = true;
		isFirst = true;
		tag = true;
		monMap.put("Jan", "01");
		monMap.put("Feb", "02");
		monMap.put("Mar", "03");
		monMap.put("Apr", "04");
		monMap.put("May", "05");
		monMap.put("Jun", "06");
		monMap.put("Jul", "07");
		monMap.put("Aug", "08");
		monMap.put("Sep", "09");
		monMap.put("Oct", "10");
		monMap.put("Nov", "11");
		monMap.put("Dec", "12");

		// Finds the header whose date string equals the date of the first file in data, then
		// gathers the run of type 2 items right after it. The header is marked selected only if
		// every selection flag of those items is true. Example: children with selections
		// [true,true] and [true,false] give mCount [1,1,1,0], so selCount is 3 against a size of
		// 4, and the header is unselected.
		setDaySelection(new setDaySelectionListener() {
			@Override
			public List<GroupViewItem> makeTheDaySelected(GroupViewItem data,
					List<GroupViewItem> mUiData, int pos) {
				List<GroupViewItem> childList = new ArrayList<GroupViewItem>();
				int theDatePos = 0;
				String strDate = "";
				// Any failure here is swallowed and strDate stays empty, so only a header with an
				// empty date can match. Otherwise childList stays empty and null is returned.
				try {
					HTMLFile file = (HTMLFile) data.files.get(0);
					Date fileDate = new Date(file.getCreateTime());
					Calendar c = Calendar.getInstance();
					c.setTime(fileDate);
					strDate = StringUtil2.getDateStr(mContext, fileDate);
				} catch (Exception e) {

				}
				// If several headers match, theDatePos ends on the last one, while childList
				// collects the children of each of them.
				for (int i = 0; i < mUiData.size(); i++) {
					if (strDate.equals(mUiData.get(i).date)) {
						int upPos = i + 1;
						// The run ends at the first item that is not type 2, such as the next date
						// header.
						for (int z = upPos; z < mUiData.size(); z++) {
							if (mUiData.get(z).type != 2)
								break;
							childList.add(mUiData.get(z));
						}
						theDatePos = i;
					}
				}
				if (childList.size() == 0) {
					return null;
				}
				
				boolean isCheck = false;

				ArrayList<Integer> mCount = new ArrayList<Integer>();
				for (GroupViewItem child : childList) {
					int selectCount = child.selections.size();
					for (int z = 0; z < selectCount; z++) {
						isCheck = child.selections.get(z);
						if (isCheck) {
							mCount.add(1);
						} else {
							mCount.add(0);
						}
					}

				}

				int selCount = 0;
				for (int z = 0; z < mCount.size(); z++) {
					selCount = selCount + mCount.get(z);
				}
				// Children were found, but none of them holds any selection flag.
				if (mCount.size() == 0) {
					return null;
				}
				if (selCount == mCount.size()) {
					mUiData.get(theDatePos).isTheDateSelected = true;
				} else {
					mUiData.get(theDatePos).isTheDateSelected = false;
				}
				return mUiData;
			}
		});
		// The adapter's per-day toggle is forwarded to setTheDaySelection.
		mGroupListHTMLFileAdapter
				.setSelecteTheDayListener(new GroupListHTMLFileAdapter.SelecteTheDayListener() {
					@Override
					public void getTheDay(GroupViewItem data, boolean isTheDate) {
						setTheDaySelection(data, isTheDate);
					}
				});
	}
	/**
	 * With a ready list, absLoadRealData filters filelist instead of asking the camera. tag keeps
	 * its default of false, and monMap stays empty. The day-selection listener is the same as in
	 * the first constructor.
	 */
	public GroupListHTMLFileBar(Context ct,List<HTMLFile> list) {
		super(ct, new GroupListHTMLFileAdapter(ct));
		mCt = ct;
		mGroupListHTMLFileAdapter = (GroupListHTMLFileAdapter) getAdapter();
		ssid = NetworkUtil2.getCurrentWifiSSID(ct);
		istrue=true;
		isFirst=true;
		filelist = list;
		setDaySelection(new setDaySelectionListener() {
			@Override
			public List<GroupViewItem> makeTheDaySelected(GroupViewItem data,
					List<GroupViewItem> mUiData, int pos) {
				List<GroupViewItem> childList = new ArrayList<GroupViewItem>();
				int theDatePos = 0;
				String strDate = "";
				try {
					HTMLFile file = (HTMLFile) data.files.get(0);
					Date fileDate = new Date(file.getCreateTime());
					Calendar c = Calendar.getInstance();
					c.setTime(fileDate);
					strDate = StringUtil2.getDateStr(mContext, fileDate);
				} catch (Exception e) {

				}
				for(int i=0;i<mUiData.size();i++){
					if(strDate.equals(mUiData.get(i).date)) {
						int upPos = i+1;
						for(int z = upPos ;z<mUiData.size();z++){
							if(mUiData.get(z).type!= 2) break;
							childList.add(mUiData.get(z));
						}
						theDatePos = i;	
					}
				}
				if (childList.size() == 0) {
					return null;
				}
				
				boolean isCheck = false;

				ArrayList<Integer> mCount = new ArrayList<Integer>();
				for (GroupViewItem child : childList) {
					int selectCount = child.selections.size();
					for (int z = 0; z < selectCount; z++) {
						isCheck = child.selections.get(z);
						if (isCheck) {
							mCount.add(1);
						} else {
							mCount.add(0);
						}
					}

				}

				int selCount = 0;
				for (int z = 0; z < mCount.size(); z++) {
					selCount = selCount + mCount.get(z);
				}
				if (mCount.size() == 0) {
					return null;
				}
				if (selCount == mCount.size()) {
					mUiData.get(theDatePos).isTheDateSelected = true;
				} else {
					mUiData.get(theDatePos).isTheDateSelected = false;
				}
				return mUiData;
			}
		});
		mGroupListHTMLFileAdapter
				.setSelecteTheDayListener(new GroupListHTMLFileAdapter.SelecteTheDayListener() {
					@Override
					public void getTheDay(GroupViewItem data, boolean isTheDate) {
						setTheDaySelection(data, isTheDate);
					}
				});
	}

	/**
	 * Defaults to HTMLFILE_ALL, so no filtering happens until setFileType is called.
	 */
	private int fileType = -1;
	
	public void setFileType(int file_type) {
		fileType = file_type;
	}	

	/**
	 * Compares year, month and day of month through the Date getters in the default time zone. A
	 * null on either side gives false.
	 */
	private boolean isSameDay(Date date1, Date date2) {
		if (date1 != null && date2 != null) {
			return date1.getYear() == date2.getYear()
					&& date1.getMonth() == date2.getMonth()
					&& date1.getDate() == date2.getDate();
		} else {
			return false;
		}
	}

	/**
	 * A new header starts whenever a file's day differs from the previous file's day, so the input
	 * is expected in date order. Example: files f1 and f2 on day D1 and f3 on D2 give header D1,
	 * row f1, row f2, header D2, row f3. The pending row is always added before the next header,
	 * and once more after the loop.
	 */
	@Override
	public List<GroupViewItem> genUiList(List<HTMLFile> list) {
		List<GroupViewItem> result = new ArrayList<GroupViewItem>();
		Date lastDate = null;
		GroupViewItem groupViewItem = null;
		GroupViewItem groupViewItemDate = null;
		Calendar c = null;
		HTMLFile file = null;
		for (int i = 0; i < list.size(); i++) {
			file = list.get(i);
			Date fileDate = new Date(file.getCreateTime());
			c = Calendar.getInstance();
			c.setTime(fileDate);

			if (lastDate == null || !isSameDay(fileDate, lastDate)) {
				if (groupViewItem != null) {
					result.add(groupViewItem);
				}

				// a date header row followed by the first row of that day
				groupViewItemDate = new GroupViewItem();
				groupViewItemDate.type = 1;
				groupViewItemDate.date = StringUtil2.getDateStr(mContext,
						fileDate);
				result.add(groupViewItemDate);
				groupViewItem = new GroupViewItem(file);
				lastDate = fileDate;

			} else {
				// GroupListHTMLFileAdapter shows one file a row, so a row takes one file.
				int albumColNum = 1;
				// Rows of the same day are filled up to albumColNum files. When a row is full, a new
				// row starts, so the files of one day give a header row and then a row each.
				if (groupViewItem.files.size() == albumColNum) {
					result.add(groupViewItem);
					groupViewItem = new GroupViewItem(file);
				} else {
					groupViewItem.addFile(file);
				}
			}
		}
		if (groupViewItem != null) {
			result.add(groupViewItem);
		}

		return result;
	}

	@Override
	protected void absLoadRealData(final int type, int pageNum) {
		// The flag is cleared at the start of each load, undoing an earlier forceStopRefreshing.
		mForceStopRefreshing = false;
		if (filelist != null) {
			if (false) {
				return;
			} else {
				// mList is rebuilt from filelist on every load, filtered by fileType, and the
				// whole result is passed in a single onFetchRealData call.
				mList.clear();
				// 若要视频/全部列表
				if (fileType == HTMLFILE_ALL) {
					mList.addAll(filelist);
				} else {
					for (HTMLFile file : filelist) {
						if (file.getType() == fileType) {
							mList.add(file);
						}
					}
				}

				onFetchRealData(1, mList, 1, mList.size());
			}
		} else {
		// When there is no list and tag is false, nothing is fetched and onFetchRealData is not
		// called.
		if (tag) {
				getCamFolder(WelvirixApp.getInstance().getCurrentCamIP());
			}
		}
	}

	/**
	 * folderFetchingIndex counts from the end of mFolderList. With folders [A,B,C], index 0
	 * selects C, 1 selects B and 2 selects A.
	 */
	private List<String> mFolderList = new ArrayList<String>();
	private int folderFetchingIndex = 0;

	/**
	 * Only logs a message.
	 */
	public void get4KCamFolder() {
		Log.e(TAG, "Come to get4KCamFolder");
	}
	private void getCamFolder(String ipAddr) {
		isFilefirst = false;
		LocalListener.OnGetCamFoldersListener onGetCamFoldersListener = new LocalListener.OnGetCamFoldersListener() {

			@Override
			public void onGetCamFolders(boolean isSuccess, String folders, int sEcode) {
				Log.d(TAG, "kc test:" + "success is " + isSuccess
						+ " foldersData is " + folders);
				if (isSuccess) {
					// The reply is JSON objects followed by one trailing character. Dropping that
					// character and adding brackets makes one JSON array:
					// {"Path":"A"},{"Path":"B"}, becomes [{"Path":"A"},{"Path":"B"}]. Math.max
					// keeps an empty reply from making substring throw.
					String data = folders.substring(0, Math.max(folders.length() - 1, 0));
					data = "[" + data + "]";
					try {
						JSONArray jsonArray = new JSONArray(data);
						// Resetting the index and the list makes each refresh start again from the
						// last folder.
						folderFetchingIndex = 0;
						mFolderList.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json_object = (JSONObject) jsonArray.get(i);
							String path = json_object.getString("Path");
							mFolderList.add(path);
						}
						if (mFolderList.size() > 0) {
							get4KCamFile();
						} else {
							// With no folders, mList is reported as it stands, without being
							// cleared.
							onFetchRealData(1, mList, 1, mList.size());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mFolderList.clear();
					mList.clear();
					onFetchRealData(1, mList, 1, mList.size());
				}
			}

		};
		new LocalController().getCamFolders(ipAddr,
				onGetCamFoldersListener);
	}

	/**
	 * mFolderList must not be empty, or get throws. getCamFolder calls this method only after it
	 * has found at least one folder.
	 */
	public void get4KCamFile() {
		Log.e(TAG, "Come to get4KCamFile");
		mList.clear();
		// folders are fetched from the last one backwards
		String currentFolder = mFolderList.get(mFolderList.size() - 1 - folderFetchingIndex);
		getCamFile(WelvirixApp.getInstance().getCurrentCamIP(), currentFolder);
	}

	/**
	 * Each reply is parsed and the next folder is requested, until the index reaches the first
	 * folder, and only then is mList reported. A failed reply also moves on to the next folder. A
	 * parse exception ends the chain without reporting.
	 */
	private void getCamFile(String ipAddr, String folderName) {
		LocalListener.OnGetCamFilesListener onGetCamFilesListener = new LocalListener.OnGetCamFilesListener() {

			@Override
			public void onGetCamFiles(boolean isSuccess, String files, int sEcode) {
				Log.d(TAG, "kc test:" + "success is " + isSuccess + " filesData is " + files);
				if (isSuccess) {
					String filesData = files.substring(0, Math.max(files.length() - 1, 0));
					filesData = "[" + filesData + "]";
					try {
						JSONArray jsonArray = new JSONArray(filesData);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							HTMLFile file = new HTMLFile();

							// The folder is worked out again from folderFetchingIndex, not taken
							// from folderName.
							String currentFolder = mFolderList.get(mFolderList.size() - 1 - folderFetchingIndex);
							String baseUrl = "http://" + WelvirixApp.getInstance().getCurrentCamIP() + "/DCIM/" + currentFolder;
							String path = jsonObj.getString("Path");
							String size = jsonObj.getString("Size");
							String createTimeRaw = jsonObj.getString("CreateTime");

							// CreateTime is cut at fixed positions: month abbreviation at 0 to 3,
							// day at 4 to 6, time at 7 to 15 and the year as the last four
							// characters. This gives the form YYYY-MM-DD HH:MM:SS. An unknown
							// month abbreviation makes monMap.get return null, and the exception
							// this throws ends the parsing.
							String mon = createTimeRaw.substring(0, 3);
							String month = monMap.get(mon).toString();
							String date = createTimeRaw.substring(4, 6);

							String time = createTimeRaw.substring(7, 15);
							String year = createTimeRaw.substring(createTimeRaw.length() - 4, createTimeRaw.length());
							String createTimeStr = year + "-" + month + "-" + date + " " + time;
							Long createTime = getTime(createTimeStr);

							file.setBigFileUrl(baseUrl + "/" + path);
							file.setSize(Long.parseLong(size));
							// The check is case-sensitive: only paths that contain the upper-case
							// "JPG" count as images.
							if (path.contains("JPG")) {
								file.setType(HTMLFILE_IMAGE);
							} else {
								file.setType(HTMLFILE_VIDEO);
							}
							file.setParentFolderName(currentFolder);
							// The name is the first 8 characters of the path and the extension the
							// last 3. A path shorter than 8 characters throws and ends the
							// parsing.
							String fileName = path.substring(0, 8);
							String extendName = path.substring(path.length() - 3, path.length());
							file.setName(fileName);

							file.setExtendName(extendName);
							file.setCreateTimeStr(createTimeStr);
							// getTime returns null when parsing fails, and such a file is stored
							// with time 0.
							file.setCreateTime(createTime == null ? 0L : createTime);

							// Each file goes to the front of mList. For folders [A,B] holding
							// [a1,a2] and [b1,b2], B is read first and gives [b2,b1], then A gives
							// [a2,a1,b2,b1].
							mList.add(0, file);
						}

						if (folderFetchingIndex < mFolderList.size() - 1) {
							folderFetchingIndex++;
							String currentFolder = mFolderList.get(mFolderList.size() - 1 - folderFetchingIndex);
							getCamFile(WelvirixApp.getInstance().getCurrentCamIP(), currentFolder);
						} else {
							onFetchRealData(1, mList, 1, mList.size());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (folderFetchingIndex < mFolderList.size() - 1) {
						folderFetchingIndex++;
						String currentFolder = mFolderList.get(mFolderList.size() - 1 - folderFetchingIndex);
						getCamFile(WelvirixApp.getInstance().getCurrentCamIP(), currentFolder);
					} else {
						onFetchRealData(1, mList, 1, mList.size());
					}
				}
			}
		};
		new LocalController().getCamFiles(ipAddr, folderName,
				onGetCamFilesListener);

	}

	/**
	 * Recursively collects files under the download path whose names contain "PH", ignoring case.
	 * A missing directory is only printed, and searchFile then returns an empty array.
	 */
	public File[] getLocalfile() {
		File file_download = new File(FileUtil.getDownloadPath());
		if (!file_download.exists()) {
			System.out.println("目录不存在："+file_download.getAbsolutePath());
		}
		File[] file_differences =searchFile(file_download,"PH");
		
		return file_differences;
	} 
	/**
	 * These counts add up across all calls and every search, and are not reset in this class.
	 */
	static int countFolders = 0;
	static int countFiles = 0;
	
	/**
	 * The filter keeps every directory and each matching file. Directories are searched
	 * depth-first, and their matches are added where the directory appears in the listing.
	 */
	public static File[] searchFile(File folder, final String keyWord){
		File[] subFolders = folder.listFiles(new FileFilter(){  

            @Override  
            public boolean accept(File pathname) {  
            	if(pathname.isFile()){
            		countFiles++;
            	} else {
            		countFolders++;
            	}
            	return pathname.isDirectory()||(pathname.isFile() && pathname.getName().toLowerCase().contains(keyWord.toLowerCase()));
            }  
        });
        if (subFolders == null) {
        	return new File[0];
        }
        
        //定义一个临时容器
        List<File> result = new ArrayList<File>();  

        for(int i=0;i<subFolders.length;i++){
        	if(subFolders[i].isFile()){
        		result.add(subFolders[i]); 
        	}else{
        		File[] foldernResult = searchFile(subFolders[i], keyWord);
        		// 循环将文件夹中的文件转移到临时容器中
                for (int j = 0; j < foldernResult.length; j++) {  
                    result.add(foldernResult[j]);  
                }  		
        	}
        }
        File[] files = new File[result.size()];  
        
        //将集合转为数组，直接调用了result的toArray方法
        result.toArray(files);  
        return files;
        
	}
	
	public void forceStopRefreshing() {
		mForceStopRefreshing = true;
	}

	/**
	 * Adds every key of every object in the "listing" array to arrayList. It returns true even
	 * when the JSON fails to parse.
	 */
	public boolean getFileSize(String response){
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("listing");
			
			for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					
					  Iterator<String> iter = jsonObj.keys();
					  while (iter.hasNext()) {
					   String key = iter.next();
					   //循环操作
					   key.contains("MEDIA");
					   String dirName = key.substring(0, key.length());
					   Log.e(TAG,dirName);
					   arrayList.add(dirName);
					  }	
			}
		

		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		return true;
		
	}
	
	//检测SD卡文件夹
		  public String getSDFile()
		  {
		      // Only logs the names of the entries under this fixed path, and always returns null.
		      File file=new File("/tmp/SD0/DCIM");
		      //判断文件是否存在
		      if(file.exists())
		      {
		          Log.e(TAG,"exists");
		        File[] files=file.listFiles();
		        //循环读取目录里面的所有文件
		        for(File f:files)
		        {
		              Log.e(TAG,f.getName());
		        }
		      }
		      return null;
		  }

	/**
	 * The listener is ignored.
	 */
	public void setOnNoResponseListener(BossListener.OnNoResponseListener onNoResponseListener) {
	}

	/**
	 * In the background, fetches the camera's /mediaTable JSON. For each video in mList, it reads
	 * the value under generateKeyValue and takes the resolution from its first digit and the frame
	 * rate from its third character. For example, "2_1" gives 2 and 1. onPostExecute then reports
	 * mList on the main thread.
	 */
	class MyLoadAsyncTask extends AsyncTask<String, String, String> {
		private static final String TAG = "MyLoadAsyncTask";

		@Override
		protected String doInBackground(String... params) {

			try {
				String responseStr = getResponseHtml("http://" + System.getProperty("welvirix.camera.host", "192.168.42.1") + "/mediaTable");
				Log.e(TAG, "responseStr is " + responseStr);
				try {
					JSONObject jsonObject = new JSONObject(responseStr);
					for(HTMLFile file : mList){
						if(file.getType() == HTMLFILE_VIDEO){
							String keyValue = file.generateKeyValue();
							String value = jsonObject.optString(keyValue);
							if(value != null){
								// An empty value makes charAt throw. The inner catch then stops
								// the loop, so later videos keep their old values.
								file.setVideoResolution(value.charAt(0) - '0');
								file.setVideoFps(value.charAt(2) - '0');
								Log.e(TAG, "kc test: key is" + keyValue + "file.getVideoResolution is " + file.getVideoResolution()
										+ "file.getVideoResolution is " + file.getVideoFps());
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			onFetchRealData(1, mList, 1, mList.size());
		}

		/**
		 * Connects with a 10-second timeout, reads the body in 1 KB chunks and decodes it as
		 * UTF-8.
		 */
		public String getResponseHtml(String urlStr) throws IOException {
			String uriAPI = urlStr;
			String result = new String();
			URL url = new URL(uriAPI);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(1000 * 10);
			conn.addRequestProperty("Accept-Encoding", "");
			conn.addRequestProperty("User-Agent", "");

			InputStream inputStream = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(buff)) != -1) {
				out.write(buff, 0, len);
			}
			inputStream.close();
			conn.disconnect();
			out.flush();
			result += out.toString("utf-8");
			return result;
		}

		public void parseMediaTable(String mediaTable){
			try {
				JSONObject jsonObject = new JSONObject(mediaTable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	JSONObject myJsonObject;
	List<HTMLFile> filelist;
	String ssid;
	boolean istrue;
	boolean isFirst;
	ArrayList<HTMLFile> mAllDataList;
	ArrayList<HTMLFile> mBufferData;

	CamInfoBar mDirectCamInfoBar;
	String CamFileData = "\\/tmp\\/SD0\\/DCIM\\/";
	/**
	 * A raw map filled only by the first constructor, and read by getCamFile.
	 */
	private Map monMap = new HashMap();

	boolean isFilefirst = true;
	ArrayList arrayList = new ArrayList();
	boolean tagDownload;

	String data = "";
	/**
	 * Only the first constructor sets this to true, and it gates the camera fetch in
	 * absLoadRealData.
	 */
	boolean tag = false;
	/**
	 * The shared result list. absLoadRealData and getCamFile fill it, onFetchRealData receives it,
	 * and MyLoadAsyncTask updates its videos.
	 */
	List<HTMLFile> mList = new ArrayList<HTMLFile>();
	private boolean mForceStopRefreshing = false;

	/**
	 * Parses in the default time zone and returns milliseconds since the epoch, or null when the
	 * string does not fit the pattern.
	 */
	private Long getTime(String user_time) {
		Long l = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date d = null;
		try {
			d = sdf.parse(user_time);

			l = d.getTime();


		} catch (ParseException e) {

			e.printStackTrace();
		}


		return l;
	}

}
