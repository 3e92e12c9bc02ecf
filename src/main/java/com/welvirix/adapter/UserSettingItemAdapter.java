/*
 * Builds the rows of a settings list from UserSettingItem data and turns taps on them into changes
 * of that data. Each item's itemType picks both the layout that getItemView inflates and the
 * branch that OnItemClick runs on a tap. A tap on a choice row or a switcher row first writes the
 * item's cur_position, then refreshes the list, then calls the item's own callback. A choice row
 * asks through a single-choice dialog; a switcher row flips straight away. The firmware upgrade
 * badge reads isNeedUpgrade, which the constructor fills once from the connected devices stored in
 * preferences.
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
import com.welvirix.font.FontManager;
import com.welvirix.model.UserSettingItem;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.midenor.boss.model.DeviceInfo;

public class UserSettingItemAdapter extends BaseFunctionAdapter<UserSettingItem>
{
	private static final String TAG = "SettingItemAdapter";

	private Context mContext;
	final LayoutInflater inflater;
	private boolean isNeedUpgrade = false;

	public UserSettingItemAdapter(Context context)
	{
		super();
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		// Computed only here, so the upgrade badge keeps showing the state from when the adapter
		// was built until a new adapter is made.
		isNeedUpgrade = isHaveUpgrade();
		setLoadingMoreView(new OnGetViewListener()
		{
			@Override
			public View onGetView(int paramInt, View paramView, ViewGroup paramViewGroup)
			{
				return initLoadingMoreUi(paramView);
			}
		});
	}

	/**
	 * Implemented on each item as its callback. It runs after the adapter has already stored the
	 * new cur_position, so the item passed in carries the updated value.
	 */
	public static interface SettingCallBackListener
	{
		public void onSetSomething(UserSettingItem data);
	}

	/**
	 * Refreshing the whole list is enough, because getItemView redraws each row from the item
	 * fields that the click handlers have just changed.
	 */
	private void onSetSomething(UserSettingItem data)
	{
		notifyDataSetChanged();
	}

	/**
	 * One instance is made per bound row and holds that row's item. mCurSelection holds the choice
	 * still pending while the dialog is open, and it is written to the item only on confirm.
	 */
	private class OnItemClick implements View.OnClickListener
	{

		private UserSettingItem itemData;
		private int mCurSelection;

		public OnItemClick(UserSettingItem itemData)
		{
			this.itemData = itemData;
		}

		@Override
		public void onClick(View arg0)
		{
			switch (itemData.itemType)
			{
			case UserSettingItem.ITEM_SETTING:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

				builder.setTitle(itemData.itemText);
				String[] list = new String[itemData.seletion.length];
				for (int i = 0; i < list.length; i++)
				{
					// Column 1 of each seletion entry is read here as a string resource id, which
					// gives the dialog its labels.
					list[i] = mContext.getString(itemData.seletion[i][1]);
				}

				// Opening the dialog resets the pending choice to the stored position, so picks
				// left over from a cancelled dialog are dropped.
				builder.setSingleChoiceItems(list,
						mCurSelection = itemData.cur_position, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{

								mCurSelection = whichButton;
							}
						});

				// The negative button carries the confirm label and commits the choice. The
				// positive button further down carries the cancel label and only closes the
				// dialog.
				builder.setNegativeButton(R.string.enter,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								itemData.cur_position = mCurSelection;
								onSetSomething(itemData);
								if (itemData.callback != null)
								{
									itemData.callback.onSetSomething(itemData);
								}
							}
						});
				builder.setPositiveButton(R.string.cancel,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								/* User clicked Cancel */
							}
						});
				builder.create().show();
				break;
			}
			case UserSettingItem.INFO_SETTING:
			case UserSettingItem.BUTTON_SETTING:
			case UserSettingItem.SWITCHER_LOGIN:
			{
				if (itemData.callback != null)
				{
					itemData.callback.onSetSomething(itemData);
				}
				break;
			}
			case UserSettingItem.SWITCHER_SETTING:
			{
				// Any nonzero position turns into 0, so a value outside 0/1 resets the switch: 0
				// gives 1, 1 gives 0, 2 gives 0.
				if (itemData.cur_position == 0)
				{
					itemData.cur_position = 1;
				} else
				{
					itemData.cur_position = 0;
				}
				onSetSomething(itemData);
				if (itemData.callback != null)
				{
					itemData.callback.onSetSomething(itemData);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Returns true as soon as any stored connected device needs an upgrade. It returns false when
	 * there are no such devices.
	 */
	public boolean isHaveUpgrade()
	{
		for (DeviceInfo camInfo : UpdateCheckerNew.getConnectedCamFromPref())
		{
			if (UpdateCheckerNew.isNeedUpgrade(camInfo))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * convertView is not reused and no holder is stored as a tag, so each call inflates a new row.
	 * Title and the three divider types get fixed layouts; every other type gets the option
	 * layout, which is then set up by the type-specific branch below.
	 */
	@Override
	public View getItemView(View convertView, ViewGroup parent, UserSettingItem item, FastScrollSectionIndexer mIndexer, int position)
	{
		View v;
		ViewHolder holder = new ViewHolder();
		if (item.itemType == UserSettingItem.TITLE_SETTING)
		{
			ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.item_usersetting_title, null);
			holder.contentView = viewGroup;
			v = holder.contentView;
		} else if (item.itemType == UserSettingItem.DIVIDER_SETTING)
		{
			View view = inflater.inflate(R.layout.divider_margin_usersetting, null);
			holder.contentView = view;
			v = holder.contentView;
		} else if(item.itemType == UserSettingItem.ITEM_SHADOW){
			View view = inflater.inflate(R.layout.divider_shadow, null);
			holder.contentView = view;
			v = holder.contentView;
		} else if (item.itemType == UserSettingItem.DIVIDER_SETTING_WITHOUT_MARGIN)
		{
			View view = inflater.inflate(R.layout.divider_margin_usersetting_match_parent, null);
			holder.contentView = view;
			v = holder.contentView;
		} else
		{
			ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.item_usersetting_option, null);
			holder.contentView = viewGroup;
			v = holder.contentView;
		}
		if (item.itemType == UserSettingItem.TITLE_SETTING)
		{
			holder.tv_item_title = (TextView) v.findViewById(R.id.tv_item_title);
			holder.tv_item_title.setText(item.itemText);
		} else if ((item.itemType != UserSettingItem.DIVIDER_SETTING) && (item.itemType != UserSettingItem.DIVIDER_SETTING_WITHOUT_MARGIN) &&(item.itemType != UserSettingItem.ITEM_SHADOW)){

			// ll_content and ll_subbg are looked up by the same id, so both refer to the same
			// view.
			holder.ll_content = v.findViewById(R.id.ll_subbg);

			holder.ll_subbg = v.findViewById(R.id.ll_subbg);
			holder.tv_new = (TextView) v.findViewById(R.id.tv_new);
			holder.tv_lefttext = (TextView) v.findViewById(R.id.tv_lefttext);
			holder.ll_rightinfo = (ViewGroup) v.findViewById(R.id.ll_rightinfo);
			holder.tv_righttext = (TextView) v.findViewById(R.id.tv_righttext);
			holder.iv_rightarrow = (ImageView) v.findViewById(R.id.iv_rightarrow);
			
			holder.rl_rightswitcher = (ViewGroup) v.findViewById(R.id.rl_rightswitcher);
			holder.iv_switcher_bg = (ImageView) v.findViewById(R.id.iv_switcher_bg);
			holder.iv_switcher_close = (ImageView) v.findViewById(R.id.iv_switcher_close);
			holder.iv_switcher_open = (ImageView) v.findViewById(R.id.iv_switcher_open);
			
			holder.iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
			
			// uiFlag is applied after lefttextCor, so a flag of 1 overrides the gray left text
			// with white.
			if(item.lefttextCor != 0){
				holder.tv_lefttext.setTextColor(mContext.getResources().getColor(R.color.txt_gray_2));
			}
			if (1 == item.uiFlag) {
				holder.tv_lefttext.setTextColor(mContext.getResources().getColor(R.color.white));
			}else if(2 == item.uiFlag){
				holder.tv_righttext.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.iv_rightarrow.setVisibility(View.GONE);
			}
			
			// A value of 0 means the item has no image resource, and the icon is hidden instead of
			// being bound.
			if(item.itemImage == 0){
				holder.iv_icon.setVisibility(View.GONE);
			}else{
				holder.iv_icon.setImageResource(item.itemImage);
			}
			

			holder.tv_lefttext.setText(item.itemText);
			
			//关于界面左侧显示一个当前版本是否需要升级的小提示按钮
			if(item.itemText == R.string.fireware_upgrade){
				if(isNeedUpgrade){
					holder.tv_new.setVisibility(View.VISIBLE);
				}
			}else{
				holder.tv_new.setVisibility(View.GONE);
			}

			if (item.itemType == UserSettingItem.SWITCHER_SETTING)
			{

				holder.rl_rightswitcher.setVisibility(View.VISIBLE);
				holder.ll_rightinfo.setVisibility(View.GONE);
				// Here column 1 of the selected seletion entry is a state value rather than a
				// label: 1 draws the switch as on (green background, open knob) and any other
				// value draws it as off.
				if (item.seletion[item.cur_position][1] == 1)
				{
					// 8 and 0 are the values of View.GONE and View.VISIBLE.
					holder.iv_switcher_close.setVisibility(8);
					holder.iv_switcher_open.setVisibility(0);
					holder.iv_switcher_bg.setImageResource(R.drawable.p_switcher_bg_green);
				}else{
					holder.iv_switcher_close.setVisibility(0);
					holder.iv_switcher_open.setVisibility(8);
					holder.iv_switcher_bg.setImageResource(R.drawable.p_switcher_bg_white);
				}
				// Only the switcher area takes taps here, so tapping elsewhere on the row does not
				// toggle it.
				holder.rl_rightswitcher.setOnClickListener(new OnItemClick(item));

			} else if (item.itemType == UserSettingItem.INFO_SETTING)
			{
				holder.rl_rightswitcher.setVisibility(View.GONE);
				holder.ll_rightinfo.setVisibility(View.VISIBLE);
				// An info row can be tapped and shows an arrow only when it has a callback;
				// without one it stays display-only.
				if (item.callback != null)
				{
					holder.iv_rightarrow.setVisibility(View.VISIBLE);
					holder.contentView.setOnClickListener(new OnItemClick(item));
					holder.ll_subbg.setBackgroundResource(R.drawable.sl_color_trans_and_black_trans12);
				} else
				{
					holder.iv_rightarrow.setVisibility(View.GONE);
				}
				// When the arrow is hidden, the right margin kept free for it is removed so the
				// text sits flush right.
				if (holder.iv_rightarrow.getVisibility() == View.GONE)
				{
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tv_righttext.getLayoutParams();
					params.rightMargin = 0;
					holder.tv_righttext.setLayoutParams(params);
				}
				// The literal text "null" is shown as an empty field.
				if ("null".equals(item.info))
				{
					holder.tv_righttext.setText("");
				} else
				{
					holder.tv_righttext.setText(item.info);
				}
			} else if (item.itemType == UserSettingItem.ITEM_SETTING)
			{
				holder.rl_rightswitcher.setVisibility(View.GONE);
				holder.ll_rightinfo.setVisibility(View.VISIBLE);
				holder.iv_rightarrow.setVisibility(View.VISIBLE);
				// A stored position past the end of seletion shows an empty value and attaches no
				// click listener, so that row cannot open the dialog.
				if (item.seletion.length > item.cur_position)
				{
					holder.tv_righttext.setText(item.seletion[item.cur_position][1]);
					holder.contentView.setOnClickListener(new OnItemClick(item));

				} else
				{
					holder.tv_righttext.setText("");
				}
			} else if (item.itemType == UserSettingItem.SWITCHER_LOGIN)
			{
				holder.rl_rightswitcher.setVisibility(View.GONE);
				holder.ll_rightinfo.setVisibility(View.GONE);
				holder.iv_icon.setVisibility(View.GONE);
				holder.contentView.setBackgroundColor(mContext.getResources().getColor(R.color.user_setting_bar_divider_style1));
				// The login and button rows drop the side layout and center the label. The 30
				// margins passed to setMargins are raw pixels.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tv_lefttext.getLayoutParams();
				holder.tv_lefttext.setPadding(0, 5, 0, 5);
				params.leftMargin = 0;
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				holder.tv_lefttext.setLayoutParams(params);
				holder.tv_lefttext.setText(item.itemText);
				holder.contentView.setOnClickListener(new OnItemClick(item));
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.ll_subbg.getLayoutParams();
				params2.setMargins(30, 30, 30, 0);
				holder.ll_subbg.setLayoutParams(params2);
				holder.ll_subbg.setBackgroundResource(R.drawable.sl_login_btn_style2);
			} else if (item.itemType == UserSettingItem.BUTTON_SETTING)
			{
				holder.rl_rightswitcher.setVisibility(View.GONE);
				holder.ll_rightinfo.setVisibility(View.GONE);
				holder.iv_icon.setVisibility(View.GONE);
				holder.contentView.setBackgroundColor(mContext.getResources().getColor(R.color.user_setting_bar_divider_style1));
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tv_lefttext.getLayoutParams();
				holder.tv_lefttext.setPadding(0, 5, 0, 5);
				params.leftMargin = 0;
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				holder.tv_lefttext.setLayoutParams(params);
				holder.tv_lefttext.setText(item.itemText);
				holder.tv_lefttext.setTextColor(mContext.getResources().getColor(R.color.user_setting_bar_divider_style2));
				holder.contentView.setOnClickListener(new OnItemClick(item));
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.ll_subbg.getLayoutParams();
				params2.setMargins(30, 0, 30, 0);
				holder.ll_subbg.setLayoutParams(params2);
				holder.ll_subbg.setBackgroundResource(R.drawable.sl_button_rect);
			}
		}
		// Applied to every row type, including titles and dividers.
		FontManager.changeFonts(v);
		return v;
	}

	/**
	 * Each loading row tags itself, so for a reused view the tag returns the same view and the row
	 * is not inflated again.
	 */
	private View initLoadingMoreUi(View convertView)
	{
		if (convertView != null)
		{
			return (View) convertView.getTag();
		}
		convertView = inflater.inflate(R.layout.item_loading_more_msg, null);
		TextView tv_loading_more = (TextView) convertView.findViewById(R.id.tv_loading_more);
		tv_loading_more.setText(mContext.getString(R.string.loading));
		convertView.setTag(convertView);
		return convertView;
	}

	private class ViewHolder
	{

		View contentView;
		TextView tv_item_title;
		View ll_content;
		View ll_subbg;
		TextView tv_new;
		TextView tv_lefttext;
		ViewGroup ll_rightinfo;
		TextView tv_righttext;
		ImageView iv_rightarrow;
		ViewGroup rl_rightswitcher;
		ImageView iv_switcher_bg;
		ImageView iv_switcher_close, iv_switcher_open;
		ImageView iv_icon;

	}

}
