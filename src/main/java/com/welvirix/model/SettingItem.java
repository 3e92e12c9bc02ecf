/*
 * Model for one row of a camera settings list. It holds a type code, a label resource, optional
 * info text, and, for choice rows, an array of options with the current and previous selected
 * index. One set of constructors takes options directly and finds the current value by string
 * equality. Another builds options from integer pairs and matches on the first integer. The
 * overloads without uiFlag delegate with a flag of 0.
 */
package com.welvirix.model;

import android.util.Log;

import com.welvirix.adapter.SettingItemAdapter;

public class SettingItem
{
	private static final String	TAG					=	"SettingItem";
	public static final int	TITLE_SETTING		=	0;
	public static final int	ITEM_SETTING		=	1;
	public static final int	INFO_SETTING		=	2;
	public static final int	BUTTON_SETTING		=	3;
	public static final int	SWITCHER_SETTING	=	4;
	public static final int	DIVIDER_SETTING		=	5;
	
	public static final int	LEFT_TEXT_HIGHLIGHT	=	1;
	public static final int	RIGHT_TEXT_HIGHLIGHT	=	2;
	
	public static final int	SELECTION_OFF		=	0;
	public static final int	SELECTION_ON		=	1;
	
	public int				itemType;
	public int				itemText			=	0;
	public String				info;
	/**
	 * Choice options, where an entry may be null; index lookups stop at the first null entry.
	 */
	public CamSettingOption	seletion[];
	/**
	 * Index into seletion of the selected option, or -1 when nothing matched and the row is not
	 * ITEM_SETTING.
	 */
	public int				cur_position		=	0;
	/**
	 * Starts equal to cur_position in both option constructors.
	 */
	public int				pre_position		=	0;
	public String			jsonName;
	public int				uiFlag;
	public SettingItemAdapter.SettingCallBackListener	callback;
	public boolean isNeedShowUpgrade =false;

	public SettingItem(String json_name, int item_text, String item_info,
			int itemtype, int uiFlag, SettingItemAdapter.SettingCallBackListener cal) {
		jsonName = json_name;
		itemText = item_text;
		info = item_info;
		itemType = itemtype;
		callback = cal;
		this.uiFlag = uiFlag;

	}
	
	public SettingItem(String json_name,int item_text,CamSettingOption sel[],String current_value,int itemtype, int uiFlag, SettingItemAdapter.SettingCallBackListener cal) {
		jsonName = json_name;
		itemText = item_text;
		seletion = sel;
		cur_position	=	-1;
		if (sel != null) {
			// Each option checked before the first null entry must have a non-null value, since
			// equals is called on it.
			for (int i = 0; i < sel.length && sel[i] != null; i++) {
				if (sel[i].value.equals(current_value)) {
					cur_position = i;
					break;
				}

			}
		}
		// Only ITEM_SETTING rows fall back to the first option; other row types keep -1.
		if (itemtype == SettingItem.ITEM_SETTING && cur_position == -1) {
			cur_position = 0;
			Log.e(TAG, "Error:can't find value " + current_value+	" in cam options");
		}
		pre_position = cur_position;
		itemType = itemtype;
		callback = cal;
		this.uiFlag = uiFlag;
	}
	
	
	/**
	 * Each non-null pair becomes an option whose value is its first number as a string. With sel
	 * {{10, 5}, {20, 6}}, a current_value of 20 gives cur_position 1, and 30 on an ITEM_SETTING
	 * row gives 0.
	 */
	public SettingItem(String json_name, int item_text, int sel[][],
			int current_value, int itemtype, int uiFlag, SettingItemAdapter.SettingCallBackListener cal) {
		jsonName = json_name;
		itemText = item_text;

		if (sel != null) {

			seletion = new CamSettingOption[sel.length];
			for (int i = 0; i < sel.length; i++) {
				// A null row leaves a null option at that index, and the search below stops at
				// that row.
				if (sel[i] != null) {
					CamSettingOption option = new CamSettingOption(""
							+sel[i][0], sel[i][1]);
					seletion[i] = option;
				}
			}
		}else{
			this.seletion = null;
		}
		cur_position = -1;
		if (sel != null) {
			for (int i = 0; i < sel.length && sel[i] != null; i++) {
				if (sel[i][0] == current_value) {
					cur_position = i;
					break;
				}

			}
		}

		if (itemtype == SettingItem.ITEM_SETTING && cur_position == -1) {
			cur_position = 0;
			Log.e(TAG, "Error:can't find value " + current_value+	" in cam options");
		}
		pre_position = cur_position;
		itemType = itemtype;
		callback = cal;
		this.uiFlag = uiFlag;
	}


	/**
	 * update setting item selection
	 */
	public void setSelection(int[][] sel) {
		// Unlike the constructor, this needs sel and every row in it to be non-null. It leaves
		// cur_position and pre_position unchanged.
		seletion = new CamSettingOption[sel.length];

		for (int i = 0; i < sel.length; i++) {
			CamSettingOption option = new CamSettingOption("" + sel[i][0], sel[i][1]);
			seletion[i] = option;
		}
	}

	public SettingItem(String json_name, int item_text, int sel[][],
			int current_value, int itemtype, SettingItemAdapter.SettingCallBackListener cal) {
		this(json_name,item_text, sel, current_value, itemtype,
				0, cal);
	}

	public SettingItem(String json_name, int item_text, String item_info,
			int itemtype, SettingItemAdapter.SettingCallBackListener cal) {
		this(json_name,item_text, item_info, itemtype, 0,cal);
	}
	
	public SettingItem(String json_name, int item_text, CamSettingOption sel[],
			String current_value, int itemtype, SettingItemAdapter.SettingCallBackListener cal) {
		this(json_name,item_text, sel, current_value,  itemtype, 0, cal);
	}

	public boolean isNeedShowUpgrade() {
		return isNeedShowUpgrade;
	}

	public void setNeedShowUpgrade(boolean needShowUpgrade) {
		isNeedShowUpgrade = needShowUpgrade;
	}
}
