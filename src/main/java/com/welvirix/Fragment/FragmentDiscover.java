/*
 * Shows the discover grid. onViewCreated creates a DiscoverGridBar, adds its view to the
 * PullToFlyRelativeLayout root and loads its data at once, without the 100 ms delay used
 * elsewhere. The other members are BaseFragment overrides with empty bodies, an onActivityResult
 * that logs its codes, a builder for a loading-more row, and two item-click listeners that read
 * the clicked file out of its group.
 */
package com.welvirix.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.GroupListBaseAdapter;
import com.welvirix.bar.DiscoverGridBar;
import com.welvirix.view.component.PullToFlyRelativeLayout;
import com.midenor.netdisk.model.NetdiskFile;
import com.zenlaren.models.GroupViewItem;

import java.io.File;

public class FragmentDiscover extends BaseFragment {
    private static final String TAG = "FragmentDiscover";
    private PullToFlyRelativeLayout mContentView;
    private DiscoverGridBar mDiscoverGridBar;

    public FragmentDiscover() {
        super();

    }

    private int curItem = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a PullToFlyRelativeLayout, since this cast and the later
        // addView depend on it.
        mContentView = (PullToFlyRelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_discover, null);


        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();
    }

    /**
     * Runs once per view creation, so a rebuilt view gets a new bar and a new load.
     */
    private void initData() {
        mDiscoverGridBar = new DiscoverGridBar(getActivity());
        mContentView.addView(mDiscoverGridBar.getContentView());
        mDiscoverGridBar.refreshAllData();
    }

    @Override
    public ViewGroup getNotificationContainer() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    void refreshListData() {

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request and result codes, then leaves the rest to the default handling.
        Log.d(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns a recycled row unchanged; only when convertView is null is a row inflated and its
     * text set to the loading string.
     */
    private View initLoadingMoreUi(View convertView) {
        if (convertView != null) {
            return convertView;
        }

        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_loading_more, null);
        TextView tv_more = (TextView) convertView.findViewById(R.id.tv_loading_more);
        tv_more.setText(getActivity().getString(R.string.loading));// 加载中。。
        return convertView;
    }

    private GroupListBaseAdapter.OnItemClickListener onNetFileItemClick = new GroupListBaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(GroupViewItem groupViewItem, final int pos) {

            // Items in this group are NetdiskFile objects, looked up by position.
            NetdiskFile mNetdiskFile = (NetdiskFile) groupViewItem.files.get(pos);

        }

    };


    private GroupListBaseAdapter.OnItemClickListener onLocalFileItemClick = new GroupListBaseAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(GroupViewItem groupViewItem, final int pos) {

            // Local groups hold File objects, cast in the same way.
            File mLocalFile = (File) groupViewItem.files.get(pos);

        }

    };

}
