/*
 * Renders a grouped grid of video thumbnails where each list row is either a date header or a row
 * of num_cols equal-width cells, and each cell shows one comma-separated file string from a
 * GroupViewItem. getItemView builds or reuses the row and calls initFileItemView once per cell
 * with that cell's column index. A thumbnail URL is looked up through the net disk controller's
 * snapshot lookup and cached per file string in mMap1, so later binds of the same file skip the
 * lookup. The image view's tag records which file an in-flight lookup belongs to, so a late reply
 * can tell whether the view has since been reused.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.SnapshotInfo;
import com.zenlaren.models.GroupViewItem;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * 联网文件列表
 */
public class GroupListCoverAdapter extends GroupListBaseAdapter {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());

    private Context mContext;
    private ImageLoader imageloader;
    NetDiskController mNetdisk;
    /**
     * Maps a full file string to its snapshot download URL; entries are added only by successful
     * lookups and never removed, so each file is looked up until one succeeds.
     */
    private HashMap<String, String> mMap1;
    private SnapshotInfo mInfo;
    private HashMap<Integer, SnapshotInfo> mMap;

    public GroupListCoverAdapter(Context ct) {
        mContext = ct;
        imageloader = WelvirixApp.getInstance().getImageLoader();
        mNetdisk = WelvirixApp.getInstance().getNetdiskController();
        mMap = new HashMap<Integer, SnapshotInfo>();
        mMap1 = new HashMap<String, String>();
    }

    /**
     * Sizes and fills one cell; pos is both the column index and the index into fileView.files and
     * fileView.selections, so the two lists are expected to line up.
     */
    private void initFileItemView(final ViewHolder viewHolder, GroupViewItem fileView, final int pos) {

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int column = mContext.getResources().getInteger(R.integer.num_cols);
        ViewGroup.LayoutParams params = viewHolder.iv_iamge.getLayoutParams();
        // Cells are 16:9 at one column's width, e.g. a 1080 px screen with 3 columns gives 1080 /
        // 3 = 360 and 360 * 9 / 16 = 202 px (integer division).
        params.height = (width / column) * 9 / 16;
        viewHolder.iv_iamge_frame.getLayoutParams().height = params.height;
        viewHolder.iv_shadow.getLayoutParams().height = params.height;

        // The cast needs the image view's parent to be a RelativeLayout; the same params object is
        // then given to the shadow as well, so both share margins and height.
        if (pos == 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iv_iamge
                    .getLayoutParams();
            layoutParams.rightMargin = 0;
            viewHolder.iv_iamge.setLayoutParams(layoutParams);
            viewHolder.iv_shadow.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iv_iamge
                    .getLayoutParams();
            layoutParams.rightMargin = 5;
            viewHolder.iv_iamge.setLayoutParams(layoutParams);
            viewHolder.iv_shadow.setLayoutParams(layoutParams);
        }

        if (fileView.files.size() > pos) {

            boolean selected = false;
            final String file = (String) fileView.files.get(pos);
            selected = fileView.selections.get(pos);

            // set download status
            viewHolder.iv_upload.setVisibility(View.GONE);

            if (isIsEditing()) {
                viewHolder.cb_choice.setVisibility(View.VISIBLE);
                viewHolder.cb_choice.setChecked(selected);
            } else {
                viewHolder.cb_choice.setVisibility(View.GONE);
            }
            // The file string is "<id>,<number>": st[0] and the integer parse of st[1] go to the
            // lookup, so a string without a comma or with a non-numeric second field throws here.
            final String[] st = file.split(",");
            // Cached URL: clearing the tag makes any older pending lookup for this view fail its
            // tag check and leave the image alone.
            if (mMap1.get(file) != null) {
                viewHolder.iv_iamge.setTag(null);
                imageloader.bind(this, viewHolder.iv_iamge, mMap1.get(file),
                        R.drawable.p_default_thumb, -1, -1, mMap1.get(file), false, true);
            } else {
                viewHolder.iv_iamge.setImageResource(R.drawable.p_default_thumb);
                // The tag holds st[1] while the lookup is pending; for "abc,42" it is "42".
                viewHolder.iv_iamge.setTag(st[1]);

                mNetdisk.findVideoSnapshotInfo3(st[0], Integer.parseInt(st[1]),
                        new NetDiskController.OnFindVideoSnapshotInfoListener() {
                            @Override
                            public void onFindVideoSnapshotInfo(int errCode, SnapshotInfo info) {
                                // Only errCode 1 is handled; any other code leaves the placeholder
                                // and caches nothing.
                                if (errCode == 1) {
                                    mMap1.put(file, info.getDownloadUrl());

                                    // only bind if the view still shows the same item
                                    if ((viewHolder.iv_iamge.getTag() != null)
                                            && getString((String) viewHolder.iv_iamge.getTag()).equals(st[1])) {
                                        if (info != null) {
                                            imageloader.bind(GroupListCoverAdapter.this,
                                                    viewHolder.iv_iamge, info.getDownloadUrl(),
                                                    R.drawable.p_default_thumb, -1, -1, info.getDownloadUrl(),
                                                    false, true);
                                        }
                                    }
                                }
                            }
                        });
            }
            viewHolder.iv_iamge.setOnClickListener(new OnPostClick(fileView, pos));
            viewHolder.iv_iamge.setOnLongClickListener(new OnPostLongClick(fileView, pos));
        } else {

            // No file for this column, as in the last row of a group: the cell is cleared and its
            // listeners removed so a reused view cannot act on an earlier file.
            viewHolder.tv_title.setText("");
            viewHolder.iv_upload.setVisibility(View.GONE);

            viewHolder.cb_choice.setVisibility(View.GONE);
            viewHolder.tv_date.setText("");
            viewHolder.iv_iamge.setImageResource(R.color.home_bg);
            viewHolder.iv_iamge.setTag(null);
            viewHolder.iv_iamge.setOnClickListener(null);
            viewHolder.iv_iamge.setOnLongClickListener(null);
            viewHolder.tv_size.setText("");

            viewHolder.iv_shadow.setVisibility(View.GONE);
        }
    }

    @Override
    public View getItemView(View convertView, ViewGroup parent, GroupViewItem fileView, FastScrollSectionIndexer mIndexer, int position) {
        ViewHolder holder;
        ViewGroup container;
        TextView titleText;
        ViewGroup rlGroup;
        if (convertView == null) {
            // A new row gets one weighted cell per column (width 0, weight 1), each carrying its
            // ViewHolder as the view tag for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_netdisk_group, null);

            titleText = (TextView) convertView.findViewById(R.id.tv_group_title);
            rlGroup = (ViewGroup) convertView.findViewById(R.id.rl_group);
            container = (ViewGroup) convertView;
            holder = null;
            FontManager.changeFonts(container);
            int count = mContext.getResources().getInteger(R.integer.num_cols);
            for (int i = 0; i < count; i++) {
                holder = new ViewHolder();
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_netdisk_file, null);
                holder.iv_iamge_frame = (ImageView) view.findViewById(R.id.iv_iamge_frame);
                holder.iv_iamge = (ImageView) view.findViewById(R.id.iv_iamge);
                holder.iv_shadow = (ImageView) view.findViewById(R.id.iv_shadow);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.tv_date.setVisibility(View.GONE);
                holder.tv_size = (TextView) view.findViewById(R.id.tv_size);
                holder.tv_size.setVisibility(View.GONE);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_title.setVisibility(View.GONE);
                holder.iv_upload = (ImageView) view.findViewById(R.id.iv_upload);
                holder.iv_type = (ImageView) view.findViewById(R.id.iv_type);
                holder.cb_choice = (CheckBox) view.findViewById(R.id.iv_choice);
                view.setTag(holder);

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                view.setLayoutParams(param);

                container.addView(view);
            }
        } else {
            container = (ViewGroup) convertView;
            titleText = (TextView) convertView.findViewById(R.id.tv_group_title);
            rlGroup = (ViewGroup) convertView.findViewById(R.id.rl_group);
        }
        GroupViewItem item = fileView;
        // type 1 is a section header row
        if (1 == item.type) {
            int count = container.getChildCount();
            for (int i = 1; i < count; i++) {
                View view = container.getChildAt(i);
                view.setVisibility(View.GONE);
            }
            rlGroup.setVisibility(View.VISIBLE);
            titleText.setText((item.date));
        } else {
            int count = container.getChildCount();
            for (int i = 1; i < count; i++) {
                View view = container.getChildAt(i);
                view.setVisibility(View.INVISIBLE);
            }
            rlGroup.setVisibility(View.GONE);
            int size = container.getChildCount();
            // Child i holds the cell for file i - 1, so the first child of the inflated row is
            // never treated as a cell.
            for (int i = 1; i < size; i++) {
                View view = container.getChildAt(i);
                view.setVisibility(View.VISIBLE);
                holder = (ViewHolder) view.getTag();
                initFileItemView(holder, item, i - 1);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView iv_iamge;
        public ImageView iv_iamge_frame;
        public TextView tv_date;
        public TextView tv_title;
        public TextView tv_size;
        public ImageView iv_upload;
        public ImageView iv_type;
        public CheckBox cb_choice;
        public ImageView iv_shadow;
    }

    /**
     * Returns the text before the first comma, or the whole string when there is none.
     */
    private String getString(String str) {
        return str.split(",")[0];
    }

    /**
     * Returns the second comma-separated field; a string without a comma throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getString2(String str) {
        return str.split(",")[1];
    }

}
