package com.zenlaren.models;

import com.midenor.netdisk.model.PortalItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a grouped list: a date header (type 1, with date) or a row of files (type 2) of any
 * kind the list shows, each with its selection flag. view_type names a portal row's layout.
 */
public class GroupViewItem {
	public int type;
	public String date;
	public String view_type;
	public boolean isTheDateSelected;
	public final List<Object> files = new ArrayList<Object>();
	/**
	 * Runs parallel to files: addFile appends to both, so index i of each names the same file;
	 * adding to files directly breaks this.
	 */
	public final List<Boolean> selections = new ArrayList<Boolean>();

	public GroupViewItem() {
	}

	/** A row that starts with this file. */
	public GroupViewItem(Object file) {
		// Type 2 means a row of files.
		type = 2;
		addFile(file);
	}

	/** A portal row of the given layout holding this item. */
	public GroupViewItem(PortalItem item, String viewType) {
		// type stays 0 here, so the row is neither a date header nor a file row.
		addFile(item);
		view_type = viewType;
	}

	public void addFile(Object file) {
		files.add(file);
		selections.add(false);
	}

	public void setTheDateSelected(boolean selected) {
		isTheDateSelected = selected;
	}
}
