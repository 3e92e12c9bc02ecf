/*
 * Shows a preview header for one post: a back button, a cover image in a 16:9 box across the
 * screen width, and a more button that opens a bottom menu of post actions. getView inflates or
 * reuses a layout, points all three image views at this object's onClick, then redraws the cover
 * from the stored post. Back and cover taps go to the OnClickFunc callback. The more button builds
 * a dialog whose buttons depend on whether the logged-in user wrote the post. Menu choices are
 * passed to the listener set through setOnVedioMenuClickLs, and the report choice also sends the
 * typed reason through the cloud controller.
 */
package com.welvirix.bar;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.drift.lib.R;
import com.welvirix.activity.BaseActivity;
import com.welvirix.app.WelvirixApp;
import com.welvirix.listener.VedioMenuSelectListener;
import com.welvirix.uihelper.OnChangeTextListener;
import com.welvirix.util.AlertDialogHelper;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.netdisk.model.CoverImage;
import com.midenor.netdisk.model.Post;

public class ImagePreviewBar implements OnClickListener {

	private Context mContext;
	private ImageView iv_back, iv_shot, iv_more;
	private View mConvertView;
	/**
	 * Last post given to setBaseInfo. getView redraws from it, and the menu reads its writer id
	 * and friend status without a null check, so it must be set before the more button is tapped.
	 */
	private Post mPost;

	private ViewGroup rl_preview_bg;

	private OnClickFunc mOnClickFunc;
	private VedioMenuSelectListener mVedioMenuSelectListener;

	public void setOnClickFunc(OnClickFunc onclickFunc) {
		this.mOnClickFunc = onclickFunc;
	}

	public interface OnClickFunc {
		public void onClickBack(View v);

		public void onClickImage(View v);

	}

	public ImagePreviewBar(Context context) {
		mContext = context;
	}

	/**
	 * Inflates the layout only when no view is passed in. Either way the view is bound again, so a
	 * recycled view gets fresh listeners, the 16:9 height and the current post's cover.
	 */
	public View getView(View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bar_image_preview, null);
		}
		initVideoInfoBar(convertView);
		setBaseInfo(mPost);
		return convertView;
	}

	private void initVideoInfoBar(View v) {
		mConvertView = v;
		iv_back = (ImageView) v.findViewById(R.id.iv_back);
		iv_more = (ImageView) v.findViewById(R.id.iv_more);
		iv_shot = (ImageView) v.findViewById(R.id.iv_shot);
		rl_preview_bg = (ViewGroup) v.findViewById(R.id.rl_preview_bg);

		iv_back.setOnClickListener(this);
		iv_shot.setOnClickListener(this);
		iv_more.setOnClickListener(this);

		// Screen width in pixels from the default display; the preview box height is derived from
		// it. For example, a width of 1080 gives 1080 * 9 / 16 = 607 after integer division. The
		// existing LayoutParams object is changed in place rather than set on the view again.
		int width = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		LayoutParams params = rl_preview_bg.getLayoutParams();
		params.height = (width * 9) / 16;
	}

	/**
	 * Stores the post even before a view exists, so a later getView can draw it; drawing is
	 * skipped while either the post or the view is null.
	 */
	public void setBaseInfo(Post post) {
		this.mPost = post;
		if (post == null || mConvertView == null)
			return;
		iv_shot.setBackgroundResource(R.color.black);
		CoverImage coverImage = post.getCoverImage();
		String covURL = null;
		// The cover URL is used only when a cover image exists and reports a nonzero height;
		// otherwise null is passed to the image loader as the URL.
		if (coverImage != null && coverImage.getHeight() != 0) {
			covURL = mPost.getCoverImageUrl();
		}
		WelvirixApp.getInstance().getImageLoader()
				.bind(null, iv_shot, covURL, R.drawable.shape_rect_trans0, -1,
						-1, covURL, false, true);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; back and cover taps do nothing when no OnClickFunc has been set.
		int id = v.getId();
		if (id == R.id.iv_back) {
			if (mOnClickFunc != null) {
				mOnClickFunc.onClickBack(iv_back);
			}
		} else if (id == R.id.iv_more) {
			showDialog();
		} else if (id == R.id.iv_shot) {
			if (mOnClickFunc != null) {
				mOnClickFunc.onClickImage(iv_shot);
			}
		}

	}

	/**
	 * Builds a new dialog on every call. The context is cast to BaseActivity here and in the
	 * report handlers, so this bar must be created with a BaseActivity.
	 */
	private void showDialog() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_video_more, null);
		final Dialog dialog = new Dialog(mContext,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Button tv_report, tv_unfollow, tv_delete, tv_cancel;
		tv_report = (Button) view.findViewById(R.id.tv_report);
		tv_unfollow = (Button) view.findViewById(R.id.tv_unfollow);
		tv_delete = (Button) view.findViewById(R.id.tv_delete);
		tv_cancel = (Button) view.findViewById(R.id.tv_cancel);
		// The post's author sees only delete. Anyone else sees report, plus unfollow only when the
		// writer is a friend. The two ids are compared with ==.
		if (WelvirixApp.getInstance().getCloudController()
				.getLoginInfo().getUserId() == mPost.getWriterId()) {
			tv_delete.setVisibility(View.VISIBLE);
			tv_report.setVisibility(View.GONE);
			tv_unfollow.setVisibility(View.GONE);
		} else {
			tv_delete.setVisibility(View.GONE);
			tv_report.setVisibility(View.VISIBLE);
			if (mPost.isWriterMyFriend()) {
				tv_unfollow.setVisibility(View.VISIBLE);
			} else {
				tv_unfollow.setVisibility(View.GONE);
			}
		}

		tv_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AlertDialogHelper.showInputDialog((BaseActivity) mContext,
						R.string.report, R.string.why_you_report_it, "",
						new OnChangeTextListener() {
							@Override
							public void onChangeText(String newText) {
								// An empty reason shows a warning and nothing is sent.
								if ("".equals(newText)) {
									AlertDialogHelper
											.showWelvirixFailDialog(
													(BaseActivity) mContext,
													R.string.commit_info_warn);
									return;
								}
								Post post = mPost;
								WelvirixApp
										.getInstance()
										.getCloudController()
										.userTousu(
												post.getWriterId() + "",
												post.getAttachedObjectReferenceId(),
												newText,
												new CloudController.OnCommonResListener() {
													@Override
													public void onCommonRes(
															int errCode) {
														// Error code 1 counts as success; any other code is
														// handed to showCloudError.
														if (errCode == 1) {
															AlertDialogHelper
																	.showWelvirixHintDialog(
																			(BaseActivity) mContext,
																			R.drawable.p_icon_success,
																			R.string.report_post_success);
														} else {
															AlertDialogHelper
																	.showCloudError(
																			(BaseActivity) mContext,
																			errCode);
														}
													}
												});

							}
						});

				// Runs as soon as the input dialog opens, before the user submits or cancels. It
				// is skipped when setOnVedioMenuClickLs has not been called, as in the unfollow
				// and delete handlers.
				if (mVedioMenuSelectListener != null) {
					mVedioMenuSelectListener.onReportClick();
				}
			}
		});
		tv_unfollow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mVedioMenuSelectListener != null) {
					mVedioMenuSelectListener.onUnfollowClick();
				}
			}
		});

		tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mVedioMenuSelectListener != null) {
					mVedioMenuSelectListener.onDeleteClick();
				}
			}
		});

		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Places the dialog window at x 0 and y equal to the display height, at full width and
		// wrap-content height, using the menu animation style. Touching outside the dialog closes
		// it.
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = ((BaseActivity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void setOnVedioMenuClickLs(VedioMenuSelectListener ls) {
		mVedioMenuSelectListener = ls;
	}

}
