/*
 * Builds a three-tab navigation bar from an inflated layout and keeps one tab marked selected. The
 * constructor inflates the layout and wires the video, image and channel groups to this listener,
 * with the image tab selected at the start. Callers take the root from getView and may move the
 * selection with initBar. A click moves the selected state to the tapped tab and forwards the view
 * to the registered OnClickFunc: video goes to onClickIntroduction, image to onClickPost and
 * channel to onClickLive.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;

public class UserPostListNavigationBar implements View.OnClickListener{

	private View mConvertView;
	private Context mContext;
	private ViewGroup ui_video;
	private ViewGroup ui_image;
	private ViewGroup ui_channel;
	/**
	 * Tab currently marked selected. onClick clears this view before marking the new one, so
	 * initBar has to keep it in step with the states it sets.
	 */
	private View selectedView;
	/**
	 * May be null; clicks then only move the selection.
	 */
	private OnClickFunc mOnClickFunc;
	public void setOnClickFunc(OnClickFunc func){
		mOnClickFunc=func;
	}
	public interface OnClickFunc{
		void onClickIntroduction(View view);
		void onClickPost(View view);
		void onClickLive(View view);
		
	}
	public UserPostListNavigationBar(Context context){
		mContext=context;
		mConvertView = LayoutInflater.from(mContext).inflate(
				R.layout.bar_postlist_navigation, null);
		initVideoInfoBar(mConvertView);
		
	}
	/**
	 * Returns the root inflated by the constructor; the convertView argument is not consulted.
	 */
	public View getView(View convertView) {
		if (mConvertView != null) {
			return mConvertView;
		}
		mConvertView = LayoutInflater.from(mContext).inflate(
				R.layout.bar_postlist_navigation, null);
		return mConvertView;
	}
	
	private void initVideoInfoBar(View view) {
		ui_video=(ViewGroup)view.findViewById(R.id.ui_video);
		ui_image=(ViewGroup)view.findViewById(R.id.ui_image);
		ui_channel=(ViewGroup)view.findViewById(R.id.ui_channel);
		
		ui_video.setOnClickListener(this);
		ui_image.setOnClickListener(this);
		ui_channel.setOnClickListener(this);
		
		
		// The image tab starts selected, the same state initBar(2) produces.
		selectedView=ui_image;
		selectedView.setSelected(true);
	}
	
	/**
	 * 1 selects video, 2 image and 3 channel; any other index changes nothing. selectedView is
	 * moved to the selected tab.
	 */
	public void initBar(int index){
		if(index==1){
			selectedView=ui_video;
			ui_video.setSelected(true);
			ui_image.setSelected(false);
			ui_channel.setSelected(false);
		}else if(index==2){
			ui_video.setSelected(false);
			selectedView=ui_image;
			ui_image.setSelected(true);
			ui_channel.setSelected(false);
		}else if(index==3){
			ui_video.setSelected(false);
			ui_image.setSelected(false);
			selectedView=ui_channel;
			ui_channel.setSelected(true);
		}
	}
	
	@Override
	public void onClick(View view) {
		if (selectedView != null) {
			selectedView.setSelected(false);
		}
		// The tapped view is marked selected before the callback runs, so listeners already see
		// the new state.
		selectedView = view;
		view.setSelected(true);
		// library R.id values are not constants, so no switch here
		int id = view.getId();
		if (id == R.id.ui_video) {
			if(mOnClickFunc!=null) mOnClickFunc.onClickIntroduction(view);
		} else if (id == R.id.ui_image) {
			if(mOnClickFunc!=null) mOnClickFunc.onClickPost(view);
		} else if (id == R.id.ui_channel) {
			if(mOnClickFunc!=null) mOnClickFunc.onClickLive(view);
		}
	}

}
