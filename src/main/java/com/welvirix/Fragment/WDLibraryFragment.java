/*
 * Concrete file-library screen built on WDLibraryFragmentBase. It builds a title bar with a back
 * arrow, a transparent right icon and an upload icon. It also turns selection mode on or off in
 * the current file page when the host reports main-action states. Hiding the fragment clears
 * selection mode as well.
 */
package com.welvirix.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drift.lib.R;
import com.welvirix.activity.WifiDirectFilesNewBaseActivity;
import com.welvirix.bar.TitleBar;

public class WDLibraryFragment extends WDLibraryFragmentBase implements WifiDirectFilesNewBaseActivity.OnWDFileListener{
	private View titleFunView;
	private ImageView iv_btn_photo;
	private ImageView iv_btn_video;
	private ViewGroup ll_btn_photo;
	private ViewGroup ll_btn_video;
	private TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {
		
		@Override
		public void clickFunc(View v, int titleOption) {
			int id = v.getId();
			if(id == R.id.rl_upload) {
			}
		}
	};
	
	private View.OnClickListener mTitleOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};


	@Override
	protected void initTitledBar() {
	}



	@Override
	protected void initTitleBar(ViewGroup titlebarContainer) {
		// Creates a new TitleBar and attaches it to the supplied container, then sets the icons
		// and the click runner.
		mTitleBar = new TitleBar(getActivity());
		mTitleBar.attachTitleBar(titlebarContainer);
		mTitleBar.setRightIconRes(R.color.trans0);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.showUploadIcon();
		mTitleBar.setTitleBarRunner(runner);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	private View initBarFun() {
		// Photo starts selected and video unselected. Both containers share mTitleOnClickListener.
		titleFunView = LayoutInflater.from(getActivity()).inflate(R.layout.bar_btn_photo_video_selector, null);
		iv_btn_photo = (ImageView) titleFunView.findViewById(R.id.iv_btn_photo);
		iv_btn_video = (ImageView) titleFunView.findViewById(R.id.iv_btn_video);
		ll_btn_photo = (ViewGroup) titleFunView.findViewById(R.id.ll_btn_photo);
		ll_btn_video = (ViewGroup) titleFunView.findViewById(R.id.ll_btn_video);
		
		titleFunView.setSelected(true);
		iv_btn_photo.setSelected(true);
		iv_btn_video.setSelected(false);
		
		ll_btn_photo.setOnClickListener(mTitleOnClickListener);
		ll_btn_video.setOnClickListener(mTitleOnClickListener);
		
		return titleFunView;
	}

	@Override
	public void onMainAction(int state) {
		// State 1 leaves selection mode and state 2 enters it; any other value is ignored.
		switch (state) {
		case 1:
			selectOff();
			break;
		case 2:
			selectOn();
			break;
		}
		
	}
	
	public void switchFileType(int type) {
		// Delegates to switchFile, which clears selection first and moves the pager only for type
		// 0.
		switchFile(type);
	}


	@Override
	ViewGroup getNotificationContainer() {
		return null;
	}

	@Override
	void refreshListData() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Clears any active selection when the screen is hidden, so it is gone when the fragment
		// is shown again.
		if(hidden) {
			selectOff();
		}
		refreshListData();
	}


}
