/*
 * Builds the header of a user's post list: background and portrait images, the name, a mood line,
 * two counters, a row of five stars, a level icon and add/remove buttons. The constructor inflates
 * the layout at once and looks up every child, so each setter stores its value and updates the
 * views immediately. setBaseInfo supplies the UserInfo that setDetailInfo needs for image URLs and
 * that getLuckyStar needs for its daily star value. Every tap goes through onClick to one optional
 * OnClickFunc callback, and a tap on the bare header goes to onClickBackground.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.ViewUtil;
import com.midenor.cloud.model.UserInfo;
import com.midenor.netdisk.model.Friend;
import com.midenor.netdisk.model.UserInformation;
import com.midenor.util.StringUtil;
import com.mncloud.android.common.MD5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserPostListHeaderBar implements View.OnClickListener {
    private View mConvertView;
    private Context mContext;

    private ImageView iv_more;
    private TextView tv_signature;
    private ImageView iv_back;
    private ImageView iv_user_background;
    private ImageView iv_portrait;
    private TextView tv_owner;
    private TextView tv_left_num;
    private TextView tv_right_num;
    private ViewGroup ll_left_bg;
    private ViewGroup ll_right_bg;
    private ImageView iv_level;
    private TextView tv_add_button;
    private TextView tv_remove_button;
    private ViewGroup rl_notification_container;

    public ViewGroup getNotificationContainer() {
        return rl_notification_container;
    }



    /**
     * Holds the five star views in display order; setLuckyStar fills them from index 0.
     */
    private ImageView[] iv_starts;
    private UserInfo mUserInfo;
    private UserInformation mUserDetailInfo;

    /**
     * -1 means no count is known yet and is shown as empty text.
     */
    private int mLeftNum = -1;
    private int mRightNum = -1;

    /**
     * -1 until setIsFriend is called, then 0 for not a friend and 1 for a friend.
     */
    private int mIsFriend = -1;

    public interface OnClickFunc {
        public void onClickLeftNum(TextView tv_num);

        public void onClickRightNum(TextView tv_num);

        public void onClickStar(View view);

        public void onClickPortrait(View view);

        public void onClickSignature(TextView tv_num);


        public void onClickAdd(View view);

        public void onClickRemove(View view);

        public void onClickBack(View view);

        public void onClickMore(View view);

        public void onClickBackground(View view);

    }

    private OnClickFunc mOnClickFunc;

    public void setOnClickFunc(OnClickFunc onclickFunc) {
        mOnClickFunc = onclickFunc;
    }


    public UserPostListHeaderBar(Context context) {
        mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(R.layout.bar_postlist_header, null);
        initVideoInfoBar(mConvertView);
        // At this point mUserInfo is null and both counts are -1, so these calls only blank the
        // count texts, and the friend check below matches neither branch.
        setBaseInfo(mUserInfo);
        setLeftRightNum(mLeftNum, mRightNum);
        if (mIsFriend == 0) {
            setIsFriend(false);
        } else if (mIsFriend == 1) {
            setIsFriend(true);
        }
        // Child views with their own click listener take their own taps, so this fires only for
        // taps on other parts of the header.
        mConvertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickFunc != null) {
                    mOnClickFunc.onClickBackground(v);
                }
            }
        });
    }

    /**
     * userInfo must not be null. The image URLs use the user id from the UserInfo given to
     * setBaseInfo, so the images load only if that was called first; without it only the mood text
     * changes.
     */
    public void setDetailInfo(final UserInformation userInfo) {
        mUserDetailInfo = userInfo;
        if (tv_signature != null) {
            if (!StringUtil.isNon(userInfo.mood)) {
                tv_signature.setText(mUserDetailInfo.mood);
            } else {
                tv_signature.setText(R.string.no_mood);
            }
            // Compound drawables on the mood line stay only when the profile belongs to the
            // logged-in user.
            if (userInfo.user_id != WelvirixApp.getInstance().getCloudController()
                    .getLoginInfo().getUserId()) {
                tv_signature.setCompoundDrawables(null, null, null, null);
            }
        }

        if (iv_user_background != null && mUserInfo != null) {
            // The background uses picture slot 2 with its hash and the portrait uses slot 1 with
            // its hash, both keyed by the user id as a string.
            String mUrl = HeadPortraitUtil.getPublicURL("" + mUserInfo.getUserId(),
                    2, userInfo.getAvatarPic2Hash());
            WelvirixApp.getInstance().getImageLoader().bind(null, iv_user_background, mUrl,
                    -1, -1, -1,
                    0, mUrl, false, true);
        }

        if (iv_portrait != null && mUserInfo != null) {
            String mUrl = HeadPortraitUtil.getPublicURL("" + mUserInfo.getUserId(),
                    1, userInfo.getAvatarPic1Hash());
            WelvirixApp.getInstance().getImageLoader().bind(null, iv_portrait, mUrl,
                    -1, -1, -1,
                    -1, mUrl, false, true);

        }
    }

    /**
     * Returns the same view on every call once one exists, so the header is not re-inflated.
     */
    public View getView(View convertView) {
        if (mConvertView != null) {
            return mConvertView;
        }

        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.bar_postlist_header, null);

        setLuckyStar(getLuckyStar());
        return mConvertView;
    }


    private void initVideoInfoBar(View view) {
        tv_signature = (TextView) view.findViewById(R.id.tv_signature);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_user_background = (ImageView) view.findViewById(R.id.iv_user_background);
        iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
        iv_level = (ImageView) view.findViewById(R.id.iv_level);
        tv_owner = (TextView) view.findViewById(R.id.tv_owner);
        tv_left_num = (TextView) view.findViewById(R.id.tv_left_num);
        tv_right_num = (TextView) view.findViewById(R.id.tv_right_num);
        ll_left_bg = (ViewGroup) view.findViewById(R.id.ll_left_bg);
        ll_right_bg = (ViewGroup) view.findViewById(R.id.ll_right_bg);

        tv_add_button = (TextView) view.findViewById(R.id.tv_add_button);
        tv_remove_button = (TextView) view.findViewById(R.id.tv_remove_button);

        if (mUserDetailInfo != null) {
            if (!StringUtil.isNon(mUserDetailInfo.mood)) {
                tv_signature.setText(mUserDetailInfo.mood);
            } else {
                tv_signature.setText(R.string.no_mood);
            }
            if (mUserDetailInfo.user_id != WelvirixApp.getInstance().getCloudController()
                    .getLoginInfo().getUserId()) {
                tv_signature.setCompoundDrawables(null, null, null, null);
            }
        }

        // Counts stay blank until setLeftRightNum supplies values other than -1.
        tv_left_num.setText("");
        tv_right_num.setText("");


        // The array order must match the on-screen order, because setLuckyStar fills stars from
        // index 0 upward.
        iv_starts = new ImageView[5];
        iv_starts[0] = (ImageView) view.findViewById(R.id.iv_start1);
        iv_starts[1] = (ImageView) view.findViewById(R.id.iv_start2);
        iv_starts[2] = (ImageView) view.findViewById(R.id.iv_start3);
        iv_starts[3] = (ImageView) view.findViewById(R.id.iv_start4);
        iv_starts[4] = (ImageView) view.findViewById(R.id.iv_start5);


        for (ImageView iv : iv_starts) {
            iv.setOnClickListener(this);
        }
        iv_portrait.setOnClickListener(this);
        tv_left_num.setOnClickListener(this);
        tv_right_num.setOnClickListener(this);

        ll_right_bg.setOnClickListener(this);
        ll_left_bg.setOnClickListener(this);
        tv_owner.setOnClickListener(this);

        tv_add_button.setOnClickListener(this);
        tv_remove_button.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_signature.setOnClickListener(this);
    }

    // Shows star/2 full stars plus a half star for an odd value
    private void setLuckyStar(int star) {
        // Clamping keeps the indices in range: the largest odd value, 9, gives num 4 and touches
        // only index 4, and 10 gives five full stars with no half star. getLuckyStar can return 0,
        // which is shown as a single half star.
        if (star < 1) {
            star = 1;
        }
        if (star > 10) {
            star = 10;
        }
        int num = star / 2;
        int remain = star % 2;
        // Hiding every star first clears any earlier count before the new one is drawn.
        for (ImageView iv : iv_starts) {
            iv.setVisibility(View.GONE);
        }
        // For star 7, num is 3 and remain is 1, so indices 0 to 2 show full stars and index 3
        // shows a half star.
        for (int i = 0; i < num; i++) {
            iv_starts[i].setImageResource(R.drawable.p_start_full);
            iv_starts[i].setVisibility(View.VISIBLE);
        }
        if (remain != 0) {
            iv_starts[num].setVisibility(View.VISIBLE);
            iv_starts[num].setImageResource(R.drawable.p_start_half);
        }
    }

    public void setIsFriend(boolean isFriend) {
        if (isFriend) {
            mIsFriend = 1;
        } else {
            mIsFriend = 0;
        }
        // The state is stored even before the view exists. Setting it hides the more button, and
        // INVISIBLE keeps the hidden button's space so the other button does not shift.
        if (mConvertView != null) {
            iv_more.setVisibility(View.GONE);

            if (mIsFriend == 1) {
                tv_add_button.setVisibility(View.INVISIBLE);
                tv_remove_button.setVisibility(View.VISIBLE);
            } else if (mIsFriend == 0) {
                tv_add_button.setVisibility(View.VISIBLE);
                tv_remove_button.setVisibility(View.INVISIBLE);
            }
        }


    }

    public void setLeftRightNum(int leftNum, int rightNum) {
        mLeftNum = leftNum;
        mRightNum = rightNum;
        if (mConvertView != null) {
            // -1 is the unknown sentinel; any other value, including 0, is shown as a number.
            if (leftNum == -1) {
                tv_left_num.setText("");
            } else {
                tv_left_num.setText("" + mLeftNum);
            }


            if (mRightNum == -1) {
                tv_right_num.setText("");
            } else {
                tv_right_num.setText("" + mRightNum);
            }
        }

    }

    public void setBaseInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        // A null UserInfo is stored but leaves the name and stars unchanged.
        if (mUserInfo != null && mConvertView != null) {
            tv_owner.setText(mUserInfo.getUsername());
            // The stars are recomputed from the new name and today's date each time the user is
            // set.
            setLuckyStar(getLuckyStar());
        }
    }

    public void setUserLevel(Friend friend) {
        ViewUtil.initUserRank(iv_level, friend);
    }

    // Daily value derived from the user name and today's date
    public int getLuckyStar() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        // Throws NullPointerException if setBaseInfo has not supplied a UserInfo. The character
        // code of the first digest character is used, so '3' (51) yields 52 % 10 = 2. The result
        // is 0 to 9 and, for the same name, changes at most once per local day.
        String encodeStr = MD5.Encode16(mUserInfo.getUsername() + sdf.format(date));
        int first = encodeStr.charAt(0);
        int result = (first + 1) % 10;
        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The signature and count callbacks receive the stored TextView field rather than the
        // tapped view.
        if (id == R.id.tv_signature) {
            if (mOnClickFunc != null ) {
                mOnClickFunc.onClickSignature(tv_signature);
            }
        } else if (id == R.id.iv_back) {
            if (mOnClickFunc != null ) {
                mOnClickFunc.onClickBack(v);
            }
        } else if (id == R.id.iv_more) {
            if (mOnClickFunc != null ) {
                mOnClickFunc.onClickMore(v);
            }
        } else if (id == R.id.tv_add_button) {
            if (mOnClickFunc != null ) {
                mOnClickFunc.onClickAdd(v);
            }
        } else if (id == R.id.tv_remove_button) {
            if (mOnClickFunc != null ) {
                mOnClickFunc.onClickRemove(v);
            }
        } else if (id == R.id.iv_start1
                || id == R.id.iv_start2
                || id == R.id.iv_start3
                || id == R.id.iv_start4
                || id == R.id.iv_start5) {
            if (mOnClickFunc != null ) {
                mOnClickFunc.onClickStar(v);
            }
        } else if (id == R.id.iv_portrait) {
            if (mOnClickFunc != null ) {
                mOnClickFunc.onClickPortrait(v);
            }
        } else if (id == R.id.tv_left_num
                || id == R.id.ll_left_bg) {
            if (mOnClickFunc != null ) {
                mOnClickFunc.onClickLeftNum(tv_left_num);
            }
        } else if (id == R.id.ll_right_bg
                || id == R.id.tv_right_num) {
            if (mOnClickFunc != null ) {
                mOnClickFunc.onClickRightNum(tv_right_num);
            }
        }
    }


}
