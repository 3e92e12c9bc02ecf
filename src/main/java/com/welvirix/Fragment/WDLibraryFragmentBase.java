/*
 * Abstract pager fragment that hosts a single FragmentWDFiles page. It relays that page's
 * messages, plus codes derived from page changes, to a FragmentHandleListener taken from the host
 * activity or set later. Selection-mode calls always act on whichever page is current. Subclasses
 * supply the title bar through initTitleBar and initTitledBar.
 */
package com.welvirix.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.welvirix.adapter.ViewPageFragmentAdapter;
import com.welvirix.app.WelvirixApp;

public abstract class WDLibraryFragmentBase extends BaseViewPagerFragment {
	private int fileType;
	private FragmentHandleListener mFragmentHandleListener;
	protected boolean isForceRefresh = true;

	public void setForceRefresh(boolean force) {
		isForceRefresh = force;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement FragmentHandleListener, the cast fails, the trace
			// is printed and the listener stays null until setFragmentHandleListener sets one.
			// Every use checks for null.
			mFragmentHandleListener = (FragmentHandleListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	private boolean isGroupListMode = false;

	public void setGroupListMode() {
		isGroupListMode = true;
	}

	public boolean getGroupListMode() {
		return isGroupListMode;
	}

	@Override
	protected void onSetupTabAdapter(final ViewPageFragmentAdapter adapter) {
		Bundle args = new Bundle();
		// The group-list flag comes from WelvirixApp each time tabs are set up, overwriting any
		// earlier setGroupListMode call.
		isGroupListMode = WelvirixApp.getInstance().getIsGroupFileList();
		args.putBoolean("isGroupListMode", isGroupListMode);
		// Adds a single tab with an empty title and the tag "camfiles". The args carry the
		// group-list flag to the page.
		adapter.addTab("", "camfiles", FragmentWDFiles.class, args, false);
		// Besides the arguments, the flag is also set directly on the object returned by
		// getItem(0).
		if (isGroupListMode)
			((FragmentWDFiles)adapter.getItem(0)).setGroupListMode();

		adapter.getPagerSlidingTabStrip().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				if (mFragmentHandleListener != null) {
					// Page positions become negative codes: position 0 sends -3 and position 1
					// would send -4.
					mFragmentHandleListener.onHandleMessage(-position - 3);
				}
				// Acts on the pager's current page. The argument is not read.
				selectOff(0);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		adapter.setOnGetItemListener(new ViewPageFragmentAdapter.OnGetItemListener() {
			@Override
			public void getItem(Object object) {
				// The relay reads mFragmentHandleListener when each message arrives, so a listener
				// set later still receives page messages.
				if(adapter.getFragment((Integer) object) instanceof FragmentWDFiles) {
					((FragmentWDFiles)adapter.getFragment((Integer) object)).setFragmentHandleListener(new FragmentWDFiles.FragmentHandleListener() {
						@Override
						public void onHandleMessage(int msgVa) {
							if (mFragmentHandleListener != null) {
								mFragmentHandleListener.onHandleMessage(msgVa);
							}
						}
					});
				}
				
				
			}
		});
	}

	@Override
	protected void setScreenPageLimit() {
		super.setScreenPageLimit();
		// super runs first, so this limit of 1 replaces the base setting.
		mViewPager.setOffscreenPageLimit(1);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	public void selectOn() {
		// A null or non-FragmentWDFiles current page fails the instanceof test, so the call does
		// nothing. selectOff below works the same way.
		if (mTabsAdapter.getFragment(mViewPager.getCurrentItem()) instanceof FragmentWDFiles)
			((FragmentWDFiles)mTabsAdapter.getFragment(mViewPager.getCurrentItem())).selectOn();
	}

	public void selectOff() {
		if(mTabsAdapter.getFragment(mViewPager.getCurrentItem()) instanceof FragmentWDFiles)
			((FragmentWDFiles)mTabsAdapter.getFragment(mViewPager.getCurrentItem())).selectOff();
	}

	/**
	 * Behaves like selectOff(): the parameter is ignored and the current page is used.
	 */
	public void selectOff(int selectPageVa) {
		if(mTabsAdapter.getFragment(mViewPager.getCurrentItem()) instanceof FragmentWDFiles)
			((FragmentWDFiles)mTabsAdapter.getFragment(mViewPager.getCurrentItem())).selectOff();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	protected abstract void initTitleBar(ViewGroup titlebarContainer);

	protected abstract void initTitledBar();

	@Override
	ViewGroup getNotificationContainer() {
		return null;
	}

	@Override
	void refreshListData() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	protected void switchFile(final int fileType) {
		// Clears selection before the type changes. Only type 0 moves the pager, to its single
		// page; other types are only stored in fileType.
		selectOff();
		this.fileType = fileType;
		if (fileType == 0) {
			mViewPager.setCurrentItem(0);
		}
	}

	public void setFragmentHandleListener(FragmentHandleListener fragmentHandleListener) {
		mFragmentHandleListener = fragmentHandleListener;
	}

	public interface FragmentHandleListener {
		public void onHandleMessage(int message);
	}
}
