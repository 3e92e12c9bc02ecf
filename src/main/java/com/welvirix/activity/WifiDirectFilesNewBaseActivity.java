/*
 * Sets up a file screen around a Wi‑Fi direct library fragment. onCreate inflates the root layout
 * and adds the library fragment on a fresh start. It wires both the download-list row and the
 * bottom task status bar to open FragmentActivty in download mode. It calls the subclass hooks
 * initTitleBar before setContentView and initTitledBar after it. Between onResume and onPause, a
 * receiver on the application context refreshes the task status bar on each task-update broadcast.
 * onAttachFragment captures the library fragment as mainListener. Subclasses supply the title bars
 * and the HTML edition bar.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drift.lib.R;
import com.welvirix.Fragment.WDLibraryFragment;
import com.welvirix.adapter.GroupListBaseAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.GroupListBar;
import com.welvirix.bar.GroupListHTMLFileBar;
import com.welvirix.bar.LocalFileBar;
import com.welvirix.bar.SelectionBar;
import com.welvirix.bar.TaskStatusBar;
import com.welvirix.dialog.LocalFileViewDialog;
import com.welvirix.util.CamData;
import com.zenlaren.models.GroupViewItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("ALL")
public abstract class WifiDirectFilesNewBaseActivity extends WifiDirectBaseActivity {

    protected int titleFunType;

    private final static String TAG = "WDFilesNewBaseActivity";

    protected ViewGroup mContentView;

    private TaskStatusBar mTaskStatusBar;

    private boolean mIsClickBackOnce;

    private TaskBroadcastReceiver taskReceiver;

    private LocalFileViewDialog mLocalFilePhotoViewBar;

    /**
     * Starts true so that the first non-null delivery to dataListener is inspected;
     * setForceRefresh sets it again.
     */
    protected boolean isForceRefresh = true;

    private ViewGroup ll_main, fl_content_container;

    private RelativeLayout rl_downloadlist;
    
    protected OnWDFileListener mainListener;
    
    ViewGroup rl_bottom_status;

    Fragment wdLibraryFragment;
    
    /**
     * Static, so all instances share one reference; each onCreate overwrites it with the manager
     * of the most recently created activity.
     */
    static FragmentManager mFragmentManager;

    private GroupListHTMLFileBar mHtmlFileBar;

    private GroupListBaseAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * Clears isForceRefresh once any category key contains "/Welvirix". Later deliveries then return
     * early until setForceRefresh(true) is called.
     */
    private LocalFileBar.OnGetDataListener dataListener = new LocalFileBar.OnGetDataListener() {

		@Override
		public void getData(ArrayList<String> categories,
				HashMap<String, ArrayList<File>> fileList) {

			// Both arguments must be non-null; if either is null the call returns without touching
			// isForceRefresh.
			if (categories != null && fileList != null) {

			} else {
				return;
			}

			if (!isForceRefresh) {
				return;
			}

			for (String key : categories) {

				// Substring test, so a key such as "/sdcard/Welvirix/Photos" matches; the loop
				// stops at the first match.
				if (key.contains("/Welvirix")) {
					isForceRefresh = false;
					break;
				}
			}
		}
	};

    private GroupListBaseAdapter.OnItemClickListener onLocalFileItemClick = new GroupListBaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(GroupViewItem data, int pos) {
        }
    };


	public void setForceRefresh(boolean b) {
		isForceRefresh = b;
	}

    /**
     * Filled in onCreate from the application singleton's camera data.
     */
    CamData mCamdata;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		mCamdata = WelvirixApp.getInstance().getCamdata();

        // Created once per activity; the same instance is registered in onResume and unregistered
        // in onPause.
        taskReceiver = new TaskBroadcastReceiver();

        // Inflated without a parent; the child views below are looked up in this tree before it
        // becomes the content view.
        mContentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_wifidirect_new_files, null);

        ll_main = (ViewGroup) mContentView.findViewById(R.id.ll_main);

        rl_downloadlist = (RelativeLayout) mContentView.findViewById(R.id.rl_download_list);

        rl_downloadlist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The download-list row opens the same screen as showTaskDialog.
				Intent intent = new Intent(WifiDirectFilesNewBaseActivity.this.getActivity(), FragmentActivty.class);
				intent.putExtra("fragmenttype",  FragmentActivty.TYPE_DOWNLOAD);
				startActivity(intent);
			}
		});

        rl_bottom_status = (ViewGroup) mContentView.findViewById(R.id.rl_bottom_status);

        mTaskStatusBar = new TaskStatusBar();

        mTaskStatusBar.attachBar(rl_bottom_status, 0);

        wdLibraryFragment = new WDLibraryFragment();

        mFragmentManager = getSupportFragmentManager();

        // Runs only on a fresh start; after recreation the FragmentManager restores the fragment
        // itself, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Both the enter and pop-enter animations slide in from the right, and the outgoing
        // animations keep the old view in place.
        ft.setCustomAnimations(R.anim.trans_in_right,R.anim.stay,R.anim.trans_in_right,R.anim.stay);
        // Because the add is on the back stack, a back press pops this transaction and removes the
        // library fragment.
        ft.addToBackStack(null);
        ft.add(R.id.ll_frg_container, wdLibraryFragment);
        ft.commit();
        }

        // initTitleBar receives ll_main before the tree becomes the content view; initTitledBar
        // runs only after setContentView.
        initTitleBar(ll_main);


        setContentView(mContentView);

        initTitledBar();

        mTaskStatusBar.setOnClickTaskStatusBarListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	showTaskDialog();
            }
        });
        // Hidden at first; onResume then asks the bar to update its state.
        mTaskStatusBar.hideTaskStatus();

    }


	/**
	 * Protected so subclasses can change what a tap on the task status bar does.
	 */
	protected void showTaskDialog(){

		Intent intent = new Intent(getActivity(), FragmentActivty.class);
		intent.putExtra("fragmenttype",  FragmentActivty.TYPE_DOWNLOAD);
		startActivity(intent);

	}



    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on each resume, because broadcasts sent while paused are missed once the
        // receiver is unregistered.
        mTaskStatusBar.updateTaskStatus(getActivity());

        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("com.galdetec.upload.taskupdate");
        // Registered on the application context, so onPause must unregister on that same context;
        // the resume/pause pairing keeps the calls balanced.
        getActivity().getApplicationContext().registerReceiver(taskReceiver,
                itFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getApplicationContext().unregisterReceiver(taskReceiver);
    }

    @Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// Only a WDLibraryFragment is cast; any exception from the cast is rethrown as a
			// ClassCastException naming this activity.
			if(fragment instanceof WDLibraryFragment)
				mainListener = (OnWDFileListener) fragment;
		} catch (Exception e) {
			throw new ClassCastException(toString()
					+ " must implementOnMainListener");
		}
		super.onAttachFragment(fragment);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected GroupListHTMLFileBar getHTMLFileBar() {
        return mHtmlFileBar;
    }

    /** The camera files' list that FragmentWDFiles shows; its taps go to setOnItemClickListener's listener. */
    public void setHTMLFileBar(GroupListHTMLFileBar bar) {
        mHtmlFileBar = bar;
        // Passes whatever listener setOnItemClickListener stored before this call; later calls to
        // setOnItemClickListener do not reach a bar that is already set.
        mHtmlFileBar.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Builds a selection bar with one delete action and attaches it to the root content view.
     */
    private SelectionBar popupLocalSelectionBar(ListEditController editCtrl, View attachView) {
        SelectionBar titleBar = new SelectionBar(getActivity(), editCtrl);
        titleBar.addAction(R.drawable.sl_action_delete, R.string.delete,
                0, 1);
        titleBar.setTitleBarRunner(new SelectionBar.TitleFunctionRunner() {
            @Override
            public void clickFunc(View v, int funcId) {
            }
        });
        titleBar.attachView(mContentView);
        return titleBar;
    }

    @Override
    protected Activity getActivity() {
        return WifiDirectFilesNewBaseActivity.this;
    }

    protected void switchFile(int func) {

    }

    protected abstract SelectionBar popupHTMLEditionBar(GroupListHTMLFileBar groupListHTMLFileBar, ViewGroup attachView);

    /**
     * Must be called before setHTMLFileBar for the bar to receive this listener.
     */
    protected void setOnItemClickListener(GroupListBaseAdapter.OnItemClickListener ls) {
        mOnItemClickListener = ls;
    }

    protected void setPopEditBarFactory(GroupListBar.PopupEditionBarFactory ls) {
    }

    protected abstract void initTitledBar();

    protected abstract void initTitleBar(ViewGroup mViewGroup);

    private class TaskBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.galdetec.upload.taskupdate")) {
                Log.d(TAG, "ACTION_UPLOAD_UPDATE");
                // Guards against a broadcast arriving before the status bar exists; the update
                // uses the receiver's context.
                if (mTaskStatusBar == null)
                    return;
                mTaskStatusBar.updateTaskStatus(context);
            }
        }
    }

    /**
     * Implemented by the library fragment, which onAttachFragment stores in mainListener.
     */
    public interface OnWDFileListener {
        public void onMainAction(int action);

    }

    /**
     * Detects scroll direction from changes in the first visible index, and each direction's flag
     * lets its handler act once per run. For example, the indexes 0, 3, 5, 2 give one up-event at
     * 3, nothing at 5, and a down-event at 2, which also clears the up flag.
     */
    private class OnScroll implements AbsListView.OnScrollListener {

        int mPreFirstItem = 0;

        boolean haveCallScrollUp = false;
        boolean haveCallScrollDown = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (mPreFirstItem == firstVisibleItem) {
            } else if (mPreFirstItem > firstVisibleItem) {
                onScrollDown();
                haveCallScrollUp = false;
            } else {
                onScrollUp();
                haveCallScrollDown = false;
            }
            mPreFirstItem = firstVisibleItem;
        }

        public void onScrollUp() {
            if (!haveCallScrollUp) {

                haveCallScrollUp = true;
            }
        }

        public void onScrollDown() {
            if (!haveCallScrollDown) {

                haveCallScrollDown = true;
            }
        }
    }

}
