/*
 * Base for screens that need the network. onCreate takes the cloud and netdisk controllers from
 * the app. onResume does the following in order: if a subclass has provided a notification
 * container, it wires up the shared NotificationManager, forwards loaded-bar events to the
 * listener given through setOnLoadNotificationListener, and handles bar clicks. It then finishes
 * the screen when no user name is logged in, and registers the offline listener, which onPause
 * unregisters.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.NotificationBar;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.notification.NotificationManager;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.AlertDialogHelper;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Post;
import com.midenor.sqlite.NotifyData;

import java.util.List;

/**
 * @ClassName: WelvirixOnlineBaseActivity
 * @Description: 需要连接网络环境的Activity
 * @extends: BaseActivity
 */
public class WelvirixOnlineBaseActivity extends BaseActivity
{

	private NotificationManager.OnLoadNotificationListener mOnLoadNotificationListener;
	public void setOnLoadNotificationListener(NotificationManager.OnLoadNotificationListener ls)
	{
		// The field is read inside each load callback, so it can be set or changed at any time.
		this.mOnLoadNotificationListener = ls;
	}
	protected CloudController mCloud = null;
	protected NetDiskController mNetdisk = null;

	/*
	 * The first step of the creation, initialization of the cloud and netdisk controllers
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// Initialization boss core manager
		mCloud = WelvirixApp.getInstance().getCloudController();
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();

	}

	@Override
	protected void onResume()
	{

		super.onResume();

		// Notification setup happens only when setNotificationContainer was called before this
		// resume, for example in a subclass's onCreate.
		if (NotificationContainer != null)
		{

			// The manager receives the application context rather than the activity.
			NotificationManager manager = NotificationManager.getInstance(getActivity().getApplicationContext());
			manager.register(getActivity().getApplicationContext());
			manager.setNotificationBarContaioner(NotificationContainer);
			// The listeners are set again on every resume.
			manager.setOnLoadNotificationListener(new NotificationManager.OnLoadNotificationListener()
			{

				@Override
				public void onLoadNotifyBar(NotificationBar view, NotifyData notify)
				{

					int type = notify.getNotify_type();
					if (mOnLoadNotificationListener != null)
					{
						mOnLoadNotificationListener.onLoadNotifyBar(view, notify);
					}
				}
			});

			manager.setOnClickNotifyBarListener(new NotificationManager.OnClickNotifyBarListener()
			{

				@Override
				public void onClickNotifyBar(NotificationBar view, NotifyData notify)
				{

					int type = notify.getNotify_type();
					switch (type)
					{
					case 0: // Switch to WiFi Settings page
						Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(intent);
						break;

					case 2: // Post Download
					{
						// Long.parseLong throws NumberFormatException when the extra is not a
						// decimal number. An extra of "42" gives post_id 42.
						long post_id = Long.parseLong(notify.getExtra());

						final WelvirixLoadingDialog dlg = new WelvirixLoadingDialog(getActivity(), R.string.loading);
						dlg.show();

						WelvirixApp app = WelvirixApp.getInstance();
						NetDiskController diskCtrl = app.getNetdiskController();
						diskCtrl.refreshMyPostList(post_id, new NetDiskController.OnFetchPostListListener()
						{
							@Override
							public void onFetchPostList(int errCode, List<Post> posts, int total)
							{

								dlg.dismiss();
								if (errCode == 1)
								{
									// A successful fetch that returns no posts means the post is
									// gone, so the not-found dialog is shown.
									if (posts.size() == 0)
									{
										AlertDialogHelper.showWelvirixFailDialog(getActivity(), R.string.post_not_exist);
										return;
									}
								} else
								{
									AlertDialogHelper.showCloudError(getActivity(), errCode);
								}
							}

						});
						break;
					}
					default:

					}
				}

			});
			manager.loadNotifications();
		}

		// An empty user name means no one is logged in, so the screen closes. getLoginInfo must
		// return a non-null value here.
		if (mCloud.getLoginInfo().getUsername().length() == 0)
		{
			finish();
		}
		
		// Registered on every resume and paired with the unregister in onPause.
		ActivityUtil.regOfflineListener(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ActivityUtil.unregOfflineListener();

	}

	private ViewGroup NotificationContainer;

	public void setNotificationContainer(ViewGroup bar)
	{
		this.NotificationContainer = bar;
	}

}
