/*
 * Shows the user's cloud cameras in a list and keeps it fresh by polling: each finished fetch
 * schedules the next one after the current interval, and the delayed message reloads the list only
 * while looping is on. A fetch turns every returned camera into a list item, reports each camera's
 * state to an optional listener, and broadcasts the online count and the total count app-wide.
 * When the logged-in user is anonymous, no request is made and the last cached cameras, or an
 * empty list, are shown instead. The interval and the looping flag are shared between the
 * scheduling methods and the handler.
 */
package com.welvirix.bar;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.AbsCamAdapter;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.AbsCamData;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudDefine;
import com.midenor.cloud.model.CloudCamListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * list相机
 */
public class CamListBar extends ListBar<AbsCamData> implements HandlerInWeakRef.HandleMessageListener {
    private final static String TAG = "CamListBar";

    private static final int PAGE_SIZE = 30;
    private static final int MSG_UPDATE_LIST = 1;
    public static final int SHORT_INTENAL = 5000;
    public static final int LONG_INTENAL = 15000;
    public static final int AFTER_CHANGE_STATUS_INTERNAL = 15000;

    /**
     * Delay in milliseconds used for the next poll; changing it affects only polls scheduled
     * afterwards.
     */
    private int mIntenal = SHORT_INTENAL;
    /**
     * Latest converted cloud list; null until the first fetch returns, then replaced whole on each
     * reply, and empty when the reply failed.
     */
    private List<AbsCamData> mCloudCams;
    private iGetCamState mGetCamState;

    static class MyHandler extends HandlerInWeakRef {

        public MyHandler(HandlerInWeakRef.HandleMessageListener l) {
            super(l);
        }
    }

    private final MyHandler mHandler = new MyHandler(this);
    CloudController mCloud = WelvirixApp.getInstance().getCloudController();
    protected AbsCamAdapter mAdapter;
    /**
     * Checked when the poll message arrives, not when it is sent, so turning it off lets a pending
     * message fire without effect.
     */
    public boolean mLoopUpdate = true;//是否循环更新

    public CamListBar(Activity context) {
        super(context, 0);
        mAdapter = new AbsCamAdapter(context);
        setListAdapter(mAdapter);
        mAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {

            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {
                return initLoadingMoreUi(convertView);
            }
        });
    }

    /**
     * Schedules the first poll after the current interval rather than loading immediately.
     */
    public void startLoopUpdateList() {
        Log.e(TAG, "startLoopUpdateList");
        mLoopUpdate = true;
        updateCamList(mIntenal);
    }

    /**
     * Only clears the flag; the pending message is ignored when it fires, and since rescheduling
     * happens in the fetch callback the chain ends there.
     */
    public void stopLoopUpdateList() {
        Log.e(TAG, "stopLoopUpdateList");
        mLoopUpdate = false;
    }

    public void setQuickUpdateList() {
        mIntenal = SHORT_INTENAL;
    }

    public void setLongUpdateList() {
        mIntenal = LONG_INTENAL;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_LIST:
                if (mLoopUpdate) {
                    refreshAllData();
                }
                break;
            default:
                break;
        }
    }

    public void setFuncListner(AbsCamAdapter.OnFuncClickListener ls) {
        mAdapter.setOnFuncClickListener(ls);
    }

    private List<AbsCamData> getAbsCamList() {
        List<AbsCamData> list = new ArrayList<>();
        if (mCloudCams != null) {
            list.addAll(mCloudCams);
        }
        return list;
    }

    public void cleanListCache() {
        mCloud.removeCache(CloudDefine.CMD_CAM_LIST);
    }

    public void setOnFindNewFirmwareListener(AbsCamAdapter.OnFindNewFirmwareListener ls) {
        mAdapter.setOnFindNewFirmwareListener(ls);
    }

    @Override
    protected void absLoadData(int offset) {
        // Anonymous users get no request, no broadcasts and no rescheduled poll.
        if (!mCloud.getLoginInfo().getUsername().equals("anonymous")) {
            mCloud.camGetCameralist(new CloudController.OnCamGetCameralistListener() {

                @Override
                public void onCamGetCameralist(int errCode, ArrayList<CloudCamListItem> camList) {
                    List<AbsCamData> casList = new ArrayList<AbsCamData>();
                    // Only errCode 1 is treated as success; any other code leaves casList empty,
                    // so the list is cleared and the code is passed on to onFetchData.
                    if (errCode == 1) {
                        int size = 0;
                        CloudCamListItem data;
                        for (int i = 0; i < camList.size(); i++) {
                            data = camList.get(i);
                            getCamState(data);
                            // Any nonzero status counts as online; for example, three cameras with
                            // statuses 2, 0 and 1 give an online count of 2 and a total of 3.
                            if (data.getStatus() != 0) {
                                //online list
                                size++;
                                checkUpgradeVersion(data);
                            }

                            casList.add(new AbsCamData(AbsCamData.TYPE_CLOUD_CAM, data));
                        }

                        Intent intent = new Intent("ACTION_NEW_ONLINE_CAM");
                        intent.putExtra("EXTRA_NEW_ONLINE_CAM_VALUE", size);
                        WelvirixApp.getInstance().sendBroadcast(intent);

                        int allCamSize = camList.size();
                        Intent allCamCountIntent = new Intent("ACTION_ALL_CAM_COUNT");
                        allCamCountIntent.putExtra("EXTRA_ALL_CAM_COUNT_VALUE", allCamSize);
                        WelvirixApp.getInstance().sendBroadcast(allCamCountIntent);

                    }

                    //拼接完成數據
                    mCloudCams = casList;
                    List<AbsCamData> list = getAbsCamList();
                    // The whole list is reloaded from offset 0 each time, so old rows are dropped
                    // before the fresh ones are handed over.
                    clearData();
                    onFetchData(errCode, list, 0, list.size(), null);
                    // Rescheduling here, after success or failure, keeps the poll going as long as
                    // the flag stays on.
                    updateCamList(mIntenal);
                }
            });
        } else {
            clearData();
            List<AbsCamData> list = getAbsCamList();
            onFetchData(1, list, 0, list.size(), null);
        }
    }

    /**
     * The parameter shadows the field. Clearing pending messages first keeps at most one poll
     * queued, so repeated calls restart the wait instead of stacking polls.
     */
    public void updateCamList(int mIntenal) {
        mHandler.removeMessages(MSG_UPDATE_LIST);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, mIntenal);
    }

    /**
     * Reuses a recycled view as is; only a fresh view gets its loading text set.
     */
    private View initLoadingMoreUi(View convertView) {
        if (convertView != null)
            return convertView;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.item_loading_more, null);
        TextView loadingMore = (TextView) layout.findViewById(R.id.tv_loading_more);
        loadingMore.setText(mContext.getString(R.string.loading));
        return layout;
    }

    public void setGetCamStateListener(iGetCamState getCloudCam) {
        mGetCamState = getCloudCam;
    }

    /**
     * Maps cloud status to a simpler code for the listener: 2 gives 1, 0 gives -1, 1 gives 0, and
     * statuses 6 or 3 are decided by file sync state, where 1 or 0 give 2 and 2, -1 or -2 give 0.
     * For example, status 3 with sync 0 reports 2. Other statuses or sync values report nothing,
     * and nothing runs without a listener.
     */
    private void getCamState(CloudCamListItem postInfo) {
        String str;

        if (mGetCamState != null) {

        } else {
            return;
        }

        if (postInfo.getStatus() == 2) {
            if (mGetCamState != null) {
                mGetCamState.camState(1, postInfo);
            }
        } else if (postInfo.getStatus() == 0) {
            if (mGetCamState != null) {
                mGetCamState.camState(-1, postInfo);
            }
        } else if (postInfo.getStatus() == 1) {
            if (mGetCamState != null) {
                mGetCamState.camState(0, postInfo);
            }
        } else if (postInfo.getStatus() == 6 || postInfo.getStatus() == 3) {
            switch (postInfo.getFile_sync()) {
                case 2:
                    if (mGetCamState != null) {
                        mGetCamState.camState(0, postInfo);
                    }
                    break;

                case 1:
                    if (mGetCamState != null) {
                        mGetCamState.camState(2, postInfo);
                    }
                    str = mContext.getString(R.string.cam_description_hint);

                    break;

                case 0:
                    if (postInfo.getStatus() == 3) {
                        if (mGetCamState != null) {
                            mGetCamState.camState(2, postInfo);
                        }
                        break;
                    }
                    if (mGetCamState != null) {
                        mGetCamState.camState(2, postInfo);
                    }
                    break;

                case -1:
                    if (mGetCamState != null) {
                        mGetCamState.camState(0, postInfo);
                    }
                    break;

                case -2:
                    if (mGetCamState != null) {
                        mGetCamState.camState(0, postInfo);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void checkUpgradeVersion(final CloudCamListItem postInfo) {
    }

    public interface iGetCamState {
        void camState(int status, CloudCamListItem postInfo);
    }
}
