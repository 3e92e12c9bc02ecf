/*
 * Supplies one grid cell per emoji from a fixed array, each cell a TextView showing the emoji's
 * text, with cells inflated once and then recycled through a holder stored as the view's tag.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

class EmojiAdapter2 extends BaseAdapter {

    private Emojicon[] mData;
    private Context mContext;

    public EmojiAdapter2(Context context, Emojicon[] data) {
        mData = data;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder, so inflation and view lookup happen only for
        // new cells.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.emojicon_item, null);
            ViewHolder holder = new ViewHolder();
            holder.icon = (TextView) convertView.findViewById(R.id.emojicon_icon);
            convertView.setTag(holder);
        }
        Emojicon emojicon = (Emojicon) getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.icon.setText(emojicon.getEmoji());
        return convertView;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the grid shows no cells instead of failing.
        return mData == null ? 0 : mData.length;
    }

    @Override
    public Object getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they stay stable only while the array is unchanged.
        return position;
    }

    class ViewHolder {
        TextView icon;
    }
}
