/*
 * Builds the introduction section of a user's post list: three tappable rows for address,
 * occupation and description, and a horizontal RecyclerView of Friend entries. On its first call,
 * getView inflates the layout, finds the views and creates the adapter. It then reapplies any
 * UserInformation and Friend list stored earlier, so these setters work before or after the view
 * exists. Row arrows show only once an OnClickFunc is set, and a row tap passes that row's
 * TextView and the current UserInformation to it. setVisibility and
 * setOnFriendsOfFollowerItemClcikListener need getView to have run first, because the container
 * view and the adapter are created there.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;
import com.welvirix.adapter.BannerFamousPeopleRecyclerAdapter;
import com.midenor.netdisk.model.Friend;
import com.midenor.netdisk.model.UserInformation;

import java.util.List;

public class UserPostListIntroductionBar implements View.OnClickListener {
    /**
     * Number of rows; the three arrays are sized by it, and initBar fills indices 0 to 2.
     */
    private static final int ITEM_NUM = 3;
    private View mConvertView;
    private Context mContext;
    private ViewGroup[] item;
    private TextView[] tv_info;
    private ImageView[] iv_rightarrow;
    private UserInformation mUserInfo;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView my_recycler_view;
    private List<Friend> mAlikeCorades;
    private BannerFamousPeopleRecyclerAdapter mBannerFamousPeopleRecyclerAdapter;
    private View ll_all_view;

    int screenWidth;

    public interface OnClickFunc {
        public void onClickAddress(TextView textView, UserInformation userInfo);

        public void onCLickOccupation(TextView textView, UserInformation userInfo);

        public void onCLickIntroduction(TextView textView, UserInformation userInfo);
    }

    private OnClickFunc mOnClickFunc;

    public void setOnClickFunc(OnClickFunc onclickFunc) {
        // The arrays exist from construction, but their elements stay null until initBar runs,
        // hence the per-element check.
        if (iv_rightarrow != null) {
            for (int i = 0; i < iv_rightarrow.length; i++) {
                if (iv_rightarrow[i] != null) {
                    iv_rightarrow[i].setVisibility(View.VISIBLE);
                }
            }
        }
        mOnClickFunc = onclickFunc;
    }


    public UserPostListIntroductionBar(Context context) {
        mContext = context;
        item = new ViewGroup[ITEM_NUM];
        tv_info = new TextView[ITEM_NUM];
        iv_rightarrow = new ImageView[ITEM_NUM];
    }

    /**
     * ll_all_view is null until getView has run, so calling this earlier throws
     * NullPointerException.
     */
    public void setVisibility(int visiblity) {
        ll_all_view.setVisibility(visiblity);
    }

    public View getView(View convertView) {
        if (mConvertView != null) {
            return mConvertView;
        }
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.bar_postlist_introduction, null);

        // initBar must run before setDetailInfo, which writes into the TextViews it looks up.
        initBar(mConvertView);

        setDetailInfo(mUserInfo);
        return mConvertView;
    }

    private void initBar(View mConvertView) {
        item[0] = (ViewGroup) mConvertView.findViewById(R.id.rl_item1);
        item[1] = (ViewGroup) mConvertView.findViewById(R.id.rl_item2);
        item[2] = (ViewGroup) mConvertView.findViewById(R.id.rl_item3);

        tv_info[0] = (TextView) mConvertView.findViewById(R.id.tv_info1);
        tv_info[1] = (TextView) mConvertView.findViewById(R.id.tv_info2);
        tv_info[2] = (TextView) mConvertView.findViewById(R.id.tv_info3);

        iv_rightarrow[0] = (ImageView) mConvertView.findViewById(R.id.iv_rightarrow1);
        iv_rightarrow[1] = (ImageView) mConvertView.findViewById(R.id.iv_rightarrow2);
        iv_rightarrow[2] = (ImageView) mConvertView.findViewById(R.id.iv_rightarrow3);

        // Without a listener the arrows are hidden; INVISIBLE keeps their space so the row text
        // does not shift.
        if (mOnClickFunc == null) {
            iv_rightarrow[0].setVisibility(View.INVISIBLE);
            iv_rightarrow[1].setVisibility(View.INVISIBLE);
            iv_rightarrow[2].setVisibility(View.INVISIBLE);
        }
        my_recycler_view = (RecyclerView) mConvertView.findViewById(R.id.my_recycler_view);

        ll_all_view = mConvertView.findViewById(R.id.ll_all_view);
        // The section starts hidden until a caller reveals it through setVisibility.
        ll_all_view.setVisibility(View.GONE);

        item[0].setOnClickListener(this);
        item[1].setOnClickListener(this);
        item[2].setOnClickListener(this);

        mBannerFamousPeopleRecyclerAdapter = new BannerFamousPeopleRecyclerAdapter(mContext);
        // Runs once per instance, because getView calls initBar only on its first call.
        if (mLinearLayoutManager == null ) {
            mLinearLayoutManager = new LinearLayoutManager(mContext);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            my_recycler_view.setLayoutManager(mLinearLayoutManager);
        }
        // Must come after the adapter is created above, since it hands the stored list to that
        // adapter.
        setAlikeCorades(mAlikeCorades);
    }

    public void setOnFriendsOfFollowerItemClcikListener(BannerFamousPeopleRecyclerAdapter.OnFunClicklistener ls) {
        mBannerFamousPeopleRecyclerAdapter.setOnFunClickListener(ls);
    }

    public void setAlikeCorades(List<Friend> follows) {
        mAlikeCorades = follows;
        // A null list is stored but leaves the adapter untouched.
        if (follows == null) {
            return;
        }
        // Before getView the list is only stored, and initBar applies it later.
        if (my_recycler_view != null) {
            my_recycler_view.setHasFixedSize(true);


            mBannerFamousPeopleRecyclerAdapter.setData(follows);

            my_recycler_view.setAdapter(mBannerFamousPeopleRecyclerAdapter);
        }
    }

    public void setDetailInfo(UserInformation userInfo) {
        mUserInfo = userInfo;
        // Before the view exists the info is only stored, and getView applies it.
        if (mUserInfo != null && mConvertView != null) {
            tv_info[0].setText(mUserInfo.strAddress);
            tv_info[1].setText(mUserInfo.strOccupation);
            tv_info[2].setText(mUserInfo.description);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // mUserInfo is passed as is and may be null if setDetailInfo has not been called.
        if (id == R.id.rl_item1) {
            if (mOnClickFunc != null) {
                mOnClickFunc.onClickAddress(tv_info[0], mUserInfo);
            }
        } else if (id == R.id.rl_item2) {
            if (mOnClickFunc != null) {
                mOnClickFunc.onCLickOccupation(tv_info[1], mUserInfo);
            }
        } else if (id == R.id.rl_item3) {
            if (mOnClickFunc != null) {
                mOnClickFunc.onCLickIntroduction(tv_info[2], mUserInfo);
            }
        }
    }

}
