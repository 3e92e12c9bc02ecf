/*
 * Binds a list of plain strings to rows that each show the word and a delete icon, and forwards
 * taps on either part to one optional listener. Row views are reused through a holder kept in each
 * view's tag, so inflation, view lookup and font changes happen only when no recycled view is
 * offered. Click handlers are rebound on every bind, so a reused row always reports the string it
 * currently shows.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.font.FontManager;

import java.util.List;

public class HostestWordAdapter extends BaseFunctionAdapter<String> {
    private static final String TAG = "HostestWordAdapter";
    private OnFuncClickListener mOnFuncClickListener;
    Context mContext = null;

    public HostestWordAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Until this is called, or if it is given null, taps on rows are ignored.
     */
    public void setOnFuncClickListener(OnFuncClickListener mOnFuncClickListener) {
        this.mOnFuncClickListener = mOnFuncClickListener;
    }


    /**
     * Hands the whole list to the base class with its size as the count and null as the last
     * argument; a null list throws here because of the size call.
     */
    public void receiveData(List<String> array) {
        receiveList(array, array.size(), null);
    }


    public class ViewHolder {
        TextView tv_word;
        ImageView iv_del;
    }

    @Override
    public View getItemView(View convertView, ViewGroup parent, final String data, FastScrollSectionIndexer mIndexer, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotestword, null);
            holder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
            // Fonts are changed only on a new inflate, because a recycled view keeps the fonts it
            // was given then.
            FontManager.changeFonts(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_word.setText(data);

        // The listeners are replaced on every bind because they capture the final data argument,
        // so a recycled row reports its new word and not the old one.
        holder.tv_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFuncClickListener != null)
                    mOnFuncClickListener.onClickItem(data);

            }
        });
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFuncClickListener != null)
                    mOnFuncClickListener.onClickDelItem(data);

            }
        });
        return convertView;
    }

    public interface OnFuncClickListener {
        void onClickItem(String info);

        void onClickDelItem(String info);
    }

}
