/*
 * Lists time-shift recordings as one clickable text each, in one of two modes chosen at
 * construction. SHOW_DAY shows the recording's date and highlights rows on the same calendar day
 * as the selected Shift. SHOW_HOUR shows its start time and length and highlights only the
 * selected object itself. Both the create and break times must parse as "yyyy-MM-dd HH:mm:ss", or
 * the row is left blank and cannot be clicked. Taps go to an OnFuncClickListener together with the
 * row's Shift.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.util.StringUtil2;
import com.midenor.cloud.model.Shift;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeShiftAdapter extends BaseFunctionAdapter<Shift>{

	
	private static final String TAG = "PostAdapter";
    private Context mContext;
    final LayoutInflater inflater;
	private OnFuncClickListener mOnFuncClickListener;
	private int mShowType;
	public static final int SHOW_DAY = 0;
	public static final int SHOW_HOUR = 1;
	private Shift mSelectItem;
	
    public void setOnFuncClickListener(OnFuncClickListener ls){
    	mOnFuncClickListener=ls;
    }
    
    
    public TimeShiftAdapter (Context context,int showtype){
    	mContext = context;
    	inflater = LayoutInflater.from(context);
    	mShowType = showtype;
    }

	/**
	 * Only stores the selection; rows pick it up the next time they are bound.
	 */
	public void setSelection(Shift select) {
		mSelectItem = select;	
	}

	
	/**
	 * Converts milliseconds to whole seconds and prints hours above 3600 seconds, minutes
	 * otherwise, with one decimal, e.g. 5400000 ms gives 1.5 hours and 90000 ms gives 1.5 mins;
	 * exactly 3600 seconds prints as 60.0 minutes.
	 */
	private String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);     
        if(totalSeconds > 3600){
        	return String.format(Locale.getDefault(), "%.1f",totalSeconds / 3600f)+mContext.getString(R.string.hours);
        }
        return String.format(Locale.getDefault(), "%.1f",totalSeconds /60f)+mContext.getString(R.string.mins);
	}
	private void initItemView(ViewHolder viewHolder,final Shift shift){
		
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		SimpleDateFormat s2 = new SimpleDateFormat(mContext.getString(R.string.replay_day_format),Locale.getDefault());
		SimpleDateFormat s3 = new SimpleDateFormat("HH:mm",Locale.getDefault());

		Date t1,t2;
		// Both times are parsed up front because SHOW_HOUR needs their difference. The listener is
		// cleared on failure so a recycled row does not keep the previous Shift's click handler.
		try{
			t1=s.parse(shift.getCreate_time()); //format string to date
			t2=s.parse(shift.getBreak_time());
		}catch(ParseException e){
			e.printStackTrace();
			viewHolder.tv_time.setText("");
			viewHolder.tv_time.setOnClickListener(null);
			return;
		}
		switch(mShowType){
		
		case SHOW_DAY:	
			try {
				viewHolder.tv_time.setText(StringUtil2.getDateStr(mContext,s.parse(shift.getCreate_time())));
			} catch (ParseException e) {			
				e.printStackTrace();
			}	
			if(mSelectItem != null && isSameDay(mSelectItem,shift)){
				viewHolder.tv_time.setSelected(true);
			}else{
				viewHolder.tv_time.setSelected(false);
			}
			break;
		case SHOW_HOUR:		
			long diff = t2.getTime()-t1.getTime();
			String timeShow = s3.format(t1)+"  ("+generateTime(diff)+")";
			viewHolder.tv_time.setText(timeShow);
			// Selection in hour mode is by reference, so an equal but separate Shift instance is
			// not highlighted.
			if(mSelectItem == shift){
				viewHolder.tv_time.setSelected(true);
			}else{
				viewHolder.tv_time.setSelected(false);
			}
			break;	
		}	
				
		// Set for every mode, including a value other than SHOW_DAY or SHOW_HOUR, where the text
		// keeps what the recycled row last showed.
		viewHolder.tv_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					if(mOnFuncClickListener != null) mOnFuncClickListener.onClickText(v,shift);

				
			}
		});
	}
	
	/**
	 * Compares year, month and day of month using the deprecated Date getters in the default time
	 * zone; if either create time fails to parse, the result is false.
	 */
	private boolean isSameDay(Shift leftshift,Shift rightshift){
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Date t1 = null,t2 = null;
		try {
			t1 = s.parse(leftshift.getCreate_time());
			t2 = s.parse(rightshift.getCreate_time());
		} catch (ParseException e) {	
			e.printStackTrace();	
		}
		if(t1 == null || t2 == null)return false;
		if(t1 != null && t2 != null)if(t1.getYear() == t2.getYear() && t1.getMonth() == t2.getMonth() && t1.getDate() == t2.getDate()){
			return true;
		}else{
			return false;
		}
		
		return false;
		
	}
    @Override
    public View getItemView(View itemView, ViewGroup parent,final Shift shift,FastScrollSectionIndexer mIndexer,int position) {
        ViewHolder viewHolder = null ;
        
        // A row whose tag is null, including a null row, is replaced by a newly inflated
        // item_shift layout.
        if(itemView != null){
        	viewHolder = (ViewHolder)itemView.getTag();
    	}
        if(viewHolder == null){
        	viewHolder = new ViewHolder();
    		itemView =  inflater.inflate(R.layout.item_shift, null);	
    		viewHolder.contentView = itemView;
    		viewHolder.tv_time = (TextView)itemView.findViewById(R.id.tv_time);
        }
        initItemView(viewHolder,shift);
        return itemView;
    }
  
    private class ViewHolder{
	    public View contentView ;
	    public TextView tv_time;
    }

    public interface OnFuncClickListener{	
    	void onClickText(View v,Shift shift);
    }
}
