/*
 * Watches a path through FileObserver and calls onSuccess each time an entry is created there;
 * other events are ignored, and events arrive only after startWatching is called.
 */
package com.welvirix.util;

import android.os.FileObserver;

public class SDCardListener extends FileObserver {
	
	private OnFileStatusListener mOnFileStatusListener;
	private String mPath;
	
	public interface OnFileStatusListener{
		void onSuccess();
	}
	
	public SDCardListener(OnFileStatusListener onFileStatusListener,String path) {
		super(path);
		this.mOnFileStatusListener = onFileStatusListener;
		this.mPath = path;
	}
	
	@Override
	public void onEvent(int event, String path) {
		switch (event) {
		case FileObserver.CREATE:
			if(mOnFileStatusListener != null){
				mOnFileStatusListener.onSuccess();
			}
			break;

		default:
			break;
		}
	}

}
