/*
 * Lists background music from one of two sources, chosen by the type given at construction.
 * TYPE_LOCALFILE scans the device through ScanMusic and publishes the whole result at once. Every
 * other type asks the cloud controller for the common background music. It converts each returned
 * NetdiskFile into a recommended MusicItem, saves that list through WelvirixApp.saveMusic and then
 * publishes it.
 */
package com.welvirix.bar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.MusicAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.MusicItem;
import com.welvirix.util.ScanMusic;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.netdisk.model.NetdiskFile;

import java.util.ArrayList;
import java.util.List;

public class MusicListBar extends ListBar<MusicItem>{
	public static final int TYPE_LOCALFILE = 1;
	public static final int TYPE_NETFILE = 2;
	public static final int TYPE_NET_NEED_DOWNLOAD = 3;
    private static final int PAGE_SIZE = 30;
    /**
     * Static, so one value is shared by every instance; this class never reads or writes it.
     */
    public static String mSelectMusicPath = "";
	private int curType;

	protected MusicAdapter mAdapter; 
	private ScanMusic scanMusic = new ScanMusic();
	private CloudController mCloud;
	public MusicListBar(Activity context, int type) {
		super(context, 0);
		curType = type;
		mCloud = WelvirixApp.getInstance().getCloudController();
		// The adapter receives the same type, so it can tell local items from network ones.
		setListAdapter(mAdapter = new MusicAdapter(context, type));
	}
	
	public MusicAdapter getmAdapter(){
		return mAdapter;
	}
	
	@Override
	protected void absLoadData(final int action) {
		if (curType == TYPE_LOCALFILE) {
			// The scan runs on the calling thread and returns the full list, so the action offset
			// is not used for paging.
			List<MusicItem> list = scanMusic.getLocalMusic(mContext);
			onFetchData(1, list, 0,
		              list.size(), null);
		} else {
			WelvirixApp.getInstance().getCloudController().videoGetCommonBGMusic(new CloudController.OnVideoGetCommonBGMusicListener() {
				@Override
				public void onVideoGetCommonBGMusic(int errCode,
						ArrayList<NetdiskFile> list) {

					// On an error code, a null list or an empty list, nothing is published and the
					// list keeps its previous contents.
					if (errCode == 1
							&& list != null && list.size() != 0) {
						ArrayList<MusicItem> listBGM = new ArrayList<MusicItem>();
						for (NetdiskFile obj : list) {
							MusicItem item = new MusicItem();
							item.setMusicName(obj.getFullName());
							// For network items, the play path and the download URL are the same
							// URL.
							item.setMusicPath(obj.getDownloadUrl());
							item.setType(MusicItem.MUSIC_RECONMAND);
							item.setMusicFileId(obj.getId());
							item.setDownloadUrl(obj.getDownloadUrl());
							listBGM.add(item);
						}
						// The converted list is saved before it is shown.
						WelvirixApp.saveMusic(null, listBGM);
						onFetchData(1, listBGM, 0,
                                listBGM.size(), null);
					}
				}
			});
		}
	}
	
	public void cleanListCache() {

	}

    private View initLoadingMoreUi(View convertView) {
        // Inflates the loading row only when there is no recycled view, setting its text once.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_loading_more, null);
            TextView tv = (TextView) convertView
                    .findViewById(R.id.tv_loading_more);
            tv.setText(mContext.getString(R.string.loading));
        }
        return convertView;
    }

}
