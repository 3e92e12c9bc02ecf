/*
 * Shows music files from the net disk in a grouped grid and plays a chosen track on a MediaPlayer
 * supplied by the caller. getItemView inflates each row once with num_cols cells and their
 * ViewHolder tags. It turns rows of type 1 into date headers and binds each cell of other rows
 * through initFileItemView with file index i - 1. A bound cell shows the track's name, artist and
 * thumbnail, and its play button starts the button's animation and passes the file's download URL
 * to playMusic. playMusic resets the shared player and prepares it asynchronously, and the
 * prepared listener installed by the constructor refreshes the list and then starts playback.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.ctrl.NetdiskURLMaker;
import com.midenor.netdisk.model.NetdiskFile;
import com.zenlaren.models.GroupViewItem;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class GroupListMusicAdapter extends GroupListBaseAdapter {

    private Context mContext;
    public boolean[] mChoices;
    /**
     * Player shared with the caller. This adapter resets it and sets its source, and setting its
     * prepared listener replaces any the caller had set.
     */
    private MediaPlayer mp;
    private ImageLoader imageloader;
    private LayoutInflater inflater;
    /**
     * URL from the last playMusic call; it is null until the first request, and a call with the
     * same URL returns at once.
     */
    private String mUrl = null;

    private OnFuncClickListener mOnFuncClickListener;

    public void setOnFuncClickListener(OnFuncClickListener onFuncClickListener) {
        this.mOnFuncClickListener = onFuncClickListener;
    }

    public interface OnFuncClickListener {
        public void onClickIitem(View view, NetdiskFile file);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public GroupListMusicAdapter(Context ct, MediaPlayer media) {
        mContext = ct;
        mp = media;
        imageloader = WelvirixApp.getInstance().getImageLoader();
        // The prepared listener must be in place before any playMusic call, because playback
        // starts only from it.
        initMediaPlayer();
    }


    private void playMusic(String url) {
        if (null != mUrl && mUrl.equals(url))
            return;
        mUrl = url;
        // reset returns the player to its idle state, which setDataSource needs whether or not a
        // track was loaded.
        mp.reset();
        // Failures are only printed. If no source was set, prepareAsync below can throw
        // IllegalStateException, which is caught the same way.
        try {
            mp.setDataSource(url);
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            // prepareAsync returns at once; playback begins later in the prepared listener.
            mp.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }// 缓冲
    }

    private void initMediaPlayer() {
        // Every row is refreshed before playback starts. The parameter is the player that finished
        // preparing, which is the shared one, since the listener is set only on it.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                notifyDataSetChanged();
                mp.start();

            }
        });

    }

    public class ViewHolder {
        public TextView tv_date;
        public TextView tv_title;
        public ImageView iv_iamge;
        public ImageView iv_music_play;
    }

    private void initFileItemView(ViewHolder viewHolder, GroupViewItem group,
                                  int child) {
        final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        int num_cols = mContext.getResources().getInteger(R.integer.num_cols);

        // This is the 16:9 height for one column: 1080 pixels over 3 columns gives 360, then 360 *
        // 9 / 16 = 202.
        viewHolder.iv_iamge.getLayoutParams().height = width / num_cols * 9 / 16;

        //设置视频图片之间的间距
        if (child == 0) {
            // The first cell gets no right margin and every other cell gets 5 pixels. The casts
            // require the image's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams vvl = (RelativeLayout.LayoutParams) viewHolder.iv_iamge.getLayoutParams();
            vvl.rightMargin = 0;
            viewHolder.iv_iamge.setLayoutParams(vvl);
        } else {
            RelativeLayout.LayoutParams vvl = (RelativeLayout.LayoutParams) viewHolder.iv_iamge.getLayoutParams();
            vvl.rightMargin = 5;
            viewHolder.iv_iamge.setLayoutParams(vvl);
        }

        if (group.files.size() > child) {
            final NetdiskFile data = (NetdiskFile) group.files.get(child);
            boolean choice = group.selections.get(child);
            // The artist is shown only when present and not the literal text "null"; otherwise the
            // field is cleared so a reused cell drops the earlier artist.
            if (data.getArtist() != null && !data.getArtist().equals("null")) {
                viewHolder.tv_date.setText(data.getArtist());
            }else{
                viewHolder.tv_date.setText("");
            }
            viewHolder.tv_title.setText(data.getName());
            viewHolder.iv_music_play.setVisibility(View.VISIBLE);
            viewHolder.iv_iamge.setBackgroundResource(R.drawable.p_default_thumb);
            // The thumbnail URL and its cache id both come from NetdiskURLMaker for the same file
            // with argument 1.
            imageloader.bind(this, viewHolder.iv_iamge, NetdiskURLMaker.getPersonalFileThumb(
                    data, 1),
                    R.drawable.shape_rect_trans0,
                    -1, -1,
                    NetdiskURLMaker.getPersonalFileThumbCacheId(data, 1),
                    false, true);
            viewHolder.iv_iamge.setOnClickListener(new OnPostClick(group, child));
            viewHolder.iv_iamge.setOnLongClickListener(new OnPostLongClick(group, child));
            // A new play listener captures this cell's file on every bind, so the button plays the
            // track the cell now shows.
            viewHolder.iv_music_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the button's image to be an Animatable drawable. Its
                    // animation starts before playback is requested, even when playMusic then
                    // ignores a repeated URL.
                    Animatable drawable = (Animatable) ((ImageView) v).getDrawable();
                    drawable.start();
                    playMusic(data.getDownloadUrl());
                }
            });

        } else {
            // Empty slots clear the text, the image and the image listeners, and hide the play
            // button.
            viewHolder.tv_title.setText("");
            viewHolder.tv_date.setText("");
            viewHolder.iv_iamge.setImageResource(R.color.home_bg);
            viewHolder.iv_iamge.setBackgroundResource(R.drawable.shape_rect_trans0);
            viewHolder.iv_iamge.setOnClickListener(null);
            viewHolder.iv_iamge.setOnLongClickListener(null);
            viewHolder.iv_music_play.setVisibility(View.GONE);
            imageloader.unbind(viewHolder.iv_iamge);
        }
    }

    /**
     * Cells are created only for a new view; reused rows keep their cells and are only rebound.
     */
    @Override
    public View getItemView(View convertView, ViewGroup parent, GroupViewItem data, FastScrollSectionIndexer mIndexer, int pos) {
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
            // Cells get zero width and weight 1, so the num_cols columns share the row width
            // evenly.
            for (int i = 0; i < num_cols; i++) {

                View child = LayoutInflater.from(mContext).inflate(R.layout.item_select_music_file, null);
                ViewHolder childHolder = new ViewHolder();
                childHolder.iv_iamge = (ImageView) child.findViewById(R.id.image_item_iv_iamge);
                childHolder.tv_date = (TextView) child.findViewById(R.id.image_item_tv_date);
                childHolder.iv_music_play = (ImageView) child.findViewById(R.id.iv_music_play);
                childHolder.tv_title = (TextView) child.findViewById(R.id.image_item_tv_title);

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
            // File rows hide the header. Each cell is made visible and bound to file i - 1, and
            // cells past the file count are blanked but keep their column.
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


}
