/*
 * Lays out a ListView adapter as head views, then either the data items or one empty view, then an
 * optional loading-more row, then bottom views. Each position maps to one of five view types.
 * receiveList supplies the data and the expected total, and getCount and getItemViewType derive
 * the layout from current sizes. getView delegates item rows to the subclass's getItemView and
 * asks the matching OnGetViewListener for side views.
 */
package com.welvirix.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的适配器容器，具有附加头、尾、加载更多、空视图的特性
 *
 * @param <T>
 */
public abstract class BaseFunctionAdapter<T> extends ChoiceBaseAdapter {
	private static final String TAG = "BaseFunctionAdapter";
	private List<T> mData = new ArrayList<>();
	/**
	 * Expected item count from receiveList; the loading-more row appears while fewer than this
	 * many items are loaded.
	 */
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
	/**
	 * Must match the five type constants, because ListView recycles convertViews per type and
	 * expects types below this count.
	 */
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
		notifyDataSetChanged();
	}

	private int getAllSideViewCount(){
		return (checkLoadingMoreIsNeeded() ? 1 : 0)+mAddHeadViews.size()+mAddBottomViews.size();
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

	@Override
	public final int getCount() {
		// Example: one head view, three items, two bottom views and a loading view with a total of
		// ten give 1 + 2 + 1 + 3 = 7 rows.
		int result = 0;
		result += getAllSideViewCount();// 头部、尾部及“加载更多..”视图
		if (checkEmptyViewIsNeeded()) {
			result += 1;
		} else if (mData != null) {
			result = result + mData.size();
		}
		return result;
	}

	@Override
	public final int getItemViewType(int pos) {
		// With that example, position 4 (7 - 1 - 2) is the loading row, positions 5 and 6 are
		// bottom views, 0 is a header and 1 to 3 are items.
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

	@Override
	public final T getItem(int pos) {
		// Positions are shifted by the head count; head, empty, loading and bottom positions fall
		// outside the data range and yield null.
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

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		switch (getItemViewType(position)) {
		case VIEWTYPE_ITEM:
			T item = getItem(position);
			convertView = getItemView(convertView, parent, item, sectionIndexer, position);
			break;
		case VIEWTYPE_EMPTYVIEW:
			convertView = mGetEmptyView.onGetView(position, convertView, parent);
			break;
		case VIEWTYPE_HEADER:
			// Head views are indexed directly by position, and addHeaderView inserts at index 0,
			// so the most recently added one appears first.
			convertView = mAddHeadViews.get(position).onGetView(position, convertView, parent);
			break;
		case VIEWTYPE_LOADINGMORE:// 加载更多
			convertView = mGetLoadingMoreView.onGetView(position, convertView, parent);
			break;
			case VIEWTYPE_BOTTOM:// 尾部视图
				// Converts the adapter position into a bottom-view index: in the example,
				// positions 5 and 6 minus (7 - 2) give indexes 0 and 1.
				int index = position - (getCount()-mAddBottomViews.size());
				convertView = mAddBottomViews.get(index).onGetView(index, convertView, parent);
				break;
		default:
			break;
		}
	
		// Runs on every render of the final position, whatever its view type, so it can fire
		// repeatedly.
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

	public abstract View getItemView(View convertView, ViewGroup parent, T data, FastScrollSectionIndexer mIndexer, int position);

	@Override
	public final int getViewTypeCount() {
		return VIEWTYPE_COUNT;
	}

	public interface OnGetViewListener {
		// 提供头部、尾部、空视图或加载更多视图的接口
		public View onGetView(int pos, View convertView, ViewGroup parent);
	}

	public interface OnLastItemShowListener {
		public void onLastItemShow(); // 显示到最后一条时候调用
	}
}
