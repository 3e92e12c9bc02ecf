/*
 * Lists files from a camera's file listing, filtered by a path pattern chosen from the connected
 * Wi-Fi SSID, and groups them by day. genUiList inserts a date header row whenever the creation
 * day changes and packs that day's files into rows of a resource-defined width. Selecting a whole
 * day goes through the adapter listener to setTheDaySelection. The day-selection callback
 * recomputes whether a header counts as fully selected. forceStopRefreshing makes the bar drop a
 * late loader result, and the flag is reset at the start of each load.
 */
package com.welvirix.bar;

import android.app.Activity;
import android.content.Context;

import com.drift.lib.R;
import com.welvirix.adapter.GroupListHTMLFileAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.StringUtil2;
import com.midenor.boss.ctrl.BossListener;
import com.zenlaren.GoProController.HTMLFile;
import com.zenlaren.GoProController.JsonFileListLoader;
import com.zenlaren.models.GroupViewItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GroupListJsonFileBar extends GroupListBar<HTMLFile> implements
		ListEditController {

	CamInfoBar mDirectCamInfoBar;
	private Activity mCt;

	private GroupListHTMLFileAdapter mGroupListHTMLFileAdapter;

	ArrayList<HTMLFile> mAllDataList;
	ArrayList<HTMLFile> mBufferData;
	private boolean mForceStopRefreshing = false;
	private JsonFileListLoader mListLoader;
	private static final String TAG = "GroupListJsonFileBar";

	public GroupListJsonFileBar(Context ct) {
		super(ct, new GroupListHTMLFileAdapter(ct));
		mGroupListHTMLFileAdapter = ((GroupListHTMLFileAdapter) getAdapter());
		
	    String ssid= NetworkUtil2.getCurrentWifiSSID(ct);
	   
		String filterType= null;
	    // The SSID picks a path regex for the loader; when it matches neither branch, the loader
	    // is built with a null filter.
	    if(ssid.contains("Ghost") | ssid.contains("Stealth")){
	    	filterType=".*DRIFT/.*";
	    }
	    else if(ssid.contains("X1")){
	    	filterType=".*MEDIA/.*";
	    }
	    

		mListLoader=new JsonFileListLoader(filterType);

        setDaySelection(new setDaySelectionListener() {
			
			@Override
			public List<GroupViewItem> makeTheDaySelected(GroupViewItem data, List<GroupViewItem> mUiData, int pos) {
				 // Finds the header whose date string matches the first file of the given row,
				 // then gathers the rows after it up to the first one whose type is not 2; if
				 // several headers match, the last one sets theDay_index.
				 List<GroupViewItem> theDayGroup = new ArrayList<GroupViewItem>();
	        	 String date_str="";
	        	 Date date;
	        	 int theDay_index=0;
				try {            		
					HTMLFile htmlFile = (HTMLFile) data.files.get(0);
            		date=new Date(htmlFile.getCreateTime());
            		Calendar cal = Calendar.getInstance();
            		cal.setTime(date);				
            		 date_str=StringUtil2.getDateStr(mContext,date);
				} catch (Exception e) {
					
				}
        		
        		  for(int i=0;i<mUiData.size();i++){

              		 if(date_str.equals(mUiData.get(i).date)){
              			 theDay_index=i;
              			 for(int j=i+1;j<mUiData.size();j++){
                    		 if(mUiData.get(j).type!=2){
          						 break;
          					 }
                    		 else {
                    			
                    			 theDayGroup.add(mUiData.get(j));
							}
                    	 }
              		 }
              	 }
        		
        		 if(theDayGroup.size()==0){
        			 return null;
        		 }
        		 
        		 // Each selection flag becomes 1 or 0, so the day counts as selected only when the
        		 // sum equals the count. Two rows with 4 and 1 flags, all set, give 5 == 5 and
        		 // mark the header.
        		 ArrayList<Integer> isSelShow= new ArrayList<Integer>();
          		 for (GroupViewItem groupViewItem : theDayGroup) {
          			for(int i =0; i< groupViewItem.selections.size();i++){
          				if(groupViewItem.selections.get(i)){
          					isSelShow.add(1);
          				}
          				else {
          					isSelShow.add(0);
          				}
          			}				
  				}	 
          		 int num=0;
          		 for(int i=0;i<isSelShow.size();i++){
          			num=num+isSelShow.get(i);
          		 }

        		 if(isSelShow.size()==0){
        			 return null;
        		 }else {
        			 if(num==isSelShow.size()){
             			mUiData.get(theDay_index).isTheDateSelected=true;
             		 }
             		 else {
             			mUiData.get(theDay_index).isTheDateSelected=false;
             			   
        			}
				}

				return mUiData;
			}
		});

		mGroupListHTMLFileAdapter
				.setSelecteTheDayListener(new GroupListHTMLFileAdapter.SelecteTheDayListener() {
					@Override
					public void getTheDay(GroupViewItem viewItem,
							boolean selected) {
						setTheDaySelection(viewItem, selected);
					}
				});

	}

	/**
	 * Compares calendar fields in the default time zone; a null date never matches.
	 */
	private boolean isSameDay(Date preDate, Date curDate) {
		if (preDate == null || curDate == null) {
			return false;
		}
		if ((preDate.getYear() == curDate.getYear())
				&& (preDate.getMonth() == curDate.getMonth())
				&& (preDate.getDate() == curDate.getDate())) {
			return true;
		}
		return false;
	}

	@Override
	public List<GroupViewItem> genUiList(final List<HTMLFile> list) {

		List<GroupViewItem> ui_list = new ArrayList<GroupViewItem>();
		HTMLFile htmlFile;
		GroupViewItem groupViewItem = null;
		GroupViewItem viewItemDate;
		Date date_pre = null;
		Date date;
		for (int i = 0, size = list.size(); i < size; i++) {
			htmlFile = list.get(i);
			date = new Date(htmlFile.getCreateTime());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			
			// A header starts whenever a file's day differs from the previous file's, so input not
			// ordered by time yields repeated headers for one day.
			if (date_pre == null || (!isSameDay(date, date_pre))) {
				if (groupViewItem != null) {
					ui_list.add(groupViewItem);
				}
				// 日期分隔条
				viewItemDate = new GroupViewItem();
				viewItemDate.type = 1;
				String date_str=StringUtil2.getDateStr(mContext,date);
				viewItemDate.date =date_str;
				ui_list.add(viewItemDate);
				groupViewItem = new GroupViewItem(htmlFile);
			} else {
				int itemCnt = mContext.getResources().getInteger(
						R.integer.netdisk_item_num_cols);
				// With 4 columns, five files from one day and one from the next give a header,
				// [1-4], [5], a second header and [6]; the open row is closed before each new
				// header.
				if (groupViewItem.files.size() == itemCnt) {
					ui_list.add(groupViewItem);
					groupViewItem = new GroupViewItem(htmlFile);
				} else {
					groupViewItem.addFile(htmlFile);
				}
			}
			date_pre = date;
		}
		if (groupViewItem != null) {
			ui_list.add(groupViewItem);
		}
		return ui_list;
	}

	@Override
	protected void absLoadRealData(final int cur_page, int page_size) {
		// Reset so that a result from this new load is accepted even after an earlier
		// forceStopRefreshing.
		mForceStopRefreshing = false;

		
		mListLoader.fetchHTMLFileList( new JsonFileListLoader.OnGetFilelistListener() {
			@Override
			public void onGetFilelist(List<HTMLFile> files) {
				if(mForceStopRefreshing){
					return;
				}
				// The whole listing arrives at once, so it is reported as page 1 with the total
				// equal to its size.
				onFetchRealData(1, files, 1, files.size());
			}
		});
	}
	
	/**
	 * The flag is set before cancelling, so any result delivered after this call is ignored even
	 * if cancelling does not stop it.
	 */
	public void forceStopRefreshing(){
		mForceStopRefreshing = true;
		mListLoader.cancelAllTask();
	}

	public void setOnNoResponseListener(BossListener.OnNoResponseListener ls) {
		
		mListLoader.setOnNoResponseListener(ls);
	}

}
