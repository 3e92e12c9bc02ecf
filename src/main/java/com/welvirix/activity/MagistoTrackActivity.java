/*
 * Lets the user pick a music track for an auto-edited movie. The edit info arrives as a
 * serializable intent extra. The track list for its theme id is fetched through the app's netdisk
 * controller and shown in a grid. Tapping a cell writes that track into the edit info and opens
 * MagistoVideoEditActivity with it. The adapter starts on an empty list and is filled only when
 * the fetch callback reports success, with a blank TrackInfo put at position 0. Playback through
 * the shared Player stops whenever the screen pauses.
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
import com.welvirix.adapter.TrackGridViewAdpter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TitleBar;
import com.welvirix.util.Player;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.MagistoEditInfo;
import com.midenor.netdisk.model.TrackInfo;

import java.util.ArrayList;

public class MagistoTrackActivity extends WelvirixOnlineBaseActivity {
	
	private static final String TAG = "MagistoTrackActivity";
	
	private TitleBar mTitleBar;
	private NetDiskController mNetdisk;
	private GridView gridView;
	private TrackGridViewAdpter gridAdapter;
	/**
	 * Track whose play control was last tapped; the handler redraws the grid right after setting
	 * it.
	 */
	private TrackInfo itemPlaying;
	/**
	 * True when opened from the edit screen's music row, which passes true; it decides whether the
	 * next launch clears the stack above the existing edit screen.
	 */
	private boolean bInsideEdit;
	private MagistoEditInfo editInfo;
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the app-wide Player so a preview does not keep playing after this screen leaves
		// the foreground.
		Player.getInstance().stop();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read first because the fetch uses its theme id and the item click calls setTrackInfo on
		// it, so the extra must be present.
		editInfo = (MagistoEditInfo)getIntent().getSerializableExtra("EXTRA_MAGISTO_EDIT_INFO");
		bInsideEdit = getIntent().getBooleanExtra("EXTRA_MAGISTO_INSIDE_EDIT", false);
		setContentView(R.layout.activity_magisto_theme);
		ViewGroup titleContainer = (ViewGroup) findViewById(R.id.rl_title_container);
		mTitleBar = new TitleBar(getActivity());
		mTitleBar.attachTitleBar(titleContainer);
		mTitleBar.setTitle(R.string.select_music);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setRightIconRes(R.color.trans0);
		mTitleBar.setTitleBarRunner(runner);
		gridView = (GridView) findViewById(R.id.gridView);
		ArrayList<TrackInfo> gridArray = new ArrayList<TrackInfo>();
		// The list starts empty, so the grid stays blank until the fetch callback calls
		// refreshData.
		gridAdapter = new TrackGridViewAdpter(getActivity(), R.layout.layout_track_info_cell, gridArray);
		gridView.setAdapter(gridAdapter);
		
		gridAdapter.setOnFuncClickListener(new TrackGridViewAdpter.OnFuncClickListener() {
			
			@Override
			public void onSelect(View v, TrackInfo info) {
				Log.e("TAG", "onSelect" + info.getName());
			}
			
			@Override
			public void onClickToPlay(View v, TrackInfo info) {
				Log.e("TAG", "onClickToPlay" + info.getName());
				itemPlaying = info;
				gridAdapter.notifyDataSetChanged();
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both branches store the chosen track in the shared edit info and start the edit
				// screen. Only the inside-edit case adds FLAG_ACTIVITY_CLEAR_TOP. That closes the
				// activities above the existing edit screen, this picker included, instead of
				// stacking a second edit screen on top.
				if (!bInsideEdit) {
					TrackInfo track = (TrackInfo)parent.getItemAtPosition(position);
					Log.e(TAG, "onItemClick " + position);
					Intent i = new Intent(getActivity(), MagistoVideoEditActivity.class);
					// Position 0 is the blank entry added on fetch, so choosing it stores an empty
					// TrackInfo in the edit info.
					editInfo.setTrackInfo(track);
					i.putExtra("EXTRA_MAGISTO_EDIT_INFO", editInfo);
					getActivity().startActivity(i);
				} else {
					TrackInfo track = (TrackInfo)parent.getItemAtPosition(position);
					Log.e(TAG, "onItemClick " + position);
					Intent i = new Intent(getActivity(), MagistoVideoEditActivity.class);
					editInfo.setTrackInfo(track);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("EXTRA_MAGISTO_EDIT_INFO", editInfo);
					getActivity().startActivity(i);
				}
			}
			
		});
		
		fetchTrckList();
	}

	/**
	 * Allows exactly one retry: the first failure sets it false and refetches, and a second
	 * failure ends the chain.
	 */
	private boolean bFirstFetch = true;
	private void fetchTrckList() {
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();
		mNetdisk.findAutoEditAudioList(editInfo.getThemeInfo().getId(), new NetDiskController.OnFindAutoEditAudioListListener() {

			@Override
			public void onListTrack(int errCode,
					ArrayList<TrackInfo> trackList) {
				Log.e(TAG, "errCode is" + errCode);
				// Only errCode 1 counts as success; any other value goes to the retry branch.
				if (errCode == 1) {
					// an empty entry first stands for "no music"
					trackList.add(0, new TrackInfo());
					gridAdapter.refreshData(trackList);
					// The redraw is posted to the main looper because adapter change notifications
					// must run on the UI thread, and this callback may arrive on another thread.
					Handler mainHanlder = new Handler(Looper.getMainLooper());
					mainHanlder.post(new Runnable(){

						@Override
						public void run() {
							gridAdapter.notifyDataSetChanged();
						}
					});
				} else {
					// retry once on the first failure
					if (bFirstFetch) {
						bFirstFetch = false;
						fetchTrckList();
					}
				}
			}
			
		});
	}
	
	
}
