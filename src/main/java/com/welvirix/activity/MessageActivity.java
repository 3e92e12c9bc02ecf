/*
 * Lists the user's messages in a MsgListBar that switches between all messages (state 0) and
 * history (state -1). Clicking a message opens the screen or dialog its type points to. In
 * all-messages mode the clicked message is then dropped from the list. onResume reloads the list,
 * and onPause marks messages similar to the last one opened as read. A "clean" button marks every
 * listed message read on the server. Accepted PK invitation ids are kept as strings in a
 * preference set shared by the static helpers.
 */
package com.welvirix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.MessageAdapter;
import com.welvirix.bar.MsgListBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.broadcastreceiver.NewMessageCntReceiver;
import com.welvirix.font.FontManager;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.view.component.PullToFlyLinearLayout;
import com.welvirix.view.component.PullToFlyListener;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.NetdiskMsg;
import com.midenor.netdisk.model.Post;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MessageActivity extends WelvirixOnlineBaseActivity {
	private TextView tv_clean_msg;
	private TitleBar mTitleBar;

	// 0: all messages, -1: history
	private int msgTYPE = 0;
	/**
	 * Set by clickMsg; onPause hands it to the receiver and then clears it, so each opened message
	 * is marked only once.
	 */
	private NetdiskMsg mLastReadMsg = null;
	private MsgListBar mListMsgBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PullToFlyLinearLayout content = (PullToFlyLinearLayout) LayoutInflater
				.from(MessageActivity.this).inflate(R.layout.activity_msg, null);
		setContentView(content);
		ViewGroup rlContainer = (ViewGroup) findViewById(R.id.rl_list_container);
		initView(content);
		
		
		// 只显示历史消息
		try{
			// Only the exact value 10001 in the HISTORY extra selects history mode; the default 0
			// or any other value keeps all messages.
			if(10001 == getIntent().getIntExtra("HISTORY",0))
				msgTYPE = -1;
		}catch(Exception e){}
		
		// title
		mTitleBar = new TitleBar(getActivity());
		mTitleBar.attachTitleBar(content);
		mTitleBar.setTitle(R.string.message, false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setRightIconRes(R.drawable.p_icon_history);
		mTitleBar.setTitleBarRunner(runner);
		

		mListMsgBar = new MsgListBar(this);
		// The state is set here, before onResume calls initData, so the first load already uses
		// the chosen mode.
		mListMsgBar.setMsgState(msgTYPE);
    	// History mode retitles the screen, hides the clean-all button and clears the right icon,
    	// so the history toggle is not shown.
    	if(msgTYPE == -1){
    		mTitleBar.setTitle(R.string.user_setting_history, false);
    		tv_clean_msg.setVisibility(View.GONE);
    		mTitleBar.setRightIconRes(0);
    	}
		rlContainer.addView(mListMsgBar.getContentView());

		mListMsgBar.setPostFuncListner(postFuncClick);
		
		content.setOnPullToFlyListener(new PullToFlyListener(){
			@Override
			public boolean onPullToFlylistener(int direction) {
				// Direction 1 closes the screen like the back button; returning false leaves other
				// directions to the layout.
				if (direction == 1) {
					finish();
					MessageActivity.this.overridePendingTransition(R.anim.stay,
							R.anim.trans_out_right);
					return true;
				}
				return false;
			}
		});
		disAbleSwipeBack();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 上一条消息全部标记为已读
		if (mLastReadMsg != null) {
			NewMessageCntReceiver.getInstance().markSimilarMsgsAsRead(
					mLastReadMsg);
			mLastReadMsg = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each return to the screen, for example after coming back from a module that
		// clickMsg opened.
		mListMsgBar.initData();
	}

	private void initView(View container){
		tv_clean_msg = (TextView)container.findViewById(R.id.tv_clean_msg);
		FontManager.changeFonts(container);
		tv_clean_msg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				cleanAllMsg();
			}
		});
	}
	
	protected void cleanAllMsg() {
		// The ids are gathered from the bar's current data, and the rows are taken off the bar
		// before the server answers, so the list empties at once.
		List<NetdiskMsg> listData = mListMsgBar.getAllData();
    	int ids[] = new int[listData.size()];
    	for(int i = 0; i < ids.length; i++){
    		ids[i] = listData.get(i).getId();
    		mListMsgBar.removeData(listData.get(i));
    	}
		mTitleBar.showProgressBar();
		// Code 1 is success. The list is refreshed from the bar on every result, so after a
		// failure the server's state shows again.
		mNetdisk.markMessageAsRead(ids, new NetDiskController.OnMarkMessageAsReadListener() {
			@Override
			public void onMarkMessageAsRead(int code) {
				mTitleBar.hideProgressBar();
				if (code == 1) {
					AlertDialogHelper.showWelvirixHintDialog(MessageActivity.this, R.drawable.p_icon_success, R.string.success);
				} else{
					AlertDialogHelper.showCloudError(MessageActivity.this, code);
				}
				mListMsgBar.refreshAllData();
			}
		});
		
	}

	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {
		public void clickFunc(View v, int titleOption) {
			// 0: back button, 2: history button
			if (titleOption == 0) {
				finish();
			} else if (titleOption == 2){
				// From all messages this switches to history and applies the same view changes as
				// the HISTORY extra.
				if (mListMsgBar.getMsgState() == 0) {
					msgTYPE = -1;
					mListMsgBar.setMsgState(msgTYPE);
					mListMsgBar.refreshAllData();
					mTitleBar.setTitle(R.string.user_setting_history, false);
					tv_clean_msg.setVisibility(View.GONE);
					mTitleBar.setRightIconRes(0);
				} else {
					// The reverse branch only resets the state and reloads; the title, clean
					// button and right icon stay as the history branch left them.
					mListMsgBar.setMsgState(0);
					mListMsgBar.refreshAllData();
				}
			}
		}
	};
	
	MessageAdapter.OnFuncClickListener postFuncClick = new MessageAdapter.OnFuncClickListener() {
		@Override
		public void onClickMsg(View v, NetdiskMsg msg) {
			// Refreshing after the click makes the list show any removal that clickMsg made.
			clickMsg(msg);
			mListMsgBar.refreshAllData();
		}
	};

	protected void clickMsg(final NetdiskMsg msg) {
		// Goto corresponding module according to msg type
		mLastReadMsg = msg;
		// Types 304, 302 and -1 are matched by bare numbers; unmatched types just fall through to
		// the removal at the end.
		switch (msg.getType()) {
		// post related messages
		case NetdiskMsg.MESSAGE_TYPE_SOCIAL_POST_IS_COMMENTED:
		case NetdiskMsg.MESSAGE_TYPE_SOCIAL_COMMENT_IS_REPLIED:
		case NetdiskMsg.MESSAGE_TYPE_SOCIAL_POST_IS_ADDED_TO_FAVOURITE:
		case NetdiskMsg.MEESAGE_TYPE_SOCIAL_NEW_POST_OF_SPECIAL_FRIEND:
		case NetdiskMsg.MEESAGE_TYPE_PRIVATE_SHARE:
			// A post id of -1 means the message has no post to fetch, so only a hint is shown.
			if (msg.getContent().getPostId() == -1) {
				AlertDialogHelper.showWelvirixHintDialog(getActivity(),
						"Old msg, no post is related");
			} else {
				mTitleBar.showProgressBar();
				mNetdisk.fetchPublishedPostList(msg.getContent().getPostId(),
						new NetDiskController.OnFetchPostListListener() {

							@Override
							public void onFetchPostList(int code,
									List<Post> publicfileList, int total) {
								mTitleBar.hideProgressBar();
								// On success a non-empty list leads to no further action here;
								// only an empty list reports that the post no longer exists.
								if (code == 1) {
									if (publicfileList.size() <= 0) {
										AlertDialogHelper
												.showWelvirixHintDialog(
														MessageActivity.this
																.getActivity(),
														R.drawable.p_icon_fail,
														R.string.post_not_exist);
									}
								} else {
									AlertDialogHelper.showCloudError(
											MessageActivity.this, code);
								}
							}
						});
			}
			break;
		case NetdiskMsg.MEESAGE_TYPE_SOCIAL_BE_ADDED_AS_FRIEND:
			ActivityUtil.startUserPostsActivity(getActivity(), msg.getContent()
					.getUsername(), msg.getContent().getUserId());
			break;
		// friend registered
		case 304:
			ActivityUtil.startUserPostsActivity(getActivity(), msg.getContent()
					.getRegistered_username(), msg.getContent()
					.getRegistered_uid());
			break;
		// hardware upgrade
		case 302:
			this.startActivity(new Intent(this, CamUpgradeListActivity.class));
			break;
		// PK invitation
		case NetdiskMsg.MEESAGE_TYPE_SOCIAL_PK_INVITATION: {
			// The id is looked up as its decimal string, e.g. event 42 as "42". An invitation
			// already accepted opens the PK screen directly, and the return skips the removal at
			// the end of this method.
			if (isExist(""+msg.getContent().getPkEventId())) {
				long eventID = msg.getContent().getPkEventId();
				Intent intent = new Intent(getActivity(), PKActivity.class);
				intent.putExtra("EXTRA_PKENVENT_ID", eventID);
				startActivity(intent);
				return;
			} else {
				// The dialog is built for an invitation not yet accepted. Accept and Reject each
				// call the server and show its result code.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.title_hint);
				builder.setMessage(String.format(getActivity().getResources().getString(R.string.dialog_accept_confirm), msg.getContent().getInitiatorUsername()));
				builder.setPositiveButton(R.string.dialog_accept,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mTitleBar.showProgressBar();
								mNetdisk.acceptPK(msg.getContent().getPkEventId(), new NetDiskController.OnAcceptPkListener() {
									@Override
									public void onCommonRes(int errCode) {
										mTitleBar.hideProgressBar();
										if (errCode == 1) {
											// The id is stored only after the server confirms the
											// accept, so a failed accept is offered again next
											// time.
											addAcceptedPKid(""+msg.getContent().getPkEventId());
											AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.drawable.p_icon_success, R.string.success);
										} else {
											AlertDialogHelper.showCloudError(getActivity(), errCode);
										}
									}
								});
							}
				});
				
				builder.setNegativeButton(R.string.dialog_reject,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mTitleBar.showProgressBar();
								mNetdisk.rejectPK(msg.getContent().getPkEventId(), new NetDiskController.OnRejectPkListener() {
									@Override
									public void onCommonRes(int errCode) {
										mTitleBar.hideProgressBar();
										if (errCode == 1) {
											AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.drawable.p_icon_success, R.string.success);
										} else {
											AlertDialogHelper.showCloudError(getActivity(), errCode);
										}
									}
								});
							}
				});
				
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		}break;
		// PK invitation accepted
		case NetdiskMsg.MEESAGE_TYPE_SOCIAL_ACCEPT_PK_INVITATION: {
			long eventID = msg.getContent().getPkEventId();
			Intent intent = new Intent(getActivity(), PKActivity.class);
			intent.putExtra("EXTRA_PKENVENT_ID", eventID);
			startActivity(intent);
		}break;
		// system notification
		case -1:
			this.startActivity(new Intent(this,
					SystemNotificationActivity.class));
			break;
		default:
			break;
		}
		// In history mode the clicked message stays in the list.
		if (msgTYPE == 0)
			mListMsgBar.removeData(msg);
	}

	public static void addAcceptedPKid(String pkID){
		// Returns early when the id is already stored. Otherwise it reads the set, adds the id and
		// writes the whole set back under "has_accept_pkinvite_id".
		if (isExist(pkID))
			return;
		Set<String> set = PreferenceUtil.getStringSet("has_accept_pkinvite_id");
		set.add(pkID.toString());
		PreferenceUtil.putStringSet("has_accept_pkinvite_id", set);
	}
	
	public static boolean isExist(String pkID){
		// A linear scan over a copy of the stored set; an id that was never stored, or an empty
		// set, gives false.
		List<String> mList = getAcceptedPkidPref();
		for(int i=0;i<mList.size();i++){
			if(mList.get(i).equals(pkID))
				return true;
		}
		return false;
	}
	
	private static List<String> getAcceptedPkidPref() {
		Set<String> set = PreferenceUtil.getStringSet("has_accept_pkinvite_id");
		List<String> arrayList = new ArrayList<String>();
		// The set is copied into a new list, so callers iterate the copy rather than the set
		// returned by PreferenceUtil.
		for (String string : set) {
			try {
			arrayList.add(string);
			} catch (Exception e) {
			}
		}
		return arrayList;
	}
	
}
