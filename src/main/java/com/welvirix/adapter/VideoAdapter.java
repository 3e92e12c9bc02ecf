/*
 * Feeds a grid of video clip items in which each thumbnail cell shows a playback speed with
 * buttons to lower and raise it. The constructor splits a comma-separated size string, and its
 * first value sets each cell's height and the width of a thumbnail cell. getView draws thumbnails
 * either through the VideoThumbCreator given by setImageCreator or through the app ImageLoader,
 * depending on fileThumType. Speeds are stored as exponents and shown as powers of two, both in
 * getView and in updateSpeedView. reorder and deleteItem change the backing list in place and then
 * refresh the grid.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drift.lib.R;
import com.welvirix.activity.VideoThumbCreator;
import com.welvirix.activity.ViewWrapper;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.VideoGridViewItem;
import com.midenor.imageloader.ImageLoader;
import com.nineoldandroids.animation.ObjectAnimator;
import com.studioirregular.dragsortgridview.DragSortGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoAdapter extends BaseAdapter implements View.OnClickListener{

	public interface VideoMenuListener{
		public abstract void onActiveViewChanged(View view);
	}
	public static final int TYPE_THUM = 0;
	public static final int TYPE_TRANS = 1;
	public static final int TYPE_ADD = 2;
	
	private List<VideoGridViewItem> mItems;
	private List<VideoGridViewItem> mLastItems;
	private Context mContext;
	final LayoutInflater inflater;
	private int mActivePosition = -1;
	 private int mToPosition  = -1;
	  private int mFromPosition=-1;
	  private int textPosition = -1;
	  private VideoThumbCreator mVideoThumbCreator;
	  private VideoMenuListener mListener;
	  private boolean isClearAll = false;
	  private ImageLoader mImageLoader;
	  private String sizeParam;
	  public static int SELECTED ;
	  /**
	   * Static, so every VideoAdapter instance shares the sizes split out by the last constructor
	   * that ran.
	   */
	  static String[] params;
	  private double playSpeed;
	  ArrayList<Integer> playSpeeds = new ArrayList<>(Arrays.asList(-4,-2,1,2,4));
	  private TextView tv_speed;
	  private int mCurPosition=-1;
	  private DragSortGridView gridView;
	  private boolean isBIG;
	  private GridView gv;
	  private int adapterTYPE = 0;
	  private boolean isClear;
	  private int fileThumType;
	  private LinearLayout llgroup;
	  private View.OnClickListener ls = new View.OnClickListener(){
		  public void onClick(View v) {
			  System.out.println("-------" + v.isSelected());
		  }
	  };


	  public void setGridView(DragSortGridView gv){
		this.gridView = gv;
	  }
	  public boolean isBIG() {
		return isBIG;
	  }
	  public void setBIG(boolean isBIG) {
		this.isBIG = isBIG;
		   
	  }
	  public void setImageCreator(VideoThumbCreator vt,int fileThumType){
			mVideoThumbCreator = vt;
			this.fileThumType = fileThumType;
		}
	  public void setClickListener(VideoMenuListener listener){
		  mListener = listener;
	  }
	  public void setActivePosition(int activePosition){
		  mActivePosition = activePosition;
	  }
	  GridClickListener mGridClickListener = null;
	  public void setGridClickListener(GridClickListener ls){
		  mGridClickListener = ls;
	  }
	  public static interface GridClickListener{
		  public void click(View v,int position);
	  }
	  public VideoAdapter(Context context,List<VideoGridViewItem> items,String sizeParam) {
	    super();
	    this.mContext = context;
	    inflater = LayoutInflater.from(context);
	    this.mItems = items;
	    this.sizeParam = sizeParam;
	    params = sizeParam.split(",");
	    mImageLoader = WelvirixApp.getInstance().getImageLoader();
	}

@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int i) {
			return mItems.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public void onClick(View v) {

		}

		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
		
		@Override
		public View getView(final int position,
				View convertView, ViewGroup parent) {
				 final VideoGridViewItem item = (VideoGridViewItem) getItem(position);
				 mCurPosition = position;
				 ViewHolder holder;
				 playSpeed = item.getSpeed();
				 View view;
				 if (convertView == null) {
					 	holder = new ViewHolder();
					 	if(item.getType() == TYPE_THUM){
					 		view = inflater.inflate(R.layout.item_pretty_video1,null);
						    
						    holder.iv_video_trans = (ImageView) view.findViewById(R.id.iv_video_trans);
						    holder.speed=(TextView) view.findViewById(R.id.tv_speed);
							holder.fl_trans = (ViewGroup) view.findViewById(R.id.fl_trans);
							// Thumbnail cells are square at params[0] pixels. Other cells keep
							// their content width and take only that height.
							view.setLayoutParams(new GridView.LayoutParams(Integer.parseInt(params[0]),Integer.parseInt(params[0])));
					 	}else{
					 		view = inflater.inflate(R.layout.item_grid_video_one_item,null);
					 		view.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.WRAP_CONTENT,Integer.parseInt(params[0])));
					 	}

					    llgroup =holder. ll;
					    textPosition=position;
						view.setTag(holder);
				}else{
					view =convertView;
					holder = (ViewHolder) convertView.getTag();
					 
				}
				if(isBIG){
					holder.ll.setVisibility(View.VISIBLE);
					
				}
				  
				if(item.getType() == TYPE_THUM){
					
				  holder.ll_item_video.setVisibility(View.VISIBLE);

				  holder.fl_trans.setVisibility(View.GONE);
				  ViewHolder tag=(ViewHolder)view.getTag();
				  // The button is disabled only below -2, so the speed can still drop from -2 to
				  // -3, and -3 is the lowest value reached. The button for raising it mirrors this
				  // and stops at 3.
				  holder.btn1.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						if(item.getSpeed()<-2){return;}
						else item.setSpeed(item.getSpeed()-1);
						VideoAdapter.this.notifyDataSetChanged();
						showToast(mContext,item.getSpeed()+"");
					}});
				  holder.btn2.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						if(item.getSpeed()>2){return;}
						else item.setSpeed(item.getSpeed()+1);
						VideoAdapter.this.notifyDataSetChanged();
						
						showToast(mContext,item.getSpeed()+"");
					}});
				  // Keeps the thumbnail container under its own tag key, so the holder stored as
				  // the plain tag stays in place.
				  view.setTag(R.id.tag_ll_ivgrid, holder.ll_ivgrid);
				  int p_default_thumb = R.drawable.p_default_thumb;
				  Drawable drawable = mContext.getResources().getDrawable(
							p_default_thumb);
				  if(fileThumType == 1){
					  mVideoThumbCreator.createThumb(holder.iv, item.getSec(), -1, -1, null);
				  }else{
		  
					  // The default thumbnail's intrinsic width and height are passed as the size
					  // to load at. Items without a drawable keep whatever image the cell already
					  // shows.
					  if(item.getDrawable() != null)
						  mImageLoader.bind(null, holder.iv, item.getDrawable(), p_default_thumb,
									drawable.getIntrinsicWidth(),
									drawable.getIntrinsicHeight(), true);
				  }


				     	holder.tv.setText(item.getText()+"");
					   
						// The exponent maps to a signed power of two: 3 shows "8", 0 shows "1",
						// and -2 shows "-4". Across the range -3 to 3 this gives -8 to 8.
						if(item.getSpeed()>0){
 							holder.speed.setText(""+(int)Math.pow(2,item.getSpeed()));
 						}else if(item.getSpeed()<0){
 							holder.speed.setText(""+-(int)Math.pow(2,Math.abs(item.getSpeed())));
 						}else{
 							holder.speed.setText(""+(int)Math.pow(2,item.getSpeed()));
 						}
				}
				return view;
		}

			
		protected class ViewHolder{
			ViewGroup fl_trans;
			LinearLayout ll_item_video;
			ImageView iv,iv_video_trans;
			TextView tv;
			LinearLayout ll;
			RelativeLayout ll_ivgrid;

			ImageView btn1;
			ImageView btn2;
			TextView speed;
		}
		  /**
		   * Removing first shifts the later items down, and inserting at to then places the item
		   * at its final index. For example, moving from 1 to 3 in A,B,C,D gives A,C,D,B.
		   */
		  public void reorder(int from,int to){
			    if(from==to){

			      return;
			    }

			    VideoGridViewItem item = mItems.remove(from);
			    mItems.add(to, item);

			    mToPosition = to;
			    mFromPosition = from;
			    notifyDataSetChanged();
			  }
		  
		  /**
		   * Indexes below 0 or past the last item are ignored without raising an error.
		   */
		  public void deleteItem(int i){
			  if(i<0||i>mItems.size()-1){
			      return;
			    }
			  	mItems.remove(i);
			    notifyDataSetChanged();
		  }

	/**
	 * Nothing happens when t is false. When t is true, the list is refreshed first and the
	 * clear-all flag is stored after that.
	 */
	public void notify(boolean t,boolean isClear) {
		
		if(t){
			notifyDataSetChanged();
			isClearAll =isClear;
		}
	}
	public void notifyChanged(){
		notifyDataSetChanged();
	}

public void clear(boolean b){
	this.isClear =b;
}


	  public void clearAll(boolean b){
		  isClearAll = b;
	  }
	  
	  
	private void performAnimate(final View view,int height) {
		ObjectAnimator oa = ObjectAnimator.ofInt(new ViewWrapper(view),"height",height);
		oa.start();
	}

	/**
	 * Converts an adapter position into an index among the grid's visible children. A position
	 * above the first visible row is skipped, and the cell found is redrawn from its item's
	 * current speed.
	 */
	private void updateSpeedView(int position){
		int index = position - gridView.getFirstVisiblePosition();
		if(index<0){
			return;
		}
		View v = gridView.getChildAt(index);
		ViewHolder holder = (ViewHolder)v.getTag();
		
		VideoGridViewItem item = mItems.get(position);
		
		if(item.getSpeed()>0){
			holder.speed.setText(""+(int)Math.pow(2,item.getSpeed()));
		}else if(item.getSpeed()<0){
			holder.speed.setText(""+-(int)Math.pow(2,Math.abs(item.getSpeed())));
		}else{
			holder.speed.setText(""+(int)Math.pow(2,item.getSpeed()));
		}
	}


	/**
	 * Rebinds only the thumbnail of the on-screen cell, by the same visible-index rule as
	 * updateSpeedView, so the rest of the grid is not redrawn.
	 */
	public void updateItemView(int position) {
		int index = position - gridView.getFirstVisiblePosition();
		if(index<0){
			return;
		}
		View v = gridView.getChildAt(index);
		ViewHolder holder = (ViewHolder)v.getTag();
		VideoGridViewItem item = mItems.get(position);
		  int p_default_thumb = R.drawable.p_default_thumb;
		  Drawable drawable = mContext.getResources().getDrawable(
					p_default_thumb);
			 if(item.getDrawable() != null)
			  mImageLoader.bind(null, holder.iv, item.getDrawable(), p_default_thumb,
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), true);
		
	}
	public static void showToast(final Context context,
			String msg) {
		String string = context.getString(R.string.modify_video_speed)+msg;
		
		Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Null or empty lists are ignored. The list is kept in mLastItems only, while getCount and
	 * getView keep reading mItems.
	 */
	public void setData(List<VideoGridViewItem> items) {
		if(items == null || items.size() == 0){
			return;
		}
		mLastItems = items;
	}

}
