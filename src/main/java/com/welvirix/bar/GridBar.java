/*
 * Grid counterpart of a paged list. Subclasses implement absLoadData to start a fetch and report
 * back through onFetchData, which writes results into dataProvider at the given offset and pushes
 * the list to receviceList. mDataCnt keeps the reported total so requestMoreData can tell when the
 * end is reached, and asyncHelper gets a status code at each step. refreshAllData marks the next
 * successful offset-0 result to replace the list instead of merging into it.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.View;

import com.welvirix.adapter.FastScrollSectionIndexer;
import com.welvirix.uihelper.DefaultListAsyncHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class GridBar<T> extends GridBaseBar<T> {
	List<T> dataProvider = null;// 数据的提供者
	protected abstract void absLoadData(int offset);// 需要填充数据的回调，在这个回调中填充数据 

	private int mDataCnt = 0;
	FastScrollSectionIndexer mIndexer;
	/**
	 * Makes initData load only on its first call, and later calls just redraw.
	 */
	private boolean isInitailData = false;

	private boolean isRefreshAllData = false;

	private OnRefreshAllDataListener mOnRefreshAllDataListener;

	public static interface OnRefreshAllDataListener {
		public void beforeRefreshAllData();

		public void afterRefreshAllData();
	}

	public void setOnRefreshAllDataListener(OnRefreshAllDataListener ls) {
		this.mOnRefreshAllDataListener = ls;
	}

	public void replaceItem(T oldT, T newT) {
		int position = dataProvider.indexOf(oldT);

		if (position != -1) {
			dataProvider.set(position, newT);
		}

		// The grid is notified even when oldT is not in the list.
		this.notifyDataSetChanged();
	}

	public List<T> getAllData() {
		List<T> list = new ArrayList<T>();
		// Callers get a copy, so changing it does not touch dataProvider.
		list.addAll(this.dataProvider);
		return list;
	}

	/**
	 * Installs a DefaultListAsyncHelper, so asyncHelper is set for every instance built through
	 * these constructors.
	 */
	public GridBar(Context ct, int stypeFlag, int numColumns) {
		super(ct, stypeFlag, numColumns);

		dataProvider = new ArrayList<T>();

		setAsyncHelper(new DefaultListAsyncHelper(ct));
	}

	public GridBar(Context ct, int stypeFlag) {
		this(ct, stypeFlag, 3);
	}

	public GridBar(Context ct) {
		this(ct, 3);
	}

	@Override
	public View getContentView() {
		return super.getContentView();
	}

	public void initData() {
		if (!this.isInitailData) {
			this.isInitailData = true;
			loadData(0);
		} else {
			this.notifyDataSetChanged();
		}
	}

	protected void clearData() {
		this.mDataCnt = 0;
		dataProvider.clear();
		asyncHelper.setAsyncStatus(4);
		receviceList(dataProvider, 0, this.mIndexer);
	}

	public void removeData(T data) {
		if (dataProvider.remove(data)) {
			// The total is reduced as well, which keeps the end-of-list check in requestMoreData
			// consistent.
			this.mDataCnt--;
			if (this.dataProvider.size() == 0) {
				asyncHelper.setAsyncStatus(4);
			}

			receviceList(dataProvider, 0, this.mIndexer);
		}
	}

	public void refreshAllData() {
		this.isInitailData = true;
		this.isRefreshAllData = true;
		// beforeRefreshAllData is called after the load has been started.
		loadData(0);

		if (this.mOnRefreshAllDataListener != null) {
			mOnRefreshAllDataListener.beforeRefreshAllData();
		}
	}

	protected void refreshListByManualPull() {
		asyncHelper.setAsyncStatus(5);
		this.refreshAllData();
	}

	public void requestMoreData() {
		// With all mDataCnt rows loaded, such as 40 of 40, only the end hint shows. With 15 of 40,
		// the next load starts at offset 15.
		if (this.dataProvider.size() == this.mDataCnt) {
			showListEndHint();
			return;
		}

		this.loadData(this.dataProvider.size());
	}

	private void loadData(int offset) {
		if (asyncHelper != null) {
			// The helper is visible only while the grid is empty, so a first load shows it and
			// paging in more rows does not.
			if (this.dataProvider.size() == 0) {
				asyncHelper.setVisiable(View.VISIBLE);
			} else {
				asyncHelper.setVisiable(View.GONE);
			}

			asyncHelper.setAsyncStatus(1);
		}
		absLoadData(offset);
	}

	public void onFetchData(int code, List<T> list_data, int offset, int totalCnt, FastScrollSectionIndexer indexer) {
		// Results may only overwrite or extend the list; a gap past its end is a failure.
		if (code == 1 && offset > this.dataProvider.size())
			code = 0;
		if (code == 1) {
			this.mDataCnt = totalCnt;

			// The list is cleared once, on the first successful offset-0 result of a refresh, and
			// the flag is reset so later pages are merged normally.
			if (isRefreshAllData && offset == 0) {
				this.dataProvider.clear();
				isRefreshAllData = false;
				if (mOnRefreshAllDataListener != null) {
					mOnRefreshAllDataListener.afterRefreshAllData();
				}
			}

			if (asyncHelper != null) {
				asyncHelper.setAsyncStatus(2);
			}

			for (int i = 0; i < list_data.size(); i++) {
				T data = list_data.get(i);

				// Rows at positions already held are replaced and the rest are appended. With 30
				// rows, a page at offset 15 overwrites positions 15 to 29, and a page at offset 30
				// appends.
				int new_offset = i + offset;
				if (new_offset < this.dataProvider.size())
					this.dataProvider.set(new_offset, data);
				else
					this.dataProvider.add(data);
			}

			if (this.dataProvider.size() == 0) {
				if (asyncHelper != null) {
					asyncHelper.setAsyncStatus(4);
				}
			}
		} else {
			if (asyncHelper != null) {
				asyncHelper.setAsyncStatus(3);
			}
		}

		if (asyncHelper != null) {
			if (this.dataProvider.size() == 0) {
				asyncHelper.setVisiable(View.VISIBLE);
			} else {
				asyncHelper.setVisiable(View.GONE);
			}
		}

		// The indexer from this fetch replaces the previous one, even when it is null.
		this.mIndexer = indexer;
		receviceList(this.dataProvider, totalCnt, this.mIndexer);
	}
}
