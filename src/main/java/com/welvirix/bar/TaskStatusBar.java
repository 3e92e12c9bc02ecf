/*
 * Puts a status strip for the download or upload queue under a parent view, then fills its text
 * with a task count read from the app's download or upload manager and slides it in or out.
 * attachBar must run first, because every other method uses the views it inflates and would
 * otherwise throw a NullPointerException.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.welvirix.util.CommonAnimation;

import java.util.Locale;

public class TaskStatusBar {
	/** 下载队列 */
	public static final int TYPE_DOWNLOADLIST = 0;
	/** 上传队列*/
	public static final int TYPE_UPLOADLIST = 1;
	/**
	 * Set in attachBar; any value other than TYPE_DOWNLOADLIST picks the upload icon and the
	 * upload manager.
	 */
	private int mTaskType;
	
	ViewGroup ll_msg_bg;
	TextView tv_message;

	TitleFunctionRunner mTitleFunctionRunner = null;

	public interface TitleFunctionRunner {
		public void clickFunc(View v, int method);
	}

	public TaskStatusBar() {
	}

	public void setTitleBarRunner(TitleFunctionRunner r) {
		mTitleFunctionRunner = r;
	}

	/**
	 * Inflates the strip, sets the queue icon as the text's left drawable, applies the app fonts,
	 * then appends the strip to parent at full width and content height.
	 */
	public void attachBar(ViewGroup parent, int tasktype) {
		this.mTaskType = tasktype;
		ll_msg_bg = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(R.layout.bar_task_status, null);		
		tv_message=(TextView)ll_msg_bg.findViewById(R.id.tv_message);
		if (mTaskType == TYPE_DOWNLOADLIST) {
			tv_message.setCompoundDrawablesWithIntrinsicBounds(R.drawable.p_icon_download, 0, 0, 0);
		} else {
			tv_message.setCompoundDrawablesWithIntrinsicBounds(R.drawable.p_icon_upload, 0, 0, 0);
		}
		FontManager.changeFonts(ll_msg_bg);
		parent.addView(ll_msg_bg, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	public void setOnClickTaskStatusBarListener(OnClickListener ls){
		ll_msg_bg.setOnClickListener(ls);
	}
	/**
	 * The shown text is the size of the list that getTaskDatas(false) returns, formatted with the
	 * default locale. For example, 3 download tasks fill the number slot of the downloading
	 * string.
	 */
	public void updateTaskStatus(Context context){
		String taskstatus;
		String completeStatus;
		if(mTaskType == TYPE_DOWNLOADLIST){
			taskstatus = String.format(Locale.getDefault(), context.getString(R.string._files_is_downloading), WelvirixApp.getInstance().getDownloadManager().getTaskDatas(false).size());
			completeStatus = String.format(Locale.getDefault(), context.getString(R.string._files_is_downloaded), WelvirixApp.getInstance().getDownloadManager().getTaskDatas(true).size());
		}else{
			taskstatus = String.format(Locale.getDefault(), context.getString(R.string._files_is_uploading), WelvirixApp.getInstance().getUploadManager().getTaskDatas(false).size());
			completeStatus = String.format(Locale.getDefault(), context.getString(R.string._files_is_uploaded), WelvirixApp.getInstance().getUploadManager().getTaskDatas(true).size());
		}
		tv_message.setText(taskstatus);		
	}

	/**
	 * A true flag makes popPushBottomView show the strip, and false (in hideTaskStatus) hides it.
	 */
	public void showTaskStatus(){
		CommonAnimation.popPushBottomView(ll_msg_bg,true);
	}
	
	public void hideTaskStatus(){
		CommonAnimation.popPushBottomView(ll_msg_bg,false);
	}
	
}
