/*
 * Shows the message screen as two pager tabs that both host CommentFragment. Each tab learns its
 * kind through a "msgtype" argument: NetdiskMsg.TYPE_COMMENT for comments or TYPE_NOTIFY for
 * notices.
 */
package com.welvirix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.adapter.ViewPageFragmentAdapter;
import com.midenor.netdisk.model.NetdiskMsg;

public class MessageFragment extends BaseViewPagerFragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		// Tab titles are taken from message_viewpage_arrays by index, so the array needs at least
		// two entries or tabs[1] throws.
		String[] tabs = getResources().getStringArray(R.array.message_viewpage_arrays);

		Bundle commentBundle = new Bundle();
		commentBundle.putInt("msgtype", NetdiskMsg.TYPE_COMMENT);
		adapter.addTab(tabs[0], "comment", CommentFragment.class,commentBundle);

		Bundle noticeBundle = new Bundle();
		noticeBundle.putInt("msgtype", NetdiskMsg.TYPE_NOTIFY);
		adapter.addTab(tabs[1], "notice", CommentFragment.class,noticeBundle);
	}
	
    @Override
	protected void setScreenPageLimit() {
		// super runs first, so the limit of 3 set below replaces whatever the base class sets.
		super.setScreenPageLimit();
		mViewPager.setOffscreenPageLimit(3);
	}

	@Override
	public ViewGroup getNotificationContainer() {
		return null;
	}

	@Override
	void refreshListData() {

	}
}
