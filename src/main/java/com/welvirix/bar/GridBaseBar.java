/*
 * Wraps a pull-to-refresh header grid, inflated from a layout, into a reusable bar. The
 * constructor inflates the view, looks up its sub-views, lets subclasses adjust it through
 * postView, and configures pulling according to the style flags. Subclasses supply the adapter
 * with setListAdapter, deliver data through receviceList, and implement refreshListByManualPull,
 * refreshAllData and requestMoreData. Scroll and touch events are forwarded to optional external
 * listeners, with positions shifted past the adapter's header views. An optional async helper's
 * view sits in the status container, and tapping it on failure calls refreshAllData.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.FastScrollSectionIndexer;
import com.welvirix.uihelper.ListAsyncHelper;
import com.welvirix.util.DensityUtil;
import com.welvirix.view.component.CustomFastScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;

import java.util.List;

public abstract class GridBaseBar<T> {

    private static final String TAG = "ListBaseBar";

    /**
     * Style bits combine with |. For example, 3 shows the end hint and also enables pull to
     * refresh. Each feature tests only its own bit of mStyleFlag.
     */
    public static final int STYLE_SHOW_END_HINT = 1;
    public static final int STYLE_PULL_TO_REFRESH = 1 << 1;

    public static final int DEFAULT_NUM_COLUMN = 3;

    private final int mStyleFlag;
    private PullToRefreshHeaderGridView lv_list;
    private View mContentView;
    protected Context mContext;

    private CustomFastScrollView fsl;                  // 快速定位流程

    /**
     * Applied to the inner GridView only once, in initPullToRefreshView, so changing the field
     * later does not affect the grid.
     */
    private int mNumColumn;

    private ViewGroup rl_status_container;           // 用于内容等待加载，加载错误，列表空时放置view的容器

    protected RelativeLayout rl_indexer_container;   // 包含fastscroll视图，索引栏和滑块
    protected RelativeLayout rl_indexer_bar;         // 索引栏
    protected TextView tv_indexer;                  // 索引字母
    protected ImageView iv_scroll_bar;               // 滑块

    protected BaseFunctionAdapter<T> mAdapter;        // 文章列表的adapter

    private AbsListView.OnScrollListener mOnScrollListener = null;
    private View.OnTouchListener mOnTouchListener = null;

    /**
     * Wall-clock milliseconds of the last receviceList call.
     */
    private long lastRefeshListStamp = 0;

    protected ListAsyncHelper asyncHelper = null;

    /**
     * 使用了页眉NavigationBar会使用
     */
    protected LinearLayout ll_topView;

    /**
     * initView must run first, because it assigns lv_list, which the listeners below attach to.
     */
    public GridBaseBar(Context ct, int styleFlag, int numColumn) {
        mStyleFlag = styleFlag;
        mContext = ct;
        mNumColumn = numColumn;
        mContentView = initView();

        // Always returns false, whatever the external listener does, so the grid's own touch
        // handling and pull-to-refresh still get every event.
        lv_list.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnTouchListener != null) {
                    mOnTouchListener.onTouch(v, event);
                }
                return false;
            }
        });

        // The wrapper reads mOnScrollListener when each event fires, so setOnScrollListener can be
        // called at any time. setTopView later swaps this wrapper for one that forwards in the
        // same way.
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    // Positions are shifted past the header views and one more slot. With one
                    // header, raw firstVisibleItem 3 arrives as 1 and totalItemCount 20 as 19.
                    // mAdapter must be set before scrolling while a listener is attached.
                    mOnScrollListener.onScroll(view, firstVisibleItem - mAdapter.getHeadViewCount() - 1, visibleItemCount, totalItemCount - mAdapter.getHeadViewCount());
                }
            }
        });
    }

    /**
     * 获取列表视图
     */
    public PullToRefreshHeaderGridView getLv_list() {
        return lv_list;
    }

    /**
     * 设置列表控件
     */
    public void setLv_list(PullToRefreshHeaderGridView lv_list) {
        this.lv_list = lv_list;
    }

    public ImageView getIv_scroll_bar() {
        return iv_scroll_bar;
    }

    /**
     * 提示用户列表的尽头 Notify user when the list content scrolling down to the end
     */
    protected void showListEndHint() {
        // Bit test, so the hint shows whenever STYLE_SHOW_END_HINT is among the flags, whatever
        // the other bits are.
        if ((mStyleFlag & STYLE_SHOW_END_HINT) != 0) {
            Toast.makeText(mContext, mContext.getString(R.string.list_end), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新列表中的数据
     */
    protected abstract void refreshListByManualPull();

    /**
     * 刷新所有需要更新的数据
     */
    public abstract void refreshAllData();

    /**
     * 使用场景：快速滚动到固定的位置
     */
    public void setSelection(int pos) {
        // The raw position goes straight to the GridView; unlike getFirstVisiblePosition, no
        // header offset is applied.
        lv_list.getRefreshableView().setSelection(pos);
    }

    /**
     * 接收查询到的数据，结束刷新状态并通知界面进行刷新
     */
    protected void receviceList(List<T> list, int postsCount, FastScrollSectionIndexer mIndexer) {
        // Stamps the time and leaves the refreshing state, then passes the list, total and indexer
        // unchanged to the adapter, which holds the data.
        lastRefeshListStamp = System.currentTimeMillis();
        lv_list.onRefreshComplete();

        mAdapter.receiveList(list, postsCount, mIndexer);
    }

    public void addHeaderView(BaseFunctionAdapter.OnGetViewListener ls) {
        // Does nothing until setListAdapter has run, so headers and footers must be added after
        // the adapter is set.
        if (mAdapter != null) {
            mAdapter.addHeaderView(ls);
        }
    }

    public void addBottomView(BaseFunctionAdapter.OnGetViewListener ls) {
        if (mAdapter != null) {
            mAdapter.addBottomView(ls);
        }
    }

    /**
     * 获取列表中指定位置的数据
     */
    public T getItemData(int pos) {
        return mAdapter.getItem(pos);
    }

    /**
     * 使用默认列数
     */
    public GridBaseBar(Context ct, int styleFlag) {
        this(ct, styleFlag, DEFAULT_NUM_COLUMN);
    }

    public int getFirstVisiblePosition() {
        // Uses the same shift as the scroll forwarding: raw 4 with two header views gives 1. The
        // result goes negative while the header slots are at the top of the screen.
        return lv_list.getRefreshableView().getFirstVisiblePosition() - mAdapter.getHeadViewCount() - 1;
    }

    public int getLastVisiblePosition() {
        return lv_list.getRefreshableView().getLastVisiblePosition() - mAdapter.getHeadViewCount() - 1;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 允许子类进行特殊设置
     */
    public ViewGroup postView(ViewGroup v, Context ct) {
        return v;
    }

    protected void setRefreshingStatus() {
        lv_list.setRefreshing();
    }

    /**
     * 获取当点初始化好的视图
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * 初始化视图
     */
    private View initView() {
        // Inflated without a parent, so whoever attaches getContentView() supplies the layout
        // params.
        ViewGroup v = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.bar_grid, null);
        lv_list = (PullToRefreshHeaderGridView) v.findViewById(R.id.gv_list);

        rl_status_container = (ViewGroup) v.findViewById(R.id.rl_status_container);

        rl_indexer_container = (RelativeLayout) v.findViewById(R.id.rl_indexer_container);
        rl_indexer_bar = (RelativeLayout) v.findViewById(R.id.rl_indexer_bar);
        tv_indexer = (TextView) v.findViewById(R.id.tv_indexer);
        iv_scroll_bar = (ImageView) v.findViewById(R.id.iv_scroll_bar);

        ll_topView = (LinearLayout) v.findViewById(R.id.ll_topview);

        // Runs before initPullToRefreshView, so an override sees the grid before its column count
        // and pull settings are applied.
        postView(v, mContext);

        initPullToRefreshView(lv_list);

        return v;
    }

    /**
     * 设置页眉
     *
     * @param pkSortNavBar 提供页眉视图的导航栏
     */
    public void setTopView(PkSortNavigationBar pkSortNavBar) {
        setTopView(pkSortNavBar.getView(null));
    }

    public void setTopView(View view) {
        ll_topView.addView(view);

        // 先设置成不可见，当列表向上滚动的时候显示
        ll_topView.setVisibility(View.GONE);

        // Replaces the constructor's scroll listener. This one also toggles ll_topView, and it
        // forwards to mOnScrollListener with the same header shift.
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Uses the raw index, before any header shift. Raw positions 0 and 1 hide the top
                // view; 2 or more show it.
                if (firstVisibleItem >= 2) {
                    ll_topView.setVisibility(View.VISIBLE);
                } else {
                    ll_topView.setVisibility(View.GONE);
                }

                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem - mAdapter.getHeadViewCount() - 1, visibleItemCount, totalItemCount - mAdapter.getHeadViewCount());
                }
            }
        });
    }

    /**
     * 判断第二个view是否已经在当前屏幕内
     */
    public boolean isViewInScreenScope() {
        // getChildAt counts children laid out on screen, not adapter positions, so index 2 is the
        // third visible child. The result is true when that child's top edge is not at 0.
        return lv_list.getRefreshableView().getChildAt(2).getTop() != 0;
    }

    /**
     * 获取到ListView垂直方向上的滚动距离
     */
    public int getScrollY() {
        // Measures from the second visible child. With fewer than two children laid out, the
        // method reports 0.
        View c = lv_list.getRefreshableView().getChildAt(1);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = lv_list.getRefreshableView().getFirstVisiblePosition();
        int top = c.getTop();

        int minusHeight = 0;
        if (firstVisiblePosition >= 2) {
            minusHeight = lv_list.getHeight();
        }

        // Sums how far child 1 sits above the top, the first visible position times the
        // pk_listview_height dimension, and the grid height once position 2 is reached. Example:
        // top -20, first position 3, dimension 100px and height 800 give 20 + 300 + 800 = 1120,
        // with the float truncated to int.
        return (int) (-top + firstVisiblePosition * mContext.getResources().getDimension(R.dimen.pk_listview_height) + minusHeight);
    }

    /**
     * 设置列表顶部栏的可见性
     */
    public void setTopViewVisible(boolean b) {
        ll_topView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * 定义异步数据的状态
     */
    public void setAsyncHelper(ListAsyncHelper helper) {
        // Removes the previous helper's view first, so the container holds only the current one.
        // Passing null just clears it.
        if (asyncHelper != null) {
            rl_status_container.removeView(asyncHelper.getContentView());
        }

        asyncHelper = helper;

        if (asyncHelper != null) {
            rl_status_container.addView(asyncHelper.getContentView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            asyncHelper.setOnClickInFailListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshAllData();
                }
            });
        }
    }

    /**
     * 设置列表的adapter
     */
    protected void setListAdapter(BaseFunctionAdapter<T> adapter) {
        // A null adapter is ignored, and any earlier adapter stays in place.
        if (adapter == null) {
            return;
        }
        mAdapter = adapter;
        lv_list.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener ls) {
        mOnScrollListener = ls;
    }

    public void setOnTouchListener(View.OnTouchListener ls) {
        mOnTouchListener = ls;
    }

    /**
     * 在列表中向上或者向下滚动一段距离
     *
     * @param dip 单位是dp
     */
    public void scrollListBy(int dip) {
        // The dp amount is converted to pixels. Positive values move further down the list and
        // negative ones back up, animated over the system short animation time.
        lv_list.getRefreshableView().smoothScrollBy(DensityUtil.dip2px(lv_list.getContext(), dip),
                mContext.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    /**
     * 初始化列表的pull to refresh功能
     */
    private void initPullToRefreshView(final PullToRefreshHeaderGridView lv_list) {
        // Disable pull to refresh on overscroll
        lv_list.setPullToRefreshOverScrollEnabled(false);

        // Hide the indicator
        lv_list.setShowIndicator(false);

        // Set the number of columns
        lv_list.getRefreshableView().setNumColumns(mNumColumn);

        // Masking and comparing with the flag itself works like a nonzero test here, because the
        // flag is a single bit.
        if ((mStyleFlag & STYLE_PULL_TO_REFRESH) == STYLE_PULL_TO_REFRESH) {
            lv_list.getLoadingLayoutProxy().setTextColor(mContext.getResources().getColorStateList(R.color.gray));
            lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

                @Override
                public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                    // Clears the header's last-updated text on each refresh. The reload itself is
                    // started by the pull-event listener below.
                    ILoadingLayout headerLayout = refreshView.getLoadingLayoutProxy(true, false);
                    headerLayout.setLastUpdatedLabel(null);
                }
            });

            lv_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                @Override
                public void onLastItemVisible() {
                    requestMoreData();
                }
            });

            // 下拉进入刷新状态时延迟刷新列表
            lv_list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<GridView>() {

                @Override
                public void onPullEvent(PullToRefreshBase<GridView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                    // A reload starts only when a pull from the start reaches REFRESHING; a pull
                    // from the end triggers nothing here.
                    if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
                        if (state == PullToRefreshBase.State.REFRESHING) {
                            delayRefreshList();
                        }
                    } else if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
                        if (state == PullToRefreshBase.State.REFRESHING) {
                        }
                    }
                }
            });

            // The end-side loading layout is left with no drawable and no labels.
            ILoadingLayout bottomLayout = lv_list.getLoadingLayoutProxy(false, true);
            bottomLayout.setLoadingDrawable(null);
            bottomLayout.setPullLabel(null);
            bottomLayout.setReleaseLabel(null);
            bottomLayout.setRefreshingLabel(null);
            bottomLayout.setLastUpdatedLabel(null);
        } else {
            // Without the pull-to-refresh flag, pulling is off, with the drawable and labels
            // cleared.
            lv_list.setMode(PullToRefreshBase.Mode.DISABLED);

            ILoadingLayout layout = lv_list.getLoadingLayoutProxy();
            layout.setLoadingDrawable(null);
            layout.setPullLabel(null);
            layout.setReleaseLabel(null);

            // Paging still works without pull to refresh, because end-of-list detection is kept.
            lv_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                @Override
                public void onLastItemVisible() {
                    requestMoreData();
                }
            });
        }
    }

    /**
     * 延迟刷新列表，主要用于，通过手动下拉的方式，通知刷新列表
     */
    private void delayRefreshList() {
        // Posted on the content view, so the subclass reload runs on the UI thread 500 ms after
        // the pull. The spinner stays until receviceList calls onRefreshComplete.
        mContentView.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshListByManualPull();
            }
        }, 500);
    }

    /**
     * 加载更多的数据
     */
    protected abstract void requestMoreData();
}
