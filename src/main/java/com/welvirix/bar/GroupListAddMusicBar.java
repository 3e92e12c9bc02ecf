/*
 * Builds titled rows of background music files for GroupListBar from two async requests: a common
 * set and the user's own set. absLoadRealData resets both lists and fires both requests. A
 * successful callback that finds the other list already non-empty appends the user files after the
 * common ones. type and position are shared with genUiList, which uses them to place section
 * titles: type 1 means common only, 2 user only, 3 both. fetchdata reports the chosen list through
 * onFetchRealData, so a first reply can show one section before the second reply replaces it with
 * the merged list.
 */
package com.welvirix.bar;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drift.lib.R;
import com.welvirix.adapter.GroupListMusicAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.NetdiskFileListAsyncHelper;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.NetdiskFile;
import com.zenlaren.models.GroupViewItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAddMusicBar extends GroupListBar<NetdiskFile> implements ListEditController {

    private PullToRefreshListView lv_list;
    private Context ct;
    /**
     * Index of the last common item in the list given to genUiList, or -1 when only the user list
     * is shown. The user title goes before index position + 1.
     */
    private int position;
    NetDiskController mNetdisk;
    CloudController mCloud;
    ArrayList<NetdiskFile> mylist;
    ArrayList<NetdiskFile> comlist;
    private int type;

    private ViewGroup rl_status_container;

    public GroupListAddMusicBar(Context ct, LinearLayout l, MediaPlayer mMediaPlayer) {
        super(ct, new GroupListMusicAdapter(ct, mMediaPlayer));
        this.ct = ct;
        mNetdisk = WelvirixApp.getInstance().getNetdiskController();
        mCloud = WelvirixApp.getInstance().getCloudController();

        mylist = new ArrayList<NetdiskFile>();
        comlist = new ArrayList<NetdiskFile>();

        setAsyncHelper(new NetdiskFileListAsyncHelper(ct));
    }

    @Override
    protected void absLoadRealData(final int cur_page, int page_size) {
        // Fresh lists on each load, so a refresh never merges with the previous load's results.
        mylist = new ArrayList<NetdiskFile>();
        comlist = new ArrayList<NetdiskFile>();
        mCloud.videoGetMyBGMusic(new CloudController.OnVideoGetMyBGMusicListener() {

            @Override
            public void onVideoGetMyBGMusic(int code0, final ArrayList<NetdiskFile> list, int sum) {
                // Only code0 == 1 is handled. Any other code leaves the view as it is and does not
                // call fetchdata.
                if (code0 == 1) {
                    if (comlist.size() > 0) {//"同时获取用户和在线背景音乐"
                        mylist = list;
                        type = 3;
                        // Common items keep indexes 0..position and user items follow. With 4
                        // common and 3 user files, position is 3 and the merged list holds 7.
                        position = comlist.size() - 1;
                        comlist.addAll(mylist);
                        fetchdata(code0, cur_page);
                    } else {//"获取用户背景音乐"
                        // With no common list yet, the user list alone is shown. position -1 then
                        // places the user title before index 0.
                        position = -1;
                        mylist = list;
                        type = 2;
                        fetchdata(code0, cur_page);
                    }
                }

            }
        });

        mCloud.videoGetCommonBGMusic(new CloudController.OnVideoGetCommonBGMusicListener() {

            @Override
            public void onVideoGetCommonBGMusic(int code0, ArrayList<NetdiskFile> list) {
                if (code0 == 1) {
                    if (mylist.size() > 0) {//"同时获取用户和在线背景音乐"
                        comlist = list;
                        type = 3;
                        // The user list has already arrived, so the same merged layout is built
                        // from this side.
                        position = list.size() - 1;
                        comlist.addAll(mylist);
                        fetchdata(code0, cur_page);
                    } else {//"仅仅获取在线背景音乐"
                        // Here position + 1 equals the list size, so genUiList never inserts the
                        // user title.
                        position = list.size() - 1;
                        comlist = list;
                        type = 1;
                        fetchdata(code0, cur_page);
                    }
                }
            }
        });
    }

    @Override
    public ViewGroup postView(ViewGroup v, Context ct) {
        return super.postView(v, ct);
    }

    @Override
    public List<GroupViewItem> genUiList(List<NetdiskFile> list) {
        List<GroupViewItem> group = new ArrayList<GroupViewItem>();
        GroupViewItem item = null;
        for (int i = 0; i < list.size(); i++) {
            NetdiskFile m = list.get(i);
            // A new row starts at the first item and at the first user item, so the two sections
            // never share a row.
            if (i == 0 || i == position + 1) {
                if (item != null) {
                    group.add(item);
                }
                // With type 2 there is no common section, so its title is skipped.
                if (i == 0 && type != 2) {
                    GroupViewItem item2 = new GroupViewItem();
                    item2.type = 1;
                    item2.date = mContext.getString(R.string.select_net_music);
                    group.add(item2);
                }
                if (i == position + 1) {
                    GroupViewItem item3 = new GroupViewItem();
                    item3.type = 1;
                    item3.date = mContext.getString(R.string.select_net_user_music);
                    group.add(item3);
                }
                item = new GroupViewItem(m);
            } else {
                // A row closes once it holds num_cols files. Example with 3 columns, two common
                // and three user files (position 1, type 3): net title, row c0 c1, user title, row
                // u0 u1 u2.
                int numCols = mContext.getResources().getInteger(R.integer.num_cols);
                if (item.files.size() == numCols) {
                    group.add(item);

                    item = new GroupViewItem(m);
                } else {
                    item.addFile(m);
                }
            }
        }

        if (item != null) {
            group.add(item);
        }

        return group;
    }

    private void fetchdata(int code0, int cur_page) {
        // Types 1 and 3 both report comlist; in type 3 it already has the user files appended. The
        // total passed is the size of that list.
        switch (type) {
            case 3:
                onFetchRealData(code0, comlist, cur_page, comlist.size());
                break;
            case 2:
                onFetchRealData(code0, mylist, cur_page, mylist.size());
                break;
            case 1:
                onFetchRealData(code0, comlist, cur_page, comlist.size());
                break;
        }
    }
}
