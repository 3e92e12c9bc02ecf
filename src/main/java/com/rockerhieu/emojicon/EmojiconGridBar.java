/*
 * Builds one emoji grid page. createView inflates or reuses the grid layout, binds an
 * EmojiAdapter2 over the given array and registers this object as the click handler. A tap is
 * turned back into the Emojicon at that position and passed to the listener, if one was given.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridBar implements AdapterView.OnItemClickListener {

    private Emojicon[] mData;
    private OnEmojiconClickedListener mOnEmojiconClickedListener;

    public EmojiconGridBar(Emojicon[] data, OnEmojiconClickedListener onEmojiconClickedListener) {
        mData = data;
        mOnEmojiconClickedListener = onEmojiconClickedListener;
    }

    public View createView(View convertView, Context context) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.emojicon_grid, null);
        }

        GridView gridView = (GridView) convertView.findViewById(R.id.Emoji_GridView);

        // A new adapter is set on each call, so a reused convertView shows this instance's data.
        gridView.setAdapter(new EmojiAdapter2(convertView.getContext(), mData));
        gridView.setOnItemClickListener(this);

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        // The listener is optional; without one, taps are ignored.
        if (mOnEmojiconClickedListener != null) {
            mOnEmojiconClickedListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
        }
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
