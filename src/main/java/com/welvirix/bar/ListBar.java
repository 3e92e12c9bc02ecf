/*
 * Base for paged lists. It keeps loaded items in dataProvider and asks a subclass for pages
 * through absLoadData. Each page the subclass hands back to onFetchData is merged at its offset,
 * and then the whole list goes to receviceList. mDataCnt holds the total from the last successful
 * fetch and decides whether requestMoreData loads more or shows the end hint. The async helper
 * receives numeric status codes and is visible only while the list is empty.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.View;

import com.welvirix.adapter.FastScrollSectionIndexer;
import com.welvirix.uihelper.DefaultListAsyncHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBar<T> extends ListBaseBar<T> {

	public interface OnRefreshAllDataListener {
		/** 刷新前 **/
		public void beforeRefreshAllData();

		/** 刷新后 **/
		public void afterRefreshAllData();
	}

	public interface LoadingListener {
		public void sendMessage(Boolean flag);

	}

	List<T> dataProvider = null;
	FastScrollSectionIndexer mIndexer; // 分组指直

	private int mDataCnt = 0;
	private boolean isInitailData = false;
	private boolean isRefreshAllData = false;

	private OnRefreshAllDataListener mOnRefreshAllDataListener;
	private LoadingListener mLoadingListener;

	public void setOnRefreshAllDataListener(OnRefreshAllDataListener ls) {
		this.mOnRefreshAllDataListener = ls;
	}

	/** 替换对象 **/
	public void replaceItem(T oldItem, T newItem) {
		// Only the first item equal to oldItem is replaced; the list is redrawn even when nothing
		// matches.
		int index = dataProvider.indexOf(oldItem);
		if (index != -1) {
			dataProvider.set(index, newItem);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns a new list, so callers can change it without touching dataProvider.
	 */
	public List<T> getAllData() {
		List<T> all = new ArrayList<T>();
		all.addAll(dataProvider);
		return all;
	}

	public ListBar(Context ct) {
		this(ct, 3);
	}

	public ListBar(Context ct, int stypeFlag) {
		super(ct, stypeFlag);
		dataProvider = new ArrayList<T>();
		setAsyncHelper(new DefaultListAsyncHelper(ct));
	}

	@Override
	public View getContentView() {
		return super.getContentView();
	}

	/** 初始化数据 **/
	public void initData() {
		// The first call loads from offset 0; later calls only redraw.
		if (!isInitailData) {
			isInitailData = true;
			loadData(0);
		} else {
			notifyDataSetChanged();
		}
	}

	/** 清除所有数据 */
	protected void clearData() {
		mDataCnt = 0;
		dataProvider.clear();
		asyncHelper.setAsyncStatus(4);
		receviceList(dataProvider, 0, mIndexer);
	}

	/** 移除单个数据 **/
	public void removeData(T item) {
		// The count drops only when the item was found, and an emptied list sets status 4.
		boolean isInlist = dataProvider.remove(item);
		if (isInlist) {
			mDataCnt--;
			if (dataProvider.size() == 0) {
				asyncHelper
						.setAsyncStatus(4);
			}
			receviceList(dataProvider, 0, mIndexer);
		}

	}

	/**
	 * The flag makes the next offset-0 result clear the old items first. beforeRefreshAllData runs
	 * after loadData returns, so a subclass that calls onFetchData synchronously fires
	 * afterRefreshAllData before it.
	 */
	public void refreshAllData(boolean isNeedShowRefresh) {
		isInitailData = true;
		isRefreshAllData = true;
		loadData(0, isNeedShowRefresh);
		if (mOnRefreshAllDataListener != null)
			mOnRefreshAllDataListener.beforeRefreshAllData();
	}

	@Override
	public void refreshAllData() {
		refreshAllData(false);
	}

	@Override
	public void requestMoreData() {
		// When every counted item is loaded, the end hint shows. Otherwise the next page starts at
		// the current size: with 20 of 45 loaded, this calls loadData(20).
		if (dataProvider.size() == mDataCnt) {
			showListEndHint();
		} else {
			loadData(dataProvider.size());
		}
	}

	/** 子类具体实现 **/
	protected abstract void absLoadData(final int offset);

	private void loadData(final int offset) {
		loadData(offset, true);
	}

	private void loadData(final int offset, boolean isShowLoading) {
		if (asyncHelper != null) {
			if (dataProvider.size() == 0) {
				asyncHelper.setVisiable(View.VISIBLE);
			} else {
				asyncHelper.setVisiable(View.GONE);
			}
			if (isShowLoading) {
				asyncHelper
						.setAsyncStatus(1);
			}
		}
		absLoadData(offset);
	}

	protected void refreshListByManualPull() {
		// Status 5 stays set, because refreshAllData() passes false and so skips status 1.
		asyncHelper.setAsyncStatus(5);
		refreshAllData();
	}

	public void onFetchData(int error, List<T> result, int offset, int cnt,
			FastScrollSectionIndexer indexer) {
		if (error == 1) {
			mDataCnt = cnt;
			// A page starting past the end would leave a gap, so it is dropped and status 3 is
			// set. Otherwise items overwrite or append by position. With 20 loaded, offset 20 with
			// 10 items appends indexes 20 to 29. Offset 0 with 5 items overwrites 0 to 4 and keeps
			// the rest, unless a full refresh is pending.
			if (offset > dataProvider.size()) {
				if (asyncHelper != null) {
					asyncHelper
							.setAsyncStatus(3);
				}
			} else {
				if (isRefreshAllData && offset == 0) {
					dataProvider.clear();
					isRefreshAllData = false;
					if (mOnRefreshAllDataListener != null)
						mOnRefreshAllDataListener.afterRefreshAllData();
				}
				if (asyncHelper != null) {
					asyncHelper
							.setAsyncStatus(2);
				}
				for (int i = 0; i < result.size(); i++) {
					T item = result.get(i);
					int index = i + offset;
					if (index < dataProvider.size()) {
						dataProvider.set(index, item);
					} else {
						dataProvider.add(item);
					}
				}
				if (dataProvider.size() == 0 && asyncHelper != null) {
					asyncHelper
							.setAsyncStatus(4);
				}
			}
		} else {
			if (asyncHelper != null) {
				asyncHelper
						.setAsyncStatus(3);
			}
		}
		if (asyncHelper != null) {
			if (dataProvider.size() == 0) {
				asyncHelper.setVisiable(View.VISIBLE);
			} else {
				asyncHelper.setVisiable(View.GONE);
			}
		}
		// The indexer from the latest call is kept so that clearData and removeData can pass it on
		// again.
		mIndexer = indexer;
		receviceList(dataProvider, cnt, indexer);

	}

}
