/*
 * Shows credit packages in a RecyclerView, each row with its credit count and a dollar price, with
 * one row highlighted as selected. The selected index lives in the public selectPos field. It
 * starts at 0 and goes back to 0 whenever setInfolist installs a new list. A click on a different
 * row moves the selection, rebinds every row so the highlight follows, and then tells the
 * listener.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;
import com.midenor.netdisk.model.CreditPackageInfo;

import java.util.ArrayList;

public class CreditsPackageRecyclerViewAdapter extends RecyclerView.Adapter<CreditsPackageRecyclerViewAdapter.ViewHolder> {

    private Context m_mContext;
    private ArrayList<CreditPackageInfo> m_infolist = new ArrayList();


    private OnItemClickListener m_onItemClickListener = null;

    /**
     * Index of the highlighted row, readable by callers. It starts at 0, so the first package is
     * preselected before any click, and nothing checks it against the list size.
     */
    public int selectPos = 0;

    public CreditsPackageRecyclerViewAdapter(Context context) {
        m_mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_mContext)
                .inflate(R.layout.item_credit_package, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String creditsValue = m_infolist.get(position).getCredits() + " Credits";

        // Picks the singular label for exactly one credit: 1 gives "1 Credit", while 0 or 5 give
        // "0 Credits" and "5 Credits".
        if(m_infolist.get(position).getCredits() == 1) {
            creditsValue = m_infolist.get(position).getCredits() + " Credit";
        }


        holder.mTextCreditsValue.setText(creditsValue);
        holder.mTextPrice.setText("$ " +  m_infolist.get(position).getPrice());

        if (selectPos == position) {
            holder.mrlbg.setBackgroundResource(R.drawable.purchase_selected_bg);
        } else {
            holder.mrlbg.setBackgroundResource(R.drawable.purchase_unselected_bg);
        }

        // The listener is checked only at bind time. A listener set after rows are bound reaches
        // those rows only once they are bound again.
        if (m_onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap on the row that is already selected is ignored, so the listener never
                    // fires twice for the same choice.
                    if (selectPos == position)
                        return;
                    selectPos = position;
                    // Rebinding all rows is what swaps the previous row back to the unselected
                    // background. The listener runs after that rebind has been requested.
                    notifyDataSetChanged();
                    m_onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return m_infolist.size();
    }

    // define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        m_onItemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextCreditsValue;
        TextView mTextPrice;
        RelativeLayout mrlbg;

        public ViewHolder(View itemView) {
            super(itemView);
            mrlbg = (RelativeLayout)itemView.findViewById(R.id.rl_bg);
            mTextCreditsValue = (TextView) itemView.findViewById(R.id.tv_credits_value);
            mTextPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Keeps the caller's list object itself rather than a copy, resets the selection to the first
     * package, and redraws everything.
     */
    public void setInfolist(ArrayList<CreditPackageInfo> infolist) {
        this.m_infolist = infolist;
        selectPos = 0;
        notifyDataSetChanged();
    }
}
