/*
 * Shows a dialog listing scanned Wi-Fi networks and hands back the one the user taps. onCreate
 * inflates the layout, builds the title bar and the ScanWifiListBar, then starts the list updates.
 * show() then starts a one-second timer that adds trailing dots to the title while the dialog is
 * showing. Tapping a list item stores that ScanResult and dismisses. The back icon or a tap on the
 * root view dismisses with no selection. Dismissing also stops the list updates.
 */
package com.welvirix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.adapter.ScanWifiListAdapter;
import com.welvirix.bar.ScanWifiListBar;
import com.welvirix.bar.TitleBar;

public class WifilistDialog extends AlertDialog
{
    public static final String TAG = "WifilistDialog";

    private TitleBar mTitleBar;
    private ScanWifiListBar mListBar;
    private View mContentView;

    /**
     * Stays null unless a list item was tapped, so a null from getSelectedWifi means the dialog
     * closed without a choice.
     */
    private ScanResult selectedWifi = null;
    private int mTitleId;
    /**
     * Passed unchanged to ScanWifiListBar when the view is built.
     */
    private int mWifiType;

    public WifilistDialog(Context context, int wifiType, int titleResID)
    {
        super(context);
        mWifiType = wifiType;
        this.mTitleId = titleResID;
    }

    public ScanResult getSelectedWifi()
    {
        return selectedWifi;
    }

    @Override
    public void show()
    {
        // super.show() must run first: on the first show it triggers onCreate, which assigns
        // mContentView, so posting before it would use a null view.
        super.show();
        mContentView.postDelayed(runDot, REFRESH_DOT_INTENAL);
    }

    void initView(View root)
    {
        ViewGroup titleContainer = root.findViewById(R.id.rl_title_container);
        ViewGroup wifiListContainer = root.findViewById(R.id.rl_wifilist_container);
        mTitleBar = new TitleBar(getContext());
        mTitleBar.attachTitleBar(titleContainer);
        mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
        mTitleBar.setTitle(mTitleId, false);
        // A transparent colour as the right icon leaves that slot blank.
        mTitleBar.setRightIconRes(R.color.trans0);
        mTitleBar.setTitleBarRunner(runner);
        mListBar = new ScanWifiListBar(getContext(), mWifiType);
        wifiListContainer.addView(mListBar.getContentView());

        mListBar.setOnFuncClickListener(new ScanWifiListAdapter.OnFuncClickListener()
        {
            @Override
            public void onClickItem(View view, ScanResult scanResult)
            {
                // Stored before dismiss() so the result is already set when dismissal runs.
                selectedWifi = scanResult;
                dismiss();
            }
        });

    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // Stops the list bar's updates so they do not keep running after the dialog closes.
        mListBar.stopUpdateWifiList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wifilist, null);
        setContentView(mContentView);
        initView(mContentView);
        // initView has just created mListBar, and its data is set up before updates start.
        mListBar.initData();
        mListBar.startUpdateWifiList();

        mContentView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
    }

    //////////////////////////////////////title dot draw/////////////////////////////////////////////
    private static final int REFRESH_DOT_INTENAL = 1000;
    private int dotCnt = 0;

    private void titleDotLoading()
    {
        String s;
        // Pre-increment then modulo cycles dotCnt through 1, 2, 3, 0; from 3 it becomes 4 % 4 = 0,
        // which gives no dots.
        dotCnt = ++dotCnt % 4;
        switch (dotCnt)
        {
            case 0:
                s = "";
                break;
            case 1:
                s = ".";
                break;
            case 2:
                s = "..";
                break;
            case 3:
                s = "...";
                break;
            default:
                s = "";
                break;
        }
        // Re-reads the title string on each tick and appends the dots, so a title "Scan" shows
        // "Scan.", "Scan..", "Scan...", then "Scan".
        mTitleBar.setTitle(getContext().getResources().getString(mTitleId) + s, false);
    }

    Runnable runDot = new Runnable()
    {
        @Override
        public void run()
        {
            // The runnable reposts itself only while the dialog is showing, so the first tick
            // after dismissal ends the chain.
            if (isShowing())
            {
                titleDotLoading();
                mContentView.postDelayed(runDot, REFRESH_DOT_INTENAL);
            }
        }
    };

    TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner()
    {
        @Override
        public void clickFunc(View view, int i)
        {
            // option 0 is the left (back) icon
            if (i == 0)
            {
                dismiss();
            }
        }
    };
}
