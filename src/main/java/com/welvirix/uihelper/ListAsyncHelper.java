/*
 * Base for status panels: subclasses supply the root view, and the shared helpers below set its
 * visibility and click handling.
 */
package com.welvirix.uihelper;

import android.view.View;

public abstract class ListAsyncHelper implements AsyncHelper {
	

	public abstract View getContentView();
	
	public void setVisiable(int visiable)
	{
		getContentView().setVisibility(visiable);
	}
	
	protected View.OnClickListener mOnClickInFail = null;
	
	/**
	 * The listener goes on the whole panel, so a click anywhere on it fires whatever the status.
	 */
	public void setOnClickInFailListener(View.OnClickListener listener)
	{
		getContentView().setOnClickListener(listener);
	}

}
