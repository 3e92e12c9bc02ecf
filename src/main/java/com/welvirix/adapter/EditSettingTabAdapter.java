/*
 * Shows a horizontal strip of tabs whose labels come from string resource ids, each tab sized to
 * an equal share of the screen width. Every tab holds two texts with the same label, and the
 * selected tab shows tv_selected in place of tv_normal. selectPos starts at -1, so no tab is
 * selected until a click or the caller sets it. A click on another tab selects it, rebinds all
 * tabs and notifies the listener.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;

public class EditSettingTabAdapter extends RecyclerView.Adapter<EditSettingTabAdapter.ViewHolder> {

    private Context m_mContext;
    private OnItemClickListener m_onItemClickListener = null;

    /**
     * -1 means no tab is selected, because it never equals a valid position.
     */
    public int selectPos = -1;

    /**
     * String resource ids; onBindViewHolder passes them to setText(int). The array length also
     * sets the tab count.
     */
    private int[] m_values;

    public EditSettingTabAdapter(Context context, int[] values) {
        m_mContext = context;
        m_values = values;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_mContext)
                .inflate(R.layout.item_settingtype, parent, false);
        DisplayMetrics dm = m_mContext.getResources().getDisplayMetrics();
        float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        int screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
        ViewHolder viewHolder = new ViewHolder(view);
        // Integer division gives each tab an equal width. For example, 1080 px across 4 values
        // gives 270 px per tab, while 7 values give 154 px each with 2 px left over.
        viewHolder.itemView.getLayoutParams().width = screenWidth / m_values.length;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tv_normal.setText(m_values[position]);
        holder.tv_selected.setText(m_values[position]);
        if (selectPos == position) {
            // INVISIBLE rather than GONE keeps both texts laid out, so the tab's size stays the
            // same when selection changes.
            holder.tv_normal.setVisibility(View.INVISIBLE);
            holder.tv_selected.setVisibility(View.VISIBLE);
        } else {
            holder.tv_normal.setVisibility(View.VISIBLE);
            holder.tv_selected.setVisibility(View.INVISIBLE);
        }

        // Click handlers are attached only when a listener was already set at bind time.
        if (m_onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Re-tapping the current tab does nothing, so the listener fires only on a
                    // real change.
                    if (selectPos == position)
                        return;
                    selectPos = position;
                    notifyDataSetChanged();
                    m_onItemClickListener.onItemClick(v, position);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return m_values.length;
    }

    // define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        m_onItemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_normal;
        TextView tv_selected;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_normal = (TextView) itemView.findViewById(R.id.tv_normal);
            tv_selected = (TextView) itemView.findViewById(R.id.tv_selected);
        }
    }
}
