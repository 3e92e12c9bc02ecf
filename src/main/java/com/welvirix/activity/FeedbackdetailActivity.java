/*
 * Collects a problem description and contact details for one device and submits them. The device
 * name comes from the "equitment" extra and also serves as the title. On commit, both fields must
 * be non-empty. The screen then shows the loading dialog and calls userFeedback with the app
 * version code. A success result shows a hint dialog with this activity as its DialogMessage
 * receiver, and sendMessage finishes the screen when it receives true.
 */
package com.welvirix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TitleBar;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.DialogMessage;
import com.midenor.cloud.ctrl.CloudController;

/**
 * @ClassName: FeedbackdetailActivity
 * @Description: 设备反馈界面
 * @extends: BaseActivity
 */
public class FeedbackdetailActivity extends BaseActivity implements View.OnClickListener,DialogMessage{
	private TitleBar mTitleBar;                                          //Title标题栏
    private EditText et_problem;                                         //反馈出现的问题
    private EditText et_contact;                                         //提供的联系方式
    private Button bt_commit;                                            //提交按钮
	ViewGroup rl_title_container;										 //Title标题栏容器
	private String equitmentName;
	protected CloudController mCloud = null;
    private WelvirixLoadingDialog mDialog;                                 //加载进度框
    private Boolean dlFinnish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        // Requires the starting intent to carry extras. getExtras returns null otherwise, and the
        // getString call would then throw.
        equitmentName = getIntent().getExtras().getString("equitment");
        mCloud = WelvirixApp.getInstance().getCloudController();
        // The dialog is built before the views, so mDialog exists by the time the commit button
        // can be clicked.
        initDialog();
        initView();
    }
	/**
	 *  
	 * initiate view when the activity is created
	 */
	private void initView() {
		 rl_title_container = (ViewGroup) findViewById(R.id.rl_title_container);
		 mTitleBar = new TitleBar(getActivity());
		 mTitleBar.attachTitleBar(rl_title_container);
		 mTitleBar.setTitle(equitmentName, false);
		 mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		 mTitleBar.setRightIconRes(R.color.trans0);
		 mTitleBar.setTitleBarRunner(runner);

        et_problem = (EditText)findViewById(R.id.et_feedback_problem);
        et_contact = (EditText)findViewById(R.id.et_feedback_contact);
        bt_commit = (Button)findViewById(R.id.bt_feedback_commit);
        bt_commit.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
            // The check compares against the empty string only, so text made of spaces still
            // passes.
            if(("").equals(et_contact.getText().toString()) || ("").equals(et_problem.getText().toString())){
                AlertDialogHelper.showWelvirixFailDialog(getActivity(), R.string.commit_info_warn);
                return;
            }
            mDialog.show();
            String ver = ActivityUtil.getVersionCode();
            mCloud.userFeedback(equitmentName, ver, et_contact.getText().toString(), et_problem.getText().toString(), new CloudController.OnCommonResListener(){
                @Override
                public void onCommonRes(int errCode) {
                    // Both branches dismiss the loading dialog before showing the next one.
                    if(errCode == 1){
                        mDialog.dismiss();
                        // Passing this activity as the DialogMessage receiver routes the dialog's
                        // result to sendMessage.
                        AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.drawable.p_icon_success, R.string.commit_post_success, FeedbackdetailActivity.this);
                    }else{
                        mDialog.dismiss();
                        AlertDialogHelper.showCloudError(getActivity(), errCode);
                    }
                }
            });

    }

    /**
     * 监听回调事件
     * @param backWithoutSave 是否关闭查看界面
     */
    @Override
    public void sendMessage(Boolean backWithoutSave) {
        if(backWithoutSave){
            finish();
        }
    }
    /**
     * 初始化加载进度框
     */
    private void initDialog(){
        mDialog = new WelvirixLoadingDialog(FeedbackdetailActivity.this,R.string.commiting);
        // The back key can cancel the dialog, but a touch outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);

    }
}
