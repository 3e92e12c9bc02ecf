/*
 * Shows the user's fetched posts in a list whose rows each hold a fixed number of posts. Pages are
 * loaded through the netdisk controller and handed back to the base bar via onFetchRealData. Debug
 * builds also wire a draggable scroll thumb. When the list scrolls, the thumb moves and the
 * indexer bar appears. When the thumb is dragged, its position becomes a fraction that scrollTo
 * maps through the section indexer to a list position and a section label. The indexer callback
 * and the touch handler share the mScrollCompleted flag, and posted runnables later hide the label
 * and slide the bar away.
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
import com.welvirix.adapter.GroupListHisChannelAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.NetdiskFileListAsyncHelper;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.CommonAnimation;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Post;
import com.zenlaren.models.GroupViewItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GroupListHisChannelBar extends GroupListBar<Post> implements
		ListEditController, View.OnTouchListener {

	NetDiskController mNetdisk = WelvirixApp.getInstance().getNetdiskController();
	private final SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private PullToRefreshListView lv_list;
	private int lastFirstVisibleItem = -1;
	private boolean mChangedBounds;
	private Animation mInAnimation = null;
	private Animation mOutAnimation = null;

	private ImageView iv_scroll_bar;
	private int mOverlayScrollThumbWidth = 60;
	private int mThumbW, mThumbH;
	private int mThumbY;
	private boolean isScrollBarTouch;
	private int mPreviousY;
	private boolean mDragging;
	private int mVisibleItem;

	private boolean mScrollCompleted;// 滚动条的List是否滚动完成
	private int sectionscout;
	private String mSectionText;// 记录字符串信息
	int areaRight, areaLeft;
	ScrollBarFade mScrollFade;
	DateFade mDateFade;

	// 隐藏日期索引提示
	public class DateFade implements Runnable {
		@Override
		public void run() {
			// Posted with an 800 ms delay during a drag, so the section label disappears shortly
			// after scrolling stops.
			rl_indexer_container.setVisibility(View.INVISIBLE);
		}
	}

	// 收起滚动条
	public class ScrollBarFade implements Runnable {
		@Override
		public void run() {
			// Reposted with a 1000 ms delay on every indexer callback after the pending one is
			// removed, so the bar slides out only once scrolling has been quiet for a second.
			CommonAnimation.popPushRightView1(rl_indexer_bar, false);
		}
	}

	/**
	 * Compares year, month and day through Date's deprecated getters, which use the default time
	 * zone; a null on either side counts as a different day.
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
	public List<GroupViewItem> genUiList(final List<Post> list) {
		List<GroupViewItem> ui_list = new ArrayList<GroupViewItem>();
		Post post;
		GroupViewItem groupViewItem = null;
		for (int i = 0, size = list.size(); i < size; i++) {
			post = list.get(i);
			int itemCnt = mContext.getResources().getInteger(
					R.integer.his_channel_item_num_cols);
			if (groupViewItem == null) {
				groupViewItem = new GroupViewItem(post);
			} else {
				// A row is closed only when the next post finds it full, so 3 columns and 7 posts
				// give rows [1,2,3], [4,5,6] and [7], the last one added after the loop.
				if (groupViewItem.files.size() == itemCnt) {
					ui_list.add(groupViewItem);
					groupViewItem = new GroupViewItem(post);
				} else {
					groupViewItem.addFile(post);
				}
			}
		}
		if (groupViewItem != null) {
			ui_list.add(groupViewItem);
		}
		return ui_list;
	}

	@Override
	protected void absLoadRealData(final int cur_page, int page_size) {
		// The page that was asked for is passed on with the result, so the base bar can place the
		// posts.
		mNetdisk.fetchMyPostList(100, cur_page, page_size,
				new NetDiskController.OnFetchPostListListener() {
					@Override
					public void onFetchPostList(int result,
							List<Post> tmp_media_ids, int total_count) {
						onFetchRealData(result, tmp_media_ids, cur_page,
								total_count);
					}
				});
	}

	public GroupListHisChannelBar(Context ct) {
		super(ct, new GroupListHisChannelAdapter(ct));
		setAsyncHelper(new NetdiskFileListAsyncHelper(ct));
		// The thumb, its animations and the indexer listener are set up only in debug builds;
		// otherwise the touch handler is not attached here.
		if (ActivityUtil.isDebugVersion()) {
			lv_list = getLv_list();
			lv_list.setVerticalScrollBarEnabled(true);
			lv_list.setHorizontalScrollBarEnabled(true);
			iv_scroll_bar = getIv_scroll_bar();
			this.mInAnimation = AnimationUtils.loadAnimation(ct,
					R.anim.in_animation);
			this.mOutAnimation = AnimationUtils.loadAnimation(ct,
					R.anim.out_animation);

			rl_indexer_bar.setVisibility(View.VISIBLE);
			iv_scroll_bar.setOnTouchListener(this);
			mScrollFade = new ScrollBarFade();
			mDateFade = new DateFade();

			lv_list.setOnIndexerListener(new PullToRefreshListView.OnIndexerListener() {
				@Override
				public void onIndexer(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

					// A missing indexer is ignored, and a count of zero or less means every item
					// fits on screen, which would leave nothing to divide by below.
					if ((view == null) || (mIndexer == null))
						return;
					int count = totalItemCount - visibleItemCount;
					if (count <= 0)
						return;

					// Maps the first visible item onto the free track: with list height 1000,
					// thumb height 100, 50 items and 5 visible, item 10 gives 10 * 900 / 45 = 200
					// pixels.
					mThumbY = (firstVisibleItem * (lv_list.getHeight() - iv_scroll_bar
							.getHeight()) / (totalItemCount - visibleItemCount));

					System.out.println("totalItemCount - visibleItemCount"
							+ (totalItemCount - visibleItemCount));
					// Marks that the list has answered the last drag, which lets onTouch call
					// scrollTo again.
					mScrollCompleted = true;

					sectionscout = mIndexer.getSections().length;
					int width = lv_list.getWidth();
					int left = iv_scroll_bar.getLeft();
					int top = iv_scroll_bar.getTop();
					int right = iv_scroll_bar.getRight();
					int bottom = iv_scroll_bar.getBottom();

					if (isScrollBarTouch) {

						RelativeLayout.LayoutParams localLayoutParams5 = (RelativeLayout.LayoutParams) iv_scroll_bar
								.getLayoutParams();
						// While the finger is down, the margin is pinned to where onTouch laid the
						// thumb out, so a later layout pass does not snap it back to mThumbY.
						localLayoutParams5.topMargin = iv_scroll_bar.getTop();
						iv_scroll_bar.setLayoutParams(localLayoutParams5);

					} else {

						if (mThumbY != 0) {

							System.out.println("tttt"
									+ iv_scroll_bar.getTop() + "----"
									+ mThumbY);

							RelativeLayout.LayoutParams localLayoutParams5 = (RelativeLayout.LayoutParams) iv_scroll_bar
									.getLayoutParams();

							localLayoutParams5.topMargin = mThumbY;
							iv_scroll_bar.setLayoutParams(localLayoutParams5);
						}
					}

					int section = mIndexer.getSectionForPosition(firstVisibleItem);
					if (rl_indexer_bar.getVisibility() == View.INVISIBLE) {
						rl_indexer_bar.setVisibility(View.VISIBLE);
						CommonAnimation.popPushRightView1(rl_indexer_bar, true);
					}

					if (isScrollBarTouch) {
						rl_indexer_bar.removeCallbacks(mScrollFade);
						rl_indexer_bar.postDelayed(mScrollFade, 1000);

						rl_indexer_bar.removeCallbacks(mDateFade);
						rl_indexer_bar.postDelayed(mDateFade, 800);

					}

					rl_indexer_bar.removeCallbacks(mScrollFade);
					rl_indexer_bar.postDelayed(mScrollFade, 1000);

				}
			});

		}
	}

	/**
	 * Only the thumb sends events here; returning true claims the gesture so that MOVE and UP
	 * events keep arriving.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int top;
		int left;

		// The list's full height is the drag limit. The thumb's top edge may move from 0 up to
		// this value minus the thumb height.
		float dragViewHeightLiMit = lv_list.getHeight();

		int i = (int) event.getY();
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			isScrollBarTouch = true;
			mPreviousY = i;
			v.setSelected(true);
			break;

		case MotionEvent.ACTION_UP:
			isScrollBarTouch = false;
			v.setSelected(false);
			break;

		case MotionEvent.ACTION_MOVE:
			top = v.getTop();
			left = v.getLeft();

			int offset = i - mPreviousY;
			int newTop = v.getTop() + offset;

			// 超出列表范围时不移动
			if (newTop > dragViewHeightLiMit - v.getHeight() || newTop < 0) {

				// A move that would push the thumb past either end of the track is dropped rather
				// than clamped, so the thumb stays where it was.
				offset = 0;

			}

			// The thumb is moved by relayout alone; its layout params catch up in the indexer
			// callback while isScrollBarTouch is true.
			v.layout(left, top + offset, left + v.getWidth(),
					top + v.getHeight() + offset);

			int y = v.getTop();
			System.out.println("i-------" + y);

			System.out.println(y + "," + event.getRawY() + ","
					+ v.getHeight());
			float ty = event.getY();
			int a = (int) (y / (dragViewHeightLiMit - v.getHeight()) * sectionscout);
			// Skipped until an indexer callback has answered the previous scrollTo. With list
			// height 1000 and thumb height 100, a top of 450 gives a fraction of 0.5.
			if (mScrollCompleted) {
				// The thumb's top edge over the free track height gives the drag fraction, from 0
				// to 1, and scrollTo clamps the section.
				float fm = y / (dragViewHeightLiMit - v.getHeight());
				scrollTo(fm);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
		}

		return true;
	}

	/**
	 * Turns a fraction from 0 to 1 into a list position. With more than one section, it picks the
	 * section the fraction falls in and interpolates between that section's start and the next
	 * one's. For example, with 4 sections and fraction 0.6, section 2 starts at 20 and section 3
	 * at 30, giving 20 + 10 * 0.1 / 0.25 = 24. With fewer sections it scales the item count
	 * instead and shows no label.
	 */
	private void scrollTo(float position) {
		int section;
		int count = mIndexer.getmCount();

		System.out.println("position:" + count);
		mScrollCompleted = false;

		Object[] sections = mIndexer.getSections();

		if ((sections != null) && (sections.length > 1)) {
			final int nSections = sections.length;
			section = (int) (position * nSections);
			if (section >= nSections) {
				section = nSections - 1;
			}
			int startPosition = mIndexer.getPositionForSection(section);
			int nextSection = section + 1;
			int endPosition;
			if (section < nSections - 1) {
				endPosition = mIndexer.getPositionForSection(nextSection);
			} else {
				endPosition = count;
			}
			// An empty section shares its start with the next one; stepping back to the nearest
			// section with a different start keeps the interpolation span nonzero.
			if (endPosition == startPosition) {
				// Same position, so we look backward for
				// the first different start position
				int newSection = section;
				int newStartPosition = startPosition;
				while (newSection > 0) {
					newSection--;
					newStartPosition = mIndexer
							.getPositionForSection(newSection);
					if (newStartPosition != startPosition) {
						section = newSection;
						break;
					}
				}
				startPosition = newStartPosition;
			}

			// Skip following sections that share the same end position
			int tmpSection = nextSection + 1;
			// Empty sections after the next one are folded into the span, so the end fraction
			// below reaches past them.
			while (tmpSection < nSections
					&& mIndexer.getPositionForSection(tmpSection) == endPosition) {
				++tmpSection;
				++nextSection;
			}
			float startFraction = (float) section / nSections;
			int indexerPosition = startPosition
					+ (int) ((endPosition - startPosition)
							* (position - startFraction) / ((float) nextSection
							/ nSections - startFraction));
			// The last section ends at the full count, so interpolation there can reach one past
			// the last item.
			if (indexerPosition > count - 1)
				indexerPosition = count - 1;

			lv_list.setIndexerSection(indexerPosition);

		} else {
			int i = (int) (position * count);
			lv_list.setIndexerSection(i);
			section = -1;
		}
		// section is -1 only on the branch without sections, so the label appears only when a real
		// section was chosen.
		if (section >= 0) {
			mSectionText = sections[section].toString();
			rl_indexer_container.setVisibility(View.VISIBLE);
			tv_indexer.setText(mSectionText + "");
		}
	}
}
