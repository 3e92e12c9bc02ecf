/*
 * Renders a settings list of UserSettingItem rows, where itemType picks the layout and behaviour.
 * Type 0 is a title header, 5 and 6 are dividers, 4 is an on/off switch, 1 opens a single-choice
 * dialog, 2 is an info row, and 3 is a centred button-like row. Every getItemView call inflates a
 * new view instead of reusing the recycled one, and it rebinds all state from the item. Clicks go
 * to OnItemClick, which writes the new choice into the item's cur_position. It then calls
 * notifyDataSetChanged so the rows redraw from that field, and forwards the item to its callback.
 * Each seletion entry's second column is read as a string resource id by choice rows and as an on
 * flag by switch rows.
 */
package com.welvirix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.model.UserSettingItem;

public class MembershipItemAdapter extends
		BaseFunctionAdapter<UserSettingItem> {

	
	private static final String TAG = "SettingItemAdapter";
	
	private Context mContext;

	/**
	 * Redraws the list so rows rebuild from the item's updated cur_position; OnItemClick calls it
	 * before the item's callback.
	 */
	private void onSetSomething(UserSettingItem itemData){
		notifyDataSetChanged();

	}
	final LayoutInflater inflater;
	
	public MembershipItemAdapter(Context context){
		this.mContext=context;
		inflater=LayoutInflater.from(mContext);
		
		 setLoadingMoreView(new OnGetViewListener() {

			@Override
			public View onGetView(int position, View convertView, ViewGroup parent) {
				return initLoadingMoreUi(convertView);
			}
		 	
		 });
	}
	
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
	
	private class ViewHolder{
		TextView tv_item_title;
		TextView tv_sub_title;
		View ll_content;
		View ll_subbg;
		TextView tv_lefttext;
		ViewGroup ll_rightinfo;
		TextView tv_righttext;
		ImageView iv_rightarrow;
		ViewGroup rl_rightswitcher;
		ImageView iv_switcher_bg;
		ImageView iv_switcher_close;
		ImageView iv_switcher_open;
		ImageView iv_icon;
		View contentView;
	}
	/**
	 * One listener per bound row, holding that row's item so a click changes and reports the right
	 * entry.
	 */
	private class OnItemClick implements View.OnClickListener{
		
		private UserSettingItem itemData;
		/**
		 * Pending choice while the dialog is open; it only reaches the item when the
		 * R.string.enter button is pressed.
		 */
		private int mCurSelection;
		public OnItemClick(UserSettingItem itemData){
			this.itemData=itemData;
		}



		@Override
		public void onClick(View v) {
			switch (itemData.itemType) {
			
			
			case 1:
				AlertDialog.Builder builderSetting = new AlertDialog.Builder(mContext);
				builderSetting.setTitle(itemData.itemText);

			
				
				
				
				// Dialog labels come from column 1 of each seletion entry, resolved as string
				// resources; two entries give two labels in the same order.
				String[] seletion = new String[itemData.seletion.length];
				for (int i = 0 ; i < itemData.seletion.length; i++) {
					seletion[i] = mContext.getString(itemData.seletion[i][1]);
				}
				
				// The checked row starts at cur_position and mCurSelection is set to the same
				// value, so confirming without tapping keeps the current choice.
				builderSetting.setSingleChoiceItems(seletion,mCurSelection = itemData.cur_position, 
					    new DialogInterface.OnClickListener() {  
					        public void onClick(DialogInterface dialog, int whichButton) {  
					            mCurSelection = whichButton;  
							}  
					    }  
					);  
					// This button, labelled R.string.enter, commits the pending index, redraws the
					// list and notifies the callback.
					builderSetting.setNegativeButton(R.string.enter, new DialogInterface.OnClickListener() {  
					        public void onClick(DialogInterface dialog, int whichButton) { 
					        	itemData.cur_position = mCurSelection;
								onSetSomething(itemData);
								if (itemData.callback!=null) {
									itemData.callback.onSetSomething(itemData);
								}
					         
					        }  
					});  
			
					
					// The R.string.cancel button leaves cur_position untouched, so the tapped
					// choice is dropped when the dialog closes.
					builderSetting.setPositiveButton(R.string.cancel,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								
							}
						});  
						AlertDialog mLanguageDialog = builderSetting.create();  
						mLanguageDialog.show();
						break;
			
			// Types 2 and 3 carry no state of their own and only forward the click to the
			// callback.
			case 3:
			case 2:
				if (itemData.callback!=null) {
					itemData.callback.onSetSomething(itemData);
				}
				break;
			// Flips between 0 and 1: 0 becomes 1 and any other value becomes 0, so a cur_position
			// of 2 turns into 0.
			case 4:
				if (itemData.cur_position==0) {
					itemData.cur_position=1;
				}
				else{
					itemData.cur_position=0;
				}
				onSetSomething(itemData);
				if (itemData.callback!=null) {
					itemData.callback.onSetSomething(itemData);
				}
				break;
			default:
				break;
			}		
		}
		
	}
	@Override
	public View getItemView(View convetView, ViewGroup parentView, UserSettingItem viewsData,
			FastScrollSectionIndexer mIndexer, int positon) {
		// A fresh holder is made on every call and never stored in a tag, because the view is
		// always newly inflated.
		ViewHolder viewHolder=new ViewHolder();
		if(viewsData.itemType==0){
			ViewGroup layout = null;
			layout=(ViewGroup)inflater.inflate(R.layout.item_membership_title,null);
			convetView=layout;
			viewHolder.contentView=convetView;
		}
		else if(viewsData.itemType==5){
			convetView=inflater.inflate(R.layout.divider_margin_usersetting,null);
		}
		else if(viewsData.itemType==6){
			convetView=inflater.inflate(R.layout.divider_margin_usersetting_match_parent,null);
		}
		else{
			ViewGroup layout = null;
			layout=(ViewGroup)inflater.inflate(R.layout.item_usersetting_option,null);
			convetView=layout;
		}
		// contentView is the click target for types 1, 2 and 3.
		viewHolder.contentView=convetView;
			if(viewsData.itemType == 0){
				viewHolder.tv_item_title=(TextView)convetView.findViewById(R.id.tv_item_title);
				viewHolder.tv_sub_title=(TextView)convetView.findViewById(R.id.tv_sub_title);
				viewHolder.tv_item_title.setText(viewsData.itemText);
				viewHolder.tv_sub_title.setText(viewsData.right_item_text);
				viewHolder.tv_sub_title.setText(viewsData.right_item_text);
			}else 			
			if (viewsData.itemType!=5&&viewsData.itemType!=6) {
			viewHolder.ll_content=convetView.findViewById(R.id.ll_subbg);
			viewHolder.ll_subbg=convetView.findViewById(R.id.ll_subbg);
			viewHolder.tv_lefttext=(TextView)convetView.findViewById(R.id.tv_lefttext);
			viewHolder.ll_rightinfo=(ViewGroup)convetView.findViewById(R.id.ll_rightinfo);
			viewHolder.tv_righttext=(TextView)convetView.findViewById(R.id.tv_righttext);
			viewHolder.iv_rightarrow=(ImageView)convetView.findViewById(R.id.iv_rightarrow);
			viewHolder.rl_rightswitcher=(ViewGroup)convetView.findViewById(R.id.rl_rightswitcher);
			viewHolder.iv_switcher_bg=(ImageView)convetView.findViewById(R.id.iv_switcher_bg);
			viewHolder.iv_switcher_close=(ImageView)convetView.findViewById(R.id.iv_switcher_close);
			viewHolder.iv_switcher_open=(ImageView)convetView.findViewById(R.id.iv_switcher_open);
			viewHolder.iv_icon=(ImageView)convetView.findViewById(R.id.iv_icon);
			
			// Right text is reset to gray on each bind; uiFlag 1 then turns left text white and
			// overrides lefttextCor, while uiFlag 2 sets right text to R.color.gray.
			viewHolder.tv_righttext.setTextColor(mContext.getResources().getColor(R.color.txt_gray_999999));
			
			if (viewsData.lefttextCor!=0) {
			viewHolder.tv_lefttext.setTextColor(mContext.getResources().getColor(R.color.txt_gray_2));
			}
			if (1 == viewsData.uiFlag) {
			viewHolder.tv_lefttext.setTextColor(mContext.getResources().getColor(R.color.white));
			} else if (2 == viewsData.uiFlag) {
			viewHolder.tv_righttext.setTextColor(mContext.getResources().getColor(R.color.gray));
			}
			
			// itemImage is used as a drawable resource id.
			viewHolder.iv_icon.setImageResource(viewsData.itemImage);
			viewHolder.tv_lefttext.setText(viewsData.itemText);
			if (viewsData.itemType==4) {
				viewHolder.rl_rightswitcher.setVisibility(View.VISIBLE);
				viewHolder.ll_rightinfo.setVisibility(View.GONE);
				// For switch rows, column 1 of the current entry is a flag rather than a string
				// id; a value of 1 shows the open image. cur_position must index seletion or this
				// throws ArrayIndexOutOfBoundsException.
				if (viewsData.seletion[viewsData.cur_position][1]==1) {
					viewHolder.iv_switcher_close.setVisibility(View.GONE);
					viewHolder.iv_switcher_open.setVisibility(View.VISIBLE);
				}
				else{
					viewHolder.iv_switcher_close.setVisibility(View.VISIBLE);
					viewHolder.iv_switcher_open.setVisibility(View.GONE);
				}
				// Only the switch area is clickable for type 4, not the whole row.
				viewHolder.rl_rightswitcher.setOnClickListener(new OnItemClick(viewsData));
			}
			else if(viewsData.itemType == 2){
				viewHolder.rl_rightswitcher.setVisibility(View.GONE);
				viewHolder.ll_rightinfo.setVisibility(View.VISIBLE);
				if (viewsData.callback!=null) {
					viewHolder.iv_rightarrow.setVisibility(View.VISIBLE);
					viewHolder.contentView.setOnClickListener(new OnItemClick(viewsData));
					viewHolder.ll_subbg.setBackgroundResource(R.drawable.sl_color_trans_and_black_trans12);
				} else {
					viewHolder.iv_rightarrow.setVisibility(View.GONE);
				}
				
				// With the arrow hidden, the text's right margin is cleared so it sits at the
				// edge; this needs LinearLayout params on tv_righttext.
				if (viewHolder.iv_rightarrow.getVisibility() == View.GONE) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewHolder.tv_righttext.getLayoutParams();
					params.rightMargin = 0;
					viewHolder.tv_righttext.setLayoutParams(params);
				}
				viewHolder.tv_righttext.setText(viewsData.info);

			}
			else if (viewsData.itemType==1) {
				viewHolder.rl_rightswitcher.setVisibility(View.GONE);
				viewHolder.ll_rightinfo.setVisibility(View.VISIBLE);
				viewHolder.iv_rightarrow.setVisibility(View.VISIBLE);
				// An out-of-range cur_position shows empty text and leaves the row without a click
				// listener, so no dialog can open.
				if (viewsData.seletion.length>viewsData.cur_position) {
					// The int overload of setText treats column 1 as a string resource id.
					viewHolder.tv_righttext.setText(viewsData.seletion[viewsData.cur_position][1]);
					viewHolder.contentView.setOnClickListener(new OnItemClick(viewsData));
				} else {
					viewHolder.tv_righttext.setText("");
				}
			} else if (viewsData.itemType==3) {
				viewHolder.rl_rightswitcher.setVisibility(View.GONE);
				viewHolder.ll_rightinfo.setVisibility(View.GONE);
				viewHolder.iv_icon.setVisibility(View.GONE);
				viewHolder.contentView.setBackgroundColor(mContext.getResources().getColor(R.color.user_setting_bar_divider_style1));
				// The cast requires tv_lefttext to sit in a RelativeLayout. The 5 px padding and
				// 30 px margins are raw pixels, not dp.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.tv_lefttext.getLayoutParams();
				viewHolder.tv_lefttext.setPadding(0, 5, 0, 5);
				params.leftMargin = 0;
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				viewHolder.tv_lefttext.setLayoutParams(params);
				viewHolder.tv_lefttext.setText(viewsData.itemText);
				viewHolder.contentView.setOnClickListener(new OnItemClick(viewsData));
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHolder.ll_subbg.getLayoutParams();
				layoutParams.setMargins(30, 0, 30, 0);
				viewHolder.ll_subbg.setLayoutParams(layoutParams );
				viewHolder.ll_subbg.setBackgroundResource(R.drawable.sl_color_red_and_gray);
				
			}
		}
		// Returns the newly inflated view; the incoming convetView is never reused.
		return convetView;
	} 
	
	public interface SettingCallBackListener{
		public void onSetSomething(UserSettingItem itemData);
	}

}
