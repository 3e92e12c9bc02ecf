/*
 * Shows a translucent full-screen picker whose rows come from one string-array resource, where
 * each array entry is a comma-separated line. The first entry supplies the row names and the
 * second the row descriptions, both read column by column. onCreate parses the array, attaches the
 * adapter and item-click handler, sets up the list and title bar, then marks the starting choice.
 * A row click records the choice in the adapter and closes the dialog, and the left title button
 * also closes it.
 */
package com.welvirix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.bar.TitleBar;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Array;

public class SelectVisibleDialog extends Dialog{
	/**
	 * Static, so every instance shares it and each new dialog overwrites the value the previous
	 * one set; it is read only when onCreate runs.
	 */
	private static int default_checked = 1;
	private ViewGroup rl_title_container;
	private String[][] mSelectList;
	private PullToRefreshListView mListView;
	private TitleBar mTitleBar;
	private Context mContext;
	public SelectVisibleDialog(Context context,int checkDefault) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		default_checked = checkDefault;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_setvisible);
		mListView = (PullToRefreshListView) findViewById(R.id.rl_list_container);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		rl_title_container = (ViewGroup) findViewById(R.id.rl_title_container);
		mSelectList = getTwoDimensionalArray(mContext.getResources().getStringArray(R.array.select_visible_list));
		final SelectAdapter selectAdapter = new SelectAdapter(mSelectList);
		mListView.setAdapter(selectAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				selectAdapter.setCheckId(position);
				dismiss();
			}
		});
		initListView(mListView);
		initTitleBar();
		selectAdapter.setCheckId(default_checked);
	}
	
	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {
		@Override
		public void clickFunc(View view, int whatPos) {
			// 0: left title button
			if(whatPos == 0){
				dismiss();
			}
		}
	};
	
	public void initTitleBar(){
		mTitleBar = new TitleBar(mContext);
		mTitleBar.setTitle(R.string.select_who_can_see, false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setRightText(R.string.no_comment);
		mTitleBar.attachTitleBar(rl_title_container);
		mTitleBar.setTitleBarRunner(runner);
	}
	
	
	
	private String[][] getTwoDimensionalArray(String[] src){
		String[][] des = null;
		for(int i=0;i<src.length;i++){
			String[] oneD = src[i].split(",");
			// The whole array is allocated on the first pass, with every row as long as the first
			// entry's field count; with an empty src the loop never runs and null is returned.
			// Example: {"A,B,C","a,b,c"} gives a 2x3 array, so getCount returns 3.
			if(des == null) des = (String[][]) Array.newInstance(String.class, src.length,oneD.length);
			for(int j=0;j<oneD.length;j++){
				des[i][j] = oneD[j];
			}
		}
		return des;
	}
	
	private class SelectAdapter extends BaseAdapter{
		private String[][] items = new String[][]{};
		private int checkId;
		
		public SelectAdapter(String[][] strings) {
			items = strings;
		}
		
		public void setCheckId(int id){
			checkId = id;
			((ListView)mListView.getRefreshableView()).setItemChecked(id, true);
			// Forces getView to run again for every row so the check box follows the new id.
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return items[0].length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.item_selectvisible_layout, null);
			TextView name = (TextView) v.findViewById(R.id.tv_item_name);
			TextView desc = (TextView) v.findViewById(R.id.tv_item_desc);
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.radio);
			name.setText(items[0][position]);
			desc.setText(items[1][position]);
			// The check box shows on row checkId - 1, so a starting value of 1 marks the first
			// row; INVISIBLE rather than GONE keeps the box's space so the row text does not
			// shift.
			if(checkId - 1 == position){
				checkBox.setVisibility(View.VISIBLE);
			}else{
				checkBox.setVisibility(View.INVISIBLE);
			}
			return v;
		}
		
	}
	
	public void initListView(PullToRefreshListView mListView){
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		ILoadingLayout proxy = mListView.getLoadingLayoutProxy();
		// Blank labels and a null drawable leave the refresh header empty should it ever be drawn.
		proxy.setPullLabel(" ");
		proxy.setRefreshingLabel(" ");
		proxy.setReleaseLabel(" ");
		proxy.setLoadingDrawable(null);
	}
	
}
