/*
 * A bottom sheet offering four video transitions. onCreate inflates the layout, marks the icon of
 * the type given to the constructor as selected, and attaches one shared click handler to the four
 * rows. That handler maps the tapped row's id to a TRANSITION_TYPE, reports it to the listener and
 * closes the sheet.
 */
package com.welvirix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drift.lib.R;

public class VideoTransitionBottomDialog extends PopFromBottomBaseDialog{

	private View mContentView;
	private LinearLayout ll_tran_dissolve,ll_tran_no,ll_tran_rec,ll_tran_wipe;
	private TextView tv_text,tv_live;
	private ImageView iv_dissolve,iv_none,iv_rec,iv_wipe;
	private OnClickFuncListener mOnClickFuncListener; // 转场按钮点击事件监听
	private boolean mIsLiveEnable = false;
	
	public interface OnClickFuncListener{
		void onWhatPosClick(TRANSITION_TYPE type);
	}
	
	/**
	 * Defaults to None, but the constructor always replaces it; a null argument leaves every icon
	 * unselected.
	 */
	private TRANSITION_TYPE initType = TRANSITION_TYPE.None;
	/**
	 * The type is only stored here; it is applied to the icons when onCreate runs.
	 */
	public VideoTransitionBottomDialog(Context context, View backstageView,TRANSITION_TYPE _initType) {
		super(context, backstageView);
		initType = _initType;
	}
	
	public void setOnClickFuncListener(OnClickFuncListener ls){
		mOnClickFuncListener = ls;
	}
	
	public void show() {
		super.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_transition, null);
		setContentView(mContentView);
		iv_none = (ImageView) mContentView.findViewById(R.id.iv_none);
		iv_dissolve = (ImageView) mContentView.findViewById(R.id.iv_dissolve);
		iv_wipe = (ImageView) mContentView.findViewById(R.id.iv_wipe);
		iv_rec = (ImageView) mContentView.findViewById(R.id.iv_rec);
		ll_tran_dissolve = (LinearLayout) mContentView.findViewById(R.id.ll_tran_dissolve);
		ll_tran_no = (LinearLayout) mContentView.findViewById(R.id.ll_tran_no);
		ll_tran_rec = (LinearLayout) mContentView.findViewById(R.id.ll_tran_rec);
		ll_tran_wipe = (LinearLayout) mContentView.findViewById(R.id.ll_tran_wipe);
		backStageViewDisableAnimation(true);
		if(initType == TRANSITION_TYPE.None){
			iv_none.setSelected(true);
		}else if(initType == TRANSITION_TYPE.Dissolve){
			iv_dissolve.setSelected(true);
		}else if(initType == TRANSITION_TYPE.Wipe){
			iv_wipe.setSelected(true);
		}else if(initType == TRANSITION_TYPE.Rectangle){
			iv_rec.setSelected(true);
		}
		ll_tran_dissolve.setOnClickListener(mClick);
		ll_tran_no.setOnClickListener(mClick);
		ll_tran_rec.setOnClickListener(mClick);
		ll_tran_wipe.setOnClickListener(mClick);
	}
	
	View.OnClickListener mClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// With no listener, or a tapped id outside the four rows, nothing is reported, but the
			// sheet still dismisses.
			if(mOnClickFuncListener != null){
				if(id == R.id.ll_tran_no)mOnClickFuncListener.onWhatPosClick(TRANSITION_TYPE.None);
				else if(id == R.id.ll_tran_dissolve)mOnClickFuncListener.onWhatPosClick(TRANSITION_TYPE.Dissolve);
				else if(id == R.id.ll_tran_wipe)mOnClickFuncListener.onWhatPosClick(TRANSITION_TYPE.Wipe);
				else if(id == R.id.ll_tran_rec)mOnClickFuncListener.onWhatPosClick(TRANSITION_TYPE.Rectangle);
			}
			dismiss();
		}
	};
	
	/**
	 * Callers receive these constants through onWhatPosClick, and the initial type uses the same
	 * constants to pick which icon starts selected.
	 */
	public enum TRANSITION_TYPE{
			None,
			Dissolve,
			Wipe,
			Rectangle;
	}
}
