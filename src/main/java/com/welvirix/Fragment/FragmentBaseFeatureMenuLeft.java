/*
 * Builds a side menu whose rows come from MenuOption.menus, with a header showing the user's
 * portrait, name and rank badge. initView inflates one row per menu entry and tags it with its
 * index. Clicking a row highlights it and passes that index to the runner set by
 * setMenuFuncRunner. mCurMenuOption remembers the last option chosen in code, so onCreateView can
 * restore the highlight when the view is rebuilt. Subclasses implement onClick for the login text,
 * name and portrait, and fill the header through the protected setters.
 */
package com.welvirix.Fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.welvirix.util.CommonAnimation;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.ViewUtil;
import com.midenor.cloud.model.UserInfo;
import com.midenor.util.StringUtil;

public abstract class FragmentBaseFeatureMenuLeft extends Fragment implements
		OnClickListener {
	private static final String TAG = "ColorMenuFragment";
	private ImageView iv_portrait; // 头像
	public ImageView iv_level; // 等级
	private TextView tv_loginreg; // 登录，注册
	private TextView tv_username; // 昵称
	/**
	 * Row currently highlighted; setSelectView(View) resets its title color before highlighting
	 * the next one.
	 */
	private View curSelectedView = null;
	/**
	 * Option last passed to selectMenuOption; it stays 0 until that is called.
	 */
	private int mCurMenuOption;

	private LinearLayout ll_menu_bg; // view group for menu item
	private MenuOption.MenuFunctionRunner mMenuFunc = null; // helper for switch
															// menu

	public LinearLayout getLl_menu_bg() {
		return ll_menu_bg;
	}

	/**
	 * Must be set before onCreateView, because initView calls the listener once, after all rows
	 * are added.
	 */
	public void setOnGetMenuGroupViewListener(
			OnGetMenuGroupViewListener onGetMenuItemViewListener) {
		this.onGetMenuGroupViewListener = onGetMenuItemViewListener;

	}

	private OnGetMenuGroupViewListener onGetMenuGroupViewListener;

	/**
	 * Clears the name and shows the login/register text again; setUserName reverses this.
	 */
	protected void resetUserName() {
		tv_username.setText("");
		tv_loginreg.setVisibility(View.VISIBLE);
	}

	protected void setUserName(String name) {
		// When StringUtil.isNon is true for the name, the header is left unchanged, login text
		// included.
		if (!StringUtil.isNon(name)) {
			tv_username.setText(name);
			tv_loginreg.setVisibility(View.GONE);

		}

	}

	protected void resetUserPortrait() {
		iv_portrait.setImageResource(R.drawable.p_user_default_portrait);

	}

	/**
	 * Both overloads build the portrait URL from the uid as a string and the photo id, then bind
	 * it with the default portrait as placeholder; they differ only in the arguments passed to
	 * bind.
	 */
	protected void setUserPortrait(int uid, String userphotoId) {
		String userphoto = HeadPortraitUtil.getPublicURL(uid + "", userphotoId);
		WelvirixApp.getInstance()
				.getImageLoader()
				.bind(null, iv_portrait, userphoto,
						R.drawable.p_user_default_portrait, null, -1, -1, -1,
						null, false, true);
	}

	protected void setUserPortrait(int uid, int version, String userphotoId) {
		String userphoto = HeadPortraitUtil.getPublicURL(uid + "", userphotoId);
		WelvirixApp.getInstance()
				.getImageLoader()
				.bind(null, iv_portrait, userphoto,
						R.drawable.p_user_default_portrait, -1, -1, -1, null,
						false, false);
	}

	/**
	 * Row tags are their menu indices, so clicking the row tagged 2 highlights it and runs
	 * clickFunc(2).
	 */
	private OnClickListener onClickMenu = new OnClickListener() {
		@Override
		public void onClick(View v) {
			setSelectView(v);
			if (mMenuFunc != null) {

				mMenuFunc.clickFunc(Integer.valueOf(v.getTag().toString()));

			}

		}
	};

	/**
	 * If this is called before the view exists, ll_menu_bg is null and only the runner is called;
	 * onCreateView applies the stored option later.
	 */
	public void selectMenuOption(int menuOption) {
		mCurMenuOption = menuOption;
		setSelectView(menuOption);
		if (mMenuFunc != null) {

			mMenuFunc.clickFunc(menuOption);

		}

	}

	/**
	 * Scans ll_menu_bg from child index 1 for the first child whose tag parses to option; untagged
	 * children are skipped, and no match leaves the highlight unchanged.
	 */
	private void setSelectView(int option) {
		View selectView = null;
		if (ll_menu_bg != null) {
			for (int i = 1; i < ll_menu_bg.getChildCount(); i++) {

				View v = ll_menu_bg.getChildAt(i);
				Object tag = v.getTag();
				if (tag != null) {
					int menuId = Integer.valueOf(tag.toString());
					if (menuId == option) {
						selectView = v;
						break;
					}
				}
			}
		}
		if (selectView != null) {
			setSelectView(selectView);
		}
	}

	public void setMenuFuncRunner(MenuOption.MenuFunctionRunner mfr) {
		mMenuFunc = mfr;
	}

	private void initView(View view) {

		ll_menu_bg = (LinearLayout) view.findViewById(R.id.ll_menu_bg);
		tv_loginreg = (TextView) view.findViewById(R.id.tv_loginreg);
		tv_username = (TextView) view.findViewById(R.id.tv_username);
		iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
		iv_level = (ImageView) view.findViewById(R.id.iv_level);
		LayoutInflater lI = LayoutInflater.from(getActivity());

		// Each row's int tag is its index in MenuOption.menus, the value that onClickMenu and
		// setSelectView parse back.
		for (int i = 0; i < MenuOption.menus.length; i++) {

			// each menu entry holds {icon, title}
			int icon = MenuOption.menus[i][0];
			int title = MenuOption.menus[i][1];
			View menuView = lI.inflate(R.layout.item_menu, null);
			TextView tv_title = (TextView) menuView.findViewById(R.id.text);
			TextView iv_image = (TextView) menuView.findViewById(R.id.image);

			Drawable left = getResources().getDrawable(icon);
			// setCompoundDrawables uses the drawable's existing bounds, so the icon is sized to
			// its minimum width and height first.
			left.setBounds(0, 0, left.getMinimumWidth(),
					left.getMinimumHeight());
			iv_image.setCompoundDrawables(left, null, null, null);
			tv_title.setText(title);
			menuView.setTag(i);
			menuView.setTag(title, menuView);
			menuView.setOnClickListener(onClickMenu);
			ll_menu_bg.addView(menuView);

		}

		if (onGetMenuGroupViewListener != null)
			onGetMenuGroupViewListener.onGetView(ll_menu_bg);

		tv_loginreg.setOnClickListener(this);
		tv_username.setOnClickListener(this);
		iv_portrait.setOnClickListener(this);

		// Fonts are replaced across the whole inflated tree once the menu rows are in place.
		if (view instanceof ViewGroup) {
			FontManager.changeFonts((ViewGroup) view);
		}

	}

	/**
	 * Hides the rank badge when logged out; when logged in, sets it from the login info's vip, kol
	 * and rank values. It runs on every resume, so a login change shows up.
	 */
	public void initIVLevel() {
		if (iv_level != null) {
			UserInfo mUserInfo = WelvirixApp.getInstance().getCloudController()
					.getLoginInfo();

			if (!WelvirixApp.getInstance().isLogin()) {
				iv_level.setVisibility(View.GONE);
			} else {

				ViewUtil.initUserRank(iv_level, mUserInfo.getVip(), mUserInfo.getKol(),
						mUserInfo.getRank());

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initIVLevel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_menu_feature_left, null);
		initView(view);
		setSelectView(mCurMenuOption);
		// A click listener on the root makes it clickable, so taps on empty areas of the menu are
		// consumed and do not reach views beneath.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		return view;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated");
	}

	private void setSelectView(View selectView) {

		// Ids 4 and 5 are never highlighted: the method returns before touching the current
		// selection. Otherwise the id picks the title color; for example, id 2 gives
		// menu_dark_orange.
		int id = Integer.valueOf(selectView.getTag().toString());
		if (id == 5
				|| id == 4) {
			return;

		}

		int color = 0;
		switch (id) {
		case 0:
			color = R.color.menu_orange;
			break;
		case 2:
			color = R.color.menu_dark_orange;
			break;
		case 1:
			color = R.color.menu_green;
			break;
		case 3:
			color = R.color.menu_yellow;
			break;
		case 4:
			color = R.color.menu_blue;
			break;

		default:
			break;
		}

		// The previous row's animations are cleared and its title returned to gray_96 before the
		// new row is scaled and colored.
		if (curSelectedView != null) {
			TextView tv_title_current = (TextView) curSelectedView
					.findViewById(R.id.text);
			TextView iv_image_current = (TextView) curSelectedView
					.findViewById(R.id.image);
			tv_title_current.clearAnimation();
			iv_image_current.clearAnimation();

			tv_title_current.setTextColor(getResources().getColor(
					R.color.gray_96));
			curSelectedView.clearAnimation();
		}
		TextView tv_title = (TextView) selectView.findViewById(R.id.text);
		TextView iv_image = (TextView) selectView.findViewById(R.id.image);

		CommonAnimation.scaleView(tv_title, true,
				1, 1, 0.0f, 0.5f);

		CommonAnimation.scaleView(iv_image, true,
				1, 1);

		tv_title.setTextColor(getResources().getColor(color));
		curSelectedView = selectView;

	}

	/**
	 * Receives the menu container once all rows are added, so the owner can adjust it.
	 */
	public interface OnGetMenuGroupViewListener {
		public void onGetView(ViewGroup viewGroup);
	}

}
