/*
 * Turns a JSON folder listing from the camera into a list of HTMLFile entries on a background
 * thread. fetchHTMLFileList hands the listing and folder name to a LoadHtmlTask, whose
 * doInBackground calls getCamData to split each entry into a map of name, size, type, date and
 * four-character prefix. It then calls onReceiveData1, which builds HTMLFile objects, groups
 * timelapse and burst shots under their first file, and sets thumbnails aside to attach to
 * matching videos. The list, newest first, reaches OnGetFilelistListener on the main thread; a
 * null result becomes an empty list after the no-response listener fires.
 */
package com.zenlaren.GoProController;

import android.os.AsyncTask;
import android.util.Log;

import com.midenor.boss.ctrl.BossListener;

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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HtmlFileListLoader1 {

	private static final String TAG = "HtmlFileListLoader1";
	private static final String ITEM_PATTERN = "<tr>.*?</tr>";
	private static final String ITEM_CHECK_PATTERN = ".*?link.*?size.*?";
	private static final String LINK_PATTERN = "<a.*?link.*?>.*?</a>";
	private static final String FORMAT_PATTERN = "<.*?>";
	private static final String NAME_CHECK_PATTERN = "\\w{4}\\d{4}.*\\.\\w{3}";
	private static final String DATE_PATTERN = "<span[^<]*?date.*?>.*?</span>";
	private static final String SIZE_PATTERN = "<span[^<]*?size.*?>.*?</span>.*?<span.*?unit.*?>.*?</span>";
	private static final String PATH_PATTERN = "\\d{3}GOPRO/|\\d{3}DRIFT/|\\d{3}MEDIA/";
	
	/**
	 * Base URL of the camera, built once from a system property when the class loads.
	 */
	private static final String CAMERA = "http://" + System.getProperty("welvirix.camera.host", "192.168.42.1");
	private final LinkedList<LoadHtmlTask> mTasks = new LinkedList<LoadHtmlTask>();
	private String mFolderFilter = "";
	/**
	 * Last listing passed to fetchHTMLFileList; the task reads its own field of the same name, not
	 * this one.
	 */
	String camData = "";
	public HtmlFileListLoader1(String folderFilter){
		mFolderFilter = folderFilter;
	}
	
	/**
	 * For "GOPR0001.JPG":"9260 kb|..." the map gets size1 9260, type JPG, filename GOPR0001 and
	 * headTag GOPR; the size keeps the listing's unit. Values without | and names without a dot
	 * are skipped. A JSONException makes the method return null.
	 */
	public  List<Map<String, Object>> getCamData(String listingJson,String folderName){
		/*
		Parses the folder listing from the camera, like this
		{"listing":[{"GOPR0001.JPG":"9260 kb|2015-06-18 07:04:56"},{"GOPR0001.THM":"771 kb|2015-06-18 07:04:56"}]}
		*/
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		try {
			JSONObject jsonObject = new JSONObject(listingJson);
			JSONArray facJsonArray = jsonObject.getJSONArray("listing");
			for (int i = 0; i < facJsonArray.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject entry = (JSONObject) facJsonArray.get(i);
				Iterator<String> names = entry.keys();

				while (names.hasNext()) {
					String name = names.next();
					// headTag is what onReceiveData1 uses to tell photo, timelapse and burst files
					// apart.
					String  headName=name.substring(0, 4);
					String value = entry.getString(name);
					if (value.indexOf("|") != -1) {
						String size = value.substring(0, value.indexOf("|"));
						Long size1 ;
						// Parses only the text before the first space, e.g. 9260 from "9260 kb"; a
						// NumberFormatException is not caught here.
						size1 = Long.parseLong(size.substring(0, size.indexOf(" ")));
						String date = value.substring(value.indexOf("|") + 1, value.length());
						if (name.indexOf(".") != -1) {
							String type = name.substring(name.indexOf(".") + 1, name.length());
							String filename=name.substring(0,name.indexOf("."));
							System.out.println("key: " + name + ",value:"+ value +",size:" + size + ",type:"+type+",date:"+date);
						
							map.put("files", name);	  
							map.put("size1",size1);					
							map.put("type",type);
							map.put("date",date);
							map.put("filename",filename);
							map.put("folderName",folderName);
							map.put("headTag",headName);
							result.add(map);
						}
					}
				}

			}
			
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Expects datas in listing order, because grouping compares each file's headTag with that of
	 * the previous grouped file. Only MP4 and JPG files whose headTag does not start with a dot
	 * are kept; the rest never reach a list.
	 */
	public List<HTMLFile> onReceiveData1(List<Map<String, Object>> datas) {
		if (datas == null ) {
			return null;  
		}
		int count1 = 0;
		List<HTMLFile> result = new ArrayList<HTMLFile>();		
		List<HTMLFile> files = new ArrayList<HTMLFile>();                     //files of the current timelapse/burst group
		List<HTMLFile> resultTHM = new ArrayList<HTMLFile>(); 
		HashMap<String, HTMLFile> fileMap = new HashMap<String, HTMLFile>();
		String oldHeadName = "";
		int burstCount = 0;
		
		for (int k = 0; k < datas.size(); k++) {
			Map<String, Object> data = datas.get(k);
			String fileName_ = (String) data.get("files");
			String filename = (String) data.get("filename");
			String folderName = (String) data.get("folderName");
			Long size = (Long)(data.get("size1"));
			String extendName = (String) (data.get("type"));
			String path = "";
			// Outside EVENT the folder name is joined to the file name with no separator, so it
			// must end with a slash, e.g. 100GOPRO/ giving /DCIM/100GOPRO/GOPR0001.JPG.
			if(!folderName.equals("EVENT")){
			    path = CAMERA + "/DCIM/" + folderName + fileName_;
			}else{
				  path = CAMERA + "/" + folderName + "/" + fileName_;
				}
			// This is null when the date does not parse; such an entry then takes time 0 before
			// setCreateTime(long) and setSortId unbox it.
			Long CreateTime = getTime((String) data.get("date"));
			if (CreateTime == null) {
				CreateTime = 0L;
			}
			String smallFileUrl = filename+"_thm"+"."+extendName;
			String headName = (String) data.get("headTag");
			// fileMap receives only timelapse and burst files, so only a repeated name of that
			// kind is skipped; other repeated names are added again.
			HTMLFile file = fileMap.get(fileName_);
            if(file == null){              	
        			file = new HTMLFile();         //if file =null,then new file instance
        		    List<HTMLFile> list = new  ArrayList<HTMLFile>();
        			file.setName(filename);
        			file.setBigFileUrl(path);
        			file.setSize(size);		
        			file.setCreateTime(CreateTime);
        			file.setList(list);
        			file.setExtendName(extendName);
        			file.setSortId(file.getCreateTime());
        			file.setParentFolderName(folderName);
        			
        			// The extension check is case-sensitive, so mp4 or jpg gives type -1 and the
        			// file is dropped below.
        			if(extendName.equals("MP4")){
        				file.setType(0);
        			}else if(extendName.equals("JPG")){
        				file.setType(1);
        			}else
        				file.setType(-1);
        			
        			String headInitial = headName.substring(0, 1);
        			Log.e(TAG, "kc test: file name is " + file.getName() + "headName is " + headName);
        			if((file.getType() == 0 || file.getType() == 1) && !headInitial.equals(".")){ 
        			// HeadTags starting with T or B, except those starting with TAG, form groups
        			// of consecutive files that share one four-character prefix.
        			if((headName.substring(0, 1).equals("T") || headName.substring(0, 1).equals("B")) && !headName.substring(0, 3).equals("TAG")){
        				fileMap.put(fileName_, file);
        				if(headName.substring(0, 1).equals("T"))
        					file.setPhotoType("Timelapse");
        				if(headName.substring(0, 1).equals("B"))
        					file.setPhotoType("Burst");
        				Log.e(TAG, "kc test: m is " + burstCount);
        				// burstCount is raised once and never reset, so this branch runs only for
        				// the first grouped file in the listing. For headTags TL01, TL01, BU02:
        				// the first file becomes an entry with an empty list, the second gives
        				// that entry's list both files, and BU02 starts a new entry.
        				if( burstCount== 0){
        					result.add(file);
        					files.add(file);
        					burstCount++;
        					
        				}else if(oldHeadName.equals(headName)){
        					// same group: refresh the group list of its first file
        					files.add(file);
        					// The group head is taken to be the last entry in result.
        					count1 = result.size() -1;
        					result.get(count1).getList().clear();
        					result.get(count1).getList().addAll(files);
        				}else{
        					// A new prefix starts a fresh group; clearing files leaves the
        					// previous head's list alone, because addAll gave it its own copy.
        					files.clear();
        					result.add(file);
        					files.add(file);
        				}
        				count1++;
        				oldHeadName = headName;
                       
        			}else if(headName.substring(0, 1).equals("P")){
                         file.setPhotoType("Photo");
        				 result.add(file);
        				 count1++;
        			}
        			else if(file.getName().contains("thm")){
	        			resultTHM.add(file);
	        		}else {
						file.setVideoResolution(-1);
						result.add(file);						
						count1++;
					}
        		}
            }
		}
		
		// Both lists use the same comparator so the merge below can walk them in step.
		Collections.sort(resultTHM, compHTMLFile);
		Collections.sort(result, compHTMLFile);
		
		// Attaches each thumbnail to the video with the same name.
		int fileIndex = 0, thumbIndex = 0;
		// Photos are stepped over. Each video is compared with the current thumbnail by name with
		// _thm removed, e.g. GOPR0001_thm against GOPR0001. A thumbnail is consumed only on a
		// match; otherwise just the media index moves.
		while(fileIndex < result.size() && thumbIndex < resultTHM.size()){
			HTMLFile mediaFile = result.get(fileIndex);
			HTMLFile thumbFile = resultTHM.get(thumbIndex);
			if(mediaFile.getType() == 1){
				fileIndex++;
			}else{
				String oriFileName = mediaFile.getName();
				String thmFileName = thumbFile.getName();
				thmFileName = thmFileName.replace("_thm", "");
				Log.e(TAG, "kc test: merge begin, oriFileName is " + oriFileName + " thmFineName is " + thmFileName);
				if(oriFileName.equals(thmFileName)){
					Log.e(TAG, "kc test: merge successfully, oriFileName is " + oriFileName +" " + fileIndex + " " + thumbIndex );
					// The thumbnail's own full-size URL becomes the video's small-file URL.
					mediaFile.setSamllFileUrl(thumbFile.getBigFileUrl()); 					
					fileIndex++;thumbIndex++;
				}else{
					fileIndex++;
				}
			}
			Log.e(TAG, "kc test: current state is " + fileIndex + " " + thumbIndex);
		}
		resultTHM.clear();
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
		private String camData;	
		private String parentFolderName;
		

		/**
		 * Keeps the listing and folder name so doInBackground can parse them off the main thread.
		 */
		public LoadHtmlTask(OnGetFilelistListener ls,String listingJson,String folderName) {
			this.mOnGetFilelistListener = ls;
			camData = listingJson;
			parentFolderName = folderName;
		}

		@Override
		protected void onPreExecute() {
		}
		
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
		 * Reads the whole response body into memory and decodes it as UTF-8.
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
			InputStream inputStream = httpConnection.getInputStream();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			inputStream.close();
			httpConnection.disconnect();
			outStream.flush();
			response += (outStream.toString("utf-8"));
			return response;
		}

	



		/**
		 * Works only from the listing given to the constructor and makes no network request; a
		 * null from getCamData goes through onReceiveData1 as null.
		 */
		@Override
		protected List<HTMLFile> doInBackground(String... params) {
			
		
			List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		
			datas = getCamData(camData,parentFolderName);
		
			return onReceiveData1(datas);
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
		for (int index = 0; index < mTasks.size(); index++) {
			LoadHtmlTask task = mTasks.get(index);
			if (task != null) {
				task.cancel(true);
			}
		}
	}
	
	/**
	 * Each call starts its own task on a new cached thread pool, so several listings can be parsed
	 * at once.
	 */
	public void fetchHTMLFileList(OnGetFilelistListener ls,String listingJson,String folderName) {
		camData = listingJson;
		LoadHtmlTask task = new LoadHtmlTask(ls,listingJson,folderName);
		mTasks.add(task);
		 
		task.executeOnExecutor(Executors.newCachedThreadPool(), CAMERA + "/100DCIM/");
	}
	
	/**
	 * Parses yyyy-MM-dd HH:mm:ss in the device's default time zone into epoch milliseconds,
	 * returning null when the text does not parse.
	 */
	public  Long getTime(String user_time) {  
        Date d;
        Long milliSeconds = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        try {  
            d = sdf.parse(user_time);  
            milliSeconds=d.getTime();
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        return milliSeconds;  
	 }  

}
