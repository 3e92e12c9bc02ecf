/*
 * Keeps a single receiver around the app's RemoteCam. The constructor installs one channel
 * listener on it that forwards each channel event to every listener held weakly in a map, and sets
 * connectivity 3 and the current Wi-Fi SSID. onReceive and handleMessage do nothing. Unregistering
 * also clears the listeners and stops the camera session.
 */
package com.welvirix.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.brisavio.remotecam.RemoteCam;
import com.brisavio.remotecam.connectivity.IChannelListener;
import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.util.NetworkUtil2;

import java.util.WeakHashMap;

public class RemoteCamReceiver extends BroadcastReceiver implements HandlerInWeakRef.HandleMessageListener{
	private static RemoteCamReceiver mInstance;
	private WeakHashMap<IChannelListener, Integer> mChannelListener=new WeakHashMap<IChannelListener, Integer>();
	public static RemoteCamReceiver getInstance(){
		if (mInstance==null) {
			mInstance=new RemoteCamReceiver();
		}
		return mInstance;
	}
	public static void setmInstance(RemoteCamReceiver mInstance) {
		RemoteCamReceiver.mInstance = mInstance;
		// Replacing the singleton also sets the app's RemoteCam to null.
		WelvirixApp.getInstance().setRemoteCam(null);
	}
	public void removeChannelListener(IChannelListener l){
		if (mChannelListener.containsKey(l)) {
			mChannelListener.remove(l);
		}
	}
	/**
	 * Field initializers run before the constructor body, so mRemoteCam is set when the
	 * constructor configures it.
	 */
	private RemoteCam mRemoteCam=WelvirixApp.getInstance().getRemoteCam();
	private RemoteCamReceiver() {
		mRemoteCam.setChannelListener(new IChannelListener() {
			
			@Override
			public void onChannelEvent(int code, int msgType, Object payload, String... args) {
				for (IChannelListener ls : mChannelListener.keySet()) {
					if (ls!=null) {
						ls.onChannelEvent(code, msgType, payload, args);
					}
				}
			}
		}).setConnectivity(3).setWifiSSID(NetworkUtil2.getCurrentWifiSSID(WelvirixApp.getInstance()));
	}
	public void setChannelListenerr(IChannelListener l){
		if (!mChannelListener.containsKey(l)) {
			// A listener already present is ignored; the value is only the map size at insertion.
			mChannelListener.put(l, mChannelListener.size());
		}
	}
	public void removeChannlListener(IChannelListener l){
		if (mChannelListener.containsKey(l)) {
			mChannelListener.remove(l);
		}
	}
	@Override
	public void onReceive(Context arg0, Intent arg1) {
	}
	@Override
	public void handleMessage(Message msg) {
	}

	public void unRegisterMessageDetection(Context context) {
		context.unregisterReceiver(this);
		mChannelListener.clear();
		mRemoteCam.stopSession();
	}
}
