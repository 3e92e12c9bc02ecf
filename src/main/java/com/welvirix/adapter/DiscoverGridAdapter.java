/*
 * Fills a sticky-header grid with portal items, each cell showing "#" plus the item's name and a
 * thumbnail loaded from the netdisk API host. Every position reports header id 0, so all items
 * fall under one header, and that header's view is inflated but hidden. Cell views are reused
 * through a ViewHolder kept in the view tag, and tapping a cell passes its item to the
 * OnFuncClickListener.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.midenor.netdisk.model.PortalItem;

import tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

public class DiscoverGridAdapter extends BaseFunctionAdapter<PortalItem> implements StickyGridHeadersSimpleAdapter {

    Context mContext = null;
    OnFuncClickListener mOnFuncClickListener;

    public DiscoverGridAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public long getHeaderId(int position) {
        // A single constant id groups every item into one section.
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_select_channel, null);
        // The header view is hidden with GONE, so it takes no space in the grid.
        v.setVisibility(View.GONE);
        return v;
    }

    public void setOnFuncClickListener(OnFuncClickListener ls) {
        mOnFuncClickListener = ls;
    }

    @Override
    public View getItemView(View convertView, ViewGroup parent, final PortalItem data, FastScrollSectionIndexer mIndexer, int position) {
        DiscoverGridAdapter.ViewHolder viewHolder = null;
        // A view is inflated only when the grid supplies none to reuse; otherwise the cached
        // holder is read from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discover, null);
            viewHolder = new DiscoverGridAdapter.ViewHolder();
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DiscoverGridAdapter.ViewHolder) convertView.getTag();
        }

        viewHolder.tv_title.setText("#" + data.getName());

        String baseURL = WelvirixApp.getInstance().getHostInfo().getNETDISK_API();
        String bannerURL = baseURL + data.thumbnailUrl;
        // The cache key joins the URL, the item's modify timestamp and a "Banner" suffix, so a
        // thumbnail with a newer timestamp gets a new key. The same key is passed for both id
        // arguments of bind.
        String cacheID = bannerURL + data.modifyTimeInTimeStamp + "Banner";
        WelvirixApp.getInstance().getImageLoader().bind(viewHolder.iv_image,
                bannerURL,
                R.drawable.p_default_thumb,
                cacheID,
                cacheID,false, null);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check is made here, so setOnFuncClickListener has to be called before
                // any cell can be tapped.
                mOnFuncClickListener.onClickItem(v, data);
            }
        });

        return convertView;
    }


    public static class ViewHolder {
        ImageView iv_image;
        TextView tv_title;
    }

    public interface OnFuncClickListener {
        void onClickItem(View v, PortalItem data);
    }
}
