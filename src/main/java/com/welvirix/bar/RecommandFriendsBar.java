/*
 * Shows recommended users as a grouped grid list with a draggable fast-scroll thumb.
 * absLoadRealData fetches users from the net-disk controller and trims them, to at most six in the
 * hottest mode or to alternating halves otherwise, before handing them to onFetchRealData.
 * genUiList turns a user list into a header row followed by rows of a fixed column count.
 * Selection changes reported by the adapter are written back into mUserList by id. Dragging the
 * thumb in onTouch turns its position into a fraction of the track, which scrollTo converts into a
 * list position and a section label.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.drift.lib.R;
import com.welvirix.adapter.ListEditController;
import com.welvirix.adapter.RecommandFriendsAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.CommonAnimation;
import com.midenor.cloud.model.UserInfo;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.RecommandedUser;
import com.zenlaren.models.GroupViewItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecommandFriendsBar extends GroupListBar<RecommandedUser> implements ListEditController,View.OnTouchListener {
    /**
     * Field initializers run after the super call, so this cast reads the adapter only once the
     * superclass constructor has received the RecommandFriendsAdapter built in this constructor.
     */
    private RecommandFriendsAdapter mRecommandFriendsAdapter = (RecommandFriendsAdapter) getAdapter();
    NetDiskController mNetdisk = WelvirixApp.getInstance().getNetdiskController();
    int areaLeft,areaRight;
    private int mThumbY;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private int lastFirstVisibleItem = -1;
    /**
     * Gate for scrollTo in onTouch; scrollTo clears it, so after one jump no further jump happens
     * until something sets it back to true.
     */
    private boolean mScrollCompleted;
    private boolean isScrollBarTouch;
    private String mSectionText;
    private int mVisibleItem;
    private int mPreviousY;
    private int mThumbH;
    private int mThumbW;
    private boolean mDragging;

    private Animation mInAnimation = null;
    private Animation mOutAnimation = null;

    private int mOverlayScrollThumbWidth = 60;
    private PullToRefreshListView lv_list;
    private ImageView iv_scroll_bar;
    private int sectionscout;
    private boolean mChangedBounds;


    public RecommandFriendsBar(Context ct) {
        super(ct,new RecommandFriendsAdapter(ct));
        lv_list = getLv_list();
        mRecommandFriendsAdapter.setCheckSelectedListener(new RecommandFriendsAdapter.CheckSelectedListener() {
            @Override
            public void getSelected(RecommandedUser data,boolean isSelect) {
                if(mUserList!=null){
                    for (int i = 0; i < mUserList.size(); i++) {
                        if(data.getId()==mUserList.get(i).getId()){
                            mUserList.set(i,data);
                        }
                    }
                }
            }
        });
    }
    /**
     * Receives every non-null list passed to genUiList, before its rows are built.
     */
    private GetDataListener mGetDataListener;
    public interface GetDataListener{
        void getData(List<RecommandedUser> list);
    }
    public void setOnGetBlurImageListener(GetDataListener ls){
        mGetDataListener=ls;
    }

    public void setPostFuncListner(RecommandFriendsAdapter.OnFuncClickListener ls){
        mRecommandFriendsAdapter.setOnFuncClickListener(ls);
    }
    /**
     * Chooses both the header text in genUiList and the six-user cap in absLoadRealData.
     */
    private boolean isHottest = false;

    public void setHosttest(boolean isHot) {
        isHottest = isHot;
        if(mRecommandFriendsAdapter!=null){
            mRecommandFriendsAdapter.setHosttest(true);
        }
    }

    /**
     * Stores the list as mDataList, then builds a header row of type 1 followed by rows of up to
     * music_num_cols users each. With 7 users and 3 columns it yields header, [u0,u1,u2],
     * [u3,u4,u5], [u6]. An empty list yields no rows at all, not even the header.
     */
    @Override
    public List<GroupViewItem> genUiList(final List<RecommandedUser> list) {

        List<GroupViewItem> duiList = new ArrayList<GroupViewItem>();
        GroupViewItem one = null;
        if(mGetDataListener!=null){
            if(list!=null){
                mGetDataListener.getData(list);
            }
        }
        mDataList = list;
        for (int i = 0; i < list.size(); i++) {
            RecommandedUser file = list.get(i);
            // The first user opens the first row right after the header; one is still null here,
            // so nothing is flushed.
            if (i == 0) {
                if (one != null) {
                    duiList.add(one);
                }
                if (i == 0) {// header row before the first item
                    GroupViewItem g = new GroupViewItem();
                    g.type = 1;
                    if(isHottest){
                        g.date =mContext.getString(R.string.search_hottest_rec);
                    }else{
                        g.date = mContext.getString(R.string.recommand_friends_without_any_friends);
                    }
                    duiList.add(g);
                }
                one = new GroupViewItem(file);
            } else {

                // A full row is flushed and the current user starts a new one; otherwise the user
                // joins the open row.
                int n = mContext.getResources().getInteger(R.integer.music_num_cols);
                if (one.files.size() == n) {
                    duiList.add(one);
                    one = new GroupViewItem(file);
                } else {
                    one.addFile(file);
                }
            }
        }
        // Flushes the last, possibly partial, row.
        if (one != null) {
            duiList.add(one);
        }

        return duiList;
    }

    /**
     * Users last delivered by absLoadRealData; it is a subList view of the callback's list, so the
     * constructor's replacements write through to that list.
     */
    List<RecommandedUser> mUserList = new ArrayList<>();
    /**
     * Chooses which half absLoadRealData delivers next; false means the second half.
     */
    boolean isChange=false;
    /**
     * Last list given to genUiList, returned by getDataList.
     */
    List<RecommandedUser> mDataList = new ArrayList<>();

    /**
     * Loads nothing when there is no login info, and calls onFetchRealData only when the callback
     * delivers a non-null list. The total passed on is the size of the trimmed list.
     */
    @Override
    protected void absLoadRealData(final int cur_page, int page_size) {
        UserInfo login = WelvirixApp.getInstance().getCloudController().getLoginInfo();
        if(login==null){
            return;
        }
        // Anonymous status is decided by the username alone, so getUsername() must be non-null.
        boolean isAnonymous = login.getUsername().equals("anonymous");
        mNetdisk.findRecommandedUserList(isAnonymous, new NetDiskController.findRecommandedUserListListener() {
            @Override
            public void UserList(int statusCode, ArrayList<RecommandedUser> user) {
                if(user==null){
                    return;
                }
                // Hottest mode keeps the first six users, or all of them when fewer than six
                // arrive, and skips the half alternation.
                if(isHottest){
                    if(user.size()>=6) {
                        mUserList = user.subList(0, 6);
                    }else{
                        mUserList = user.subList(0, user.size());
                    }
                    if(mUserList!=null){
                        onFetchRealData(statusCode,mUserList,cur_page,mUserList.size());
                        return;
                    }
                }
                // alternate between the first and the second half of the list
                if(isChange){
                    mUserList = user.subList(0,user.size()/2);
                    isChange =!isChange;
                }else{
                    // Taken first, since isChange starts false: with 7 users this call delivers
                    // indexes 3 to 6 and the next one indexes 0 to 2, so an odd user goes to the
                    // second half.
                    mUserList = user.subList(user.size()/2,user.size());
                    isChange=!isChange;
                }
                if(mUserList!=null){
                    onFetchRealData(statusCode,mUserList,cur_page,mUserList.size());
                }
            }
        });
    }
    boolean isGetImage=false;

    /**
     * Drags the thumb view v vertically. DOWN records the touch y; MOVE shifts the thumb by the
     * distance from that y, leaving it in place when the new top would fall above 0 or below the
     * list height. The thumb's bottom divided by (list height minus thumb height) becomes the
     * fraction given to scrollTo. Every event is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        final int y = (int) event.getY();

        final float viewHeight = lv_list.getHeight();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isScrollBarTouch = true;
                mPreviousY = y;
                v.setSelected(true);
                break;
            case MotionEvent.ACTION_MOVE:
                final int thumbLeft = v.getLeft();
                final int thumbTop = v.getTop();
                final int delta = y - mPreviousY;
                final int newpos = thumbTop + delta;
                final int yChanged = newpos > viewHeight || newpos < 0 ? 0 : delta;
                v.layout(thumbLeft, thumbTop + yChanged, thumbLeft + v.getWidth(), thumbTop + v.getHeight() + yChanged);
                final float thumbScale = v.getTop()+v.getHeight();
                final int section = (int) (thumbScale / (viewHeight - v.getHeight()) * sectionscout);
                if(mScrollCompleted) {
                    scrollTo(thumbScale / (viewHeight - v.getHeight()));
                }
                break;
            case MotionEvent.ACTION_UP:
                isScrollBarTouch = false;
                v.setSelected(false);
                break;
            default:
                return true;
        }
        return true;
    }

    /**
     * Maps a track fraction to a list position through mIndexer and shows the section label. With
     * two or more sections it interpolates inside the chosen section: sections starting at 0, 10,
     * 20 and 30, count 40 and position 0.625 give section 2, start 20, end 30, prevPos 0.5 and
     * nextPos 0.75, so the target is 20 + 10*0.125/0.25 = 25. The result is capped at count - 1.
     */
    private void scrollTo(float position) {
        int count = mIndexer.getmCount();

        mScrollCompleted = false;

        final Object[] sections = mIndexer.getSections();
        int sectionIndex;
        if (sections != null && sections.length > 1) {
            final int nSections = sections.length;
            int section = (int) (nSections * position);
            if (section >= nSections) {
                section = nSections - 1;
            }
            sectionIndex = section;
            int start = mIndexer.getPositionForSection(sectionIndex);
            int nextIndex = sectionIndex + 1;
            int end;
            if (sectionIndex < nSections -1) {
                end = mIndexer.getPositionForSection(nextIndex);
            } else {
                end = count;
            }
            // An empty section shares its start with the next one, so the nearest earlier section
            // with a different start is used; if none differs, section and start stay unchanged.
            if (end == start) {// same section
                int prevSection = section;
                while (prevSection > 0) {// find the prev section
                    prevSection--;
                    int prevSectionIdnex = mIndexer.getPositionForSection(prevSection);
                    if (prevSectionIdnex != start) {// different
                        sectionIndex = prevSection;
                        start = prevSectionIdnex;
                        break;
                    }
                }
            }
            // skip following sections that start at the same position
            int nextSection = nextIndex + 1;
            // Advancing nextIndex stretches nextPos over these empty sections, so the
            // interpolation spans their whole share of the track.
            while (nextSection < nSections && mIndexer.getPositionForSection(nextSection) == end) {
                nextSection++;
                nextIndex++;
            }

            float prevPos = (float) sectionIndex / (float) nSections;
            float nextPos = (float) nextIndex / (float) nSections;

            int targetPos = start + (int) ((end - start) * (position - prevPos) / (nextPos - prevPos));

            count--;
            if (targetPos > count) {
                targetPos = count;
            }
            lv_list.setIndexerSection(targetPos);

        } else {
            // With no section or only one, the position is proportional to the item count and no
            // label is shown.
            int pos = (int) (count * position);
            lv_list.setIndexerSection(pos);
            sectionIndex = -1;
        }
        if (sectionIndex >= 0) {
            mSectionText = sections[sectionIndex].toString();
            rl_indexer_container.setVisibility(VISIBLE);
            tv_indexer.setText("" + mSectionText);
        }
    }
    public class ScrollBarFade implements Runnable {

        @Override
        public void run() {
            CommonAnimation.popPushRightView1(rl_indexer_bar, false);
        }

    }
    /**
     * Hides the section label container that scrollTo makes visible.
     */
    public class DateFade implements Runnable {

        @Override
        public void run() {
            rl_indexer_container.setVisibility(INVISIBLE);
        }

    }
    DateFade mDateFade;

    ScrollBarFade mScrollFade;

    /**
     * Returns the list most recently passed to genUiList, not the trimmed mUserList.
     */
    public List<RecommandedUser> getDataList(){
        return mDataList;
    }
}
