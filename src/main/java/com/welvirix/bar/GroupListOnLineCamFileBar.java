/*
 * Lists one camera's online files as a date-grouped grid, newest first, with an optional filter on
 * file type. absLoadRealData fetches the camera's whole file list from the cloud controller, sorts
 * it by creation time and hands it to onFetchRealData as a single page. genUiList then builds a
 * header per day followed by rows of files, skipping files whose type differs from fileType when
 * that is set. forceStopRefreshing lets a caller drop a reply still in flight, and the adapter's
 * day-selection callback is forwarded to setTheDaySelection.
 */
package com.welvirix.bar;

import android.app.Activity;
import android.content.Context;

import com.drift.lib.R;
import com.welvirix.adapter.GroupListOnLineCamFileAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.StringUtil2;
import com.midenor.boss.ctrl.BossListener;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.OnLineCamFile;
import com.zenlaren.GoProController.HTMLFile;
import com.zenlaren.models.GroupViewItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GroupListOnLineCamFileBar extends
        CloudCamFileGroupListBar<OnLineCamFile> implements
        ListEditController {

	private static final String TAG = "GroupListOnLineCamFileBar";

	private  String cam_ID;
	private	 Activity mCt;	
    private CloudController mCloudController;

	private GroupListOnLineCamFileAdapter mGroupListHTMLFileAdapter;

	private boolean mForceStopRefreshing = false;
	
	public final static int TYPE_VIDEO                       = 0;
	public final static int TYPE_PHOTO                       = 1;	
	
	/**
	 * -1 disables the filter; any other value keeps only files whose getType() equals it.
	 */
	public int fileType=-1;

    ArrayList<HTMLFile> mAllDataList;
    ArrayList<HTMLFile> mBufferData;
    CamInfoBar mDirectCamInfoBar;
	
    /**
     * The camera id is kept for each fetch, and the adapter is cast once so the day-selection
     * listener can be installed on it.
     */
    public GroupListOnLineCamFileBar(Context ct,String id) {
        super(ct, new GroupListOnLineCamFileAdapter(ct));
        this.cam_ID=id;
        mGroupListHTMLFileAdapter = (GroupListOnLineCamFileAdapter) getAdapter();
        
        String ssid = NetworkUtil2.getCurrentWifiSSID(ct);
        
        if(ssid.contains("Ghost")){
    	}else if(ssid.contains("Stealth")){
    	}else if(ssid.contains("X1")){   		
    	}   	
        mCloudController = WelvirixApp.getInstance().getCloudController();
        mGroupListHTMLFileAdapter.setSelecteTheDayListener(new GroupListOnLineCamFileAdapter.SelecteTheDayListener() {
			
			@Override
			public void getTheDay(GroupViewItem item, boolean isSelect) {
				setTheDaySelection(item, isSelect, 1);
			}
		});
    }
    
	public void setFileType(int type){
		fileType=type;
	}

	private boolean isSameDay(Date d1, Date d2) {
		if (d1 == null || d2 == null)
			return false;
		return d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth()
				&& d1.getDate() == d2.getDate();
	}

	@Override
	public List<GroupViewItem> genUiList(List<OnLineCamFile> list) {

        List<GroupViewItem> listViewItems = new ArrayList<GroupViewItem>();
        Date last_date = null;

        GroupViewItem vi = null;
        for (int i = 0; i < list.size(); i++) {
            OnLineCamFile f = list.get(i);
            if(fileType!=-1){
                    if(fileType !=f.getType())
                            continue;
            }

            SimpleDateFormat format = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date c;
            try {
                    Date date_create = format
                                    .parse(f.getCreateTime());

                    c = date_create;
            } catch (ParseException e) {
                    c = null;
                    e.printStackTrace();
            }

            Calendar cal = Calendar.getInstance();
            if (c != null) {
                    cal.setTime(c);
            }
            // Both dates must be non-null, so a file whose timestamp fails to parse always starts
            // a new header.
            if (last_date!=null&&c!=null&&isSameDay(c,last_date)) {
                    // 同一天的文件放在同一行中，但
                    // 同一行最多只允许有R.integer.netdisk_item_num_cols个item, 否则item又需要另启一行
                    if (vi.files.size() == mContext.getResources().getInteger(
                                    R.integer.netdisk_item_num_cols)) {

                            listViewItems.add(vi);

                            vi = new GroupViewItem(f);
                    } else {
                            vi.addFile(f);
                    }
            } else {
                    if (vi != null) {
                            listViewItems.add(vi);
                    }

                    GroupViewItem headerViewItem = new GroupViewItem();
                    headerViewItem.type = 1;
                    headerViewItem.date = StringUtil2.getDateStr(mContext, c);;
                    listViewItems.add(headerViewItem);

                    vi = new GroupViewItem(f);
                    last_date = c;
            }
        }

        // Add the last one if needed
        
        if (vi != null) {
            listViewItems.add(vi);
        }
        
        return listViewItems;
                
	}
	
	@Override
	protected void absLoadRealData(final int cur_page, int page_size) {
		// Cleared before each request so a stop requested for an earlier load does not drop this
		// reply.
		mForceStopRefreshing = false;

		mCloudController.getOnLineCameraFiles(""+cam_ID,
				new CloudController.OnCamGetOnLineFileslistListener() {
					@Override
					public void onCamGetFileslist(int code,
							ArrayList<OnLineCamFile> list) {


						// A reply that arrives after forceStopRefreshing is discarded without
						// updating the list.
						if (mForceStopRefreshing) {
							return;
						}
						
						if(list!=null){
							sortMediaListByDate(list);
						}
						// The whole list arrives at once, so code 1, page 1 and the list size as
						// total are passed regardless of the reply's code and the requested page.
						onFetchRealData(1, list,1,list != null ? list.size() : 0);
						
					}
			
				});
	}
	
	/**
	 * Takes effect until the next absLoadRealData call resets the flag.
	 */
	public void forceStopRefreshing(){
		mForceStopRefreshing=true;
	}
	
	/**
	 * Sorts in place, newest first: the comparator returns 1 when rhs is later, putting rhs ahead.
	 * Example: lhs at 10:00 and rhs at 11:00 give 1, so rhs comes first.
	 */
	void sortMediaListByDate(List<OnLineCamFile> list) {
		Comparator<OnLineCamFile> c = new Comparator<OnLineCamFile>() {
			@Override

			public int compare(OnLineCamFile lhs, OnLineCamFile rhs) {

				// Each comparison parses both timestamps with a formatter of its own. An
				// unparsable timestamp leaves its date null, and such files sort last.
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				Date date_lhs = null;
				Date date_rhs = null;
				try {
					date_lhs = format.parse(lhs.getCreateTime());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					date_rhs = format.parse(rhs.getCreateTime());
				} catch (Exception e) {
					e.printStackTrace();
				}
				long time_lhs = date_lhs != null ? date_lhs.getTime() : Long.MIN_VALUE;
				long time_rhs = date_rhs != null ? date_rhs.getTime() : Long.MIN_VALUE;

				if (time_rhs > time_lhs)
					return 1;
				else if (time_rhs == time_lhs) {
					return 0;
				} else
					return -1;
			}
		};

		// Collections.sort is stable, so files with equal timestamps keep the order the controller
		// returned.
		if (list != null) {
			Collections.sort(list, c);
		}
	}
	
	public void setOnNoResponseListener(BossListener.OnNoResponseListener ls) {
	}
	

	
}
