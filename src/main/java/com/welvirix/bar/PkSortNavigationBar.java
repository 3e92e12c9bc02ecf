/*
 * Provides the two-tab sort bar of the PK list, hot users and friends, and tells an OnClickFunc
 * which tab was tapped. The view is inflated once with hot users selected. onClick moves the
 * selection to the tapped tab before calling back, and initNavBar resets both tabs from
 * PkListBar.isHotUser, so several bars can be kept in step.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;

public class PkSortNavigationBar implements View.OnClickListener {

    private ViewGroup ui_hotuser, ui_friends;

    private Context mContext;

    private View mConvertView;

    // - ------------------interface ---------------------------

    public interface OnClickFunc {
        void onClickHotUser(View view);

        void onClickFriend(View view);
    }

    private OnClickFunc mOnClickFunc;

    public void setOnClickFunc(OnClickFunc onclickFunc) {
        mOnClickFunc = onclickFunc;
    }

    public PkSortNavigationBar(Context context) {
        mContext = context;
    }

    /**
     * Inflates and wires the layout on the first call and returns that same view on every later
     * call.
     */
    public View getView(View convertView) {
        if (this.mConvertView != null) {
            return this.mConvertView;
        }
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.layout_pk_sort, null);
        initVideoInfoBar(mConvertView);

        return mConvertView;
    }

    private void initVideoInfoBar(View v) {

        ui_hotuser = (ViewGroup) v.findViewById(R.id.ui_hotuser);
        ui_friends = (ViewGroup) v.findViewById(R.id.ui_friends);

        ui_hotuser.setOnClickListener(this);
        ui_friends.setOnClickListener(this);
        selectedView = ui_hotuser;
        selectedView.setSelected(true);
    }

    public void initNavBar() {
        // Afterwards exactly one tab is selected, matching the shared flag, and selectedView
        // points at it.
        selectedView = PkListBar.isHotUser ? ui_hotuser : ui_friends;
        if (PkListBar.isHotUser) {
            ui_hotuser.setSelected(true);
            ui_friends.setSelected(false);
        } else {
            ui_hotuser.setSelected(false);
            ui_friends.setSelected(true);
        }

    }

    private View selectedView;

    @Override
    public void onClick(View view) {
        // Only the previously selected view is cleared, which keeps a single tab marked as clicks
        // and initNavBar both update selectedView.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        selectedView.setSelected(true);
        int id = view.getId();
        // Callbacks go out by view id; without a listener the tab still changes its selected
        // state.
        if (id == R.id.ui_hotuser) {
            if (mOnClickFunc != null) {
                mOnClickFunc.onClickHotUser(view);
            }
        } else if (id == R.id.ui_friends) {
            if (mOnClickFunc != null) {
                mOnClickFunc.onClickFriend(view);
            }
        }
    }
}
