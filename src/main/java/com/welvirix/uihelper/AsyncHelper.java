/*
 * Contract between a background load and the view that reports it: the loader pushes one of the
 * STATUS_ codes below through setAsyncStatus, and can report progress values.
 */
package com.welvirix.uihelper;

public interface AsyncHelper {
	public static  final int STATUS_NOINITAIL = -1;
	public static  final int STATUS_PRELOAD = 0;
	public static  final int STATUS_LOADING = 1;
	public static  final int STATUS_LOAD_SUCCESS = 2;
	public static  final int STATUS_LOAD_FAIL = 3;
	public static  final int STATUS_LOAD_EMPTY = 4;
	public static  final int STATUS_LOAD_DISMISS = 5;
	
	void setAsyncStatus(int status);
	void publishProgress(int progress);
}
