/*
 * Shows the phone's local media files grouped by folder and lets the user pick one, returning its
 * path to the caller, or pick any file through the system chooser and queue it for upload.
 * onCreate builds the views and wires three bars: LocalFileBar lists files,
 * RootMediaFileManagerBar lists folder names in a side panel that can be toggled, and
 * NetdiskTitleBar handles going back. Folder data flows from LocalFileBar through dataListener
 * into dataSet and the folder bar, and a folder click reads dataSet back to refresh the file list.
 * Data is loaded in onResume, so it arrives only after onCreate has attached every listener.
 */
package com.welvirix.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drift.lib.R;
import com.welvirix.Edition.LocalFileEdition;
import com.welvirix.adapter.GroupListBaseAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.LocalFileBar;
import com.welvirix.bar.NetdiskTitleBar;
import com.welvirix.bar.RootMediaFileManagerBar;
import com.welvirix.bar.SelectionBar;
import com.welvirix.blur.CreateBitmapUtil;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.TaskUtil;
import com.welvirix.view.component.PullToFlyListener;
import com.welvirix.view.component.PullToFlyRelativeLayout;
import com.midenor.util.BitmapUtil;
import com.zenlaren.models.GroupViewItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 
 *
 * 文件名称：SelectImageOfLocalFileActivity.java
 * 摘            要：选择手机文件
 */
public class SelectImageOfLocalFileActivity extends WelvirixOnlineBaseActivity {
	ImageView iv_blurbg;
	File mFile;
	ViewGroup ll_main;
	ViewGroup ll_mainsub;
	ViewGroup rl_folder_container;
	TextView tv_space;
	TextView tv_all_files;
	ImageView iv_localfile;
	View headerView;
	/**
	 * Maps a folder name to the files in it. dataListener replaces the whole map each time
	 * LocalFileBar delivers data, and the folder-click listener reads it; while it is still empty,
	 * a lookup returns null.
	 */
	HashMap<String, ArrayList<File>> dataSet = new HashMap<String, ArrayList<File>>();
	/**
	 * Opens the system chooser for any openable file type, and the result comes back to
	 * onActivityResult with request code 2. If no app can handle ACTION_GET_CONTENT, the exception
	 * is caught and a toast is shown instead.
	 */
	View.OnClickListener onClickSelectOtherFiles = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent target = new Intent(Intent.ACTION_GET_CONTENT);
			target.setType("*/*");
			target.addCategory(Intent.CATEGORY_OPENABLE);
			try {
				startActivityForResult(
						Intent.createChooser(target, getString(R.string.select_a_file_to_upload)), 2);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(getActivity(), "Please install a File Manager", Toast.LENGTH_SHORT).show();

			}
		}
	};

	/**
	 * Receives folder names and their files from LocalFileBar; the names go to the side folder
	 * panel and the map is kept in dataSet for later folder clicks.
	 */
	private LocalFileBar.OnGetDataListener dataListener = new LocalFileBar.OnGetDataListener() {

		@Override
		public void getData(ArrayList<String> folderNames, HashMap<String, ArrayList<File>> filesByFolder) {
			mRootMediaFileManagerBar.setFileName(folderNames, filesByFolder);
			dataSet = filesByFolder;
		}
	};
	private PullToFlyRelativeLayout mContentView;
	private NetdiskTitleBar mTitleBar;
	private LocalFileBar mLocalFileBar;
	RootMediaFileManagerBar mRootMediaFileManagerBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent so the sub-views can be looked up and filled before
		// setContentView at the end of onCreate.
		mContentView = (PullToFlyRelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_select_local_files,
				null);
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();

		ll_main = (ViewGroup) mContentView.findViewById(R.id.ll_main);
		iv_blurbg = (ImageView) mContentView.findViewById(R.id.iv_blurbg);

		ll_mainsub = (ViewGroup) mContentView.findViewById(R.id.ll_mainsub);
		rl_folder_container = (ViewGroup) mContentView.findViewById(R.id.rl_folder_container);
		iv_localfile = (ImageView) mContentView.findViewById(R.id.iv_localfile);
		tv_all_files = (TextView) mContentView.findViewById(R.id.iv_more_folder);
		// The more-folders control shows or hides the side folder panel, flipping it between GONE
		// and VISIBLE on each click.
		tv_all_files.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rl_folder_container.getVisibility() == View.GONE) {
					rl_folder_container.setVisibility(View.VISIBLE);
				} else {
					rl_folder_container.setVisibility(View.GONE);
				}

			}
		});
		iv_localfile.setOnClickListener(onOpenLocalFile);
		iv_localfile.setVisibility(View.GONE);
		mTitleBar = new NetdiskTitleBar(this);
		Intent intent = getIntent();
		// The caller chooses which kind of local files to list; photos are listed when the intent
		// carries no such extra.
		int type = intent.getIntExtra("EXTRA_SELECT_FILE_TYPE", LocalFileBar.TYPE_PHOTO);
		mLocalFileBar = new LocalFileBar(getActivity(), type);
		mRootMediaFileManagerBar = new RootMediaFileManagerBar(this);
		mLocalFileBar.setOnItemClickListener(onLocalFileItemClick);
		mTitleBar.attachTitleBar(ll_main);
		mTitleBar.setTitle(R.string.phone_files, false);
		// 设置返回的箭头图标
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left_white);
		mTitleBar.setRightIconRes(0);
		headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_header_text, null);
		tv_space = (TextView) headerView.findViewById(R.id.tv_netdisk_space);
		mTitleBar.setTitleBarRunner(runner);
		// When LocalFileBar reports a file, its image is loaded and blurred on a new thread, and
		// only the scale type and setImageBitmap are posted to the UI thread, since views may only
		// be touched there. A null file, a failed load or any exception leaves the current
		// background as it is.
		mLocalFileBar.setOnGetBlurImageListener(new LocalFileBar.GetBlurImageListener() {

			@Override
			public void getImage(File file) {
				if (file != null) {
					mFile = file;
					Thread thread = new Thread() {
						@Override
						public void run() {
							try {
								Bitmap bitmap = null;
								bitmap = BitmapUtil.loadBitmap(mFile.getPath(), true);
								if (bitmap != null) {
									final Bitmap blurredBitmap = CreateBitmapUtil.creatBitmap(bitmap, iv_blurbg, true, getActivity());
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											iv_blurbg.setScaleType(ImageView.ScaleType.CENTER_CROP);
											iv_blurbg.setImageBitmap(blurredBitmap);
										}
									});
								}
							} catch (Exception e) {

							}

						}
					};
					thread.start();

				}

			}
		});
		mLocalFileBar.setOnClickHeadBarListener(onClickSelectOtherFiles);
		mLocalFileBar.setOnGetDataListener(dataListener);

		ll_mainsub.addView(mLocalFileBar.getContentView());
		// Picking a folder swaps the file list to that folder's files from dataSet and closes the
		// side panel.
		mRootMediaFileManagerBar.setOnGetItemClickListener(new RootMediaFileManagerBar.OnGetItemClickListener() {

			@Override
			public void getData(String folderName) {
				mLocalFileBar.refreshNew(dataSet.get(folderName));
				// 使右侧列表隐藏
				rl_folder_container.setVisibility(View.GONE);
			}
		});
		rl_folder_container.addView(mRootMediaFileManagerBar.getContentView());
		setContentView(mContentView);
		// A pull to the right closes the screen with a slide-out animation and returns true; every
		// other pull type returns false.
		mContentView.setOnPullToFlyListener(new PullToFlyListener() {

			@Override
			public boolean onPullToFlylistener(int type) {

				// 1: pulled to the right
				if (type == 1) {
					finish();
					overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the local files each time the screen comes to the front; the data and item
		// listeners were already attached in onCreate.
		mLocalFileBar.initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressWarnings("unused")
	private SelectionBar popupLocalSelectionBar(ListEditController c, View v) {
		final SelectionBar b = new SelectionBar(getActivity(), c);
		b.addAction(R.drawable.sl_action_delete, R.string.delete, 0, 1);
		b.addAction(R.drawable.sl_action_upload, R.string.upload, 1, 1);
		b.addAction(R.drawable.sl_action_rename, R.string.rename, 2, 0);

		b.setTitleBarRunner(new SelectionBar.TitleFunctionRunner() {

			@Override
			public void clickFunc(View v, int titleOption) {
				int option = titleOption;
				List<File> files = mLocalFileBar.getAllSelectedFiles();
				// Every action needs at least one selected file; with none, a hint dialog is shown
				// and no action runs.
				if (files.size() == 0) {
					AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.string.please_select_file);
					return;
				}
				switch (option) {
				case 0:
					LocalFileEdition edition = new LocalFileEdition();
					edition.deleteFiles(getActivity(), files, new LocalFileEdition.OnEditionDoneListener() {
						@Override
						public void onEditionDone(List<File> files) {
							// The list drops the files passed back by the edition callback.
							mLocalFileBar.removeDatas(files);
						}
					});
					break;
				case 1:
					LocalFileEdition edition2 = new LocalFileEdition();
					edition2.uploadFiles(getActivity(), files, new LocalFileEdition.OnEditionDoneListener() {
						@Override
						public void onEditionDone(List<File> files) {
							AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.drawable.p_icon_success,
									R.string.added_upload_task);
						}
					});
					break;
				case 2:
					LocalFileEdition edition3 = new LocalFileEdition();
					// Rename works on one file: with several selected, only the first is renamed,
					// and its list entry is then replaced by the new file.
					edition3.renameFile(getActivity(), files.get(0), new LocalFileEdition.OnEditionModifyDoneListener() {
						@Override
						public void onEditionModifyDone(File oldFile, File newFile) {
							mLocalFileBar.replaceItemInGroupList(oldFile, newFile);
						}
					});
					break;
				default:
					break;
				}
			}
		});

		b.attachView(mContentView);

		return b;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the file chooser started by onClickSelectOtherFiles; request code 1
		// leads to no action here.
		if (requestCode == 1) {

		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				if (data == null) {// cancel
					return;
				}
				Uri uri = data.getData();

				String uriString = uri.toString();
				String path = null;
				// A file URI already holds the path, and a content URI is resolved by querying the
				// MediaStore DATA column. Any other scheme, a null or empty cursor, or a missing
				// column leaves path null, and the result is dropped.
				if (uriString.startsWith("file")) {
					path = uri.getPath();
				} else if (uriString.startsWith("content")) {
					String[] proj = { MediaStore.Images.Media.DATA };
					// 获得用户选择的图片的索引值
					Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
					if (cursor != null) {
						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						if (cursor.moveToFirst()) {
							// 最后根据索引值获取图片路径
							int column_index = cursor.getColumnIndex(proj[0]);
							if (column_index >= 0) {
								path = cursor.getString(column_index);
							}
						}
						cursor.close();
					}
				}

				if (path == null)
					return;
				// The extension check ignores case: /sdcard/DCIM/IMG_1.JPG lowers to
				// /sdcard/dcim/img_1.jpg, which matches .*\.jpg because matches() must cover the
				// whole string, so the path has to end in mp4, jpg, png, mov or bmp.
				String lowerPath = path.toLowerCase(Locale.getDefault());
				if (lowerPath.matches(".*\\.mp4") || lowerPath.matches(".*\\.jpg") || lowerPath.matches(".*\\.png") || lowerPath.matches(".*\\.mov")
						|| lowerPath.matches(".*\\.bmp")) {
					// A supported file is queued for upload, a success hint is shown and the task
					// screen is opened; any other file only gets a failure hint.
					TaskUtil.uploadLocalFile(new File(path));
					AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.drawable.p_icon_success,
							R.string.added_upload_task);
					Intent intent = new Intent(getActivity(), FragmentActivty.class);
					intent.putExtra("fragmenttype", FragmentActivty.TYPE_TASK);
					getActivity().startActivity(intent);
				} else {
					AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.drawable.p_icon_fail,
							R.string.not_support_this_function);

				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private View.OnClickListener onOpenLocalFile = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
		}
	};

	NetdiskTitleBar.TitleFunctionRunner runner = new NetdiskTitleBar.TitleFunctionRunner() {
		@Override
		public void clickFunc(View v, int titleOption) {
			// Only option 0 closes the screen; every other option is ignored.
			switch (titleOption) {
			case 0:
				// 执行返回文件管理页面函数
				finish();
				break;
			default:
				break;
			}
		}

	};

	private NetdiskTitleBar.OptionTitleFunctionRunner optionRunner = new NetdiskTitleBar.OptionTitleFunctionRunner() {
		@Override
		public void clickOption(View v, int titleOption) {

		}
	};
	/**
	 * Tapping a file returns its path to the caller under the extra "Image" with RESULT_OK and
	 * closes the screen; position indexes the tapped group's files list.
	 */
	private GroupListBaseAdapter.OnItemClickListener onLocalFileItemClick = new GroupListBaseAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(GroupViewItem data, int position) {
			File file = (File) data.files.get(position);
			Intent resultIntent = new Intent();
			resultIntent.putExtra("Image", file.getPath());
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	};

	// 原图滤镜效果处理
	private Bitmap darkenBitmap(Bitmap bitmap) {
		// Draws the bitmap through a color matrix whose fifth column subtracts 120 from red, green
		// and blue while keeping alpha, so a channel value of 200 becomes 80 and anything at or
		// below 120 becomes 0. The copy is ARGB_4444, so it keeps only four bits per channel.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap fbitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		float[] mat = new float[] { 1, 0, 0, 0, -120, 0, 1, 0, 0, -120, 0, 0, 1, 0, -120, 0, 0, 0, 1, 0 };
		ColorMatrix cm = new ColorMatrix();
		cm.set(mat);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		Canvas canvas = new Canvas(fbitmap);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return fbitmap;
	}
}
