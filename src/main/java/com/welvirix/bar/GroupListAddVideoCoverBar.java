/*
 * Presents candidate cover frames for one video as grid rows. Each entry is a string holding the
 * video file id and a time point, joined by a comma. The constructor reads the NetdiskFile from
 * the bundle and builds ten entries up front. absLoadRealData then reports that fixed list at once
 * with success code 1, without any request, and genUiList packs the entries into rows of num_cols.
 * findSnapshotInfo queries snapshot info for the times in timeList and gathers the results in
 * snapList.
 */
package com.welvirix.bar;

import android.content.Context;
import android.os.Bundle;

import com.drift.lib.R;
import com.welvirix.adapter.GroupListCoverAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.NetdiskFileListAsyncHelper;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.NetdiskFile;
import com.midenor.netdisk.model.SnapshotInfo;
import com.zenlaren.models.GroupViewItem;

import java.util.ArrayList;
import java.util.List;

public class GroupListAddVideoCoverBar extends GroupListBar<String> implements ListEditController {

    NetDiskController mNetdisk;
    CloudController mCloud;
    private String videoFileId;
    private int videoMediaDuration;
    private Bundle mVideoBundle;
    private ArrayList<String> mList;
    private ArrayList<SnapshotInfo> snapList;
    private NetdiskFile mNetFile;

    private int mCode;
    int t = 0;
    int random;
    private ArrayList<Integer> timeList;
    private int p;

    public GroupListAddVideoCoverBar(Context ct, Bundle b) {
        super(ct, new GroupListCoverAdapter(ct));
        mNetdisk = WelvirixApp.getInstance().getNetdiskController();
        mCloud = WelvirixApp.getInstance().getCloudController();
        mVideoBundle = b;
        snapList = new ArrayList<SnapshotInfo>();
        timeList = new ArrayList<Integer>();
        mList = new ArrayList<String>();
        // Math.random() * 41 + 10, truncated, gives an integer from 10 to 50 inclusive.
        random = (int) (Math.random() * (50 - 10 + 1) + 10);
        init();
        setAsyncHelper(new NetdiskFileListAsyncHelper(ct));
    }

    private void init() {
        // Without an mNetFile entry, mList stays empty and the grid shows nothing. videoFileId is
        // set before random() because each entry embeds it.
        if (mVideoBundle.get("mNetFile") != null) {
            mNetFile = (NetdiskFile) mVideoBundle.get("mNetFile");
            videoFileId = "" + mNetFile.getId();
            videoMediaDuration = mNetFile.getMediaDuration();
            mList.addAll(random(null, videoMediaDuration));
        }

    }

    // 生成10个递增的时间点，步长为视频时长除以10到50之间的随机数
    private ArrayList<String> random(ArrayList<String> mlist, int length) {
        ArrayList<String> list = new ArrayList<String>();
        // The step uses this local value, not the field set in the constructor. Example: a
        // duration of 1000 divided by 20 gives a step of 50, so starting from t = 0 the points are
        // 50, 100 ... 500. Integer division gives a step of 0 when the duration is below the
        // divisor. Because t is a field, a second call continues from the last point.
        int random = (int) (Math.random() * (50 - 10 + 1) + 10);

        for (int i = 0; i < 10; i++) {
            t = t + length / random;
            list.add(videoFileId + "," + t);
        }
        return list;
    }

    @Override
    public List<GroupViewItem> genUiList(List<String> list) {
        List<GroupViewItem> group = new ArrayList<GroupViewItem>();
        GroupViewItem item = null;
        for (int i = 0; i < list.size(); i++) {
            String f = list.get(i);
            if (i == 0) {
                if (item != null) {
                    group.add(item);
                }
                item = new GroupViewItem(f);
            } else {
                int numCols = mContext.getResources().getInteger(R.integer.num_cols);
                // Rows hold up to num_cols entries, packed as in the music list but without
                // section titles.
                if (item.files.size() == numCols) {
                    group.add(item);

                    item = new GroupViewItem(f);
                } else {
                    item.addFile(f);
                }
            }
        }
        if (item != null) {
            group.add(item);
        }

        return group;

    }

    @Override
    protected void absLoadRealData(final int cur_page, int page_size) {
        // The whole prebuilt list is reported at once, with its size as the total; page_size is
        // not used.
        onFetchRealData(1, mList, cur_page, mList.size());
    }

    private void findSnapshotInfo(final int index) {
        // Recurses before making its own request, so requests go out from index 5 down to the
        // starting index. timeList needs at least six entries. snapList fills in callback order,
        // and mCode holds the code of the last reply.
        if (index < 5) {
            findSnapshotInfo(index + 1);
        }
        mNetdisk.findVideoSnapshotInfo2(videoFileId, timeList.get(index), new NetDiskController.OnFindVideoSnapshotInfoListener() {

            @Override
            public void onFindVideoSnapshotInfo(int code, SnapshotInfo snapshot) {
                snapList.add(snapshot);
                mCode = code;
            }
        });
    }

}
