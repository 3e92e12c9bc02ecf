/*
 * Shows netdisk files grouped by creation day. genUiList turns each fetched page into a date
 * header row (type 1) followed by rows holding up to a resource-defined number of files. A
 * day-selection callback marks a date header as selected when every file under it is selected. In
 * debug builds a draggable scroll thumb and a section overlay are wired up: list scrolls move the
 * thumb via onIndexer, dragging the thumb scrolls the list via onTouch and scrollTo, and posted
 * runnables hide the overlays after a delay.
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
import com.welvirix.adapter.ListEditController;
import com.welvirix.adapter.NetdiskFileAdapter;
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

import org.json.JSONObject;

public class NetdiskFileBar  extends    GroupListBar<NetdiskFile> implements ListEditController, View.OnTouchListener{
	/**
	 * Parses each file's create-time string in genUiList, using the default locale.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());
	private int lastFirstVisibleItem = -1;
	private PullToRefreshListView lv_list;
	private Animation mInAnimation = null;
	private  Animation mOutAnimation = null;
	private int mOverlayScrollThumbWidth = 60;
	/**
	 * Set after the first file reaches genUiList and never reset here, so the blur-image listener
	 * receives only that first file.
	 */
	boolean isGetImage = false;
	private GetBlurImageListener mGetBlurImageListener;
	private VideoViewLocListener mVideoViewLocListener;


	/**
	 * Section count captured on each list scroll and used to size drag positions.
	 */
	private int sectionscout;
	private int mPreviousY;
	private  boolean isScrollBarTouch;
	private boolean mDragging;
	private int mVisibleItem;
	private String mSectionText;
	/**
	 * Set by every scroll callback and cleared by scrollTo, so a drag scrolls the list at most
	 * once per scroll callback.
	 */
	private boolean mScrollCompleted;
	private boolean  mChangedBounds;
	private int mThumbW;  //滚动条的宽度
	private int mThumbH;
	/**
	 * Thumb top offset computed from the list's scroll position.
	 */
	private int mThumbY; //滚动条离顶部的长度
	ScrollBarFade mScrollFade;
	DateFade mDateFade;
	int areaLeft ;  //滚动条左边距
	int areaRight; //滚动条右边距

	private ImageView iv_scroll_bar;

	private NetdiskFileAdapter mNetdiskFileAdapter ;
	
	NetDiskController mNetdisk;  

	public NetdiskFileBar(Context ct) {
		super(ct, new NetdiskFileAdapter(ct));
		setAsyncHelper(new NetdiskFileListAsyncHelper(ct));
		// Rechecks whether one date header should count as fully selected, returning the updated
		// rows or null when there is nothing to judge.
		setDaySelection(new setDaySelectionListener() {
			@Override
			public List<GroupViewItem> makeTheDaySelected(GroupViewItem data, List<GroupViewItem> mUiData, int groupposition) {
				List<GroupViewItem> childData = new ArrayList<>();
				String date = "";
				try {
					// The day comes from the first file's JSON createTime with 'T' replaced by a
					// space; if any step fails, date keeps whatever was assigned before the
					// failure.
					date = data.files.get(0).toString();
					JSONObject object = new JSONObject(date);
					String createTime = object.getString("createTime");
					Date creatTime  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.getDefault()).parse(createTime.replace("T"," "));
					date = StringUtil2.getDateStr(mContext, creatTime);
				} catch (Exception e) {
				}
				int dateitem  = 0;
				// Each header whose date matches collects the consecutive type-2 rows after it; if
				// several match, all their rows are gathered and the last header is the one
				// updated.
				for (int i = 0; i < mUiData.size(); i++) {
					if(date.equals(mUiData.get(i).date)) {
						for (int j = i+1; j < mUiData.size(); j++) {
							if(2!=mUiData.get(j).type) {
								break;
							}
							childData.add(mUiData.get(j));
						}
						dateitem = i;
					}
				}
				if(childData.size()==0){ //内部没有数据当然就不选了
					return null;
				}
				// Every file's selection becomes 1 or 0; three rows of two files with all six
				// selected sum to 6, which equals the count, so the header is marked selected.
				List<Integer> children = new ArrayList<>();
				for (GroupViewItem childList: childData ) {
					for (int j = 0; j < childList.selections.size(); j++) {
						if(childList.selections.get(j)){
							children.add(1);
						} else {
							children.add(0);
						}
					}
				}
				int allselect = 0;
				for (int i = 0; i <  children.size(); i++) {
					allselect+=  children.get(i);
				}
				if(children.size()==0){

					return null;
				}
				if(allselect== children.size()){
					mUiData.get(dateitem).isTheDateSelected = true; //这个日期下的是全选了
				} else {
					mUiData.get(dateitem).isTheDateSelected = false; //这个日期下的不是全选
				}
				return mUiData;
			}
		});

		mNetdiskFileAdapter = (NetdiskFileAdapter) getAdapter();
		//child 的事件回调
		mNetdiskFileAdapter.setSelecteTheDayListener(new NetdiskFileAdapter.SelecteTheDayListener() {
			@Override
			public void getTheDay(GroupViewItem data, boolean isSelect) {
				setTheDaySelection(data, isSelect);
			}
		});

		mNetdiskFileAdapter.getVideoViewListener(new NetdiskFileAdapter.VideoViewListener() {
			@Override
			public void getLoc(int[] loc,int type) {
				if(null!=mVideoViewLocListener){
					mVideoViewLocListener.getLoc(loc, type);
				}
			}
		});

		mNetdisk = WelvirixApp.getInstance().getNetdiskController();


		// Scroll-thumb and indexer wiring exists only in debug builds, and onTouch relies on
		// lv_list set here.
		if(ActivityUtil.isDebugVersion()){
			lv_list =  getLv_list();
			lv_list.setVerticalScrollBarEnabled(true);
			lv_list.setHorizontalScrollBarEnabled(true);
			iv_scroll_bar =  getIv_scroll_bar();
			mInAnimation = AnimationUtils.loadAnimation(ct, R.anim.in_animation);
			mOutAnimation = AnimationUtils.loadAnimation(ct, R.anim.out_animation);
			rl_indexer_bar.setVisibility(View.VISIBLE);
			iv_scroll_bar.setOnTouchListener(this);
			mScrollFade = new ScrollBarFade();
			mDateFade = new DateFade();

			lv_list.setOnIndexerListener(new PullToRefreshListView.OnIndexerListener() {
				@Override
				public void onIndexer(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if(null!=absListView&&null!=mIndexer){
						// Example: height 1000, thumb 100, total 110, visible 10, first visible 20
						// gives offset 100 and mThumbY = 900*20/100 = 180.
						int offset = totalItemCount - visibleItemCount;
						if(offset<=0){
							return;
						}
						mThumbY  = (lv_list.getHeight()- iv_scroll_bar.getHeight())*firstVisibleItem/offset;
						mScrollCompleted = true;
						sectionscout = mIndexer.getSections().length;
						lv_list.getWidth();
						iv_scroll_bar.getLeft();
						iv_scroll_bar.getTop();
						iv_scroll_bar.getRight();
						iv_scroll_bar.getBottom();
						// While dragging, the thumb keeps its current top as its margin, so layout
						// does not snap it back to the scroll-derived spot.
						if(isScrollBarTouch) {
							RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) iv_scroll_bar.getLayoutParams();
							rl.topMargin = iv_scroll_bar.getTop();
							iv_scroll_bar.setLayoutParams(rl);
						}else {
							// A computed position of 0 leaves the thumb's margin unchanged.
							if(mThumbY!=0){
								RelativeLayout.LayoutParams thumbLp = (RelativeLayout.LayoutParams) iv_scroll_bar.getLayoutParams();
								thumbLp.topMargin = mThumbY;
								iv_scroll_bar.setLayoutParams(thumbLp);
							}
						}
						mIndexer.getSectionForPosition(firstVisibleItem);
						if(rl_indexer_bar.getVisibility()== View.INVISIBLE){
							rl_indexer_bar.setVisibility(View.VISIBLE);
							CommonAnimation.popPushRightView1(rl_indexer_bar, true);
						}
						// Reposting each fade means the overlay hides 1 s after the last scroll
						// and the date bubble 0.8 s after the last dragged scroll.
						if(isScrollBarTouch) {
							lv_list.removeCallbacks(mScrollFade);
							lv_list.postDelayed(mScrollFade, 1000);
							lv_list.removeCallbacks(mDateFade);
							lv_list.postDelayed(mDateFade, 800);
						}
						lv_list.removeCallbacks(mScrollFade);
						lv_list.postDelayed(mScrollFade, 1000);
					}
				}

		});
	}
	}

	public void setOnGetBlurImageListener(GetBlurImageListener listener) {
		this.mGetBlurImageListener = listener;
	}
	public void setGetVideoViewLocListener(VideoViewLocListener listener) {
		this.mVideoViewLocListener = listener;
	}

	public interface GetBlurImageListener {
		public void getImage(NetdiskFile url);
	}

	public interface VideoViewLocListener {
		public void getLoc(int[] loc, int position);
	}

	/**
	 * Compares calendar year, month and day in the local time zone, and treats a null date as a
	 * different day.
	 */
	private boolean isSameDay(Date date1, Date date2){
		if(date1==null || date2==null){
			 return false;
		}
		return date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1.getDate() == date2.getDate();
	}

	/**
	 * Example with 3 columns: files A, B on day 1 and C, D, E, F on day 2 give header, [A,B],
	 * header, [C,D,E], [F]. A file whose time fails to parse has a null date and always starts a
	 * new header.
	 */
	@Override
	public List<GroupViewItem> genUiList(final List<NetdiskFile> file) {
		List<GroupViewItem> uiItems = new ArrayList<GroupViewItem>();
		GroupViewItem viewItem = null;
		Date preDate = null;
		for (int index = 0; index < file.size(); index++) {
			final NetdiskFile startFile = file.get(index);
			if(!isGetImage){
				if(null!=mGetBlurImageListener) {
					mGetBlurImageListener.getImage(startFile);
				}
				isGetImage  = true;
			}
			Date curItemDate = null;
			try {
				curItemDate = format.parse(startFile.getCreateTimeStr());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			if (curItemDate != null) {
				cal.setTime(curItemDate);
			}
			if (preDate == null
					|| !isSameDay(curItemDate, preDate)
					) {
				// The pending row of the previous day is flushed before the new header, so rows
				// stay under their own date.
				if(null!=viewItem){
					uiItems.add(viewItem);
				}
				viewItem = new GroupViewItem();
				viewItem.type= 1;
				viewItem.date = StringUtil2.getDateStr(mContext, curItemDate);
				uiItems.add(viewItem);
				viewItem =  new GroupViewItem(startFile);
				preDate = curItemDate;
			} else {
				// Column count comes from resources, so row width follows the device
				// configuration.
				final int mNumColumns = mContext.getResources().getInteger(
						R.integer.netdisk_item_num_cols); //每行几个
				if(viewItem.files.size()==mNumColumns){
					uiItems.add(viewItem);
					viewItem =  new GroupViewItem(startFile);
				} else {
					viewItem.addFile(startFile);
				}
			}
		}
		if(null!=viewItem){
			uiItems.add(viewItem);
		}
		return uiItems;
	}

	@Override
	protected void absLoadRealData(final int curPage, int pageSize) {
		// The current page is passed back unchanged so the base class can place the returned rows.
		mNetdisk.findFileAllList( 1, curPage,
				pageSize, new NetDiskController.OnFindFileAllListListener() {
					@Override
					public void onFindFileAllList(int statusCode, List<NetdiskFile> data, int totalCnt) {
						onFetchRealData(statusCode, data, curPage, totalCnt);
					}
				});
	}

	/**
	 * Every event is consumed. Down starts a drag, up ends it, and move shifts the thumb by the
	 * finger's change from the down point, then scrolls the list to the thumb's fraction of the
	 * track.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float mListViewHeight = lv_list.getHeight();
		final int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isScrollBarTouch = true;
				mPreviousY = y;
				view.setSelected(true);
				return true;
			case MotionEvent.ACTION_UP:
				isScrollBarTouch = false;
				view.setSelected(false);
				return true;
			case MotionEvent.ACTION_MOVE:
				int left = view.getLeft();
				int top = view.getTop();
				int dy = y - mPreviousY;

				int y1 = top + dy;


				// A move that would put the thumb above the list or its bottom below the list is
				// cancelled for this event.
				if (y1 > mListViewHeight - view.getHeight() || y1 < 0)
					dy = 0;

				// The thumb is moved by re-laying it out directly rather than through its layout
				// params.
				view.layout(left, top + dy, left + view.getWidth(), top + view.getHeight() + dy);
				int voffset = view.getTop();
				int gy = (int)event.getY();
				// voffset is the thumb's top edge, so the fraction runs from 0 to 1; scrollTo
				// clamps the section.
				int index = (int) ((float) voffset / (float) (mListViewHeight - view.getHeight()) * sectionscout);
				if (mScrollCompleted) {
					scrollTo((float) voffset / (float) (mListViewHeight - view.getHeight()));
				}
				return true;
		}
		return true;

	}

	/**
	 * Maps a fraction from 0 to 1 to a list position, interpolating inside the section it falls
	 * in. Example: 4 sections starting at 0, 10, 10, 30, count 40, posi 0.6 gives section 2,
	 * offset 10, next offset 30, and position 10 + 20*0.1/0.25 = 18.
	 */
	private void scrollTo(float posi) {
		int count = mIndexer.getmCount();
		mScrollCompleted = false;
		final Object[] _sections = mIndexer.getSections();
		int sectionIndex;
		if (_sections != null && _sections.length > 1) {
			final int nSections = _sections.length;
			int secPos = (int) (nSections * posi);

			if (secPos >= nSections) {
				secPos = nSections - 1;
			}

			sectionIndex = secPos;
			int offset = mIndexer.getPositionForSection(secPos);
			int nextSection = secPos + 1;
			int nextOffset;

			if (secPos < (nSections - 1)) {
				nextOffset = mIndexer.getPositionForSection(nextSection);
			} else {
				nextOffset = count;
			}

			// An empty section shares its start with the next one, so the loop walks back to the
			// nearest earlier section with a different start and uses that section's start as the
			// offset.
			if (nextOffset == offset) {
				int j = sectionIndex;

				while (j > 0) {
					j--;
					offset = mIndexer.getPositionForSection(j);

					if (offset != nextOffset) {
						sectionIndex = j;

						break;
					}
				}
			}

			// skip following sections that start at the same position
			int j = nextSection + 1;

			while (j < nSections && mIndexer.getPositionForSection(j) == nextOffset) {
				j++;
				nextSection++;
			}

			float curSecPos = (float) sectionIndex / nSections;
			float nextSecPos = (float) nextSection / nSections;
			int position = offset + (int) ((nextOffset - offset) * (posi - curSecPos) / (nextSecPos - curSecPos));

			if (position > count - 1) {
				position = count - 1;
			}

			lv_list.setIndexerSection(position);
		} else {
			int key = (int) (posi * count);

			lv_list.setIndexerSection(key);
			sectionIndex = -1;
		}

		if (sectionIndex >= 0) {
			mSectionText = _sections[sectionIndex].toString();
			rl_indexer_container.setVisibility(View.VISIBLE);
			tv_indexer.setText(mSectionText + "");
		}
	}


	/**
	 * Slides the indexer bar out; posted after scrolling stops.
	 */
	public class ScrollBarFade implements Runnable {
		@Override
		public void run() {
			CommonAnimation.popPushRightView1(rl_indexer_bar, false);
		}
	}

	/**
	 * Hides the section label bubble; posted after a drag-driven scroll.
	 */
	public class DateFade implements Runnable {
		@Override
		public void run() {
			rl_indexer_container.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs the adapter's group animation only when the adapter exists.
	 */
	public void startAnim(Context mContext) {
		if(null!=mNetdiskFileAdapter) {
			mNetdiskFileAdapter.startGroupAnim();
		}
	}
}
