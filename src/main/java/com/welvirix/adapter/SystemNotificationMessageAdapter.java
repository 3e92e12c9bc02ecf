/*
 * Shows system notification messages as rows of item_message, each holding only the message
 * content, with the username cleared and the portrait hidden. Rows are recycled through a
 * ViewHolder stored as the view tag. A tap anywhere on a row passes the view and that row's
 * message to the OnFuncClickListener. The constructor registers the base adapter's loading-more
 * row.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.netdisk.model.StytemNotificationMsg;

public class SystemNotificationMessageAdapter extends BaseFunctionAdapter<StytemNotificationMsg> {

    @SuppressWarnings("unused")
    private static final String TAG = "PostAdapter";

    public interface OnFuncClickListener{
        void onClickMsg(View v,StytemNotificationMsg slotInfo);
    }

    /**
     * May stay null, in which case row taps do nothing.
     */
    private  OnFuncClickListener mOnFuncClickListener;

    public void setOnFuncClickListener(OnFuncClickListener ls) {
        mOnFuncClickListener = ls;
    }

    private Context mContext;
    final LayoutInflater inflater;

    private class ViewHolder {
        ViewGroup vp_background;
        ImageView iv_portrait;
        TextView tv_username;
        TextView tv_message;
    }

    public SystemNotificationMessageAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        super.setLoadingMoreView(new OnGetViewListener() {
            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {
                return initLoadingMoreUi(convertView);
            }
        });
    }

    /**
     * Every field is reset on each bind because recycled rows keep whatever the previous message
     * set. The click listener is also replaced each time, so a tap reports the message currently
     * shown.
     */
    private void initItemViewForFile(ViewHolder viewHolder,
            final StytemNotificationMsg postInfo) {
        viewHolder.tv_username.setText("");
        viewHolder.tv_message.setText("" + postInfo.getContent());
        viewHolder.iv_portrait.setVisibility(View.GONE);
        viewHolder.vp_background.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener set after binding still receives clicks.
                if(mOnFuncClickListener != null){
                    mOnFuncClickListener.onClickMsg(v, postInfo);
                }
            }
        });

    }

    /**
     * Same self-tagging pattern as the loading-more row in SettingItemNewAdapter: a recycled view
     * returns its tag, which is the view itself.
     */
    private View initLoadingMoreUi(View convertView){
        if(convertView != null){
            return (View)convertView.getTag();
        }
        View view = inflater
                .inflate(R.layout.item_loading_more_msg, null);
        TextView tv_loading_more = (TextView) view
                .findViewById(R.id.tv_loading_more);
        tv_loading_more.setText(mContext.getString(R.string.loading));
        view.setTag(view);
        return view;
    }

    @Override
    public View getItemView(View convertView, ViewGroup parent, StytemNotificationMsg data,
            FastScrollSectionIndexer mIndexer, int position) {

        ViewHolder viewHolder = null;
        // A recycled view's tag is reused as the holder; if there is no view or no tag, a fresh
        // row is inflated below.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_message, null);

            viewHolder.iv_portrait = (ImageView) convertView
                    .findViewById(R.id.iv_portrait);
            viewHolder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);

            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);

            // The row root is the click target, so taps on any child reach the listener unless a
            // child handles them itself.
            viewHolder.vp_background = (ViewGroup) convertView;
            convertView.setTag(viewHolder);

        }
        initItemViewForFile(viewHolder, data);


        return convertView;
    }
}
