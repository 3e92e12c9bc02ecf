/*
 * Lists the current user's saved Wi-Fi networks in a ListBar, reading them from preferences
 * through SavedWiFiData instead of fetching them page by page.
 */
package com.welvirix.bar;

import android.content.Context;

import com.welvirix.adapter.ViewWifiAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.SavedWiFiData;
import com.midenor.boss.model.SavedWifi;

import java.util.List;

public class ViewWifiListBar extends ListBar<SavedWifi> {
	protected ViewWifiAdapter mAdapter;
	SavedWiFiData mSavedWiFiData;
	public ViewWifiListBar(Context ct) {
		super(ct, 0);
		mAdapter = new ViewWifiAdapter(ct);
		setListAdapter(mAdapter);
		
		// The saved-network store is keyed by the user id of the current login.
		mSavedWiFiData=new SavedWiFiData(WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId());
	}

	@Override
	protected void absLoadData(final int pageNo) {
		
			// Every load ignores pageNo, reads the whole stored list and passes it as page 1
			// together with its size.
			List<SavedWifi> list=mSavedWiFiData.getListFromPref();
			onFetchData(1,list, 0, list.size(), null);
	}

	
}
