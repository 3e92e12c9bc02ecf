/*
 * Loads local videos and images from MediaStore on a background task, sorts them newest first and
 * turns them into date header rows and grid rows of files for the list. Each load starts in
 * absLoadRealData, which runs an AsyncInitData task. That task queries MediaStore, or reuses a
 * list given to refreshNew, and fills files_orglist, the folder map and the folder name list.
 * onPostExecute then reports the folders to a listener and posts the files to onFetchRealData. In
 * debug builds, a draggable thumb, the scroll callbacks and scrollTo work together to jump the
 * list through indexer sections and show the current section label.
 */
package com.welvirix.bar;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.adapter.LocalFileAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Bar over date-grouped file rows that is also the touch listener of its own scroll thumb, which
 * is only wired up in debug builds.
 */
public class LocalFileBar extends GroupListBar<File> implements ListEditController, View.OnTouchListener {

	private static final String TAG = "LocalFileBar";

	/**
	 * The type constants choose which MediaStore collections the task queries: TYPE_ALL queries
	 * both, TYPE_VEDIO only videos and TYPE_PHOTO only images.
	 */
	public static int TYPE_ALL = 1;

	public static int TYPE_VEDIO = 2;

	public static int TYPE_PHOTO = 3;

	private int mCurType = TYPE_ALL;

	private LocalFileAdapter mLocalFileAdapter;

	private OnGetDataListener mOnGetDataListener;

	private View.OnClickListener mOnClickHead;

	private SelectCountListener mSelectedCountListener;

	private GetBlurImageListener mGetBlurImageListener;

	private PullToRefreshListView lv_list;

	private ImageView iv_scroll_bar;

	/**
	 * List position worked out by scrollTo from the thumb's place.
	 */
	private int mIndex;

	private String mSectionText;

	/**
	 * Thumb top margin derived from the scroll position in the indexer callback.
	 */
	private int mThumbY;

	/**
	 * Set by every indexer callback and cleared by scrollTo, so a drag triggers at most one jump
	 * per scroll callback.
	 */
	private boolean mScrollCompleted;

	/**
	 * Maps each folder's absolute path to its files in the order they were queried; it is rebuilt
	 * on each MediaStore query.
	 */
	HashMap<String, ArrayList<File>> map = new HashMap<String, ArrayList<File>>();

	/**
	 * Only the path column is asked for, so column 0 of the cursor is the file path.
	 */
	static final String[] PROJECTION = new String[] { MediaStore.MediaColumns.DATA };
	/**
	 * Keeps only rows larger than 10000 bytes; only the video query uses this, and the image query
	 * passes no selection.
	 */
	static final String SELECTION = "(" + MediaStore.MediaColumns.SIZE
			+ " > 10000" + ")";

	/**
	 * Null means the next task must query MediaStore; a non-null list is sorted in place and used
	 * as it is.
	 */
	List<File> files_orglist;

	/**
	 * Holds the "all files" label at index 0, then each folder path once, in order of first
	 * appearance.
	 */
	ArrayList<String> fileName = new ArrayList<String>();

	ContentObserver co;

	AsyncInitData mAsyncInitData;

	/**
	 * Set once the blur-image listener has been given a file; this class never clears it.
	 */
	boolean isGetImage = false;

	/**
	 * Set by refreshNew so that the next absLoadRealData keeps the given list instead of nulling
	 * it.
	 */
	boolean isNewList = false;

	/**
	 * Substring filter on paths; when it is null or empty, every supported file is kept.
	 */
	private String filePath;
	ViewGroup ll_msg_click_bg;
	String allFiles;

	private int mPreviousY;
	int areaLeft;
	int areaRight;
	/**
	 * True from ACTION_DOWN to ACTION_UP on the thumb.
	 */
	private boolean isScrollBarTouch;
	/**
	 * Section count cached by the indexer callback.
	 */
	private int sectionscout;
	DateFade mDateFade;
	ScrollBarFade mScrollFade;

	/**
	 * Shows both videos and images.
	 */
	public LocalFileBar(Context ct) {
		this(ct, TYPE_ALL);
	}

	public LocalFileBar(Context ct, int type) {
		super(ct, new LocalFileAdapter(ct));
		mCurType = type;
		// The cast expects getAdapter to return the LocalFileAdapter handed to super.
		mLocalFileAdapter = (LocalFileAdapter) getAdapter();
		allFiles = ct.getResources().getString(R.string.all_image_files);
		mLocalFileAdapter
				.setSelectedCountListener(new LocalFileAdapter.SelectedCountListener() {

					@Override
					public void getSelectedCount(int selectedItems) {
						// Count events are dropped while no outer listener is set.
						if (mSelectedCountListener != null) {
							mSelectedCountListener
									.getSelectedCount(selectedItems);
						}
					}
				});
		mLocalFileAdapter
				.setSelecteTheDayListener(new LocalFileAdapter.SelecteTheDayListener() {

					@Override
					public void getTheDay(final GroupViewItem viewGroup,
							final boolean isSelected) {
						setTheDaySelection(viewGroup, isSelected);
					}
				});
		DefaultListAsyncHelperReverse listAsyncHelperReverse = new DefaultListAsyncHelperReverse(
				ct, R.string.AsyncHelper_tips5);
		setAsyncHelper(listAsyncHelperReverse);
		// Finds the header whose date string matches the day of the given row's first file and
		// collects the type 2 rows that follow it. The header is marked selected only when every
		// selection flag in those rows is true. Example: rows with flags [true,true,true] and
		// [true,false] sum to 4 of 5, so isTheDateSelected becomes false.
		setDaySelection(new setDaySelectionListener() {

			@Override
			public List<GroupViewItem> makeTheDaySelected(
					GroupViewItem viewGroup, List<GroupViewItem> dataKeeper,
					int position) {
				List<GroupViewItem> countData = new ArrayList<GroupViewItem>();
				String temData = "";
				// Any failure here is swallowed, and temData keeps its initial value.
				try {
					File file = (File) viewGroup.files.get(0);
					Date theDate = new Date(file.lastModified());
					java.util.Calendar mCalendar = java.util.Calendar
							.getInstance();
					mCalendar.setTime(theDate);
					temData = StringUtil2.getDateStr(mContext, theDate);
				} catch (Exception e) {
				}

				int temPosition = 0;
				// Each matching header collects the run of consecutive type 2 rows after it;
				// temPosition ends on the last matching header.
				for (int i = 0; i < dataKeeper.size(); i++) {
					if (temData
							.equals(dataKeeper.get(i).date)) {
						int j = i + 1;
						temPosition = i;
						while (true) {
							if (j < dataKeeper.size()) {
								if (2 == dataKeeper.get(j).type) {

									countData
											.add(dataKeeper.get(j));
									j++;
									continue;
								}
							}
							break;
						}

					}

				}
				// Returns null when the day has no file rows or those rows have no selection
				// flags, so nothing is changed.
				if (countData.size() == 0) {
					return null;
				}
				ArrayList<Integer> countTheDay = new ArrayList<Integer>();

				for (GroupViewItem item : countData) {
					for (int k = 0; k < item.selections.size(); k++) {
						if (item.selections.get(k)) {
							countTheDay.add(1);

						} else {
							countTheDay.add(0);
						}
					}
				}

				int endDateSize = 0;
				for (int i = 0; i < countTheDay.size(); i++) {
					endDateSize += countTheDay.get(i);
				}

				if (countTheDay.size() == 0) {
					return null;
				} else if (endDateSize == countTheDay.size()) {
					dataKeeper.get(temPosition).isTheDateSelected = true;
				} else {
					dataKeeper.get(temPosition).isTheDateSelected = false;
				}

				return dataKeeper;

			}
		});
		// Only debug builds get the custom thumb; the list's own scroll bars are turned off so two
		// bars are not shown.
		if (ActivityUtil.isDebugVersion()) {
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
				public void onIndexer(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Maps the first visible item to a thumb top: (listHeight - thumbHeight) *
					// first / (total - visible). Example: list 1000, thumb 100, first 45, total
					// 110, visible 20 gives 900*45/90 = 450.
					if (view == null) {
						return;
					}
					if (mIndexer != null) {
						int count = totalItemCount - visibleItemCount;
						// Returns when every item fits on screen, which also avoids dividing by
						// zero.
						if (count <= 0) {
							return;
						}
						mThumbY = (lv_list.getHeight() - iv_scroll_bar
								.getHeight()) * firstVisibleItem / count;

						mScrollCompleted = true;
						sectionscout = mIndexer.getSections().length;
						lv_list.getWidth();
						iv_scroll_bar.getLeft();
						iv_scroll_bar.getTop();
						iv_scroll_bar.getRight();
						iv_scroll_bar.getBottom();
						// While dragging, the thumb's current top from onTouch is written into its
						// margin so a relayout does not snap it back; otherwise it follows
						// mThumbY, and a zero value leaves the margin unchanged.
						if (isScrollBarTouch) {
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_scroll_bar
									.getLayoutParams();
							lp.topMargin = iv_scroll_bar.getTop();
							iv_scroll_bar.setLayoutParams(lp);

						} else {
							if (mThumbY != 0) {
								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_scroll_bar
										.getLayoutParams();
								lp.topMargin = mThumbY;
								iv_scroll_bar.setLayoutParams(lp);

							}
						}
						mIndexer.getSectionForPosition(firstVisibleItem);
						// A bar hidden by ScrollBarFade slides back in on the next scroll.
						if (rl_indexer_bar.getVisibility() == View.INVISIBLE) {
							rl_indexer_bar.setVisibility(View.VISIBLE);
							CommonAnimation.popPushRightView1(rl_indexer_bar,
									true);
						}
						// 是否触摸时消失时间
						boolean fadeEnable = isScrollBarTouch;
						// During a drag, the section label is hidden 800 ms after the last scroll
						// callback.
						if (fadeEnable) {
							lv_list.removeCallbacks(mScrollFade);
							lv_list.postDelayed(mScrollFade, 1000L);
							lv_list.removeCallbacks(mDateFade);
							lv_list.postDelayed(mDateFade, 800L);
						}
						// The bar slides out 1 second after the latest scroll callback, because
						// each callback reschedules the fade.
						lv_list.removeCallbacks(mScrollFade);
						lv_list.postDelayed(mScrollFade, 1000L);
					}

				}
			});
		}

	}

	public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
		mOnGetDataListener = onGetDataListener;
	}

	public void setSelectCountListener(
			SelectCountListener selectCountListener) {

		mSelectedCountListener = selectCountListener;

	}

	public void setOnGetBlurImageListener(GetBlurImageListener ls) {

		mGetBlurImageListener = ls;

	}

	/**
	 * Asks the media scanner to index one path and logs when the scan is done.
	 */
	private void scanFile(Context context, String path) {

		MediaScannerConnection.scanFile(context, new String[] { path }, null,
				new MediaScannerConnection.OnScanCompletedListener() {

					public void onScanCompleted(String path, Uri uri) {
						Log.i("LocalFileBar", "Finished scanning " + path);
					}
				});

	}

	/**
	 * Collects the absolute paths of the folder's direct entries and sends them to the scanner in
	 * one request.
	 */
	private void updateGallery(final Context context, final String folder) {

		File outputFile = new File(folder);

		String[] mArrayPaths = new String[outputFile.listFiles().length];

		for (int i = 0; i < outputFile.listFiles().length; i++) {

			mArrayPaths[i] = outputFile.listFiles()[i].getAbsolutePath();

		}

		MediaScannerConnection.scanFile(context, mArrayPaths, null,
				new MediaScannerConnection.OnScanCompletedListener() {

					@Override
					public void onScanCompleted(String path, Uri uri) // scan
																		// completion
																		// callback
					{
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});

	}

	/**
	 * Sorts newest first by modification time; it returns the sign of the long difference, which
	 * avoids the overflow of casting that difference to an int.
	 */
	private void sortMediaListByDate(List<File> files) {

		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File arg0, File arg1) {
				int result = 0;

				long diff = arg1.lastModified() - arg0.lastModified();
				if (diff > 0) {
					result = 1;
				} else if (diff < 0) {
					result = -1;
				} else {
					result = 0;
				}
				return result;
			}

		});
	}

	/**
	 * Compares year, month and day of month in the default time zone; if either date is null, the
	 * days do not match.
	 */
	private boolean isSameDay(Date dateA, Date dateB) {
		return dateA != null && dateB != null
				&& dateA.getYear() == dateB.getYear()
				&& dateA.getMonth() == dateB.getMonth()
				&& dateA.getDate() == dateB.getDate();
	}

	/**
	 * Expects files sorted newest first. A header row (type 1) carrying the date string is emitted
	 * whenever the day changes, and rows hold at most netdisk_item_num_cols files. Example: with 3
	 * columns, five files on day A and one on day B give header A, row of 3, row of 2, header B,
	 * row of 1.
	 */
	@Override
	public List<GroupViewItem> genUiList(final List<File> files) {
		List<GroupViewItem> datas = new ArrayList<GroupViewItem>();
		Date currentDate = null;
		GroupViewItem currentDateGroupViewItem = null;
		GroupViewItem currentGroupViewItem = null;
		int maxPerLine;
		for (int i = 0; i < files.size(); i++) {
			File f = files.get(i);
			// Only the first file seen once a listener is set is passed on for the blur image.
			if (!isGetImage) {
				if (mGetBlurImageListener != null) {
					mGetBlurImageListener.getImage(f);
					isGetImage = true;
				}
			}
			Date date = new Date(f.lastModified());
			java.util.Calendar mCalendar = java.util.Calendar.getInstance();
			mCalendar.setTime(date);
			if (currentDate != null && isSameDay(date, currentDate)) {
				maxPerLine = mContext.getResources().getInteger(
						R.integer.netdisk_item_num_cols);
				// A full row is flushed, and a new row is started with this file.
				if (currentDateGroupViewItem.files.size() == maxPerLine) {
					datas.add(currentDateGroupViewItem);
					currentDateGroupViewItem = new GroupViewItem(f);
				} else {
					currentDateGroupViewItem.addFile(f);
				}
			} else {

				// A day change first flushes the pending row of the previous day.
				if (currentDateGroupViewItem != null) {
					datas.add(currentDateGroupViewItem);
				}

				currentGroupViewItem = new GroupViewItem();
				currentGroupViewItem.type = 1;
				currentGroupViewItem.date = StringUtil2.getDateStr(mContext,
						date);

				datas.add(currentGroupViewItem);
				currentDate = date;
				currentDateGroupViewItem = new GroupViewItem(f);

			}

		}
		// Flushes the last pending row; an empty input gives an empty list.
		if (currentDateGroupViewItem != null) {
			datas.add(currentDateGroupViewItem);

		}

		return datas;

	}

	/**
	 * matches() tests the whole string, so each pattern checks a suffix of the lowercased path;
	 * null gives false.
	 */
	private boolean isSupportFileType(String path) {
		if (path == null) {
			return false;
		}
		String s = path.toLowerCase(Locale.getDefault());
		return s.matches(".*\\.mp4") || s.matches(".*\\.jpg")
				|| s.matches(".*\\.png") || s.matches(".*\\.mov")
				|| s.matches(".*\\.bmp");
	}

	private class AsyncInitData extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// The task fills its own list: a reload may null files_orglist while this one runs.
			List<File> files = files_orglist;
			// Fresh map and folder list per query, so folders from earlier reloads do not pile up.
			if (files == null) {
				files_orglist = files = new ArrayList<File>();
				map = new HashMap<String, ArrayList<File>>();
				fileName = new ArrayList<String>();
				fileName.add(allFiles);
				// The query's sort order does not matter much, because sortMediaListByDate sets
				// the final order.
				if (mCurType == TYPE_ALL || mCurType == TYPE_VEDIO) {
					String sortOrder = MediaStore.Video.Media.DATE_MODIFIED;
					Cursor cur = mContext.getContentResolver().query(
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, SELECTION,
							null, sortOrder);
					while (cur.moveToNext()) {
						String path = cur.getString(0);
						// Keeps supported extensions and, when a path filter is set, only paths
						// that contain it.
						if (isSupportFileType(path)
								&& (TextUtils.isEmpty(filePath) || (!TextUtils
										.isEmpty(filePath) && path
										.contains(filePath)))) {
							File f = new File(path);
							if (f.exists() && f.isFile()) {
								// The first file of a folder creates its entry in the map, and
								// later files are appended to it.
								if (!isSameFile(f.getParentFile()
										.getAbsolutePath())) {
									fileName.add(f.getParentFile()
											.getAbsolutePath());
									ArrayList<File> list = new ArrayList<File>();
									list.add(f);
									map.put(f.getParentFile().getAbsolutePath(),
											list);
								} else {
									if (map.get(f.getParentFile()
											.getAbsolutePath()) != null) {
										map.get(f.getParentFile()
												.getAbsolutePath()).add(f);
									}
								}
								files.add(f);
							}
							Log.d(TAG, path);
						}
					}
					cur.close();

				}
				// Several columns are requested, but only column 0, the path, is read, and no size
				// filter applies here.
				if (mCurType == TYPE_ALL || mCurType == TYPE_PHOTO) {
					String[] projection = { MediaStore.MediaColumns.DATA,
							MediaStore.Images.ImageColumns.DATA,
							MediaStore.Images.Media.DATE_ADDED,
							MediaStore.Images.Media.DATE_MODIFIED,
							MediaStore.Images.Media.DATE_TAKEN, };
					String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;
					Cursor cur = mContext.getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
							sortOrder);
					while (cur.moveToNext()) {
						String path = cur.getString(0);
						if (isSupportFileType(path)
								&& (TextUtils.isEmpty(filePath) || (!TextUtils
										.isEmpty(filePath) && path
										.contains(filePath)))) {
							File f = new File(path);
							if (f.exists() && f.isFile()) {
								if (!isSameFile(f.getParentFile()
										.getAbsolutePath())) {
									fileName.add(f.getParentFile()
											.getAbsolutePath());
									ArrayList<File> list = new ArrayList<File>();
									list.add(f);
									map.put(f.getParentFile().getAbsolutePath(),
											list);
								} else {
									if (map.get(f.getParentFile()
											.getAbsolutePath()) != null) {
										map.get(f.getParentFile()
												.getAbsolutePath()).add(f);
									}
								}
								files.add(f);
							}

							Log.d(TAG, path);
						}
					}
					cur.close();
				}
			}
			// Also sorts a list handed in through refreshNew, in place.
			sortMediaListByDate(files);
			// Passes the requested first position on to onPostExecute unchanged.
			return params[0];
		}

		@Override
		protected void onPostExecute(final Integer result) {

			// When the list came from refreshNew, fileName and map still hold the result of the
			// last query.
			if (mOnGetDataListener != null) {
				mOnGetDataListener.getData(fileName, map);
			}

			// The list is captured now so the posted runnable uses this task's list even if a
			// later load nulls the field.
			final List<File> files = files_orglist;
			getContentView().post(new Runnable() {

				@Override
				public void run() {
					onFetchRealData(1, files, result,
							files.size());
				}
			});

		}
	}

	/**
	 * Keeps ll_msg_click_bg so that later calls to setOnClickHeadBarListener only swap its
	 * listener.
	 */
	private View initHeadView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.bar_add_other_file, null);
		FontManager.changeFonts(v);
		ll_msg_click_bg = (ViewGroup) v.findViewById(R.id.ll_msg_click_bg);
		if (mOnClickHead != null) {
			ll_msg_click_bg.setOnClickListener(mOnClickHead);
		}
		return v;
	}

	@Override
	protected void absLoadRealData(final int first, int cout) {
		// Nulling the list forces the next task to query MediaStore again (unless refreshNew has
		// just given one); any running task is cancelled first so two tasks do not fill the shared
		// fields at once.
		if (!isNewList)
			files_orglist = null;
		isNewList = false;
		if (mAsyncInitData != null) {
			mAsyncInitData.cancel(true);
		}
		// A new task is needed for each load, because an AsyncTask can be executed only once.
		mAsyncInitData = new AsyncInitData();
		mAsyncInitData.execute(first);
	}

	/**
	 * mOnClickHead is stored first so that initHeadView attaches it to the header built on the
	 * first call.
	 */
	public void setOnClickHeadBarListener(View.OnClickListener onClickListener) {
		mOnClickHead = onClickListener;
		if (ll_msg_click_bg != null) {
			ll_msg_click_bg.setOnClickListener(onClickListener);
		} else {
			// The header row ("add another file") is shown where a tap on it has a job.
			final View headView = initHeadView();
			addHeaderView(new BaseFunctionAdapter.OnGetViewListener() {
				@Override
				public View onGetView(int position, View convertView, ViewGroup parent) {
					return headView;
				}
			});
		}
	}

	/**
	 * Down starts a drag and stores the y inside the thumb. Each move shifts the thumb by the
	 * finger's offset from that point, and up writes the final top into the margin. Because y is
	 * measured relative to the thumb, which moves with the finger, mPreviousY needs no update.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int v_height = lv_list.getHeight();

		int currentY = (int) event.getY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			isScrollBarTouch = true;
			mPreviousY = currentY;
			v.setSelected(true);

			break;
		case MotionEvent.ACTION_UP:
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			lp.topMargin = v.getTop();
			v.setLayoutParams(lp);
			isScrollBarTouch = false;
			v.setSelected(false);
			break;
		case MotionEvent.ACTION_MOVE:
			int l = v.getLeft();
			int t = v.getTop();
			int offsetY = currentY - mPreviousY;
			int left = 0, top = 0;
			// A move that would put the thumb top above 0 or its bottom below the list height
			// leaves it where it is.
			if ((t + offsetY > v_height - v.getHeight()) || (t + offsetY < 0)) {
				left = 0;
				top = t;
			} else {
				left = offsetY;
				top = t + offsetY;
			}

			v.layout(l, top, l + v.getWidth(), top + v.getHeight());

			int currentTop = v.getTop() + 10;
			float mCurrentPosition = event.getY();
			int sectionNumber = (int) (((float) v.getTop() + 10)
					/ (v_height - v.getHeight()) * sectionscout);
			// The fraction is (top + 10) / (listHeight - thumbHeight); example: top 440, list
			// 1000, thumb 100 gives 450/900 = 0.5.
			if (mScrollCompleted) {
				scrollTo(((float) v.getTop() + 10)
						/ (v_height - v.getHeight()));
			}

			break;
		}

		// Consuming every event keeps the whole gesture on the thumb.
		return true;
	}

	/**
	 * Interpolates inside the section under the fraction. Example: 4 sections starting at 0, 10,
	 * 20 and 40 with 50 items and cur 0.6 gives section 2. The span is 20..40, and 20 +
	 * 20*(0.6-0.5)/(0.75-0.5) = 28, with label sections[2].
	 */
	private void scrollTo(float cur) {
		System.out.println("float position: " + cur);
		int totalItemCount = mIndexer.getmCount();
		mScrollCompleted = false;
		Object[] sections = mIndexer.getSections();
		int sectionIndex;
		if (sections != null && sections.length > 1) {
			int sectionCount = sections.length;
			int lessThanIndex = (int) (cur * sectionCount);
			if (lessThanIndex >= sectionCount) {
				lessThanIndex = sectionCount - 1;
			}
			int firstLessThanPosition = mIndexer
					.getPositionForSection(lessThanIndex);
			int greaterThanIndex = lessThanIndex + 1;
			int firstGreaterThanPosition;
			if (lessThanIndex < sectionCount - 1) {
				firstGreaterThanPosition = mIndexer
						.getPositionForSection(greaterThanIndex);
			} else {
				firstGreaterThanPosition = totalItemCount;
			}
			// Sections can be empty: move back to the nearest section
			// that starts at a different position.
			if (firstGreaterThanPosition == firstLessThanPosition) {
				int i = lessThanIndex;
				int prevPosition = firstLessThanPosition;
				while (i > 0) {
					i--;
					prevPosition = mIndexer.getPositionForSection(i);
					if (prevPosition != firstLessThanPosition) {
						lessThanIndex = i;
						break;
					}
				}
				firstLessThanPosition = prevPosition;
			}
			// Skip following empty sections that start at the same position.
			int nextIndex = greaterThanIndex + 1;
			while (nextIndex < sectionCount
					&& mIndexer.getPositionForSection(nextIndex) == firstGreaterThanPosition) {
				nextIndex++;
				greaterThanIndex++;
			}
			float lessThanRatio = lessThanIndex / (float) sectionCount;
			mIndex = firstLessThanPosition
					+ (int) ((firstGreaterThanPosition - firstLessThanPosition)
							* (cur - lessThanRatio) / (greaterThanIndex
							/ (float) sectionCount - lessThanRatio));
			// Keeps the position inside the list.
			if (mIndex > totalItemCount - 1) {
				mIndex = totalItemCount - 1;
			}
			lv_list.setIndexerSection(mIndex);
			sectionIndex = lessThanIndex;
		} else {
			// With fewer than two sections, the position is simply proportional to the item count
			// and no label is shown.
			int position = (int) (cur * totalItemCount);
			lv_list.setIndexerSection(position);
			sectionIndex = -1;
		}
		if (sectionIndex >= 0) {
			mSectionText = sections[sectionIndex].toString();
			rl_indexer_container.setVisibility(View.VISIBLE);
			tv_indexer.setText("" + mSectionText);
		}
	}

	/**
	 * Slides the indexer bar out; it is posted after scrolling stops.
	 */
	public class ScrollBarFade implements Runnable {

		@Override
		public void run() {
			CommonAnimation.popPushRightView1(rl_indexer_bar, false);
		}

	}

	/**
	 * Hides the section label.
	 */
	public class DateFade implements Runnable {

		@Override
		public void run() {
			rl_indexer_container.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Tests whether a folder path was already recorded; this is a linear scan over fileName,
	 * including the label at index 0.
	 */
	private boolean isSameFile(String filesPath) {
		for (int i = 0; i < fileName.size(); i++) {
			if (filesPath.equals(fileName.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The flag makes the next absLoadRealData keep this list, so the task sorts it in place
	 * instead of querying MediaStore.
	 */
	public void refreshNew(ArrayList<File> files_orglist) {

		this.files_orglist = files_orglist;
		isNewList = true;
		refreshAllData();

	}

	/**
	 * Takes effect only on the next MediaStore query.
	 */
	public void setPath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Called on the UI thread after each load, with the folder list and the map of each folder's
	 * files.
	 */
	public interface OnGetDataListener {
		void getData(ArrayList<String> filesName,
				HashMap<String, ArrayList<File>> filesMap);
	}

	public interface SelectCountListener {
		void getSelectedCount(int selectedItems);
	}

	public interface GetBlurImageListener {
		void getImage(File f);
	}

}
