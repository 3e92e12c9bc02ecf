/*
 * Base FragmentActivity that keeps a GlobalReceiver registered from onCreate to onDestroy, stops
 * the app-wide internet task on every pause, and runs background work through TaskCallbacks.
 * setTaskCallBack stores the callback and a view, and when both are non-null it starts an
 * AsyncTask with that view. Each AsyncTask phase forwards to mCallbacks only if it is still set.
 * onDestroy clears mCallbacks, so phases that run after destruction skip the callback.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.welvirix.app.WelvirixApp;
import com.welvirix.broadcastreceiver.GlobalReceiver;

public class BaseTaskActivity extends FragmentActivity {
	private View view;
	GlobalReceiver mGlobalReceiver;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState){ 
		super.onCreate(savedInstanceState); 
		mGlobalReceiver = new GlobalReceiver();
		mGlobalReceiver.register(this);
	} 
	
	@Override
	public boolean isFinishing() {
		return super.isFinishing();
	}
	@Override
	public boolean isDestroyed() {
		return _isDestory();
	}


	private boolean _isDestory() {
		try {
			return (Build.VERSION.SDK_INT <= 17) ?
					super.isFinishing() : super.isDestroyed();
		} catch(Exception e) {
			return true;
		}
	}
	protected void onResume(){ 
		super.onResume();
	} 
	
	@Override 
	protected void onPause(){ 
		super.onPause();
		WelvirixApp.getInstance().stopInternetTask();
	}
	
	
	
	@Override 
	protected void onDestroy(){ 
		super.onDestroy();
		mGlobalReceiver.unRegister();
		
		// Cleared so task phases that arrive after destruction do not call into this screen.
		mCallbacks = null;
	}

	/**
	 * Interface through which we send notifications to the Activity.
	 */
	interface TaskCallbacks {
		void onPreExecute();

		void onDoInBackground(View view);

		void onProgressUpdate(int percent);

		void onCancelled();

		void onPostExecute(Object result);
	}

	private TaskCallbacks mCallbacks;
	private ActivityTask mActivityTask;

	/* package access */ void setTaskCallBack(TaskCallbacks cb,View view) {
		mCallbacks = cb;
		this.view=view;
		// If either argument is null, the callback is still stored but no task is started.
		if(this.view==null||cb==null)
			return;
		mActivityTask = new ActivityTask();
		// Each call starts a new task; the field holds only the latest one.
		mActivityTask.execute(view);
	}

	private class ActivityTask extends AsyncTask<View, Object, Object> {

		@Override
		protected void onPreExecute() {
			if (mCallbacks != null) {
				mCallbacks.onPreExecute();
			}
		}

		@Override
		protected Void doInBackground(View... params) {
			if (mCallbacks != null) {
				// Runs on a background thread. params[0] is the view given to setTaskCallBack.
				mCallbacks.onDoInBackground(params[0]);
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Object... percent) {
			if (mCallbacks != null) {
				// The first progress value is cast to Integer, so any other type would throw
				// ClassCastException.
				mCallbacks.onProgressUpdate((Integer) percent[0]);
			}
		}

		@Override
		protected void onCancelled() {
			if (mCallbacks != null) {
				mCallbacks.onCancelled();
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			if (mCallbacks != null) {
				// The result is always null because doInBackground returns null.
				mCallbacks.onPostExecute(result);
			}
		}
	}
	protected Activity getActivity() {
		return this;
	}
}
