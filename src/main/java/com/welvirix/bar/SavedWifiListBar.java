/*
 * Shows the current user's saved Wi-Fi entries from preferences, followed by an add row.
 * absLoadData reads the stored list and delivers it as one page, and setIsEditing toggles the
 * adapter's edit mode and redraws.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.SavedWifiAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.SavedWiFiData;
import com.midenor.boss.ctrl.BossController;
import com.midenor.boss.model.SavedWifi;
import com.midenor.netdisk.ctrl.NetDiskController;

import java.util.List;

public class SavedWifiListBar extends ListBar<SavedWifi>{
	private View.OnClickListener mOnClickAddWifi;
	protected SavedWifiAdapter mAdapter;
	NetDiskController mNetdisk = WelvirixApp.getInstance().getNetdiskController();
	BossController mBoss = new BossController();
	SavedWiFiData mSavedWiFiData;
	public void setFuncListner(SavedWifiAdapter.OnFuncClickListener ls){

		mAdapter.setOnFuncClickListener(ls);
	}
	public void setIsEditing(boolean value){
		mAdapter.mIsEditing=value;
		mAdapter.notifyDataSetChanged();
	}
	public boolean isEditing(){
		return mAdapter.mIsEditing;
	}
	public SavedWifiListBar(Context ct) {
		super(ct, 0);
		setListAdapter(mAdapter = new SavedWifiAdapter(ct));
		// Each call inflates a fresh add row and points vp_add_bg at it, attaching whatever add
		// listener is set at that moment.
		addBottomView(new BaseFunctionAdapter.OnGetViewListener() {
			@Override
			public View onGetView(int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.item_savedwifi_add, null);
				vp_add_bg = (ViewGroup) view.findViewById(R.id.rl_item_bg);
				vp_add_bg.setOnClickListener(mOnClickAddWifi);
				return view;
			}
		});
		// Requires a logged-in user, because the result of getLoginInfo() is dereferenced
		// directly.
		mSavedWiFiData = new SavedWiFiData(WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId());
	}

	@Override
	protected void absLoadData(final int offset) {
		List<SavedWifi> list = mSavedWiFiData.getListFromPref();
		onFetchData(1, list, 0, list.size(), null);
	}

	private ViewGroup vp_add_bg;

	/**
	 * Works in either order: before the add row exists the listener is only stored and applied on
	 * inflation; afterwards it is also attached to the current row.
	 */
	public void setOnClickAddWifi(View.OnClickListener ls) {
		mOnClickAddWifi = ls;
		if(vp_add_bg!=null){
			vp_add_bg.setOnClickListener(mOnClickAddWifi);
		}
	}
}
