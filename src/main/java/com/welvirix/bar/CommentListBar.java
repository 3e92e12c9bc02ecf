/*
 * Shows the comments of one post, loaded page by page through the net disk controller and rendered
 * by a CommentAdapter. ListBar asks for data by offset, and the controller's callback hands each
 * page back with its start position. Callers can switch posts, clear data or cache and scroll to a
 * given comment.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.CommentAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.CommentListAsyncHelper;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.PostComment;

import java.util.List;

public class CommentListBar extends ListBar<PostComment> {
    public static final int PAGE_SIZE = 30;
    private int postCode = 1;
    NetDiskController mNetdisk;
    /**
     * This field hides ListBar's mAdapter, so code here reaches the CommentAdapter while ListBar's
     * own code keeps using its own field.
     */
    protected CommentAdapter mAdapter;
    private int mPostId;

    public CommentListBar(Context ct, int post_id) {
        super(ct, 0);
        mPostId = post_id;
        mNetdisk = WelvirixApp.getInstance().getNetdiskController();
        mAdapter = new CommentAdapter(ct);
        setListAdapter(mAdapter);
        mAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {

            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {
                return initLoadingMoreUi(convertView);
            }
        });
        setAsyncHelper(new CommentListAsyncHelper(ct));
    }

    public void setPostFuncListner(CommentAdapter.OnFuncClickListener ls) {
        mAdapter.setOnFuncClickListener(ls);
    }

    public void setCurPostId(int id) {
        mPostId = id;
    }
    
    public void cleanView(){
        if(mAdapter!=null)
            mAdapter.clearView();
    }

    /**
     * Drops a controller cache entry as well as the loaded list, so the next load goes back to the
     * network source.
     */
    public void cleanListCache() {
        mNetdisk.removeCache(40);
        clearData();
    }
 
    public void cleanData() { 
        super.clearData();
    }
    
    @Override
    protected void absLoadData(final int offset) {
        // Offset is turned into a 1-based page: offset 45 gives page 2, which starts at position
        // 30.
        int page = offset / PAGE_SIZE + 1;
        mNetdisk.fetchPostCommentList("" + mPostId, page, PAGE_SIZE,
                new NetDiskController.OnFetchPostCommentListListener() {

                    @Override
                    public void onFetchPostCommentList(int status, List<PostComment> postCommentList, int total) {
                        // The start is recomputed from the page, so results land at page
                        // boundaries even when offset fell mid-page.
                        onFetchData(status, postCommentList, (page - 1) * PAGE_SIZE, total, null);
                    }
                });
    }

    /**
     * Finds the comment with equals among the loaded data and scrolls only when it is present.
     */
    public void setSelection(PostComment comment) {
        int index = getAllData().indexOf(comment);
        if (index >= 0) {
            setSelection(index);
        }
    }

    /**
     * Reuses a recycled view as is; otherwise inflates the loading row and sets its text.
     */
    private View initLoadingMoreUi(View convertView) {
        if (convertView != null)
            return convertView;
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_loading_more, null);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_loading_more);
        tv.setText(mContext.getString(R.string.loading));
        return convertView;
    }
}
