/*
 * Lists file names supplied from outside and forwards taps on them to a listener. setFileName
 * replaces the name list, gives the adapter a map from name to files and triggers a reload;
 * absLoadData then delivers the whole name list as a single page. initData and isSupportFileType
 * build a directory listing restricted to a few image and video extensions.
 */
package com.welvirix.bar;

import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.MediaFileAdapter;
import com.welvirix.app.WelvirixApp;
import com.midenor.cloud.ctrl.CloudController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class RootMediaFileManagerBar extends ListBar<String>{
	protected MediaFileAdapter mAdapter;
	private OnGetItemClickListener mOnGetDataListener;
	private static final int PAGE_SIZE = 30;
	File folder;
	ArrayList<File> list;
	HashMap<String, ArrayList<File>> map=new HashMap<String, ArrayList<File>>();
	ArrayList<String> fileName=new ArrayList<String>();
	CloudController mCloud = WelvirixApp.getInstance().getCloudController();
	public RootMediaFileManagerBar(Context ct) {
		super(ct, 0);
		setListAdapter(mAdapter = new MediaFileAdapter(ct));
		mAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {
			
			@Override
			public View onGetView(int position, View convertView, ViewGroup parent) {
				return initLoadingMoreUi(convertView);
			}
		});
		mAdapter.setOnFuncClickListener(new MediaFileAdapter.OnFuncClickListener() {
			
			@Override
			public void onClickIitem(String data) {
				if(mOnGetDataListener!=null){
					mOnGetDataListener.getData(data);
				}
			}
		});
	}
	static final String[] PROJECTION = new String[] {
        MediaStore.Video.Media.DATA, 

	};
	/**
	 * MediaStore SIZE is in bytes, so this selection keeps videos larger than 10000 bytes.
	 */
	static final String SELECTION = "(" + MediaStore.Video.Media.SIZE + " > 10000)";
	public void setOnGetItemClickListener(OnGetItemClickListener ls){
		mOnGetDataListener=ls;
	}
	public interface OnGetItemClickListener{
		void getData(String path);
	}
	
	@Override
	protected void absLoadData(final int offset) {
		// Ignores offset and always reports the full current name list at offset 0.
		onFetchData(1, fileName, 0, fileName.size(),null);
	}
	public ArrayList<String> getFileName(){
		return fileName;
	}
	public void setFileName(ArrayList<String> mName,HashMap<String, ArrayList<File>> data){
		fileName=mName;
		mAdapter.setFiles(data);
		refreshAllData();
	}

	/**
	 * Reuses a recycled row as it is; otherwise inflates the loading row and sets its text.
	 */
	private View initLoadingMoreUi(View convertView) {
		if (convertView != null) {
			return convertView;
		}
		
		LayoutInflater inflater = LayoutInflater.from(mContext);

		convertView = inflater.inflate(R.layout.item_loading_more, null);
		((TextView) convertView.findViewById(R.id.tv_loading_more)).setText(mContext.getString(R.string.loading));
		
		return convertView;
	}
	/**
	 * Puts the parent directory first when there is one, then the children with supported
	 * extensions. listFiles() returns null for a non-directory or an I/O error, which leaves only
	 * the parent entry.
	 */
	private ArrayList<File> initData(File file) {
		String parentPath = file.getParent();
		boolean noParent = parentPath == null;

		ArrayList<File> files = new ArrayList<>();
		if(!noParent){
			files.add(file.getParentFile());
		}
		File[] fileList = file.listFiles();
		
		if(fileList!=null&&fileList.length>0) {
			for(File tmp : fileList) {
				String fileName = tmp.getName();
				if(!isSupportFileType(fileName)) {
					continue;
				}
				files.add(tmp);
			}
		}
		return files;
	}
	private boolean isSupportFileType(String path) {
		if(path == null) return false;
		// Lowercasing first lets IMG.JPG pass; matches() needs the whole name to fit, so
		// clip.mp4.tmp is rejected.
		path = path.toLowerCase(Locale.getDefault());
		if(path.matches(".*\\.mp4") || path.matches(".*\\.jpg") || path.matches(".*\\.png")||path.matches(".*\\.mov")||path.matches(".*\\.bmp")) {
			return true;
		}
		
		return false;
		
	}
	public void cleanListCache() {
	}
	
	/**
	 * Exact, case-sensitive lookup in the current name list.
	 */
	private boolean isSameFile(String name){
		for (int i = 0; i < fileName.size(); i++) {
			if(name.equals(fileName.get(i))){
				return true;
			}
		}
		return false;
	}

}
