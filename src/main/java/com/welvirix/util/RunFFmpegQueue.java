/*
 * Steps through a queue of command strings, advancing each time a "com.welvirix.finishcmd"
 * broadcast arrives, and reports percentage progress and a final result. The constructor records
 * the starting size and registers the receiver. run() reports 0% and polls the first command, and
 * each broadcast reports progress and polls the next one. Once the queue is empty, the receiver is
 * unregistered and success is reported. A 180 s timer, re-armed for each command, reports failure
 * if the next broadcast is late.
 */
package com.welvirix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.text.DecimalFormat;
import java.util.Queue;

public class RunFFmpegQueue {
	private String TAG = RunFFmpegQueue.class.getName();
	private OnPrecessStatusListener mOnPrecessStatusListener;
	private Queue<String> mProcessQueue;
	private Context mContext;
	private TaskBroadcastReceiver taskReceiver;
	/**
	 * Fixed at construction as the progress denominator.
	 */
	public int processCount;
	private boolean isProcessEnd = false;
	public static int TIMEOUT = 180000;/* 节点倒计时(180秒) */
	public static int MSG_TIMEOUT = 0x1234;/* 节点倒计时指令集 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// isProcessEnd stops a stale timeout from reporting failure after success.
			if ((msg.what == MSG_TIMEOUT) && (!isProcessEnd)) {
				if (mOnPrecessStatusListener != null) {
					mOnPrecessStatusListener.onPrecessOk(false);
				}
			}
		}
	};

	public RunFFmpegQueue(Context context, Queue<String> queue,
			OnPrecessStatusListener onPrecessStatusListener) {
		this.mContext = context;
		this.mProcessQueue = queue;
		this.mOnPrecessStatusListener = onPrecessStatusListener;
		this.processCount = queue.size();
		registReceiver();
	}

	public interface OnPrecessStatusListener {
		void onPrecessStatus(String status);

		void onPrecessOk(boolean b);
	}

	public void run() {
		if (mOnPrecessStatusListener != null) {
			mOnPrecessStatusListener.onPrecessStatus("0%");
		}
		runCmd();
	}

	public void registReceiver() {
		taskReceiver = new TaskBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.welvirix.finishcmd");
		mContext.registerReceiver(taskReceiver, intentFilter);
	}

	private void runCmd() {
		android.util.Log.e(TAG, "size:" + mProcessQueue.size());
		String cmd = mProcessQueue.poll();
		// An empty queue given to run() goes straight to success.
		if (cmd == null) {
			isProcessEnd = true;
			handler.removeMessages(MSG_TIMEOUT);
			mContext.unregisterReceiver(taskReceiver);
			if (mOnPrecessStatusListener != null) {
				mOnPrecessStatusListener.onPrecessOk(true);
			}
			return;
		}
		handler.removeMessages(MSG_TIMEOUT);
		handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
		
		android.util.Log.e(TAG, "start run " + cmd);
	}

	private class TaskBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.welvirix.finishcmd")) {
				
				// Skipped while the queue still has its starting size, which also avoids 0/0 when
				// it started empty.
				if (processCount != mProcessQueue.size()) {
					DecimalFormat format = new DecimalFormat("##0.00");
					// With 4 commands and 1 still queued: (1 - 1/4) * 100 = 75, reported as "75%".
					int progress = (int)((1-(float) mProcessQueue.size() / processCount) * 100);
					String status = progress + "%";
					if (mOnPrecessStatusListener != null) {
						mOnPrecessStatusListener.onPrecessStatus(status);
					}
				}
				
				runCmd();
			}
		}
	}
}
