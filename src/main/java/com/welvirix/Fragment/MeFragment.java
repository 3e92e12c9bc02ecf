/*
 * Builds the profile ("me") screen and keeps its header in step with the login state. onCreateView
 * inflates the layout, then initView binds the views and sends every click to onClick, and then
 * judgeLogin fills in the header. judgeLogin runs again on every onResume and reads the current
 * login info from the app's cloud controller. A logged-out user sees a login/register row. A
 * logged-in user sees their name, rank and avatar, and the netdisk controller fetches follow
 * counts, which mOnFetchFollowerListener writes into the two follow rows. onClick opens
 * registration, the profile, followers, following, the firmware upgrade list or the store page,
 * depending on the view's id.
 */
package com.welvirix.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.activity.CamUpgradeListActivity;
import com.welvirix.activity.FragmentActivty;
import com.welvirix.activity.MyFollowsActivity;
import com.welvirix.activity.PhoneNumberRegisterActivity;
import com.welvirix.activity.RegisterUserActivity;
import com.welvirix.activity.UserFollowsActivity;
import com.welvirix.app.WelvirixApp;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.view.component.ListItem;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.UserInfo;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Friend;

import java.util.List;
import java.util.Locale;

public class MeFragment extends BaseFragment implements View.OnClickListener {
	
	private final static String TAG = "MeFragment";
	
	private TextView tv_login;
	private TextView tv_regist;
	private TextView tv_username;
	private TextView tv_level;
	private ImageView iv_user_icon;
	private LinearLayout ll_login;
	private RelativeLayout rl_user_info;
	private LinearLayout ll_me_post;
	private LinearLayout ll_me_live;
	private LinearLayout ll_me_like;
	
	/**
	 * Login info from the latest judgeLogin call. The e-mail verification callback also reads the
	 * address from it.
	 */
	private UserInfo mUserInfo;
	/**
	 * Set only on the logged-in path of judgeLogin, just before initFollowNumber, which needs it.
	 */
	private NetDiskController mNetdisk;
	
	private ListItem li_following;
	private ListItem li_followers;
	private ListItem li_fireware_upgrade;
	private ListItem li_faq;
	private ListItem li_user_guide;
	private ListItem li_setting;
	private ListItem li_shop;
	private ListItem li_credits;
	
	private View mContentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_layout_me, null);
		// initView must come first, because judgeLogin returns early while ll_login is still
		// unbound.
		initView();
		initData();
		return mContentView;
	}
	
	private void initData() {
		judgeLogin();
	}
	
	private void initView() {
		
		tv_login = (TextView) mContentView.findViewById(R.id.tv_login);
		tv_regist = (TextView) mContentView.findViewById(R.id.tv_regist);
		tv_username = (TextView) mContentView.findViewById(R.id.tv_username);
		tv_level = (TextView) mContentView.findViewById(R.id.tv_level);
		iv_user_icon = (ImageView) mContentView.findViewById(R.id.iv_user_icon);
		rl_user_info = (RelativeLayout) mContentView.findViewById(R.id.rl_user_info);
		ll_login = (LinearLayout) mContentView.findViewById(R.id.ll_login);
		ll_me_post = (LinearLayout) mContentView.findViewById(R.id.ll_me_post);
		ll_me_live = (LinearLayout) mContentView.findViewById(R.id.ll_me_live);
		ll_me_like = (LinearLayout) mContentView.findViewById(R.id.ll_me_like);
		li_following = (ListItem) mContentView.findViewById(R.id.li_following);
		li_followers = (ListItem) mContentView.findViewById(R.id.li_followers);
		li_fireware_upgrade = (ListItem) mContentView.findViewById(R.id.li_fireware_upgrade);
		li_faq = (ListItem) mContentView.findViewById(R.id.li_faq);
		li_user_guide = (ListItem) mContentView.findViewById(R.id.li_user_guide);
		li_setting = (ListItem) mContentView.findViewById(R.id.li_setting);
		li_shop = (ListItem) mContentView.findViewById(R.id.li_shop);
		li_credits = (ListItem) mContentView.findViewById(R.id.li_credits);
		
		li_shop.setOnClickListener(this);
		ll_login.setOnClickListener(this);
		ll_me_live.setOnClickListener(this);
		ll_me_post.setOnClickListener(this);
		ll_me_like.setOnClickListener(this);
		rl_user_info.setOnClickListener(this);
		li_faq.setOnClickListener(this);
		li_fireware_upgrade.setOnClickListener(this);
		li_followers.setOnClickListener(this);
		li_setting.setOnClickListener(this);
		li_user_guide.setOnClickListener(this);
		li_following.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_regist.setOnClickListener(this);
		li_credits.setOnClickListener(this);
		
		// The upgrade badge is only ever turned on here. Nothing in this fragment clears it.
		if (UpdateCheckerNew.isHaveUpgrade()) {
			li_fireware_upgrade.showBadge(true);
		}
		// The shop row is shown only when WelvirixApp reports a Chinese environment.
		if (!WelvirixApp.isInChinesEnvir()) {
			li_shop.setVisibility(View.GONE);
		}
		
		// These three rows are hidden for every user and locale.
		li_credits.setVisibility(View.GONE);
		li_user_guide.setVisibility(View.GONE);
		li_faq.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		// Picks the action by the clicked view's id. An id with no branch does nothing.
		int id = v.getId();
		if(id == R.id.tv_login) {
			// no action for the login button
		} else if(id == R.id.tv_regist) {
			// Locale.CHINESE has the language code "zh", so any Chinese variant (for example
			// zh-TW) goes to phone-number registration and every other language goes to username
			// registration. Both use request code 1.
			Locale l = getResources().getConfiguration().locale;
			String language = l.getLanguage();
			if (!Locale.CHINESE.getLanguage().equals(language)) {
				Intent intent_regest = new Intent(getActivity(), RegisterUserActivity.class);
				startActivityForResult(intent_regest, 1);
			   getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
			} else {
				Intent intent_regest = new Intent(getActivity(), PhoneNumberRegisterActivity.class);
				startActivityForResult(intent_regest, 1);
				getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
			}
		   
		} else if(id == R.id.rl_user_info) {
			// intentLogin returns false, so this guard never stops the action.
			if (intentLogin()) {
				return;
			}
			Intent intentInfo = new Intent(getActivity(), FragmentActivty.class);
			// FragmentActivty gets TYPE_USERINFO under the "fragmenttype" key. The like branch
			// below starts it without that extra.
			intentInfo.putExtra("fragmenttype", FragmentActivty.TYPE_USERINFO);
			startActivity(intentInfo);
			getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
			
		} else if(id == R.id.ll_me_post) {
			if (intentLogin()) {
				return;
			}
		} else if(id == R.id.ll_me_live) {
			if (intentLogin()) {
				return;
			}
		} else if(id == R.id.ll_me_like) {
			if (intentLogin()) {
				return;
			}
			Intent intent_fav = new Intent(getActivity(), FragmentActivty.class);
			startActivity(intent_fav);
			getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
		} else if (id == R.id.li_faq) {
		} else if (id == R.id.li_fireware_upgrade) {
			startActivity(new Intent(getActivity(), CamUpgradeListActivity.class));
			getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
		} 
		else if (id == R.id.li_followers) {
			if (intentLogin()) {
				return;
			}
			Intent intentFollows = new Intent(getActivity(),  UserFollowsActivity.class);
			intentFollows.putExtra("EXTRA_FOLLOW_TYPE", 1);
			intentFollows.putExtra("userId", mCloud.getLoginInfo().getUserId());
			startActivity(intentFollows);
			getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
		} else if (id == R.id.li_setting) {
		} else if(id == R.id.li_user_guide) {
			Locale l = getResources().getConfiguration().locale;
			String language = l.getLanguage();
			Locale.CHINESE.getLanguage().equals(language);
		} else if (id == R.id.li_following) {
			if (intentLogin()) {
				return;
			}
			getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
			startActivity(new Intent(getActivity(), MyFollowsActivity.class));
			getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
		} else if (id == R.id.li_credits) {
		} else if (id == R.id.li_shop) {
			Uri uri = Uri.parse("https://store.example/");
			// Opens the store page in whatever app handles ACTION_VIEW for that URI, usually a
			// browser.
			Intent intent= new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
			
	}

	/**
	 * Reloads login info on each call. The username "anonymous" marks a logged-out user and shows
	 * the login/register row. Any other name shows the profile block and starts the follow-count
	 * fetch.
	 */
	public void judgeLogin() {
		mUserInfo = WelvirixApp.getInstance().getCloudController().getLoginInfo();
		// Before initView has bound the views there is nothing to update, so only mUserInfo is
		// refreshed.
		if(ll_login == null) {
			return;
		} 
		
		if (mUserInfo.getUsername().equals("anonymous")) {
			ll_login.setVisibility(View.VISIBLE);
			rl_user_info.setVisibility(View.INVISIBLE);
			// Clears follow counts left over from an earlier logged-in session.
			li_followers.setmDesc("");
			li_following.setmDesc("");
			
		} else {
			rl_user_info.setVisibility(View.VISIBLE);
			ll_login.setVisibility(View.INVISIBLE);
			tv_username.setText(mUserInfo.getUsername());
			// The text is the membership_rank string, a colon, then the rank. For rank 5 that is
			// the label followed by ":5".
			tv_level.setText(getResources().getString(R.string.membership_rank) + ":" + mUserInfo.getRank());

			// The avatar URL is built from the user id as a string plus the avatar hash, so a new
			// hash gives a new URL.
			String url = HeadPortraitUtil.getPublicURL(mUserInfo.getUserId() + "", mUserInfo.getAvatarPicHash());

			WelvirixApp.getInstance().getImageLoader().bind(null, iv_user_icon, url, R.drawable.p_user_default_portrait, -1, -1, -1, null, false, true);

			//根据用户id加载上一次的缓存照片
			HeadPortraitUtil.loadLatestCache(iv_user_icon, mUserInfo.getUserId() + "");
			
			mNetdisk = WelvirixApp.getInstance().getNetdiskController();
			
			// The counts arrive asynchronously in mOnFetchFollowerListener. Until then the rows
			// keep their previous text.
			initFollowNumber();


			// newly registered users outside China are asked to verify their e-mail once
            if (!WelvirixApp.isInChinesEnvir() && PreferenceUtil.getBoolean("NEWLY_REGISTERED", false)) {
				// The flag is cleared before the dialog is built, so the prompt shows only once,
				// even if the user cancels or the fragment resumes again.
				PreferenceUtil.putBoolean("NEWLY_REGISTERED", false);
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.info)
						.setMessage(getActivity().getString(R.string.verify_your_account_str2))
						.setPositiveButton(getActivity().getString(R.string.enter), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Asks for a verification mail to the stored address with language
								// "EN". Only errCode 1 shows the confirmation dialog; any other
								// code gives no feedback.
								WelvirixApp.getInstance().getCloudController().bindEmail(mUserInfo.getEmail(), "EN", new CloudController.OnCommonResListener() {
									@Override
									public void onCommonRes(int errCode) {
										if (errCode == 1){
											new AlertDialog.Builder(getActivity()).setTitle(R.string.info)
													.setMessage(getActivity().getString(R.string.verification_email_sent))
													.setNegativeButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
														}
													})
													.show();
										}
									}
								});
								// Dismisses at once, without waiting for the bindEmail callback.
								dialog.dismiss();
							}
						})
						.setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}
		}

		
		
	}

	private void initFollowNumber() {
		// The result goes to mOnFetchFollowerListener, which fills the follow rows.
		mNetdisk.fetchUserList(mCloud.getLoginInfo().getUserId(), 1, 1, mOnFetchFollowerListener);
	}
	
	NetDiskController.OnFetchFriendListListener mOnFetchFollowerListener = new NetDiskController.OnFetchFriendListListener() {
		
		@Override
		public void onFetchFriendList(int code, List<Friend> friends,
				int totalRecords) {
			// Only code 1 with at least one entry updates the rows. The first Friend carries both
			// counts: its friends count goes to the following row and its followers count to the
			// followers row.
			if (code == 1) {
				if(friends.size() > 0) {
					Friend f = friends.get(0);
					li_following.setmDesc(f.getFriendsCount() + "");
					li_followers.setmDesc(f.getFollowersCount() + "");
				}
			} 
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so that logins, registrations or profile changes made on other
		// screens show up here.
		judgeLogin();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	void refreshListData() {

	}

	@Override
	ViewGroup getNotificationContainer() {
		return null;
	}

	/**
	 * Always returns false, so every guarded branch in onClick goes ahead whatever the login
	 * state.
	 */
	public boolean intentLogin() {
		return false;
	}

}
