/*
 * Shows Shift items through a TimeShiftAdapter whose layout is set by showtype, SHOW_DAY or
 * SHOW_HOUR. The list given to setListData is kept and passed whole to the base class each time
 * the base class asks for data.
 */
package com.welvirix.bar;

import android.content.Context;

import com.welvirix.adapter.TimeShiftAdapter;
import com.welvirix.adapter.TimeShiftAdapter.OnFuncClickListener;
import com.midenor.cloud.model.Shift;

import java.util.ArrayList;
import java.util.List;

public class TimeShiftListBar extends ListBar<Shift> {
	/** 按天显示时间所有列表 */
	public final static int SHOW_DAY = 0;
	/** 按小时显示时间列表 */
	public final static int SHOW_HOUR = 1;
	protected TimeShiftAdapter mAdapter;
	
	private List<Shift> mShiftList;

	public void setFuncListner(OnFuncClickListener ls) {
		mAdapter.setOnFuncClickListener(ls);
	}

	public TimeShiftListBar(Context context, int showtype) {
		super(context, 0);
		mAdapter = new TimeShiftAdapter(context, showtype);
		setListAdapter(mAdapter);		
		mShiftList = new ArrayList<Shift>();
	}
	
	/**
	 * notifyDataSetChanged makes the rows redraw, so the new selection shows at once.
	 */
	public void setSelection(Shift item){
		mAdapter.setSelection(item);
		mAdapter.notifyDataSetChanged();		
	}

	/**
	 * The list is stored by reference, and a null list would throw in absLoadData when size() is
	 * called.
	 */
	public void setListData(final List<Shift> data) {
		this.mShiftList = data;
		refreshAllData();
	}

	@Override
	protected void absLoadData(int dir) {
		onFetchData(1, mShiftList, 0, mShiftList.size(), null);
	}
}
