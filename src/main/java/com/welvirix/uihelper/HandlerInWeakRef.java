/*
 * Handler that passes messages to a listener held only weakly, so it does not keep the listener
 * alive, and that can resend one chosen message on a fixed delay as a repeating loop. A running
 * flag gates both delivery and starting a loop.
 */
package com.welvirix.uihelper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class HandlerInWeakRef extends Handler {
	WeakReference<HandleMessageListener> mWeakRefrerence;
	boolean mIsRunning = true;

	private final static int MSG_POSTDELAY = 53441987;

	/**
	 * Wrapped in a WeakReference, so once the listener is collected its messages are dropped.
	 */
	public HandlerInWeakRef(HandleMessageListener activity) {
		mWeakRefrerence = new WeakReference<HandleMessageListener>(activity);
	}

	private int mLoopMsg = -1;
	boolean mIsLoogMsg = false; 
	private int mSeconds = 0;
	
	private int mLoopCnt  = 0;
	public int getLoopCnt(){
		return mLoopCnt;
	}
	
	public int getLoopTime(){
		return mLoopCnt*mSeconds;
	}
	
	public void stopHandleMsg() {
		mIsRunning = false;
	}

	public void startHandleMsg() {
		mIsRunning = true;
	}

	/**
	 * Resets the count and replaces any pending copy of msg. Example: delay 500 and three
	 * deliveries gives getLoopTime 1500 milliseconds.
	 */
	public void beginLoopMsg(int msg, int milliSeconds) {
		
		if (!mIsRunning)
			return ;
		
		mLoopCnt = 0;
		mIsLoogMsg = true;
		mLoopMsg = msg;
		mSeconds = milliSeconds;
		removeMessages(msg);
		sendEmptyMessageDelayed(msg, milliSeconds);
	}

	private void loopMsg(int msg, int milliSeconds) {
		removeMessages(msg);
		sendEmptyMessageDelayed(msg, milliSeconds);
	}

	/**
	 * A copy already queued is still delivered once, but is not sent again.
	 */
	public void stopLoopMsg() {
		mIsLoogMsg = false;
	}

	@Override
	public void handleMessage(Message msg) {

		if (!mIsRunning)
			return;
		
		// For this code, obj must be a WeakReference to a Runnable; it runs only if not yet
		// collected, and even when the listener is gone.
		if(msg.what == MSG_POSTDELAY){
			Runnable r =(Runnable) ((WeakReference<Object>)msg.obj).get();
			if(r!= null)
				r.run();
		}else{
		
			HandleMessageListener activity = mWeakRefrerence.get();
			if (activity == null)// listener has been garbage collected
			{
				stopLoopMsg();
				return;
			}
			activity.handleMessage(msg);
			// The next message is queued only after delivery, so stopping the handler or losing
			// the listener ends the loop.
			if (mIsLoogMsg && msg.what == mLoopMsg) {
				mLoopCnt ++;
				loopMsg(mLoopMsg, mSeconds);
			}
		}
	}

	public interface HandleMessageListener {
		
		void handleMessage(Message msg);
	}

}
