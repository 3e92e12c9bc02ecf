/*
 * Lets the user pick the product to send feedback about. Each list item uses this activity as its
 * click listener. A click starts FeedbackdetailActivity with the tapped item's text in the
 * "equitment" extra and a slide-in transition. One extra item, li_x1, is shown and made clickable
 * only when the app reports a Chinese environment.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brisavio.remotecam.RemoteCam;
import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TitleBar;
import com.welvirix.view.component.ListItem;

/**
 * @ClassName: FeedbackActivity
 * @Description: 设备反馈界面
 * @extends: BaseActivity
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	private TitleBar mTitleBar;                                          //Title标题栏
	ViewGroup rl_title_container;										 //Title标题栏容器
    private ListItem li_taget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mRemoteCam = WelvirixApp.getInstance().getRemoteCam();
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
		 mTitleBar.setTitle(R.string.title_feedback, false);
		 mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		 mTitleBar.setRightIconRes(R.color.trans0);
		 mTitleBar.setTitleBarRunner(runner);

        li_Ghost_4k = (ListItem)findViewById(R.id.li_Ghost_4k);
        li_app = (ListItem)findViewById(R.id.li_app);
        li_compass = (ListItem)findViewById(R.id.li_compass);
        li_ghost = (ListItem)findViewById(R.id.li_ghosts);
        li_stealth = (ListItem)findViewById(R.id.li_stealth2);
        li_test = (ListItem)findViewById(R.id.li_test);
        // Outside that environment li_x1 is never looked up and stays null, and its row keeps its
        // layout visibility.
        if (WelvirixApp.isInChinesEnvir())
        {
            li_x1 = (ListItem)findViewById(R.id.li_x1);
            li_x1.setVisibility(View.VISIBLE);
            li_x1.setOnClickListener(this);
        }

        li_app.setOnClickListener(this);
        li_compass.setOnClickListener(this);
        li_ghost.setOnClickListener(this);
        li_stealth.setOnClickListener(this);
        li_Ghost_4k.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        // Casts whatever view was clicked, so this listener must only be registered on ListItem
        // views.
        li_taget = (ListItem)v;
        Intent intent = new Intent(this, FeedbackdetailActivity.class);
        // FeedbackdetailActivity reads this key and uses the text as its title and as the device
        // name it submits.
        intent.putExtra("equitment",li_taget.getText());
        startActivity(intent);
        overridePendingTransition(R.anim.trans_in_right, R.anim.trans_out_left);
    }
    RemoteCam mRemoteCam;

	private ListItem li_ghost;

	private ListItem li_stealth;

	private ListItem li_Ghost_4k;

	private ListItem li_compass;

	private ListItem li_app;

	private ListItem li_test;

	private ListItem li_x1;

}
