/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView of the
 * Android-PullToRefresh library (which no registry serves): pull to refresh around a ListView. The
 * loading layouts are the list's own header and footer rows, so the list's positions count one
 * header before the adapter's items. It also reports each scroll to an indexer listener (the code's
 * fast-scroll thumbs) and jumps to a position for it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public interface OnIndexerListener {
        void onIndexer(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private OnIndexerListener onIndexerListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected void addRefreshableView(ListView view, View header, View footer) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        view.addHeaderView(header, null, false);
        view.addFooterView(footer, null, false);
    }

    public void setOnIndexerListener(OnIndexerListener listener) {
        onIndexerListener = listener;
    }

    /** Shows the row at the list position first. */
    public void setIndexerSection(int position) {
        getRefreshableView().setSelection(position);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (onIndexerListener != null) {
            onIndexerListener.onIndexer(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
