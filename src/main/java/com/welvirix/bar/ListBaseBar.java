/*
 * Wraps a pull-to-refresh ListView in an inflated layout and leaves data loading to subclasses
 * through three abstract hooks. The constructor inflates the layout, looks up its child views and
 * sets up pull and load-more behaviour from the style bit flags. It then installs touch and scroll
 * listeners that forward to whatever the caller registered. Subclasses must call setListAdapter
 * before anything touches mAdapter, and they deliver results through receviceList, which ends the
 * refresh animation and hands the list to the adapter. In the pull style, a pull from the top runs
 * refreshListByManualPull after a delay; in both styles, reaching the last item calls
 * requestMoreData.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.FastScrollSectionIndexer;
import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.ListAsyncHelper;
import com.welvirix.util.DensityUtil;
import com.welvirix.view.component.CustomFastScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public abstract class ListBaseBar <T>{
	private static final String TAG = "ListBaseBar";
	
	/**
	 * Bit flags combined with OR into styleFlag; for example 3 turns on both the end-of-list toast
	 * and pull-to-refresh.
	 */
	public static final int STYLE_SHOW_END_HINT=1;
	public static final int STYLE_PULL_TO_REFRESH=1<<1;
	private final int mStyleFlag;
	
	private PullToRefreshListView lv_list; // 动态列表
	protected BaseFunctionAdapter< T> mAdapter; // 动态列表的adapter
	protected Context mContext;
	private View mContentView; // 主view

	protected ImageView iv_scroll_bar; //滚动条
	private AbsListView.OnScrollListener mOnScrollListener=null;
	private View.OnTouchListener mOnTouchListener=null;
	private ViewGroup rl_status_container;// 动态列表中间的状态显示view
	/**
	 * Set to the current time each time a list is received through receviceList.
	 */
	private long lastRefeshListStamp = 0;
	protected ListAsyncHelper asyncHelper = null;//动态列表中间的状态显示单元（错误，加载中，空等）
	protected LinearLayout ll_topView;
	protected RelativeLayout rl_indexer_bar;
	protected RelativeLayout rl_indexer_container;
	protected TextView tv_indexer;
	private CustomFastScrollView fsl; //滚动感应
	public PullToRefreshListView getLv_list() {
		return lv_list;
	}
	public void setLv_list(PullToRefreshListView lv_list) {
		this.lv_list = lv_list;
	}
	public ImageView getIv_scroll_bar() {
		return iv_scroll_bar;
	}

	/**
	 * mStyleFlag and mContext are assigned before initView because it reads them, and initView
	 * must run before the listeners below because it is what assigns lv_list.
	 */
	public ListBaseBar(Context ct,int styleFlag){
		mStyleFlag=styleFlag;
		this.mContext = ct;
		mContentView = initView();
		lv_list.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(ListBaseBar.this.mOnTouchListener!=null)
					ListBaseBar.this.mOnTouchListener.onTouch(v, event);
				return false;
			}
		});
		lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(mOnScrollListener!=null)
					mOnScrollListener.onScrollStateChanged(view, scrollState);				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {		
				// Positions are turned into data positions by removing the adapter's header rows
				// plus one more leading row; with 2 headers, a raw firstVisibleItem of 5 becomes
				// 2, while a totalItemCount of 30 loses only the headers and becomes 28.
				if(mOnScrollListener!=null)
					mOnScrollListener.onScroll(view,
							firstVisibleItem - mAdapter.getHeadViewCount() - 1, visibleItemCount,
							totalItemCount - mAdapter.getHeadViewCount());
			}
		});
	}
	
	protected void showListEndHint(){
        // Only the STYLE_SHOW_END_HINT bit is checked here; the pull-to-refresh bit has no effect
        // on the toast.
        if((mStyleFlag & STYLE_SHOW_END_HINT) != 0)	Toast.makeText(mContext, mContext.getString(R.string.list_end), Toast.LENGTH_SHORT).show();
	}
	
	public void setSelection(int pos){
		lv_list.getRefreshableView().setSelection(pos);
	}
	
	/**
	 * Stamps the time, stops the refresh indicator, then passes the list, the total count and the
	 * section indexer to the adapter; mAdapter must already be set or this throws.
	 */
	protected void receviceList(List< T> list,int postsCount,FastScrollSectionIndexer mIndexer) {
		lastRefeshListStamp=System.currentTimeMillis();
		lv_list.onRefreshComplete();
		mAdapter.receiveList(list,postsCount,mIndexer);
	}
	public void addHeaderView(final BaseFunctionAdapter.OnGetViewListener ls) {
		// Nothing happens if no adapter has been set yet, so header and bottom views must be added
		// after setListAdapter.
		if(mAdapter!=null)
			mAdapter.addHeaderView(ls);
	}
	public void addBottomView(final BaseFunctionAdapter.OnGetViewListener ls) {
		if(mAdapter!=null)
			mAdapter.addBottomView(ls);
	}
	
	public T getItemData(int poss){
		return mAdapter.getItem(poss);
	}
	
	public int getFirstVisiblePosition(){
		// Uses the same offset as the scroll forwarding: a raw position of 3 with 1 header gives
		// 1, and the result goes negative while leading rows are on screen.
		return lv_list.getRefreshableView().getFirstVisiblePosition()-mAdapter.getHeadViewCount()-1;
	}
	public int getLastVisiblePosition(){
		return lv_list.getRefreshableView().getLastVisiblePosition()-mAdapter.getHeadViewCount()-1;
	}
	
	public void notifyDataSetChanged(){
		mAdapter.notifyDataSetChanged();
	}
	
	protected void setRefreshingStatus(){
		lv_list.setRefreshing();
	}

	public View getContentView(){
		// The constructor already builds the view, so the rebuild here only happens if
		// mContentView is still null.
		if(mContentView==null)
			mContentView = initView();
		return mContentView;
	}

	private View initView() {
		// Falls back to the application instance when no Context was given, so inflation still has
		// a Context to use.
		if(mContext==null){
			mContext=WelvirixApp.getInstance();
		}
		LayoutInflater mInflater=LayoutInflater.from(mContext);
		ViewGroup mViewGroup = (ViewGroup) mInflater.inflate(
				R.layout.bar_list, null);
		lv_list = (PullToRefreshListView) mViewGroup
				.findViewById(R.id.lv_list);
		rl_status_container = (ViewGroup) mViewGroup.findViewById(R.id.rl_status_container);
		rl_indexer_container = (RelativeLayout) mViewGroup.findViewById(R.id.rl_indexer_container);
		rl_indexer_bar = (RelativeLayout) mViewGroup.findViewById(R.id.rl_indexer_bar);
		tv_indexer = (TextView) mViewGroup.findViewById(R.id.tv_indexer);
		iv_scroll_bar = (ImageView) mViewGroup.findViewById(R.id.iv_scroll_bar);
		ll_topView = (LinearLayout) mViewGroup.findViewById(R.id.ll_topview);
		
		// Subclasses can override postView to adjust the inflated tree before pull-to-refresh is
		// set up; its return value is ignored here.
		postView(mViewGroup,mContext);
		initPullToRefreshView(lv_list);		
		return mViewGroup;
	}
	
	public ViewGroup postView(ViewGroup v,Context ct){
		return v;
	}
	
	/**
	 * 设置置顶的顶部导航条
	 * PkSortNavigationBar
	 * */
	public void  setTopView(PkSortNavigationBar pkSortNavBar){
		setTopView(pkSortNavBar.getView(null));
	}
	/**
	 * Adds the view to the pinned top container and hides it. It then replaces the constructor's
	 * scroll listener with one that shows the container once the raw first visible position
	 * reaches 2 and hides it below that. Adjusted positions are still forwarded to the registered
	 * listener.
	 */
	public void setTopView(View view) {
		ll_topView.addView(view);
		ll_topView.setVisibility(View.GONE);
		lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem>=2){
					ll_topView.setVisibility(View.VISIBLE);
				}else{
					ll_topView.setVisibility(View.GONE);
				}
				if(mOnScrollListener!=null)
					mOnScrollListener.onScroll(view, firstVisibleItem - mAdapter.getHeadViewCount() - 1, visibleItemCount,
							totalItemCount - mAdapter.getHeadViewCount());
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(mOnScrollListener!=null)
					mOnScrollListener.onScrollStateChanged(view, scrollState);
			}
		});		
	}
	public boolean isViewInScreenScope(){
		// Reads the third attached child row (index 2) and reports true unless its top edge is
		// exactly 0.
		return !(lv_list.getRefreshableView().getChildAt(2).getTop()==0);
	}
	/**
	 * Estimates the scroll distance instead of reading it: the negated top of child 1, plus the
	 * first visible position times the pk_listview_height dimension, plus the whole list height
	 * once that position is 2 or more. For example, a top of -30, position 3, a 100px dimension
	 * and an 800px list give 30 + 300 + 800 = 1130. Returns 0 when there is no second child.
	 */
	public int getScrollY(){
		View view=lv_list.getRefreshableView().getChildAt(1); 
		int currentY=0;
		if(view==null){
			return 0;
		}
		int firstVisIdx=lv_list.getRefreshableView().getFirstVisiblePosition();
		int top=view.getTop();
		int toty=0;
		if(firstVisIdx>=2){
			toty=lv_list.getHeight();
		}
		currentY=(int) (-top+firstVisIdx *mContext.getResources().getDimension(com.drift.lib.R.dimen.pk_listview_height)+toty);
		return currentY;
	}
	public void setTopViewVisible(boolean vb){
		ll_topView.setVisibility(vb?View.VISIBLE:View.GONE);
	}
	public void setAsyncHelper(ListAsyncHelper mAsyncHelper) {
		// The old helper's view is removed first so only one status view sits in the container;
		// passing null just removes the current one, and a fail click on a new helper retries
		// through refreshAllData.
		if(asyncHelper != null) rl_status_container.removeView(asyncHelper.getContentView());
		this.asyncHelper = mAsyncHelper;
		if(mAsyncHelper != null){
			rl_status_container.addView(mAsyncHelper.getContentView(),ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			this.asyncHelper.setOnClickInFailListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshAllData();
				}
			});
		}
	}
	
	protected void setListAdapter(BaseFunctionAdapter<T> mAdapter) {
		// A null adapter is ignored and the previous adapter stays in place.
		if(mAdapter==null) return;
		this.mAdapter = mAdapter;
		lv_list.setAdapter(mAdapter);
	} 
	
	/********************* SCROLL LIST ****************/

	public void setOnScrollListener(AbsListView.OnScrollListener ls){
		mOnScrollListener=ls;		
	}
	
	public void setOnTouchListener(View.OnTouchListener ls){
		mOnTouchListener=ls;		
	}
	
	
	public void scrollListBy(int y){
		// The distance is given in dp and converted to pixels, and the animation uses the
		// platform's short animation duration.
		lv_list.getRefreshableView().smoothScrollBy(DensityUtil.dip2px(lv_list.getContext(), y),
				lv_list.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
	}
	/******************** INIT FUNCTION ****************/
	
	private void initPullToRefreshView(final PullToRefreshListView lv_list) {
		lv_list.setPullToRefreshOverScrollEnabled(false); // 无下拉拉到空白的地方的效果
		lv_list.setShowIndicator(false);
		lv_list.getRefreshableView().setDivider(null);//隐藏列表分割线
		// When the pull bit is set, the pull-event listener does the work: once a pull from the
		// start reaches REFRESHING, delayRefreshList runs, while onRefresh only clears the
		// last-updated label.
		if((mStyleFlag & STYLE_PULL_TO_REFRESH) == STYLE_PULL_TO_REFRESH){
			lv_list.getLoadingLayoutProxy().setTextColor(mContext.getResources().getColorStateList(R.color.gray));
			lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(null);
				}
			});
			lv_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					requestMoreData();
				}
			});
			
			lv_list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
				@Override
				public void onPullEvent(PullToRefreshBase<ListView> refreshView,
						PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
					if(direction == PullToRefreshBase.Mode.PULL_FROM_START){
						if(state == PullToRefreshBase.State.REFRESHING)
							delayRefreshList();
					}
				}
			});
			
			// getLoadingLayoutProxy(false, true) selects the end loading layout, so the bottom
			// load-more indicator shows no drawable or labels.
			ILoadingLayout startLabels = lv_list.getLoadingLayoutProxy(false, true);
			startLabels.setLoadingDrawable(null);
			startLabels.setPullLabel(null);
			startLabels.setReleaseLabel(null);
			startLabels.setRefreshingLabel(null);
			startLabels.setLastUpdatedLabel(null);
		}else{
			// Without the pull bit, pulling is disabled entirely, but reaching the last item still
			// asks for more data.
			lv_list.setMode(PullToRefreshBase.Mode.DISABLED);
			ILoadingLayout startLabels = lv_list.getLoadingLayoutProxy();
			startLabels.setLoadingDrawable(null);
			startLabels.setPullLabel(null);
			startLabels.setReleaseLabel(null);
			
			
			lv_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					requestMoreData();
				}
			});
		}
		
	}

	/**延迟刷新被下拉的列表*/
	private void delayRefreshList(){		
		// Waits 500 ms before calling refreshListByManualPull; it is posted on the content view,
		// which initView has already assigned before any pull event can arrive.
		mContentView.postDelayed(new Runnable() {		
			@Override
			public void run() {
				refreshListByManualPull();			
			}
		}, 500);
	}
	
	/********************* 抽象方法 *****************/

	/**刷新列表如下拉*/
	protected abstract void refreshListByManualPull();
	
	/**刷新列表全部数据*/
	public abstract void refreshAllData();
	
	/**请求更多数据*/
	protected abstract void requestMoreData();
}
