/*
 * Shows local files in a grouped grid, where each row is either a date header or a strip of
 * num_cols file cells. getItemView inflates a row once with one weighted cell per column and its
 * ViewHolder tag; on reuse it only rebinds. Rows of type 1 become headers, and every other row
 * sends its cells to initFileItemView with file index i - 1. initFileItemView sizes the thumbnail,
 * fills in the name, modified date and size from the File, and shows the selection checkbox only
 * while isIsEditing() is true. It binds the thumbnail through the shared image loader with
 * settings chosen by the file's extension, and blanks cells that have no file.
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
import com.welvirix.util.StringUtil2;
import com.midenor.imageloader.ImageLoader;
import com.zenlaren.models.GroupViewItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GroupListLocalFileAdapter extends GroupListBaseAdapter {
    private static final String TAG = "GroupListNetFileAdapter";
    private ImageLoader imageloader;
    private Context mContext;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public GroupListLocalFileAdapter(Context ct) {
        mContext = ct;
        imageloader = WelvirixApp.getInstance().getImageLoader();
    }


    private void initFileItemView(ViewHolder viewHolder, GroupViewItem fileView, int pos) {

        final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        int num_cols = mContext.getResources().getInteger(R.integer.num_cols);

        // The image and its frame get the same 16:9 height. Here the width is divided by num_cols
        // first, so 1080 pixels over 2 columns gives 540, then 540 * 9 / 16 = 303.
        viewHolder.iv_iamge.getLayoutParams().height =
        viewHolder.iv_iamge_frame.getLayoutParams().height = width / num_cols * 9 / 16;

        // Only the first cell's right margin is set, to 0; other cells keep whatever margin their
        // params already hold. The cast requires the image's parent to be a RelativeLayout.
        if (pos == 0) {
            RelativeLayout.LayoutParams vvl = (RelativeLayout.LayoutParams) viewHolder.iv_iamge.getLayoutParams();
            vvl.rightMargin = 0;
            viewHolder.iv_iamge.setLayoutParams(vvl);
        }

        // Positions past the row's file count take the else branch. There every field is cleared,
        // because the cell may be a reused one still showing an earlier file.
        if (fileView.files.size() > pos) {
            File file = (File) fileView.files.get(pos);


            // The selection flag is read at the same index as the file, so selections is indexed
            // in step with files.
            boolean choice = fileView.selections.get(pos);
            viewHolder.iv_upload.setVisibility(View.GONE);
            // The checkbox mirrors the stored flag only while editing; outside edit mode it is
            // hidden.
            if(isIsEditing()){
                viewHolder.cb_choice.setVisibility(View.VISIBLE);
                viewHolder.cb_choice.setChecked(choice);
            }else{
                viewHolder.cb_choice.setVisibility(View.GONE);
            }

            viewHolder.tv_title.setText(file.getName());
            Date date = new Date(file.lastModified());

            viewHolder.tv_date.setText(StringUtil2.getDateStr(mContext, date));


            // The default thumbnail is set as the background, under whatever image the loader
            // sets.
            viewHolder.iv_iamge.setBackgroundResource(R.drawable.p_default_thumb);

            // The extension test runs on the lowercased path, so "clip.MOV" counts as video. Video
            // files are bound with -1 sizes and the plain path as cache key. Other files are bound
            // at 320 by 320 and cached under the path plus ".thumb2".
            if (file.getPath().toLowerCase(Locale.getDefault()).endsWith(".mp4") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".mov") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".3gp")) {
                imageloader.bind(this, viewHolder.iv_iamge, file.getPath(), R.drawable.shape_rect_trans0, -1, -1, file.getPath(), true, true);
            } else {
                imageloader.bind(this, viewHolder.iv_iamge, file.getPath(), R.drawable.shape_rect_trans0, 320, 320, file.getPath() + ".thumb2", false, true);
            }

            // Both listeners are rebuilt with this item and index on every bind, so a reused cell
            // reports the file it now shows.
            viewHolder.iv_iamge.setOnClickListener(new OnPostClick(fileView, pos));
            viewHolder.iv_iamge.setOnLongClickListener(new OnPostLongClick(fileView, pos));
            viewHolder.tv_size.setText(StringUtil2.getSizeStr(file.length()));
        } else {
            viewHolder.tv_title.setText("");
            viewHolder.iv_upload.setVisibility(View.GONE);
            viewHolder.cb_choice.setVisibility(View.GONE);
            viewHolder.tv_date.setText("");
            viewHolder.iv_iamge.setImageResource(R.color.home_bg);
            viewHolder.iv_iamge.setBackgroundResource(R.drawable.shape_rect_trans0);
            viewHolder.iv_iamge.setOnClickListener(null);
            viewHolder.iv_iamge.setOnLongClickListener(null);
            viewHolder.tv_size.setText("");
            imageloader.unbind(viewHolder.iv_iamge);
        }
    }

    /**
     * Cells are created only when convertView is null; a reused row already holds its num_cols
     * cells and is only rebound.
     */
    @Override
    public View getItemView(View convertView, ViewGroup parent,
                             GroupViewItem data, FastScrollSectionIndexer mIndexer, int pos) {
        TextView convertGroupTitleTv;
        ViewGroup convertRL;


        ViewGroup parentLL;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_netdisk_group, null);
            convertGroupTitleTv = (TextView) convertView.findViewById(R.id.tv_group_title);
            convertRL = (ViewGroup) convertView.findViewById(R.id.rl_group);


            parentLL = (ViewGroup) convertView;
            FontManager.changeFonts(parentLL);

            int num_cols = mContext.getResources().getInteger(R.integer.num_cols);
            // Cells get zero width and weight 1, so the columns split the row width evenly.
            for (int i = 0; i < num_cols; i++) {

                View child = LayoutInflater.from(mContext).inflate(R.layout.item_netdisk_file, null);
                ViewHolder childHolder = new ViewHolder();
                childHolder.iv_iamge_frame = (ImageView) child.findViewById(R.id.iv_iamge_frame);
                childHolder.iv_iamge = (ImageView) child.findViewById(R.id.iv_iamge);
                childHolder.tv_date = (TextView) child.findViewById(R.id.tv_date);
                childHolder.tv_size = (TextView) child.findViewById(R.id.tv_size);
                childHolder.tv_title = (TextView) child.findViewById(R.id.tv_title);
                childHolder.iv_upload = (ImageView) child.findViewById(R.id.iv_upload);
                childHolder.iv_type = (ImageView) child.findViewById(R.id.iv_type);
                childHolder.cb_choice = (CheckBox) child.findViewById(R.id.iv_choice);

                child.setTag(childHolder);

                LinearLayout.LayoutParams vvl = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                child.setLayoutParams(vvl);
                parentLL.addView(child);
            }
        } else {
            parentLL = (ViewGroup) convertView;

            convertGroupTitleTv = (TextView) convertView.findViewById(R.id.tv_group_title);
            convertRL = (ViewGroup) convertView.findViewById(R.id.rl_group);
        }


        // Type 1 rows are date headers: the cells are set to GONE and only the header shows.
        if (1 == data.type) {
            for (int i = 1; i < parentLL.getChildCount(); i++) {
                parentLL.getChildAt(i).setVisibility(View.GONE);
            }
            convertRL.setVisibility(View.VISIBLE);
            convertGroupTitleTv.setText(data.date);

        } else {
            // File rows hide the header, and each cell is made visible and bound to file i - 1.
            // Cells beyond the file count are blanked but still take up their column.
            for (int i = 1; i < parentLL.getChildCount(); i++) {
                parentLL.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            convertRL.setVisibility(View.GONE);
            for (int i = 1; i < parentLL.getChildCount(); i++) {
                View child = parentLL.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                ViewHolder childHolder = (ViewHolder) child.getTag();
                initFileItemView(childHolder, data, (i - 1));
            }
        }

        return convertView;
    }


    /**
     * Views of one cell, stored as its tag so rebinding needs no lookups.
     */
    public class ViewHolder {
        public ImageView iv_iamge;
        public ImageView iv_type;
        public TextView tv_title;
        public TextView tv_date;
        public TextView tv_size;
        public ImageView iv_upload;
        public CheckBox cb_choice;
        public ImageView iv_iamge_frame;
    }

}
