/*
 * Fills a user header (portrait, name and a second text line) into an inflated or reused view and
 * routes taps to two optional callback interfaces. getView binds the child views to fields and
 * then reapplies the stored UserInfo, so setBaseInfo called before getView only stores the info
 * until a view exists. With type 1, from the second constructor, a bottom bar is shown, the name
 * is styled larger, and getRankLevel later fills the second line with the join date while setImage
 * sets the membership level and position. With any other type the second line shows the email.
 */
package com.welvirix.bar;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.StringUtil2;
import com.welvirix.util.ViewUtil;
import com.midenor.cloud.model.UserInfo;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Friend;
import com.mncloud.android.common.MD5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserHeadBar implements View.OnClickListener {

	public interface OnClickFunc {
		public void onClickPortrait(View v);

		public void onClickUserName(View v);
	}

	public interface OnBottomClickFunc {
		public void onClickRank(View v);

		public void onClickLevel(View v);
	}

	private OnClickFunc mOnClickFunc;

	public void setOnClickFunc(OnClickFunc onclickFunc) {
		mOnClickFunc = onclickFunc;
	}

	private OnBottomClickFunc mOnBottomClickFunc;

	public void setOnBottomClickFunc(OnBottomClickFunc onBottomClickFunc) {
		mOnBottomClickFunc = onBottomClickFunc;
	}

	private UserInfo mUserInfo;

	private int mLeftNum = -1;
	private int mRightNum = -1;
	private View mConvertView;

	private Context mContext;

	private ImageView iv_portrait;
	private View ll_info;

	private ImageView iv_arrow;
	private ImageView iv_rank;
	private ViewGroup bottom_sub_container;
	private ViewGroup bottom_sub_rank_container;
	private ViewGroup ll_no_rank_container;
	private ViewGroup ll_rank_container;
	private ViewGroup bottom_bar;
	private ViewGroup bottom_main_container;
	private ImageView bottom_sub_img;
	private ImageView bottom_main_level;
	private TextView tv_owner;
	private TextView tv_email;
	private TextView bottom_sub_tv;
	/**
	 * 1 enables the bottom rank and level bar; any other value, including the default 0, gives the
	 * plain header.
	 */
	private int type = 0;

	public UserHeadBar(Context context) {
		mContext = context;
	}

	public UserHeadBar(Context context, int num) {
		mContext = context;
		type = num;
	}

	public View getView(View convertView) {
		// A passed-in view is reused; either way all fields are rebound to it, so the bar refers
		// to the last view returned.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bar_user_head, null);
		}
		initVideoInfoBar(convertView);
		setBaseInfo(mUserInfo);
		return convertView;
	}

	private void initVideoInfoBar(View view) {
		mConvertView = view;
		iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
		ll_info = view.findViewById(R.id.ll_info);
		tv_owner = (TextView) view.findViewById(R.id.tv_owner);
		tv_email = (TextView) view.findViewById(R.id.tv_mail);

		bottom_bar = (ViewGroup) view.findViewById(R.id.bottom_bar);
		bottom_main_level = (ImageView) view.findViewById(R.id.bottom_main_level);
		iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
		iv_rank = (ImageView) view.findViewById(R.id.iv_rank);
		bottom_sub_container = (ViewGroup) view.findViewById(R.id.bottom_sub_container);
		bottom_sub_rank_container = (ViewGroup) view.findViewById(R.id.bottom_sub_rank_container);
		ll_rank_container = (ViewGroup) view.findViewById(R.id.ll_rank_container);
		ll_no_rank_container = (ViewGroup) view.findViewById(R.id.ll_no_rank_container);
		bottom_main_container = (ViewGroup) view.findViewById(R.id.bottom_main_container);
		bottom_sub_img = (ImageView) view.findViewById(R.id.bottom_sub_img);
		bottom_sub_tv = (TextView) view.findViewById(R.id.bottom_sub_tv);

		// The bottom containers get listeners only here, so with other types onClickRank and
		// onClickLevel are never called.
		if (type == 1) {
			bottom_bar.setVisibility(View.VISIBLE);
			bottom_sub_container.setOnClickListener(this);
			bottom_main_container.setOnClickListener(this);

			tv_owner.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			tv_owner.setTextColor(mContext.getResources().getColor(R.color.home_user_post_comtent));
			tv_email.setTextColor(mContext.getResources().getColor(R.color.txt_gray_999999));
			tv_email.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			iv_arrow.setVisibility(View.GONE);
		}

		iv_portrait.setOnClickListener(this);
		ll_info.setOnClickListener(this);
	}

	public void setBaseInfo(UserInfo userInfo) {
		this.mUserInfo = userInfo;
		// With null info or no view yet, only the field is updated.
		if (userInfo != null) {
			if (mConvertView != null) {
				tv_owner.setText(userInfo.getUsername());
				if (type != 1) {
					// A null email hides the line, and nothing here shows it again, so a reused
					// view stays hidden for a later user who has an email.
					if (mUserInfo.getEmail() == null) {
						tv_email.setText("");
						tv_email.setVisibility(View.GONE);
					} else {
						tv_email.setText(mUserInfo.getEmail() + "");
					}
				}
				String avatarURL = HeadPortraitUtil.getPublicURL(userInfo.getUserId() + "", userInfo.getAvatarPicHash());
				WelvirixApp.getInstance().getImageLoader().bind(null, iv_portrait, avatarURL, R.drawable.p_user_default_portrait, -1, -1, -1, null, false, true);
				HeadPortraitUtil.loadLatestCache(iv_portrait, userInfo.getUserId() + "");
				if (type == 1) {
					getRankLevel();
				}
			}
		}
	}

	/**
	 * Differs from setBaseInfo(UserInfo) in that the bind's last flag is false and loadLatestCache
	 * is not called.
	 */
	public void setBaseInfo(final UserInfo userInfo, boolean ignoreCache) {
		this.mUserInfo = userInfo;
		if (userInfo != null) {
			if (mConvertView != null) {
				String avatarURL = HeadPortraitUtil.getPublicURL(userInfo.getUserId() + "", userInfo.getAvatarPicHash());
				WelvirixApp.getInstance().getImageLoader().bind(null, iv_portrait, avatarURL, R.drawable.p_user_default_portrait, -1, -1, -1, null, false, false);
				tv_owner.setText(mUserInfo.getUsername());
				if (type != 1) {
					tv_email.setText(mUserInfo.getEmail() + "");
				}
				if (type == 1) {
					getRankLevel();
				}
			}
		}
	}

	/**
	 * Hashes the username joined with today's yyyyMMdd date in the default locale and maps the
	 * first hash character to 0 to 9: a first character '3' (code 51) gives (51 + 1) % 10 = 2. The
	 * value stays fixed for a user through one day; mUserInfo must be non-null.
	 */
	public int getLuckyStar() {

		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		String curDateStr = formatter.format(curDate);

		String strFlag = MD5.Encode16(mUserInfo.getUsername() + curDateStr);
		char charFlag = strFlag.charAt(0);
		return (charFlag + 0x01) % 10;
	}

	private void getRankLevel() {
		if (mUserInfo != null) {
			// The callback writes to whatever views the fields point to when it arrives, which may
			// be a view reused since the request.
			WelvirixApp.getInstance().getNetdiskController().fetchUserList(mUserInfo.getUserId(), 1, 1, new NetDiskController.OnFetchFriendListListener() {

				@Override
				public void onFetchFriendList(int resultCode, List<Friend> friendOnLineList, int cnt) {
					// Only result code 1 updates the views; the first list entry is taken as this
					// user's record.
					if (resultCode == 1) {
						setImage(friendOnLineList.get(0), friendOnLineList.get(0).getPosition());

						String joinDate = "";
						// If the date cannot be built or formatted, the exception is logged and
						// joinDate stays empty, so the label appears with no date.
						try {
							Date date = new Date(friendOnLineList.get(0).getCreateTimeInTimeStamp());
							joinDate = StringUtil2.getDateStr(mContext, date);

						} catch (Exception e) {
							e.printStackTrace();
						}

						if (type == 1) {
							tv_email.setText(mContext.getResources().getString(R.string.membership_register_day) + ": " + joinDate);
						}
					}
				}
			});
		}
	}

	/**
	 * The main container maps to onClickLevel and the sub container to onClickRank; a tap is
	 * dropped when its callback is unset.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_portrait) {
			if (mOnClickFunc != null) {
				mOnClickFunc.onClickPortrait(view);
			}
		} else if (id == R.id.ll_info) {
			if (mOnClickFunc != null) {
				mOnClickFunc.onClickUserName(view);
			}
		} else if (id == R.id.bottom_main_container) {
			if (mOnBottomClickFunc != null) {

				mOnBottomClickFunc.onClickLevel(view);
			}
		} else if (id == R.id.bottom_sub_container) {
			if (mOnBottomClickFunc != null) {
				mOnBottomClickFunc.onClickRank(view);
			}
		}
	}

	private void setImage(Friend friend, int position) {
		ViewUtil.initUserRank(iv_rank, friend);
		// Ranks 1 to 5 pick a level badge; any other rank shows the level-0 badge and, since this
		// runs after initUserRank, leaves iv_rank hidden with no image.
		switch (friend.getRank()) {
		default:
			iv_rank.setVisibility(View.GONE);
			iv_rank.setImageResource(0);
			bottom_main_level.setImageResource(R.drawable.p_membership_level0);
			break;
		case 1:
			bottom_main_level.setImageResource(R.drawable.p_membership_level1);
			break;
		case 2:
			bottom_main_level.setImageResource(R.drawable.p_membership_level2);
			break;
		case 3:
			bottom_main_level.setImageResource(R.drawable.p_membership_level3);
			break;
		case 4:
			bottom_main_level.setImageResource(R.drawable.p_membership_level4);
			break;
		case 5:
			bottom_main_level.setImageResource(R.drawable.p_membership_level5);
			break;
		}

		bottom_sub_tv.setText(position + "");
		// Reset first so that only position 0 shows the no-rank container.
		ll_no_rank_container.setVisibility(View.GONE);

		// Position 0 hides the image and the ranked container; 1, 2 and 3 have their own images, 4
		// to 20 share one (e.g. 15), and anything else, such as 21 or a negative value, gets the
		// last. Non-zero positions do not make bottom_sub_img or ll_rank_container visible again.
		if (position == 0) {
			bottom_sub_img.setVisibility(View.GONE);
			ll_rank_container.setVisibility(View.GONE);
			ll_no_rank_container.setVisibility(View.VISIBLE);
		} else if (position == 1)
			bottom_sub_img.setImageResource(R.drawable.p_membership_top_level);
		else if (position == 2)
			bottom_sub_img.setImageResource(R.drawable.p_membership_second_level);
		else if (position == 3)
			bottom_sub_img.setImageResource(R.drawable.p_membership_third_level);
		else if (position > 3 && position < 21)
			bottom_sub_img.setImageResource(R.drawable.p_membership_4to20);
		else
			bottom_sub_img.setImageResource(R.drawable.p_membership_below20);
	}

	private float sp2pixel(int sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics());
	}
}
