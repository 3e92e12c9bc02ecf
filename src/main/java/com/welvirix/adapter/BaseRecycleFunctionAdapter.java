/*
 * Gives a RecyclerView adapter the same position layout as the ListView variant: head views, the
 * data items or one empty view, an optional loading-more row, then bottom views. getItemCount and
 * getItemViewType derive that layout from the current sizes. onBindViewHolder maps each position
 * to its data item, or null for side rows, and then calls the subclass's three-argument
 * onBindViewHolder. Subclasses also supply onCreateViewHolder, which picks a holder from the view
 * type.
 */
package com.welvirix.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的适配器容器，具有附加头、尾、加载更多、空视图的特性
 *
 * @param <T>
 */
public abstract class BaseRecycleFunctionAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final String TAG = "BaseFunctionAdapter";
	private List<T> mData = new ArrayList<>();
	private int totalNumber = 0;
	private List<OnGetViewListener> mAddHeadViews = new ArrayList<OnGetViewListener>();
	private List<OnGetViewListener> mAddBottomViews = new ArrayList<OnGetViewListener>();
	private OnGetViewListener mGetLoadingMoreView = null;
	private OnGetViewListener mGetEmptyView = null;
	private OnLastItemShowListener mOnLastItemShowListener = null;

	private static final int VIEWTYPE_HEADER = 0;
	private static final int VIEWTYPE_ITEM = 1;
	private static final int VIEWTYPE_EMPTYVIEW = 2;
	private static final int VIEWTYPE_LOADINGMORE = 3;
	private static final int VIEWTYPE_BOTTOM = 4;
	private static final int VIEWTYPE_COUNT = 5;
	private FastScrollSectionIndexer sectionIndexer;

	public void setOnLastItemShowListener(
			OnLastItemShowListener onLastItemShowListener) {
		this.mOnLastItemShowListener = onLastItemShowListener;
	}

	/**
	 *  数据发生变化时执行更新
	 * @param list 数据源
	 * @param totalNum 总的item数，不包括Header和BottomView
	 * @param indexer 分段索引
	 */
	public void receiveList(List<T> list,int totalNum,FastScrollSectionIndexer indexer){
		this.totalNumber = totalNum;
		this.mData = list;
		this.sectionIndexer = indexer;
		// The loading-more row is shown while the list holds fewer items than totalNum; every row
		// is rebound after the swap.
		notifyDataSetChanged();
	}

	private int getAllSideViewCount(){
		return (checkLoadingMoreIsNeeded() ? 1 : 0)+mAddHeadViews.size()+mAddBottomViews.size();
	}

	@Override
	public int getItemCount() {
		return getCount();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Side rows reach the subclass with a null item, so implementations must check the view
		// type or position before using the item.
		onBindViewHolder(holder,getItem(position),position);
	}

	private boolean checkLoadingMoreIsNeeded() { // 是否需要加载更多View
		if(mGetLoadingMoreView!=null && mData!=null && mData.size() < totalNumber) {
			return true;
		}
		return false;
	}
	
	private boolean checkEmptyViewIsNeeded() { // 是否需要空视图
		if(mGetEmptyView!=null && (mData==null || mData.size() == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取头部视图个数
	 * @return
	 */
	public final int getHeadViewCount() {
		return mAddHeadViews.size();
	}

	public final int getCount() {
		int result = 0;
		result += getAllSideViewCount();// 头部、尾部及“加载更多..”视图
		// Example: two head views, no data, an empty view and no bottom views give 2 + 1 = 3 rows;
		// a loading view with a total above zero makes it 4.
		if (checkEmptyViewIsNeeded()) {
			result += 1;
		} else if (mData != null) {
			result = result + mData.size();
		}
		return result;
	}

	@Override
	public final int getItemViewType(int pos) {
		// For the four-row example, position 3 (4 - 1 - 0) is the loading row, position 2 equals
		// the head count and is the empty view, and 0 and 1 are headers.
		if(pos==getCount()-1-mAddBottomViews.size() && this.checkLoadingMoreIsNeeded()) {
			return VIEWTYPE_LOADINGMORE;
		}
		if(pos>getCount()-1-mAddBottomViews.size()){
			return VIEWTYPE_BOTTOM;
		}else if(pos == mAddHeadViews.size() && this.checkEmptyViewIsNeeded()) {
			return VIEWTYPE_EMPTYVIEW;
		} else if(pos < mAddHeadViews.size()) {
			return VIEWTYPE_HEADER;
		} else {
			return VIEWTYPE_ITEM;
		}
	}

	public final T getItem(int pos) {
		// Subtracting the head count maps data rows to list indexes; anything outside the list, or
		// a null list, gives null.
		pos = pos - mAddHeadViews.size();
		if (pos >= 0 && mData != null && pos < mData.size()) {
			return mData.get(pos);
		} else {
			return null;
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * RecyclerView itself binds through onBindViewHolder, so this builds side views and fires
	 * onLastItemShow only when code calls it directly. Item positions have no case and return
	 * convertView unchanged.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		switch (getItemViewType(position)) {
			case VIEWTYPE_EMPTYVIEW:
			convertView = mGetEmptyView.onGetView(position, convertView, parent);
			break;
			case VIEWTYPE_HEADER:
				// Head views are indexed straight by position, and addHeaderView inserts at the
				// front, so the latest one is shown first.
				convertView = mAddHeadViews.get(position).onGetView(position, convertView, parent);
				break;
			case VIEWTYPE_LOADINGMORE:// 加载更多
				convertView = mGetLoadingMoreView.onGetView(position, convertView, parent);
				break;
			case VIEWTYPE_BOTTOM:// 尾部视图
				int index = position - (getCount()-mAddBottomViews.size());
				convertView = mAddBottomViews.get(index).onGetView(index, convertView, parent);
				break;
			default:
				break;
		}
	
		if(position == getCount()-1 && mOnLastItemShowListener!=null) {// 表明到了底部
			mOnLastItemShowListener.onLastItemShow();
		}
		return convertView;
	}

	public void setLoadingMoreView(OnGetViewListener ls) {
		mGetLoadingMoreView = ls;
	}
	
	public void addHeaderView(OnGetViewListener ls){
		this.mAddHeadViews.add(0,ls);
	}

	public void addBottomView(OnGetViewListener ls){
		this.mAddBottomViews.add(ls);
	}
	
	public void setEmptyView(OnGetViewListener ls) {
		mGetEmptyView = ls;
	}

	public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position);


	public interface OnGetViewListener {
		// 提供头部、尾部、空视图或加载更多视图的接口
		public View onGetView(int pos, View convertView, ViewGroup parent);
	}

	public interface OnLastItemShowListener {
		public void onLastItemShow(); // 显示到最后一条时候调用
	}
}
