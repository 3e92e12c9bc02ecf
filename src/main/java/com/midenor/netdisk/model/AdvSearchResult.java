package com.midenor.netdisk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a search: {"totalRecords":n,"list":[...]}. The subclass turns each item of the
 * list into its object; items that are not objects are skipped.
 */
public abstract class AdvSearchResult<T> {
	/**
	 * The subclass's instanceObj runs from this constructor, before the subclass's own fields are
	 * set, so it must not rely on them.
	 */
	private int totalRecords;
	private final List<T> list = new ArrayList<T>();

	public AdvSearchResult(JSONObject json) {
		totalRecords = json.optInt("totalRecords", 0);
		JSONArray array = json.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null)
				list.add(instanceObj(item));
		}
	}

	public abstract T instanceObj(JSONObject item);

	public int getTotalRecords() {
		return totalRecords;
	}

	/**
	 * This is the live list, so changes made by callers show in the result.
	 */
	public List<T> getList() {
		return list;
	}
}
