/*
 * Lists local videos and images grouped by the day they were last modified, and drives a draggable
 * fast-scroll thumb beside the list. absLoadRealData queries MediaStore, keeps existing files with
 * a supported extension, sorts them newest first and passes them to onFetchRealData. genUiList
 * turns that sorted list into a date header row for each day, followed by rows of up to num_cols
 * files. In debug builds the constructor wires list scrolling to move and fade the thumb, onTouch
 * lets the user drag it, and scrollTo maps the thumb fraction through mIndexer to a list position
 * and section label.
 */
package com.welvirix.bar;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drift.lib.R;
import com.welvirix.adapter.GroupListLocalFileAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.font.FontManager;
import com.welvirix.uihelper.DefaultListAsyncHelperReverse;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.CommonAnimation;
import com.welvirix.util.StringUtil2;
import com.zenlaren.models.GroupViewItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GroupListLocalFileBar extends GroupListBar<File> implements
		ListEditController,View.OnTouchListener {

	private static final String TAG = "GroupListLocalFileBar";
	/**
	 * Posted on rl_indexer_bar with a delay. Each post first removes the pending copy, so the fade
	 * runs only after scrolling pauses.
	 */
	ScrollBarFade mScrollFade;
	DateFade mDateFade;
	
	private PullToRefreshListView lv_list; 
	private ImageView iv_scroll_bar;	
	
	/**
	 * True between ACTION_DOWN and ACTION_UP on the thumb. While set, onIndexer keeps the thumb
	 * where the finger put it instead of using mThumbY.
	 */
	private boolean isScrollBarTouch;
	/**
	 * Set only on ACTION_DOWN. getY is relative to the thumb, which moves with the finger, so yp -
	 * mPreviousY is the offset from the first touch point.
	 */
	private int mPreviousY;
	private int mIndex;
	private int mThumbY;
	private int sectionscout;
	private String mSectionText;
	/**
	 * Set by each onIndexer callback and cleared by scrollTo, so a drag triggers at most one
	 * scrollTo per list scroll update.
	 */
	private boolean mScrollCompleted;
	int areaLeft;  
	int areaRight;

	public GroupListLocalFileBar(Context context) {
		super(context,new GroupListLocalFileAdapter(context));
		setAsyncHelper(new DefaultListAsyncHelperReverse(context, R.string.AsyncHelper_tips1));

		// The custom thumb is only set up in debug builds, and only there is this class registered
		// as the thumb's touch listener.
		if(ActivityUtil.isDebugVersion()) {
			lv_list = getLv_list();  
			lv_list.setVerticalScrollBarEnabled(false);
			lv_list.setHorizontalScrollBarEnabled(false);
			

			iv_scroll_bar = getIv_scroll_bar();	
			rl_indexer_bar.setVisibility(View.VISIBLE);
			iv_scroll_bar.setOnTouchListener(this);	
			
			
			mScrollFade = new ScrollBarFade();
			mDateFade = new DateFade();
			lv_list.setOnIndexerListener(new PullToRefreshListView.OnIndexerListener() {

				@Override
				public void onIndexer(AbsListView view, final int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if(view != null && mIndexer != null)
					{
						int scroll = totalItemCount - visibleItemCount;
						// the whole list fits, nothing to scroll
						if (scroll <= 0)
							return;
						
						// Multiplying before dividing keeps integer precision. With list height
						// 1000, thumb 100, firstVisibleItem 45 and scroll 90, the thumb top is
						// 900*45/90 = 450.
						mThumbY = ((lv_list.getHeight()-iv_scroll_bar.getHeight()) * firstVisibleItem) / scroll;
						mScrollCompleted = true;

						sectionscout = mIndexer.getSections().length;
						
						
						int width = lv_list.getWidth();
						int startX = iv_scroll_bar.getLeft();
						int startY = iv_scroll_bar.getTop();
						int toX =iv_scroll_bar.getRight();
						int toY =iv_scroll_bar.getBottom();
						
						// During a drag, the margin is copied from the thumb's current top so the
						// next layout pass does not snap it back.
						if(isScrollBarTouch) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv_scroll_bar.getLayoutParams();
							params.topMargin=iv_scroll_bar.getTop();
							iv_scroll_bar.setLayoutParams(params);
						}else if(mThumbY != 0){
							
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv_scroll_bar.getLayoutParams();
							params.topMargin=mThumbY;
							iv_scroll_bar.setLayoutParams(params);
						}
						
						int section = mIndexer.getSectionForPosition(firstVisibleItem);
						
						// A faded bar is made visible and slid back in before it is updated.
						if(rl_indexer_bar.getVisibility() == View.INVISIBLE){
							rl_indexer_bar.setVisibility(View.VISIBLE);
							CommonAnimation.popPushRightView1(rl_indexer_bar,
									true);
						}
						
						// While dragging, the section label is hidden 800 ms after the last scroll
						// callback.
						if(isScrollBarTouch) {
							rl_indexer_bar.removeCallbacks(mScrollFade);
							rl_indexer_bar.postDelayed(mScrollFade, 1000);	
							  
							rl_indexer_bar.removeCallbacks(mDateFade);
							rl_indexer_bar.postDelayed(mDateFade, 800);	
							  
						}
						
						// Removing before posting restarts the 1000 ms timer, so the bar slides
						// out one second after scrolling stops.
						rl_indexer_bar.removeCallbacks(mScrollFade);
						rl_indexer_bar.postDelayed(mScrollFade, 1000);
						
					}
				}});		
			
		}
	}
	
	public class ScrollBarFade implements Runnable {
		@Override
		public void run() {
			CommonAnimation.popPushRightView1(rl_indexer_bar,
					false);
		}		
	}
	
	public class DateFade implements Runnable {
		@Override
		public void run() {
			rl_indexer_container.setVisibility(View.INVISIBLE);
		}		
	}

	/**
	 * Sorts newest first. It returns the sign of the long difference rather than casting it to
	 * int, which could overflow for far-apart timestamps.
	 */
	private void sortMediaListByDate(List<File> fileList) {
		Collections.sort(fileList, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				long t = rhs.lastModified() - lhs.lastModified();
				if (t > 0) {
					return 1;
				} else if (t < 0) {
					return -1;
				} else {
					return 0;
				}
			}
		});
	}

	/**
	 * Compares year, month and day of month in the default time zone. It returns false if either
	 * date is null.
	 */
	private boolean isSameDay(Date date1, Date date0) {
		return date1 != null && date0 != null && date1.getYear() == date0.getYear() && date1.getMonth() == date0.getMonth()
				&& date1.getDate() == date0.getDate();
	}

	@Override
	public List<GroupViewItem> genUiList(List<File> dataList) {
		List<GroupViewItem> result = new ArrayList<GroupViewItem>();
		GroupViewItem gvi = null;
		Date preDate = null;
		for (int i = 0; i < dataList.size(); i++) {
			File file = dataList.get(i);
			Date fileDate = new Date(file.lastModified());
			Calendar cal = Calendar.getInstance();
			cal.setTime(fileDate);

			if (preDate != null && isSameDay(fileDate, preDate)) {
				int numCols = mContext.getResources().getInteger(R.integer.num_cols);

				// The size is checked before adding, so a row holds exactly numCols files before a
				// new row is started with the current file.
				if (gvi.files.size() == numCols) {
					result.add(gvi);

					gvi = new GroupViewItem(file);
				} else {
					gvi.addFile(file);
				}

				continue;
			}
			
			if (null != gvi) {
				result.add(gvi);
			}
			
			GroupViewItem gvidate = new GroupViewItem();
			// Type 1 marks a date header row, which carries only the formatted date and no files.
			gvidate.type = 1;
			gvidate.date = StringUtil2.getDateStr(mContext, fileDate);
			result.add(gvidate);

			gvi = new GroupViewItem(file);
			preDate = fileDate;
		}

		if (null != gvi) {
			result.add(gvi);
		}

		return result;
	}

	/**
	 * A single-column projection, so cursor.getString(0) is the file path. The selection drops
	 * rows whose MediaStore size is 10000 bytes or less.
	 */
	static final String[] PROJECTION = new String[] { MediaStore.Images.Media.DATA };
	static final String SELECTION = "(_size > 10000)";

	private boolean isSupportFileType(String fileName) {
		if(fileName == null) {
			return false;
		}
		
		// Lowercasing first lets names such as "IMG.JPG" match. matches() tests the whole string,
		// so the extension must end the name.
		fileName = fileName.toLowerCase(Locale.getDefault());
		
		if(fileName.matches(".*\\.mp4") || fileName.matches(".*\\.jpg") || fileName.matches(".*\\.png") || fileName.matches(".*\\.mov") ||fileName.matches(".*\\.bmp") ) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void absLoadRealData(final int page_id, int page_size) {
		List<File> fileList = new ArrayList<File>();
		// The query's DATE_MODIFIED ordering is discarded by the later sort, which uses the file's
		// own lastModified time.
		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, SELECTION,
				null, MediaStore.Video.Media.DATE_MODIFIED);

		while (cursor.moveToNext()) {
			String filePath = cursor.getString(0);
			if (!isSupportFileType(filePath)) {
				continue;
			}
			File file = new File(filePath);
			// Rows whose file is gone from disk, or is not a regular file, are skipped.
			if(file.exists() && file.isFile()) {
				fileList.add(file);
			}
			Log.d(TAG, filePath);
		}
		cursor.close();
		
		// This repeats the same filtering for images, appending to the list that already holds the
		// videos.
		cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				PROJECTION, SELECTION, null, MediaStore.Images.Media.DATE_MODIFIED);

		while (cursor.moveToNext()) {
			String filePath = cursor.getString(0);
			if (!isSupportFileType(filePath)) {
				continue;
			}
			File file = new File(filePath);
			if(file.exists() && file.isFile()) {
				fileList.add(file);
			}
			Log.d(TAG, filePath);
		}
		cursor.close();

		// A single sort over the merged list interleaves videos and images by modification time.
		sortMediaListByDate(fileList);
		
		// Everything is delivered in one batch, with the total set to the list size.
		onFetchRealData(1, fileList, page_id,
				fileList.size());
	}
	
	ViewGroup ll_msg_click_bg;
	
	private View.OnClickListener mOnClickHead;

	/**
	 * Attaches the click listener here if setOnClickHeadBarListener ran before the view was
	 * inflated.
	 */
	private View initHeadView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.bar_add_other_file, null);
		FontManager.changeFonts(view);
		
		ll_msg_click_bg = (ViewGroup) view.findViewById(R.id.ll_msg_click_bg); 
		if(mOnClickHead != null) {
			ll_msg_click_bg.setOnClickListener(mOnClickHead); 
		}
		return view;
	}
	
	/**
	 * Stores the listener and applies it at once if the header already exists, so either call
	 * order works.
	 */
	public void setOnClickHeadBarListener(View.OnClickListener l) {
		this.mOnClickHead = l;
		if(ll_msg_click_bg != null) {
			ll_msg_click_bg.setOnClickListener(l); 
		}
	}

	@Override
	public boolean onTouch(View img_indexer_thumb, MotionEvent event) {
		float y;
	    int action;
	    int xp = 0;
	    int height = lv_list.getHeight();
	    y = event.getY();
	    int yp = (int)y;

	    action = event.getAction();
	    switch (action) {
	    case MotionEvent.ACTION_DOWN:
	    	isScrollBarTouch = true;
	        mPreviousY = yp;
	        img_indexer_thumb.setSelected(true);
	        break;

	    case MotionEvent.ACTION_MOVE:

	        int left = img_indexer_thumb.getLeft();
	        int top = img_indexer_thumb.getTop();
	        int move = yp - mPreviousY;
	        
	        // Moves that would push the thumb top above 0 or its bottom past the list height are
	        // dropped completely, not clamped.
	        if ((top + move) > height - img_indexer_thumb.getHeight()) {
	            move = 0;
	        }
	        else if ((top + move) < 0) {
	            move = 0;
	        }

	        // layout() shifts the view directly. ACTION_UP later copies the top into topMargin so
	        // a relayout keeps it there.
	        img_indexer_thumb.layout(left + xp, top + move, left + img_indexer_thumb.getWidth() + xp,
	                top + img_indexer_thumb.getHeight() + move);

	        top = img_indexer_thumb.getTop();
	        float to = (top + 10);
	        System.out.println((int) to+","+event.getRawY()+","+img_indexer_thumb.getHeight());
	        float position = event.getY();
	        int section = (int)((to/(height-img_indexer_thumb.getHeight())) * sectionscout);    
	        
	        if(mScrollCompleted) {
				// Passes a fraction of the track. For example, height 1000, thumb 100 and top 440
				// give to 450 and a fraction of 0.5. At the bottom the extra 10 can push it
				// slightly past 1.
				scrollTo(to/(height-img_indexer_thumb.getHeight()));
			}
	        return true;
	    case MotionEvent.ACTION_CANCEL:
	        break;
	    case MotionEvent.ACTION_UP: {
	        
	        // Persists the dragged position into the layout params, as onIndexer does during a
	        // drag.
	        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)img_indexer_thumb.getLayoutParams();
			params.topMargin=img_indexer_thumb.getTop();
			img_indexer_thumb.setLayoutParams(params);
			
			isScrollBarTouch = false;
			img_indexer_thumb.setSelected(false);
	        break;
	    }
	    default:
	        break;
	    }

	    return true;
	}

	// maps a thumb position (0..1) to a list position and shows the section label
	private void scrollTo(float position) {
		System.out.println("float position: "+position);
        int count = mIndexer.getmCount();
        int pos;

        mScrollCompleted = false;
        Object[] sections = mIndexer.getSections();
        int sectionIndex;
        if (sections != null && sections.length > 1) {
            final int nSections = sections.length;
            // With 10 sections and position 0.5, this gives section 5. Positions of 1 or more are
            // clamped to the last section.
            sectionIndex = (int) (position * nSections);
            if (sectionIndex >= nSections) {
                sectionIndex = nSections - 1;
            }

            int start = mIndexer.getPositionForSection(sectionIndex);
            int nextIndex = sectionIndex + 1;
            int end;
            if (sectionIndex < nSections - 1) {
                end = mIndexer.getPositionForSection(nextIndex);
            } else {
                end = count;
            }
            // An empty section has no items of its own, so the search walks back to the nearest
            // earlier section that starts before end.
            if (end == start) {
                // the section is empty, so search for the most recent
                // nonempty section
                int tmp = sectionIndex;
                tmp--;
                while (tmp >= 0) {
                    start = mIndexer.getPositionForSection(tmp);
                    if (start != end) {
                        sectionIndex = tmp;
                        break;
                    }
                    tmp--;
                }
            }
            // Following sections that start at the same position as end are empty. Advancing
            // nextIndex past them widens the fraction range over which the span is spread.
            int tmp = nextIndex+1;
            while (tmp < nSections) {
                if (mIndexer.getPositionForSection(tmp) != end) {
                    break;
                }
                tmp ++;
                nextIndex ++;
            }

            float fPrev = (float)sectionIndex / nSections;
            float fNext = (float)nextIndex / nSections;
            int span = end - start;
            // This interpolates within the section. With 10 sections, sectionIndex 5, nextIndex 6,
            // start 50, end 62 and position 0.55, it gives 50 + 12*0.05/0.1 = 56.
            pos = start + (int) (span * (position - fPrev) / (fNext - fPrev));
            // Keeps the result a valid index when interpolation reaches end, which is count for
            // the last section.
            if (pos > count - 1) {
                pos = count - 1;
            }

            mIndex = pos;
            lv_list.setIndexerSection(pos);
			
        } else {

            // With no sections or only one, the mapping is linear. For example, count 200 and
            // position 0.25 give 50.
            pos = (int) (count * position);
            lv_list.setIndexerSection(pos);
            sectionIndex = -1;

        }
        
        if (sectionIndex >= 0) {
            mSectionText = sections[sectionIndex].toString();

            // The label container is shown here and hidden again by DateFade once a drag pauses.
            rl_indexer_container.setVisibility(View.VISIBLE);
            tv_indexer.setText("" + mSectionText);
        }
    }

}
