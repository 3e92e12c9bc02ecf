/*
 * Lists the phone's local files, lets the user switch folders from a pop-up picker, shows a
 * blurred background image, and publishes a tapped file. onCreate builds the views and bars,
 * registers the listeners and then calls initData on LocalFileBar. That bar reports its results
 * through dataListener, which fills the folder picker and caches the folder-to-files map in
 * dataSet. Picking a folder name looks that map up again to refresh the list. The blur listener
 * decodes and blurs on a worker thread and hands only the view updates back to the UI thread.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.Edition.LocalFileEdition;
import com.welvirix.adapter.GroupListBaseAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.LocalFileBar;
import com.welvirix.bar.NetdiskTitleBar;
import com.welvirix.bar.RootMediaFileManagerBar;
import com.welvirix.blur.CreateBitmapUtil;
import com.welvirix.uihelper.DefaultListAsyncHelper;
import com.welvirix.util.CommonAnimation;
import com.welvirix.view.component.PullToFlyListener;
import com.welvirix.view.component.PullToFlyRelativeLayout;
import com.midenor.util.BitmapUtil;
import com.zenlaren.models.GroupViewItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LocalFileActivity extends WelvirixOnlineBaseActivity {

    private static final String TAG = "LocalFileActivity";
    View headerView;
    /**
     * Maps each folder name to its files. It starts empty, so a folder lookup before the first
     * data callback returns null.
     */
    HashMap<String, ArrayList<File>> dataSet = new HashMap<String, ArrayList<File>>();
    TextView tv_space;
    private LocalFileBar mLocalFileBar;
    private NetdiskTitleBar mTitleBar;

    RootMediaFileManagerBar mRootMediaFileManagerBar;
    private PullToFlyRelativeLayout mContentView;
    ViewGroup ll_main;
    ViewGroup ll_mainsub;
    ViewGroup rl_folder_container,rl_bottom_bar;
    ViewGroup rl_lose_focus_container;
    ImageView iv_localfile;
    TextView tv_all_files;
    ImageView iv_titlebg,iv_blurbg;
    File mFile;


    private LocalFileBar.OnGetDataListener dataListener = new LocalFileBar.OnGetDataListener() {

        @Override
        public void getData(ArrayList<String> folderNames, HashMap<String, ArrayList<File>> filesByFolder) {

            // If either argument is null, the folder picker and dataSet keep their previous
            // contents.
            if (folderNames != null && filesByFolder != null) {
                mRootMediaFileManagerBar.setFileName(folderNames, filesByFolder);
                // The map is replaced, not merged. The folder click handler reads names from it,
                // so it must match the names just given to the picker.
                dataSet = filesByFolder;
            }
        }
    };

    private View.OnClickListener onOpenLocalFile = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContentView = (PullToFlyRelativeLayout) LayoutInflater.from(this).inflate(R.layout.fragment_netdisk_files, null);
        mNetdisk = WelvirixApp.getInstance().getNetdiskController();
        ll_main = (ViewGroup) mContentView.findViewById(R.id.ll_main);
        ll_mainsub = (ViewGroup) mContentView.findViewById(R.id.ll_mainsub);
        rl_folder_container = (ViewGroup)mContentView.findViewById(R.id.rl_folder_container);
        rl_lose_focus_container = (ViewGroup)mContentView.findViewById(R.id.rl_lose_focus_container);
        rl_bottom_bar = (ViewGroup)mContentView.findViewById(R.id.rl_bottom_bar);
        iv_localfile = (ImageView)mContentView.findViewById(R.id.iv_localfile);
        iv_titlebg = (ImageView)mContentView.findViewById(R.id.iv_titlebg);
        iv_blurbg = (ImageView)mContentView.findViewById(R.id.iv_blurbg);
        tv_all_files = (TextView)mContentView.findViewById(R.id.iv_more_folder);
        iv_localfile.setVisibility(View.GONE);
        rl_bottom_bar.setVisibility(View.VISIBLE);
        mTitleBar = new NetdiskTitleBar(this);
        mLocalFileBar = new LocalFileBar(getActivity());
        mRootMediaFileManagerBar = new RootMediaFileManagerBar(this);
        mLocalFileBar.setOnItemClickListener(onLocalFileItemClick);
        // Long presses are switched off for the list, so only taps reach onLocalFileItemClick.
        mLocalFileBar.removeOnItemLongClickListener();
        mLocalFileBar.setAsyncHelper(new DefaultListAsyncHelper(this,R.string.AsyncHelper_tips1));
        mTitleBar.attachTitleBar(ll_main);
        mTitleBar.setTitle(R.string.phone_files, false);
        mTitleBar.setLeftIconRes(R.drawable.p_arrow_left_white);
        mTitleBar.setRightIconRes(0);

        headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_header_text, null);
        tv_space = (TextView) headerView.findViewById(R.id.tv_netdisk_space);
        mTitleBar.setTitleBarRunner(runner);
        // The data listener is registered before initData so that the first load result reaches
        // dataListener.
        mLocalFileBar.setOnGetDataListener(dataListener);
        ll_mainsub.addView(mLocalFileBar.getContentView());
        mLocalFileBar.initData();
        setContentView(mContentView);

        mContentView.setOnPullToFlyListener(new PullToFlyListener() {

            @Override
            public boolean onPullToFlylistener(int state) {
                // State 1 closes the screen with a slide-out-to-the-right exit. Returning false
                // for any other state leaves it to the layout.
                if (state == 1) {
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
                    return true;
                } else {
                    return false;
                }
            }
        });

        mLocalFileBar.setOnGetBlurImageListener(new LocalFileBar.GetBlurImageListener() {
            @Override
            public void getImage(File file) {
               if(file!=null)
               {
                   // The worker thread reads mFile, the field, rather than the parameter, so it
                   // decodes whichever file was stored last.
                   mFile = file;
                   new Thread() {

                       public void run() {
                           try {
                               // Decoding and blurring run off the UI thread. If the bitmap is
                               // null, or any exception is thrown, the background is left
                               // unchanged.
                               final Bitmap bitmap = BitmapUtil.loadBitmap(mFile.getPath(), true);

                               if (bitmap != null) {
                                   final Bitmap blurredBitmap = CreateBitmapUtil.creatBitmap(bitmap,iv_blurbg,true,getActivity());
                                   // View changes must happen on the main thread, so only the
                                   // scale type, the image and the title background's visibility
                                   // are posted there.
                                   runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           iv_blurbg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                           iv_blurbg.setImageBitmap(blurredBitmap);
                                           iv_titlebg.setVisibility(View.VISIBLE);
                                       }
                                   });
                               }
                           } catch (Exception e) {
                           }
                       }

                   }.start();
               }

            }
        });

        mRootMediaFileManagerBar.setOnGetItemClickListener(new RootMediaFileManagerBar.OnGetItemClickListener() {
            @Override
            public void getData(String name) {
                // An unknown name passes null to refreshNew. Hiding both containers closes the
                // picker and the overlay behind it together.
                mLocalFileBar.refreshNew(dataSet.get(name));
                rl_folder_container.setVisibility(View.GONE);
                rl_lose_focus_container.setVisibility(View.GONE);

            }
        });
        rl_folder_container.addView(mRootMediaFileManagerBar.getContentView());

        tv_all_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the picker. If it is INVISIBLE or GONE, the overlay is shown and
                // popPushBottomView is called with true. Otherwise, the overlay is hidden and the
                // call gets false.
                if(rl_folder_container.getVisibility()==View.INVISIBLE||rl_folder_container.getVisibility()==View.GONE)
                {
                 rl_lose_focus_container.setVisibility(View.VISIBLE);
                    CommonAnimation.popPushBottomView(rl_folder_container,true);
                }
                else
                {
                    rl_lose_focus_container.setVisibility(View.GONE);
                    CommonAnimation.popPushBottomView(rl_folder_container,false);
                }
            }
        });
    }

    private GroupListBaseAdapter.OnItemClickListener onLocalFileItemClick = new GroupListBaseAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(GroupViewItem datas, int position) {
            // The position indexes the group's files list, and each element is cast to File.
            File file = (File) datas.files.get(position);
            file.getPath().toLowerCase(Locale.getDefault());

            LocalFileEdition localfileEdition = new LocalFileEdition();
            // The column id comes from the launching intent and is null if that extra was not
            // supplied.
            localfileEdition.publishFile(getActivity(), file, getIntent().getStringExtra("EXTRA_SPECIAL_COLUMNID"));

        }

    };

    NetdiskTitleBar.TitleFunctionRunner runner = new NetdiskTitleBar.TitleFunctionRunner() {

        @Override
        public void clickFunc(View v, int titleOption) {
            // Only option 0 closes the screen. Every other option is ignored.
            switch (titleOption) {
                case 0:
                    finish();
                    break;
            }
        }
    };




    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);

        // When request 1 returns RESULT_OK, that result is passed on to this screen's caller and
        // this screen also closes. Other results go only to the superclass.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private NetdiskTitleBar.OptionTitleFunctionRunner optionRunner = new NetdiskTitleBar.OptionTitleFunctionRunner() {

        @Override
        public void clickOption(View v, int titleOption) {
        }
    };

}
