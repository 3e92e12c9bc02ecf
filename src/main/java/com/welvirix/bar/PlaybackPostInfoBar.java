/*
 * Fills a post information bar on a playback screen and routes its clicks. getView inflates the
 * layout or reuses a given view, then binds every child view and listener. It then replays the
 * last post and favourite state that were set. setBaseInfo and setIsFavCam store their argument
 * first and touch views only once a view is bound, so they may be called before or after getView.
 * Clicks are passed to an OnClickFunc, while description expand/collapse and the danmu switcher
 * state are handled here, the switcher state being persisted through PreferenceUtil.
 */
package com.welvirix.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.PreferenceUtil;
import com.midenor.netdisk.model.Post;
import com.midenor.sqlite.FeedbackDBManager;
import com.midenor.util.StringUtil;
import com.rockerhieu.emojicon.TextViewGetLine;

import java.util.Locale;

public class PlaybackPostInfoBar implements View.OnClickListener{
	
	/**
	 * Receives the bar's actions; most methods get the clicked view so the receiver can change its
	 * text or selected state. onSwitcherClick gets the open flag derived from switch_status.
	 */
	public interface OnClickFunc{

		public void onSwitcherClick(boolean isOpen);
		public void onClickPortrait(ImageView iv_portrait);
		public void onClickAdd(TextView tv_add_button);
		public void onClickRemove(TextView tv_remove_button);
		public void onClickCollection(TextView tv_add_collection);
		public void onClickFeedback(TextView ic_feedback);
		public void onClickComment();
		public void onClickShare(View ic_share);
		public void onClickNoView();
		public void onClickDownLoad();
		public void onClickPreviewSetting(TextView tv_preview_setting);
	}
	
	private TextViewGetLine mTextViewGetLine;
	private ViewGroup ll_input_comment_bg;
	private LinearLayout rl_post_edit_bg;
	private RelativeLayout rl_preview_setting;
	private RelativeLayout rl_danmu_switcher;
	private RelativeLayout rl_owner_info_bg;
	private ViewGroup rl_expand_head_bg;
	
	private TextView tv_title;
	private TextView tv_owner;
	private TextView tv_desc;
	private TextView tv_expand;
	private TextView tv_followers_count;
	private TextView tv_collections_count;
	private TextView tv_feedbacks_count;
	private TextView tv_comment_count;
	private TextView tv_share;
	private TextView tv_views_count;
	private TextView tv_preview_setting;

	private TextView tv_add_button;
	private TextView tv_remove_button;
	private TextView tv_download_button;
	private ImageView iv_expand;
	/**
	 * These two values are the only ones written to switch_status and to the
	 * "SP_DANMU_OPEN_STATUS" preference; they are public, static and not final.
	 */
	public static int switch_status_open = 1 ;
	public static int switch_status_close = 2 ;
	private FrameLayout fl_danmu_close ;
	private FrameLayout fl_danmu_open ;

	private ImageView iv_portrait;
	
	/**
	 * Starts false, matching the three-line limit set in initVideoInfoBar; toggled by clicks on
	 * tv_expand and rl_expand_head_bg.
	 */
	private boolean mExpand = false;
	/**
	 * Kept so that getView can reapply the favourite state to a freshly bound view.
	 */
	private boolean mIsFav = false;
	private boolean isOpenDanmu = true;
	private boolean isOwnPost = false;
	/**
	 * Overwritten from the preference each time initVideoInfoBar runs, so a value assigned before
	 * getView does not survive it.
	 */
	public int switch_status = switch_status_close;
	private ImageView iv_post_isPublish;
	/**
	 * Last post given to setBaseInfo, possibly null; getView replays it and the feedback click
	 * rereads its vote count.
	 */
	private Post mPost;
	private Context mContext;
	private OnClickFunc mOnClickFunc;
	
	/**
	 * Null until getView runs; setters test it to know whether the child view fields have been
	 * bound.
	 */
	private View mConvertView;

	private FeedbackDBManager mFeedbackDBManager;
	/**
	 * While this is null the preview setting row stays hidden, even for the user's own post of
	 * attached type 100.
	 */
	private String mCamType;
	
	public void setOnClickFunc(OnClickFunc onclickFunc){
		mOnClickFunc = onclickFunc;
	}
	
	/**
	 * No view work happens here; the feedback database manager is fetched once from the app
	 * singleton.
	 */
	public PlaybackPostInfoBar(Context context){
		mContext = context;
		mFeedbackDBManager = WelvirixApp.getInstance().getFeedbackDBManager();
	}
	
	/**
	 * Needs getView first, because ll_input_comment_bg is assigned only when the view is bound.
	 */
	public void showInput(){
		ll_input_comment_bg.setVisibility(View.VISIBLE);
	}
	/**
	 * INVISIBLE keeps the row's space in the layout, unlike the GONE used when the bar is bound.
	 */
	public void hideInput(){
		ll_input_comment_bg.setVisibility(View.INVISIBLE);
	}
	public void setIsOwnPost(boolean isOwnPost){
		this.isOwnPost = isOwnPost;
	}

	public void setmCamType(String mCamType) {
		this.mCamType = mCamType;
	}
	
	/**
	 * Outside the Chinese environment check the switcher is hidden whatever is passed; before a
	 * view is bound nothing happens.
	 */
	private void setDanmuVisible(boolean isVisible){
		if (rl_danmu_switcher != null) {
			if (!WelvirixApp.isInChinesEnvir()) {
				isVisible = false;
			}
			rl_danmu_switcher.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	// 描述超过两行时显示展开按钮
	Runnable getLineRun = new Runnable() {

		@Override
		public void run(){
			// Posted by setBaseInfo with a 300 ms delay so tv_desc has laid out its new text
			// before the line count is read. It only shows tv_expand; hiding happens in
			// setBaseInfo before posting.
			int myLine = mTextViewGetLine.getTextmyLine();
			if (myLine > 2) {
				tv_expand.setVisibility(View.VISIBLE);
			}	
		}
	};
	
	
	/**
	 * A non-null convertView is rebound as it is. Every call finds all children, sets listeners,
	 * reloads the switcher preference, then reapplies mPost and mIsFav.
	 */
	public View getView(View convertView){
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bar_post_info, null);
		}
		initVideoInfoBar(convertView);
		
		setBaseInfo(mPost);
		setIsFavCam(mIsFav);

		return convertView;
	}
	/**
	 * Any value other than switch_status_close counts as open, e.g. a stored 1 gives isOpen true.
	 * Both danmu frames end up GONE in either branch, and the callback is told the state.
	 */
	public  void initSwicherStatus() {
		boolean isOpen;
		if(switch_status==switch_status_close){
			isOpen = false;
			fl_danmu_close.setVisibility(View.GONE);
			fl_danmu_open.setVisibility(View.GONE);
		}else{
			isOpen = true;
			fl_danmu_close.setVisibility(View.GONE);
			fl_danmu_open.setVisibility(View.GONE);
		}
		if(mOnClickFunc != null){
			mOnClickFunc.onSwitcherClick(isOpen);
		}
	}
	
	
	/**
	 * Shows follow and hides unfollow; requires a bound view.
	 */
	public void setFollerVisible(){
		tv_add_button.setVisibility(View.VISIBLE);
		tv_remove_button.setVisibility(View.GONE);
	}
	
	public void setSettingVisible(){
		rl_preview_setting.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Views are looked up before listeners are set, and the switcher state is restored last
	 * because initSwicherStatus uses the danmu frames just found.
	 */
	private void initVideoInfoBar(View infoBar){
		mConvertView = infoBar;
		
		rl_owner_info_bg = (RelativeLayout) infoBar.findViewById(R.id.rl_owner_info_bg);
		rl_post_edit_bg = (LinearLayout) infoBar.findViewById(R.id.rl_post_edit_bg);
		tv_title = (TextView) infoBar.findViewById(R.id.tv_title);
		tv_comment_count = (TextView) infoBar.findViewById(R.id.tv_comment_count);
		tv_followers_count = (TextView) infoBar.findViewById(R.id.tv_followers_count);
	    iv_portrait = (ImageView) infoBar.findViewById(R.id.iv_portrait);
	    tv_download_button = (TextView) infoBar.findViewById(R.id.tv_download_button);
	    rl_preview_setting = (RelativeLayout) infoBar.findViewById(R.id.rl_preview_setting);
	    tv_preview_setting = (TextView) infoBar.findViewById(R.id.tv_preview_setting);
	    tv_remove_button = (TextView) infoBar.findViewById(R.id.tv_remove_button);
	    tv_add_button = (TextView) infoBar.findViewById(R.id.tv_add_button);
		iv_expand= (ImageView) infoBar.findViewById(R.id.iv_expand);
	    tv_expand= (TextView) infoBar.findViewById(R.id.tv_expand);
	
	    rl_expand_head_bg = (ViewGroup) infoBar.findViewById(R.id.rl_expand_head_bg);
		tv_owner = (TextView) infoBar.findViewById(R.id.tv_owner);
		tv_desc = (TextView) infoBar.findViewById(R.id.tv_desc);
		tv_feedbacks_count = (TextView) infoBar.findViewById(R.id.tv_feedbacks_count);
		tv_collections_count = (TextView) infoBar.findViewById(R.id.tv_collections_count);
		tv_share = (TextView) infoBar.findViewById(R.id.tv_share);
		tv_views_count = (TextView) infoBar.findViewById(R.id.tv_views_count);
		ll_input_comment_bg = (ViewGroup) infoBar.findViewById(R.id.ll_input_comment_bg);
		
		iv_post_isPublish = (ImageView) infoBar.findViewById(R.id.iv_ispublish);
		fl_danmu_close = (FrameLayout) infoBar.findViewById(R.id.fl_danmu_close);
		fl_danmu_open = (FrameLayout) infoBar.findViewById(R.id.fl_danmu_open);
		rl_danmu_switcher = (RelativeLayout)infoBar.findViewById(R.id.rl_switcher);
		rl_danmu_switcher.setOnClickListener(this);
		
		// The description starts collapsed to three lines and the comment input row starts GONE.
		tv_desc.setMaxLines(3);
		tv_expand.setOnClickListener(this);
		tv_download_button.setOnClickListener(this);
		tv_feedbacks_count.setOnClickListener(this);
		tv_download_button.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_collections_count.setOnClickListener(this);
		ll_input_comment_bg.setOnClickListener(this);
		tv_comment_count.setOnClickListener(this);
		ll_input_comment_bg.setVisibility(View.GONE);
		iv_portrait.setOnClickListener(this);
		tv_remove_button.setOnClickListener(this);
		tv_add_button.setOnClickListener(this);
		tv_preview_setting.setOnClickListener(this);
		
		// The root view also reports to onClick, where it is matched by its own id.
		mConvertView.setOnClickListener(this);
		
		// With no stored preference the switcher starts closed. initSwicherStatus then calls
		// onSwitcherClick, so the listener must be set before getView to receive this first state.
		switch_status = PreferenceUtil.getInt("SP_DANMU_OPEN_STATUS",switch_status_close);
		initSwicherStatus();
	}
	
	// 设置可点击状态
	public void setCanFav(boolean bool){
		// Needs a bound view.
		tv_collections_count.setClickable(bool);
	}
	
	/**
	 * The state is stored even before binding; once bound, the selected flag of
	 * tv_collections_count mirrors it.
	 */
	public void setIsFavCam(boolean bool){
		mIsFav = bool;
		
		if(mConvertView==null){
			return;
		}
		if(bool){
			tv_collections_count.setSelected(true);
		}else {
			tv_collections_count.setSelected(false);
		}
	}

	/**
	 * A null post is stored too, so a later getView also skips filling. Without a bound view it
	 * returns after storing, and getView applies the post later.
	 */
	public void setBaseInfo(Post curPost){
		mPost = curPost;
		if (curPost == null) return;
		if(mConvertView==null){
			return;
		}
		
		tv_title.setText(curPost.getTitle());
//		设置文字
		if(StringUtil.isNon(curPost.getContent())){
			tv_desc.setVisibility(View.GONE);
		}else{
			tv_desc.setVisibility(View.VISIBLE);
			tv_desc.setText(curPost.getContent());
		}
		// Attached type 6 asks for the switcher hidden; other types ask for it shown, still
		// subject to the language check in setDanmuVisible.
		if(6==curPost.getAttachedObjectType()){
			setDanmuVisible(false);
		}else{
			setDanmuVisible(true);
		}
		
		// tv_expand is hidden until the delayed check runs again. The pending check is removed
		// first, so switching posts quickly leaves only one check queued. tv_desc must be a
		// TextViewGetLine in the layout, or the cast throws.
		tv_expand.setVisibility(View.GONE);
		mTextViewGetLine =(TextViewGetLine) tv_desc ;
		tv_desc.removeCallbacks(getLineRun);
		tv_desc.postDelayed(getLineRun, 300);
		tv_owner.setText(curPost.getWriterUsername());
		// The follower count is passed to the _followers format string as a string, e.g. 12
		// becomes "12". The view count is placed directly before the views_ text.
		tv_followers_count.setText(String.format(Locale.getDefault(), mContext.getString(R.string._followers), curPost.getWriterFollowersCount()+""));
		tv_collections_count.setText(curPost.getFavouriteCount()+"");
		tv_feedbacks_count.setText(curPost.getPositiveVotes()+"");
		tv_views_count.setText(curPost.getViewCount()+ mContext.getString(R.string.views_));
		tv_comment_count.setText(curPost.getCommentCount()+"");

		// The avatar URL is built from the writer id and avatar hash; p_post_head is the
		// placeholder image.
		String url = HeadPortraitUtil.getPublicURL(curPost.getWriterId() + "",
				curPost.getWriterAvatarPicHash());

		WelvirixApp.getInstance().getImageLoader().bind(null, iv_portrait, url,
				R.drawable.p_post_head, -1, -1, -1, null, false,true);
		
		// 设置 功能栏
		if(mFeedbackDBManager.getFeedbackData(curPost.getId())!=null){
			tv_feedbacks_count.setSelected(true);
		} else {
			tv_feedbacks_count.setSelected(false);
		}
		
		// Status 1 hides the iv_ispublish marker; any other status shows it.
		if (curPost.getStatus() == 1) {
			iv_post_isPublish.setVisibility(View.GONE);
		} else {
			iv_post_isPublish.setVisibility(View.VISIBLE);
		}

		// The writer is compared with the logged-in user, so a post of one's own never offers
		// follow or unfollow. The preview setting row shows only where the branch below asks.
		rl_preview_setting.setVisibility(View.GONE);
		if (curPost.getWriterId() == WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId()) {
			tv_remove_button.setVisibility(View.GONE);
			tv_add_button.setVisibility(View.GONE);
			if (curPost.getChannel() != null){
				// Only an own post with a channel and attached type 100 can show the preview row,
				// and then only for a non-null camera type other than X1. The download button is
				// hidden on each path.
				if (100 ==curPost.getAttachedObjectType()) {
					tv_download_button.setVisibility(View.GONE);

					//X1 相机不显示预览设置
					if(mCamType != null && !mCamType.equals("X1")){
						rl_preview_setting.setVisibility(View.VISIBLE);
					}
				}else{
					tv_download_button.setVisibility(View.GONE);
				}
			} else {
				tv_download_button.setVisibility(View.GONE);
			}

		} else {
			// A friend sees neither follow nor unfollow; anyone else sees only follow. The
			// unfollow button is hidden in both cases here.
			if (curPost.isWriterMyFriend()) {
				tv_remove_button.setVisibility(View.GONE);
				tv_add_button.setVisibility(View.GONE);
			} else {
				tv_remove_button.setVisibility(View.GONE);
				tv_add_button.setVisibility(View.VISIBLE);
			}
			tv_download_button.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Used for the rl_expand_head_bg click; besides the arrow and line limit it also shows or
	 * hides the owner info row. 10000 lines acts as no practical limit.
	 */
	private void updateExpandState(){
		if (mExpand){
			iv_expand.setImageResource(R.drawable.p_post_uparrow);
			rl_owner_info_bg.setVisibility(View.VISIBLE);
			tv_desc.setMaxLines(10000);
		}else {
			iv_expand.setImageResource(R.drawable.p_post_downarrow);
			rl_owner_info_bg.setVisibility(View.GONE);
			tv_desc.setMaxLines(3);
		}
	}

	@Override
	public void onClick(View v){		
		// Dispatches by view id; each callback branch does nothing when no OnClickFunc is set.
		int id = v.getId();
		if (id == R.id.tv_add_button) {
			if (mOnClickFunc!=null) {
				mOnClickFunc.onClickAdd(tv_add_button);
			}
		} else if (id == R.id.tv_remove_button) {
			if (mOnClickFunc!=null) {
				mOnClickFunc.onClickRemove(tv_remove_button);
			}
		} else if (id == R.id.tv_collections_count) {
			if (mOnClickFunc!=null) {
				mOnClickFunc.onClickCollection(tv_collections_count);
			}
		} else if (id == R.id.tv_feedbacks_count) {
			if (mOnClickFunc!=null) {
				mOnClickFunc.onClickFeedback(tv_feedbacks_count);
				// The count is reread from mPost right after the callback, so the callback must
				// update the post's vote count before returning. Before a post is set the count
				// is left as it is.
				if (mPost != null)
					tv_feedbacks_count.setText(mPost.getPositiveVotes() + "");
			}
		} else if (id == R.id.tv_comment_count) {
			if (mOnClickFunc!=null) {
				mOnClickFunc.onClickComment();
			}
		} else if (id == R.id.tv_share) {
			if (mOnClickFunc!=null) {
				mOnClickFunc.onClickShare(tv_share);
			}
		} else if (id == R.id.iv_portrait) {
			if (mOnClickFunc!=null) {
				mOnClickFunc.onClickPortrait(iv_portrait);
			}
		} else if (id == R.id.tv_expand) {
			// This branch swaps the arrow drawable and the line limit but leaves rl_owner_info_bg
			// unchanged, unlike updateExpandState.
			mExpand = !mExpand;
			if(mExpand){
				//显示向上的icon
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.p_post_uparrow2);
				// setCompoundDrawables uses the bounds as given, so they are set to the drawable's
				// minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_expand.setCompoundDrawables(null, null, drawable, null);
				tv_desc.setMaxLines(10000);
			}else {
				//显示向下的icon
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.p_post_downarrow2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_expand.setCompoundDrawables(null, null, drawable, null);
				tv_desc.setMaxLines(3);
			}
		} else if (id == R.id.rl_expand_head_bg) {
			mExpand = !mExpand;
			updateExpandState();
		} else if (id == R.id.tv_download_button) {
			if(mOnClickFunc != null){
				mOnClickFunc.onClickDownLoad();
			}
		} else if (id == R.id.rl_switcher) {
			// Toggles, saves, then notifies: from closed (2) the value becomes 1, 1 is stored, and
			// initSwicherStatus reports isOpen true.
			if(switch_status == switch_status_close){
				switch_status = switch_status_open;
			}else{
				switch_status = switch_status_close;
			}
			PreferenceUtil.putInt("SP_DANMU_OPEN_STATUS", switch_status);
			initSwicherStatus();
		} else if (id == R.id.video_info_bg) {
			if(mOnClickFunc != null){
				mOnClickFunc.onClickNoView();
			}
		} else if (id == R.id.tv_preview_setting) {
			if(mOnClickFunc != null){
				mOnClickFunc.onClickPreviewSetting(tv_preview_setting);
			}
		}
	}
}
