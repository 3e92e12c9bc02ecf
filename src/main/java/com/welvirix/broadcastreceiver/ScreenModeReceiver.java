/*
 * Relays screen-mode integers sent as "action_screen_mode" broadcasts to a single listener per
 * instance. The last mode is stored statically, shared across instances, and replayed to each
 * listener as it registers.
 */
package com.welvirix.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenModeReceiver extends BroadcastReceiver {
	/**
	 * Only one listener per instance; each registration replaces the previous one.
	 */
	private OnSCreen_Mode_Listener mOnSCreen_Mode_Listener;
	public enum Direction{
		UI_MODE_EMBED,UI_MODE_FULLSCREEN,UI_MODE_TOP
	}
	public interface OnSCreen_Mode_Listener {
		void onMode(int mode);
	}
	private static final String TAG = "SlideReceiver";
	/**
	 * Static, so the last mode is shared by all instances; new listeners receive it on
	 * registration.
	 */
	private static int _mode;
	private static int mMsgCnt;
	private static Direction mDir;

	public void updateNewScreenMode(int mode) {
		// The mode is stored before notifying so that later registrations receive it.
		_mode = mode;
		if (mOnSCreen_Mode_Listener!=null) {
			mOnSCreen_Mode_Listener.onMode(mode);
		}
	}

	public void registerSlideDetection(Context context,
			OnSCreen_Mode_Listener l) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_screen_mode");
		context.registerReceiver(this, filter);
		mOnSCreen_Mode_Listener = l;
		if (l != null) {
			// Called right after registration with the last stored mode, which is 0 before any
			// update.
			l.onMode(_mode);
		}
	}


	public void unRegisterSlideDetection(Context context) {
		context.unregisterReceiver(this);
	}

	public static void notifylideDirection(Context context, int mode) {
		Intent i = new Intent("action_screen_mode");
		i.putExtra("extra_new_action_screen_mode", mode);
		context.sendBroadcast(i);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("action_screen_mode")) {
			// A missing extra is treated as mode 0.
			updateNewScreenMode(intent.getExtras().getInt(
					"extra_new_action_screen_mode", 0));
		}
	}
}
