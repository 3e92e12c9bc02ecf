/*
 * Draws settings rows whose look is chosen by SettingItem.itemType: 0 is a section title, 5 a
 * divider, 4 an on/off switch, 2 a row with right-hand info text, 1 a single-choice picker and 3
 * centered text. Every item row is inflated anew and never reused. Taps go to OnItemClick, which
 * for switches and pickers first writes the new cur_position into the item, refreshes the list so
 * rows redraw from it, and only then calls the item's callback; rows of type 2 and 3 only call the
 * callback.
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
import com.welvirix.model.SettingItem;

public class SettingItemAdapter extends BaseFunctionAdapter<SettingItem> {
    
    final LayoutInflater inflater;
    private Context mContext;
    private static final String TAG = "SettingItemAdapter";
    /**
     * A color resource id for title rows; 0 leaves the layout's own background.
     */
    private int titile_background_id;

    
    
    /**
     * Ignores its argument and redraws all rows, which then read the updated cur_position from
     * their items.
     */
    private void onSetSomething(SettingItem data) {
        notifyDataSetChanged();
    }

    public void setTitleCorId(int corId){
        titile_background_id = corId;
    }
    public SettingItemAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        setLoadingMoreView(new OnGetViewListener() {

            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {

                return SettingItemAdapter.this.initLoadingMoreUi(convertView);
            }
        });
    }
    
    /**
     * A footer made here is its own tag, so a reused footer view is returned unchanged.
     */
    private View initLoadingMoreUi(View convertView) {

        if (convertView != null) {
            return (View) convertView.getTag();
        }

        View loadMoreView = inflater.inflate(R.layout.item_loading_more_msg, null);
        TextView loadMoreMsg = (TextView) loadMoreView.findViewById(R.id.tv_loading_more);
        loadMoreMsg.setText(mContext.getString(R.string.loading));
        loadMoreView.setTag(loadMoreView);
        return loadMoreView;
    }

    @Override
    public View getItemView(View convertView, ViewGroup parent, final SettingItem info,
            FastScrollSectionIndexer mIndexer, int postion) {
        // convertView is never used: each call inflates a fresh layout of the kind the type needs,
        // so no state carries over between rows.
        ViewHolder holder = new ViewHolder();
        View layout;
        // Title and divider rows have their own layouts; every other type shares the option layout
        // and differs only in which parts are shown.
        if (info.itemType == 0) {
            layout = (ViewGroup) inflater.inflate(R.layout.item_cam_setting_title, null);
            holder.contentView = layout;
        } else if (info.itemType == 5) {
            layout = inflater.inflate(R.layout.divider_margin, null);
            holder.contentView = layout;
        } else {
            layout = (ViewGroup) inflater.inflate(R.layout.item_cam_setting_option, null);
            holder.contentView = layout;
        }

        // Divider rows need no binding and are returned as inflated.
        if (info.itemType == 0) {
            holder.tv_item_title = (TextView) layout.findViewById(R.id.tv_item_title);
            holder.tv_item_title.setText(info.itemText);
            if(titile_background_id != 0){
                layout.setBackgroundColor(mContext.getResources().getColor(titile_background_id));
            }
        } else if (info.itemType != 5) {
            holder.ll_subbg = layout.findViewById(R.id.ll_subbg);
            holder.tv_new = (TextView) layout.findViewById(R.id.tv_new);
            holder.tv_lefttext = (TextView) layout.findViewById(R.id.tv_lefttext);
            holder.ll_rightinfo = (ViewGroup) layout.findViewById(R.id.ll_rightinfo);
            holder.tv_righttext = (TextView) layout.findViewById(R.id.tv_righttext);
            holder.iv_rightarrow = (ImageView) layout.findViewById(R.id.iv_rightarrow);
            holder.rl_rightswitcher = (ViewGroup) layout.findViewById(R.id.rl_rightswitcher);
            holder.iv_switcher_bg = (ImageView) layout.findViewById(R.id.iv_switcher_bg);
            holder.iv_switcher_close = (ImageView) layout.findViewById(R.id.iv_switcher_close);
            holder.iv_switcher_open = (ImageView) layout.findViewById(R.id.iv_switcher_open);
            // uiFlag 1 colors the left text orange and 2 the right text; any other value keeps the
            // layout's colors.
            if (1 == info.uiFlag) {
                holder.tv_lefttext.setTextColor(mContext.getResources().getColor(
                        R.color.welvirix_orange));
            } else if (2 == info.uiFlag) {
                holder.tv_righttext.setTextColor(mContext.getResources().getColor(
                        R.color.welvirix_orange));
            }
            holder.tv_lefttext.setText(info.itemText);
            if (info.itemType == 4) {
                // 右switcher
                holder.rl_rightswitcher.setVisibility(View.VISIBLE);
                holder.ll_rightinfo.setVisibility(View.GONE);
                // For a switch, the strId of the current selection is read as a flag, 1 meaning
                // on, rather than as a string resource.
                if (info.seletion[info.cur_position].strId == 1) {
                    holder.iv_switcher_close.setVisibility(View.GONE);
                    holder.iv_switcher_open.setVisibility(View.VISIBLE);
                    holder.iv_switcher_bg.setImageResource(R.drawable.p_switcher_bg_green);
                } else {
                    holder.iv_switcher_close.setVisibility(View.VISIBLE);
                    holder.iv_switcher_open.setVisibility(View.GONE);
                    holder.iv_switcher_bg.setImageResource(R.drawable.p_switcher_bg_white);
                }
                // Only the switch area takes taps, not the whole row.
                holder.rl_rightswitcher.setOnClickListener(new OnItemClick(info));
            } else if (info.itemType == 2) {
                // 普通项
                holder.rl_rightswitcher.setVisibility(View.GONE);
                holder.ll_rightinfo.setVisibility(View.VISIBLE);
                if (info.isNeedShowUpgrade) {
                    holder.tv_righttext.setVisibility(View.VISIBLE);
                    holder.tv_new.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_righttext.setVisibility(View.VISIBLE);
                    holder.tv_new.setVisibility(View.GONE);
                }
                // A row without a callback shows no arrow and gets no click listener or pressed
                // background here.
                if (info.callback != null) {
                    holder.iv_rightarrow.setVisibility(View.VISIBLE);
                    holder.contentView.setOnClickListener(new OnItemClick(info));
                    holder.ll_subbg
                            .setBackgroundResource(R.drawable.sl_color_trans_and_black_trans12);
                } else {
                    holder.iv_rightarrow.setVisibility(View.GONE);
                }
                holder.tv_righttext.setText(info.info);
            } else if (info.itemType == 1) {
                // 单个下拉项
                holder.rl_rightswitcher.setVisibility(View.GONE);
                holder.ll_rightinfo.setVisibility(View.VISIBLE);
                holder.iv_rightarrow.setVisibility(View.VISIBLE);
                // A cur_position outside the selection array blanks the value and leaves the row
                // without a click listener, so the picker cannot open at a bad index; for example,
                // 3 entries with cur_position 3 show an empty value.
                if (info.seletion.length > info.cur_position) {
                    holder.tv_righttext.setText(info.seletion[info.cur_position].strId);
                    holder.contentView.setOnClickListener(new OnItemClick(info));
                } else {
                    holder.tv_righttext.setText("");
                }

            } else if (info.itemType == 3) {
                // 居中文字项
                holder.rl_rightswitcher.setVisibility(View.GONE);
                holder.ll_rightinfo.setVisibility(View.GONE);
                // The left text's params are cast to RelativeLayout params and given a horizontal
                // centering rule.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_lefttext.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                holder.tv_lefttext.setLayoutParams(layoutParams);
                holder.tv_lefttext.setText(info.itemText);
                holder.contentView.setOnClickListener(new OnItemClick(info));
                holder.ll_subbg.setBackgroundResource(R.drawable.sl_color_trans_and_black_trans12);
            }
        }
        return layout;
    }

    private class ViewHolder {
        View contentView;
        View ll_subbg;
        TextView tv_item_title;
        TextView tv_lefttext;
        ViewGroup ll_rightinfo;
        TextView tv_righttext;
        ViewGroup rl_rightswitcher;
        ImageView iv_rightarrow;
        ImageView iv_switcher_bg;
        ImageView iv_switcher_close;
        ImageView iv_switcher_open;
        TextView tv_new;
    }

    private class OnItemClick implements View.OnClickListener {
        /**
         * Starts at the item's cur_position when the dialog opens and then takes the tapped index.
         */
        private int mCurSelection;
        private SettingItem itemData;

        public OnItemClick(SettingItem info) {
            this.itemData = info;
        }

        @Override
        public void onClick(View v) {
            switch (itemData.itemType) {
            case 4: {
                // Toggles between 0 and 1; any value other than 0, such as 2, becomes 0.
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
            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(itemData.itemText);
                // Here each selection's strId is a string resource; labels follow the selection
                // order, so a tapped index maps straight back to cur_position.
                String[] items = new String[itemData.seletion.length];
                for (int i = 0; i < itemData.seletion.length; ++i) {
                    items[i] = mContext.getString(itemData.seletion[i].strId);
                }
                mCurSelection = itemData.cur_position;
                builder.setSingleChoiceItems(items, mCurSelection,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The choice is written to the item before refreshing and calling
                                // back, so both see the new cur_position; the dialog closes on the
                                // first tap, with no confirm button.
                                mCurSelection = whichButton;
                                itemData.cur_position = mCurSelection;
                                onSetSomething(itemData);
                                if (itemData.callback != null) {
                                    itemData.callback.onSetSomething(itemData);
                                }
                                dialog.dismiss();
                            }
                        });
                AlertDialog dlg = builder.create();
                dlg.show();
                break;
            }
            // Info and centered rows have no state of their own to change, so only the callback
            // runs.
            case 2:
            case 3: {
                if (itemData.callback != null) {
                    itemData.callback.onSetSomething(itemData);
                }
                break;
            }
            }
        }
    }

    /**
     * Receives the clicked item after its cur_position, where it has one, has been updated.
     */
    public interface SettingCallBackListener {
        void onSetSomething(SettingItem clickItem);
    }
}
