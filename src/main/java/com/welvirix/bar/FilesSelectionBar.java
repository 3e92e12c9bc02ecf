/*
 * Two-tab bar for switching between cloud and phone files. The constructor inflates the layout,
 * applies fonts, marks the initial tab and wires both tabs to clickSelection. A tap on the other
 * tab updates the selected state and reports the new value to the runner. showBar and hideBar
 * animate the whole view and skip the call when it is already in the requested state.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.font.FontManager;
import com.welvirix.util.CommonAnimation;

public class FilesSelectionBar {
	private View mContentView;
	
	private TextView tv_phone_files;
	private TextView tv_cloud_files;
	
	public static final int CLOUD_FILES = 0;
	public static final int PHONE_FILES = 1;
	
	/**
	 * Holds CLOUD_FILES or PHONE_FILES. setSelection stores any value, but other values leave both
	 * tabs' selected state unchanged.
	 */
	private int mCurSelection = -1;
	
	private BottomBarFunctionRunner mFunctionRunner;
	
	public FilesSelectionBar(Context context, int selection){
		mCurSelection = selection;
		
		mContentView = LayoutInflater.from(context).inflate(R.layout.bar_file_selection, null);
		tv_phone_files = (TextView)mContentView.findViewById(R.id.tv_phone_files);
		tv_cloud_files = (TextView)mContentView.findViewById(R.id.tv_cloud_files);
		
		FontManager.changeFonts(mContentView);
		
		setSelection(selection);
		
		tv_phone_files.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickSelection(PHONE_FILES);
			}
		});
		tv_cloud_files.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickSelection(CLOUD_FILES);
			}
		});
	}
	
	public void enableFilesSelection(int sel, boolean enable){
		// Any value other than CLOUD_FILES targets the phone tab.
		if(sel == CLOUD_FILES){
			tv_cloud_files.setEnabled(enable);
		}else{
			tv_phone_files.setEnabled(enable);
		}
	}
	
	private void clickSelection(int sel){
		// Tapping the tab that is already selected does nothing, so the runner hears only real
		// switches.
		if(mCurSelection == sel){
			return;
		}
		setSelection(sel);
		if(mFunctionRunner != null){
			// Runs after setSelection, so the runner receives the newly chosen value.
			mFunctionRunner.switchFiles(mCurSelection);
		}
	}
	
	public void setSelection(int sel){
		mCurSelection = sel;
		switch(sel){
		case CLOUD_FILES:
			tv_phone_files.setSelected(false);
			tv_cloud_files.setSelected(true);
			break;
		case PHONE_FILES:
			tv_phone_files.setSelected(true);
			tv_cloud_files.setSelected(false);
			break;
		}
	}
	
	public View getContentView(){
		return mContentView;
	}
	
	public static interface BottomBarFunctionRunner {
		public void switchFiles(int selection);
	}
	
	public void setTitleBarRunner(BottomBarFunctionRunner runner) {
		this.mFunctionRunner = runner;
	}
	
	public void showBar(){
		if(mContentView.getVisibility() == View.VISIBLE){
			return;
		}
		CommonAnimation.popPushBottomView(mContentView, true);
	}
	
	public void hideBar(){
		if(mContentView.getVisibility() != View.VISIBLE){
			return;
		}
		CommonAnimation.popPushBottomView(mContentView, false);
	}
}
