/*
 * Builds a date-grouped grid of net-disk files and, in debug builds, drives a draggable scroll
 * thumb with a section label over the list. absLoadRealData asks the net-disk controller for one
 * page and hands the reply to onFetchRealData, and genUiList turns a file list into a header per
 * day followed by rows of files. In debug builds the list's indexer callback places the thumb from
 * the scroll position and sets mScrollCompleted. onTouch then moves the thumb under the finger
 * and, while that flag is set, calls scrollTo to jump the list to the matching position. Two
 * Runnables posted on the indexer bar hide the bar and the section label after a delay.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drift.lib.R;
import com.welvirix.adapter.GroupListNetFileAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.NetdiskFileListAsyncHelper;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.CommonAnimation;
import com.welvirix.util.StringUtil2;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.NetdiskFile;
import com.zenlaren.models.GroupViewItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GroupListNetFileBar extends
		GroupListBar<NetdiskFile> implements ListEditController, View.OnTouchListener   {
    /**
     * Parses creation timestamps in genUiList; a timestamp that fails to parse leaves that file's
     * date null, so it opens a date group of its own.
     */
    private final SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    NetDiskController mNetdisk;
	
    private PullToRefreshListView lv_list;
    
    /**
     * Number of indexer sections, refreshed on every indexer callback so it tracks the current
     * data.
     */
    private int sectionscout;	

    int areaLeft;

    int areaRight;
    
    /**
     * Both runnables are single instances so removeCallbacks can cancel the pending post before it
     * is posted again, restarting the delay.
     */
    ScrollBarFade mScrollFade;
    DateFade mDateFade;
    
    private ImageView iv_scroll_bar; 
    private int lastFirstVisibleItem = -1;
    private Animation mInAnimation = null;
	private Animation mOutAnimation = null;
	private int mOverlayScrollThumbWidth = 60;
	private boolean isScrollBarTouch;
    private int mThumbY;
    
    /**
     * The custom thumb, its touch listener and the indexer callback are set up only in debug
     * builds; otherwise lv_list and iv_scroll_bar are never assigned here.
     */
    public GroupListNetFileBar(Context ct) {
        super(ct, new GroupListNetFileAdapter(ct));
        mNetdisk = WelvirixApp.getInstance().getNetdiskController();
        setAsyncHelper(new NetdiskFileListAsyncHelper(ct));

		if (ActivityUtil.isDebugVersion()) {
			lv_list =  getLv_list();
			lv_list.setVerticalScrollBarEnabled(true);
			lv_list.setHorizontalScrollBarEnabled(true);
			iv_scroll_bar =  getIv_scroll_bar();
	        mInAnimation  =  AnimationUtils.loadAnimation(ct, R.anim.in_animation);
	        mOutAnimation = AnimationUtils.loadAnimation(ct, R.anim.out_animation);
			rl_indexer_bar.setVisibility(View.VISIBLE);
			iv_scroll_bar.setOnTouchListener(this);
			mScrollFade=new ScrollBarFade();
			mDateFade = new DateFade();
			lv_list.setOnIndexerListener(new PullToRefreshListView.OnIndexerListener() {
				@Override
				public void onIndexer(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (view == null) {
                        return;
                    }

                    if (mIndexer != null) {
						// out is how many first-visible positions exist beyond 0; when everything
						// fits on screen it is zero or less and the early return avoids dividing
						// by it. Example: list height 1000, thumb 100, first visible 10, total 50,
						// visible 10 gives out 40 and mThumbY = 900 * 10 / 40 = 225.
						int out=totalItemCount - visibleItemCount;
						if(out<=0)return;
						mThumbY = (lv_list.getHeight() - iv_scroll_bar.getHeight()) * firstVisibleItem
								/ (out);
                        System.out.println("totalItemCount - visibleItemCount" + (out));

                        // Marks that the list has applied a scroll, which lets the next drag move
                        // in onTouch call scrollTo again.
                        mScrollCompleted = true;
						
						sectionscout = mIndexer.getSections().length;

						RelativeLayout.LayoutParams lp2;
						int t=lv_list.getWidth();
						int l=iv_scroll_bar.getLeft();
						int top=iv_scroll_bar.getTop();
						int r=iv_scroll_bar.getRight();
						int  b=iv_scroll_bar.getBottom();
						// While dragging, the margin is set to the thumb's current top so a later
						// layout pass keeps it where onTouch placed it with layout() instead of
						// moving it to the computed spot.
						if(isScrollBarTouch){
							lp2 = (RelativeLayout.LayoutParams) iv_scroll_bar.getLayoutParams();
							lp2.topMargin =iv_scroll_bar.getTop();
							iv_scroll_bar.setLayoutParams(lp2);
						}else if(mThumbY!=0){
                            System.out.println("tttt" + iv_scroll_bar.getTop() + "----" + mThumbY);
							lp2 = (RelativeLayout.LayoutParams) iv_scroll_bar.getLayoutParams();
							lp2.topMargin =mThumbY;
							iv_scroll_bar.setLayoutParams(lp2);
						}
						
						int section = mIndexer.getSectionForPosition(firstVisibleItem);
						
                        if (rl_indexer_bar.getVisibility() == View.INVISIBLE || rl_indexer_bar.getVisibility() == View.INVISIBLE) {
                            rl_indexer_bar.setVisibility(View.VISIBLE);
                            CommonAnimation.popPushRightView1(rl_indexer_bar,true);
                        }
                        // During a drag both timers restart on each scroll, so the section label
                        // hides 800 ms and the bar 1000 ms after scrolling stops.
                        if(isScrollBarTouch){
							rl_indexer_bar.removeCallbacks(mScrollFade);
							rl_indexer_bar.postDelayed(mScrollFade,1000);
							rl_indexer_bar.removeCallbacks(mDateFade);
							rl_indexer_bar.postDelayed(mDateFade,800);
						}
						// Restarting the fade on every callback means the bar is hidden only after
						// a full second with no scroll events.
						rl_indexer_bar.removeCallbacks(mScrollFade);
						rl_indexer_bar.postDelayed(mScrollFade,1000);
					}
				}
			});
		}
    }

    /**
     * Compares year, month and day of month through the Date getters, which read the default time
     * zone; a null date never matches.
     */
    private boolean isSameDay(Date d1, Date d2) {
        if (d1 == null || d2 == null)
            return false;
        return d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth() && d1.getDate() == d2.getDate();
    }

    @Override
    public List<GroupViewItem> genUiList(List<NetdiskFile> list) {
        List<GroupViewItem> listViewItems = new ArrayList<GroupViewItem>();
        Date last_date = null;
        GroupViewItem vi = null;
        for (int i = 0; i < list.size(); i++) {
            NetdiskFile f = list.get(i);
            Date c;
            try {
                c = format.parse(f.getCreateTimeStr());
            } catch (ParseException e) {
                c = null;
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            if (c != null) cal.setTime(c);
            // Both dates must be non-null, so every file with an unparsable timestamp gets its own
            // header.
            if (last_date!=null&&c!=null&&isSameDay(c,last_date)) {
                // 同一天的文件放在同一行中，但
                // 同一行最多只允许有一定数目的item, 否则item又需要另启一行
                int num_cols = mContext.getResources().getInteger(R.integer.num_cols);
                // A full row is closed and a new row starts under the same header; last_date
                // stays, so the day continues without a second header.
                if (vi.files.size() == num_cols) {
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
        // The loop only adds a row when the next one starts, so the last open row is added here.
        if (vi != null) {
            listViewItems.add(vi);
        }
        return listViewItems;
    }

	@Override
	protected void absLoadRealData(final int cur_page, int page_size) {
		mNetdisk.findFileAllList(cur_page, page_size, new NetDiskController.OnFindFileAllListListener(){

			@Override
			public void onFindFileAllList(int code, List<NetdiskFile> list, int total_count) {
                onFetchRealData(code, list, cur_page, total_count);
			}
		});	
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	
			// The list height limits how far the thumb can be dragged downward.
			final float listHeight = lv_list.getHeight();   
			int i = (int) event.getY();
		    switch (event.getAction()) {
	           case MotionEvent.ACTION_DOWN:
	           	isScrollBarTouch = true;
               mPreviousY = i;
               v.setSelected(true);      
       			break;
           case MotionEvent.ACTION_MOVE:
		        final int left = v.getLeft();
		        final int top = v.getTop();
		        // event.getY() is relative to the thumb, which moves with the finger, so the
		        // offset from the grab point recorded on ACTION_DOWN stays correct without
		        // updating mPreviousY.
		        final int off = i - mPreviousY;
                int new_j = (off + top);
		        // A move that would push the thumb's top above 0 or its bottom below the list
		        // height leaves it where it is, instead of clamping it to the edge.
		        final int newTop = (new_j > listHeight - v.getHeight()) ?
                        top: (new_j < 0) ? top : top + off;
		        v.layout(left, newTop, left + v.getWidth(), newTop + v.getHeight());   
		        int j = v.getTop();
                System.out.println("i-------" + j);
		        System.out.println(j + "," + event.getRawY() + "," + v.getHeight());
		        i = (int) event.getY();
		        // j is the thumb's top edge, so j / (listHeight - thumb height) is 0 when the thumb sits
		        // at the top and 1 when it touches the bottom.
		        int section = (int)(j / (listHeight-v.getHeight() )* sectionscout);
		        // mScrollCompleted is cleared in scrollTo and set again by the indexer callback,
		        // so at most one jump is issued per applied list scroll.
		        if(mScrollCompleted){
		        	scrollTo(j/(listHeight - v.getHeight()));
		        }
				break;
		    case MotionEvent.ACTION_UP:
		   		   // Ending the touch lets the indexer callback position the thumb from the list's
		   		   // scroll again.
		   		   isScrollBarTouch = false;
		           v.setSelected(false); 
		        break;
		    }
			return true;
	} 
	private boolean mChangedBounds;
    private boolean mDragging;

    private String mSectionText;
    /**
     * Touch Y inside the thumb at ACTION_DOWN, the grab point every move is measured against.
     */
    private int mPreviousY;
    private boolean mScrollCompleted;
    private int mThumbW;
    private int mThumbH;
    private int mVisibleItem;
    
    /**
     * Maps a 0..1 fraction to a list position by locating the section it falls in and
     * interpolating between that section's start and the next one's, then shows that section's
     * name in the indexer label.
     */
    private void scrollTo(float percent) {
        int count = this.mIndexer.getmCount();
        System.out.println("position:"+count);
        mScrollCompleted = false;
        final Object[] sections = mIndexer.getSections();
        int pos;
        int section;
        // With no sections or a single section the position is simply count * percent and no label
        // is shown.
        if (sections != null && sections.length > 1) {
            final int nSections = sections.length;

            section = (int) (percent * nSections);
            if (section >= nSections) {
                section = nSections - 1;
            }
            
            int prevSectionPos = mIndexer.getPositionForSection(section);
            int nextSection = section + 1;
            int nextSectionPos;
            if (section < nSections - 1) {
                nextSectionPos = mIndexer.getPositionForSection(nextSection);
            } else {
                nextSectionPos = count;
            }
        
            // Sections sharing the same position: step back to the
            // nearest previous section with a different position
            if (prevSectionPos == nextSectionPos) {
                int prevSection = section;
                int prevPos = prevSectionPos;
                while (prevSection > 0) {
                    prevSection --;
                    prevPos = mIndexer.getPositionForSection(prevSection);
                    if (prevPos != prevSectionPos) {
                        section = prevSection;
                        break;
                    }
                }
                prevSectionPos = prevPos;
            }
            // Skip forward over following sections that start at the same position
            int nextNextSection = nextSection + 1;
            while (nextNextSection < nSections &&
                    mIndexer.getPositionForSection(nextNextSection) == nextSectionPos) { 
                nextNextSection ++;
                nextSection ++;
            }

            // And now we have to compute the slop
            float prevFraction = section / (float) nSections;
            float nextFraction = nextSection / (float) nSections;
            // Example: four sections starting at 0, 10, 20, 30, count 40, percent 0.6: section 2,
            // prevFraction 0.5, nextFraction 0.75, pos = 20 + 10 * 0.1 / 0.25 = 24.
            pos = prevSectionPos + (int) ((nextSectionPos - prevSectionPos) * (percent - prevFraction)
                    / (nextFraction - prevFraction));
            // Interpolation can overshoot for the last section, so the position is clamped to the
            // last item.
            if (pos > count - 1) {
                pos = count - 1;
            }
            lv_list.setIndexerSection(pos);
        } else {
            pos = (int) (count * percent);
            lv_list.setIndexerSection(pos);
            section = -1;
        }
      
        if (section >= 0) {
        	mSectionText=sections[section].toString();
        	rl_indexer_container.setVisibility(View.VISIBLE);
        	tv_indexer.setText(""+mSectionText);
        } 

        
    }

/**
 * Animates the indexer bar out with the helper the indexer callback calls with true to bring it
 * in.
 */
public class ScrollBarFade implements Runnable {
	@Override
	public void run() {
        CommonAnimation.popPushRightView1(rl_indexer_bar,false);
    }

}
/**
 * Hides only the section label, leaving the bar and thumb visible.
 */
public class DateFade implements Runnable {
	@Override
	public void run() {
		rl_indexer_container.setVisibility(View.INVISIBLE);
	}

}
	
}
