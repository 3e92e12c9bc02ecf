/*
 * Builds and fills a small user header that shows the user's portrait, and passes taps on the
 * portrait and on the name to an optional OnClickFunc listener. getView reuses or inflates the
 * layout, looks up its child views and reapplies the stored UserInfo. setBaseInfo can therefore be
 * called before or after the view exists, but the views change only once getView has run. Both
 * setBaseInfo variants bind the avatar URL through the app's image loader and then load the latest
 * cached portrait for the user id.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.HeadPortraitUtil;
import com.midenor.cloud.model.UserInfo;
import com.mncloud.android.common.MD5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserInfoHeadBar implements View.OnClickListener {
    /**
     * Null until getView runs; setBaseInfo uses it to tell whether the child views have been
     * looked up yet.
     */
    private View mConvertView;
    private Context mContext;
    private ImageView iv_rightarrow;
    private ImageView iv_portrait;
    private TextView tv_owner;

    private UserInfo mUserInfo;


    private int mLeftNum = -1;
    private int mRightNum = -1;

    public interface OnClickFunc {
        public void onClickPortrait(View view);

        public void onClickUserName(View view);
    }

    private OnClickFunc mOnClickFunc;

    public void setOnClickFunc(OnClickFunc onclickFunc) {
        mOnClickFunc = onclickFunc;
    }


    public UserInfoHeadBar(Context context) {
        mContext = context;
    }

    /**
     * Looks up the child views again on every call, so a recycled convertView gets this bar's
     * listeners and the current user's portrait.
     */
    public View getView(View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bar_userinfo_head, null);
        }
        mConvertView = convertView;
        initVideoInfoBar(mConvertView);
        setBaseInfo(mUserInfo);
        return mConvertView;
    }


    private void initVideoInfoBar(View view) {
        iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
        tv_owner = (TextView) view.findViewById(R.id.tv_owner);
        iv_rightarrow = (ImageView) view.findViewById(R.id.iv_rightarrow);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout.
        iv_rightarrow.setVisibility(View.INVISIBLE);
        iv_portrait.setOnClickListener(this);
        tv_owner.setOnClickListener(this);
    }

    public void setBaseInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        if (mUserInfo != null && mConvertView != null) {
            // Builds the portrait URL from the user id as a string and the avatar hash; the
            // default portrait drawable is the placeholder passed to bind.
            String mUrl = HeadPortraitUtil.getPublicURL("" + mUserInfo.getUserId(),
                    mUserInfo.getAvatarPicHash());

            WelvirixApp.getInstance().getImageLoader().bind(null, iv_portrait, mUrl,
                    R.drawable.p_user_default_portrait, -1, -1, -1,
                    null, false, true);
            String cacheId = "" + mUserInfo.getUserId();
            HeadPortraitUtil.loadLatestCache(iv_portrait, cacheId);
        }
    }

    public void setBaseInfo(UserInfo userInfo, boolean isUpdate) {
        mUserInfo = userInfo;
        if (mUserInfo != null && mConvertView != null) {
            String mUrl = HeadPortraitUtil.getPublicURL("" + mUserInfo.getUserId(),
                    mUserInfo.getAvatarPicHash());

            // Differs from the one-argument form only in the image loader arguments: it passes a
            // cache id from HeadPortraitUtil.getNewCacheId for this user, and false as the last
            // flag.
            WelvirixApp.getInstance().getImageLoader().bind(null, iv_portrait, mUrl,
                    R.drawable.p_user_default_portrait, -1, -1, -1,
                    HeadPortraitUtil.getNewCacheId("" + mUserInfo.getUserId()), false,
                    false);

            String cacheId = "" + mUserInfo.getUserId();
            HeadPortraitUtil.loadLatestCache(iv_portrait, cacheId);
        }
    }

    // Daily value derived from the user name and today's date
    public int getLuckyStar() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        // Throws NullPointerException if no UserInfo has been set. The hashed text is the username
        // followed by the day formatted as eight digits, so the value changes once per local day.
        String encodeStr = MD5.Encode16(mUserInfo.getUsername() + sdf.format(date));
        int first = encodeStr.charAt(0);
        // Uses the character code, not a digit value: a first character of 'a' (97) gives 98 % 10
        // = 8, and '7' (55) gives 6, so the result is always 0 to 9.
        int result = (first + 1) % 10;
        return result;
    }

    @Override
    public void onClick(View v) {
        // Both taps are ignored when no listener has been set.
        int id = v.getId();
        if (id == R.id.iv_portrait) {
            if (mOnClickFunc != null) {
                mOnClickFunc.onClickPortrait(v);
            }
        } else if (id == R.id.tv_owner) {
            if (mOnClickFunc != null) {
                mOnClickFunc.onClickUserName(v);
            }
        }
    }

}
