/*
 * Sets up the explore tab host: its pager gets a single discover page, and on every resume a
 * camera log stored in preferences is written out and cleared.
 */
package com.welvirix.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.adapter.ViewPageFragmentAdapter;
import com.welvirix.util.CameraActionManager;
import com.welvirix.util.PreferenceUtil;

/**
 * Tab host for the explore section: its page is the discover grid (FragmentDiscover), titled from
 * the tab title array.
 */
public class ExploreFragment extends BaseViewPagerFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		// The title is taken from index 0 of explore_viewpage_arrays, so that array must have at
		// least one entry.
		String[] mArray = getResources().getStringArray(
				R.array.explore_viewpage_arrays);
		adapter.addTab(mArray[0], "discover", FragmentDiscover.class, null);
	}

	@Override
	protected void setScreenPageLimit() {
		super.setScreenPageLimit();
		// Keeps up to 3 pages on each side of the current one alive, applied after the base class
		// sets its own limit.
		mViewPager.setOffscreenPageLimit(3);
	}

	CameraActionManager manager;
	private String log;

	@Override
	public void onResume() {
		super.onResume();
		// A non-empty LOG preference is passed to CameraActionManager, then cleared to an empty
		// string so the next resume does not write it again.
		log = PreferenceUtil.getString("LOG");
		if (!TextUtils.isEmpty(log)) {
			CameraActionManager.getInstance().writeCameraCode(log);
			PreferenceUtil.putString("LOG", "");
		}
	}

	@Override
	public ViewGroup getNotificationContainer() {
		return null;
	}

	@Override
	void refreshListData() {}
}
