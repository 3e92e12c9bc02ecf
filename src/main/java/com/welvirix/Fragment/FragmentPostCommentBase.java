/*
 * Builds a post's comment screen: a post info header above a comment list, plus an input bar that
 * switches between the soft keyboard and an emoji panel. The constructor inflates the layout,
 * wires every view in initView, applies the UI mode, loads the list and calls onResume, which
 * registers layout listeners that onPause must later remove. Every way of opening the input bar,
 * whether the add button, the info bar's comment action or tapping a comment to reply, goes
 * through toggleInputBar, which also notifies onToggleListener. On send, isRelay picks the path: a
 * new comment goes to the subclass's addComment, while a reply to mPostComment goes through the
 * netdisk controller. A global layout listener measures the keyboard height once and stores it as
 * h2-h1, which then sizes the emoji panel.
 */
package com.welvirix.Fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.drift.lib.R;
import com.welvirix.activity.ViewWrapper;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.CommentAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.CommentListBar;
import com.welvirix.bar.ListBar;
import com.welvirix.bar.PlaybackPostInfoBar;
import com.welvirix.uihelper.DefaultListAsyncHelper;
import com.welvirix.uihelper.ListAsyncHelper;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.CommonAnimation;
import com.welvirix.view.component.SoftKeyboardStateHelper;
import com.midenor.boss.model.CameraSettingNew;
import com.midenor.local.ctrl.LocalController;
import com.midenor.local.ctrl.LocalListener;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Post;
import com.midenor.netdisk.model.PostComment;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rockerhieu.emojicon.EmojiconGridBar;
import com.rockerhieu.emojicon.EmojiconsBar;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

abstract public class FragmentPostCommentBase implements EmojiconGridBar.OnEmojiconClickedListener, EmojiconsBar.OnEmojiconBackspaceClickedListener {

	/**
	 * Nothing in this class assigns mUiMode after its initializer, so freshUiMode and the scroll
	 * listener always see UI_MODE_NORMAL here.
	 */
	public final static int UI_MODE_EMBED = 0;//评论界面嵌入时
	public final static int UI_MODE_NORMAL = 1;//标准的评论界面
	public final static int UI_MODE_CONER = 2;
	public final static int UI_MODE_GONE = 3;

	private int mUiMode = UI_MODE_NORMAL;

	/**
	 * isRelay is true when the next send is a reply to mPostComment. isLoading mirrors the
	 * progress bar and blocks opening the input bar while a send is running. isTooLong is kept by
	 * the text watcher.
	 */
	private boolean isRelay = false;
	private boolean isLoading = false;
	private boolean isTooLong = false;

	private View mContentView;

	private FragmentActivity mContext;

	private SmoothProgressBar spb_gradient;

	private PlaybackPostInfoBar mVideoInfoBar;

	protected CommentListBar mCommentListBar;

	private ImageView iv_back;

	private ImageView iv_add_comment;

    private LinearLayout ll_right_bar;

	private EditText ed_measure;

    private String mCamType;
    private String camIP;

    private RelativeLayout rl_title_bg;

	private ViewGroup rl_list_container;

    private RelativeLayout rl_playback_bg;

	private LinearLayout ll_emoji_pan;

    private LinearLayout ll_mwbar_bg;
    private FrameLayout fl_main;
    private LinearLayout ll_input_comment_bg;
    private LinearLayout ll_main;

	/**
	 * The value is only passed on to the info bar inside setBaseInfo, so it must be set before
	 * setBaseInfo is called.
	 */
	public void setIsOwnPost(boolean isOwn) {
		this.isOwnPost = isOwn;
	}


	public void setmCamType(String type) {
		this.mCamType = type;
	}

	public String getmCamType() {
		return mCamType;
	}

    protected CameraSettingNew cameraSetting = null;

	/**
	 * The settings arrive asynchronously, so cameraSetting stays null until the callback runs. It
	 * then takes whatever status comes back, even when success is false.
	 */
	public void setCamIP(String ip) {
        this.camIP = ip;
        LocalController controller = new LocalController();
        controller.getCamsetting(getCamIP(), new LocalListener.OnGetCamSettingListener() {

            @Override
            public void onGetCamSetting(boolean success, CameraSettingNew status) {
                cameraSetting = status;
            }
        });
    }

    public String getCamIP() {
        return camIP;
    }

	private RelativeLayout rl_input_comment_outtouch;

	private EditText dt_input_comment;

	private TextView tv_send;

	private TextView tv_count;

	private ImageView iv_emoji;

	private EmojiconsBar mEmojiconsBar;

	private boolean isOwnPost;

	private PostComment mPostComment;

	private boolean isEmoji = false;

	private boolean isShouldScroll = true;//输入栏未显示时为true，控制滚动时评论按钮的动画

	/**
	 * With a null activity the constructor returns at once, so every view field stays null and
	 * getView returns null.
	 */
	public FragmentPostCommentBase(FragmentActivity ct){
		if(ct == null){
			return;
		}
		mContext = ct;
		mContentView = LayoutInflater.from(ct).inflate(R.layout.fragment_playback_post, null);
		initView(mContentView);

		mContentView.setOnTouchListener(touch);
		// This must run after initView, because it reads iv_back and iv_add_comment.
		freshUiMode();
		// If the layout starts with the emoji panel visible, the keyboard is hidden 300 ms later
		// so the two are not shown together.
		if (ll_emoji_pan.getVisibility() == View.VISIBLE) {
			ll_emoji_pan.postDelayed(new Runnable() {

				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(dt_input_comment.getWindowToken(),0);
				}
			},300);
		}
		mCommentListBar.initData();
		// The owner must pair later resume calls with onPause, which removes the listeners added
		// here.
		onResume();

	}

	/**
	 * Posted 100 ms after the keyboard is hidden. It shows the panel and slides it up by h2-h1
	 * pixels, the measured keyboard height.
	 */
	Runnable emoji_run = new Runnable() {

		@Override
		public void run() {
			ll_emoji_pan.setVisibility(View.VISIBLE);
			CommonAnimation.popPushBottomView(ll_emoji_pan, true,h2-h1);
		}
	};

	/**
	 * Posted when the emoji button is deselected, so the keyboard comes back in place of the
	 * panel.
	 */
	Runnable ed_run = new Runnable() {

		@Override
		public void run() {
			final InputMethodManager imm = (InputMethodManager) dt_input_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(dt_input_comment, 0); 

		}
	};

	public View getView(){
		return mContentView;
	}

	/**
	 * Hands the info bar the current isOwnPost and mCamType, so both setters must run first.
	 */
	protected void setBaseInfo(Post curFile){
		mVideoInfoBar.setBaseInfo(curFile);
		mVideoInfoBar.setIsOwnPost(isOwnPost);
		mVideoInfoBar.setmCamType(mCamType);
	}

	protected void setIsFavCam(boolean value){
		mVideoInfoBar.setIsFavCam(value);

	}

	protected ListAsyncHelper getAsyncHelper(){
		return new DefaultListAsyncHelper(mContext, R.string.AsyncHelper_tips2);
	}

	protected void cleanOldData(){
		mCommentListBar.cleanData();
	}

	public PlaybackPostInfoBar getPlaybackPostInfoBar() {
		return mVideoInfoBar;
	}

	/**
	 * Before each refresh the list jumps to its first row. After the refresh the progress bar is
	 * hidden, which clears isLoading.
	 */
	protected void freshComment(){
		mCommentListBar.refreshAllData();
		mCommentListBar.setOnRefreshAllDataListener(new ListBar.OnRefreshAllDataListener() {

			@Override
			public void beforeRefreshAllData() {
				mCommentListBar.setSelection(0);
			}

			@Override
			public void afterRefreshAllData() {
				hideProgressBar();
			}
		});
	}

	public void showProgressBar(){
		isLoading = true;
		spb_gradient.setVisibility(View.VISIBLE);
	}

	public void hideProgressBar(){
		isLoading = false;
		spb_gradient.setVisibility(View.GONE);
	}

	/**
	 * The order matters: the input box and outer layout are found before listeners use them, and
	 * mVideoInfoBar exists before the header callback returns its view.
	 */
	private void initView(View view){


			fl_main = (FrameLayout) view.findViewById(R.id.fl_main);

			ll_main = (LinearLayout) view.findViewById(R.id.ll_main);

			ll_input_comment_bg = (LinearLayout) view.findViewById(R.id.ll_input_comment_bg);

			rl_input_comment_outtouch = (RelativeLayout) view.findViewById(R.id.rl_input_comment_outtouch);



		iv_add_comment = (ImageView) view.findViewById(R.id.iv_add_comment);

		ed_measure = (EditText) view.findViewById(R.id.ed_measure);

			dt_input_comment = (EditText) view.findViewById(R.id.dt_input_comment);

		spb_gradient = (SmoothProgressBar) view.findViewById(R.id.spb_gradient);

			tv_send = (TextView) view.findViewById(R.id.tv_send);

			tv_count = (TextView) view.findViewById(R.id.tv_count);

			dt_input_comment.addTextChangedListener(commentTextWatcher);

		rl_list_container = (ViewGroup) view.findViewById(R.id.rl_list_container);

			// The helper watches the outer input layout. It only starts getting layout passes once
			// onResume adds it to the view tree.
			mSoftKeyboardStateHelper = new SoftKeyboardStateHelper(rl_input_comment_outtouch);

			iv_back = (ImageView) view.findViewById(R.id.iv_back);

			iv_emoji = (ImageView) view.findViewById(R.id.iv_emoji);

			ll_emoji_pan = (LinearLayout) view.findViewById(R.id.ll_emoji_pan);

			mEmojiconsBar = new EmojiconsBar(mContext,this);

        mEmojiconsBar.setOnEmojiconBackspaceClickedListener(this);

        ll_emoji_pan.addView(mEmojiconsBar.getView());


        mVideoInfoBar = new PlaybackPostInfoBar(mContext);
        mVideoInfoBar.setOnClickFunc(onClickVideoBarFunc);

			spb_gradient.setVisibility(View.GONE);

    	mCommentListBar = new CommentListBar(mContext, -1);
        rl_list_container.addView(mCommentListBar.getContentView());

        // The list's header row is the post info bar's view, built from the recycled convertView.
        mCommentListBar.addHeaderView(new BaseFunctionAdapter.OnGetViewListener() {


			@Override
			public View onGetView(int position, View convertView, ViewGroup parent) {
			return mVideoInfoBar.getView(convertView);
			}
		});
        mCommentListBar.setOnScrollListener(new OnScroll());

        mCommentListBar.setPostFuncListner(mOnFuncClickListener);


			// The input bar starts hidden. A tap on the dim area around it closes the bar again.
			rl_input_comment_outtouch.setVisibility(View.GONE);

			rl_input_comment_outtouch.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                toggleInputBar(false);
            }
        });
    	
			// Releasing Back inside the input box closes the bar and consumes the key, so that
			// press goes no further.
			dt_input_comment.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.d(getClass().getName(), "onKey:"+keyCode+","+event.getAction());
				if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
					toggleInputBar(false);
					return true;
				}
				return false;
			}
		});
        
			tv_send.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // isTooLong is the over-limit flag set by the text watcher; an over-long comment
                // shows a toast and is not sent.
                if(isTooLong){
                    Toast.makeText(mContext, R.string.words_length, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Whitespace-only input is ignored and the bar stays open. Non-blank text is sent
                // untrimmed.
                if(dt_input_comment.getText().toString().trim().length() == 0){
                    return;
                }
                // A new comment shows the progress bar, then passes the text to the subclass. A
                // reply needs mPostComment, which is set by onClickItem.
                if(!isRelay){
                    sendComment(dt_input_comment.getText().toString());
                    addComment(dt_input_comment, dt_input_comment.getText().toString());
                }else{
                    replayComment(dt_input_comment, mPostComment.getId(), dt_input_comment.getText().toString());
                }
				// The bar closes right away, before any reply result arrives.
				toggleInputBar(false);
            }
        });
        
			// Resets to new-comment mode with the default hint. Taps are ignored while a send is
			// loading.
			iv_add_comment.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
				iv_emoji.setSelected(false);
            	if(isLoading)return;
            	isRelay = false;
            	dt_input_comment.setHint(R.string.write_comment);
                toggleInputBar(true);
            }
        });
    	
			// The listener makes this view clickable, so taps on the input background are taken
			// here and do nothing.
			ll_input_comment_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //do nothing
            }
        });
        
			// The selected state means emoji mode. Selecting hides the keyboard and shows the
			// panel 100 ms later; deselecting shows the keyboard again after 100 ms.
			iv_emoji.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	if(v.isSelected()){
					v.setSelected(false);
					ll_emoji_pan.postDelayed(ed_run, 100);
            	}else{
            		v.setSelected(true);
            		final InputMethodManager imm = (InputMethodManager) dt_input_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(dt_input_comment.getWindowToken(), 0);
            		ll_emoji_pan.postDelayed(emoji_run, 100);
            	}
            }
        });
        
			// Tapping the input field returns to keyboard mode. The panel keeps the keyboard's
			// height, for example h1 75 and h2 875 give 800; before measurement this sets it to 0.
			dt_input_comment.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	iv_emoji.setSelected(false);
            	if((h2-h1) > 0){
            		ll_emoji_pan.setVisibility(View.VISIBLE);		
            	}    
				setLayoutHeight(ll_emoji_pan,h2-h1);
            }
        });

	}


	/**
	 * 添加自定义的内容页
	 * @param view 需要添加的view
	 */
	protected void addMainContentView(View view){
		// Index 0 places the custom view before ll_main's existing children.
		ll_main.addView(view, 0);
	}

	/**
	 * Opening clears isShouldScroll, so scrolling cannot bring back the add button. The emoji
	 * panel is shown only once a keyboard height has been measured. Both branches notify
	 * onToggleListener.
	 */
	public void toggleInputBar(boolean value) {
		if (value) {
			isShouldScroll = false;
			rl_input_comment_outtouch.setVisibility(View.VISIBLE);
			dt_input_comment.requestFocus();

			iv_emoji.setSelected(false);
			if ((h2 - h1) > 0) {
				ll_emoji_pan.setVisibility(View.VISIBLE);
			}
			final InputMethodManager imm = (InputMethodManager) dt_input_comment.getContext().getSystemService(Context
					.INPUT_METHOD_SERVICE);
			imm.showSoftInput(dt_input_comment, 0);

			iv_add_comment.setVisibility(View.GONE);
		} else {
			isShouldScroll = true;
			rl_input_comment_outtouch.setVisibility(View.GONE);
			final InputMethodManager imm = (InputMethodManager) dt_input_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(dt_input_comment.getWindowToken(), 0);
			iv_add_comment.setVisibility(View.VISIBLE);
		}
		if(onToggleListener != null){
			onToggleListener.onToggle(value);
		}
	}

	/**
	 * add a comment and then return ,you should run {@link #addCommentSuccess(long)} if add comment success
	 * @param ed the comment input box
	 * @param input the comment input info
	 */
	abstract void addComment(final EditText ed, String input);

	/**
	 * replayComment calls this with the new comment's id after a reply succeeds.
	 */
	abstract void addCommentSuccess(long commid);


	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		// The emoji goes into the input box, so the text watcher counts it toward the length
		// limit.
		EmojiconsFragment.input(dt_input_comment, emojicon);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(dt_input_comment);
	}

	/**
	 * Returning false lets touches on the root view go on to normal handling.
	 */
	private View.OnTouchListener touch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    
    CommentAdapter.OnFuncClickListener mOnFuncClickListener = new CommentAdapter.OnFuncClickListener() {
        
        @Override
        public void onTextDel(final PostComment item) {
            NetDiskController controller = WelvirixApp.getInstance().getNetdiskController();
            // The row is removed only when the server reports errCode 1. Any other code leaves the
            // list unchanged and shows no message.
            controller.removePostComment(item.getId(), new NetDiskController.OnCommonResListener() {

                @Override
                public void onCommonRes(int errCode) {
                    if(errCode == 1){    //删除成功
                        mCommentListBar.removeData(item);
                    }
                }
            });
        }
        
        @Override
        public void onTextCopy(String item) {
            Toast.makeText(mContext, R.string.comment_copy_to_clipboard, Toast.LENGTH_SHORT).show();
            // Puts the comment text on the clipboard as plain text with a null label.
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);  
            cmb.setPrimaryClip(ClipData.newPlainText(null, item));  
        }
        
        @Override
        public void onClickShotImage(PostComment item) {
			ActivityUtil.startUserPostsActivity(mContext, item.getWriterName(), item.getWriterId());
        }
        
        @Override
        public void onLongClickText(PostComment item) {
            
        }
        
        @Override
        public void onClickItem(final PostComment item) {
            if(isLoading)return;
            
            if(item != null){
                mPostComment = item;
                isRelay = true;

                dt_input_comment.setHint("@"+mPostComment.getWriterName());
                toggleInputBar(true);
                dt_input_comment.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        mCommentListBar.setSelection(item);
                    }
                }, 300);
                
            }
        }
    };
    
    public void onPause() {
        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), so older devices use
        // the deprecated removeGlobalOnLayoutListener.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			rl_input_comment_outtouch.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
			rl_input_comment_outtouch.getViewTreeObserver().removeGlobalOnLayoutListener(mSoftKeyboardStateHelper);
        }else{
			rl_input_comment_outtouch.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
			rl_input_comment_outtouch.getViewTreeObserver().removeOnGlobalLayoutListener(mSoftKeyboardStateHelper);
        }
    }

    /**
     * The state listener is attached to the helper before the helper is added to the view tree, so
     * no layout pass reaches it without a listener.
     */
    public void onResume() {
			rl_input_comment_outtouch.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
			mSoftKeyboardStateHelper.addSoftKeyboardStateListener(mSoftKeyboardStateListener);
			rl_input_comment_outtouch.getViewTreeObserver().addOnGlobalLayoutListener(mSoftKeyboardStateHelper);
	}


    protected SoftKeyboardStateHelper mSoftKeyboardStateHelper;
    //h1为无软键盘时的高度差，h2为软键盘弹出后的高度差，h2-h1即表情面板使用的高度
    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Root height minus the visible frame height gives the covered space. A 1920 root with
            // a frame from 75 to 1920 gives 75; with a keyboard the frame ends higher and the gap
            // grows.
            Rect r = new Rect();
            rl_input_comment_outtouch.getWindowVisibleDisplayFrame(r);
            int screenHeight = rl_input_comment_outtouch.getRootView().getHeight();
            int heightDifference = screenHeight - (r.bottom - r.top);
            // The first layout pass is taken as the no-keyboard baseline h1.
            if (!hasMeasured) {
                h1 = heightDifference;
                hasMeasured = true;
            }
            // The first pass whose gap exceeds the baseline is taken as the keyboard height;
            // keyboardHeightMeasured makes this happen once, so later keyboard size changes do not
            // update h2. Example: baseline 75, keyboard open 875, gives h2-h1 = 800 pixels for the
            // emoji panel.
            if (heightDifference > h1 && !keyboardHeightMeasured) { 
                h2 = heightDifference;
                keyboardHeightMeasured = true;
        		// A zero-delay post starts the animation after the current layout pass, rather
        		// than changing layout inside it.
        		ll_emoji_pan.postDelayed(new Runnable(){
                    
                    @Override
                    public void run() {
                        performAnimate();
                    }
                },0);
            }
        }
    };
	protected SoftKeyboardHelperListenerHolder.Dummy dummyUnused = null;

	// the keyboard heights that the layout listener measures: h2-h1 is the emoji panel's height
	private int h1 = 0;
	private int h2 = 0;
	/**
	 * Both flags are never reset in this class, so each measurement lasts for the object's
	 * lifetime.
	 */
	private boolean hasMeasured = false;
	private boolean keyboardHeightMeasured = false;

	/**
	 * Past this length the counter still updates, for example "141/140", but send refuses the
	 * text.
	 */
	private static final int MAX_COMMENT_LENGTH = 140;

	/**
	 * Tells a listener each time the input bar opens or closes.
	 */
	public interface OnToggleListener {
		void onToggle(boolean isOpen);
	}

	protected OnToggleListener onToggleListener;

	/**
	 * Counts the comment's characters; a comment over MAX_COMMENT_LENGTH is marked too long and is
	 * not sent.
	 */
	private TextWatcher commentTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Editable.length counts UTF-16 units, so a character outside the Basic Multilingual
			// Plane adds two.
			isTooLong = s.length() > MAX_COMMENT_LENGTH;
			tv_count.setText(s.length() + "/" + MAX_COMMENT_LENGTH);
		}
	};

	/**
	 * The keyboard opening replaces the emoji panel; the keyboard closing while no emoji is chosen
	 * closes the input bar.
	 */
	private SoftKeyboardStateHelper.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyboardStateHelper.SoftKeyboardStateListener() {

		@Override
		public void onSoftKeyboardOpened(int keyboardHeightInPx) {
			// Opening the keyboard deselects the emoji button, so the button's state follows the
			// keyboard.
			iv_emoji.setSelected(false);
		}

		@Override
		public void onSoftKeyboardClosed() {
			// A close caused by switching to emoji mode leaves the button selected, so the bar
			// stays open. Any other close shuts the bar, but only if it is still visible.
			if (!iv_emoji.isSelected() && rl_input_comment_outtouch.getVisibility() == View.VISIBLE) {
				toggleInputBar(false);
			}
		}
	};

	/**
	 * The post info bar's comment button opens the input bar for a new comment.
	 */
	private PlaybackPostInfoBar.OnClickFunc onClickVideoBarFunc = new PlaybackPostInfoBar.OnClickFunc() {

		public void onSwitcherClick(boolean isOpen) {
		}

		public void onClickPortrait(ImageView iv_portrait) {
		}

		public void onClickAdd(TextView tv_add_button) {
		}

		public void onClickRemove(TextView tv_remove_button) {
		}

		public void onClickCollection(TextView tv_add_collection) {
		}

		public void onClickFeedback(TextView ic_feedback) {
		}

		// Behaves like the add button, except that the emoji button's state is left as it is.
		public void onClickComment() {
			if (isLoading)
				return;
			isRelay = false;
			dt_input_comment.setHint(R.string.write_comment);
			toggleInputBar(true);
		}

		public void onClickShare(View ic_share) {
		}

		public void onClickNoView() {
		}

		public void onClickDownLoad() {
		}

		public void onClickPreviewSetting(TextView tv_preview_setting) {
		}
	};

	/**
	 * Shows the views of mUiMode: the back arrow only in the normal mode, the add button in every
	 * mode but UI_MODE_GONE.
	 */
	private void freshUiMode() {
		iv_back.setVisibility(mUiMode == UI_MODE_NORMAL ? View.VISIBLE : View.GONE);
		iv_add_comment.setVisibility(mUiMode == UI_MODE_GONE ? View.GONE : View.VISIBLE);
	}

	/**
	 * A new comment is sent by the subclass's addComment; the progress bar shows until
	 * addCommentSuccess refreshes the list.
	 */
	private void sendComment(String input) {
		// This only starts the loading state; the text itself is sent by the subclass's
		// addComment.
		showProgressBar();
	}

	/**
	 * Sends a reply to the comment commentId; on success the input is cleared and
	 * addCommentSuccess is told the new comment's id.
	 */
	private void replayComment(final EditText ed, long commentId, String input) {
		showProgressBar();
		// On res 1 the input is cleared and the new id is passed on. On any other res the progress
		// bar is hidden and the err string is shown with a colon and res. Inside the callback,
		// commentId is the callback's own parameter, the new comment's id.
		WelvirixApp.getInstance().getNetdiskController().replyPostComment(commentId, "", input, 0,
				new NetDiskController.OnCommentListener() {

					@Override
					public void onCommentSuccess(int res, long commentId) {
						if (res == 1) {
							ed.setText("");
							addCommentSuccess(commentId);
						} else {
							hideProgressBar();
							Toast.makeText(mContext, mContext.getString(R.string.err) + ":" + res, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void setLayoutHeight(LinearLayout view, int height) {
		// Assigning the params back makes the view lay out again at the new height. The view must
		// already have layout params.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	/**
	 * Grows the emoji panel to the measured keyboard height.
	 */
	private void performAnimate() {
		// The wrapper exposes a "height" property, so the animator grows the panel from its
		// current height to h2-h1 over 200 ms.
		ObjectAnimator.ofInt(new ViewWrapper(ll_emoji_pan), "height", h2 - h1).setDuration(200L).start();
	}

	/**
	 * Hides the add button while the comments scroll up and shows it again when they scroll down,
	 * unless the input bar is open.
	 */
	private class OnScroll implements AbsListView.OnScrollListener {

		/**
		 * The first visible index from the previous scroll callback.
		 */
		int mPreFirstItem = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// A rising index hides the button and a falling one shows it: 3 to 5 hides, 5 to 4
			// shows, and equal indexes change nothing.
			if (isShouldScroll && mUiMode != UI_MODE_GONE && mPreFirstItem != firstVisibleItem) {
				iv_add_comment.setVisibility(mPreFirstItem > firstVisibleItem ? View.VISIBLE : View.GONE);
			}
			mPreFirstItem = firstVisibleItem;
		}
	}
}
