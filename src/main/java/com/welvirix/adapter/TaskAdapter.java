/*
 * Binds upload or download task records to list rows. getItemView inflates or recycles an
 * item_task row, with a ViewHolder cached in the row's tag. initFileItemView then fills in the
 * title, a size or status text, a progress bar and a thumbnail, and shows the action icons that
 * suit the task's numeric status. Taps on those icons and on the row go to an OnFuncClickListener
 * along with the bound TaskData. setTaskId and startAnim share lastTaskId, the stored positions,
 * taskMap and animLock: startAnim slides a row in or out and reports a position to an
 * OnAnimListener when the slide ends.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.galdetec.download.sqlite.TaskData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TaskAdapter extends BaseFunctionAdapter<TaskData>{

	private static final String TAG = "TaskAdapter";
    private Context mContext;
    private OnFuncClickListener mOnFuncClickListener;
    final LayoutInflater inflater;
    public static final int DIALOG_TYPE_DOWNLOADLIST = 1;
    public static final int DIALOG_TYPE_UPLOADLIST = 0;
    /**
     * Compared with DIALOG_TYPE_UPLOADLIST when choosing the start icon; both branches set the
     * same drawable.
     */
    private int taskType = DIALOG_TYPE_UPLOADLIST;
    private long taskid;
    List<String> taskIdList=new ArrayList<String>();
    /**
     * Per-task flag keyed by task id: setTaskId adds an unseen id as false, and startAnim's end
     * handler either sets it true or removes it.
     */
    Map<Long, Boolean> taskMap = new HashMap<Long, Boolean>();
    public void setOnAnimListener(OnAnimListener ls){
    	mOnAnimListener=ls;
    }
    public void setOnFuncClickListener(OnFuncClickListener ls){
    	mOnFuncClickListener=ls;
    }
    /**
     * Returns the row itself when one is passed in, because a row built here stores itself as its
     * own tag; otherwise it inflates the loading row and sets its label from R.string.loading.
     */
    private View initLoadingMoreUi(View itemView){
        View view ;
    	if(itemView != null){
    		view = (View) itemView.getTag();
    	}else{
    		view = inflater.inflate(R.layout.item_loading_more_msg, null);     
            ((TextView)view.findViewById(R.id.tv_loading_more)).setText(mContext.getString(R.string.loading));
            view.setTag(view);
    	}
        return view; 
    }
    /**
     * The inflater is built once here from the given context and reused by initLoadingMoreUi.
     */
    public TaskAdapter(Context context,int taskType){
    	mContext = context;
    	inflater = LayoutInflater.from(context);
    	this.taskType = taskType;
    }
	public class ViewHolder{
	    public View contentView ;
	    public TextView tv_name;
	    public TextView tv_status;
	    public TextView tv_progress;
	    public ImageView iv_delete;
	    public ImageView iv_resume;
	    public ImageView iv_running;
	    public ImageView iv_restart;
	    public ImageView iv_pending;
	    public ImageView iv_shot;
	    public ProgressBar pb_taskprogress;
	}
	
    /**
     * Picks the largest 1024-based unit the size reaches and prints two decimals in the default
     * locale, e.g. 1536 gives "1.50 KB" and 5242880 gives "5.00 MB"; any value below 1024,
     * including negatives, is printed as bytes.
     */
    String getSizeStr(long size){
        float value = size;
        String size_format = "";
    	if(size< 1024 ){
    		size_format = " B";
    	}else if(size <1048576){
    		value /= 1024.0f;
    		size_format = " KB";
    	}else if (size < 1073741824){
    		value /= (1024.0f*1024.0f);
    		size_format = " MB";
    	}else{
    		value /= (1024.0f*1024.0f*1024.0f);
    		size_format = " GB";
    	}
    	return String.format("%.2f",value )+size_format;
    }
    @Override
    public View getItemView(View itemView, ViewGroup parent,final TaskData data,FastScrollSectionIndexer mIndexer,int position) {
        // A new row gets its views looked up once and stored in its tag; a recycled row reuses
        // that holder, so every field must be reset in initFileItemView.
        ViewHolder viewHolder = null ;
    	if(itemView == null){   		
    		viewHolder = new ViewHolder();
    		itemView =  LayoutInflater.from(mContext).inflate(R.layout.item_task, null);	
    		viewHolder.tv_name = (TextView)itemView.findViewById(R.id.uploadlist_item_tv_name);
    		viewHolder.tv_status = (TextView)itemView.findViewById(R.id.uploadlist_item_tv_status);
    		viewHolder.tv_progress = (TextView)itemView.findViewById(R.id.tv_uploadlist_item_progress);
    		viewHolder.iv_delete = (ImageView)itemView.findViewById(R.id.iv_uploadlist_item_delete);
    		viewHolder.iv_resume = (ImageView)itemView.findViewById(R.id.iv_uploadlist_item_resume);
    		viewHolder.iv_running = (ImageView)itemView.findViewById(R.id.iv_running);
    		viewHolder.iv_restart = (ImageView)itemView.findViewById(R.id.iv_restart);
    		viewHolder.iv_pending = (ImageView)itemView.findViewById(R.id.iv_pending);
    		viewHolder.pb_taskprogress = (ProgressBar)itemView.findViewById(R.id.pb_taskprogress);
    		viewHolder.contentView = itemView;
    		viewHolder.iv_shot = (ImageView)itemView.findViewById(R.id.iv_shot);
    		itemView.setTag(viewHolder);
    	}else viewHolder = (ViewHolder)itemView.getTag();
    	    	  	
	    initFileItemView(viewHolder, data,position);
        return itemView;
    }
    
    private void initFileItemView(final ViewHolder viewHolder,final TaskData data,final int pos){   
    	viewHolder.tv_name.setText("");
    	viewHolder.tv_status.setText("");
    	viewHolder.tv_progress.setText("");
    	
    	viewHolder.tv_name.setText("");
    	viewHolder.tv_status.setText("");
    	// The thumbnail is reset to a plain colour first, so a recycled row does not keep showing
    	// the previous task's image until the loader binds the new one.
    	viewHolder.iv_shot.setVisibility(View.VISIBLE);
    	viewHolder.iv_shot.setImageResource(R.color.home_bg);
    	String title =data.getTitle();
    	// Any ".null" in the title is removed before it is shown.
    	viewHolder.tv_name.setText(title.replace(".null", ""));

    	viewHolder.iv_delete.setVisibility(View.VISIBLE);
    	// This size text stays for any status the switch below does not handle; those statuses
    	// also leave icon visibility as the recycled row last had it.
    	viewHolder.tv_status.setText(getSizeStr(data.getTotal_size()));
    	switch (data.getStatus()) {
		case 1: // pending
			viewHolder.tv_status.setText(R.string.file_pending);
			if(taskType == DIALOG_TYPE_UPLOADLIST){
				 viewHolder.iv_pending.setImageResource(R.drawable.link_download_start_btn);
			 }else{
				 viewHolder.iv_pending.setImageResource(R.drawable.link_download_start_btn);
			 }
			viewHolder.iv_delete.setVisibility(View.VISIBLE);
			viewHolder.iv_pending.setVisibility(View.INVISIBLE);
			viewHolder.iv_running.setVisibility(View.INVISIBLE);
			viewHolder.iv_restart.setVisibility(View.INVISIBLE);
			break;
		case 2: // in progress
			// Totals of 10 bytes or less show no size text.
			if(data.getTotal_size() > 10){
				viewHolder.tv_status.setText(getSizeStr(data.getTotal_size()));
			}else{
				viewHolder.tv_status.setText("");
			}

	        // Only this case makes the progress bar and percentage visible; the other cases leave
	        // their visibility unchanged.
	        viewHolder.pb_taskprogress.setVisibility(View.VISIBLE);
	        viewHolder.tv_progress.setVisibility(View.VISIBLE);
			viewHolder.iv_pending.setVisibility(View.INVISIBLE);
			viewHolder.iv_running.setVisibility(View.VISIBLE);
			viewHolder.iv_restart.setVisibility(View.INVISIBLE);
			viewHolder.iv_delete.setVisibility(View.INVISIBLE);
			viewHolder.iv_running.setImageResource(R.drawable.link_download_pause_btn);
			// Percent done as a float, e.g. 512 of 2048 bytes gives 25.0, which sets the bar to 25
			// and the text to "25.0%".
			float  progress= data.getBytes_so_far()*100.0f/data.getTotal_size();
			viewHolder.pb_taskprogress.setProgress((int)progress);
			viewHolder.tv_progress.setText(String.format(Locale.getDefault(), "%.1f%%", progress));
			break;
		case 8: // completed
			viewHolder.iv_pending.setVisibility(View.INVISIBLE);
			viewHolder.iv_running.setVisibility(View.INVISIBLE);
			viewHolder.iv_restart.setVisibility(View.INVISIBLE);
			viewHolder.tv_status.setText(R.string.done);
			viewHolder.iv_delete.setVisibility(View.VISIBLE);
			break;
		case 4: // paused
			viewHolder.tv_status.setText(R.string.file_pause);
			if(taskType == DIALOG_TYPE_UPLOADLIST){
				 viewHolder.iv_pending.setImageResource(R.drawable.link_download_start_btn);
			 }else{
				 viewHolder.iv_pending.setImageResource(R.drawable.link_download_start_btn);		
			 }
			viewHolder.iv_delete.setVisibility(View.VISIBLE);
			viewHolder.iv_pending.setVisibility(View.VISIBLE);
			viewHolder.iv_running.setVisibility(View.INVISIBLE);
			viewHolder.iv_restart.setVisibility(View.INVISIBLE);
			break;
		case 16: // terminated
			viewHolder.tv_status.setText(R.string.stopped);	
			viewHolder.iv_delete.setVisibility(View.VISIBLE);
			viewHolder.iv_pending.setVisibility(View.INVISIBLE);
			viewHolder.iv_running.setVisibility(View.INVISIBLE);
			viewHolder.iv_restart.setVisibility(View.VISIBLE);
			break;			
		}
    	// The thumbnail comes from the remote URI when there is one and from the local URI
    	// otherwise; the chosen URI plus ".task3" is also passed to the loader.
    	if(data.getUri() != null){
    		WelvirixApp.getInstance().getImageLoader().bind(this, viewHolder.iv_shot, data.getUri(),R.drawable.link_download_item_default_thumb,320, 320,4,data.getUri()+".task3",true,true);
    	}else{
    		Log.e(TAG, "kc test: getUri is null.");
        	WelvirixApp.getInstance().getImageLoader().bind(this, viewHolder.iv_shot, data.getLocal_uri(),R.drawable.link_download_item_default_thumb,320, 320,4,data.getLocal_uri()+".task3",true,true);	
        }
    	Log.e(TAG,"kc test: data.getLocal_uri() is "+data.getLocal_uri() + "data.getUri() is "+data.getUri());
    	// Listeners are replaced on every bind so that each one captures this row's current
    	// TaskData rather than the task a recycled row held before.
    	viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(mOnFuncClickListener != null) mOnFuncClickListener.onClickDelete(data);
			}
		});
    	viewHolder.iv_running.setOnClickListener(new View.OnClickListener() {    		
			@Override
			public void onClick(View v) {
				if(mOnFuncClickListener != null) mOnFuncClickListener.onClickPause(data);
			}
		});
    	viewHolder.iv_pending.setOnClickListener(new View.OnClickListener() {    		
			@Override
			public void onClick(View v) {
				if(mOnFuncClickListener != null) mOnFuncClickListener.onClickResume(data);
			}
		});
    	// Restart reports the same onClickResume event as the pending icon.
    	viewHolder.iv_restart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnFuncClickListener != null) mOnFuncClickListener.onClickResume(data);
			}
		});
        viewHolder.contentView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mOnFuncClickListener != null) mOnFuncClickListener.onClickItem(data);	
			}
		});
    }
    long lastTaskId=-1;
    List<TaskData> list = new ArrayList<TaskData>();
    int startP,endP,animEndP;
    TaskData startData,endData;
    OnAnimListener mOnAnimListener;
    public  interface OnAnimListener{
    	void onPosition(int pos);
    }
    public interface OnFuncClickListener{
    	void onClickDelete(TaskData tk);
    	void onClickItem(TaskData tk);
    	void onClickPause(TaskData tk);
    	void onClickResume(TaskData tk);
    }
	/**
	 * Adds TaskId to taskMap as false the first time it is seen. Returns -1 when TaskId
	 * matches lastTaskId; otherwise it stores the id and positions and returns animEnd + 1.
	 * The ep argument is not read.
	 */
	public int setTaskId(long  TaskId,List<TaskData> ls,
			int start, int end, int animEnd, int ep) {
		 if(taskMap.get(TaskId) == null){
			taskMap.put(TaskId,false);
		}
		if(lastTaskId == TaskId){
			return -1;		
		}
		this.taskid  = TaskId;
		lastTaskId = TaskId;	
		startP = start;
		endP = end ;
		animEndP = animEnd;
		return animEnd+1;
	}
	 boolean animLock = false;
	private void startAnim(final View view ,final long taskId, final boolean animState){
		if(animLock){
			return;
		}
		TranslateAnimation translate;
		// true slides the view in from one full width to the right of its place; false slides it
		// out by one width to the right.
		if(animState){
			translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		}else{
			 translate = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);		
		}
		translate.setFillEnabled(true);
		// Fill-after keeps the view at its end position until clearAnimation is called in the end
		// handler.
		translate.setFillAfter(true);
		translate.setDuration(350);
		translate.setAnimationListener(new Animation.AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				animLock = false;
				if(animState){		
					// Both directions report animEndP, which setTaskId stored, to the listener
					// before clearing the animation.
					if(mOnAnimListener != null) mOnAnimListener.onPosition(animEndP);				  
				  view.clearAnimation();
				  // A finished slide-in drops the task's flag, while a slide-out records true for
				  // it.
				  taskMap.remove(taskId);
				}else{
					if(mOnAnimListener != null) mOnAnimListener.onPosition(animEndP);		
					view.clearAnimation();
					taskMap.put(taskId,true);
				}
			}
		});
		view.startAnimation(translate);
		animLock = true;
	}
	
}
