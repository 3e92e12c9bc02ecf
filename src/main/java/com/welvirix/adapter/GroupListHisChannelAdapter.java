/*
 * Builds the rows of a grouped grid of channel posts, where each row is either a date header with
 * a day-selection toggle or a strip of image cells, one per his_channel_item_num_cols column.
 * getItemView inflates a row once with all its cells and keeps each cell's views in a ViewHolder
 * tag; on reuse it only rebinds. Rows whose GroupViewItem type is 1 become headers, and every
 * other row hands its cells to initFileItemView with file index i - 1. initFileItemView sizes the
 * cell image to 16:9, shows the Post text and, for attached type 100, the channel snapshot, or
 * blanks the cell when the row has fewer files than columns. Tapping the header toggle flips the
 * item's isTheDateSelected and reports it through SelecteTheDayListener, and the toggle is shown
 * only while isIsEditing() is true.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.midenor.cloud.model.InnerChannel;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.model.Post;
import com.zenlaren.models.GroupViewItem;

public class GroupListHisChannelAdapter extends GroupListBaseAdapter {
    private static final String TAG = "GroupListNetFileAdapter";
    /**
     * Shared loader taken from the application in the constructor; initFileItemView uses it to
     * detach blanked cells.
     */
    private ImageLoader imageloader;
    private Context mContext;
    /**
     * Receives header toggle changes; the item's isTheDateSelected flag is written only when this
     * is non-null.
     */
    private SelecteTheDayListener mSelecteTheDayListener;

    /**
     * Callback for the header day toggle: fileView is the header item, and theDateSelected is the
     * new state, already stored on the item when the call is made.
     */
    public interface SelecteTheDayListener {
        public void getTheDay(GroupViewItem fileView, boolean theDateSelected);
    }

    public interface VideoViewListener{
        public void getLoc(int[] loc,int groupId);
    }




    public GroupListHisChannelAdapter(Context ct) {
        mContext = ct;
        imageloader = WelvirixApp.getInstance().getImageLoader();
    }

    View mView;

    int type = -1;

    boolean mViewState  = false;

    int[] mLoc = new int[2];


    private void initFileItemView(ViewHolder viewHolder, final GroupViewItem fileView,int pos, boolean available) {


        final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int num_cols = mContext.getResources().getInteger(R.integer.his_channel_item_num_cols);

        // This is the 16:9 height for one column, computed in integer steps: a 1080-pixel screen
        // with 3 columns gives 1080 * 9 = 9720, then 9720 / 3 = 3240, then 3240 / 16 = 202 pixels.
        viewHolder.iv_iamge.getLayoutParams().height = width * 9 / num_cols / 16;
        //设置视频图片之间的间距
        if (pos < (num_cols-1)){
            // Every cell but the last gets a 5-pixel right margin as the gap, and the last gets 0
            // so the row ends flush. The cast requires the image's parent in item_his_channel to
            // be a LinearLayout.
            LinearLayout.LayoutParams vvl = (LinearLayout.LayoutParams) viewHolder.iv_iamge.getLayoutParams();
            vvl.rightMargin = 5;
            viewHolder.iv_iamge.setLayoutParams(vvl);
        }else{
            LinearLayout.LayoutParams vvl = (LinearLayout.LayoutParams) viewHolder.iv_iamge.getLayoutParams();
            vvl.rightMargin = 0;
            viewHolder.iv_iamge.setLayoutParams(vvl);
        }

        // A row may hold fewer files than columns; positions at or past files.size() take the else
        // branch and are blanked.
        if (fileView.files.size() > pos) {
            viewHolder.tv_title.setVisibility(View.VISIBLE);

            final Post post = (Post) fileView.files.get(pos);
            viewHolder.tv_title.setText(post.getContent());
            // Only attached type 100 gets an image bound here; the snapshot URL is passed both as
            // the source and as the cache key.
            if (post.getAttachedObjectType() == 100) {
                final InnerChannel channel = post.getChannel();
                WelvirixApp.getInstance().getImageLoader().bind(this, viewHolder.iv_iamge, channel.getSnapshot(), R.drawable.shape_rect_trans0, -1, -1, 0, channel.getSnapshot(), false, true);
            }
            // The listener is rebuilt with this item and index on every bind, so a reused cell
            // reports the post it now shows.
            viewHolder.iv_iamge.setOnClickListener(new OnPostClick(fileView, pos));
        } else {
            viewHolder.tv_title.setVisibility(View.GONE);

            // Blanking clears the image, the tap listeners and the loader binding together, so an
            // empty slot shows the background color and ignores taps.
            viewHolder.iv_iamge.setImageResource(R.color.home_bg);
            viewHolder.iv_iamge.setBackgroundResource(R.drawable.shape_rect_trans0);
            viewHolder.iv_iamge.setOnClickListener(null);
            viewHolder.iv_iamge.setOnLongClickListener(null);
            imageloader.unbind(viewHolder.iv_iamge);

        }
    }

    /**
     * Inflation and cell creation happen only when convertView is null; a reused view already
     * holds its cells, so only the binding below runs.
     */
    @Override
    public View getItemView(View convertView, ViewGroup parent,
                             GroupViewItem data, FastScrollSectionIndexer mIndexer, int pos) {
        TextView convertGroupTitleTv;
        ViewGroup convertRL;
        TextView title_choice;
        Drawable drawable_nor;
        Drawable drawable_fcs;

        final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int num_cols = mContext.getResources().getInteger(R.integer.his_channel_item_num_cols);


        ViewGroup parentLL;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_netdiskfile1_group, null);
            convertGroupTitleTv = (TextView) convertView.findViewById(R.id.tv_group_title);
            convertRL = (ViewGroup) convertView.findViewById(R.id.rl_group);
            title_choice = (TextView) convertView.findViewById(R.id.title_choice);

            // The two toggle icons are loaded on every call, in both branches, because the click
            // listener below captures them as locals.
            drawable_nor = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_nor);
            drawable_fcs = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_fcs);

            parentLL = (ViewGroup) convertView;
            FontManager.changeFonts(parentLL);
            // One cell per column is appended after the layout's own children. Each has zero width
            // and the same weight, so the columns split the row width evenly, and its ViewHolder
            // tag spares later findViewById calls.
            for (int i = 0; i < num_cols; i++) {

                View child = LayoutInflater.from(mContext).inflate(R.layout.item_his_channel, null);
                ViewHolder childHolder = new ViewHolder();
                childHolder.iv_iamge = (ImageView) child.findViewById(R.id.iv_iamge);
                childHolder.tv_title = (TextView) child.findViewById(R.id.tv_title);
                child.setTag(childHolder);

                LinearLayout.LayoutParams vvl = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3);
                child.setLayoutParams(vvl);
                parentLL.addView(child);
            }
        } else {
            parentLL = (ViewGroup) convertView;

            convertGroupTitleTv = (TextView) convertView.findViewById(R.id.tv_group_title);
            convertRL = (ViewGroup) convertView.findViewById(R.id.rl_group);
            title_choice = (TextView) convertView.findViewById(R.id.title_choice);
            drawable_nor = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_nor);
            drawable_fcs = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_fcs);

        }


        // Type 1 marks a date header: the cells are set to GONE so the row collapses to the
        // header.
        if (1 == data.type) {
            for (int i = 1; i < parentLL.getChildCount(); i++) {
                parentLL.getChildAt(i).setVisibility(View.GONE);
            }
            convertRL.setVisibility(View.VISIBLE);
            convertGroupTitleTv.setText(data.date);

            // The item is stored as the toggle's tag so the click listener acts on the row bound
            // now, not the one bound when the listener was made.
            title_choice.setTag(data);

            title_choice.setSelected(data.isTheDateSelected);

            if (data.isTheDateSelected){
                drawable_fcs.setBounds(0, 0, drawable_fcs.getMinimumWidth(), drawable_fcs.getMinimumHeight());
                title_choice.setCompoundDrawables(null, null, drawable_fcs, null);
            }else{
                drawable_nor.setBounds(0, 0, drawable_nor.getMinimumWidth(), drawable_nor.getMinimumHeight());
                title_choice.setCompoundDrawables(null, null,drawable_nor, null);
            }


            title_choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupViewItem groupViewItem = (GroupViewItem)v.getTag();
                    if (groupViewItem.isTheDateSelected){
                        v.setSelected(false);
                        drawable_nor.setBounds(0, 0, drawable_nor.getMinimumWidth(), drawable_nor.getMinimumHeight());
                        ((TextView)v).setCompoundDrawables(null, null, drawable_nor, null);
                        // The item's flag is changed before the callback so the listener sees the
                        // new state.
                        if (mSelecteTheDayListener != null){
                            groupViewItem.setTheDateSelected(false); //更改一下状态
                            mSelecteTheDayListener.getTheDay(groupViewItem,false);
                        }
                    }else{
                        v.setSelected(true);
                        drawable_fcs.setBounds(0, 0, drawable_fcs.getMinimumWidth(), drawable_fcs.getMinimumHeight());
                        ((TextView) v).setCompoundDrawables(null, null, drawable_fcs, null);
                        if (mSelecteTheDayListener != null){
                            groupViewItem.setTheDateSelected(true);//更改选中状态
                            mSelecteTheDayListener.getTheDay(groupViewItem,true);
                        }
                    }

                }
            });

            // Outside edit mode the toggle is hidden and its selected look cleared, while the
            // item's isTheDateSelected keeps its value.
            if(isIsEditing()){
                title_choice.setVisibility(View.VISIBLE);
            }else{
                title_choice.setSelected(false);
                title_choice.setVisibility(View.GONE);

            }

        } else {
            // For a file row, the cells are first set invisible and then each one is made visible
            // as it is bound. Cells past the row's file count end up blank rather than gone, so
            // they still hold their column width.
            for (int i = 1; i < parentLL.getChildCount(); i++) {
                parentLL.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            convertRL.setVisibility(View.GONE);
            for (int i = 1; i < parentLL.getChildCount(); i++) {
                View child = parentLL.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                ViewHolder childHolder = (ViewHolder) child.getTag();
                // Cell i shows file i - 1, because the loop starts after index 0.
                initFileItemView(childHolder, data, (i - 1),false);
            }
        }

        return convertView;
    }


    /**
     * Views of one cell, kept as the cell's tag.
     */
    public class ViewHolder {
        public TextView tv_title;
        public ImageView iv_iamge;
    }


    /**
     * Turns milliseconds into MM:SS, or into HH:MM:SS once an hour is reached. For example,
     * 3,725,000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, giving "01:02:05", while
     * 65,000 ms gives "01:05".
     */
    public String generateTime(long time) {
        // Fractions of a second are dropped by the integer division. Hours do not wrap at 24, so
        // 90,000,000 ms gives "25:00:00".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }
}
