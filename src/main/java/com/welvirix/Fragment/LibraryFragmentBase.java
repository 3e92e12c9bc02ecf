/*
 * Builds on the pager that the parent classes set up. onSetupTabAdapter registers a single
 * local-files page. The adapter's get-item callback wires each FragmentLocalFiles it hands out so
 * that the page passes its messages on to mHandleListener. The listener comes from the host
 * activity at attach, or from setFragmentHandleListener, whichever ran last. selectOn and
 * selectOff go to the page the pager currently shows.
 */
package com.welvirix.Fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.welvirix.adapter.ViewPageFragmentAdapter;

/**
 * The phone-file library (MainActivity's library tab): the pager of WDLibraryFragmentBase with
 * the phone's files (FragmentLocalFiles) as its page, whose selection-bar messages go on to the
 * host's FragmentHandleListener.
 */
public abstract class LibraryFragmentBase extends WDLibraryFragmentBase {
	/**
	 * Read when a message arrives, not when the page is wired, so a listener set after the page
	 * was created still gets its messages; while it is null, messages are dropped.
	 */
	private FragmentHandleListener mHandleListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof FragmentHandleListener)
			mHandleListener = (FragmentHandleListener) activity;
	}

	@Override
	public void setFragmentHandleListener(FragmentHandleListener fragmentHandleListener) {
		super.setFragmentHandleListener(fragmentHandleListener);
		mHandleListener = fragmentHandleListener;
	}

	@Override
	protected void onSetupTabAdapter(final ViewPageFragmentAdapter adapter) {
		adapter.addTab("", "localfiles", FragmentLocalFiles.class, null, false);
		adapter.setOnGetItemListener(new ViewPageFragmentAdapter.OnGetItemListener() {
			@Override
			public void getItem(Object object) {
				// The callback's object is taken as the page position; any object that is not an
				// Integer makes this cast throw.
				Fragment f = adapter.getFragment((Integer) object);
				if (f instanceof FragmentLocalFiles) {
					((FragmentLocalFiles) f).setFragmentHandleListener(new FragmentLocalFiles.FragmentHandleListener() {
						@Override
						public void onHandleMessage(int messageId) {
							if (mHandleListener != null)
								mHandleListener.onHandleMessage(messageId);
						}
					});
				}
			}
		});
	}

	@Override
	public void selectOn() {
		if (currentPage() != null)
			currentPage().selectOn();
	}

	@Override
	public void selectOff() {
		if (currentPage() != null)
			currentPage().selectOff();
	}

	private FragmentLocalFiles currentPage() {
		// Gives null while mTabsAdapter is unset or when the current page is not a
		// FragmentLocalFiles, so selectOn and selectOff then do nothing.
		Fragment f = mTabsAdapter == null ? null : mTabsAdapter.getFragment(mViewPager.getCurrentItem());
		return f instanceof FragmentLocalFiles ? (FragmentLocalFiles) f : null;
	}
}
