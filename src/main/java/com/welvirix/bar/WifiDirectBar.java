/*
 * Shows media file names in a ListBar whose content is pushed in from outside rather than loaded.
 * absLoadData always reports an empty page, so rows appear only after setFileName stores the
 * names, hands the file map to the MediaFileAdapter and calls refreshAllData. Private helpers list
 * a directory's media files with its parent first, match names by extension (mp4, jpg, png, mov,
 * bmp, ignoring case), check a name against the stored list, and inflate a loading-more row.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.MediaFileAdapter;
import com.welvirix.app.WelvirixApp;
import com.midenor.cloud.ctrl.CloudController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class WifiDirectBar extends ListBar<String> {
    HashMap<String, ArrayList<File>> map = new HashMap<String, ArrayList<File>>();
    ArrayList<File> list;
    ArrayList<String> fileName = new ArrayList<String>();
    private static final int PAGE_SIZE = 30;
    /**
     * Query fragments over the _size and _data columns; the selection keeps only entries whose
     * _size exceeds 10000.
     */
    final static String SELECTION = "(_size > 10000)";
    final static String[] PROJECTION = new String[] { "_data" };
    CloudController mCloud = WelvirixApp.getInstance().getCloudController();
    File folder;
    protected MediaFileAdapter mAdapter;
    private OnGetItemClickListener mOnGetDataListener;
    
    public void setOnGetItemClickListener(OnGetItemClickListener ls) {
        this.mOnGetDataListener = ls;
    }

    public WifiDirectBar(Context ct) {
        super(ct, 0);
        mAdapter = new MediaFileAdapter(ct);
        setListAdapter(mAdapter);
    }

    public void cleanListCache() {
    }

    @Override
    protected void absLoadData(final int pageNo) {
        onFetchData(1, new ArrayList<String>(), 0, 0, null);
    }

    public ArrayList<String> getFileName() {
        return fileName;
    }

    /**
     * The name list and the adapter's file map are set together before the refresh, so the redrawn
     * list sees both.
     */
    public void setFileName(ArrayList<String> fileName, HashMap<String, ArrayList<File>> hash) {
        this.fileName = fileName;
        mAdapter.setFiles(hash);
        refreshAllData();
    }

    public interface OnGetItemClickListener {
        public void getData(String path);
    }

    /**
     * Reuses a view that is passed in; otherwise inflates the loading row and sets its text to the
     * loading string.
     */
    private View initLoadingMoreUi(View loadingMoreView) {
        if (loadingMoreView != null) {
            return loadingMoreView;
        }
        loadingMoreView = LayoutInflater.from(mContext).inflate(R.layout.item_loading_more, null);
        TextView text = (TextView) loadingMoreView.findViewById(R.id.tv_loading_more);
        text.setText(mContext.getString(R.string.loading));
        return loadingMoreView;
    }

    private ArrayList<File> initData(File parent) {

        // A file with no parent path counts as the root; every other directory gets its parent as
        // the first entry of the result.
        boolean isRoot = (parent.getParent() == null);
        ArrayList<File> dirList = new ArrayList<File>();
        if (!isRoot) {
            dirList.add(parent.getParentFile());
        }
        // listFiles returns null when parent is not a readable directory, and then the result
        // holds only the parent entry, or nothing at the root.
        File[] fs = parent.listFiles();
        if (null != fs && fs.length > 0) {
            for (File f : fs) {
                if (isSupportFileType(f.getName())) {

                    dirList.add(f);
                }
            }
        }
        return dirList;
    }

    private boolean isSupportFileType(String filePath) {
        if (filePath == null)
            return false;
        // Lowercasing lets IMG.JPG match; each pattern needs the name to end in the extension, so
        // clip.mp4 matches but clip.mp4.tmp does not.
        filePath = filePath.toLowerCase(Locale.getDefault());
        if (filePath.matches(".*\\.mp4") 
                || filePath.matches(".*\\.jpg")
                || filePath.matches(".*\\.png")
                || filePath.matches(".*\\.mov")
                || filePath.matches(".*\\.bmp"))
            return true;
        return false;
    }

    private boolean isSameFile(String mFile) {
        // Linear, case-sensitive exact match against the stored names.
        for (int i = 0; i < fileName.size(); i++) {
            if (mFile.equals(fileName.get(i)))
                return true;
        }
        return false;
    }
}
