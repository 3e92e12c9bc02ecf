/*
 * Lists the user's own channels from the cloud controller and toggles an editing mode that the
 * adapter reads when redrawing.
 */
package com.welvirix.bar;

import android.content.Context;

import com.welvirix.adapter.ChannelAdapter;
import com.welvirix.app.WelvirixApp;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.Channel;

import java.util.ArrayList;

public class ChannelManageBar extends ListBar<Channel> {

    protected ChannelAdapter mAdapter;
    Context mContext;
    private CloudController mCloud;

    public ChannelManageBar(Context context) {
        super(context, 0);
        mAdapter = new ChannelAdapter(context);
        setListAdapter(mAdapter);
        mContext = context;
        mCloud = WelvirixApp.getInstance().getCloudController();
    }

    @Override
    protected void absLoadData(int offset) {

        mCloud.getMyChannels(new CloudController.OnGetMyChannelListener() {
            @Override
            public void onGetMyChannel(int errCode, ArrayList<Channel> channels) {
                onFetchData(errCode, channels, 0, channels.size(), null);
            }
        });

    }


    public void setFuncListner(ChannelAdapter.OnFuncClickListener ls) {
        mAdapter.setOnFuncClickListener(ls);
    }

    /**
     * Redraws all rows so they pick up the new mode at once.
     */
    public void setIsEditing(boolean isEditing) {
        mAdapter.mIsEditing = isEditing;
        mAdapter.notifyDataSetChanged();
    }

    public boolean isEditing() {
        return mAdapter.mIsEditing;
    }

}
