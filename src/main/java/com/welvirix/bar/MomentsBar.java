/*
 * Shows a fixed list of six moment entries for one video. The video is given either as an HTML
 * file's big-file URL or as a local file path. On load, a thumbnail is created into the ImageView
 * set by setImageView, and its path is given to the adapter. The listener is notified and the
 * entries are published only when that callback arrives. refreshMomentsData rebuilds the entries,
 * clears the adapter's path and refreshes the list again.
 */
package com.welvirix.bar;

import android.content.Context;
import android.widget.ImageView;

import com.welvirix.adapter.MomentsAdapter;
import com.welvirix.util.VideoThumbCreatorUtil;
import com.midenor.netdisk.model.SnapshotInfo;
import com.zenlaren.GoProController.HTMLFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

public class MomentsBar extends ListBar<String> {
    int t = 0;
	private DataInitedListener mDataInitedListener;
	private MomentsAdapter mMomentsAdapter;
	private ArrayList<SnapshotInfo> snapList = new ArrayList<SnapshotInfo>();
	private ArrayList<Integer> timeList = new ArrayList<Integer>();
	private ArrayList<String> mList;

	private int videoMediaDuration = 1;
	public MomentsBar(Context ct, HTMLFile mHTMLFile) {
		super(ct);
		mMomentsAdapter = new MomentsAdapter(mContext);
		mList = new ArrayList<String>();
		// The thumbnail creator is bound to one video source for the lifetime of the bar.
		mVideoThumbCreatorUtil = new VideoThumbCreatorUtil(mContext, mHTMLFile.getBigFileUrl());
		init();
		setListAdapter(mMomentsAdapter);
	}

	public MomentsBar(Context ct, File file) {
		super(ct);
		mMomentsAdapter = new MomentsAdapter(mContext);
		this.mList = new ArrayList<String>();
		mVideoThumbCreatorUtil = new VideoThumbCreatorUtil(mContext, file.getPath());
		init();
		setListAdapter(mMomentsAdapter);
	}

	public void setDataInitedListener(DataInitedListener dataInitedListener){
		mDataInitedListener = dataInitedListener;
	}

	ImageView iv;

	public void setImageView(ImageView iv){
		this.iv = iv;
	}

	/**
	 * Appends rather than replaces, so callers clear mList first to keep it at six entries.
	 */
	private void init(){
			mList.addAll(random(null, videoMediaDuration));
	}

	public void refreshMomentsData() {
		// Clearing before init keeps the list at six entries instead of growing by six on every
		// refresh.
		if (mList.size() > 0)
			mList.clear();

			init();
				if (mMomentsAdapter != null) {
					// The adapter's path is empty until the next thumbnail callback supplies a new
					// one.
					mMomentsAdapter.SetPath("");
					mMomentsAdapter.notifyDataSetChanged();
				}
				refreshAllData();
	}

	/**
	 * Always returns the six strings "0" to "5"; neither argument changes the result.
	 */
	private ArrayList<String> random(ArrayList<String> trueMoment, int duration) {
		ArrayList<String> momentList = new ArrayList<String>();
		int num = 6;
        Math.random();
		for (int i = 0; i < num; i++) {
			momentList.add("" + i);
		}
		return momentList;
	}

	private VideoThumbCreatorUtil mVideoThumbCreatorUtil;

	public void setOnFuncClickListener(MomentsAdapter.OnFuncClickListener ls) {
		mMomentsAdapter.setOnFuncClickListener(ls);
	}

	@Override
	protected void absLoadData(int action) {
        // Passes the current iv, which stays null unless setImageView was called first; the
        // entries are published only once this callback fires.
        mVideoThumbCreatorUtil.createThumb(iv, 0, -1, -1, new VideoThumbCreatorUtil.OnFinishListener(){

            @Override
            public void onFinish(ImageView iv, String pPath, String pDuration, int pWidth, int pHeight) {
                if (mMomentsAdapter != null) {
                    // The path is set before onFetchData, so rows bound from the new data already
                    // see it.
                    mMomentsAdapter.SetPath(pPath);
                }
                // Only inited is called here; with init having run, the list holds six entries and
                // the listener fires on every load.
                if (mDataInitedListener != null && mList.size() > 0) {
                    mDataInitedListener.inited();
                }
                onFetchData(1, mList, 0, mList.size(),
                        null);
            }
        });
	}

	private String getDuration(String videoPath) {
		return "";
	}

	class SortList implements Comparator {
		public int compare(Object arg0, Object arg1) {
			int f1 = Integer.parseInt((String) arg0);
			int f2 = Integer.parseInt((String) arg1);
			int rtn = 0;

			if (f1 > f2) {
				rtn = 1;
			}

			return rtn;
		}
	}

	public interface DataInitedListener{
		void inited();
		void init();
	}

	int random;
    int imageW;
    int imageH;

}
