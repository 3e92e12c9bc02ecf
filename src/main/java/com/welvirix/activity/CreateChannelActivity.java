/*
 * Screen for creating a channel or editing an existing one. onCreate reads the "modify" extra.
 * When it is 1, the screen shows the modify title and fills the name and description fields from
 * the Channel in the "ChannelBundle" bundle. Otherwise, with no intent, or on any exception during
 * that setup, it shows the create title. The confirm button requires a non-empty description,
 * shows a non-cancelable loading dialog and calls createChannel. When errCode is 1, the screen
 * sets RESULT_OK and finishes; any other code shows the cloud error.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TitleBar;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.util.AlertDialogHelper;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.Channel;

/**
 * @ClassName: CreateChannelActivity
 * @Description: 创建频道界面
 * @extends: BaseActivity
 */
public class CreateChannelActivity extends BaseActivity
{
	private TitleBar mTitleBar;                                          // Title标题栏
	private ViewGroup rl_title_container;						         // Title标题栏容器
	private ViewGroup ll_main;									         // 包括所有子组件容器
	private TextView tv_confirm;                                         // 确认创建频道

	private EditText et_title;													// 频道名称

	private EditText et_content;												// 描述简介

	private Intent mIntent;

	/**
	 * Stays -1 unless the "modify" extra is present. The value 1 selects modify mode.
	 */
	private int type = -1;

	/**
	 * Only set in modify mode when the bundle extra exists.
	 */
	private Channel mChannel;

	/**
	 * This method is automatically called when the activity is created, and it is typically used to initialize the activity.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(
			Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mIntent = getIntent();
		LayoutInflater v = LayoutInflater.from(this);
		super.setContentView(v.inflate(
				R.layout.activity_createchannel,
				null));

		rl_title_container = (ViewGroup) findViewById(R.id.rl_title_container);
		ll_main = (ViewGroup) findViewById(R.id.ll_main);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		et_title = (EditText) findViewById(R.id.et_name);
		et_content = (EditText) findViewById(R.id.et_profile);

		// The bar is created before the try block so the catch can still set a title. It is
		// attached later, after the title is chosen.
		mTitleBar = new TitleBar(this);
		try
		{
			if (mIntent != null)
			{
				type = mIntent.getIntExtra(
						"modify",
						-1);
				if (type == 1)
				{
					mTitleBar.setTitle(
							R.string.modify_channel,
							false);
					if (mIntent.getBundleExtra("ChannelBundle") != null)
					{
						// If this cast or read throws, the modify title set just above is replaced
						// by the create title in the catch. For example, type 1 with a bad bundle
						// sets the modify title and then the create title.
						mChannel = (Channel) mIntent.getBundleExtra("ChannelBundle").get(
								"Channel");

						et_title.setText(mChannel.getTitle());
						et_content.setText(mChannel.getContent());
					}
				} else
				{
					mTitleBar.setTitle(
							R.string.create_channel,
							false);
				}
			} else
			{
				mTitleBar.setTitle(
						R.string.create_channel,
						false);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			mTitleBar.setTitle(
					R.string.create_channel,
					false);
		}

		mTitleBar.attachTitleBar(rl_title_container);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setTitleBarRunner(runner);
		mTitleBar.setRightIconRes(0);

		tv_confirm.setOnClickListener(new View.OnClickListener()
		{
			/**
			 * 完成频道创建
			 * 
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 * @param v
			 */
			@Override
			public void onClick(
					View v)
			{
				// Only the description is checked. An empty name still passes and is sent as ""
				// through the string concatenation below.
				if (TextUtils.isEmpty(et_content.getText()))
				{
					Toast.makeText(
							CreateChannelActivity.this,
							R.string.not_empty,
							Toast.LENGTH_SHORT).show();
					; // 字段不能为空
				} else
				{
					final WelvirixLoadingDialog loadingDlg = new WelvirixLoadingDialog(
							getActivity(),
							R.string.loading);
					loadingDlg.show();
					// The dialog is not cancelable, so it closes only when the callback below
					// dismisses it.
					loadingDlg.setCancelable(false);

					// The typed name is sent as the title, with the description text.
					WelvirixApp.getInstance().getCloudController().createChannel(
							"" + et_title.getText(),
							"" + et_content.getText(),
							new CloudController.OnCreateChannelListener()
							{

								@Override
								public void onCreateChannel(
										int errCode,
										int channel_id,
										int admin_id)
								{
									// The dialog is dismissed first in both branches.
									loadingDlg.dismiss();
									if (errCode == 1)
									{
										// setResult is called before finish so the caller receives
										// RESULT_OK.
										setResult(RESULT_OK);
										finish();
										Toast.makeText(
												getActivity(),
												R.string.success,
												Toast.LENGTH_SHORT).show();
									} else
									{
										AlertDialogHelper.showCloudError(
												getActivity(),
												errCode);
									}
								}
							});
				}
			}
		});
	}

	// 重写TitleBar单机事件
	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner()
	{

		@Override
		public void clickFunc(
				View v,
				int direct)
		{

			switch (direct)
			{
			case 0:// 左侧返回
			{
				// No result is set on this path, so a caller waiting for a result gets the default
				// cancel code.
				finish();
				overridePendingTransition(
						R.anim.stay,
						R.anim.trans_out_right);
				break;
			}
			default:
			{

				break;
			}

			}
		}
	};
}
