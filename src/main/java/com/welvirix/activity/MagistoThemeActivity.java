/*
 * Shows a grid of auto-edit themes fetched from the netdisk controller and moves the user to the
 * next step once a theme is chosen. The boolean extra EXTRA_MAGISTO_INSIDE_EDIT decides the route.
 * Normally a chosen theme goes on to the track screen. When the screen was opened from inside
 * editing, it returns to the video editor with CLEAR_TOP instead. A cell's play action opens the
 * preview screen with the same edit info and theme. The theme list is requested once in onCreate
 * and retried at most once on failure.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drift.lib.R;
import com.welvirix.adapter.ThemeGridViewAdpter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TitleBar;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.MagistoEditInfo;
import com.midenor.netdisk.model.ThemeInfo;

import java.util.ArrayList;

public class MagistoThemeActivity extends WelvirixOnlineBaseActivity {

    private static final String TAG = "MagistoThemeActivity";

    private TitleBar mTitleBar;

    /**
     * Read from the intent extra and false when that extra is missing. It picks the route for both
     * play and item clicks.
     */
    private boolean bInsideEdit;
    private GridView gridView;
    NetDiskController mNetdisk;
    private ThemeGridViewAdpter gridAdapter;
    /**
     * Allows exactly one retry. The first failed fetch clears it, so a second failure leaves the
     * grid empty.
     */
    private boolean bFirstFetch = true;
    /**
     * Holds the last theme reported through onSelect.
     */
    ThemeInfo selectedThemeInfo;
    MagistoEditInfo editInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The item click handler calls setThemeInfo on this without a null check, so callers must
        // supply the edit info extra.
        editInfo = (MagistoEditInfo)getIntent().getSerializableExtra("EXTRA_MAGISTO_EDIT_INFO");
        bInsideEdit = getIntent().getBooleanExtra("EXTRA_MAGISTO_INSIDE_EDIT",false);
        setContentView(R.layout.activity_magisto_theme);

        ViewGroup rlTitleContainer = (ViewGroup) findViewById(R.id.rl_title_container);
        mTitleBar = new TitleBar(getActivity());
        mTitleBar.attachTitleBar(rlTitleContainer);
        mTitleBar.setTitle(R.string.select_theme);
        mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
        mTitleBar.setRightIconRes(R.color.trans0);
        mTitleBar.setTitleBarRunner(runner);

        gridView = (GridView) findViewById(R.id.gridView);
        ArrayList<ThemeInfo> mList = new ArrayList<ThemeInfo>();
        // The adapter starts with an empty list and is filled later by refreshData when the fetch
        // succeeds.
        gridAdapter = new ThemeGridViewAdpter(getActivity(), R.layout.layout_theme_info_cell, mList);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setOnFuncClickListener(new ThemeGridViewAdpter.OnFuncClickListener() {
            @Override
            public void onSelect(View view, ThemeInfo themeInfo) {
                Log.e("TAG","onSelect"+themeInfo.getName());
                selectedThemeInfo = themeInfo;
            }

            @Override
            public void onClickToPlay(View view, ThemeInfo themeInfo) {
                // The two branches differ only in that the inside-edit path also passes
                // EXTRA_MAGISTO_INSIDE_EDIT=true, so the preview can follow the same route.
                if (!bInsideEdit) {
                    Log.e("TAG","onClickToPlay"+themeInfo.getName());
                    Intent intent = new Intent(getActivity(),MagistoThemePreviewActivity.class);
                    intent.putExtra("EXTRA_MAGISTO_EDIT_INFO",editInfo);
                    intent.putExtra("EXTRA_MAGISTO_THEME_INFO",themeInfo);
                    getActivity().startActivity(intent);

                } else {
                    Log.e("TAG","onClickToPlay"+themeInfo.getName());
                    Intent intent = new Intent(getActivity(),MagistoThemePreviewActivity.class);
                    intent.putExtra("EXTRA_MAGISTO_EDIT_INFO",editInfo);
                    intent.putExtra("EXTRA_MAGISTO_THEME_INFO",themeInfo);
                    intent.putExtra("EXTRA_MAGISTO_INSIDE_EDIT",true);
                    getActivity().startActivity(intent);
                }
            }
        });

        mNetdisk = WelvirixApp.getInstance().getNetdiskController();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!bInsideEdit){
                    ThemeInfo themeInfo= (ThemeInfo) parent.getItemAtPosition(position);

                    Log.e("MagistoThemeActivity","onItemClick "+position);
                    Intent intent = new Intent(getActivity(),MagistoTrackActivity.class);
                    // The theme is set on the shared editInfo object before it is put into the
                    // intent, so the next screen receives edit info that carries the chosen theme.
                    editInfo.setThemeInfo(themeInfo);
                    intent.putExtra("EXTRA_MAGISTO_EDIT_INFO",editInfo);
                    getActivity().startActivity(intent);

                } else {
                    ThemeInfo themeInfo= (ThemeInfo) parent.getItemAtPosition(position);

                    Log.e("MagistoThemeActivity","onItemClick "+position);
                    Intent intent = new Intent(getActivity(),MagistoVideoEditActivity.class);
                    editInfo.setThemeInfo(themeInfo);
                    intent.putExtra("EXTRA_MAGISTO_EDIT_INFO",editInfo);
                    // CLEAR_TOP returns to an existing video editor in the task and removes the
                    // screens above it, including this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                }

            }
        });

        fetchThemeList();
    }

    /**
     * Result 1 counts as success. The data is handed to the adapter on the callback's thread,
     * while notifyDataSetChanged is posted to the main looper so it runs on the UI thread
     * whichever thread calls back.
     */
    private void fetchThemeList(){
        mNetdisk.findAutoEditThemeList(new NetDiskController.OnFindAutoEditThemeListListener() {
            @Override
            public void onListTheme(int result, ArrayList<ThemeInfo> themeList) {
                Log.e("MagistoThemeActivity","errCode is"+result);
                if(result==1){
                    gridAdapter.refreshData(themeList);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            gridAdapter.notifyDataSetChanged();
                        }
                    });
                }else if(bFirstFetch){
                    // retry once after the first failed fetch
                    bFirstFetch = false;
                    fetchThemeList();

                }
            }
        });
    }

}
