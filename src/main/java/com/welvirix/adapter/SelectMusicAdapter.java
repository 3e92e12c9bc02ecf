/*
 * Lists music files in date groups, each row being either a group title or a file cell, under a
 * header row that stands for choosing no music. The chosen file is kept as its local path in
 * mSelectMusicPath, where an empty string means nothing is chosen. Tapping a file stores its path
 * and plays it through the Player singleton; tapping the header clears the path and stops
 * playback. Each tap refreshes the list so highlight colors are drawn again from the stored path.
 * getHeadView must be called before file rows are bound, because binding recolors the header text
 * it creates.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.util.Player;
import com.midenor.netdisk.model.Friend;
import com.midenor.netdisk.model.NetdiskFile;
import com.zenlaren.models.GroupViewItem;

public class SelectMusicAdapter extends GroupListBaseAdapter{
    
    private static final String TAG = "PkAdapter";
    private Context mContext;
    final LayoutInflater inflater;
    private View mHeadView;
    private OnFuncClickListener mOnFuncClickListener;
    /**
     * Empty means the no-music header is the choice; otherwise it holds the local path of the
     * chosen file.
     */
    private String mSelectMusicPath = "";
    private MediaPlayer mediaPlayer = new MediaPlayer();
    public SelectMusicAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        // The footer shown while more items load is built by initLoadingMoreUi.
        setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {

            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {

                return initLoadingMoreUi(convertView);
            }
        });
    }
    
    /**
     * Set the item click callback listener.
     * 
     * @param ls
     */
    public void setOnFuncClickListener(OnFuncClickListener ls) {
        mOnFuncClickListener = ls;
    }
    
    /**
     * Inflates a new header on each call and points tv_no_muisic at it, so later binds recolor
     * only the latest header.
     */
    public View getHeadView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_select_music, null);
        tv_no_muisic = (TextView) headView.findViewById(R.id.tv_music_name);
        ImageView imageView = (ImageView) headView.findViewById(R.id.iv_music_name_icon);
        imageView.setVisibility(View.VISIBLE);
        tv_no_muisic.setText(R.string.select_music_no);
        View viewById = headView.findViewById(R.id.v_devider);
        viewById.setVisibility(View.GONE);
        RelativeLayout relativeLayout = (RelativeLayout) headView.findViewById(R.id.rl_item_select_music);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Clearing to the empty string marks no music, and on the refresh each bound file
                // row also colors the header orange.
                mSelectMusicPath = "";
                Player.getInstance().stop();
                tv_no_muisic.setTextColor(mContext.getResources().getColor(R.color.orang_f1890d));
                notifyDataSetChanged();
            }
        });
        return headView;
    }

    private static class ViewHolder
    {
        public TextView tv_music_name;
        public RelativeLayout rl_item_select_music;
        public View v_devider;
    }
    
    /**
     * Set by getHeadView and null until it has run.
     */
    private TextView tv_no_muisic;
    // ----------------------------------------private method----------------------------------------
    private void initItemViewForFile(ViewHolder viewHolder, final GroupViewItem postInfo,final int currentPosition) {
        // currentPosition must lie within the group's files list; getItemView passes the cell's
        // child index minus one.
        final NetdiskFile netFile = (NetdiskFile) postInfo.files.get(currentPosition);
        final String netFileName = netFile.getName();
        viewHolder.tv_music_name.setText(netFileName);
        if(mSelectMusicPath != null && mSelectMusicPath.equals(netFile.getLocalPath())){
            viewHolder.tv_music_name.setTextColor(mContext.getResources().getColor(R.color.orang_f1890d));
        }
        // The header turns white while a file is chosen and orange when the stored path is empty.
        if(mSelectMusicPath != null && !mSelectMusicPath.equals("")){
            tv_no_muisic.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            tv_no_muisic.setTextColor(mContext.getResources().getColor(R.color.orang_f1890d));
        }
        viewHolder.rl_item_select_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is the cell's layout, so its own title is colored at once,
                // before the refresh redraws all rows.
                TextView tv_music_name = (TextView) v.findViewById(R.id.tv_music_name);
                tv_music_name.setTextColor(mContext.getResources().getColor(R.color.orang_f1890d));
                mSelectMusicPath = netFile.getLocalPath();
                tv_no_muisic.setTextColor(mContext.getResources().getColor(R.color.white));
                Player.getInstance().playUrl(netFile.getLocalPath());
                notifyDataSetChanged();
            }
        });
    }
    
    private View initLoadingMoreUi(View convertView) {

        // A footer made here is its own tag, so a reused footer view is returned as it is.
        if (convertView != null) {
            return (View) convertView.getTag();
        }
        View loadMoreView = inflater.inflate(R.layout.item_loading_more_msg, null);
        TextView loadMoreMsg = (TextView) loadMoreView.findViewById(R.id.tv_loading_more);
        loadMoreMsg.setText(mContext.getString(R.string.loading));
        loadMoreView.setTag(loadMoreView);
        return loadMoreView;
    }

    public String getSelectMusicPath() {
        return mSelectMusicPath;
    }

    // ----------------------------------------override method-----------------------------------------
    @Override
    public View getItemView(View convertView, ViewGroup parent, GroupViewItem data,FastScrollSectionIndexer mIndexer, int groupIndex) {
        ViewHolder viewHolder = null;
        ViewGroup itemGroup = null;
        TextView tv_group_title = null;
        View divider = null;
        View childView = null;
        ViewGroup groupView = null;
        // Only a row without a holder in its tag is built below; building adds one file cell after
        // the group header, which stays child 0.
        if(convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            itemGroup = (ViewGroup)convertView;
            tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
        }
        if(null == viewHolder) {
            viewHolder = new ViewHolder();
            itemGroup = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.item_netdisk_group, null);
            tv_group_title = (TextView)itemGroup.findViewById(R.id.tv_group_title);
            divider = itemGroup.findViewById(R.id.v_devider);
            groupView = (ViewGroup) itemGroup.findViewById(R.id.rl_group);
            groupView.setBackgroundColor(R.color.home_black_bg);
            tv_group_title.setTextColor(R.color.gray);

            childView = inflater.inflate(R.layout.item_select_music, null);
            viewHolder.tv_music_name = (TextView) childView.findViewById(R.id.tv_music_name);
            viewHolder.rl_item_select_music = (RelativeLayout) childView.findViewById(R.id.rl_item_select_music);
            childView.setTag(viewHolder);
            // Width 0 with weight 1 gives each file cell an equal share of the row's width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,1);
            childView.setLayoutParams(layoutParams);
            itemGroup.addView(childView);
            convertView = itemGroup;
        }
        // type 1 is a group title row, anything else is a file row
        if (data.type == 1)
        {
            // Children from index 1 on are file cells; a title row hides them all and shows only
            // the group header with its date.
            for (int i = 1; i < itemGroup.getChildCount(); ++i)
            {
                itemGroup.getChildAt(i).setVisibility(View.GONE);
            }
            groupView.setVisibility(View.VISIBLE);
            groupView.setBackgroundColor(mContext.getResources().getColor(R.color.music_group_color));
            tv_group_title.setTextColor(mContext.getResources().getColor(R.color.gray));
            divider.setVisibility(View.GONE);
            tv_group_title.setText(data.date);
        }
        else
        {
            // Cells are first made invisible, then the next loop makes each visible and binds cell
            // i to file i-1; with the one cell added at creation, getChildCount is 2 and that cell
            // shows files.get(0).
            for (int i = 1; i < itemGroup.getChildCount(); ++i)
            {
                itemGroup.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            groupView.setVisibility(View.GONE);
            for (int i = 1; i < itemGroup.getChildCount(); i++) {
                childView = itemGroup.getChildAt(i);
                childView.setVisibility(View.VISIBLE);
                ViewHolder itemViewHolder = (ViewHolder) childView.getTag();
                initItemViewForFile(itemViewHolder, data, i-1);
            }
        }
        return convertView;
    }
    
    /**
     * Loads an asset file, not a local path, into mediaPlayer: it resets the player, sets the
     * source from the asset's descriptor, offset and length, then prepares synchronously without
     * starting; any failure is only printed.
     */
    private void play1(String filePath) {
      try{
          mediaPlayer.reset();
          AssetFileDescriptor afd = mContext.getAssets().openFd(filePath);
          
          /*assetFileDescritor的方式需要FileDescriptor 对象和起始位置和长度*/
          mediaPlayer.setDataSource( afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength() );
          afd.close();//别忘记关闭
          mediaPlayer.prepare();
      }catch(Exception e){
          e.printStackTrace();
      }
    }
    
    public void onDestroy(){
        // stop is caught so release still runs when the player is not in a state that allows stop;
        // after release this player cannot be used again.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
        }
    }
    
    /**
     * Starts the adapter's own mediaPlayer, not the player passed in, once preparation completes.
     */
    private final class PreparedListener implements MediaPlayer.OnPreparedListener
    {
        @Override
        public void onPrepared(MediaPlayer mp)
        {
              mediaPlayer.start(); //别忘记。要不不播放。
        }
    }
    
    /**
     * The callback interface when the item is clicked.
     * 
     */
    public interface OnFuncClickListener
    {
        void onPkClickMsg(View view, Friend friend);
    }
}
