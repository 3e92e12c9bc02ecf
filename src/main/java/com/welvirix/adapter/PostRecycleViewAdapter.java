/*
 * Turns a list of Post objects into feed cards for a RecyclerView. onCreateViewHolder inflates one
 * card layout and caches its views in ViewHolder, and onBindViewHolder fills those views for each
 * position. Binding sizes the shot frame through getSuitableShotHeight, loads the avatar and cover
 * through the app's image loader, picks badges and labels by the attached object type, rebuilds
 * the category tag row and attaches click handlers that forward to the OnFuncClickListener.
 * Several of those handlers first record the clicked post and its shot view in shared fields,
 * which callers read back through the two getters and reset with clearLastData. Clicks on the
 * comment and vote counters pass through isLogin first.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.StringUtil2;
import com.welvirix.util.ViewUtil;
import com.welvirix.view.component.FixLinearLayout;
import com.midenor.cloud.model.InnerChannel;
import com.midenor.cloud.model.Shift;
import com.midenor.cloud.model.UserInfo;
import com.midenor.netdisk.model.CoverImage;
import com.midenor.netdisk.model.Post;
import com.midenor.netdisk.model.PostExtraData;
import com.midenor.netdisk.model.Tag;
import com.midenor.netdisk.model.thumbnail;
import com.midenor.sqlite.FeedbackDBManager;
import com.midenor.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PostRecycleViewAdapter extends BaseRecycleFunctionAdapter<Post> {


    /**
     * Used for system services, string and color resources, new tag views and starting the login
     * screen.
     */
    private Context mContext;

    private String mData;

    /**
     * Post from the most recent click on the shot, main area, bottom bar, comment counter or play
     * icon; null until such a click happens or after clearLastData.
     */
    private Post mLastClickPost = null;

    /**
     * The iv_shot of the card that produced mLastClickPost, set and cleared together with it so
     * the two describe the same card.
     */
    private View mLastClickShotView = null;


    /**
     * Set through setFollowingEnable; onBindViewHolder checks it before reading the logged-in user
     * and comparing that user with the post writer.
     */
    private boolean mIsFollowingEnable = false;

    final LayoutInflater inflater;
    /**
     * Taken once from the application singleton; each bind asks it whether a feedback record
     * exists for the post id, which decides the vote counter's selected state.
     */
    private FeedbackDBManager mFeedbackDBManager;

    public PostRecycleViewAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        mFeedbackDBManager = WelvirixApp.getInstance().getFeedbackDBManager();
    }


    /**
     * Resets both recorded click values together, so both getters return null until the next
     * recording click.
     */
    public void clearLastData() {
        mLastClickShotView = null;
        mLastClickPost = null;
    }

    public View getLastClickShotView() {
        return mLastClickShotView;
    }

    public Post getLastClickPost() {
        return mLastClickPost;
    }

    public void setFollowingEnable(boolean isFollowingEnable) {
        mIsFollowingEnable = isFollowingEnable;
    }

    /**
     * A null argument leaves the previous value in place.
     */
    public void setData(String data) {
        if (data != null) {
            mData = data;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the root's layout_ attributes are not applied;
        // RecyclerView gives the view default layout params from its layout manager when it is
        // attached.
        View inflate = inflater.inflate(R.layout.item_post, null);
        return new ViewHolder(inflate);
    }

    /**
     * Holds the card's child views, looked up once per created view so that binds only set values.
     * The same holder is reused for other posts, which is why onBindViewHolder resets visibility
     * and content on every call.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_shot;
        private TextView tv_video_flag;
        public ImageView iv_portrait;
        public RelativeLayout rl_bottom_bar;
        public TextView tv_createtime;
        public TextView tv_desc;
        public TextView tv_right;
        public TextView tv_share;
        public TextView tv_topright;
        public TextView tv_left;
        public TextView tv_username;
        public FrameLayout fl_shot_bg;
        public ImageView iv_edit_button;
        public RelativeLayout rl_user_bg;
        public ImageView iv_standby_play;
        public ViewGroup ll_add_button, ll_main;
        private ImageView iv_post_isPublish;
        private ImageView iv_level;
        private ImageView iv_video_flag_bottom, iv_video_top_flag;
        public FrameLayout fl_video_flag_bottom;
        private FixLinearLayout tag_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_shot = (ImageView) itemView.findViewById(R.id.iv_shot);
            tv_video_flag = (TextView) itemView.findViewById(R.id.tv_video_flag);
            iv_portrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            rl_bottom_bar = (RelativeLayout) itemView.findViewById(R.id.rl_bottom_bar);
            tv_createtime = (TextView) itemView.findViewById(R.id.tv_createtime);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_right = (TextView) itemView.findViewById(R.id.tv_right);
            tv_share = (TextView) itemView.findViewById(R.id.tv_share);
            tv_topright = (TextView) itemView.findViewById(R.id.tv_topright);
            tv_left = (TextView) itemView.findViewById(R.id.tv_left);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            fl_shot_bg = (FrameLayout) itemView.findViewById(R.id.fl_shot_bg);
            iv_edit_button = (ImageView) itemView.findViewById(R.id.iv_edit_button);
            rl_user_bg = (RelativeLayout) itemView.findViewById(R.id.rl_user_bg);
            iv_standby_play = (ImageView) itemView.findViewById(R.id.iv_media_play);
            ll_add_button = (ViewGroup) itemView.findViewById(R.id.ll_add_button);
            ll_main = (ViewGroup) itemView.findViewById(R.id.ll_main);
            iv_post_isPublish = (ImageView) itemView.findViewById(R.id.iv_ispublish);
            iv_level = (ImageView) itemView.findViewById(R.id.iv_level);
            iv_video_flag_bottom = (ImageView) itemView.findViewById(R.id.iv_video_flag_bottom);
            iv_video_top_flag = (ImageView) itemView.findViewById(R.id.iv_video_top_flag);
            fl_video_flag_bottom = (FrameLayout) itemView.findViewById(R.id.fl_video_flag_bottom);
            tag_ll = (FixLinearLayout) itemView.findViewById(R.id.tag_ll);
            // Fonts are applied once per inflated card here rather than on each bind.
            FontManager.changeFonts(itemView);

        }
    }

    /**
     * Receives the forwarded clicks; every handler checks it for null, so without a listener a
     * click at most updates the recorded click state.
     */
    private OnFuncClickListener mOnFuncClickListener;

    public void setOnFuncClickListener(OnFuncClickListener mOnFuncClickListener) {
        this.mOnFuncClickListener = mOnFuncClickListener;
    }

    /**
     * Height of the shot frame for a given width. It starts from 16:9, so width 1080 gives
     * 1080*9/16 = 607 after integer division, and is replaced when a thumbnail is found: a
     * landscape 800x600 thumbnail gives 1080*600/800 = 810, and a portrait one gives a square
     * 1080. For type 6 the thumbnail's proportions are kept unless its height exceeds the screen
     * height, and then the screen height itself is returned. A null post yields 0.
     */
    public static int getSuitableShotHeight(Post mPost, int shotwidth) {
        int suitableHeight = shotwidth * 9 / 16;
        if (mPost == null) {
            return 0;
        }
        // Looks in the app's thumbnail cache under the post's type and reference id as strings; on
        // a miss it falls back to the largest thumbnail in the post's extra data when that list
        // exists.
        thumbnail thumbcache = WelvirixApp.getInstance().getThumbcache(mPost.getAttachedObjectType() + "", mPost.getAttachedObjectReferenceId() + "");
        // Screen height in pixels from the default display, used only as the cap in the type 6
        // branch.
        int height = ((WindowManager) WelvirixApp.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        if (thumbcache == null) {
            PostExtraData extraData = mPost.getExtraData();
            if (extraData.getThumbnailList() != null) {
                thumbcache = extraData.getBiggestThumbnail();
            }
        }
        if (thumbcache != null) {
            if (mPost.getAttachedObjectType() == 6) {
                if (thumbcache.getHeight() > height) {
                    suitableHeight = height;
                } else {
                    suitableHeight = shotwidth * thumbcache.getHeight() / thumbcache.getWidth();
                }
            } else {
                if (thumbcache.getHeight() > thumbcache.getWidth()) {
                    suitableHeight = shotwidth;
                } else {
                    suitableHeight = shotwidth * thumbcache.getHeight() / thumbcache.getWidth();
                }
            }
        }
        return suitableHeight;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final Post postInfo, int i) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        final ViewHolder holder = (ViewHolder) viewHolder;
        String imageurl = postInfo.getWriterAvatarPicUrl();
        // The avatar loads with the default portrait drawable as its placeholder.
        WelvirixApp.getInstance().getImageLoader().bind(null, holder.iv_portrait, imageurl, R.drawable.p_user_default_portrait, -1, -1, -1, null, false, true);

        //post'shot
        WindowManager systemService = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        int width1 = systemService.getDefaultDisplay().getWidth();

        int height1 = systemService.getDefaultDisplay().getHeight();

        // The card is measured against the full screen size so that fl_shot_bg has a measured
        // width before layout; a freshly inflated view reports 0, which would make the computed
        // shot height 0.
        viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(width1, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height1, View.MeasureSpec.EXACTLY));


        // That measured width feeds getSuitableShotHeight. Only the layout params change, so the
        // new height takes effect on the next layout pass.
        int shotwidth = holder.fl_shot_bg.getMeasuredWidth();
        //重新给布局设置高度
        holder.fl_shot_bg.getLayoutParams().height = getSuitableShotHeight(postInfo, shotwidth);

        // Type 100 posts use the cover image when its height is non-zero and the channel snapshot
        // otherwise, both with a transparent placeholder.
        if (postInfo.getAttachedObjectType() == 100) {
            InnerChannel mInnerChannel = postInfo.getChannel();

            CoverImage coverImage = postInfo.getCoverImage();

            if (coverImage != null) {
                if (coverImage.getHeight() != 0) {
                    String coverImageUrl = postInfo.getCoverImageUrl();

                    WelvirixApp.getInstance().getImageLoader().bind(null, holder.iv_shot, coverImageUrl, R.drawable.shape_rect_trans0, -1, -1, 0, coverImageUrl, false, true);
                } else {
                    WelvirixApp.getInstance().getImageLoader().bind(null, holder.iv_shot, mInnerChannel.getSnapshot(), R.drawable.shape_rect_trans0, -1, -1, 0, mInnerChannel.getSnapshot(), false, true);

                }
            } else {
                WelvirixApp.getInstance().getImageLoader().bind(null, holder.iv_shot, mInnerChannel.getSnapshot(), R.drawable.shape_rect_trans0, -1, -1, 0, mInnerChannel.getSnapshot(), false, true);
            }

        } else {
            // The shot view is cleared first because a recycled holder may still show a previous
            // post's image while the cover loads; without a usable cover only the transparent
            // drawable is set.
            holder.iv_shot.setImageDrawable(null);
            postInfo.getExtraData();
            CoverImage coverImage = postInfo.getCoverImage();
            if (coverImage != null) {
                if (coverImage.getHeight() != 0) {
                    String coverImageUrl = postInfo.getCoverImageUrl();

                    WelvirixApp.getInstance().getImageLoader().bind(null, holder.iv_shot, coverImageUrl, R.drawable.shape_rect_trans0, -1, -1, 0, coverImageUrl, false, true);
                } else {
                    holder.iv_shot.setImageResource(R.drawable.shape_rect_trans0);
                }
            } else {
                holder.iv_shot.setImageResource(R.drawable.shape_rect_trans0);
            }

        }
        // Both overlay flags are hidden on every bind and shown again only by the type 100 live or
        // replay branch below, so recycled cards do not keep a stale badge.
        holder.fl_video_flag_bottom.setVisibility(View.GONE);
        holder.iv_video_top_flag.setVisibility(View.GONE);


        ViewUtil.initUserRank(holder.iv_level, postInfo.getWriterVip(), postInfo.getWriterKol(), postInfo.getWriterRank());
        if (mIsFollowingEnable) {
            UserInfo user = WelvirixApp.getInstance().getCloudController().getLoginInfo();
            if (postInfo.isWriterMyFriend() || user.getUserId() == postInfo.getWriterId()) {
                holder.ll_add_button.setVisibility(View.GONE);
            } else {
                holder.ll_add_button.setVisibility(View.GONE);
            }
        } else {
            holder.ll_add_button.setVisibility(View.GONE);
        }
        holder.tv_username.setText(postInfo.getWriterUsername());
        // The description is hidden when StringUtil.isNon reports no content; otherwise it is
        // shown with two leading spaces.
        if (StringUtil.isNon(postInfo.getContent())) {
            holder.tv_desc.setVisibility(View.GONE);
        } else {
            holder.tv_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText("  " + postInfo.getContent());
        }

        // Chooses the top-right label by type. Type 6 and any unlisted type hide it. Type 2 shows
        // the media duration: 125 becomes 125000 ms and then "02:05". Type 100 shows a live badge
        // when the channel has a stream id, a replay badge when it has at least one shift, and
        // otherwise clears the label's text and background.
        if (6 == postInfo.getAttachedObjectType()) {
            holder.tv_topright.setText("");
            holder.tv_topright.setVisibility(View.GONE);
        } else if (2 == postInfo.getAttachedObjectType()) {
            holder.tv_topright.setText("");
            holder.tv_topright.setVisibility(View.VISIBLE);
            holder.tv_topright.setText(generateTime(postInfo.getExtraData().getMediaDuration() * 1000));
        } else if (100 == postInfo.getAttachedObjectType()) {
            if (postInfo.getChannel().getStream_id() != null) {//live
                holder.tv_video_flag.setText(mContext.getString(R.string.live));
                holder.tv_topright.setText("");
                holder.iv_video_top_flag.setVisibility(View.VISIBLE);
                holder.fl_video_flag_bottom.setVisibility(View.VISIBLE);
                holder.iv_video_flag_bottom.setVisibility(View.VISIBLE);
                holder.iv_video_flag_bottom.setImageResource(R.drawable.p_live_bottom);
                holder.iv_video_top_flag.setImageResource(R.drawable.p_live_top);
            } else {//no live show replay
                List<Shift> shifts = postInfo.getChannel().getShifts();
                if (shifts != null && shifts.size() != 0) {
                    holder.tv_topright.setText("");
                    holder.tv_video_flag.setText(mContext.getString(R.string.replay));
                    holder.iv_video_top_flag.setVisibility(View.VISIBLE);
                    holder.fl_video_flag_bottom.setVisibility(View.VISIBLE);
                    holder.iv_video_flag_bottom.setVisibility(View.VISIBLE);
                    holder.iv_video_flag_bottom.setImageResource(R.drawable.p_replay_bottom);
                    holder.iv_video_top_flag.setImageResource(R.drawable.p_replay_top);
                } else {
                    holder.tv_topright.setText("");
                    holder.tv_topright.setBackgroundResource(R.color.trans0);
                }
            }
        } else {
            holder.tv_topright.setText("");
            holder.tv_topright.setVisibility(View.GONE);
        }

        // Status 1 hides the publish indicator; any other status shows it.
        if (postInfo.getStatus() == 1) {
            holder.iv_post_isPublish.setVisibility(View.GONE);
        } else {
            holder.iv_post_isPublish.setVisibility(View.VISIBLE);
        }

        // Tags are rebuilt from scratch on each bind; removeAllViews keeps a recycled card from
        // stacking the previous post's tags.
        if (postInfo.getCategories().size() != 0) {
            holder.tag_ll.setVisibility(View.VISIBLE);
            holder.tag_ll.removeAllViews();//必须清除之前的tag，每次加载的时候从新添加
            for (int j = 0; j < postInfo.getCategories().size(); j++) {

                // Entries are cast to Tag, so every item in getCategories must be a Tag.
                int id = ((Tag) postInfo.getCategories().get(j)).getId();
                TextView tagView = new TextView(mContext);

                LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margin and padding values are in pixels.
                llparams.setMargins(15, 15, 15, 15);//上下左右间隔

                tagView.setLayoutParams(llparams);
                tagView.setPadding(20, 10, 20, 10);

                tagView.setBackgroundResource(R.drawable.tag_bt_selector);
                tagView.setTextColor(mContext.getResources().getColor(R.color.tag_text_selector));

                //绑定数据，每个标签记录了自己的id 和 名字
                Map<String, Object> tdata = new HashMap<String, Object>();
                tdata.put("id", id);
                // Each tag view carries a map with its id and the displayed name, which is Chinese
                // or English depending on isInChinesEnvir, so code that reads the view's tag gets
                // both.
                if (WelvirixApp.isInChinesEnvir()) {
                    tagView.setText(((Tag) postInfo.getCategories().get(j)).getI18nName().getCH());
                    tdata.put("tagName", ((Tag) postInfo.getCategories().get(j)).getI18nName().getCH());
                } else {
                    tagView.setText(((Tag) postInfo.getCategories().get(j)).getI18nName().getEN());
                    tdata.put("tagName", ((Tag) postInfo.getCategories().get(j)).getI18nName().getEN());
                }
                tagView.setTag(tdata);
                holder.tag_ll.addView(tagView);
                // After the loop the row's own tag holds the last added tag view.
                holder.tag_ll.setTag(tagView);

                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } else {

            holder.tag_ll.setVisibility(View.GONE);
        }


        holder.tv_right.setText(postInfo.getCommentCount() + "");
        // The creation time string is parsed with the pattern yyyy-MM-dd HH:mm:ss in the device
        // locale and turned into relative time text by StringUtil2.
        holder.tv_createtime.setText(StringUtil2.getPreTimeStr(mContext, postInfo.getStrCreateTime(), new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
        holder.tv_left.setText(postInfo.getPositiveVotes() + "");
        // The vote counter appears selected when the feedback store has a record for this post id.
        if (mFeedbackDBManager.getFeedbackData(postInfo.getId()) != null) {
            holder.tv_left.setSelected(true);
        } else {
            holder.tv_left.setSelected(false);

        }
        // Each handler captures this bind's postInfo and holder, and a recycled holder gets new
        // handlers on its next bind. Voting requires login and, unlike the comment counter,
        // records no click state.
        holder.tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) return;

                if (mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickBottomLeftIcon(holder.tv_left, postInfo);
                }
            }
        });
        holder.tv_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickUserInfo(postInfo);
                }
            }
        });
        // After the login check it records the post and shot view, then passes the shot view, not
        // tv_right, to the listener.
        holder.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) return;
                mLastClickPost = postInfo;
                mLastClickShotView = holder.iv_shot;
                if (mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickBottomRightIcon(holder.iv_shot, postInfo);
                }
            }
        });

        holder.iv_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickUserInfo(postInfo);
                }
            }
        });
        holder.iv_edit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickEdit(v, postInfo);
                }
            }
        });
        // Share reuses onClickEdit, with the share view as the argument.
        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickEdit(v, postInfo);
                }
            }
        });
        holder.iv_shot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下面的值必须在调用mOnFuncClickListener前先赋值
                mLastClickPost = postInfo;
                mLastClickShotView = holder.iv_shot;
                if (mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickShotImage(holder.iv_shot, postInfo);
                }
            }
        });
        // Clicks on the shot, main area and bottom bar need no login; the main area and bottom bar
        // both go to onClickBG.
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下面的值必须在调用mOnFuncClickListener前先赋值
                mLastClickPost = postInfo;
                mLastClickShotView = holder.iv_shot;
                if (mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickBG(holder.iv_shot, postInfo);
                }
            }
        });
        holder.rl_bottom_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下面的值必须在调用mOnFuncClickListener前先赋值
                mLastClickPost = postInfo;
                mLastClickShotView = holder.iv_shot;
                if (mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickBG(holder.iv_shot, postInfo);
                }
            }
        });
        holder.ll_add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickFollowingIcon(holder.ll_add_button, postInfo);
                }
            }
        });

        // Only type 2 shows the play icon and gets a new handler; for other types the icon is
        // hidden.
        if (postInfo.getAttachedObjectType() == 2) {
            holder.iv_standby_play.setVisibility(View.VISIBLE);
            holder.iv_standby_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLastClickPost = postInfo;
                    mLastClickShotView = holder.iv_shot;
                    if (mOnFuncClickListener != null) {
                        mOnFuncClickListener.onClickPlayIcon(holder.iv_shot, postInfo);
                    }
                }
            });
        } else {
            holder.iv_standby_play.setVisibility(View.GONE);
        }
    }

    /**
     * When the app reports no login, it opens the login screen through ActivityUtil and returns
     * false so the calling handler stops; otherwise it returns true.
     */
    public boolean isLogin() {
        if (!WelvirixApp.getInstance().isLogin()) {

            ActivityUtil.loginActivity(mContext);
            return false;
        }
        return true;
    }

    /**
     * Formats a duration given in milliseconds. 3725000 ms gives 3725 seconds, which is 1 hour, 2
     * minutes and 5 seconds, printed as "01:02:05". Under an hour the hours field is dropped, so
     * 125000 ms prints "02:05". The int cast truncates to whole seconds.
     */
    public String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Callbacks for card clicks: onClickShotImage from the shot and onClickUserInfo from the name
     * or avatar. onClickEdit comes from the edit or share view. onClickBottomRightIcon and
     * onClickBottomLeftIcon come from the comment and vote counters after login. onClickPlayIcon
     * comes from the play icon, onClickFollowingIcon from the add button, and onClickBG from the
     * main area or bottom bar.
     */
    public interface OnFuncClickListener {

        void onClickShotImage(View mShotView, Post postInfo);

        void onClickUserInfo(Post postInfo);

        void onClickEdit(View view, Post postInfo);

        void onClickBottomRightIcon(View view, Post post);

        void onClickBottomLeftIcon(TextView view, Post post);

        void onClickPlayIcon(View view, Post post);

        void onClickFollowingIcon(View view, Post post);

        void onClickBG(View view, Post post);
    }
}
