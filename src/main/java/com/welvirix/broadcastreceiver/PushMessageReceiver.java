package com.welvirix.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.engagelab.privates.push.api.MTPushPrivatesApi;
import com.welvirix.app.WelvirixApp;

/**
 * The EngageLab push message receiver (declared in the manifest for MTPushPrivatesApi.ACTION_MESSAGE):
 * an incoming call's message opens LinkChatInitActivity through WelvirixApp.gotoChatInitView.
 */
public class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras bundle is null when the intent carries none. -1 stands for a missing
		// notification id.
		WelvirixApp.getInstance().gotoChatInitView(intent.getBundleExtra(MTPushPrivatesApi.EXTRA_EXTRAS),
				intent.getIntExtra(MTPushPrivatesApi.EXTRA_NOTIFICATION_ID, -1));
	}
}
