/*
 * A single broadcast receiver fills a caller-supplied container with one NotificationBar per
 * stored notification not yet dealt with, and rebuilds it whenever an "action_notification"
 * broadcast arrives. setNotificationBarContaioner must be called first, because loadNotifications
 * returns early without a container. The database manager that dealNotification writes through is
 * fetched only inside loadNotifications, so a bar must be loaded before it is dealt with. Optional
 * listeners are told about each bar as it is added and about clicks on it. showUploadStatusBar
 * swaps the container contents for a single bar and points the click listener at the task screen.
 */
package com.welvirix.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.welvirix.activity.FragmentActivty;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.NotificationBar;
import com.midenor.sqlite.NotifyDBManager;
import com.midenor.sqlite.NotifyData;

import java.util.List;

public class NotificationManager extends BroadcastReceiver{

	private static NotificationManager instance;

	private Context mContext;
	private ViewGroup mViewGroup;
	private NotifyDBManager mNotifyDbManager;
	private OnLoadNotificationListener mOnLoadNotificationListener;
	private OnClickNotifyBarListener mOnClickNotifyBarListener;
	private OnUploadStatusListener mOnUploadStatusListener;

	public void setOnLoadNotificationListener(OnLoadNotificationListener mOnLoadNotificationListener) {
		this.mOnLoadNotificationListener = mOnLoadNotificationListener;
	}

	public void setOnClickNotifyBarListener(OnClickNotifyBarListener mOnClickNotifyBar) {
		this.mOnClickNotifyBarListener = mOnClickNotifyBar;
	}	

	public void setmOnUploadStatusListener(OnUploadStatusListener mOnUploadStatusListener) {
		this.mOnUploadStatusListener = mOnUploadStatusListener;
	}

	public static NotificationManager getInstance(Context ct) {
		if(instance == null) {
			// The application context is stored so the singleton never keeps an activity alive;
			// the context passed on later calls is ignored.
			instance = new NotificationManager(ct.getApplicationContext());
		}
		return instance;
	}

	private NotificationManager(Context ct) {
		mContext = ct;
	}

	private void dealNotification(NotificationBar notifyBar, NotifyData item) {
		// Setting is_deal to 1 and writing the row back keeps it out of the next load, which asks
		// only for rows whose value is 0.
		item.setIs_deal(1);
		mNotifyDbManager.updateNotifyData(item);
	}

	public void setNotificationBarContaioner(ViewGroup viewGp) {
		this.mViewGroup = viewGp;
	}

	public NotificationBar showUploadStatusBar() {
		// Unlike loadNotifications there is no null check here, so the container must already be
		// set. Clearing it leaves this bar as the only one shown.
		mViewGroup.removeAllViews();
		NotificationBar notifyBar = new NotificationBar(mContext);
		mViewGroup.addView(notifyBar.getContentView());
		notifyBar.getContentView().setLayoutParams(
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT)
				);
		
		// This replaces any click listener set earlier. It is invoked only from the bars built in
		// loadNotifications, because the bar created here gets no click handler.
		setOnClickNotifyBarListener(new OnClickNotifyBarListener() {
			@Override
			public void onClickNotifyBar(NotificationBar notifyBar, NotifyData item) {
				Intent mIntent = new Intent(mContext, FragmentActivty.class);
				mIntent.putExtra("fragmenttype", FragmentActivty.TYPE_TASK);
				// The stored context is the application context, not an activity, so Android
				// requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(mIntent);
			}
		});
		return notifyBar;
	}

	public void loadNotifications() {
		if(null == mViewGroup) {
			return;
		}
		// Clearing the container first keeps a reload triggered by a broadcast from stacking
		// duplicate bars.
		mViewGroup.removeAllViews();
		mNotifyDbManager = WelvirixApp.getInstance().getNotifyDBManager();
		// load the notifications that are not dealt with yet
		List<NotifyData> datas = mNotifyDbManager.getNotifyDatas(0);
		
		for(int i = 0; i < datas.size(); i ++) {
			final NotifyData item = datas.get(i);
			final NotificationBar notifyBar = new NotificationBar(mContext);	

			switch(item.getNotify_type()) {

			// A type-0 row is marked dealt only when it has a nonzero time_last, so an untimed one
			// stays pending and reappears on every reload until it is clicked or closed. Types 1,
			// 2, 4 and 6 are marked dealt as soon as they are shown. Any other type gets a bar
			// with nothing shown but is still wired up and added.
			case 0:
				notifyBar.showNotification(0, 
						item.getContent(), item.getTime_last());
				if(item.getTime_last() != 0) {
					dealNotification(notifyBar, item);
				}
				
				break;

			case 1: 
				notifyBar.showNotification(1,
						item.getContent(), item.getTime_last());
				dealNotification(notifyBar, item);
				break;

			case 2:
				notifyBar.showNotification(2,
						item.getContent(), item.getTime_last());
				dealNotification(notifyBar, item);
				break;

			case 4:
				notifyBar.showNotification(4,
						item.getContent(), item.getTime_last());
				dealNotification(notifyBar, item);
				break;

			case 6:
				notifyBar.showNotification(6,
						item.getContent(), item.getTime_last());
				dealNotification(notifyBar, item);
				break;
			}
			// A click marks the row dealt and hides the bar before forwarding to the click
			// listener, so the listener sees an already-handled item.
			notifyBar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dealNotification(notifyBar, item);
					notifyBar.hideNotification();
					if(null != mOnClickNotifyBarListener) {
						mOnClickNotifyBarListener.onClickNotifyBar(notifyBar, item);
					}
				}
			});

			// Closing does the same as a click but does not notify the click listener.
			notifyBar.setOnClickCloseListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {					
					dealNotification(notifyBar, item);
					notifyBar.hideNotification();
				}
			});

			mViewGroup.addView(notifyBar.getContentView());
			notifyBar.getContentView().setLayoutParams(
					new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 
							ViewGroup.LayoutParams.WRAP_CONTENT)
					);

			// Runs after the bar is in the container, once per loaded row.
			if(null != mOnLoadNotificationListener) {
				mOnLoadNotificationListener.onLoadNotifyBar(notifyBar, item);
			}
		}
	}

	public void register(Context ct) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_notification");
        // Because the receiver is not exported, only broadcasts sent from inside the app reach it,
        // such as the one the background service sends after a network change.
        ct.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	public void unregister(Context ct) {
		try {
			// Android throws when the receiver is not registered; swallowing that makes repeated
			// or premature unregister calls harmless.
			ct.unregisterReceiver(this);			
		} 
		catch(Exception e) {

		}
	}	

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast causes a full rebuild from the database, whatever the intent carries.
		loadNotifications();
	}

	public boolean isExistNotificaions() {
		return false;
	}

	public static interface OnLoadNotificationListener {
		void onLoadNotifyBar(NotificationBar notifybar, NotifyData item);
	}

	public static interface OnClickNotifyBarListener {
		void onClickNotifyBar(NotificationBar notifyBar, NotifyData item);
	}

	public static interface OnUploadStatusListener {
		void onUploadStatusChange(int status);
	}
}
