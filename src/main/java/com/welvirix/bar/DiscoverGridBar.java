package com.welvirix.bar;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.welvirix.adapter.DiscoverGridAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.ActivityUtil;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.PortalItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid of portal items shown two per row; a tap opens a page only for collection items.
 */
public class DiscoverGridBar extends GridBar<PortalItem> {
	protected DiscoverGridAdapter mAdapter;
	private CloudController mCloud;

	private static final int PAGE_SIZE = 15;

	Context mContext;
	private final String TAG = "LocalFileGridBar";

	public DiscoverGridBar(Context context) {
		super(context, 0, 2);
		mAdapter = new DiscoverGridAdapter(context);
		setListAdapter(mAdapter);
		mContext = context;

		mCloud = WelvirixApp.getInstance().getCloudController();

		mAdapter.setOnFuncClickListener(new DiscoverGridAdapter.OnFuncClickListener() {
			@Override
			public void onClickItem(View view, PortalItem object) {
				onItemClick(object);
			}
		});
	}

    private void onItemClick(PortalItem curObj) {
		// only collection items (type 1) open a page
		if (curObj.getObjectType() == 1) {
			ActivityUtil.startUserPostsActivity((Activity) mContext, curObj.getName(), curObj.objectId);
		}
    }

    @Override
	protected void absLoadData(final int offset) {
		// Chinese UI language requests portal list type 1, every other language type 2.
		boolean ch = Locale.CHINESE.getLanguage().equals(mContext.getResources().getConfiguration().locale.getLanguage());
		WelvirixApp.getInstance().getNetdiskController().findPortalItemList(true, ch ? 1 : 2, new NetDiskController.OnFindPortalItemListListener() {
			@Override
			public void onListRes(int result, ArrayList<PortalItem> portalItemList) {
				// Any result other than 1 leaves the grid untouched, with no error passed to the
				// base bar.
				if (result == 1) {
					removeData(portalItemList, offset);
				}
			}
		});
	}

	/**
	 * Takes items 5 to 11 where the list has them, fewer if it is shorter; the page offset is rebuilt from
	 * offset, so offset 30 gives page 3 and a start of 30.
	 */
	public void removeData(ArrayList<PortalItem> portalItemList, int offset) {
		int pageIndex = offset / PAGE_SIZE + 1;
		// keep only the items at positions 5 to 11
		int removeTheNoListNme = 5;
		List<PortalItem> list = new ArrayList<PortalItem>();
		// Copies items 5 through 11, at most seven, and drops the rest.
		for (int i = removeTheNoListNme; i < Math.min(12, portalItemList.size()); i++) {
			list.add(portalItemList.get(i));
		}

		int portalPageIndex = pageIndex - 1;
		onFetchData(1, list, portalPageIndex * PAGE_SIZE, list.size(), null);
		mAdapter.notifyDataSetChanged();
	}

	public void setIsEditing(boolean isEditing) {
		mAdapter.mIsEditing = isEditing;
		mAdapter.notifyDataSetChanged();
	}

}
