/*
 * Abstract base for list adapters over GroupViewItem, holding slots for item-click, long-click,
 * tick and view-init callbacks. The inner listener classes capture one item and its position when
 * created and forward to whichever callback is registered, doing nothing when it is null. It also
 * keeps a selected count set by callers, the view registered for long presses, and a getter for
 * the editing flag inherited from BaseFunctionAdapter.
 */
package com.welvirix.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlaren.models.GroupViewItem;

public abstract class GroupListBaseAdapter extends BaseFunctionAdapter<GroupViewItem> {

	private static final String TAG = "NetDiskFileAdapter";
	public static final int VIEWITEM_TITLE = 1;
	public static final int VIEWITEM_STACKS = 2;
	/**
	 * Only stored here; whoever changes the selection must keep it updated through the setter.
	 */
	private int selectedCount = 0;

	public int getSelectedCount() {
		return selectedCount;
	}

	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}

	private OnItemClickListener mOnItemClickListener;
	private OnTickClicklistener mOnTickClicklistener;
	private OnItemLongClickListener mOnItemLongClickListener;
	private OnViewInitListener mOnViewInitListener;

	public void setOnItemClickListener(OnItemClickListener ls) {
		mOnItemClickListener = ls;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener ls) {
		mOnItemLongClickListener = ls;
	}

	public void setOnViewInitListener(OnViewInitListener onViewInitListener) {
		mOnViewInitListener = onViewInitListener;
	}

	/**
	 * After this, OnPostLongClick still returns true, so long presses stay consumed but reach no
	 * callback.
	 */
	public void removeOnItemLongClickListener() {
		mOnItemLongClickListener = null;
	}

	public static interface OnViewInitListener {
		void onViewInit(View v, int type);
	}

	public class ViewHolder {
		public ImageView iv_iamge;
		public TextView tv_title;
		public TextView tv_date;
		public CheckBox cb_choice;
		public ImageView iv_iamge_frame;
		public ImageView iv_upload;
		public ImageView iv_type;
	}

	public static interface OnItemLongClickListener {
		public void onItemLongClick(GroupViewItem data, int position);
	}

	public static interface OnItemClickListener {
		public void onItemClick(GroupViewItem data, int position);
	}

	public static interface OnTickClicklistener {
		public void onItemClick(GroupViewItem data, int position);
	}

	/**
	 * Returns true whether or not a callback is set, so a long press never also fires a click.
	 */
	public class OnPostLongClick implements View.OnLongClickListener {
		GroupViewItem mData;
		int mPos;

		public OnPostLongClick(GroupViewItem data, int pos) {
			mData = data;
			mPos = pos;
		}

		@Override
		public boolean onLongClick(View v) {
			if (mOnItemLongClickListener != null) {
				mOnItemLongClickListener.onItemLongClick(mData, mPos);
			}
			return true;
		}
	}

	/**
	 * A new instance is meant per bound row, since data and position are fixed at construction.
	 */
	public class OnPostClick implements View.OnClickListener {
		GroupViewItem mData;
		int mPos;

		public OnPostClick(GroupViewItem data, int pos) {
			mData = data;
			mPos = pos;
		}

		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(mData, mPos);
			}
		}

	}

	public class OnTickClick implements View.OnClickListener {
		GroupViewItem mData;
		int mPos;

		public OnTickClick(GroupViewItem data, int pos) {
			mData = data;
			mPos = pos;
		}

		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(mData, mPos);
			}
		}
	}

	private View longPressView;

	/**
	 * Registers the view and notifies the init callback with type 0.
	 */
	protected void setLongPressView(View v) {
		this.longPressView = v;
		if (mOnViewInitListener != null) {
			mOnViewInitListener.onViewInit(v, 0);
		}
	}

	public View getLongPressView() {
		return longPressView;
	}

	public boolean ismIsEditing() {
		return mIsEditing;
	}
}
