/*
 * Turns a list of portal items into grouped UI rows by handing consecutive items to a fixed
 * sequence of row styles, and loads those items from the net-disk controller.
 */
package com.welvirix.bar;

import android.content.Context;

import com.welvirix.adapter.TypeListAdapter;
import com.welvirix.app.WelvirixApp;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.PortalItem;
import com.zenlaren.models.GroupViewItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TypeListBar extends GroupListBar<PortalItem> {
	/**
	 * Its insertion order is the order rows are emitted; genUiList reads only the keys.
	 */
	Map<String, Integer> style;
	private final String TITLE = "t1";
	private final String L1 = "L1";
	private final String L1RU1B1 = "L1RU1B1";
	private final String L111 = "L111";

	public TypeListBar(Context context) {
		super(context, new TypeListAdapter(context));

		style = new LinkedHashMap<String, Integer>();
		style.put("l1", 1);
		style.put(L1, 1);
		style.put(TITLE, 1);
		style.put(L1RU1B1, 3);
		style.put(L111, 3);
	}

	@Override
	public List<GroupViewItem> genUiList(List<PortalItem> list) {
		List<GroupViewItem> uiList = new ArrayList<GroupViewItem>();
		// index of the first item not yet consumed by a previous style
		int start = 0;
		// For 8 items: "l1" matches no branch and takes nothing; L1 takes item 0; TITLE adds one
		// row without taking an item; L1RU1B1 takes items 1 to 3 and L111 items 4 to 6, each
		// stopping once count reaches 2; item 7 gets no row.
		for (Map.Entry<String, Integer> it : style.entrySet()) {
			int count = 0;
			String style = it.getKey();

			int j = start;
			for (int i = start; i < list.size(); i++) {
				PortalItem portalItem = list.get(i);
				// Added only if at least one item remains from start, since the loop body must
				// run.
				if (style.equals(TITLE)) {
					GroupViewItem item = new GroupViewItem();
					item.type = 1;
					item.view_type = TITLE;
					uiList.add(item);
					break;
				} else if (style.equals(L1)) {
					uiList.add(new GroupViewItem(portalItem, L1));
					j = i + 1;
					break;
				} else if (style.equals(L1RU1B1)) {
					uiList.add(new GroupViewItem(portalItem, L1RU1B1));
					j = i + 1;
					if (count == 2) {
						break;
					}
					count++;
				} else if (style.equals(L111)) {
					uiList.add(new GroupViewItem(portalItem, L111));
					j = i + 1;
					if (count == 2) {
						break;
					}
					count++;
				}
			}
			start = j;
		}
		return uiList;
	}

	@Override
	protected void absLoadRealData(final int cur_page, int page_size) {
		WelvirixApp.getInstance().getNetdiskController()
				.findPortalItemList(true, 1, new NetDiskController.OnFindPortalItemListListener() {
					@Override
					public void onListRes(int errCode, ArrayList<PortalItem> res) {
						// Passes the result size along with the page the load was requested for.
						onFetchRealData(errCode, res, cur_page, res.size());
					}
				});
	}
}
