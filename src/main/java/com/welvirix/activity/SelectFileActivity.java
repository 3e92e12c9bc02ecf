/*
 * File picker with two ViewPager pages: page 0 lists netdisk files and page 1 lists phone files.
 * The title bar's option tabs and the pager stay in step, because a tab click sets the page and a
 * page change sets the highlighted tab. Each page selection and each resume reloads the showing
 * page's data. Tapping a local file passes it to LocalFileEdition.quickPrettyFile. A child result
 * on request 1 with RESULT_OK closes this screen with RESULT_OK.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drift.lib.R;
import com.welvirix.Edition.LocalFileEdition;
import com.welvirix.adapter.GroupListBaseAdapter;
import com.welvirix.bar.GroupListLocalFileBar;
import com.welvirix.bar.GroupListNetFileBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.uihelper.NetdiskFileSelectListAsyncHelper;
import com.welvirix.view.component.PullToFlyListener;
import com.welvirix.view.component.PullToFlyRelativeLayout;
import com.midenor.netdisk.model.NetdiskFile;
import com.zenlaren.models.GroupViewItem;

import java.io.File;

/**
 * 选择文件 选择网盘文件或本地文件
 * 
 */
public class SelectFileActivity extends WelvirixOnlineBaseActivity {

	private static final String TAG = "SelectNetFileActivity";
	ViewGroup ll_main;
	ViewGroup ll_mainsub;
	private ViewPager vp_list;
	private PullToFlyRelativeLayout mContentView;
	private TitleBar mTitleBar;
	private ImageView iv_localfile;
	private GroupListNetFileBar mNetFileBar;
	private GroupListLocalFileBar mLocalFileBar;
	private TextView tv_indexer;
	/**
	 * Starting page. It defaults to 1, the phone files page, when the CURRENTITEM extra is absent.
	 */
	private int curItem = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContentView = (PullToFlyRelativeLayout) LayoutInflater.from(this)
		        .inflate(R.layout.fragment_select_files, null);
		ll_main = (ViewGroup) mContentView.findViewById(R.id.ll_main);
		ll_mainsub = (ViewGroup) mContentView.findViewById(R.id.ll_mainsub);
		vp_list = (ViewPager) mContentView.findViewById(R.id.vp_list);
		mTitleBar = new TitleBar(this);
		mNetFileBar = new GroupListNetFileBar(getActivity());
		mLocalFileBar = new GroupListLocalFileBar(getActivity());

		// The adapter is set before setCurrentItem, so the starting page can be selected.
		vp_list.setAdapter(mPagerAdater);
		vp_list.setOnPageChangeListener(onPageChange);

		// Any exception while reading the extra is swallowed, leaving curItem at 1.
		try {
			curItem = getIntent().getIntExtra("CURRENTITEM", 1);
		} catch (Exception e) {
		}
		vp_list.setCurrentItem(curItem);
		mNetFileBar.setOnItemClickListener(onNetFileItemClick);
		// Passing null to both bars turns off long-click handling.
		mNetFileBar.setOnItemLongClickListener(null);

		mNetFileBar.setAsyncHelper(new NetdiskFileSelectListAsyncHelper(this));

		mLocalFileBar.setOnItemClickListener(onLocalFileItemClick);
		mLocalFileBar.setOnItemLongClickListener(null);

		mTitleBar.attachTitleBar(ll_main);
		// The option titles follow the page order: netdisk is index 0 and phone is index 1.
		mTitleBar.setOptionTitle(R.string.netdisk_files, R.string.phone_files);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setRightIconRes(R.color.trans0);
		mTitleBar.setTitleBarRunner(runner);
		mTitleBar.setOptionTitleFunctionRunner(optionRunner);

		setContentView(mContentView);

		mContentView.setOnPullToFlyListener(new PullToFlyListener() {

			@Override
			public boolean onPullToFlylistener(int direction) {
				switch (direction) {
				case 1:
					// The pull-to-close gesture only closes the screen on page 0. On page 1 it
					// returns false.
					if (vp_list.getCurrentItem() == 0) {
						finish();
						overridePendingTransition(R.anim.stay,
						        R.anim.trans_out_right);
						return true;
					} else
						return false;

				}
				return false;
			}
		});

	
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the page currently showing, so returning from another screen refreshes its list.
		if (vp_list.getCurrentItem() == 0) {
			mNetFileBar.initData();		
		} else {
			mLocalFileBar.initData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
		// 修改成功后接收文件选择器的返回
		if (requestCode == 1
		        && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ll_main.removeAllViews();
		ll_mainsub.removeAllViews();
		mContentView.removeAllViews();
	}

	/**
	 * Both pages reuse the bars' own content views. instantiateItem returns the view itself, which
	 * is why isViewFromObject compares by identity and destroyItem casts the object back to a View
	 * to remove it.
	 */
	public PagerAdapter mPagerAdater = new PagerAdapter() {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			View v = (View) object;
			container.removeView(v);

		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View v = null;

			if (position == 0) {
				v = mNetFileBar.getContentView();
			} else {
				v = mLocalFileBar.getContentView();
			}
			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
			        ViewGroup.LayoutParams.MATCH_PARENT);
			return v;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	};

	private TitleBar.OptionTitleFunctionRunner optionRunner = new TitleBar.OptionTitleFunctionRunner() {
		@Override
		public void clickOption(View v, int titleOption) {
			// The tapped option index is used directly as the page index: 0 for netdisk, 1 for
			// phone.
			vp_list.setCurrentItem(titleOption);
		}
	};

	ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the title tab in step with swipes. The null checks guard calls made before the
			// bars exist.
			mTitleBar.setCurOption(arg0);
			if (arg0 == 0) {
				if (mNetFileBar != null) {
					mNetFileBar.initData();
				}
			} else {
				if (mLocalFileBar != null) {
					mLocalFileBar.initData();				
				}
			}
		}

	};

	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View v, int titleOption) {
			// Only option 0, the left arrow, is handled. Unlike the pull gesture, it closes the
			// screen without a custom transition.
			switch (titleOption) {
			case 0:
				finish();

				break;

			}
		}
	};

	private GroupListBaseAdapter.OnItemClickListener onNetFileItemClick = new GroupListBaseAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(GroupViewItem groupItem, int pos) {
			NetdiskFile file = (NetdiskFile) groupItem.files.get(pos);


		}

	};
	
	private GroupListBaseAdapter.OnItemClickListener onLocalFileItemClick = new GroupListBaseAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(GroupViewItem groupItem, int pos) {

			// On the local page, each group item's files list holds java.io.File objects, so pos
			// indexes straight into it.
			File file = (File) groupItem.files.get(pos);
			LocalFileEdition edition = new LocalFileEdition();

			edition.quickPrettyFile(getActivity(), file);
		}

	};

}
