/*
 * Builds a popup menu. The constructor puts a dark LinearLayout inside a focusable PopupWindow,
 * addActionItem appends a white TextView entry for each ActionItem, and show drops the window
 * below an anchor. Clicking an entry dismisses the window first, then reports the entry's position
 * and action id to the listener, if one is set.
 */
package com.welvirix.view.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/** A small menu that pops up under a view; picking an entry tells the listener its id. */
public class QuickAction {
    /**
     * Passing 1 as the orientation gives a horizontal track; any other value gives a vertical one.
     */
    private static final int HORIZONTAL = 1;

    private final Context mContext;
    private final LinearLayout mTrack;
    private final ArrayList<ActionItem> mItems = new ArrayList<ActionItem>();
    private final PopupWindow mWindow;
    private OnActionItemClickListener mListener;

    public QuickAction(Context context, int orientation) {
        mContext = context;
        mTrack = new LinearLayout(context);
        mTrack.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        mTrack.setBackgroundColor(Color.DKGRAY);
        mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background is set together with outside-touchable so that a touch outside
        // the popup can close it.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
    }

    public void addActionItem(final ActionItem item) {
        // The position is read before the add, so it equals the new item's index; the third item
        // added reports 2.
        final int pos = mItems.size();
        mItems.add(item);
        TextView entry = new TextView(mContext);
        entry.setText(item.getTitle());
        entry.setTextColor(Color.WHITE);
        entry.setPadding(40, 30, 40, 30);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the listener open another window without
                // this one still showing.
                mWindow.dismiss();
                if (mListener != null)
                    mListener.onItemClick(QuickAction.this, pos, item.getActionId());
            }
        });
        mTrack.addView(entry);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        // Opens the window at the anchor's bottom-left corner.
        mWindow.showAsDropDown(anchor);
    }

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }
}
