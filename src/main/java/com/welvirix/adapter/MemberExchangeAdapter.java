/*
 * Builds the grid cells for a list of exchange records, each showing a product banner image and
 * the product title. The constructor reads the screen width and the column count once and
 * registers a factory for the loading-more row with the base adapter. getItemView reuses a
 * recycled cell through the ViewHolder kept in its tag. It then builds the banner URL from the
 * cloud web host and the record's banner path, and hands the image to the app-wide image loader.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.UserSettingItem;
import com.midenor.cloud.model.CloudDefine;
import com.midenor.netdisk.model.ExchangeInfo;

public class MemberExchangeAdapter extends
		BaseFunctionAdapter<ExchangeInfo> {

	
	private static final String TAG = "MemberExchangeAdapter";
	/**
	 * Column count read from the num_cols integer resource; it divides the screen width to size
	 * each banner.
	 */
	final int column_size;
	
	/**
	 * Captured once in the constructor, so banner heights follow the display width at construction
	 * time.
	 */
	final int screenWidth;
	private Context mContext;

	private void onSetSomething(UserSettingItem itemData){
		notifyDataSetChanged();

	}
	final LayoutInflater inflater;
	
	public MemberExchangeAdapter(Context context){
		this.mContext=context;
		inflater=LayoutInflater.from(mContext);
		
				
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// With a 1080 px wide display and num_cols of 3, every banner is 1080 / 3 = 360 px tall.
		screenWidth=wm.getDefaultDisplay().getWidth();
		column_size=mContext.getResources().getInteger(R.integer.num_cols);
		
		
		 // The base adapter calls this listener to get the loading-more row, passing any recycled
		 // view so initLoadingMoreUi can hand back the cached row.
		 setLoadingMoreView(new OnGetViewListener() {

			@Override
			public View onGetView(int position, View convertView, ViewGroup parent) {
				return initLoadingMoreUi(convertView);
			}
		 	
		 });
	}
	
	/**
	 * A recycled loading row is returned through its tag, which is set to the view itself when
	 * the row is built.
	 */
	private View initLoadingMoreUi(View convetView) {
		if (convetView != null) {
			return (View) convetView.getTag();
		}
		View contentView = inflater
				.inflate(R.layout.item_loading_more_msg, null);
		((TextView) contentView.findViewById(R.id.tv_loading_more))
				.setText(mContext.getString(R.string.loading));
		contentView.setTag(contentView);
		return contentView;
	}
	
	static private class ViewHolder{
		TextView tv_item_title;
		TextView tv_sub_title;
		ImageView iv_exchangeImg;
		TextView tv_exchangeName;

	}

	@Override
	public View getItemView(View convetView, ViewGroup parentView, ExchangeInfo viewsData,
			FastScrollSectionIndexer mIndexer, int positon) {
		ViewHolder viewHolder=null;
		if(convetView==null){
			viewHolder=new ViewHolder();
			convetView=inflater.inflate(R.layout.item_exchange_record, null);
			viewHolder.iv_exchangeImg=(ImageView)convetView.findViewById(R.id.iv_exchange_img);
			viewHolder.tv_exchangeName=(TextView)convetView.findViewById(R.id.tv_exchange_name);
			// Height is set only when a cell is first inflated; recycled cells keep the height
			// they already have.
			viewHolder.iv_exchangeImg.getLayoutParams().height=screenWidth/column_size;			
			convetView.setTag(viewHolder);
		}
		else{
			// Recycled cells already carry their ViewHolder in the tag, so no findViewById lookups
			// are repeated.
			viewHolder=(ViewHolder)convetView.getTag();
		}

		String url = "http://"+CloudDefine.getWebSiteHost() + viewsData.getProduct_info().getBanner();
		// The adapter and the recycled ImageView are passed to the loader, so the view is bound to
		// the current record's banner with shape_rect_white as a drawable argument.
		WelvirixApp.getInstance().getImageLoader().bind(this, viewHolder.iv_exchangeImg, url, R.drawable.shape_rect_white, -1, -1, 0, null, false, true );
		
		viewHolder.tv_exchangeName.setText(viewsData.getProduct_info().getTitle());	

		return convetView;
	} 
	
	public interface SettingCallBackListener{
		public void onSetSomething(UserSettingItem itemData);
	}

}
