/*
 * Builds a horizontal row of user cards from a friend list, inside a bar view that is inflated
 * once and then reused. getView must run before setUserList, because it inflates the bar and looks
 * up the container, arrow and empty label that setUserList writes to. Each card shows an avatar
 * loaded through the app image loader, the user name and a follower count. Tapping a card reports
 * that friend, while tapping the arrow or the row background reports an expand request. Card width
 * is the screen width, minus fixed margins, divided by the per-row count from resources.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.welvirix.util.HeadPortraitUtil;
import com.midenor.netdisk.model.Friend;

import java.util.ArrayList;
import java.util.List;

public class SearchUsersHorBar implements View.OnClickListener {

	private Context mContext;

	private View mConvertView;

	OnClickFunc mOnClickFunc;

	private ImageView iv_arrow_right;
	private ViewGroup ll_userinfo_bg;
	private TextView tv_empty;

	List<Friend> mUserData;

	public static interface OnClickFunc {
		public void onClickExpand();

		public void onClickItem(Friend info);
	}

	public void setOnClickFunc(OnClickFunc onclickFunc) {
		mOnClickFunc = onclickFunc;
	}

	/**
	 * Old cards are cleared first, so repeated calls replace the row rather than add to it. A null
	 * or empty list becomes an empty list and shows the empty label.
	 */
	public void setUserList(List<Friend> list) {
		mUserData = list;
		ll_userinfo_bg.removeAllViews();

		mConvertView.setVisibility(View.VISIBLE);

		if (mUserData == null || mUserData.size() == 0) {
			mUserData = new ArrayList<Friend>();
			tv_empty.setVisibility(View.VISIBLE);
		} else {
			tv_empty.setVisibility(View.GONE);
		}
		
		// Caps how many cards are built: with a resource value of 4 and 10 friends, only the first
		// 4 appear.
		int number =   mContext.getResources().getInteger(R.integer.num_simple_userinfo);
		
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth() - 20 - 10 - 15;
		
		// On a screen 1080 wide, screenWidth is 1035, and with number 4 itemWidth is 258 after
		// integer division, which makes the portrait below 252 wide.
		int itemWidth = (int) (screenWidth/number);
		for (int i = 0; i < mUserData.size()&&i<number; i++) {
			// info is final, so the click listener made for this card captures its own friend.
			final Friend info = mUserData.get(i);
			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.item_simple_userinfo, null);
			ImageView iv_portrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
			TextView tv_owner = (TextView) itemView.findViewById(R.id.tv_owner);
			
			TextView tv_num = (TextView) itemView.findViewById(R.id.tv_num);
			
			//设置itemView宽度
		  	ViewGroup.LayoutParams layoutParamsItem =  new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			itemView.setLayoutParams(layoutParamsItem);
			//设置imageView宽度
			ViewGroup.LayoutParams layoutParams = iv_portrait.getLayoutParams();
			layoutParams.width = itemWidth-6;
			iv_portrait.setLayoutParams(layoutParams);
			
			String url = HeadPortraitUtil.getPublicURL(info.getId() + "",
					info.getAvatarPicHash());

			WelvirixApp
					.getInstance()
					.getImageLoader()
					.bind(null, iv_portrait, url,
							R.drawable.p_user_default_portrait, -1, -1, -1,
							null, false,true);


			tv_owner.setText(info.getUserName());
			tv_num.setText(mContext.getResources().getString(R.string.followers)+" "+ info.getFollowersCount());

			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is read at click time, so a setOnClickFunc call made after the
					// row is built still takes effect.
					if (mOnClickFunc != null) {
						mOnClickFunc.onClickItem(info);
					}
				}
			});

			ll_userinfo_bg.addView(itemView);

		}
	}

	public SearchUsersHorBar(Context context) {
		mContext = context;
	}

	/**
	 * The convertView argument is ignored and the same inflated view is returned on every call.
	 * Field lookups and click listeners are redone each time.
	 */
	public View getView(View convertView) {

		if (mConvertView == null) {
			mConvertView = LayoutInflater.from(mContext).inflate(
					R.layout.bar_search_users_hor, null);

			FontManager.changeFonts(mConvertView);
		}

		initDirectCamInfoView(mConvertView);

		return mConvertView;
	}

	private void initDirectCamInfoView(View view) {

		iv_arrow_right = (ImageView) view.findViewById(R.id.iv_arrow_right);
		ll_userinfo_bg = (ViewGroup) view.findViewById(R.id.ll_userinfo_bg);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);

		ll_userinfo_bg.setOnClickListener(this);
		iv_arrow_right.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The arrow and the container background both lead to the same expand callback.
		if (id == R.id.iv_arrow_right || id == R.id.ll_userinfo_bg) {
			if (mOnClickFunc != null) {
				mOnClickFunc.onClickExpand();
			}
		}
	}
}
