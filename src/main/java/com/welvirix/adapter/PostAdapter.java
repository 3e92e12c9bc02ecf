/*
 * Binds Post objects into list rows built from the item_post layout, and reuses each row's child
 * views through a ViewHolder kept as the row's tag. getItemView inflates a row and looks up its
 * views once. initItemViewForFile then refills every view and click listener for the given post,
 * because a recycled row still holds the previous post's state. getSuitableShotHeight gives the
 * shot height by scaling thumbnail dimensions to the measured frame width. Row taps go to one
 * OnFuncClickListener, and several of them first record the post and its shot view, which callers
 * read through the getters and reset with clearLastData.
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

public class PostAdapter extends BaseFunctionAdapter<Post> {

	private Context mContext;

	private OnFuncClickListener mOnFuncClickListener;

	/**
	 * Post and shot image of the latest shot, comment, background, bottom-bar or play tap. Both
	 * are null until the first such tap, and stay set until clearLastData or the next such tap.
	 */
	private Post mLastClickPost = null;
	private View mLastClickShotView = null;
	/**
	 * Read on every bind; when false the follow button is hidden.
	 */
	private boolean mIsFollowingEnable = false;
	private String mData;
	final LayoutInflater inflater;
	/**
	 * Fetched once from the app at construction. Each bind asks it whether a feedback record
	 * exists for the post, and the answer decides the like button's selected state.
	 */
	private FeedbackDBManager mFeedbackDBManager;

	public PostAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		mFeedbackDBManager = WelvirixApp.getInstance().getFeedbackDBManager();
	}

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

	/**
	 * 是否启用“关注”浮层
	 * 
	 * @param isEnable
	 */
	public void setFollowingEnable(boolean isEnable) {
		mIsFollowingEnable = isEnable;
	}

	public void setData(String d) {
		// A null argument leaves the previous value in place.
		if (d != null)
			mData = d;
	}

	public void setOnFuncClickListener(OnFuncClickListener listener) {
		mOnFuncClickListener = listener;
	}

	/**
	 * Callbacks for the taps a row handles. Each listener in initItemViewForFile checks for null
	 * before calling, so with no listener set a tap only updates the last-click fields or opens
	 * login.
	 */
	public static interface OnFuncClickListener {

		public void onClickUserInfo(Post post);

		public void onClickFollowingIcon(View followingButton, Post post);

		public void onClickPlayIcon(View playButton, Post post);

		public void onClickBottomLeftIcon(TextView likeButton, Post post);

		public void onClickBottomRightIcon(View commentButton, Post post);

		public void onClickEdit(View editButton, Post post);

		public void onClickShotImage(View img, Post post);

		public void onClickBG(View img, Post post);
	}

	/**
	 * Cached child views of one row, created once in getItemView and stored as the row's tag so
	 * later binds skip findViewById.
	 */
	public class ViewHolder {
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
		public ViewGroup ll_add_button;
		public ViewGroup ll_main;
		private ImageView iv_post_isPublish;
		private ImageView iv_level, iv_video_flag_bottom, iv_video_top_flag;
		public FrameLayout fl_video_flag_bottom;
		private FixLinearLayout tag_ll;

	}

	/**
	 * 获取适合显示的图片高度
	 * 
	 * @param post
	 * @param shotwidth
	 * @return
	 */
	public static int getSuitableShotHeight(Post post, int shotwidth) {
		// A null post yields height 0.
		if (post == null)
			return 0;

		// Default 16:9 box when no thumbnail dimensions are known: a 1080-pixel width gives 1080 *
		// 9 / 16 = 607 in integer arithmetic.
		int shotheight = shotwidth * 9 / 16;
		// Looks in the app's thumbnail cache first, keyed by the attached object type and
		// reference id as strings. Only if that misses does it fall back to the post's extra data.
		thumbnail biggestThumbnail = WelvirixApp.getInstance().getThumbcache(
				post.getAttachedObjectType() + "",
				post.getAttachedObjectReferenceId() + "");

		/***
		 * 类型6的图片最大高度是屏幕高度
		 */
		WindowManager wm = (WindowManager) WelvirixApp.getInstance()
				.getSystemService(Context.WINDOW_SERVICE);
		// Full display height, used to cap type 6 images as the note above says.
		int screenHeight = wm.getDefaultDisplay().getHeight();

		if (biggestThumbnail == null) {
			PostExtraData extra = post.getExtraData();
			if (extra.getThumbnailList() != null)
				biggestThumbnail = extra.getBiggestThumbnail();
		}
		if (biggestThumbnail != null) {
			// Type 6 keeps the thumbnail's aspect ratio unless the thumbnail's raw height is
			// taller than the screen. With width 1080 and a 1000x1500 thumbnail the height is 1080
			// * 1500 / 1000 = 1620, but a 2500-high thumbnail on a 1920-high screen gives 1920.
			// The test uses the thumbnail's own height, not the scaled one.
			if (post.getAttachedObjectType() == 6) {
				if (biggestThumbnail.getHeight() > screenHeight)
					shotheight = screenHeight;
				else
					shotheight = shotwidth * biggestThumbnail.getHeight()
							/ biggestThumbnail.getWidth();
			} else {
				// Other types never get taller than wide. A portrait thumbnail yields a square of
				// shotwidth, while an 800x600 thumbnail at width 1080 yields 1080 * 600 / 800 =
				// 810.
				if (biggestThumbnail.getHeight() > biggestThumbnail.getWidth())
					shotheight = shotwidth;
				else
					shotheight = shotwidth * biggestThumbnail.getHeight()
							/ biggestThumbnail.getWidth();
			}
		}

		return shotheight;
	}

	/**
	 * Fills every view of one row for post and replaces all of its click listeners. Rows are
	 * recycled, so each visibility, text and selected state that some branch changes has to be set
	 * on every path here, or the previous post's value would show.
	 */
	private void initItemViewForFile(final View contentView,
			final ViewHolder viewHolder, final Post post) {
		// 设置默认用户头像
		String avatar = post.getWriterAvatarPicUrl();
		WelvirixApp.getInstance()
				.getImageLoader()
				.bind(this, viewHolder.iv_portrait, avatar,
						R.drawable.p_user_default_portrait,
						-1, -1,
						-1, null, false, true);

		/*********** 设置贴图背景及适当高度 ************/
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Measures the whole row against the exact screen size so fl_shot_bg has a measured width
		// before the row is laid out; that width then drives the shot height.
		contentView.measure(
				View.MeasureSpec.makeMeasureSpec(width,
						View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height,
						View.MeasureSpec.EXACTLY));
		int shotwidth = viewHolder.fl_shot_bg.getMeasuredWidth();
		// Changes the existing layout params in place, so the new height takes effect at the row's
		// next layout.
		viewHolder.fl_shot_bg.getLayoutParams().height = getSuitableShotHeight(
				post, shotwidth);

		/***
		 * 设置shot图
		 */
		if (post.getAttachedObjectType() == 100) { // channel

			// For channel posts, a missing cover or a cover with height 0 means the channel's
			// snapshot is loaded; otherwise the cover URL is loaded.
			final InnerChannel channel = post.getChannel();

			CoverImage cover = post.getCoverImage();
			if (cover == null || cover.getHeight() == 0) {
				String imgUrl = channel.getSnapshot();

				WelvirixApp.getInstance().getImageLoader()
						.bind(this, viewHolder.iv_shot, imgUrl,
								R.drawable.shape_rect_trans0, -1, -1, 0, imgUrl,
								false, true);
			} else {
				String imgUrl = post.getCoverImageUrl();

				WelvirixApp.getInstance().getImageLoader()
						.bind(this, viewHolder.iv_shot, imgUrl,
								R.drawable.shape_rect_trans0, -1, -1, 0, imgUrl,
								false, true);
			}

		} else {
			// Clears the recycled image first, so the previous post's picture does not stay while
			// the placeholder or new cover is set.
			viewHolder.iv_shot.setImageDrawable(null);
			post.getExtraData();

			CoverImage cover = post.getCoverImage();
			if (cover == null || cover.getHeight() == 0) {
				viewHolder.iv_shot
						.setImageResource(R.drawable.shape_rect_trans0);
			} else {
				String imgUrl = post.getCoverImageUrl();

				WelvirixApp.getInstance().getImageLoader()
						.bind(this, viewHolder.iv_shot, imgUrl,
								R.drawable.shape_rect_trans0, -1, -1, 0, imgUrl,
								false, true);
			}
		}

		// Both flags start hidden on every bind; only the channel branch below turns them on.
		viewHolder.fl_video_flag_bottom.setVisibility(View.GONE);
		viewHolder.iv_video_top_flag.setVisibility(View.GONE);

		ViewUtil.initUserRank(viewHolder.iv_level, post.getWriterVip(),
				post.getWriterKol(), post.getWriterRank());

		/********** init add following logic **********/
		if (mIsFollowingEnable) {
			final UserInfo user = WelvirixApp.getInstance()
					.getCloudController().getLoginInfo();
			if (post.isWriterMyFriend() || user.getUserId() == post.getWriterId()) {
				viewHolder.ll_add_button.setVisibility(View.GONE);
			} else {
				viewHolder.ll_add_button.setVisibility(View.GONE);
			}

		} else {
			viewHolder.ll_add_button.setVisibility(View.GONE);
		}

		viewHolder.tv_username.setText(post.getWriterUsername());

		if (StringUtil.isNon(post.getContent())) {
			viewHolder.tv_desc.setVisibility(View.GONE);
		} else {
			viewHolder.tv_desc.setVisibility(View.VISIBLE);
			viewHolder.tv_desc.setText("  " + post.getContent());
		}

		/********** init play flag **********/
		if (6 == post.getAttachedObjectType()) {
			viewHolder.tv_topright.setText("");
			viewHolder.tv_topright.setVisibility(View.GONE);
		} else if (2 == post.getAttachedObjectType()) { // video
			viewHolder.tv_topright.setText("");
			viewHolder.tv_topright.setVisibility(View.VISIBLE);
			// The media duration is multiplied by 1000 because generateTime takes milliseconds, so
			// 125 becomes 125000 and is shown as "02:05".
			String strMediaDuration = generateTime(post.getExtraData()
					.getMediaDuration() * 1000);
			viewHolder.tv_topright.setText(strMediaDuration);

		} else if (100 == post.getAttachedObjectType()) {

			// No live stream: show replay flag if there are shifts
			if (post.getChannel().getStream_id() == null) {

				List<Shift> shifts = post.getChannel().getShifts();
				// Null and empty shift lists are handled alike: empty text, a transparent
				// background, and both flags left hidden.
				if (shifts == null || shifts.size() == 0) {
					viewHolder.tv_topright.setText("");
					viewHolder.tv_topright
							.setBackgroundResource(R.color.trans0);

				} else {
					viewHolder.tv_topright.setText("");
					// Replay and live use the same flag views; only the label string and the top
					// and bottom drawables differ.
					viewHolder.tv_video_flag.setText(mContext
							.getString(R.string.replay));

					viewHolder.iv_video_top_flag.setVisibility(View.VISIBLE);
					viewHolder.fl_video_flag_bottom
							.setVisibility(View.VISIBLE);

					viewHolder.iv_video_flag_bottom.setVisibility(View.VISIBLE);
					viewHolder.iv_video_flag_bottom
							.setImageResource(R.drawable.p_replay_bottom);
					viewHolder.iv_video_top_flag
							.setImageResource(R.drawable.p_replay_top);
				}
			} else {
				viewHolder.tv_topright.setText("");
				viewHolder.tv_video_flag.setText(mContext
						.getString(R.string.live));
				viewHolder.iv_video_top_flag.setVisibility(View.VISIBLE);
				viewHolder.fl_video_flag_bottom.setVisibility(View.VISIBLE);

				viewHolder.iv_video_flag_bottom.setVisibility(View.VISIBLE);
				viewHolder.iv_video_flag_bottom
						.setImageResource(R.drawable.p_live_bottom);
				viewHolder.iv_video_top_flag
						.setImageResource(R.drawable.p_live_top);
			}
		} else {
			viewHolder.tv_topright.setText("");
			viewHolder.tv_topright.setVisibility(View.GONE);
		}
		
		// Status 1 hides the iv_ispublish icon; every other status shows it.
		if(post.getStatus()==1){
			viewHolder.iv_post_isPublish.setVisibility(View.GONE);
		}else{
			viewHolder.iv_post_isPublish.setVisibility(View.VISIBLE);
		}
		
		// Tag chips are rebuilt on every bind. removeAllViews drops the recycled row's chips
		// before one TextView per category is added, with margins and padding given in raw pixels.
		if(post.getCategories().size()!=0){
			viewHolder.tag_ll.setVisibility(View.VISIBLE);
			viewHolder.tag_ll.removeAllViews();
			for (int i = 0; i < post.getCategories().size(); i++) {
				final int finalItemId = ((Tag) post.getCategories().get(i)).getId();

				TextView tagTV = new TextView(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(15, 15, 15, 15);
				tagTV.setLayoutParams(lp);
				tagTV.setPadding(30, 10, 30, 10);
				tagTV.setBackgroundResource(R.drawable.tag_bt_selector);
				tagTV.setTextColor(mContext.getResources().getColor(R.color.tag_text_selector));
				// Each tag view carries a map with keys "id" and "tagName". The name comes from
				// the CH or EN field depending on WelvirixApp.isInChinesEnvir().
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("id", finalItemId);
				if(WelvirixApp.isInChinesEnvir()){
					tagTV.setText(((Tag) post.getCategories().get(i)).getI18nName().getCH());
					item.put("tagName", ((Tag) post.getCategories().get(i)).getI18nName().getCH());
				}else{
					tagTV.setText(((Tag) post.getCategories().get(i)).getI18nName().getEN());
					item.put("tagName", ((Tag) post.getCategories().get(i)).getI18nName().getEN());
				}
				tagTV.setTag(item);
				
				viewHolder.tag_ll.addView(tagTV);
				// After the loop the container's tag holds the last chip added.
				viewHolder.tag_ll.setTag(tagTV);
				
				tagTV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			}
		}else{
			viewHolder.tag_ll.setVisibility(View.GONE);
		}

		viewHolder.tv_right.setText("" + post.getCommentCount());
		// Creation time is parsed with the yyyy-MM-dd HH:mm:ss pattern in the device locale and
		// handed to StringUtil2.getPreTimeStr for the shown text.
		viewHolder.tv_createtime.setText(StringUtil2.getPreTimeStr(mContext,
				post.getStrCreateTime(),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
		viewHolder.tv_left.setText(post.getPositiveVotes() + "");

		// The like button is selected only when the feedback store has a record for this post's
		// id.
		if(mFeedbackDBManager.getFeedbackData(post.getId()) != null){
			viewHolder.tv_left.setSelected(true);
		} else {
			viewHolder.tv_left.setSelected(false);			
		}
		// Without a login nothing is called. After the listener runs, the count is read again from
		// the post, so a vote change the listener makes on the post object shows at once.
		viewHolder.tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isLogin())
					return;
				if (mOnFuncClickListener != null){
					mOnFuncClickListener.onClickBottomLeftIcon(
							viewHolder.tv_left, post);
					viewHolder.tv_left.setText(post.getPositiveVotes() + "");
				}
			}
		});

		viewHolder.tv_username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnFuncClickListener != null)
					mOnFuncClickListener.onClickUserInfo(post);
			}
		});

		// Needs a login. It records the post and shot view, then passes the shot image, not the
		// tapped count view, to onClickBottomRightIcon.
		viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isLogin())
					return;
				mLastClickPost = post;
				mLastClickShotView = viewHolder.iv_shot;
				if (mOnFuncClickListener != null)
					mOnFuncClickListener.onClickBottomRightIcon(
							viewHolder.iv_shot, post);
			}
		});

		viewHolder.iv_portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnFuncClickListener != null)
					mOnFuncClickListener.onClickUserInfo(post);
			}
		});

		viewHolder.iv_edit_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnFuncClickListener != null)
					mOnFuncClickListener.onClickEdit(v, post);
			}
		});

		// Reports through onClickEdit, the same callback as the edit icon, with the share view as
		// the view argument.
		viewHolder.tv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnFuncClickListener != null)
					mOnFuncClickListener.onClickEdit(v, post);
			}
		});

		viewHolder.iv_shot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLastClickPost = post;
				mLastClickShotView = viewHolder.iv_shot;
				if (mOnFuncClickListener != null)
					mOnFuncClickListener.onClickShotImage(viewHolder.iv_shot,
							post);
			}
		});

		// The main area and the bottom bar both record the last click and report onClickBG with
		// the shot image.
		viewHolder.ll_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLastClickPost = post;
				mLastClickShotView = viewHolder.iv_shot;
				if (mOnFuncClickListener != null)
					mOnFuncClickListener.onClickBG(viewHolder.iv_shot, post);
			}

		});

		viewHolder.rl_bottom_bar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLastClickPost = post;
				mLastClickShotView = viewHolder.iv_shot;
				if (mOnFuncClickListener != null)
					mOnFuncClickListener.onClickBG(viewHolder.iv_shot, post);
			}
		});

		viewHolder.ll_add_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnFuncClickListener != null)
					mOnFuncClickListener.onClickFollowingIcon(
							viewHolder.ll_add_button, post);
			}
		});

		// 仅视频附件会支持预览功能
		if (post.getAttachedObjectType() == 2) {
			// The play overlay is shown and given a listener only for type 2; for other types it
			// is hidden, so it cannot be tapped.
			viewHolder.iv_standby_play.setVisibility(View.VISIBLE);
			viewHolder.iv_standby_play
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mLastClickPost = post;
							mLastClickShotView = viewHolder.iv_shot;
							if (mOnFuncClickListener != null)
								mOnFuncClickListener.onClickPlayIcon(
										viewHolder.iv_shot, post);
						}
					});
		} else {
			viewHolder.iv_standby_play.setVisibility(View.GONE);
		}

	}
	
	public boolean isLogin(){
		// When no one is signed in, the login screen is opened and false is returned, so callers
		// skip their action.
		if(!WelvirixApp.getInstance().isLogin()){
			ActivityUtil.loginActivity(mContext);
			return false;
		}
		return true;
	}

	/**
	 * milliseconds change to string xx:xx:xx
	 * 
	 * @param millis
	 * @return
	 */
	public String generateTime(long millis) {
		// Counts whole seconds only. 3725000 ms gives 3725 s, so secs 5, mins 2, hours 1 and
		// "01:02:05", while 125000 ms has no hours and gives "02:05".
		int totalSeconds = (int) (millis / 1000);
		int secs = totalSeconds % 60;
		int mins = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format("%02d:%02d:%02d", hours, mins, secs)
				: String.format("%02d:%02d", mins, secs);
	}

	@Override
	public View getItemView(View contentView, ViewGroup parent, Post post,
			FastScrollSectionIndexer mIndexer, final int index) {
		// A row is reused when its tag holds a ViewHolder; a null contentView or a null tag leads
		// to a fresh inflate.
		ViewHolder viewHolder = contentView != null ? (ViewHolder) contentView
				.getTag() : null;

		if (viewHolder == null) {
			viewHolder = new ViewHolder();

			// Inflated with no parent, so the layout's root parameters are not resolved against
			// the list here.
			contentView = inflater.inflate(R.layout.item_post, null);
			viewHolder.iv_shot = (ImageView) contentView
					.findViewById(R.id.iv_shot);
			viewHolder.tv_video_flag = (TextView) contentView
					.findViewById(R.id.tv_video_flag);
			viewHolder.iv_portrait = (ImageView) contentView
					.findViewById(R.id.iv_portrait);
			viewHolder.rl_bottom_bar = (RelativeLayout) contentView
					.findViewById(R.id.rl_bottom_bar);
			viewHolder.tv_createtime = (TextView) contentView
					.findViewById(R.id.tv_createtime);
			viewHolder.tv_desc = (TextView) contentView
					.findViewById(R.id.tv_desc);
			viewHolder.tv_right = (TextView) contentView
					.findViewById(R.id.tv_right);
			viewHolder.tv_share = (TextView) contentView
					.findViewById(R.id.tv_share);
			viewHolder.tv_topright = (TextView) contentView
					.findViewById(R.id.tv_topright);
			viewHolder.tv_left = (TextView) contentView
					.findViewById(R.id.tv_left);
			viewHolder.tv_username = (TextView) contentView
					.findViewById(R.id.tv_username);

			viewHolder.fl_shot_bg = (FrameLayout) contentView
					.findViewById(R.id.fl_shot_bg);

			viewHolder.iv_edit_button = (ImageView) contentView
					.findViewById(R.id.iv_edit_button);

			viewHolder.rl_user_bg = (RelativeLayout) contentView
					.findViewById(R.id.rl_user_bg);

			viewHolder.iv_standby_play = (ImageView) contentView
					.findViewById(R.id.iv_media_play);

			viewHolder.ll_add_button = (ViewGroup) contentView
					.findViewById(R.id.ll_add_button);
			viewHolder.ll_main = (ViewGroup)contentView.findViewById(R.id.ll_main);
			
			viewHolder.iv_post_isPublish = (ImageView)contentView.findViewById(R.id.iv_ispublish);
			viewHolder.iv_level = (ImageView)contentView.findViewById(R.id.iv_level);
			viewHolder.iv_video_flag_bottom = (ImageView)contentView.findViewById(R.id.iv_video_flag_bottom);
			viewHolder.iv_video_top_flag = (ImageView)contentView.findViewById(R.id.iv_video_top_flag);
			viewHolder.fl_video_flag_bottom = (FrameLayout)contentView.findViewById(R.id.fl_video_flag_bottom);
			
			viewHolder.tag_ll = (FixLinearLayout)contentView.findViewById(R.id.tag_ll);

			contentView.setTag(viewHolder);
			// Fonts are changed only on newly inflated rows; recycled rows keep the fonts they
			// already have.
			FontManager.changeFonts(contentView);
		}

		// Runs on every call, for new and recycled rows alike, so all per-post state is applied
		// here.
		initItemViewForFile(contentView, viewHolder, post);
		return contentView;
	}
}
