/*
 * Shows the user's netdisk files in a list under a title bar. The list carries a header row with
 * used and total upload space. The file bar loads its own data once its content view is placed in
 * the layout. When the bar asks for a blurred image for a file, a worker thread reads that file's
 * cached thumbnail and blurs it. It then posts the result to the background image views on the UI
 * thread. A space quota request fills the header text when it answers with code 1. An OK result
 * from a started activity is passed on to this screen's caller, and the screen closes.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.GroupListBaseAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.NetdiskFileBar;
import com.welvirix.bar.NetdiskTitleBar;
import com.welvirix.blur.CreateBitmapUtil;
import com.welvirix.uihelper.NetdiskFileSelectListAsyncHelper;
import com.welvirix.util.StringUtil2;
import com.welvirix.view.component.PullToFlyListener;
import com.welvirix.view.component.PullToFlyRelativeLayout;
import com.midenor.imageloader.GoproDrawableFileCache;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.ctrl.NetdiskURLMaker;
import com.midenor.netdisk.model.NetDiskSpaceInfo;
import com.midenor.netdisk.model.NetdiskFile;
import com.midenor.util.BitmapUtil;
import com.zenlaren.models.GroupViewItem;

public class NetdiskFileActivity extends WelvirixOnlineBaseActivity{
	private PullToFlyRelativeLayout mContentView;
	private NetdiskTitleBar mTitleBar;
	private NetdiskFileBar mNetFileBar;
	
	ViewGroup ll_main,ll_mainsub;
	ImageView iv_localfile;
	ImageView iv_blurbg,iv_titlebg;
	
	private NetDiskSpaceInfo mDiskInfo;
	View headerView;
	TextView tv_space;
	
    private View.OnClickListener onOpenLocalFile = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
		}    	
    	
    };
    
    private GroupListBaseAdapter.OnItemClickListener onNetFileItemClick = new GroupListBaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(GroupViewItem data, int pos) {
            NetdiskFile file = (NetdiskFile)data.files.get(pos);
            
            
        }        
    };
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		mContentView =(PullToFlyRelativeLayout)inflater.inflate(R.layout.fragment_netdisk_files, null); 
		// The controller is fetched here, before the quota request and the file bar use it.
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();		
		ll_main = (ViewGroup)mContentView.findViewById(R.id.ll_main);
		ll_mainsub = (ViewGroup)mContentView.findViewById(R.id.ll_mainsub);
		iv_localfile =(ImageView)mContentView.findViewById(R.id.iv_localfile);
		iv_blurbg =(ImageView)mContentView.findViewById(R.id.iv_blurbg);
		iv_titlebg =(ImageView)mContentView.findViewById(R.id.iv_titlebg);
		iv_localfile.setVisibility(View.GONE);
		iv_localfile.setOnClickListener(onOpenLocalFile);
		mTitleBar = new NetdiskTitleBar(this);
		mNetFileBar = new NetdiskFileBar(getActivity());
		mNetFileBar.setOnItemClickListener(onNetFileItemClick);
		mNetFileBar.setOnItemLongClickListener(null);
		mNetFileBar.setAsyncHelper(new NetdiskFileSelectListAsyncHelper(this));
        mTitleBar.attachTitleBar(ll_main);
		mTitleBar.setTitle(R.string.netdisk_files, false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setRightIconRes(0);			
		// The header view and its text view are created once. onGetView returns this same instance
		// every time, so writing to tv_space updates the header the list shows.
		headerView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_header_text, null);
		tv_space = (TextView)headerView.findViewById(R.id.tv_netdisk_space);
		mTitleBar.setTitleBarRunner(runner);
		mNetFileBar.addHeaderView(new BaseFunctionAdapter.OnGetViewListener() {
			@Override
			public View onGetView(int pos, View view, ViewGroup parent) {
				return headerView;
			}
		});
		// The file bar's view goes into ll_mainsub before initData starts loading.
		ll_mainsub.addView(mNetFileBar.getContentView());
		mNetFileBar.initData();
        setContentView(mContentView);
        mContentView.setOnPullToFlyListener(new PullToFlyListener(){

			@Override
			public boolean onPullToFlylistener(int type) {
				if(type == 1){
					finish();
					overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
					return true;
				}
				return false;
			}
        });
        // The quota answer is used only when resultCode is 1. On any other code, mDiskInfo stays
        // null and the header text is left as it was.
        mNetdisk.getUserFlowQuoteListener(new NetDiskController.OnGetUserFlowQuotaListener() {
			@Override
			public void onGetUserFlowQuota(int resultCode, NetDiskSpaceInfo result) {
				if(resultCode == 1){
					mDiskInfo = result;
					// The text is the used and total upload space, joined with a slash by
					// getCloudStorageInfo.
					tv_space.setText(""+getCloudStorageInfo());
				}
			}
		});
        mNetFileBar.setOnGetBlurImageListener(new NetdiskFileBar.GetBlurImageListener() {
			
			@Override
			public void getImage(final NetdiskFile netdiskFile) {
				// Each request starts its own thread. If several run, the last bitmap posted to
				// the UI thread is the one that stays on screen.
				new Thread(){
					public void run() {
						try{
							// The thumbnail comes from the local file cache for this file. A null
							// bitmap leaves the background unchanged.
							String path =  GoproDrawableFileCache.getFileCachePath(NetdiskURLMaker.getPersonalFileThumbCacheId(netdiskFile, 1));
							final Bitmap bitmap = BitmapUtil.loadBitmap(path, true);
							if(bitmap != null){
								// Blurring runs on the worker thread. Only the ImageView updates
								// are posted to the UI thread, since views may only be changed
								// there.
								final Bitmap blurBitmap = CreateBitmapUtil.creatBitmap(bitmap, iv_blurbg, true, getActivity());
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										iv_blurbg.setScaleType(ImageView.ScaleType.CENTER_CROP);
										iv_blurbg.setImageBitmap(blurBitmap);
										iv_titlebg.setVisibility(View.VISIBLE);
									}
								});
								
							}
						}catch(Exception e){
						}
						
					};
				}.start();				
				
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}	
    @Override
	protected void onPause() {
		super.onPause();
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result from any started activity is passed up to this screen's caller, and the
		// screen closes. Any other result is ignored.
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
	NetdiskTitleBar.TitleFunctionRunner runner = new NetdiskTitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View target, int position) {
			// Position 0 of the title bar closes the screen, without the slide-out animation used
			// by the pull gesture.
			switch (position) {
			case 0:
				finish();
				break;
			}
		
		}
	};	
	
	private NetdiskTitleBar.OptionTitleFunctionRunner optionRunner = new NetdiskTitleBar.OptionTitleFunctionRunner() {

		@Override
		public void clickOption(View target, int position) {
			
		}
	};
	/**
	 * Returns null until the quota request has stored mDiskInfo. Otherwise it joins the formatted
	 * used size and total size as "used/total".
	 */
	private String getCloudStorageInfo() {
		if (mDiskInfo == null) {
			return null;
		}
		String str = StringUtil2.getSizeStr(mDiskInfo.usedUploadSpace)
				+ "/"
				+ StringUtil2.getSizeStr(mDiskInfo.totalUploadSpace);
		return str;
	}		
}
