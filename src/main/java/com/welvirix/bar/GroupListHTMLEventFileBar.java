/*
 * Builds a date-grouped list of camera media files for the list bar, fetched over Wi-Fi along a
 * route chosen by the SSID. For one SSID group, loading is a chain driven by channel events: a
 * get-file request, then a DCIM root listing, then one listing per folder, walked from the last
 * folder back to EVENT, each reply handled in onChannelEvent and appended to mList or mEventList.
 * After the walk, MyLoadAsyncTask reads a media table over HTTP to add video resolution and frame
 * rate, then publishes through onFetchRealData. Other SSIDs use one HtmlFileListLoader fetch, and
 * a list given to the constructor skips the camera. Every loader callback checks
 * mForceStopRefreshing first, so forceStopRefreshing drops late replies.
 */
package com.welvirix.bar;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.brisavio.remotecam.RemoteCam;
import com.brisavio.remotecam.connectivity.IChannelListener;
import com.drift.lib.R;
import com.welvirix.adapter.GroupListHTMLFileAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.broadcastreceiver.RemoteCamReceiver;
import com.welvirix.util.CamData;
import com.welvirix.util.FileUtil;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.StringUtil2;
import com.welvirix.util.TaskUtil;
import com.midenor.boss.ctrl.BossListener;
import com.zenlaren.GoProController.HTMLFile;
import com.zenlaren.GoProController.HtmlFileListLoader;
import com.zenlaren.GoProController.HtmlFileListLoader1;
import com.zenlaren.GoProController.HtmlFolderListLoader;
import com.zenlaren.models.GroupViewItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListHTMLEventFileBar extends GroupListBar<HTMLFile>
		implements ListEditController, IChannelListener {
	private static final String TAG = "GroupListHTMLEventFileBar";

	private Context mCt;

	private GroupListHTMLFileAdapter mGroupListHTMLFileAdapter; 

	private RemoteCam mRemoteCam;

	ArrayList<HTMLFile> mAllDataList;

	ArrayList<HTMLFile> mBufferData;

	List<HTMLFile> mList = new ArrayList<HTMLFile>();
	
	List<HTMLFile> mEventList = new ArrayList<HTMLFile>();

	private HtmlFolderListLoader mFolderListLoader;
	private HtmlFileListLoader mListLoader;
	
	private HtmlFileListLoader1 mListLoader1;

	private boolean mForceStopRefreshing = false;

	public static final int HTMLFILE_VIDEO = 0;
	
	public static final int HTMLFILE_ALL = -1;

	public static final int HTMLFILE_IMAGE = 1;

	/**
	 * Filter used by every load path: HTMLFILE_ALL keeps every file, any other value keeps only
	 * files whose getType equals it.
	 */
	private int fileType = HTMLFILE_ALL;
	
	/**
	 * Raw text of the latest directory listing from onChannelEvent; the folder and file loaders
	 * receive it as their input.
	 */
	String data = "";

	/**
	 * Only the single-context constructor sets this; with it false and no given list,
	 * absLoadRealData sends no camera request.
	 */
	boolean tag = false;
    
	/**
	 * Each "\\/" is the two characters backslash and slash, the JSON escape form of "/"; the paths
	 * name the DCIM root and the EVENT folder under /tmp/SD0.
	 */
	String CamFileData="\\/tmp\\/SD0\\/DCIM\\/";
    
	String EventFolderPath ="\\/tmp\\/SD0\\/EVENT\\/";
    
	String EventFolderName = "EVENT";
	
	/**
	 * Static, so shared by all instances; searchFile increments these for every entry it visits.
	 */
	static int countFolders;

	static int countFiles;

	JSONObject myJsonObject;
    
	boolean isFilefirst = false;

	private CamData mCamdata;

	String ssid;

	ArrayList arrayList = new ArrayList();
    
	boolean istrue, isFirst;
    
	RemoteCamReceiver mRemoteCamReceiver;

    boolean bInitCompleted = false;
    
    private boolean folderRequest;
    
    /**
     * True runs the full folder walk and publishes mList; false uses only the EVENT listing and
     * publishes mEventList.
     */
    boolean bNormalFolderListType = true; 
    
    /**
     * When true, the next absLoadRealData clears it instead of sending the get-file request, so
     * that first load sends nothing.
     */
    boolean bSkipInit = false;
    
    /**
     * Takes effect on the next load; the list already shown is not refiltered.
     */
    public void setFileType(int type){
    	fileType = type;
    }
    
    public void setListType(boolean show){
    	bNormalFolderListType = show;
    }
    
    /**
     * Reads the SSID once and branches on it: only the four-substring group registers as channel
     * listener and gets mFolderListLoader and mListLoader1, the rest get mListLoader alone, so
     * every method that touches a loader must branch the same way.
     */
    public GroupListHTMLEventFileBar(Context ct) {
		super(ct, new GroupListHTMLFileAdapter(ct));
    	mCt = ct;
		mGroupListHTMLFileAdapter = (GroupListHTMLFileAdapter) getAdapter();	
		ssid = NetworkUtil2.getCurrentWifiSSID(mCt);
        istrue = true;
        isFirst = true;

        tag = true;
		mCamdata = WelvirixApp.getInstance().getCamdata();
		String path;

		// The X1 branch and the default branch pick the same pattern.
		if (ssid.contains("Ghost") || ssid.contains("Stealth")) {
			path = ".*DRIFT/.*";
		} else if (ssid.contains("X1")) {
			path = ".*MEDIA/.*";
		} else {
			path = ".*MEDIA/.*";
		}
		mRemoteCam = WelvirixApp.getInstance().getRemoteCam();
		
		if (ssid.contains("GHOST 4K") || ssid.contains("GHOST X") || ssid.contains("GHOST XL") 
				|| ssid.contains("X3")) {
			setRemoteCamReceiver();
			mFolderListLoader = new HtmlFolderListLoader(path);
			mListLoader1 = new HtmlFileListLoader1(path);
		}else{
			mListLoader = new HtmlFileListLoader(path);
		}
		// Recomputes a day header's "whole day selected" flag after a selection changes.
		setDaySelection(new setDaySelectionListener() {

			@Override
			public List<GroupViewItem> makeTheDaySelected(GroupViewItem data,
					List<GroupViewItem> mUiData , int p) {

				List<GroupViewItem> mChildList = new ArrayList<GroupViewItem>();

				int pos = 0;
				String temp = "";
				// The date string of data's first file is the key for finding its header; if
				// reading it throws, temp stays empty.
				try {
					HTMLFile file = (HTMLFile) data.files.get(0);
					long createTime = file.getCreateTime();
					Date myDate = new Date(createTime);
					Calendar c = Calendar.getInstance();
					c.setTime(myDate);
					temp = StringUtil2.getDateStr(mContext, myDate);
				} catch (Exception e) {
				}

				// For each header whose date matches, the consecutive type-2 items after it are
				// its rows; pos ends at the last matching header.
				for (int i = 0; i < mUiData.size(); i++) {
					String date = mUiData.get(i).date;
					if (temp.equals(date)) {
						pos = i;
						for (int j = i + 1; j < mUiData.size(); j++) {
							String type = mUiData.get(j).type + "";
							if ("2".equals(type)) {
								mChildList.add(mUiData.get(j));
							} else {
								break;
							}
						}
					}
				}
				if (mChildList.size() == 0) {
					return null;
				}
				// Flattens every row's selection flags to 1 or 0; rows [true,true] and
				// [true,false] give 1,1,1,0, a sum of 3 of 4, so the header is marked unselected.
				List<Integer> result = new ArrayList<Integer>();

				for (GroupViewItem row : mChildList) {
					for (int i = 0; i < row.selections.size(); i++) {
						if (row.selections.get(i)) {
							result.add(1);
						} else {
							result.add(0);
						}
					}
				}

				int selCount = 0;
				for (int i = 0; i < result.size(); i++) {
					selCount = selCount + result.get(i);
				}
				if (result.size() == 0) {
					return null;
				}

				if (selCount == result.size()) {
					mUiData.get(pos).isTheDateSelected = true;

				} else {
					mUiData.get(pos).isTheDateSelected = false;
				}

				return mUiData;

			}
		});

		// Forwards a tap on a day header to setTheDaySelection in the base class.
		mGroupListHTMLFileAdapter
				.setSelecteTheDayListener(new GroupListHTMLFileAdapter.SelecteTheDayListener() {

					@Override
					public void getTheDay(GroupViewItem data, boolean flag) {
						setTheDaySelection(data, flag);
					}
				});

    }
    
    /**
     * Registers this bar for camera channel events; removeChannlListener undoes it on the same
     * getInstance object.
     */
    public void setRemoteCamReceiver(){
	    mRemoteCamReceiver = RemoteCamReceiver.getInstance();
		mRemoteCamReceiver.setChannelListenerr(this);
    }
    
    public void removeChannlListener(){
    	mRemoteCamReceiver = RemoteCamReceiver.getInstance();
    	mRemoteCamReceiver.removeChannelListener(this);
    }

	List<HTMLFile> filelist;
	/**
	 * Same set-up as the single-context constructor, but keeps filelist, which absLoadRealData
	 * shows instead of asking the camera; tag stays false here.
	 */
	public GroupListHTMLEventFileBar(Context ct, List<HTMLFile> filelist) {
		super(ct, new GroupListHTMLFileAdapter(ct));
    	mCt = ct;
		mGroupListHTMLFileAdapter = (GroupListHTMLFileAdapter) getAdapter();	
		ssid = NetworkUtil2.getCurrentWifiSSID(mCt);
        istrue = true;
        isFirst = true;
		mCamdata = WelvirixApp.getInstance().getCamdata();
		this.filelist = filelist;

		String path;

		if (ssid.contains("Ghost") || ssid.contains("Stealth")) {
			path = ".*DRIFT/.*";
		} else if (ssid.contains("X1")) {
			path = ".*MEDIA/.*";
		} else {
			path = ".*MEDIA/.*";
		}
		mRemoteCam = WelvirixApp.getInstance().getRemoteCam();
		
		if (ssid.contains("GHOST 4K") || ssid.contains("GHOST X") || ssid.contains("GHOST XL") 
				|| ssid.contains("X3")) {
			mRemoteCamReceiver = RemoteCamReceiver.getInstance();
			mRemoteCamReceiver.setChannelListenerr(this);
			mFolderListLoader = new HtmlFolderListLoader(path);
			mListLoader1 = new HtmlFileListLoader1(path);
		}else{
			mListLoader = new HtmlFileListLoader(path);
		}
		setDaySelection(new setDaySelectionListener() {

			@Override
			public List<GroupViewItem> makeTheDaySelected(GroupViewItem data,
					List<GroupViewItem> mUiData , int p) {

				List<GroupViewItem> mChildList = new ArrayList<GroupViewItem>();

				int pos = 0;
				String temp = "";
				try {
					HTMLFile file = (HTMLFile) data.files.get(0);
					long createTime = file.getCreateTime();
					Date myDate = new Date(createTime);
					Calendar c = Calendar.getInstance();
					c.setTime(myDate);
					temp = StringUtil2.getDateStr(mContext, myDate);
				} catch (Exception e) {
				}

				for (int i = 0; i < mUiData.size(); i++) {
					String date = mUiData.get(i).date;
					if (temp.equals(date)) {
						pos = i;
						for (int j = i + 1; j < mUiData.size(); j++) {
							String type = mUiData.get(j).type + "";
							if ("2".equals(type)) {
								mChildList.add(mUiData.get(j));
							} else {
								break;
							}
						}
					}
				}
				if (mChildList.size() == 0) {
					return null;
				}
				List<Integer> result = new ArrayList<Integer>();

				for (GroupViewItem row : mChildList) {
					for (int i = 0; i < row.selections.size(); i++) {
						if (row.selections.get(i)) {
							result.add(1);
						} else {
							result.add(0);
						}
					}
				}

				int selCount = 0;
				for (int i = 0; i < result.size(); i++) {
					selCount = selCount + result.get(i);
				}
				if (result.size() == 0) {
					return null;
				}

				if (selCount == result.size()) {
					mUiData.get(pos).isTheDateSelected = true;

				} else {
					mUiData.get(pos).isTheDateSelected = false;
				}

				return mUiData;

			}
		});

		mGroupListHTMLFileAdapter
				.setSelecteTheDayListener(new GroupListHTMLFileAdapter.SelecteTheDayListener() {

					@Override
					public void getTheDay(GroupViewItem data, boolean flag) {
						setTheDaySelection(data, flag);
					}
				});

	}
    
	/**
	 * bSkipInit is the inverse of showFolder, so an event-only bar skips its first get-file
	 * request.
	 */
	public GroupListHTMLEventFileBar(Context ct, List<HTMLFile> filelist, boolean showFolder) {
		this(ct, filelist);
		bNormalFolderListType = showFolder;
		if(showFolder){
			bSkipInit = false;
		}else{
			bSkipInit = true;
		}
	}
	
	/**
	 * Same flag handling as the list-taking variant above, built on the single-context
	 * constructor.
	 */
	public GroupListHTMLEventFileBar(Context ct, boolean showFolder) {
		this(ct);
		bNormalFolderListType = showFolder;
		if(showFolder){
			bSkipInit = false;
		}else{
			bSkipInit = true;
		}
	}
	
	/**
	 * Compares year, month and day in the default time zone through the Date getters; a null date
	 * never matches.
	 */
	private boolean isSameDay(Date time1, Date time2) {
		return time1 != null && time2 != null && time1.getYear() == time2.getYear()
				&& time1.getMonth() == time2.getMonth()
				&& time1.getDate() == time2.getDate();
	}
	
	/**
	 * Turns a date-ordered file list into UI items: a type-1 header holding the date string before
	 * each new day, then rows of at most netdisk_item_num_cols files. With a limit of 4, six files
	 * from one day and one from the next give header, row of four, row of two, header, row of one.
	 * Only neighbouring files are compared, so unsorted input can repeat a day's header.
	 */
	@Override
	public List<GroupViewItem> genUiList(List<HTMLFile> list) {
		List<GroupViewItem> resList = new ArrayList<GroupViewItem>();
		GroupViewItem temp = null;
		Date curTime = null;
		for (int i = 0; i < list.size(); i++) {
			HTMLFile f = list.get(i);
			Date createTime = new Date(f.getCreateTime());
			Calendar c = Calendar.getInstance();
			c.setTime(createTime);
			if (curTime != null && isSameDay(createTime, curTime)) {
				int limit = mContext.getResources().getInteger(R.integer.netdisk_item_num_cols);
				// A full row is closed and the current file starts the next one.
				if (temp.files.size() == limit) {
					resList.add(temp);
					temp = new GroupViewItem(f);
				} else {
					temp.addFile(f);
				}
			} else {
				// The previous day's last row is flushed before the new header.
				if (temp != null) {
					resList.add(temp);
				}
				temp = new GroupViewItem();
				temp.type = 1;
				temp.date = StringUtil2.getDateStr(mContext, createTime);
				resList.add(temp);
				temp = new GroupViewItem(f);
				curTime = createTime;
			}
		}
		// The final row is never added inside the loop.
		if (temp != null) {
			resList.add(temp);
		}
		return resList;
	}
	
	/**
	 * Only page 1 is ever published; cur_page and page_size are not used. Clearing
	 * mForceStopRefreshing re-enables callbacks stopped by an earlier forceStopRefreshing.
	 */
	@Override
	protected void absLoadRealData(final int cur_page, int page_size) {
		mForceStopRefreshing = false;
		if (ssid.contains("GHOST 4K") || ssid.contains("GHOST X") || ssid.contains("GHOST XL")
				|| ssid.contains("X3")) {
			// A list passed to the constructor is filtered and published at once, with no camera
			// traffic.
			if (this.filelist != null) {

				if (mForceStopRefreshing) {
					return;
				}			
				mList.clear();
				if (fileType == HTMLFILE_ALL) {
					mList.addAll(this.filelist);
				} else {
					for (HTMLFile f : this.filelist) {
						if (f.getType() == fileType) {
							mList.add(f);
						}
					}
				}
				onFetchRealData(1, mList, 1, mList.size());
				mCamdata.setaBoolean(false);
				return;
				
			} else if (tag){
				// The reply comes back as channel event 1027, where onChannelEvent starts the DCIM
				// listing that drives the folder walk.
				folderRequest = true;
				if(bSkipInit){
				    bSkipInit = false;
				}else{
					mRemoteCam.getFile1(CamFileData);
				}
			}
		} else{
			// Other SSIDs fetch everything in one call; each reply replaces mList.
			mListLoader.fetchHTMLFileList(
					new HtmlFileListLoader.OnGetFilelistListener() {
						@Override
						public void onGetFilelist(List<HTMLFile> list) {
							if (mForceStopRefreshing) {
								return;
							}

							mList.clear();
							if (fileType == HTMLFILE_ALL) {
								mList.addAll(list);
							} else {
								for (HTMLFile f : list) {
									if (f.getType() == fileType) {
										mList.add(f);
									}
								}
							}

							onFetchRealData(1, mList, 1, mList.size());

						}

					});
		}
	}
	
	/** Asks the camera for a folder's files: EVENT through listEventFolder, any other under DCIM. */
	private void requestFolder(String folder){
		// Marks a listing as outstanding, so a get-file reply arriving meanwhile is ignored in
		// onChannelEvent.
		bLSRequestCompleted = false;
		if(!folder.equals(EventFolderName)){
			mRemoteCam.listDir("\\/tmp\\/SD0\\/DCIM\\/"+folder+"\\/");
		}else{
			listEventFolder();
		}
	}

	private void listEventFolder(){
    	bLSRequestCompleted = false;
    	mRemoteCam.listDir(EventFolderPath);
	}
	
    /**
     * Handles the DCIM root listing: rebuilds mFolderList as EVENT followed by the folders found
     * and requests the last one first. Folders A and B give [EVENT, A, B], walked B, A, EVENT,
     * because index i maps to position size-1-i. With no folders, only EVENT is listed.
     */
    public void get4KCamFolder() {
    	Log.e(TAG,"Come to get4KCamFolder");
    	mFolderListLoader.fetchHTMLFolderList(
				new HtmlFolderListLoader.OnGetFolderListListener() {
					@Override
					public void onGetFolderList(List<String> list) {
						Log.e(TAG,"kc test: come to onGetFolderList");
						if (mForceStopRefreshing) {
							return;
						}			
						// All three lists are cleared here, so a new walk never mixes with the
						// previous one.
						mFolderList.clear();
						mList.clear();
						mEventList.clear();
						mFolderList.add(EventFolderName);
						folderFetchingIndex = 0;
						if(list.size() > 0){
							mFolderList.addAll(list);
							folderFetchingIndex = 0;
							folderRequest = false;
							if(folderFetchingIndex < mFolderList.size()){
								String folder = mFolderList.get(mFolderList.size()-1-folderFetchingIndex);
			            	    if(folder != null){
			            	    	requestFolder(folder);
			            	    }
							}	
						}else{
							folderRequest = false;
							listEventFolder();
						}
					}
				},data);
    }
    
    /**
     * Handles one folder's listing: stores its files, advances folderFetchingIndex and requests
     * the next folder, so each listing reply drives the next request. The index is advanced only
     * after the files are stored, so the re-read inside the callback names the same folder.
     */
    public void get4KCamFile(){
    	
    	Log.e(TAG,"Come to get4KCamFile");
    	String folder=mFolderList.get(mFolderList.size()-1-folderFetchingIndex);
    	mListLoader1.fetchHTMLFileList(new HtmlFileListLoader1.OnGetFilelistListener() {
			@Override
			public void onGetFilelist(final List<HTMLFile> list) {
				
				if (mForceStopRefreshing) {
					return;
				}

				// Unfiltered, EVENT files go to mEventList and the rest to mList; EVENT sits at
				// position 0 and so comes last, after which MyLoadAsyncTask adds video details and
				// publishes.
				if (fileType == HTMLFILE_ALL) {
					if (mFolderList.get(mFolderList.size()-1-folderFetchingIndex).equals(EventFolderName)) {
						mEventList.addAll(list);
					} else {
						mList.addAll(list);
					}
					Log.e(TAG,"kc test: mList size is " +mList.size());
					folderFetchingIndex++;
					if(folderFetchingIndex < mFolderList.size()){
						String folder = mFolderList.get(mFolderList.size()-1-folderFetchingIndex);
	            	    if(folder != null){
	            	    	requestFolder(folder);
	            	    }
					}else{
						new MyLoadAsyncTask().execute();
					}

				} else {
					// As in the branch above, the EVENT folder's files are not part of mList.
					boolean isEvent = mFolderList.get(mFolderList.size()-1-folderFetchingIndex).equals(EventFolderName);
					// With a filter the result is published directly, without the media-table
					// pass.
					for (HTMLFile f : list) {
						if (f.getType() == fileType && !isEvent) {
							mList.add(f);
						}
					}
					folderFetchingIndex++;
					if(folderFetchingIndex < mFolderList.size()){
						requestFolder(mFolderList.get(mFolderList.size()-1-folderFetchingIndex));
					}else{
						onFetchRealData(1, mList, 1, mList.size());
					}
				}
				// Auto-download runs on every folder reply when the AUTODOWNLOAD preference is 1,
				// rescanning the local files each time.
				if(PreferenceUtil.getInt("AUTODOWNLOAD", -1)!= -1){
					if(PreferenceUtil.getInt("AUTODOWNLOAD", -1) == 1){
						File[] result=getLocalfile();
						List<HTMLFile> thumbnaillist=new ArrayList<HTMLFile>();
						// Only files whose photo type is exactly "Photo" are queued; a null type
						// is skipped.
						for (HTMLFile f : list) {
							if(f.getPhotoType() != null){
								if(f.getPhotoType().equals("Photo")){
									thumbnaillist.add(f);
								}
							}

						}
						
						autodownloadPhoto(thumbnaillist,result);						
					}
						
					}

				}

			}, data, folder);

    }
    
    /**
     * Event-only handler: unfiltered, the EVENT listing replaces mEventList and MyLoadAsyncTask
     * publishes it; with a filter the matching files replace mList and are published at once.
     */
    public void get4KCamEventFile(){
    	
    	Log.e(TAG,"Come to get4KCamEventFile");
    	mListLoader1.fetchHTMLFileList(new HtmlFileListLoader1.OnGetFilelistListener() {
			@Override
			public void onGetFilelist(final List<HTMLFile> list) {
				
				if (mForceStopRefreshing) {
					return;
				}

				if (fileType == HTMLFILE_ALL) {
					mEventList.clear();
					mEventList.addAll(list);
					new MyLoadAsyncTask().execute();

				} else {
					mList.clear();
					for (HTMLFile f : list) {
						if (f.getType() == fileType) {
							mList.add(f);
						}
					}
					onFetchRealData(1, mList, 1, mList.size());
				}
			}

		}, data, EventFolderName);

    }
    
    /**
     * Returns every file under the download path, at any depth, whose name contains "PH" in any
     * case; a missing directory is only logged and yields an empty array.
     */
    public File[] getLocalfile(){
		File file = new File(FileUtil.getDownloadPath());
		if (!file.exists()) {
			System.out.println("目录不存在：" + file.getAbsolutePath());
		}

		return searchFile(file, "PH");
		
    }
    // Whether the current photo still needs downloading; reset after each skipped file
    boolean tagDownload = true;
    /**
     * Downloads each photo unless some local file name contains the camera file name; a local
     * "PH0012.JPG" holds "0012.JPG" and blocks that download. With no local files every photo is
     * downloaded.
     */
    private void autodownloadPhoto(List<HTMLFile> list,File[] result){
		
		for(HTMLFile filest:list){
			if (result.length>0) {
				for (File file1 : result) {
					if (file1.getName().contains(filest.getName())) {
						tagDownload = false;
					}
				}

				if (tagDownload) {
					TaskUtil.downloadHTMLFile( mCt, filest);
				} else {
					tagDownload = true;
				}

			} else {
				TaskUtil.downloadHTMLFile(mCt, filest);
			}
		}
    }
    
	/**
	 * Depth-first: listFiles keeps directories and matching files, then each directory is searched
	 * recursively and its matches flattened into one array. A null listing, as for a missing path
	 * or a plain file, yields an empty array.
	 */
	public static File[] searchFile(File folder, final String keyWord) {
		File[] subFolders = folder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if (pathname.isFile()) {
					countFiles++;
				} else {
					countFolders++;
				}
				if (pathname.isDirectory()) {
					return true;
				} else if (pathname.isFile()
						&& pathname.getName().toLowerCase()
								.contains(keyWord.toLowerCase()))
					return true;
				return false;
			}
		});
		if (subFolders == null) {
			return new File[0];
		}

		List<File> result = new ArrayList<File>();
		for (int i = 0; i < subFolders.length; i++) {
			if (subFolders[i].isFile()) {
				result.add(subFolders[i]);
			} else {
				File[] foldResult = searchFile(subFolders[i], keyWord);
				for (int j = 0; j < foldResult.length; j++) {
					result.add(foldResult[j]);
				}
			}
		}

		File files[] = new File[result.size()];
		result.toArray(files);
		return files;
	}


	/**
	 * Cancels the loaders this SSID group created; callbacks already queued are dropped by the
	 * flag until absLoadRealData clears it.
	 */
	public void forceStopRefreshing() {
		mForceStopRefreshing = true;
		if (ssid.contains("GHOST 4K") || ssid.contains("GHOST X") || ssid.contains("GHOST XL")
				|| ssid.contains("X3")) {
			mListLoader1.cancelAllTask();
			mFolderListLoader.cancelAllTask();
		} else{
			mListLoader.cancelAllTask();
		}
	}

	/**
	 * Same SSID split as the constructor, so only loaders that were created are touched.
	 */
	public void setOnNoResponseListener(BossListener.OnNoResponseListener ls) {
		if (ssid.contains("GHOST 4K") || ssid.contains("GHOST X") || ssid.contains("GHOST XL")
				|| ssid.contains("X3")) {
			mListLoader1.setOnNoResponseListener(ls);
			mFolderListLoader.setOnNoResponseListener(ls);
		}else{
			mListLoader.setOnNoResponseListener(ls);
		}
	}
	/**
	 * Listing type from args[0]: 0 leads to get4KCamFolder, other values to a file handler.
	 */
	private int lsType = 0;
	/**
	 * True when no listing is outstanding; each listDir request made here sets it false, and
	 * handling a listing in folder mode sets it true.
	 */
	private boolean bLSRequestCompleted = true;
	@Override
	public boolean switchFolderList(int orientation) {

		return false;
	}

    /**
     * Dispatches camera channel events; the Message only carries param, whose text is stored in
     * data for the loaders.
     */
    @Override
	public void onChannelEvent(int rval, int eventType, Object param,String... args) {
		Message message = new Message();
		message.obj = param;
		switch (eventType) {
		case 4101: // directory listing result
			data = message.obj.toString();
	    	Log.e(TAG,"kc test: come to CMD_CHANNEL_EVENT_LS"+data);
	    	lsType = 0;
	    	// "0" maps to 0, "1" to 1 and anything else to 2; without args the type stays 0.
	    	if(args != null){
	    		String type = args[0];
	    	    Log.e(TAG,"kc test: come to CMD_CHANNEL_EVENT_LS"+type);
	    	    if(type.equals("0")){
	    	    	lsType = 0;
	    	    }else if(type.equals("1")){
	    	    	lsType = 1;
	    	    }else{
	    	    	lsType = 2;
	    	    }
	        }
	    	
	    	// In event-only mode only type 2 is used; in folder mode type 0 starts the walk and
	    	// any other type is one folder's files.
	    	if(!bNormalFolderListType){
	    		if(lsType == 2){
	    			get4KCamEventFile();
	    		}
	    	}else{
		    	if(lsType == 0){
		    		get4KCamFolder();
		    	}else{
		    		get4KCamFile();
		    	}
		    	bLSRequestCompleted = true;
	    	}
	        break;
		case 1027: // get-file response
			// Ignored in event-only mode or while a listing is outstanding; otherwise it starts a
			// DCIM root listing whose reply drives the walk.
			if (bNormalFolderListType && bLSRequestCompleted) {
				Log.e(TAG,"kc test: come to GETFILE"+message.obj.toString());
				getSDFile();
				folderRequest = true;	
				bLSRequestCompleted = false;
				mRemoteCam.listDir("\\/tmp\\/SD0\\/DCIM\\/");
			}
			break;
		default:
			break;
		}
		
	}
	
	public boolean getFileSize(String file) {

		String string;

		try {

			JSONObject myJsonObject = new JSONObject(file);

			JSONArray myJSONArray = myJsonObject.getJSONArray("listing");

			for (int i = 0; i < myJSONArray.length(); i++) {

				JSONObject obj = (JSONObject) myJSONArray.get(i);

				Iterator iterator = obj.keys();

				while (iterator.hasNext()) {

					String key = (String) iterator.next();

					boolean contains = key.contains("MEDIA");

					string = key.substring(0, key.length());

					Log.e(TAG, string);

					arrayList.add(string);

				}

			}

		} catch (JSONException e) {

			e.printStackTrace();

		}

		return true;
	}
	
	public String getSDFile(){
		String path = "/tmp/SD0/DCIM";
		String string=null;
		File file = new File(path);
        if(file.exists()){
		    Log.e(TAG, "exists");
		    File[] arrayFile=file.listFiles();		    		
		    for(File f:arrayFile){
		    	Log.e(TAG, f.getName());
		    }
        }
		return string;
	}
	/**
	 * Counts folders already handled; position size-1-folderFetchingIndex in mFolderList is the
	 * folder in progress.
	 */
	private int folderFetchingIndex = 0;
	List<String> mFolderList = new ArrayList<String>();
	   /**
	    * Reads the camera's media table over HTTP off the UI thread, then publishes on the UI
	    * thread. Any failure is caught and printed, so the list is still published, only without
	    * video details.
	    */
	   class MyLoadAsyncTask extends AsyncTask<String, String, String> {
			private static final String TAG = "MyLoadAsyncTask";
			
			@Override
			protected String doInBackground(String... params) {
				
				try {
					// The host comes from the welvirix.camera.host system property, with the shown
					// address as fallback.
					String responseStr = getResponseHtml("http://" + System.getProperty("welvirix.camera.host", "192.168.42.1") + "/mediaTable");
					Log.e(TAG,"responseStr is " +responseStr);
					try {
						JSONObject jsonMediaTable = new JSONObject(responseStr);
						// Only mList is annotated; files in mEventList keep their values.
						for (HTMLFile f : mList) {
							if(f.getType() == HTMLFILE_VIDEO){
								String key = f.generateKeyValue();
								String value = jsonMediaTable.optString(key);
								if(value != null){
									// Subtracting 48, the code of '0', turns a digit character
									// into its value: a value with "3" at index 0 and "1" at index
									// 2 gives resolution 3 and frame rate 1.
									f.setVideoResolution(value.charAt(0)-48);
									f.setVideoFps(value.charAt(2)-48);
									Log.e(TAG,"kc test: key is"+key+ "file.getVideoResolution is "+f.getVideoResolution()+ "file.getVideoResolution is "+f.getVideoFps());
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
				// Marks loading as finished, then publishes whichever list matches the mode.
				bInitCompleted = true;
				if (bNormalFolderListType) {
				   onFetchRealData(1, mList, 1, mList.size());
				}else{
				   onFetchRealData(1, mEventList, 1, mEventList.size());
				}
			}

			/**
			 * Reads the whole body in 1024-byte chunks and decodes it as UTF-8; connecting times
			 * out after 10 seconds, and connection or read errors propagate as IOException.
			 */
			public String getResponseHtml(String strUrl)
					throws IOException {
				String content = new String();
				URL url = new URL(strUrl);
				HttpURLConnection httpUrlConnection = (HttpURLConnection) url
						.openConnection();
				httpUrlConnection.setConnectTimeout(10000);
				httpUrlConnection.addRequestProperty("Accept-Encoding", "");
				httpUrlConnection.addRequestProperty("User-Agent", "");
				InputStream in = httpUrlConnection.getInputStream();
				ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
				int len;
				byte[] data = new byte[1024];
				while ((len = in.read(data)) != -1) {
					dataStream.write(data, 0, len);
				}
				in.close();
				httpUrlConnection.disconnect();
				dataStream.flush();
				content += dataStream.toString("utf-8");
				return content;
			}
			
			public void parseMediaTable(String responseStr){
				try {
					JSONObject jsonMediaTable = new JSONObject(responseStr);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
}
