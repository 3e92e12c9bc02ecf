/*
 * Builds the rows of a settings list from SettingItem records and picks the layout by itemType: 0
 * is a title, 5 is a divider, and any other value is an option row. Option rows of type 4 show a
 * two-state switcher, type 2 shows info text, type 1 shows the current choice and opens a
 * single-choice dialog, and type 3 shows centered action text. Clicks go to OnItemClick, which
 * changes the item's cur_position in place. Except for types 2 and 3, it then calls onSetSomething
 * to redraw the list and notify the change listener, and finally calls the item's own callback.
 */
package com.welvirix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.bar.CamSettingNewListBar;
import com.welvirix.model.SettingItem;
import com.welvirix.util.PreferenceUtil;

public class SettingItemNewAdapter extends BaseFunctionAdapter<SettingItem> {

    @SuppressWarnings("unused")
    private static final String TAG = "SettingItemAdapter";

    public interface SettingCallBackListener {
        void onSetSomething(SettingItem info);
    }

    /**
     * Color resource id applied to title rows; 0 means the title layout keeps its own background.
     */
    private int titile_background_id;
    /**
     * Takes effect the next time a title row is built, because rows are inflated anew on every
     * getItemView call.
     */
    public void setTitleCorId(int corid){
        titile_background_id = corid;
    }

    private CamSettingNewListBar.OnChangeSettingListener mOnChangeSettingListener;

    public void setOnChangeSettingListener(CamSettingNewListBar.OnChangeSettingListener ls) {
        mOnChangeSettingListener = ls;
    }

    /**
     * Redraws every row so a new cur_position shows up, then tells the registered listener, if
     * any, that data changed.
     */
    private void onSetSomething(SettingItem info) {
        notifyDataSetChanged();
        if (mOnChangeSettingListener != null) {
            mOnChangeSettingListener.onDataChange();
        }
    }

    private Context mContext;
    final LayoutInflater inflater;

    /**
     * Lookups for one row, filled during a single getItemView call; it is never set as a view tag.
     */
    private class ViewHolder {
        View contentView;
        TextView tv_lefttext;
        TextView tv_item_title;
        ViewGroup ll_rightinfo;
        ViewGroup rl_rightswitcher;
        ImageView iv_rightarrow;
        TextView tv_righttext;
        ImageView iv_switcher_bg;
        ImageView iv_switcher_open;
        ImageView iv_switcher_close;
        View ll_subbg;
        TextView tv_new;
    }

    /**
     * The loading-more row is registered with the base adapter here, so every instance has one.
     */
    public SettingItemNewAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        super.setLoadingMoreView(new OnGetViewListener() {
            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {
                return initLoadingMoreUi(convertView);
            }
        });
    }

    /**
     * The inflated view tags itself, so a recycled convertView hands back its tag, which is the
     * same view; this relies on convertView having been built by this method.
     */
    private View initLoadingMoreUi(View convertView) {
        if(convertView != null){
            return (View)convertView.getTag();
        }
        View view = inflater
                .inflate(R.layout.item_loading_more_msg, null);
        TextView tv_loading_more = (TextView) view
                .findViewById(R.id.tv_loading_more);
        tv_loading_more.setText(mContext.getString(R.string.loading));
        view.setTag(view);
        return view;
    }

    @Override
    public View getItemView(View convertView, ViewGroup parent, SettingItem data,
            FastScrollSectionIndexer mIndexer, int position) {
        // Views are not recycled; each row is inflated fresh for its item type
        ViewHolder holder = new ViewHolder();
        View layout;
        ViewGroup subLayout;
        // For type 5 neither subLayout nor holder.contentView is set; the binding below reads
        // neither for that type.
        if (data.itemType == 0) {
            layout = inflater.inflate(R.layout.item_cam_setting_title, null);
            subLayout = (ViewGroup)layout;
            holder.contentView = layout;
        } else if (data.itemType == 5) {
            layout = inflater.inflate(R.layout.divider_margin, null);
        } else {
            layout = inflater.inflate(R.layout.item_cam_setting_option, null);
            subLayout = (ViewGroup)layout;
            holder.contentView = subLayout;
        }

        if (data.itemType == 0) {
            holder.tv_item_title = (TextView) layout.findViewById(R.id.tv_item_title);
            holder.tv_item_title.setText(data.itemText);
            // A zero id is treated as unset, so no color lookup happens.
            if (0 != titile_background_id) {
                layout.setBackgroundColor(mContext.getResources().getColor(titile_background_id));
            }
        } else if (data.itemType == 5) {
            // divider row, nothing to bind
        } else {
            holder.ll_subbg = layout.findViewById(R.id.ll_subbg);
            holder.tv_new = (TextView)layout.findViewById(R.id.tv_new);
            holder.tv_lefttext = (TextView) layout.findViewById(R.id.tv_lefttext);
            holder.ll_rightinfo = (ViewGroup) layout.findViewById(R.id.ll_rightinfo);
            holder.tv_righttext = (TextView) layout.findViewById(R.id.tv_righttext);
            holder.iv_rightarrow = (ImageView) layout.findViewById(R.id.iv_rightarrow);
            holder.rl_rightswitcher = (ViewGroup) layout
                    .findViewById(R.id.rl_rightswitcher);
            holder.iv_switcher_bg = (ImageView) layout.findViewById(R.id.iv_switcher_bg);
            holder.iv_switcher_close = (ImageView) layout.findViewById(R.id.iv_switcher_close);
            holder.iv_switcher_open = (ImageView) layout.findViewById(R.id.iv_switcher_open);

            // uiFlag 1 colors the left label and 2 colors the right text; any other value keeps
            // the layout's colors.
            if (1 == data.uiFlag) {
                holder.tv_lefttext.setTextColor(mContext.getResources().getColor(
                        R.color.welvirix_orange));
            } else if (2 == data.uiFlag) {
                holder.tv_righttext.setTextColor(mContext.getResources().getColor(
                        R.color.welvirix_orange));
            }

            holder.tv_lefttext.setText(data.itemText);
            if (data.itemType == 4) {
                holder.rl_rightswitcher.setVisibility(View.VISIBLE);
                holder.ll_rightinfo.setVisibility(View.GONE);
                // The on or off look comes from the strId of the selected entry, not from
                // cur_position itself. For example, with cur_position 0 and seletion[0].strId
                // equal to 1, the switch is drawn open on the green background.
                if (data.seletion[data.cur_position].strId == 1) {
                    holder.iv_switcher_close.setVisibility(View.GONE);
                    holder.iv_switcher_open.setVisibility(View.VISIBLE);
                    holder.iv_switcher_bg.setImageResource(R.drawable.p_switcher_bg_green);
                } else {
                    holder.iv_switcher_close.setVisibility(View.VISIBLE);
                    holder.iv_switcher_open.setVisibility(View.GONE);
                    holder.iv_switcher_bg.setImageResource(R.drawable.p_switcher_bg_white);
                }
                // Only the switcher area reacts to taps for this type, not the whole row.
                holder.rl_rightswitcher.setOnClickListener(new OnItemClick(data));
            } else if(data.itemType == 2){
                holder.rl_rightswitcher.setVisibility(View.GONE);
                holder.ll_rightinfo.setVisibility(View.VISIBLE);
                // The right text is visible in both branches; only the tv_new badge depends on
                // isNeedShowUpgrade.
                if(data.isNeedShowUpgrade){
                    holder.tv_new.setVisibility(View.VISIBLE);
                    holder.tv_righttext.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_righttext.setVisibility(View.VISIBLE);
                    holder.tv_new.setVisibility(View.GONE);
                }

                // Without a callback the row gets no arrow, no click listener and no pressed-state
                // background, so it is display-only.
                if (data.callback != null) {
                    holder.iv_rightarrow.setVisibility(View.VISIBLE);
                    holder.contentView.setOnClickListener(new OnItemClick(data));
                    holder.ll_subbg.setBackgroundResource(R.drawable.sl_color_trans_and_black_trans12);
                } else {
                    holder.iv_rightarrow.setVisibility(View.GONE);
                }

                holder.tv_righttext.setText(data.info);
            } else if(data.itemType == 1){
                holder.rl_rightswitcher.setVisibility(View.GONE);
                holder.ll_rightinfo.setVisibility(View.VISIBLE);
                holder.iv_rightarrow.setVisibility(View.VISIBLE);
                // For the auto_download row, a stored AUTODOWNLOAD index takes precedence over
                // cur_position, and -1 means nothing is stored. A stored index of 2 shows the
                // label of seletion[2], so the stored value must lie inside the array.
                if (data.jsonName.equals("auto_download") && PreferenceUtil.getInt("AUTODOWNLOAD", -1) != -1) {
                    holder.tv_righttext
                            .setText(data.seletion[PreferenceUtil.getInt("AUTODOWNLOAD", -1)].strId);
                    holder.contentView.setOnClickListener(new OnItemClick(data));
                } else if (data.seletion.length > data.cur_position) {
                    holder.tv_righttext.setText(data.seletion[data.cur_position].strId);
                    holder.contentView.setOnClickListener(new OnItemClick(data));
                } else {
                    holder.tv_righttext.setText("");
                }
            } else if(data.itemType == 3){
                holder.rl_rightswitcher.setVisibility(View.GONE);
                holder.ll_rightinfo.setVisibility(View.GONE);
                // This cast requires tv_lefttext to sit directly in a RelativeLayout inside
                // item_cam_setting_option.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.tv_lefttext
                        .getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                holder.tv_lefttext.setLayoutParams(lp);
                holder.tv_lefttext.setText(data.itemText);
                holder.contentView.setOnClickListener(new OnItemClick(data));
                holder.ll_subbg.setBackgroundResource(R.drawable.sl_color_trans_and_black_trans12);
            }
        }

        return layout;
    }

    /**
     * A new instance is made for each bound row and keeps a reference to that row's SettingItem,
     * so changes it makes land directly in the adapter's data.
     */
    private class OnItemClick implements View.OnClickListener {
        /**
         * Mirrors the dialog's checked index.
         */
        private int mCurSelection;
        private SettingItem itemData;

        public OnItemClick(SettingItem info) {
            itemData = info;
        }

        @Override
        public void onClick(View v) {

            // Types 2 and 3 only forward to the item's callback; the list is not redrawn here.
            switch (itemData.itemType) {
                case 2:
                case 3: {
                    if (itemData.callback != null) {
                        itemData.callback.onSetSomething(itemData);
                    }

                    break;
                }
                case 1: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(itemData.itemText);
                    // Dialog labels are resolved from the strId of each entry, in array order, so
                    // dialog positions match seletion indexes.
                    String[] items = new String[itemData.seletion.length];
                    for (int i = 0; i < itemData.seletion.length; i++)
                        items[i] = mContext.getString(itemData.seletion[i].strId);
                    builder.setSingleChoiceItems(items, mCurSelection = itemData.cur_position,
                            new DialogInterface.OnClickListener() {
                                // cur_position is written before onSetSomething redraws, so the
                                // row shows the new label. The item's callback runs after the
                                // adapter listener, and then the dialog closes.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    mCurSelection = whichButton;
                                    itemData.cur_position = mCurSelection;
                                    onSetSomething(itemData);
                                    if (itemData.callback != null) {
                                        itemData.callback.onSetSomething(itemData);
                                    }
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    break;
                }
                case 4: {
                    // Flips between 0 and 1; any nonzero value, say 2, becomes 0.
                    if (itemData.cur_position == 0) {
                        itemData.cur_position = 1;
                    } else {
                        itemData.cur_position = 0;
                    }
                    onSetSomething(itemData);
                    if (itemData.callback != null) {
                        itemData.callback.onSetSomething(itemData);
                    }

                    break;
                }

            }
        }
    }
}
