/*
 * Hosts a PullToRefreshRecyclerView with a vertical LinearLayoutManager inside an inflated layout
 * and leaves data loading to subclasses through three abstract hooks. The constructor inflates the
 * layout, looks up its child views, wires swipe-to-refresh to refreshAllData and paging to
 * requestMoreData, then attaches a touch listener that forwards to the registered one. Subclasses
 * must call setListAdapter before any adapter method and deliver data through receviceList, which
 * stops the refresh and reports to the list that loading finished.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drift.lib.R;
import com.welvirix.adapter.BaseRecycleFunctionAdapter;
import com.welvirix.adapter.FastScrollSectionIndexer;
import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.ListAsyncHelper;
import com.welvirix.view.component.CustomFastScrollView;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import java.util.List;

public abstract class ListRecycleViewBaseBar <T>{
	private static final String TAG = "ListBaseBar";
	
	/**
	 * Bit flags combined with OR; only STYLE_SHOW_END_HINT is checked by the code here.
	 */
	public static final int STYLE_SHOW_END_HINT=1;
	public static final int STYLE_PULL_TO_REFRESH=1<<1;
	private final int mStyleFlag;
	
	private PullToRefreshRecyclerView lv_list; // 动态列表
	protected BaseRecycleFunctionAdapter< T> mAdapter; // 动态列表的adapter
	protected Context mContext;
	private View mContentView; // 主view

	protected ImageView iv_scroll_bar; //滚动条
	private AbsListView.OnScrollListener mOnScrollListener=null;
	private View.OnTouchListener mOnTouchListener=null;
	private ViewGroup rl_status_container;// 动态列表中间的状态显示view
	private long lastRefeshListStamp = 0;
	protected ListAsyncHelper asyncHelper = null;//动态列表中间的状态显示单元（错误，加载中，空等）
	protected LinearLayout ll_topView;
	protected RelativeLayout rl_indexer_bar;
	protected RelativeLayout rl_indexer_container;
	protected TextView tv_indexer;
	private CustomFastScrollView fsl; //滚动感应
	public PullToRefreshRecyclerView getLv_list() {
		return lv_list;
	}
	public void setLv_list(PullToRefreshRecyclerView lv_list) {
		this.lv_list = lv_list;
	}
	public ImageView getIv_scroll_bar() {
		return iv_scroll_bar;
	}

	/**
	 * mStyleFlag and mContext are set before initView, which reads them and assigns the lv_list
	 * used just below.
	 */
	public ListRecycleViewBaseBar(Context ct, int styleFlag){
		mStyleFlag=styleFlag;
		this.mContext = ct;
		mContentView = initView();
		lv_list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(ListRecycleViewBaseBar.this.mOnTouchListener!=null)
					ListRecycleViewBaseBar.this.mOnTouchListener.onTouch(v, event);
				// The registered listener's result is ignored and false is returned, so the
				// recycler view still handles every touch itself.
				return false;
			}
		});
	}
	
	protected void showListEndHint(){
        // Both the toast and the onFinishLoading(false, false) call depend on the
        // STYLE_SHOW_END_HINT bit; without it, nothing is reported back to the list at the end.
        if((mStyleFlag & STYLE_SHOW_END_HINT) != 0){
        	Toast.makeText(mContext, mContext.getString(R.string.list_end), Toast.LENGTH_SHORT).show();
			lv_list.onFinishLoading(false,false);
		}
	}
	
	

    /**
     * Stops the swipe indicator, hands the list to the adapter, then calls onFinishLoading(true,
     * false); mAdapter must be set or this throws.
     */
    protected void receviceList(List< T> list,int postsCount,FastScrollSectionIndexer mIndexer) {
		lastRefeshListStamp=System.currentTimeMillis();
		lv_list.setOnRefreshComplete();
		mAdapter.receiveList(list,postsCount,mIndexer);
		lv_list.onFinishLoading(true,false);
	}


	
	public void addHeaderView(final BaseRecycleFunctionAdapter.OnGetViewListener ls) {
		// Nothing happens if no adapter has been set yet, so header views must be added after
		// setListAdapter.
		if(mAdapter!=null)
			mAdapter.addHeaderView(ls);
	}
	
	public T getItemData(int poss){
		return mAdapter.getItem(poss);
	}
	

	public void notifyDataSetChanged(){
		mAdapter.notifyDataSetChanged();
	}
	
	protected void setRefreshingStatus(){
		lv_list.setRefreshing(true);
	}

	public View getContentView(){
		// Returns the view built in the constructor; unlike the ListView bar, there is no lazy
		// rebuild here.
		return mContentView;
	}

	private View initView() {
		// Falls back to the application instance when no Context was given, then inflates
		// bar_recycle_list and looks up each view field by id from its root.
		if(mContext==null){
			mContext=WelvirixApp.getInstance();
		}
		LayoutInflater mInflater=LayoutInflater.from(mContext);
		ViewGroup mViewGroup = (ViewGroup) mInflater.inflate(
				R.layout.bar_recycle_list, null);
		lv_list = (PullToRefreshRecyclerView) mViewGroup
				.findViewById(R.id.lv_list);
		rl_status_container = (ViewGroup) mViewGroup.findViewById(R.id.rl_status_container);
		rl_indexer_container = (RelativeLayout) mViewGroup.findViewById(R.id.rl_indexer_container);
		rl_indexer_bar = (RelativeLayout) mViewGroup.findViewById(R.id.rl_indexer_bar);
		tv_indexer = (TextView) mViewGroup.findViewById(R.id.tv_indexer);
		iv_scroll_bar = (ImageView) mViewGroup.findViewById(R.id.iv_scroll_bar);
		ll_topView = (LinearLayout) mViewGroup.findViewById(R.id.ll_topview);
		

		// Subclasses can override postView to adjust the inflated tree before the list is set up;
		// its return value is ignored.
		postView(mViewGroup,mContext);
		initPullToRefreshView(lv_list);		
		return mViewGroup;
	}
	
	public ViewGroup postView(ViewGroup v,Context ct){
		return v;
	}


	
	
	
	
	public void setAsyncHelper(ListAsyncHelper mAsyncHelper) {
		// The old helper's view is removed first so only one status view sits in the container; a
		// fail click on the new helper retries through refreshAllData.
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
	
	protected void setListAdapter(BaseRecycleFunctionAdapter<T> mAdapter) {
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

	/******************** INIT FUNCTION ****************/
	
	private void initPullToRefreshView(final PullToRefreshRecyclerView lv_list) {

        // The layout manager, paging and swipe refresh are set up without checking the style
        // flags, so refresh and load-more stay active in every style.
        lv_list.setLayoutManager(new LinearLayoutManager(mContext));

        lv_list.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {

            @Override
            public void onLoadMoreItems() {
            	requestMoreData();
            }
        });


        lv_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	// A swipe calls refreshAllData immediately, without the 500 ms delay used by
            	// delayRefreshList.
            	refreshAllData();
            }
        });
  }

	/**延迟刷新被下拉的列表*/
	private void delayRefreshList(){		
		// Runs refreshListByManualPull 500 ms later, posted on the content view.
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
