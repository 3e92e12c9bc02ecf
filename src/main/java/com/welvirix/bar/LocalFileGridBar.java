/*
 * Lists local videos and images as a grid of files, newest first. absLoadData cancels any earlier
 * loading task and starts a new one. On a background thread, that task queries the media store for
 * videos and then images, keeps paths with a supported extension that still exist on disk, and
 * files each one both in a flat list and in a map grouped by parent directory. The flat list is
 * sorted by modification time and handed to onFetchData on the UI thread.
 */
package com.welvirix.bar;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.welvirix.adapter.LocalFileGridAdapter;
import com.welvirix.app.WelvirixApp;
import com.midenor.cloud.ctrl.CloudController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LocalFileGridBar extends GridBar<File>{

    private final String TAG = "LocalFileGridBar";

    /**
     * Applied only to the video query and keeps rows whose size exceeds 10000; the image query
     * passes no selection, so every image row is considered.
     */
    static final String SELECTION = "(" + MediaStore.Files.FileColumns.SIZE + " > 10000)";
    /**
     * Only the data (file path) column is requested, which is why the loop reads column 0.
     */
    static final String[] PROJECTION = new String[]{MediaStore.Files.FileColumns.DATA };

	protected LocalFileGridAdapter mAdapter;
	Context mContext;
	private CloudController mCloud;
	private AsyncInitData mAsyncInitData;
    private String filePath;

	public LocalFileGridBar(Context context) {
		super(context, 0);
		// The adapter must exist before the listener and editing methods below run, since they all
		// dereference mAdapter.
		setListAdapter(mAdapter = new LocalFileGridAdapter(context));
		mContext = context;
		mCloud = WelvirixApp.getInstance().getCloudController();
	}

	@Override
	protected void absLoadData(int action) {
		// A task cancelled with cancel(true) does not get onPostExecute, so only the most recent
		// task delivers a list to the grid.
		if (mAsyncInitData != null)
			mAsyncInitData.cancel(true);
		mAsyncInitData = new AsyncInitData();
		// The 0 becomes params[0], which doInBackground returns and onPostExecute forwards as the
		// start position of the data.
		mAsyncInitData.execute(0);
	}

	public void setFuncListner(LocalFileGridAdapter.OnFuncClickListener ls) {
		mAdapter.setOnFuncClickListener(ls);
	}

	public void setIsEditing(boolean bool) {
		// The flag lives on the adapter; notifyDataSetChanged makes visible cells rebind so they
		// reflect the new editing state.
		mAdapter.mIsEditing = bool;
		mAdapter.notifyDataSetChanged();
	}

	public boolean isEditing() {
		return mAdapter.mIsEditing;
	}

	private class AsyncInitData extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// Each task instance starts with a null list, so every load rebuilds the data from
			// fresh queries.
			if (files_orglist == null) {
				files_orglist = new ArrayList<File>();

				map = new HashMap<String, ArrayList<File>>();
				fileName = new ArrayList<String>();
				Cursor videoCursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, SELECTION, null, MediaStore.Video.VideoColumns.DATE_MODIFIED);
				while (videoCursor.moveToNext()) { // 遍历所有的视频文件
					String sdCardPath = videoCursor.getString(0);
					if (isSupportFileType(sdCardPath)){

                        // Substring match, not a prefix check: with filePath "/DCIM",
                        // "/sdcard/DCIM/a.mp4" is kept and "/sdcard/Movies/a.mp4" is skipped.
                        if (!TextUtils.isEmpty(filePath)  && !sdCardPath.contains(filePath)){
                            continue;
                        }
						File vFile = new File(sdCardPath);
						// Media store rows can point at files that are gone or are not regular
						// files; those are dropped from both the map and the list.
						if (vFile.exists() && vFile.isFile()) {
							// The first file seen in a directory records that directory in
							// fileName and starts its list in map; later files in the same
							// directory are appended to that list.
							if (!isSameFile(vFile.getParentFile().getAbsolutePath())){
								fileName.add(vFile.getParentFile().getAbsolutePath());
								ArrayList<File> mlist = new ArrayList<File>();
								mlist.add(vFile);
								map.put(vFile.getParentFile().getAbsolutePath(), mlist);
							} else {
								if (map.get(vFile.getParentFile().getAbsolutePath()) != null){
									map.get(vFile.getParentFile().getAbsolutePath()).add(vFile);
								}
							}
							// Every kept file also goes into the flat list that the grid shows,
							// whatever its group.
							files_orglist.add(vFile);
						}
						Log.d(TAG, sdCardPath);
					}
				}
				videoCursor.close();

				String[] IMAGE_PROJECTION = {
						MediaStore.Images.Media.DATA,
						MediaStore.MediaColumns.DATA,
						MediaStore.Images.Media.DATE_ADDED,
						MediaStore.Images.Media.DATE_MODIFIED,
						MediaStore.Images.Media.DATE_TAKEN,
				};
				// The query order only fixes the order in which files are appended; the final
				// order comes from sortMediaListByDate below.
				Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_PROJECTION, null, null, MediaStore.Video.VideoColumns.DATE_MODIFIED);
				while (cursor.moveToNext()) {
					String sdCardPath = cursor.getString(0);
					if (isSupportFileType(sdCardPath)){
						if (!TextUtils.isEmpty(filePath)  && !sdCardPath.contains(filePath)){
							continue;
						}
						File pFile = new File(sdCardPath);
						if (pFile.exists() && pFile.isFile()) {
							if (!isSameFile(pFile.getParentFile().getAbsolutePath())){
								fileName.add(pFile.getParentFile().getAbsolutePath());
								ArrayList<File> mlist = new ArrayList<File>();
								mlist.add(pFile);
								map.put(pFile.getParentFile().getAbsolutePath(), mlist);
							} else {
								if (map.get(pFile.getParentFile().getAbsolutePath()) != null){
									map.get(pFile.getParentFile().getAbsolutePath()).add(pFile);
								}
							}
							files_orglist.add(pFile);
						}
						Log.d(TAG, sdCardPath);
					}
				}
				cursor.close();
			}

			if (files_orglist != null){
				sortMediaListByDate(files_orglist);
			}
			return params[0];
		}

		/**
		 * 根据文件的修改时间排序，降序
		 */
		private List<File> sortMediaListByDate(List<File> lsNetFile) {
			// Sorts in place, newest first. For files modified at 1000 and 2000, compare(older,
			// newer) gives 2000 - 1000 > 0, so it returns 1 and the newer file goes first. Equal
			// times return 0, and Collections.sort is stable, so those keep their query order,
			// with videos ahead of images.
			Collections.sort(lsNetFile, new Comparator<File>() {
				@Override
				public int compare(File netFile1, File netFile2) {
					long date1 = netFile1.lastModified();
					long date2 = netFile2.lastModified();
					long result = date2 - date1;
					if (result > 0) {
						return 1;
					} else if (result < 0) {
						return -1;
					} else {
						return 0;
					}
				}
			});
			return lsNetFile;
		}



		@Override
		protected void onPostExecute(final Integer result) {
			// onPostExecute already runs on the main thread; posting to the content view queues
			// the delivery as a separate message on that thread.
			getContentView().post(new Runnable() {
				@Override
				public void run() {
					onFetchData(1, files_orglist, result,
							files_orglist.size(), null);
				}
			});
		}

		/**
		 * Returns true when the directory was already recorded by an earlier file, which decides
		 * between starting a new group and appending to the existing one.
		 */
		private boolean isSameFile(String path){
			for (int i = 0; i < fileName.size();i++){
				if (path.equals(fileName.get(i))){
					return true;
				}
			}
			return false;
		}



		/**
		 * Grouping state belongs to one task and is rebuilt together with files_orglist.
		 */
		private HashMap<String, ArrayList<File>> map;
		ArrayList<String> fileName;
		private List<File> files_orglist = null;

	}

	// 文件格式校验
	private boolean isSupportFileType(String path) {
		// A null path from the cursor is treated as unsupported instead of being matched.
		if (path == null)  {
			return false;
		}
		// Lowercasing lets "CLIP.MP4" match the lowercase patterns.
		path = path.toLowerCase(Locale.getDefault());
		// matches() must match the whole string, so the extension has to be at the very end:
		// "a.mp4" passes and "a.mp4.tmp" does not.
		if (path.matches(".*\\.mp4")
				|| path.matches(".*\\.jpg") || path.matches(".*\\.png")
				|| path.matches(".*\\.mov")
				|| path.matches(".*\\.bmp"))
			return true;
		else
			return false;
	}






}
