/*
 * Binds PostComment records to rows of a comment list, showing the writer's avatar, name, relative
 * post time and text, with a colored "@name" prefix when the comment replies to someone.
 * Long-pressing a row or its text reveals an inline option panel: copy and delete for the
 * logged-in user's own comments, copy only for others. The last revealed panel is remembered in
 * lastDialog, which every row shares, and an ordinary tap first hides that panel instead of
 * acting. Taps, copies and deletes go to the OnFuncClickListener set by the caller; if none is set
 * they do nothing.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.StringUtil2;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.model.PostComment;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CommentAdapter extends BaseFunctionAdapter<PostComment> {

	private static final String TAG = "CommentAdapter";
	private OnFuncClickListener mOnFuncClickListener;
	public String specialSSID = null;
	/**
	 * Panel revealed by the most recent long press; after each long press it holds the same view
	 * as lastDialog.
	 */
	private View curDialog;
	/**
	 * Option panel last revealed on any row; one field serves the whole list, so only the latest
	 * panel is tracked and can be hidden by a tap or by clearView.
	 */
	private View lastDialog;
	SpannableStringBuilder lastStyle;
	
	public void setOnFuncClickListener(OnFuncClickListener ls) {
		mOnFuncClickListener = ls;
	}

	public CommentAdapter(Context context) {
		mContext = context;
	}

	Context mContext = null;

	/**
	 * Hands the whole list to the base adapter with its size as the count; results must not be
	 * null, since size() is called on it.
	 */
	public void receiveData(List<PostComment> results) {
		receiveList(results, results.size(), null);
	}
	
	/**
	 * Hides the last revealed option panel; does nothing if no panel has been shown yet or it is
	 * already hidden.
	 */
	public void clearView() {
		if(lastDialog !=null && lastDialog.getVisibility() == View.VISIBLE)
		{
			lastDialog.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Cached child views of one row, stored as the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	public class ViewHolder
	{
		ImageView iv_portrait;
		TextView tv_username;
		TextView tv_desc;
		TextView tv_createtime;
		ViewGroup rl_text_option;
		ViewGroup rl_text_option_only;
		ViewGroup ll_del;
		TextView tv_copy;
		TextView tv_copy_only;
		TextView tv_del;
		LinearLayout ll_item;
		boolean hasQuotedComment = false;
	}
	
	
	@Override
	public View getItemView(View convertView, ViewGroup parent, final PostComment data,
			FastScrollSectionIndexer mIndexer, int position) {
		
		ImageLoader imageLoader = WelvirixApp.getInstance().getImageLoader();
		
		final ViewHolder viewHolder;
		View view;
		// A new row is inflated and its fonts changed once; a recycled row reuses the holder kept
		// in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_comment_new, null);
			viewHolder.iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
			viewHolder.tv_username = (TextView) view.findViewById(R.id.tv_username);
			viewHolder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			viewHolder.tv_createtime = (TextView) view.findViewById(R.id.tv_createtime);
			viewHolder.rl_text_option=(ViewGroup)view.findViewById(R.id.rl_text_option);
			viewHolder.rl_text_option_only=(ViewGroup)view.findViewById(R.id.rl_text_option_only);
			viewHolder.ll_del=(ViewGroup)view.findViewById(R.id.ll_del);
			viewHolder.tv_copy=(TextView)view.findViewById(R.id.tv_copy);
			viewHolder.tv_copy_only=(TextView)view.findViewById(R.id.tv_copy_only);
			viewHolder.tv_del=(TextView)view.findViewById(R.id.tv_delete);
			view.setTag(viewHolder);
			FontManager.changeFonts(view);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view=convertView;
		}
		
		String writerAvatarPicUrl = data.getWriterAvatarPicUrl();
		
		// For the logged-in user's own comments the avatar URL is rebuilt from the current login
		// info's avatar hash instead of the URL stored with the comment.
		if(data.getWriterId() == WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId()) {
			
			writerAvatarPicUrl = HeadPortraitUtil.getPublicURL(""+data.getWriterId(), WelvirixApp.getInstance().getCloudController().getLoginInfo().getAvatarPicHash());
		
		}
		
		imageLoader.bind(this, viewHolder.iv_portrait, writerAvatarPicUrl, R.drawable.p_user_default_portrait, -1, -1, -1, null, false, true);						
		// A recycled row may still show a panel from an earlier item, so both panels are hidden
		// and the text background is reset on every bind.
		viewHolder.rl_text_option.setVisibility(View.GONE);
		viewHolder.rl_text_option_only.setVisibility(View.GONE);
		viewHolder.tv_desc.setBackgroundColor(mContext.getResources().getColor(R.color.home_bg_new));
		
		viewHolder.tv_username.setText(data.getWriterName());
		
		if(data.getUsernameToReplyTo() != null)
		{
			String replyToUser = "@" + data.getUsernameToReplyTo() + " " + data.getContent();
			SpannableStringBuilder stringBuilder=new SpannableStringBuilder(replyToUser);
			// The color span covers the "@" plus the name: for name "amy" and content "hi" the
			// text is "@amy hi" and the span runs from 0 to 4, coloring "@amy".
			stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.home_user_post_name)), 0, data.getUsernameToReplyTo().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tv_desc.setText(stringBuilder);	
		}
		else
		{
			String content = data.getContent();
			viewHolder.tv_desc.setText(content);
			
		}
		
		viewHolder.tv_desc.setLongClickable(true);
		view.setLongClickable(true);
		// The create time is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as a relative
		// time string.
		viewHolder.tv_createtime.setText(StringUtil2.getPreTimeStr(mContext, data.getStrCreateTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
		
		// Row, avatar and text taps share one rule: if a panel is visible, the tap only hides it
		// and the listener is not called.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lastDialog != null && lastDialog.getVisibility()==View.VISIBLE)
				{
					lastDialog.setVisibility(View.GONE);
				}
				else if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onClickItem(data);
				
				}
			}
		});
		viewHolder.iv_portrait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lastDialog != null && lastDialog.getVisibility()==View.VISIBLE)
				{
					lastDialog.setVisibility(View.GONE);
				}
				else if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onClickShotImage(data);
				
				}
			}
		});
		viewHolder.tv_desc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lastDialog != null && lastDialog.getVisibility()==View.VISIBLE)
				{
					lastDialog.setVisibility(View.GONE);
				}
				else if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onClickItem(data);
				
				}
			}
		});
		
		final ViewHolder vh=viewHolder;
		
		
		// Hides any panel from another row, then reveals the panel that matches authorship and
		// records it in curDialog and lastDialog; returning true consumes the press so no click
		// follows it.
		vh.tv_desc.setOnLongClickListener(new OnLongClickListener() {
				
			@Override
			public boolean onLongClick(View v) 
			{
				if(lastDialog != null)
					lastDialog.setVisibility(View.GONE);
				
				// own comments get copy and delete, others only copy
				if(data.getWriterId() == WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId())
				{
					viewHolder.rl_text_option.setVisibility(View.VISIBLE);
					vh.rl_text_option_only.setVisibility(View.GONE);
					curDialog = vh.rl_text_option;
					lastDialog = curDialog;
				}
				else
				{
					vh.rl_text_option_only.setVisibility(View.VISIBLE);
					vh.rl_text_option.setVisibility(View.GONE);
					curDialog = vh.rl_text_option_only;
					lastDialog = curDialog;
				}
				
				// The panel's tag holds this row's text view.
				lastDialog.setTag(vh.tv_desc);
				return true;
			}
		});
		
		// Same behaviour as the text long press, so a press anywhere on the row opens the panel.
		view.setOnLongClickListener(new OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				
				if(lastDialog != null)
					lastDialog.setVisibility(View.GONE);
				
				if(data.getWriterId() == WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId())
				{
					viewHolder.rl_text_option.setVisibility(View.VISIBLE);
					vh.rl_text_option_only.setVisibility(View.GONE);
					curDialog = vh.rl_text_option;
					lastDialog = curDialog;
				}
				else
				{
					vh.rl_text_option_only.setVisibility(View.VISIBLE);
					vh.rl_text_option.setVisibility(View.GONE);
					curDialog = vh.rl_text_option_only;
					lastDialog = curDialog;
				}
				
				lastDialog.setTag(vh.tv_desc);
				return true;
			}
		});
		
		// Copies the text tv_desc displays, so a reply is copied with its "@name " prefix
		// included.
		vh.tv_copy_only.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vh.rl_text_option_only.setVisibility(View.GONE);
				if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onTextCopy(vh.tv_desc.getText().toString());
				
				}
				
			}

		});
		
		vh.tv_copy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vh.rl_text_option.setVisibility(View.GONE);
				if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onTextCopy(vh.tv_desc.getText().toString());
				
				}
				
			}

		});
		
		 // Delete exists only in the own-comment panel; it hides the panel and hands the whole
		 // comment to the listener.
		 vh.tv_del.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				vh.rl_text_option.setVisibility(View.GONE);
				if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onTextDel(data);
				
				}
			}

		});
		return view;
	}

	/**
	 * Callbacks through which the host handles item taps, avatar taps, copying and deletion.
	 */
	public interface OnFuncClickListener {

		void onClickItem(PostComment item);
		
		void onClickShotImage(PostComment item);

		void onLongClickText(PostComment item);
		
		void onTextCopy(String string);
		
		void onTextDel(PostComment item);
	}
	
}
