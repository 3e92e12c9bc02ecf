/*
 * Feeds a grid of TrackInfo rows, each with a thumbnail, track name, artist and a play/stop
 * button, and reports taps through an OnFuncClickListener. Playback goes through the Player
 * singleton. A play tap starts the item's URL, or stops playback when that same item is already
 * playing. The playing item is kept in itemPlaying so getView can draw the stop icon on its row.
 * Empty items get a placeholder row with no play button that can still be selected.
 */
package com.welvirix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.Player;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.model.TrackInfo;

import java.util.ArrayList;

public class TrackGridViewAdpter extends ArrayAdapter<TrackInfo> {
    private Context context;
    private int layoutResourceId;
    /**
     * This is the same list object handed to the superclass. getCount and getView read this field,
     * so after setData they follow the new list, while ArrayAdapter's own methods still see the
     * constructor's list.
     */
    private ArrayList<TrackInfo> data = new ArrayList<TrackInfo>();
    private OnFuncClickListener mOnFuncClickListener;
	private ImageLoader imageloader;

    /**
     * onClickToPlay fires after the play/stop toggle has already been applied. onSelect fires from
     * the top image of both normal and empty rows.
     */
    public interface OnFuncClickListener {
        public void onClickToPlay(View v, final TrackInfo item);

        public void onSelect(View v, final TrackInfo item);
    }

    public TrackGridViewAdpter(Context context, int layoutResourceId, ArrayList<TrackInfo> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        imageloader = WelvirixApp.getInstance().getImageLoader();

    }

    /**
     * Appends to the current list without notifying, so the caller must call notifyDataSetChanged
     * before the grid shows the new items.
     */
    public void refreshData(ArrayList<TrackInfo> data) {
        this.data.addAll(data);
    }

    public void setOnFuncClickListener(OnFuncClickListener ls) {
        this.mOnFuncClickListener = ls;
    }

    public void setData(ArrayList<TrackInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Drops the first item. On an empty list ArrayList.remove(0) throws IndexOutOfBoundsException,
     * and as with refreshData no redraw is triggered here.
     */
    public void changeData() {
        this.data.remove(0);
    }

    /**
     * Track whose URL was last started by a play tap, or null; it is shared by all rows and read
     * when each row picks its icon.
     */
    private TrackInfo itemPlaying;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // The context must be an Activity; any other Context type throws ClassCastException on
            // the first inflate.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.topView = (ImageView) row.findViewById(R.id.iv_top);
            holder.thumb = (ImageView) row.findViewById(R.id.iv_thumb);
            holder.trackName = (TextView) row.findViewById(R.id.tv_track_name);
            holder.artistName = (TextView) row.findViewById(R.id.tv_artist_name);
            holder.playImage = (ImageView) row.findViewById(R.id.iv_play);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final TrackInfo item = data.get(position);
        if (!item.isEmpty()) {
            View.OnClickListener selectListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFuncClickListener != null) {
                        mOnFuncClickListener.onSelect(v, item);
                    }
                }
            };
            View.OnClickListener playlListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFuncClickListener != null) {
                        // Toggling is by object identity. Tapping the item that is playing stops
                        // the player; tapping any other item starts its URL instead. With no
                        // listener set, the tap does nothing, not even playback.
                        if (itemPlaying == item) {
                            itemPlaying = null;
                            Player.getInstance().stop();
                        } else {
                            itemPlaying = item;
                            Player.getInstance().playUrl(itemPlaying.getUrl());

                            // A new callback is registered on every start. On completion it clears
                            // itemPlaying and redraws, so the finished row goes back to the play
                            // icon.
                            Player.getInstance().setMyPlayerCallback(new Player.MyPlayerCallback() {

                                @Override
                                public void onPrepared() {

                                }

                                @Override
                                public void onCompletion() {
                                    itemPlaying = null;
                                    notifyDataSetChanged();
                                }
                            });
                        }
                        mOnFuncClickListener.onClickToPlay(v, item);
                    }
                }

            };
            holder.topView.setOnClickListener(selectListener);
            holder.playImage.setVisibility(View.VISIBLE);
            holder.playImage.setOnClickListener(playlListener);
            holder.trackName.setText(item.getName());
            holder.artistName.setText(item.getArtist());
            
            holder.thumb.setBackgroundResource(R.drawable.p_default_thumb);
            imageloader.bind(this, holder.thumb, item.getThumb(), R.drawable.shape_rect_trans0,
                    -1, -1, item.getName()+item.getId()+"..png", false, true);
            // Unlike the click toggle, the icon choice compares ids, so another TrackInfo object
            // with the playing id also shows the stop icon.
            if (itemPlaying != null && itemPlaying.getId() == item.getId()) {
                holder.playImage.setBackgroundResource(R.drawable.magisto_stop_icon);
            } else {
                holder.playImage.setBackgroundResource(R.drawable.magisto_play_icon);
            }
        } else {
            // "no music" part layout
            holder.trackName.setText(R.string.none);
            holder.artistName.setText("");
            holder.thumb.setBackgroundResource(R.drawable.magisto_no_music);
            // Recycled rows hide the play button here and get it back at the visibility reset in
            // the normal branch. Only the select listener is attached, and it passes the empty
            // item.
            holder.playImage.setVisibility(View.GONE);
            View.OnClickListener selectListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFuncClickListener != null) {
                        mOnFuncClickListener.onSelect(v, item);
                    }
                }
            };
            holder.topView.setOnClickListener(selectListener);
        }

        return row;
    }

    static class ViewHolder {
        ImageView topView;
        ImageView thumb;
        TextView trackName;
        TextView artistName;
        ImageView playImage;
    }
}
