/*
 * Plain holder for one row of a user settings list, set up by several constructors that each fill
 * a different subset of text, image, info, color and selection fields. Unlike SettingItem, a given
 * current value is stored directly as the selected index with no lookup. The selection table is
 * kept as the same array passed in. The overloads without uiFlag delegate with a flag of 0.
 */
package com.welvirix.model;

import com.welvirix.adapter.UserSettingItemAdapter;

public class UserSettingItem {

	/**
	 * Row type codes stored in itemType; the first six use the same numbers as SettingItem's
	 * codes.
	 */
	public static final int TITLE_SETTING = 0;
	public static final int ITEM_SETTING = 1;
	public static final int INFO_SETTING = 2;
	public static final int BUTTON_SETTING = 3;
	public static final int SWITCHER_SETTING = 4;
	public static final int DIVIDER_SETTING = 5;
	public static final int DIVIDER_SETTING_WITHOUT_MARGIN = 6;
	public static final int SWITCHER_LOGIN = 7;
	public static final int ITEM_SHADOW = 8;

	/**
	 * Highlight and selection codes, numbered like SettingItem's.
	 */
	public static final int LEFT_TEXT_HIGHLIGHT = 1;
	public static final int RIGHT_TEXT_HIGHLIGHT = 2;

	public static final int SELECTION_OFF = 0;
	public static final int SELECTION_ON = 1;

	public int left_item_text;

	public int left_item_image;
	public int right_item_image;
	public int itemType;
	public int itemText = 0;
	public int itemText2 = 0;
	public int lefttextCor;
	public int itemImage = 0;
	public int itemImage2 = 0;
	public String right_item_text;
	public String info, info2;
	/**
	 * The array is shared with the caller, so later changes to the caller's array show up here.
	 */
	public int seletion[][];
	public int cur_position = 0;
	public int pre_position = 0;
	public String jsonName;
	public int uiFlag;
	public UserSettingItemAdapter.SettingCallBackListener callback;

	/**
	 * Fills the left and right image fields, the right text and the selection table, and stores
	 * the left text resource in itemText. current_value becomes cur_position as is.
	 */
	public UserSettingItem(String json_name, int left_item_image,
			int left_item_text, int right_item_image, String right_item_text,
			int sel[][], int current_value, int itemtype, int uiFlag,
			UserSettingItemAdapter.SettingCallBackListener cal) {
		jsonName = json_name;
		this.left_item_image = left_item_image;
		itemText = left_item_text;
		this.right_item_image = right_item_image;
		this.right_item_text = right_item_text;
		seletion = sel;
		cur_position = current_value;

		itemType = itemtype;
		callback = cal;
		this.uiFlag = uiFlag;
	}

	/**
	 * Info-row constructor that also sets the left text color; the overload without lefttextcolor
	 * leaves lefttextCor at 0.
	 */
	public UserSettingItem(String json_name, int item_image, int item_text,
			String item_info, int itemtype, int uiFlag, int lefttextcolor,
			UserSettingItemAdapter.SettingCallBackListener cal) {
		jsonName = json_name;
		itemImage = item_image;
		itemText = item_text;
		info = item_info;
		itemType = itemtype;
		callback = cal;
		this.uiFlag = uiFlag;
		lefttextCor = lefttextcolor;

	}

	public UserSettingItem(String json_name, int item_image, int item_text,
			String item_info, int itemtype, int uiFlag,
			UserSettingItemAdapter.SettingCallBackListener cal) {
		jsonName = json_name;
		itemImage = item_image;
		itemText = item_text;
		info = item_info;
		itemType = itemtype;
		callback = cal;
		this.uiFlag = uiFlag;

	}

	/**
	 * Same as the colored info constructor, with a second info string stored in info2.
	 */
	public UserSettingItem(String json_name, int item_image, int item_text,
			String item_info, String item_info2, int itemtype, int uiFlag,
			int lefttextcolor, UserSettingItemAdapter.SettingCallBackListener cal) {
		jsonName = json_name;
		itemImage = item_image;
		itemText = item_text;
		info2 = item_info2;
		info = item_info;
		itemType = itemtype;
		callback = cal;
		this.uiFlag = uiFlag;
		lefttextCor = lefttextcolor;

	}

	/**
	 * Selection-row constructor in which cur_position and pre_position both start at
	 * current_value.
	 */
	public UserSettingItem(String json_name, int item_image, int item_text,
			int sel[][], int current_value, int itemtype, int uiFlag,
			UserSettingItemAdapter.SettingCallBackListener cal) {
		jsonName = json_name;
		itemText = item_text;
		itemImage = item_image;
		seletion = sel;
		cur_position = current_value;
		pre_position = current_value;
		itemType = itemtype;
		callback = cal;
		this.uiFlag = uiFlag;

	}

	public UserSettingItem(String json_name, int item_image, int item_text,
			int sel[][], int current_value, int itemtype,
			UserSettingItemAdapter.SettingCallBackListener cal) {
		this(json_name, item_image, item_text, sel, current_value, itemtype, 0,
				cal);
	}

	public UserSettingItem(int[][] leftimages) {

	}

	public UserSettingItem(String json_name, int item_image, int item_text,
			String item_info, int itemtype,
			UserSettingItemAdapter.SettingCallBackListener cal) {
		this(json_name, item_image, item_text, item_info, itemtype, 0, cal);
	}

}
