/*
 * Renders a grouped list of camera files (HTMLFile) where each row is either a date header with a
 * day-selection toggle or a single full-width cell 140 dip tall. getItemView builds or reuses a
 * row, keeps each row container in groupAnimList so startGroupAnim can replay their layout
 * animations, and calls initFileItemView for the cell. initFileItemView chooses a thumbnail URL
 * and a cache key by file type, binds the image through the shared ImageLoader, and wires click
 * and long-click to the base class handlers. When a VideoViewListener is set, the first bound
 * image view is measured after a short delay and its window position is reported once.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.welvirix.util.CamData;
import com.midenor.imageloader.ImageLoader;
import com.midenor.util.StringUtil;
import com.zenlaren.GoProController.HTMLFile;
import com.zenlaren.models.GroupViewItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 联网文件列表
 */
public class GroupListHTMLFileAdapter extends GroupListBaseAdapter {

    private static final String TAG = "GroupListNetFileAdapter";

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());

    CamData mCamdata;

    private Context mContext;
    private ImageLoader imageloader;
    private SelecteTheDayListener mSelecteTheDayListener;
    private VideoViewListener mVideoViewListener;


    /**
     * Told which header was toggled and its new selected state.
     */
    public interface SelecteTheDayListener {
        public void getTheDay(GroupViewItem groupViewItem, boolean select);
    }

    /**
     * Receives the window position of the first bound thumbnail together with that file's type.
     */
    public interface VideoViewListener {
        public void getLoc(int[] loc, int type);
    }

    public GroupListHTMLFileAdapter(Context ct) {
        mContext = ct;
        imageloader = WelvirixApp.getInstance().getImageLoader();
        mCamdata = WelvirixApp.getInstance().getCamdata();
    }

    /**
     * mView, type and mViewState hold the first thumbnail bound while a location listener is set;
     * nothing in this class resets them, so later binds reuse the same view.
     */
    View mView;
    int type = -1;
    boolean mViewState = false;
    /**
     * mLoc[1] stays 0 until a report is made and marks that the one location report has been sent.
     */
    int[] mLoc = new int[2];

    /**
     * Collects row containers for startGroupAnim; a reused container can be added more than once.
     */
    List<ViewGroup> groupAnimList = new ArrayList<ViewGroup>();

    public void startGroupAnim() {
        if (groupAnimList != null) {
            for (ViewGroup viewGroup : groupAnimList) {
                viewGroup.startLayoutAnimation();
            }
        }
    }

    public void setSelecteTheDayListener(SelecteTheDayListener ls) {
        mSelecteTheDayListener = ls;
    }

    /**
     * Stores the listener that receives thumbnail location reports; with none set,
     * initFileItemView does no measuring.
     */
    public void getVideoViewListener(VideoViewListener ls) {
        mVideoViewListener = ls;
    }

    private void initFileItemView(ViewHolder viewHolder, GroupViewItem fileView, int pos, boolean isLast) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams layoutParams = viewHolder.ll_container.getLayoutParams();
        // The cell spans the full screen width and is 140 dip tall, converted by dip2px.
        layoutParams.width = width;
        layoutParams.height = dip2px(140);

        if (fileView.files.size() > pos) {
            HTMLFile file = (HTMLFile) fileView.files.get(pos);
            boolean selected = fileView.selections.get(pos);
            String url = null;
            boolean fallback = false;
            // Type 0 prefers the thumbnail URL, then the small file, then the big file; any URL
            // other than the thumbnail sets fallback, which is also passed to the image loader.
            // Types other than 0 and 1 leave url null and fallback false.
            switch (file.getType()) {
                case 0:
                    viewHolder.tv_size.setText(StringUtil.getShortSizeString(file.getSize()));
                    if (!StringUtil.isNon(file.getThmUrl())) {
                        url = file.getThmUrl();
                    } else if (!StringUtil.isNon(file.getSamllFileUrl())) {
                        url = file.getSamllFileUrl();
                        fallback = true;
                    } else {
                        url = file.getBigFileUrl();
                        fallback = true;
                    }
                    viewHolder.tv_title.setText(file.getName());
                    viewHolder.tv_duration.setText("00:00:00");
                    viewHolder.tv_date.setText(file.getCreateTimeStr());
                    break;
                case 1:
                    url = file.getBigFileUrl();
                    // With the CamData flag on and more than one entry in the file's list, the
                    // duration field shows the list's size formatted as a size string; otherwise
                    // it shows the file size.
                    if (mCamdata.isaBoolean() && file.getList() != null && file.getList().size() > 1) {
                        viewHolder.tv_duration.setVisibility(View.VISIBLE);
                        viewHolder.tv_duration.setText(StringUtil.getShortSizeString(file.getList().size()));
                    } else {
                        viewHolder.tv_duration.setText(StringUtil.getShortSizeString(file.getSize()));
                    }
                    fallback = true;
                    viewHolder.tv_title.setText(file.getName());
                    viewHolder.tv_date.setText(file.getCreateTimeStr());
                    break;
            }

            // The checked overlay appears only in editing mode and only for a selected file.
            if (isIsEditing()) {
                if (selected) {
                    viewHolder.rl_checked_container.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rl_checked_container.setVisibility(View.GONE);
                }
            } else {
                viewHolder.rl_checked_container.setVisibility(View.GONE);
            }
            viewHolder.iv_iamge.setBackgroundResource(R.drawable.link_default_thumb);
            // The cache key joins URL, fallback flag, size and creation time, e.g. "u_true.2048"
            // followed by the time, so a change in any of them loads a fresh image.
            imageloader.bind(this, viewHolder.iv_iamge, url,
                    R.drawable.shape_rect_trans0, -1, -1, url + "_" + fallback
                            + "." + file.getSize() + file.getCreateTime(),
                    fallback, true);
            viewHolder.ll_container.setOnClickListener(new OnPostClick(fileView, pos));
            viewHolder.ll_container.setOnLongClickListener(new OnPostLongClick(fileView, pos));
            // Records the first bound cell as the long-press view if the base class has none yet.
            if (getLongPressView() == null) {
                setLongPressView(viewHolder.ll_container);
            }
            viewHolder.tv_size.setText(StringUtil.getShortSizeString(file.getSize()));
            if (mVideoViewListener != null) {
                if (mViewState == false) {
                    mView = viewHolder.iv_iamge;
                    type = file.getType();
                    mViewState = true;
                }
                if (mView != null) {
                    // The position is read 200 ms later, after layout, and reported only when the
                    // view lies below the window top and no report has been made; mLoc[1] then
                    // keeps its y value and blocks further reports.
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int[] loc = new int[2];
                            mView.getLocationInWindow(loc);
                            mLoc[0] = 0;
                            if (loc[1] > 0 && mLoc[1] == 0) {
                                mLoc[1] = loc[1];
                                mVideoViewListener.getLoc(loc, type);
                            }
                        }
                    }, 200);
                }
            }
        } else {
            // Empty cell: clearing listeners and unbinding the loader stop a reused view from
            // showing or acting on an earlier file.
            viewHolder.rl_checked_container.setVisibility(View.GONE);
            viewHolder.tv_date.setText("");
            viewHolder.iv_iamge.setImageResource(R.color.home_bg);
            viewHolder.iv_iamge.setBackgroundResource(R.drawable.shape_rect_trans0);
            viewHolder.ll_container.setOnClickListener(null);
            viewHolder.ll_container.setOnLongClickListener(null);

            imageloader.unbind(viewHolder.iv_iamge);
        }
    }

    @Override
    public View getItemView(View convertView, ViewGroup parent, GroupViewItem fileView, FastScrollSectionIndexer mIndexer, int position) {
        ViewHolder holder;
        ViewGroup container;
        TextView titleText;
        ViewGroup rlGroup;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        TextView tvChoice;
        final Drawable disNor;
        final Drawable disFcs;
        if (convertView == null) {
            holder = null;
            // A new row gets exactly one cell, added after the views already in the inflated group
            // layout.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_netdiskfile1_group, null);

            titleText = (TextView) convertView.findViewById(R.id.tv_group_title);
            rlGroup = (ViewGroup) convertView.findViewById(R.id.rl_group);
            tvChoice = (TextView) convertView.findViewById(R.id.title_choice);
            // The radio drawables are loaded again on every call and captured by the click
            // listener below.
            disNor = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_nor);
            disFcs = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_fcs);
            container = (ViewGroup) convertView;
            FontManager.changeFonts(container);

            int count = 1;
            for (int i = 0; i < count; i++) {
                holder = new ViewHolder();
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_linkfile_file, null);
                holder.ll_container = (ViewGroup) view.findViewById(R.id.ll_container);
                holder.iv_iamge = (ImageView) view.findViewById(R.id.iv_iamge);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.tv_size = (TextView) view.findViewById(R.id.tv_size);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.rl_checked_container = (ViewGroup) view.findViewById(R.id.rl_checked_container);
                holder.tv_duration = (TextView) view.findViewById(R.id.tv_duration);
                view.setTag(holder);
                container.addView(view);
            }
        } else {
            container = (ViewGroup) convertView;
            titleText = (TextView) convertView.findViewById(R.id.tv_group_title);
            rlGroup = (ViewGroup) convertView.findViewById(R.id.rl_group);
            tvChoice = (TextView) convertView.findViewById(R.id.title_choice);
            disNor = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_nor);
            disFcs = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_fcs);
        }

        // Caps the list: once it holds more than 100 containers it is cleared, so it keeps at most
        // 101.
        if (groupAnimList.size() > 100) {
            groupAnimList.clear();
        }
        groupAnimList.add(container);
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
            tvChoice.setTag(item);
            tvChoice.setSelected(item.isTheDateSelected);
            if (item.isTheDateSelected) {
                // setCompoundDrawables draws with the drawable's current bounds, so bounds are set
                // to the minimum size before each use.
                disFcs.setBounds(0, 0, disFcs.getMinimumWidth(), disFcs.getMinimumHeight());
                tvChoice.setCompoundDrawables(null, null, disFcs, null);
            } else {
                disNor.setBounds(0, 0, disNor.getMinimumWidth(), disNor.getMinimumHeight());
                tvChoice.setCompoundDrawables(null, null, disNor, null);
            }
            tvChoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GroupViewItem groupViewItem = (GroupViewItem)view.getTag();
                    // Flips the header item's day selection and its icon; the item's flag is
                    // changed only when a listener is set, so without one the icon changes but the
                    // data does not.
                    if (groupViewItem.isTheDateSelected) {
                        view.setSelected(false);
                        disNor.setBounds(0, 0, disNor.getMinimumWidth(), disNor.getMinimumHeight());
                        ((TextView)view).setCompoundDrawables(null, null, disNor, null);
                        if (mSelecteTheDayListener != null) {
                            groupViewItem.setTheDateSelected(false);
                            mSelecteTheDayListener.getTheDay(groupViewItem, false);
                        }
                    } else {
                        view.setSelected(true);
                        disFcs.setBounds(0, 0, disFcs.getMinimumWidth(), disFcs.getMinimumHeight());
                        ((TextView)view).setCompoundDrawables(null, null, disFcs, null);
                        if (mSelecteTheDayListener != null) {
                            groupViewItem.setTheDateSelected(true);
                            mSelecteTheDayListener.getTheDay(groupViewItem, true);
                        }
                    }
                }
            });
            // The toggle is hidden in both modes; outside editing it is also reset to unselected.
            if (isIsEditing()) {
                tvChoice.setVisibility(View.GONE);
            } else {
                tvChoice.setVisibility(View.GONE);
                tvChoice.setSelected(false);
            }
        } else {
            int count = container.getChildCount();
            for (int i = 1; i < count; i++) {
                View view = container.getChildAt(i);
                view.setVisibility(View.INVISIBLE);
            }
            rlGroup.setVisibility(View.GONE);
            int size = container.getChildCount();
            // Child i holds the cell for file i - 1, so the first child of the inflated row is
            // skipped.
            for (int i = 1; i < size; i++) {
                View view = container.getChildAt(i);
                view.setVisibility(View.VISIBLE);
                holder = (ViewHolder) view.getTag();
                initFileItemView(holder, item, i - 1, false);
            }
        }
        return convertView;
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up; e.g. 3,725,000 ms is 3725 s,
     * giving "01:02:05", and 65,000 ms gives "01:05".
     */
    public String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Uses scaledDensity and rounds half up, e.g. 140 at 3.0 gives 420.5, truncated to 420.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }

    public class ViewHolder {
        public ViewGroup ll_container;
        public ImageView iv_iamge;
        public TextView tv_date;
        public TextView tv_title;
        public TextView tv_size;
        public ViewGroup rl_checked_container;
        public TextView tv_duration;
    }
}
