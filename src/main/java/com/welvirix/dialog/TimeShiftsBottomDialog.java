/*
 * A bottom sheet that lets the user pick a time shift from one list of Shift objects, or switch to
 * live. initData builds a day list holding one shift per run of same-day entries. The time list
 * holds every shift from the current shift's day, with days read from create_time in yyyy-MM-dd
 * HH:mm:ss form. Tapping a day only refills the time list, while tapping a time or the live button
 * notifies the caller and closes the sheet. onCreate must create both list bars before initData,
 * which writes into them.
 */
package com.welvirix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.TimeShiftAdapter;
import com.welvirix.bar.TimeShiftListBar;
import com.midenor.cloud.model.Shift;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeShiftsBottomDialog extends PopFromBottomBaseDialog{

	private View mContentView;
	private ViewGroup rl_day_container,rl_time_container;
	private TextView tv_text,tv_live;
	private OnClickFuncListener mOnClickFuncListener; // 直播/时移点击事件监听
	private TimeShiftListBar mDayShiftList,mTimeShiftList;
	private List<Shift> mDayShifts,mTimeShifts;
	private List<Shift> mAllShifts;
	private Shift mCurTimeShift = null;
	private boolean mIsLiveEnable = false;
	
	public interface OnClickFuncListener{
		void onClickLive();
		void onClickShift(Shift shift);
	}
	
	public TimeShiftsBottomDialog(Context context, View backstageView,List<Shift> timeShifts,Shift curShift,boolean isLiveEnable) {
		super(context, backstageView);
		mAllShifts = timeShifts;
		mCurTimeShift = curShift;
		mIsLiveEnable = isLiveEnable;
	}
	
	public void setOnClickFuncListener(OnClickFuncListener ls){
		mOnClickFuncListener = ls;
	}
	
	public void show() {
		super.show();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int h = display.getHeight();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Set on the shown window's attributes; h * 2 is taken before the integer division, so a
		// 1920-pixel display gives a height of 1280.
		lp.height = h * 2/3;
		dialogWindow.setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_shifts, null);
		setContentView(mContentView);
		tv_text = (TextView) mContentView.findViewById(R.id.tv_text);
		tv_live = (TextView) mContentView.findViewById(R.id.tv_live);
		rl_day_container = (ViewGroup) mContentView.findViewById(R.id.rl_day_container);
		rl_time_container = (ViewGroup) mContentView.findViewById(R.id.rl_time_container);
		// 0: day list, 1: time list
		mDayShiftList = new TimeShiftListBar(getContext(),0);
		mTimeShiftList = new TimeShiftListBar(getContext(),1);
		rl_day_container.addView(mDayShiftList.getContentView());
		rl_time_container.addView(mTimeShiftList.getContentView());
		tv_live.setSelected(true);
		// The live button is always marked selected; the flag only decides whether it can be
		// tapped.
		tv_live.setEnabled(mIsLiveEnable);
		tv_live.setOnClickListener(mTvLiveClick);
		mTimeShiftList.setSelection(mCurTimeShift);
		mDayShiftList.setSelection(mCurTimeShift);
		initData();
		mDayShiftList.setFuncListner(mOnClickDayListener);
		mTimeShiftList.setFuncListner(_mOnClickTimeListener);
	}
	
	
	
	public Shift getCurTimeShift() {
		return mCurTimeShift;
	}

	/**
	 * 设置当前时移并刷新同一天的时间列表
	 */
	public void setCurTimeShift(Shift shift) {
		if(shift == null) return;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		// The field is updated before parsing, so a shift whose time cannot be parsed still
		// becomes current but leaves both lists as they were.
		mCurTimeShift = shift;
		Date curDate = null;
		try {
			curDate = sdf.parse(shift.getCreate_time());
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}
		mTimeShifts = new ArrayList<Shift>();
		for(int i=0;i<mAllShifts.size();i++){
			Shift tmp = mAllShifts.get(i);
			Date d = null;
			try {
				d = sdf.parse(tmp.getCreate_time());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(isSameDay(curDate, d)){
				// Inserting at index 0 reverses the source order, and shifts whose time fails to
				// parse get a null date and are left out.
				mTimeShifts.add(0,tmp);
			}
		}
		mDayShiftList.setSelection(mCurTimeShift);
		mTimeShiftList.setListData(mTimeShifts);
		mTimeShiftList.setSelection(mCurTimeShift);
	}
	
	private boolean isSameDay(Date d1,Date d2){
		if(d1 == null || d2 == null) return false;
		// Compares year, month and day of month in the default time zone; the time of day is
		// ignored.
		if(d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth() && d1.getDate() == d2.getDate())
			return true;
		return false;
	}
	
	private void initData(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		
		mDayShifts = new ArrayList<Shift>();
		mTimeShifts = new ArrayList<Shift>();
		Date preDate = null,curDate = null;
		for(int i=0;i<mAllShifts.size();i++){
			Shift shift = mAllShifts.get(i);
			try {
				curDate = sdf.parse(shift.getCreate_time());
			} catch (ParseException e) {
				e.printStackTrace();
				curDate = null;
			}
			// Only consecutive entries are merged, so days A, A, B, A yield three day entries,
			// each the first shift of its run, with the last-inserted entry first. An unparsable
			// time gives a null date, which makes its own entry and forces the next shift to start
			// a new one.
			if(preDate == null || !isSameDay(preDate,curDate)){
				preDate = curDate;
				mDayShifts.add(0,shift);
			}
		}
		mDayShiftList.setListData(mDayShifts);
		// With a null current shift this returns at once, so the time list bar gets no data.
		setCurTimeShift(mCurTimeShift);
	}
	
	View.OnClickListener mTvLiveClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mOnClickFuncListener != null)mOnClickFuncListener.onClickLive();
			// Dismisses whether or not a listener is set.
			dismiss();
		}
	};
	
	TimeShiftAdapter.OnFuncClickListener _mOnClickTimeListener = new TimeShiftAdapter.OnFuncClickListener() {
		@Override
		public void onClickText(View view, Shift item) {
			mCurTimeShift = item;
			mTimeShiftList.setSelection(item);
			if(mOnClickFuncListener != null)mOnClickFuncListener.onClickShift(item);
			dismiss();
		}
	};
	
	TimeShiftAdapter.OnFuncClickListener mOnClickDayListener = new TimeShiftAdapter.OnFuncClickListener() {
		@Override
		public void onClickText(View view, Shift item) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			Date curDate = null;
			Date objDate = null;
			try {
				// With no current shift curDate stays null, so the tapped day is shown.
				if(mCurTimeShift != null) curDate = sdf.parse(mCurTimeShift.getCreate_time());
				objDate = sdf.parse(item.getCreate_time());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(curDate != null && objDate != null && isSameDay(curDate,objDate)){//同一天不予显示
				return;
			}
			// A different day becomes the current shift and refills the time list, but the caller
			// is not notified and the sheet stays open.
			setCurTimeShift(item);
		}
	};
}
