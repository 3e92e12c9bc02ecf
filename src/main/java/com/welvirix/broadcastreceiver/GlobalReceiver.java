package com.welvirix.broadcastreceiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.welvirix.define.Actions;

/**
 * Each screen's receiver of the app-wide broadcasts: on ACTION_FINISH_ALL_ACTIVITY (sent when
 * the user logs in or the app starts over) the screen closes.
 */
public class GlobalReceiver extends BroadcastReceiver {
	private Activity mActivity;

	public void register(Activity activity) {
		mActivity = activity;
		IntentFilter filter = new IntentFilter(Actions.ACTION_FINISH_ALL_ACTIVITY);
		// From API 33 the exported flag can be given. RECEIVER_NOT_EXPORTED limits the receiver to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(this, filter);
		}
	}

	public void unRegister() {
		// Call only after register, since mActivity is set there, and before the activity is
		// destroyed.
		mActivity.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Actions.ACTION_FINISH_ALL_ACTIVITY.equals(intent.getAction()))
			mActivity.finish();
	}
}
