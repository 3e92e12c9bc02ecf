/*
 * Shows camera files (HTMLFile) in a swipeable photo pager and wires the edition bar actions for
 * the file on screen. instantiateItemView builds each page and binds its image through the app's
 * ImageLoader under the key from getCacheId, which getCachePath also turns into a local cache
 * path. mFuncRunner runs delete, download and share, and setMenuActions attaches it to the bar for
 * the current file. Page taps and dismiss both write to the shared CamData. The loading dialog in
 * dlg is created by ShareFileClickListener and closed here on start, stop or closeLoading.
 */
package com.welvirix.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.brisavio.remotecam.RemoteCam;
import com.drift.lib.R;
import com.welvirix.activity.FragmentActivty;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.EditionBar;
import com.welvirix.broadcastreceiver.NetworkController;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.CamData;
import com.welvirix.util.FileUtil;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.TaskUtil;
import com.midenor.boss.ctrl.BossController;
import com.midenor.imageloader.GoproDrawableFileCache;
import com.midenor.imageloader.ImageLoader;
import com.midenor.util.NetworkUtil;
import com.midenor.util.StringUtil;
import com.zenlaren.GoProController.HTMLFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class HTMLFileViewDialog extends PhotoViewBaseDialog<HTMLFile> {
	private static final String TAG = "HTMLFileViewDialog";

	/**
	 * Action ids passed to EditionBar.addAction and returned as the title argument of clickFunc;
	 * setMenuActions adds only delete, download and image share, and clickFunc handles only those
	 * three.
	 */
	private static final int EDIT_DELETE = 0;
	private static final int EDIT_PUBLISH = 1;
	private static final int EDIT_DOWNLOAD = 2;
	private static final int EDIT_RENAME = 3;
	private static final int EDIT_SHARE = 4;
	private static final int EDIT_CUT = 5;

	private static final int EDIT_IMAGE_SHARE = 6;
	private static final int EDIT_IMAGE_EDIT = 7;

	private CamData mCamdata;
	private Handler mHandler;
	boolean isFinish = false;
	private boolean isAutoLogin;

	RemoteCam mRemoteCam;

	Activity mContext;
	/**
	 * Handles the edition bar buttons; object is the HTMLFile passed to bar.setCurObj, wrapped in
	 * a one-element list for the download loop.
	 */
	EditionBar.EditionFunctionRunner mFuncRunner = new EditionBar.EditionFunctionRunner() {
		@Override
		public void clickFunc(View view, int title, Object object) {
			final HTMLFile file = (HTMLFile) object;
			List<HTMLFile> files = new ArrayList<HTMLFile>();
			files.add(file);
			switch (title) {
			case EDIT_DELETE:// delete the file
				AlertDialogHelper.showConfirmDialog(mContext, R.string.title_hint, R.string.sure_delete, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A file with a non-empty child list is deleted child by child, and the
						// parent entry is then removed from the pager; otherwise the file itself
						// is deleted. Each deletion goes to both BossController and RemoteCam.
						if (file.getList() != null && file.getList().size() > 0) {
							for (int i = 0; i < file.getList().size(); i++) {
								// Strips everything up to and including /DCIM/ to get the
								// camera-side path. URLs under the EVENT folder contain no /DCIM/,
								// so they keep their host prefix, which is then swapped for the
								// card root path.
								String k = ((HTMLFile) file.getList().get(i)).getBigFileUrl().replaceAll(".*/DCIM/", "");
								if (k.contains("http://192.168.42.1/EVENT")) {
									k = k.replaceAll("http://192.168.42.1", "/tmp/SD0");
								}
								mBoss.deleteFileFromHtml(k);
								mRemoteCam.deleteFile(k);
							}
							removeItem(file);
						} else {
							String k = file.getBigFileUrl().replaceAll(".*/DCIM/", "");
							if (k.contains("http://192.168.42.1/EVENT")) {
								k = k.replaceAll("http://192.168.42.1", "/tmp/SD0");
							}
							mBoss.deleteFileFromHtml(k);
							mRemoteCam.deleteFile(k);
							removeItem(file);
						}

						AlertDialogHelper.showWelvirixHintDialog(mContext, R.drawable.p_icon_success, R.string.success);

					}
				});

				break;
			case EDIT_DOWNLOAD:// queue download tasks and open the download list
				for (HTMLFile file1 : files) {
					// Only lists with more than one child are expanded here, so a file with
					// exactly one child is downloaded as itself; delete, by contrast, expands any
					// non-empty list.
					if (file1.getList() != null && file1.getList().size() > 1) {
						for (int i = 0; i < file1.getList().size(); i++) {
							TaskUtil.downloadHTMLFile(getContext(), (HTMLFile) file1.getList().get(i));
						}
					} else {
						TaskUtil.downloadHTMLFile(getContext(), file1);
					}

				}
				Intent intent = new Intent(mContext, FragmentActivty.class);
				intent.putExtra("fragmenttype", FragmentActivty.TYPE_DOWNLOAD);
				mContext.startActivity(intent);
				AlertDialogHelper.showWelvirixHintDialog(mContext, R.drawable.p_icon_success, R.string.added_download_task);
				break;
			case EDIT_IMAGE_SHARE:
				shareTosystem(getCacheId(file));
				break;
			}
		}

		@Override
		public void clickBack(View view) {
			isFinish = true;
			dismiss();
		}

		@Override
		public void clickRightTopButton(View view, Object object) {
		}

	};
	/**
	 * Spinner for the loading indicator: one full turn about the view's centre every 1000 ms at
	 * constant speed, repeating until bindState calls clearAnimation.
	 */
	private Animation anim() {
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		return animation;
	}

	BossController mBoss = new BossController();
	/**
	 * Caches the app-wide CamData and RemoteCam references that page taps, dismiss and delete use.
	 */
	public HTMLFileViewDialog(Activity context) {
		super(context);
		mContext = context;
		isAutoLogin = PreferenceUtil.getBoolean("autologin", false);
		mCamdata = WelvirixApp.getInstance().getCamdata();
		mRemoteCam = WelvirixApp.getInstance().getRemoteCam();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setMenuActions(EditionBar bar, HTMLFile value) {
		bar.resetActions();
		bar.setCurObj(value);

		bar.addAction(R.drawable.sl_file_action_del, R.string.delete, EDIT_DELETE);
		bar.addAction(R.drawable.sl_file_action_download, R.string.download, EDIT_DOWNLOAD);
		if (value.getType() != 0) {
			if (value.getList() == null || value.getList().size() <= 1) {
				bar.addAction(R.drawable.sl_file_action_release, R.string.share, EDIT_IMAGE_SHARE);
			}

		}

		bar.setFuncRunner(mFuncRunner);
	}

	/**
	 * For type 0 the URL is the thumbnail, or, when that is empty, the small and then the big file
	 * URL, and the flag records that fallback. For example, thumbnail a.jpg, size 100 and create
	 * time 5 give a.jpg_false.1005. For other types videoUrl stays null, so the key reads null_
	 * followed by size, create time and .png.
	 */
	final String getCacheId(HTMLFile value) {
		boolean isVideo = false;
		String videoUrl = null;

		if (value.getType() == 0) {
			if (StringUtil.isNon(value.getThmUrl())) {
				isVideo = true;
				if (!StringUtil.isNon(value.getSamllFileUrl())) {
					videoUrl = value.getSamllFileUrl();
				} else {
					videoUrl = value.getBigFileUrl();
				}
			} else {
				videoUrl = value.getThmUrl();
			}
		}

		String id = null;
		if (value.getType() == 0) {
			id = videoUrl + "_" + (isVideo ? true : false) + "." + value.getSize() + value.getCreateTime();
		} else {
			id = videoUrl + "_" + value.getSize() + value.getCreateTime() + ".png";
		}
		return id;
	}

	/**
	 * Both branches produce the same id; the result is the local file path the image cache uses
	 * for that key.
	 */
	final String getCachePath(HTMLFile value) {
		String id = null;
		if (value.getType() == 0) {
			id = getCacheId(value);
		} else {
			id = getCacheId(value);
		}
		return GoproDrawableFileCache.getFileCachePath(id);
	}

	@Override
	protected View instantiateItemView(ViewGroup container, final HTMLFile value) {

		View playerTemplate = LayoutInflater.from(getContext()).inflate(R.layout.item_photopager, null);
		PhotoView photoView = (PhotoView) playerTemplate.findViewById(R.id.pv_view);
		ImageView playnline = (ImageView) playerTemplate.findViewById(R.id.iv_play);
		final ImageView filelisttag = (ImageView) playerTemplate.findViewById(R.id.iv_filelist_photo_tag);
		final ImageView iv_media_loading = (ImageView) playerTemplate.findViewById(R.id.iv_media_loading);
		iv_media_loading.setVisibility(View.GONE);

		String url = null;
		boolean isVideo = false;
		// Type 0 uses the same URL fallback as getCacheId, shows the play button and disables
		// zoom. Type 1 prefers the small URL and falls back to the big one with the loader's video
		// flag set, and it allows zoom. Any other type binds a null URL.
		if (value.getType() == 0) {
			if (StringUtil.isNon(value.getThmUrl())) {

				if (!StringUtil.isNon(value.getSamllFileUrl())) {
					url = value.getSamllFileUrl();
				} else {
					url = value.getBigFileUrl();
				}
			} else {
				url = value.getThmUrl();
			}

			playnline.setVisibility(View.VISIBLE);
			playnline.setOnClickListener(new OnClickPlayListener(value));
			photoView.setZoomable(false);
		} else if (value.getType() == 1) {
			if (!StringUtil.isNon(value.getSamllFileUrl())) {
				url = value.getSamllFileUrl();
			} else {
				isVideo = true;
				url = value.getBigFileUrl();
			}
			playnline.setVisibility(View.GONE);
			photoView.setZoomable(true);
		}
		WelvirixApp.getInstance().getImageLoader()
				.bind(photoView, url, R.drawable.shape_rect_trans0, getCacheId(value), isVideo, new ImageLoader.BindStateListener() {

					@Override
					public void bindState(ImageLoader.BindResult state) {
						if (state == ImageLoader.BindResult.LOADING) {
							// Starting only when no animation is attached keeps repeated LOADING
							// callbacks from restarting the spin.
							if (iv_media_loading.getAnimation() == null) {
								iv_media_loading.startAnimation(anim());
							}
							iv_media_loading.setVisibility(View.VISIBLE);
						} else {
							// The compression hint toast is shown once, guarded by a stored
							// preference that flips to true after the first non-loading result.
							if (!PreferenceUtil.getBoolean("FIRST_TO_SHOW_WIFI_DIRECT_IMAGE_COMPRESS_HINT", false)) {
								Toast.makeText(mContext, R.string.wifi_direct_cam_image_compress_hint, Toast.LENGTH_SHORT).show();
								PreferenceUtil.putBoolean("FIRST_TO_SHOW_WIFI_DIRECT_IMAGE_COMPRESS_HINT", true);
							}

							iv_media_loading.setVisibility(View.GONE);
							// The list tag appears only for type 1 entries that group more than
							// one file.
							if (value.getType() == 1 && value.getList() != null && value.getList().size() > 1) {
								filelisttag.setVisibility(View.VISIBLE);
								filelisttag.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								});
							}
							iv_media_loading.clearAnimation();
						}

					}
				});
		photoView.setVisibility(View.VISIBLE);
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				// A tap publishes the page's child list, if it has one, and sets the CamData flag;
				// a page without a list leaves the previously stored list in place.
				if (value.getList() != null) {
					mCamdata.setList(value.getList());
				}
				mCamdata.setaBoolean(true);
			}
		});

		container.addView(playerTemplate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return playerTemplate;
	}

	/**
	 * Bound to the play button of type 0 pages; it checks whether the file already exists in the
	 * download folder under its generated save name.
	 */
	private class OnClickPlayListener implements View.OnClickListener {
		HTMLFile mFile;

		public OnClickPlayListener(HTMLFile file) {
			mFile = file;
		}

		@Override
		public void onClick(View v) {
			String savename = FileUtil.getDownloadPath() + "/" + mFile.generateSaveFileName();
			File file = new File(savename);
			if (!file.exists() || !file.isFile()) {
				Log.e(TAG, "kc test: mFile.getSamllFileUrl() is " + mFile.getSamllFileUrl() + " mFile.getVideoResolutionString() is " + mFile.getVideoResolutionString());

				NetworkUtil2.getCurrentWifiSSID(getContext());
			}
		}
	}
	@Override
	public void dismiss() {
		isFinish = true;
		mCamdata.setaBoolean(true);
		mCamdata.setList(null);
		super.dismiss();

	}

	/**
	 * Returns true, after opening system Wi-Fi settings and prompting the user, only when a scan
	 * result's SSID equals cam_ssid. With cam_ssid unset, equals(null) never matches, so it
	 * returns false.
	 */
	private boolean connectCam() {
		boolean IsCamInSelectedWifiList = false;
		List<ScanResult> results_selected = NetworkUtil.getScanedWifi(mContext);
		for (ScanResult result : results_selected) {
			if (!result.SSID.equals(cam_ssid)) {
				continue;
			}
			IsCamInSelectedWifiList = true;
			break;
		}
		if (IsCamInSelectedWifiList) {
			mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			Toast.makeText(mContext, R.string.choose_wifi_cam, Toast.LENGTH_LONG).show();
			AlertDialogHelper.showWelvirixHintDialog(mContext, R.string.choose_wifi_cam);
			return true;
		}
		return false;
	}
	/**
	 * Must be set before ShareFileClickListener takes its reconnect path, which uses it without a
	 * null check.
	 */
	protected NetworkController mNetStatusReceiver;

	public void setNetworkController(NetworkController mNetStatusReceiver) {
		this.mNetStatusReceiver = mNetStatusReceiver;
	}
	private String cam_ssid;
	public void setCamSSID(String cam_ssid) {
		this.cam_ssid = cam_ssid;
	}
	/**
	 * Created by ShareFileClickListener and dismissed in onStart, onStop and closeLoading.
	 */
	WelvirixLoadingDialog dlg;
	@Override
	protected void onStart() {
		super.onStart();
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (dlg != null) {
			dlg.dismiss();
		}
	}
	public void closeLoading() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}
	public void shareTosystem(String pathss) {
	}
	final void _share(String path, int pos) {
	}
}
