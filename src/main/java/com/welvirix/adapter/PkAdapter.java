/*
 * Lists friends as PK candidates, each row showing avatar, name and total points. Tapping a row's
 * PK button adds that friend to an internal selected list and notifies OnFuncClickListener.
 * Friends are matched by getId, so a friend already picked is ignored until remove takes it out
 * again. setSelectedView marks the button selected while the friend is in the list, and a separate
 * loading-more row comes from setLoadingMoreView.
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
import com.welvirix.util.HeadPortraitUtil;
import com.midenor.netdisk.model.Friend;

import java.util.ArrayList;
import java.util.List;

public class PkAdapter extends BaseFunctionAdapter<Friend> {
    private static final String TAG = "PkAdapter";
    private OnFuncClickListener mOnFuncClickListener;
    private Context mContext;
    final LayoutInflater inflater;
    /**
     * Friends already picked, compared by getId; filled by addSelect and emptied by remove.
     */
    private List<Friend> mListSelectedFriend;

    public void setOnFuncClickListener(OnFuncClickListener l) {
        this.mOnFuncClickListener = l;
    }

    public PkAdapter(Context context) {
        mContext = context;
        this.inflater = LayoutInflater.from(context);
        mListSelectedFriend = new ArrayList<Friend>();
        setLoadingMoreView(new OnGetViewListener() {

            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {
                return initLoadingMoreUi(convertView);
            }
        });
    }

    private void initItemViewForFile(ViewHolder viewHolder,
                                     final Friend postInfo) {
        // The avatar URL is built from the id as text plus the avatar hash, with p_post_head as
        // the placeholder.
        String url = HeadPortraitUtil.getPublicURL("" + postInfo.getId(), postInfo.getAvatarPicHash());
        WelvirixApp.getInstance().getImageLoader().bind(PkAdapter.this, viewHolder.iv_portrait, url, R.drawable.p_post_head, -1, -1, -1, null, false, true);
        // Selected state is set again on each bind because rows are recycled between friends.
        setSelectedView(viewHolder.iv_pk, postInfo);
        viewHolder.iv_pk.setTag(postInfo);
        // A tap does nothing without a listener or when the friend is already picked; the friend
        // is added before the callback, so the listener already sees it in the list.
        viewHolder.iv_pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFuncClickListener != null) {
                    if (isExist(postInfo)) {
                        return;
                    }
                    addSelect(postInfo);
                    mOnFuncClickListener.onPkClickMsg(v, postInfo);
                }
            }
        });
        // Shows the points label, a colon, two spaces, then the total rating.
        viewHolder.tv_integration.setText(mContext.getResources().getString(R.string.membership_points) + ":  " + postInfo.getTotalRating());
        viewHolder.tv_username.setText(postInfo.getUserName());

    }

    private void addSelect(Friend friend) {
        if (!isExist(friend)) {
            mListSelectedFriend.add(friend);
        }
    }

    /**
     * Removes the first entry with the same id and does nothing if none matches.
     */
    public void remove(Friend friend) {
        int position = -1;
        for (int i = 0; i < mListSelectedFriend.size(); i++) {
            if (friend.getId() == mListSelectedFriend.get(i).getId()) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            mListSelectedFriend.remove(position);
        }
    }

    /**
     * Selected only when the friend's id is in the list; with an empty list the loop never runs
     * and the view is cleared.
     */
    public void setSelectedView(View view, Friend postInfo) {
        for (int i = 0; i < mListSelectedFriend.size(); i++) {
            if (isExist(postInfo)) {
                view.setSelected(true);
                return;
            }
        }
        view.setSelected(false);
    }

    private boolean isExist(Friend friend) {
        boolean isExist = false;
        for (int i = 0; i < mListSelectedFriend.size(); i++) {
            if (friend.getId() == mListSelectedFriend.get(i).getId()) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * A recycled loading row carries itself as its tag, so it is returned as is without being
     * inflated again.
     */
    private View initLoadingMoreUi(View convertView) {
        if (convertView != null) {
            return (View) convertView.getTag();
        }
        View view = inflater.inflate(
                R.layout.item_loading_more_msg, null);
        TextView tv_loading_more = (TextView) view
                .findViewById(R.id.tv_loading_more);
        tv_loading_more.setText(mContext
                .getString(R.string.loading));
        view.setTag(view);
        return view;
    }

    public interface OnFuncClickListener {
        void onPkClickMsg(View view, Friend friend);
    }

    @Override
    public View getItemView(View view, ViewGroup parent, Friend item, FastScrollSectionIndexer indexer, int position) {
        ViewHolder viewHolder = null;
        // A view is reused only when its tag is a ViewHolder; otherwise a new row is inflated and
        // tagged.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_pk, null);
            viewHolder.iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            viewHolder.iv_pk = (ImageView) view.findViewById(R.id.iv_pk);
            viewHolder.tv_integration = (TextView) view.findViewById(R.id.tv_integration);
            viewHolder.tv_username = (TextView) view.findViewById(R.id.tv_username);
            viewHolder.vp_background = (ViewGroup) view;
            view.setTag(viewHolder);
        }
        initItemViewForFile(viewHolder, item);
        return view;
    }

    private static class ViewHolder {
        public ViewGroup vp_background;
        public ImageView iv_portrait;
        public ImageView iv_pk;
        public TextView tv_username;
        public TextView tv_integration;
    }

}
