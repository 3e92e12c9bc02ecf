/*
 * Collects paging, sort, keyword and filter settings and turns them into one JSONObject. Callers
 * append filter terms with the addAdvSearchTerm overloads and sort entries with addSortListTerm.
 * Both create their arrays lazily on first use. The result is then read through getJSONObject or
 * toString. Keys whose fields are still null are left out, as is currentPage while it equals 1, so
 * an untouched instance serializes to just {"limit":1000}.
 */
package com.midenor.netdisk.model;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvQuery {
	private static final String TAG = "AdvQuery";

	public static final String ORDER_AND = "and";
	public static final String ORDER_OR = "or";

	public static final String ORDER_DESC = "desc";
	public static final String ORDER_ASC = "asc";

	public static final String SMALLER = "<=";
	public static final String BIGGER = ">";

	public static final String PAIR_EQUAL = "=";
	public static final String PAIR_NOTEQUAL = "!=";
	public static final String PAIR_IN = "in";

	// 当前页
	private int currentPage = 1;

	// 每页最大条数，默认1000条
	private int limit = 1000;

	// 排序列表
	private JSONArray sortList = null;

	// 条件列表
	private JSONArray mAdvSearch = null;

	// 搜索关键字
	private String searchKey = null;

	/**
	 * 搜索条件，以 [order, vaule, value] 数组形式追加到条件列表
	 */
	public void addAdvSearchTerm(String order, String vaule, String value) {
		// Because the array is created lazily, advSearch stays absent from getJSONObject until the
		// first term is added or an array is set.
		if (mAdvSearch == null) {
			mAdvSearch = new JSONArray();
		}

		JSONArray jsonArray = new JSONArray();

		jsonArray.put(order);
		jsonArray.put(vaule);
		jsonArray.put(value);

		mAdvSearch.put(jsonArray);
	}

	/**
	 * Builds the same three-item entry as the String overload, but the middle element is stored as
	 * an int, so it serializes as a JSON number rather than a quoted string.
	 */
	public void addAdvSearchTerm(String order, int vaule, String value) {
		if (mAdvSearch == null) {
			mAdvSearch = new JSONArray();
		}

		JSONArray jsonArray = new JSONArray();

		jsonArray.put(order);
		jsonArray.put(vaule);
		jsonArray.put(value);

		mAdvSearch.put(jsonArray);
	}

	/**
	 * The middle element is nested as an array, giving entries shaped like [order, [a, b], value].
	 */
	public void addAdvSearchTerm(String order, JSONArray vaule, String value) {
		if (mAdvSearch == null) {
			mAdvSearch = new JSONArray();
		}

		JSONArray jsonArray = new JSONArray();

		jsonArray.put(order);
		jsonArray.put(vaule);
		jsonArray.put(value);

		mAdvSearch.put(jsonArray);
	}

	public void addAdvSearchTerm(JSONArray vaule) {
		if (mAdvSearch == null) {
			mAdvSearch = new JSONArray();
		}

		JSONArray jsonArray = new JSONArray();

		// Wraps the given array in a one-element array, so the stored entry is [[...]] rather than
		// a three-item triplet.
		jsonArray.put(vaule);

		mAdvSearch.put(jsonArray);
	}

	/**
	 * Appends an object of the form {"sort": field, "order": value}; for example,
	 * addSortListTerm("size", ORDER_DESC) adds {"sort":"size","order":"desc"}.
	 */
	public void addSortListTerm(String field, String value) {
		if (sortList == null) {
			sortList = new JSONArray();
		}

		JSONObject json = new JSONObject();
		try {
			json.put("sort", field);
			json.put("order", value);
		} catch (JSONException e) {
			// A failed put is only logged, and the object is still appended, possibly without one
			// of its keys.
			Log.e(TAG, "addSortListTerm fail");
		}
		sortList.put(json);
	}

	/**
	 * Stores the caller's array by reference, so later addAdvSearchTerm calls append into that
	 * same array.
	 */
	public void setmAdvSearch(JSONArray mAdvSearch) {
		this.mAdvSearch = mAdvSearch;
	}

	public JSONArray getmAdvSearch() {
		return mAdvSearch;
	}

	/**
	 * 
	 * Description: 取Json对象
	 * 
	 */
	public JSONObject getJSONObject() {
		JSONObject json = new JSONObject();

		// Each key is written in its own try block, so a failure on one does not skip the keys
		// after it.
		try {
			json.put("limit", limit);
		} catch (JSONException e) {
		}

		try {
			// Page 1 is omitted from the output; after setCurrentPage(3) the object gains
			// "currentPage":3.
			if (currentPage != 1) {
				json.put("currentPage", currentPage);
			}
		} catch (JSONException e) {
		}

		try {
			if (sortList != null) {
				json.put("sortList", sortList);
			}
		} catch (JSONException e) {
		}

		try {
			if (mAdvSearch != null) {
				json.put("advSearch", mAdvSearch);
			}
		} catch (JSONException e) {
		}

		try {
			if (searchKey != null) {
				json.put("searchKey", searchKey);
			}
		} catch (JSONException e) {
		}

		return json;
	}

	/**
	 * 
	 * Description: 获取条件列表
	 * 
	 */
	public JSONArray getItemJSONObject() {
		JSONObject json = new JSONObject();

		try {
			if (null != mAdvSearch) {
				return mAdvSearch;
			}
		} catch (Exception e) {
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The JSON is rebuilt from the current fields on every call, so later changes show up in
		// the next string.
		return getJSONObject().toString();
	}

	/**
	 * 
	 * Description: 获取itemstring
	 * 
	 */
	public String itemToString() {
		// Call this only after terms have been added or set, because toString is invoked directly
		// on getItemJSONObject's result, which is null when mAdvSearch is null.
		return getItemJSONObject().toString();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public JSONArray getSortList() {
		return sortList;
	}

	public void setSortList(JSONArray sortList) {
		this.sortList = sortList;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
}
