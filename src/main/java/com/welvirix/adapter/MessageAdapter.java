/*
 * Turns each NetdiskMsg into one row of a message list and reacts when a row is tapped.
 * getItemView reuses or inflates an item_message row with its ViewHolder, then initItemViewForFile
 * fills it: the message type code picks the user name and text, the read state shows or hides the
 * unread marker, and the portrait and post cover load through the shared image loader. Tapping a
 * row marks the message read, saves it through the DAO, refreshes the list and then calls the
 * registered OnFuncClickListener. The constructor also gives the base adapter a separate
 * loading-more row view.
 */
package com.welvirix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.activity.MessageActivity;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.HeadPortraitUtil;
import com.midenor.dao.MessageContentDao;
import com.midenor.netdisk.ctrl.NetdiskURLMaker;
import com.midenor.netdisk.model.MessageContent;
import com.midenor.netdisk.model.NetdiskMsg;

import java.util.Locale;
import java.util.Objects;

public class MessageAdapter extends BaseFunctionAdapter<NetdiskMsg> {
	private static final String TAG = "PostAdapter";
	/**
	 * Set through setOnFuncClickListener. While it is null, tapping a row does nothing at all, so
	 * the message is not marked read either.
	 */
	private OnFuncClickListener mOnFuncClickListener;

	private Context mContext;
	final LayoutInflater inflater;

	public void setOnFuncClickListener(OnFuncClickListener ls) {
		this.mOnFuncClickListener = ls;
	}
	/**
	 * Built in the constructor from the app's data helper and used only when a row is tapped, to
	 * save the read state. If the constructor throws, the exception is swallowed and the field
	 * stays null.
	 */
	private MessageContentDao msgDao;
	@SuppressWarnings("deprecation")
	public MessageAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		try {
			msgDao = new MessageContentDao(WelvirixApp.getDataHelper());
		} catch (Exception e) {
		}
		// Supplies the view for the base adapter's loading-more row, which initLoadingMoreUi
		// builds or reuses.
		setLoadingMoreView(new OnGetViewListener() {

			@Override
			public View onGetView(int position, View convertView, ViewGroup parent) {
				return initLoadingMoreUi(convertView);
			}
		});
	}


	/**
	 * Rows are recycled, so each type branch rewrites the user name, the message text,
	 * tv_sys_message and the portrait visibility. After the switch, the read marker, time,
	 * portrait, cover and click handler are also set on every call. This keeps a reused row from
	 * showing values left over from a different message.
	 */
	private void initItemViewForFile(final ViewHolder viewHolder,final NetdiskMsg postInfo){
		MessageContent messageContent=postInfo.getContent();
		int msgType = postInfo.getType();
		// Only the codes listed here get their own text. Any other type falls to default, which
		// shows a fixed English line and no user name.
		switch(msgType){
		case 201: // comment on post
			viewHolder.tv_username.setText(messageContent.getCommenterName());
			viewHolder.tv_message.setText(R.string.commented_your_post);

			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);

			break;
		case 202: // reply to comment
			viewHolder.tv_username.setText(messageContent.getReplierName());
			viewHolder.tv_message.setText(R.string.replayed_your_comment);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;

		case 203: // post added to favourites
			viewHolder.tv_username.setText(messageContent.getFavouriteMarkerName());
			viewHolder.tv_message.setText(R.string.add_to_fav);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;
		case 204: // follow
			viewHolder.tv_username.setText(messageContent.getUsername());
			viewHolder.tv_message.setText(R.string.follow_you);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;
		case 205: // user published a post
			viewHolder.tv_username.setText(messageContent.getPostWriterName());
			viewHolder.tv_message.setText(R.string.has_publish_post);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;
		case 206: // user published a private post
			viewHolder.tv_username.setText(messageContent.getPostWriterName());
			viewHolder.tv_message.setText(R.string.has_private_post);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;
		case 401: // upload task failed
			viewHolder.tv_username.setText("");

			String msgStr=mContext.getResources().getString(R.string.upload_youku_task_failed);
			// The resource string is a format pattern: its first placeholder takes the file name
			// and the second the remote site name, formatted with the device's default locale.
			String msg=String.format(Locale.getDefault(), msgStr, messageContent.getFileName(),messageContent.getRemoteSiteName());
			viewHolder.tv_message.setText(msg);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;

		case 501: // post edit completed

			viewHolder.tv_username.setText("");

			String msgStr4=mContext.getResources().getString(R.string.edit_completed);
			String msg4=String.format(Locale.getDefault(), msgStr4, messageContent.getFileName());
			viewHolder.tv_message.setText(msg4);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;
		case 302: // camera registered by another user
			viewHolder.tv_username.setText("");
			String msgRegString = mContext.getResources().getString(R.string.dup_cam_msg);
			String regsisterString = String.format(Locale.getDefault(), msgRegString, messageContent.getRegistering_username(),messageContent.getCameraName());
			viewHolder.tv_message.setText(regsisterString);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;
		case 304: // requested camera already registered to another user
			viewHolder.tv_username.setText("");
			String msgReg= mContext.getResources().getString(R.string.dup_cam_msg2);
			String regString = String.format(Locale.getDefault(), msgReg,messageContent.getRegistered_username(),messageContent.getCameraName());
			viewHolder.tv_message.setText(regString);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;

		case 301: // camera registration result
			viewHolder.tv_username.setText("");

			// Shows the success text when the status equals 1 or when the logged-in user is the
			// registered uid. For example, with status 0, a logged-in id of 42 and a registered
			// uid of 42, reg_ok is shown. Otherwise the "registered" pattern names the other user.
			if(messageContent.getStatus()==1 || WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId()==messageContent.getRegistered_uid())
				viewHolder.tv_message.setText(R.string.reg_ok);
			else {
				String msgStr2=mContext.getString(R.string.registered);
				String msg2=String.format(Locale.getDefault(), msgStr2, messageContent.getRegistered_username());
				viewHolder.tv_message.setText(msg2);
			}
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;

		case 601: // time shift download succeeded
			viewHolder.tv_username.setText("");
			viewHolder.tv_message.setText(R.string.time_shift_download_success);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;
		case 602: // time shift download failed
			viewHolder.tv_username.setText("");
			viewHolder.tv_message.setText(R.string.time_shift_download_failed);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;

		case 208: // pk invitation
			String msgTemp = mContext.getResources().getString(R.string.message_invate_pk);
			// MessageActivity.isExist is asked about the event id as a string. When it returns
			// true, the accepted suffix is appended to the invitation text.
			if(MessageActivity.isExist(""+messageContent.getPkEventId())){
				msgTemp = msgTemp + mContext.getResources().getString(R.string.pk_has_accepted);
			}
			viewHolder.tv_username.setText(messageContent.getInitiatorUsername());
			viewHolder.tv_message.setText(msgTemp);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;
		case 209: // pk invitation accepted
			String msg2 = mContext.getResources().getString(R.string.accept_pk_invitation);
			viewHolder.tv_username.setText(messageContent.getTargetUsername());
			viewHolder.tv_message.setText(msg2);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;
		case 210: // pk invitation rejected
			viewHolder.tv_username.setText(messageContent.getTargetUsername());
			viewHolder.tv_message.setText(R.string.reject_pk_invitation);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;
		case 211: // pk expired
			viewHolder.tv_username.setText(messageContent.getTargetUsername());
			viewHolder.tv_message.setText(R.string.pk_expired);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;
		case 212: // pk finished
			// The name shown is the other side of the match. For example, if the logged-in id is 7
			// and the initiator id is 7, the target's name is shown; for any other id, the
			// initiator's name is shown.
			long userId = WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId();
			String userName = "";
			if(userId == messageContent.getInitiatorUserId()){
				userName = messageContent.getTargetUsername();
			}else{
				userName = messageContent.getInitiatorUsername();
			}
			String msg1 = mContext.getResources().getString(R.string.pk_finish);
			// getWinnerUserId returns an object (longValue is called on it), so the ids are
			// compared by value, not by reference. If no branch matches, only the base text is
			// shown.
			if(Objects.equals(messageContent.getWinnerUserId(), messageContent.getLoserUserId())){
				msg1 += mContext.getResources().getString(R.string.message_pk_draw);
			}else if(messageContent.getWinnerUserId().longValue() == userId){
				msg1 += mContext.getResources().getString(R.string.message_pk_win);
			}else if(messageContent.getLoserUserId().longValue() == userId){
				msg1 += mContext.getResources().getString(R.string.message_pk_lose);
			}
			viewHolder.tv_username.setText(userName);
			viewHolder.tv_message.setText(msg1);
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;
		default:
			viewHolder.tv_username.setText("");
			viewHolder.tv_message.setText("An Unknow message is received.");
			viewHolder.tv_sys_message.setText("");
			viewHolder.iv_portrait.setVisibility(View.VISIBLE);
			break;
		}

		// check is read

		if(postInfo.getState()==NetdiskMsg.flag_unRead)
			viewHolder.iv_isRead.setVisibility(View.VISIBLE);
		else
			viewHolder.iv_isRead.setVisibility(View.INVISIBLE);

		// set time
		viewHolder.tv_time.setText(postInfo.getDateTime().replace("T", " "));

		// set user portrait

		int mainlyUserId = postInfo.getMainlyUserId(WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId());
		// A value of -1 means no user id applies to this message, and the row shows the launcher
		// icon instead of a portrait. Otherwise the id's public portrait URL is bound, with
		// p_user_default_portrait passed as the default drawable.
		if(mainlyUserId != -1){
			final String portraitUrl =HeadPortraitUtil.getPublicURL(""+mainlyUserId, "");
			WelvirixApp.getInstance().getImageLoader().bind(this,viewHolder.iv_portrait, portraitUrl, R.drawable.p_user_default_portrait, -1, -1, -1, null, false, true);
		}else{
			viewHolder.iv_portrait.setImageResource(R.drawable.ic_launcher);
		}

		// set background

		final String coverImageUrl = postInfo.getContent()!=null && NetdiskMsg.isRelatedPost(postInfo.getType())?
				NetdiskURLMaker.findPostCoverImage(WelvirixApp.getInstance().getHostInfo(), ""+postInfo.getContent().getPostId()):null;
		// A cover URL is built only when the message has content and NetdiskMsg.isRelatedPost
		// accepts its type. In every other case the cover view is set to GONE, so a recycled row
		// does not keep the image from the previous message.
		if(coverImageUrl!=null){
			viewHolder.iv_post_bg.setVisibility(View.VISIBLE);
			WelvirixApp.getInstance().getImageLoader().bind(this,viewHolder.iv_post_bg, coverImageUrl, R.drawable.p_default_thumb, -1, -1, 0, null, false, true);
		}else{
			viewHolder.iv_post_bg.setVisibility(View.GONE);
		}


		// A new listener is attached on every bind, so each one holds the NetdiskMsg currently
		// shown in this row rather than the one it held before recycling.
		viewHolder.vp_background.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order matters. The state is set to read and saved before
				// notifyDataSetChanged, so the redraw already hides the unread marker. Only after
				// that does the callback receive the message.
				if(mOnFuncClickListener!=null){
					postInfo.setState(NetdiskMsg.flag_read);

					msgDao.updateNetdiskMsg(postInfo);
					notifyDataSetChanged();
					mOnFuncClickListener.onClickMsg(v, postInfo);
				}

			}
		});
	}

	/**
	 * A reused loading-more view carries itself as its tag, so the tag is returned unchanged. A
	 * new view is inflated only when there is nothing to reuse, and its label is set to the
	 * loading text.
	 */
	private View initLoadingMoreUi(View convertView) {
		if (convertView != null) {
			return (View) convertView.getTag();
		}
		convertView = inflater.inflate(R.layout.item_loading_more_msg, null);
		((TextView) convertView.findViewById(R.id.tv_loading_more)).setText(mContext.getString(R.string.loading));
		convertView.setTag(convertView);
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getItemView(View convertView, ViewGroup parent, final NetdiskMsg data, FastScrollSectionIndexer mIndexer, int position) {

		// The holder comes from a recycled row's tag. When there is no row, or its tag is null, a
		// fresh item_message layout is inflated and its child views are looked up once.
		ViewHolder viewHolder = null;

		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_message, null);
			viewHolder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			viewHolder.iv_isRead = (ImageView) convertView.findViewById(R.id.iv_isRead);
			viewHolder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
			viewHolder.tv_sys_message = (TextView) convertView.findViewById(R.id.tv_sys_message);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.iv_post_bg = (ImageView) convertView.findViewById(R.id.iv_post_bg);
			viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			// The inflated root itself is the view that receives the row's click handler.
			viewHolder.vp_background = (ViewGroup) convertView;

			convertView.setTag(viewHolder);
		}

		initItemViewForFile(viewHolder, data);
		return convertView;
	}

	/**
	 * Caches the child views of one row so binding avoids repeated findViewById calls. It lives in
	 * the row view's tag.
	 */
	private class ViewHolder {

		public TextView tv_username;
		public ImageView iv_isRead;
		public ImageView iv_portrait;
		public TextView tv_message;
		public TextView tv_sys_message;
		public TextView tv_time;
		public ImageView iv_post_bg;
		public ViewGroup vp_background;
	}

	/**
	 * Implemented by the list's host and called after a tapped message has been marked read and
	 * saved.
	 */
	public interface OnFuncClickListener {
		public void onClickMsg( View attachView,NetdiskMsg post);
	}


}
