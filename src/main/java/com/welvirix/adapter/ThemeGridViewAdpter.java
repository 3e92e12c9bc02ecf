/*
 * Shows theme entries in a grid. getView reuses rows through a ViewHolder in the row tag, sets the
 * theme name, loads the thumbnail through the app-wide ImageLoader, and forwards taps on the top
 * image and the play icon to an OnFuncClickListener together with that row's ThemeInfo. getCount,
 * getItem and getView all read this class's own list field, which refreshData, setData and
 * changeData change without notifying the grid.
 */
package com.welvirix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.model.ThemeInfo;

import java.util.ArrayList;

public class ThemeGridViewAdpter extends ArrayAdapter<ThemeInfo>{
	
	private Context context;
	private int layoutResourceId;
	private ArrayList<ThemeInfo> data = new ArrayList<ThemeInfo>();
	private ImageLoader imageloader;
	private OnFuncClickListener mOnFuncClickListener;

	public ThemeGridViewAdpter(Context context, int layoutResourceId,ArrayList<ThemeInfo> data) {
		
		super(context, layoutResourceId, data);
		
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.imageloader = WelvirixApp.getInstance().getImageLoader();
	}
	
	/**
	 * Appends to whichever list this class currently holds; before any setData call that is the
	 * constructor's list, which the superclass also holds. The grid only redraws once the caller
	 * calls notifyDataSetChanged.
	 */
	public void refreshData(ArrayList<ThemeInfo> data){
		this.data.addAll(data);
	}
	
	 public void setOnFuncClickListener(OnFuncClickListener ls){  	
	    	mOnFuncClickListener=ls;
	    }
	
	/**
	 * Replaces only this class's reference. The superclass keeps the list passed to the
	 * constructor, so getCount and getItem read this class's list instead.
	 */
	public void setData(ArrayList<ThemeInfo> data){
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public ThemeInfo getItem(int position) {
		return data.get(position);
	}
	
	/**
	 * Drops the first theme; on an empty list ArrayList.remove(0) throws
	 * IndexOutOfBoundsException.
	 */
	public void changeData(){
		this.data.remove(0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		ViewHolder holder;
		
        if(row == null) 
        {
            // The context is cast to Activity here, so the adapter must be built with an Activity
            // context or the first new row throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.topView = (ImageView)row.findViewById(R.id.iv_top);
            holder.thumb = (ImageView)row.findViewById(R.id.iv_thumb);
            holder.themeName = (TextView)row.findViewById(R.id.tv_theme_name);
            holder.playImage = (ImageView)row.findViewById(R.id.iv_play);
            row.setTag(holder);
        }
        else{
            holder = (ViewHolder)row.getTag();
        }
        
        final ThemeInfo item = data.get(position);
        
        // Both listeners are set again on each bind so they capture the item for this position,
        // not the one a recycled row showed before.
        holder.topView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				 if(mOnFuncClickListener != null) 
					 mOnFuncClickListener.onSelect(view, item);
			}
		});
        
        holder.playImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(mOnFuncClickListener != null) 
				 mOnFuncClickListener.onClickToPlay(view,item);
			}
		});
        
        holder.themeName.setText(item.getName());
        // A default thumbnail is set as the background, while the loader is given a transparent
        // placeholder, so the default shows until the real image arrives.
        holder.thumb.setBackgroundResource(R.drawable.p_default_thumb);
        imageloader.bind(this, holder.thumb, item.getThumb(),R.drawable.shape_rect_trans0,-1, -1, item.getName()+item.getId()+"..png",false,true);
        
        
        return row;
	}
	
	static class ViewHolder
	{
		ImageView topView;
        ImageView thumb;
        TextView themeName;
        ImageView playImage;
    }
	
	public interface OnFuncClickListener{
		 void onSelect(View view, ThemeInfo info);
	    void onClickToPlay(View view,ThemeInfo info);
	}

}
