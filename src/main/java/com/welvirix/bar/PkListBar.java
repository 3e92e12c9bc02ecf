/*
 * Shows a paged list of friends as PK candidates, with two header rows above the items. The first
 * is a sort bar that switches between hot users and the user's friends; the second compares two
 * users' names, points, portraits and remaining PK time. The base list asks for more rows through
 * absLoadData, which turns the current item count into a page number. loadUserListData then
 * fetches that page from the net-disk controller, choosing the source from the static isHotUser
 * flag, and hands the result back through onFetchData. A second sort bar is set as the list's top
 * view, and both bars share one click handler that flips isHotUser, reloads all data and resyncs
 * both bars.
 */
package com.welvirix.bar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.activity.PKActivity;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.PkAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.HeadPortraitUtil;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Friend;
import com.midenor.netdisk.model.PkEventInfo;
import com.midenor.util.MyDate;

import java.util.List;

public class PkListBar extends ListBar<Friend> {

    private static final int PAGE_SIZE = 30;

    /**
     * Static, so it is shared by every instance and also read by PkSortNavigationBar.initNavBar to
     * choose which tab shows as selected.
     */
    public static boolean isHotUser = true;

    protected PkAdapter mAdapter;

    protected ImageView iv_portrait1, iv_portrait2;

    protected TextView tv_name1, tv_name2, tv_integration1, tv_integration2, tv_pk_time;

    /**
     * Total length of a PK in days; setPkUserInfo uses it to compute the days left.
     */
    public static int PK_ALL_TIME = 7;

    protected NetDiskController mNetdisk = WelvirixApp.getInstance().getNetdiskController();

    private PkSortNavigationBar mPkSortNavBar;

    protected PkSortNavigationBar pkSortNavBar2;

    protected View topView, headView;

    public PkListBar(Context ct) {
        super(ct, 0);

        mAdapter = new PkAdapter(ct);
        // Two sort bars share one handler: one scrolls as the first list header, the other is
        // given to the base list as its top view.
        mPkSortNavBar = new PkSortNavigationBar(mContext);
        pkSortNavBar2 = new PkSortNavigationBar(mContext);
        topView = mPkSortNavBar.getView(null);
        setListAdapter(mAdapter);

        initHeadView();

        mAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {
            @Override
            public View onGetView(int arg0, View convertView, ViewGroup arg2) {
                return initLoadingMoreUi(convertView);
            }
        });

        // Headers are added in order, so the sort bar comes before the PK info view.
        addHeaderView(new BaseFunctionAdapter.OnGetViewListener() {

            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {
                return topView;
            }
        });

        addHeaderView(new BaseFunctionAdapter.OnGetViewListener() {
            @Override
            public View onGetView(int arg0, View arg1, ViewGroup arg2) {
                return headView;
            }
        });

        pkSortNavBar2.setOnClickFunc(getOnClickFunc());
        setTopView(pkSortNavBar2);
        mPkSortNavBar.setOnClickFunc(getOnClickFunc());
        // Default PK handler. mContext must be a PKActivity, since the title bar and dialogs are
        // reached through that cast.
        mAdapter.setOnFuncClickListener(new PkAdapter.OnFuncClickListener() {
            @Override
            public void onPkClickMsg(final View view, final Friend item) {
                view.setSelected(true);
                ((PKActivity) mContext).getTitleBar().showProgressBar();
                mNetdisk.invitePK(item.getId(), new NetDiskController.OnInvitePkListener() {
                    @Override
                    public void onCommonRes(int resultCode, long pkEventId) {
                        ((PKActivity) mContext).getTitleBar().hideProgressBar();
                        // A nonzero pkEventId counts as success and shows a hint naming the
                        // invited user. Otherwise the error for resultCode is shown, the friend is
                        // removed from the list and the button is unselected again.
                        if (pkEventId != 0) {
                            String strPK = new String();
                            strPK = String.format(mContext.getResources().getString(R.string.start_pk_success),
                                    "" + item.getUserName());
                            AlertDialogHelper.showWelvirixHintDialog(((PKActivity) mContext), R.drawable.p_icon_success,
                                    strPK);
                        } else {
                            String strPK = new String();
                            strPK = String.format(mContext.getResources().getString(R.string.start_pk_fail),
                                    "" + item.getUserName());
                            AlertDialogHelper.showCloudError((Activity) mContext, resultCode);
                            mAdapter.remove(item);
                            view.setSelected(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces the default PK handler set in the constructor.
     */
    public void setPostFuncListner(PkAdapter.OnFuncClickListener ls) {
        mAdapter.setOnFuncClickListener(ls);
    }

    public void setPkUserInfo(PkEventInfo payload) {
        int pastDay = MyDate.getGapCount(payload.getStrEndTime());
        // Days left in the PK: with PK_ALL_TIME at 7 and a gap count of 2 for the end time, 7 - 2
        // - 1 gives 4.
        int pastPKtime = PkListBar.PK_ALL_TIME - pastDay - 1;
        tv_name1.setText(payload.getInitiator().getUserName());
        tv_integration1.setText(String.format(mContext.getResources().getString(R.string.pk_integration,
                payload.getInitiatorUserCurrentPoint())));
        tv_pk_time.setText(String.format(mContext.getResources().getString(R.string.pk_time), pastPKtime));
        tv_name2.setText(payload.getTarget().getUserName());

        tv_integration2.setText(String.format(mContext.getResources().getString(R.string.pk_integration,
                payload.getTargetUserCurrentPoint())));
        tv_integration1.setVisibility(View.VISIBLE);
        tv_integration2.setVisibility(View.VISIBLE);
        tv_pk_time.setVisibility(View.VISIBLE);
        showPortrait(payload.getInitiator().getId() + "", iv_portrait1);
        showPortrait(payload.getTarget().getId() + "", iv_portrait2);

    }

    public PkSortNavigationBar.OnClickFunc getOnClickFunc() {
        return new PkSortNavigationBar.OnClickFunc() {
            @Override
            public void onClickHotUser(View arg0) {
                // Each tab sets the flag, reloads all data and then resyncs both sort bars, so a
                // tap on either bar leaves both showing the same tab.
                isHotUser = true;
                refreshAllData();

                mPkSortNavBar.initNavBar();
                pkSortNavBar2.initNavBar();
            }

            @Override
            public void onClickFriend(View arg0) {
                isHotUser = false;
                refreshAllData();

                mPkSortNavBar.initNavBar();
                pkSortNavBar2.initNavBar();
            }
        };
    }

    private void initHeadView() {
        ViewGroup others = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_pk_info, null);
        tv_name1 = (TextView) others.findViewById(R.id.tv_name_1);
        tv_name2 = (TextView) others.findViewById(R.id.tv_name_2);
        iv_portrait1 = (ImageView) others.findViewById(R.id.iv_portrait_1);
        iv_portrait2 = (ImageView) others.findViewById(R.id.iv_portrait_2);
        tv_integration1 = (TextView) others.findViewById(R.id.tv_integration_1);
        tv_integration2 = (TextView) others.findViewById(R.id.tv_integration_2);
        tv_pk_time = (TextView) others.findViewById(R.id.tv_pk_time);

        // Until PK info arrives, the left side shows the logged-in user's name and portrait;
        // setPkUserInfo overwrites the name.
        tv_name1.setText(WelvirixApp.getInstance().getCloudController().getLoginInfo().getUsername());
        showPortrait(WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId() + "", iv_portrait1);
        headView = others;
    }

    public void cleanListCache() {
        mNetdisk.removeCache(4);
    }

    private int page;

    @Override
    protected void absLoadData(int curMaxNum) {
        // Converts the number of items already loaded into a 1-based page of PAGE_SIZE items: 0
        // items gives page 1, 30 gives page 2, and 45 also gives page 2.
        page = curMaxNum / PAGE_SIZE + 1;

        loadUserListData();
    }

    public void loadUserListData() {
        if (isHotUser) {
            mNetdisk.fetchHotUserListByTotalRate(null, page, PAGE_SIZE, new NetDiskController.OnFetchFriendListListener() {

                @Override
                public void onFetchFriendList(int resultCode, List<Friend> list, int totalRecords) {
                    // The offset passed on is the index of the page's first item, for example 30
                    // for page 2.
                    onFetchData(resultCode, list, (page - 1) * PAGE_SIZE, totalRecords, null);
                }
            });
        } else {
            mNetdisk.fetchMyFriendListByRate(page, PAGE_SIZE, new NetDiskController.OnFetchFriendListListener() {

                @Override
                public void onFetchFriendList(int resultCode, List<Friend> list, int totalRecords) {
                    onFetchData(resultCode, list, (page - 1) * PAGE_SIZE, totalRecords, null);
                }
            });
        }
    }

    private void showPortrait(String userId, ImageView imageView) {
        // Portraits are loaded by user id through the shared image loader, with p_post_head as the
        // placeholder and a cache id built from the id followed by "rank".
        String srcURL = HeadPortraitUtil.getPublicURL(userId + "", "");
        WelvirixApp.getInstance()
                .getImageLoader()
                .bind(null, imageView, srcURL, R.drawable.p_post_head, -1, -1, -1,
                        HeadPortraitUtil.getNewCacheId(userId + "rank"), false, true);
    }

    private View initLoadingMoreUi(View convertView) {
        // A recycled loading row is returned as is; only a new one is inflated and labelled.
        if (convertView != null) {
            return convertView;
        }

        View loadingView = LayoutInflater.from(mContext).inflate(R.layout.item_loading_more, null);

        TextView loadText = (TextView) loadingView.findViewById(R.id.tv_loading_more);
        loadText.setText(mContext.getString(R.string.loading));

        return loadingView;
    }

    private int msgState = 0;

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getMsgState() {
        return msgState;
    }
}
