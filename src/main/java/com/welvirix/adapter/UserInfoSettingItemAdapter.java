/*
 * Builds the rows of a user settings list from UserSettingItem values, choosing the layout by
 * itemType: 0 is a section title, 5 a divider, and any other type an option row. An option row's
 * right side shows a switch for type 4, an info text with an optional arrow for type 2, or a
 * choice opened in a dialog for type 1; type 3 shows a centered action label. Taps go through
 * OnItemClick, which stores any change in cur_position, redraws through notifyDataSetChanged and
 * then passes the item to its own callback. The constructor also registers the view for the
 * loading-more row.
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
import com.welvirix.model.UserSettingItem;

public class UserInfoSettingItemAdapter extends BaseFunctionAdapter<UserSettingItem> {
    @SuppressWarnings("unused")
    private static final String TAG = "SettingItemAdapter";

    final LayoutInflater inflater;
    private Context mContext = null;

    /**
     * Implemented by each setting item's callback, which receives the item after any change to
     * cur_position has been stored.
     */
    public interface SettingCallBackListener {
        public void onSetSomething(final UserSettingItem itemData);
    }

    public UserInfoSettingItemAdapter(Context context) {
        super();
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setLoadingMoreView(new OnGetViewListener() {

            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {

                return initLoadingMoreUi(convertView);
            }
        });
    }

    /**
     * The inflated view stores itself as its tag, so a recycled view is handed back as is, without
     * re-inflating it or setting the loading text again.
     */
    private View initLoadingMoreUi(View convertView) {
        if (convertView != null) {
            return (View) convertView.getTag();
        }
        convertView = inflater.inflate(R.layout.item_loading_more_msg, null);
        TextView tv_loading = (TextView) convertView.findViewById(R.id.tv_loading_more);
        tv_loading.setText(mContext.getString(R.string.loading));
        convertView.setTag(convertView);
        return convertView;
    }

    private class ViewHolder {
        View contentView;
        View ll_subbg;
        ImageView iv_icon;
        TextView tv_item_title;

        TextView tv_lefttext;
        ViewGroup ll_rightinfo;
        TextView tv_righttext;
        ImageView iv_rightarrow;

        ViewGroup rl_rightswitcher;
        ImageView iv_switcher_bg;
        ImageView iv_switcher_close;
        ImageView iv_switcher_open;
    }

    /**
     * One instance is made per bind for one item. mCurSelection holds the dialog's pending choice
     * until the commit button copies it into the item.
     */
    private class OnItemClick implements View.OnClickListener {

        private int mCurSelection;
        private UserSettingItem itemData;

        public OnItemClick(final UserSettingItem item) {
            this.itemData = item;
        }

        @Override
        public void onClick(View v) {
            switch (itemData.itemType) {
                // Types 3 and 2 change nothing themselves and only forward the item to its
                // callback.
                case 3:

                    if (itemData.callback != null) {
                        itemData.callback.onSetSomething(itemData);
                    }
                    break;
                // Flips the switch between positions 0 and 1, and any value other than 0 becomes
                // 0. The redraw then reads seletion[cur_position][1]: for example, 0 becomes 1,
                // and the open icon shows if row 1's second column is 1.
                case 4:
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
                case 2:

                    if (itemData.callback != null) {
                        itemData.callback.onSetSomething(itemData);
                    }
                    break;
                case 1:
                    // Dialog entries come from the string resource ids in column 1 of each
                    // seletion row, with the current position preselected.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(itemData.itemText);
                    String[] items = new String[itemData.seletion.length];
                    for (int i = 0; i < itemData.seletion.length; i++) {
                        items[i] = mContext.getString(itemData.seletion[i][1]);
                    }
                    mCurSelection = itemData.cur_position;
                    builder.setSingleChoiceItems(items, mCurSelection, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mCurSelection = whichButton;
                        }
                    });
                    // The negative button carries the enter label and commits the pending choice,
                    // redraws and notifies the callback. The positive button carries the cancel
                    // label and only closes the dialog, leaving cur_position unchanged.
                    builder.setNegativeButton(R.string.enter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            itemData.cur_position = mCurSelection;
                            onSetSomething(itemData);
                            if (itemData.callback != null) {
                                itemData.callback.onSetSomething(itemData);
                            }

                        }
                    });
                    builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });

                    builder.create().show();
                    break;
            }
        }
    };

    /**
     * Ignores its argument and redraws the whole list, so getItemView reads the changed
     * cur_position again.
     */
    private void onSetSomething(final UserSettingItem itemData) {
        notifyDataSetChanged();
    }

    /**
     * convertView is never reused. Every call inflates a fresh layout and a holder that is not
     * stored as a tag, so per-row settings such as colors, listeners and the centering rule cannot
     * carry over to another row.
     */
    @Override
    public View getItemView(View convertView, ViewGroup parent, UserSettingItem item,
            FastScrollSectionIndexer mIndexer, int position) {
        View contentView = null;
        ViewHolder holder = new ViewHolder();
        if (item.itemType == 0) {
            contentView = (ViewGroup) inflater.inflate(R.layout.item_usersetting_title, null);
            holder.contentView = contentView;
        } else if (item.itemType == 5) {
            contentView = inflater.inflate(R.layout.divider_margin_usersetting, null);
        } else {
            contentView = (ViewGroup) inflater.inflate(R.layout.item_usersetting_option, null);
        }
        holder.contentView = contentView;
        if (item.itemType == 0) {
            holder.tv_item_title = (TextView) contentView.findViewById(R.id.tv_item_title);
            holder.tv_item_title.setText(item.itemText);
        } else if (item.itemType != 5) {
            holder.ll_subbg = contentView.findViewById(R.id.ll_subbg);
            holder.tv_lefttext = (TextView) contentView.findViewById(R.id.tv_lefttext);

            holder.ll_rightinfo = (ViewGroup) contentView.findViewById(R.id.ll_rightinfo);
            holder.tv_righttext = (TextView) contentView.findViewById(R.id.tv_righttext);
            holder.iv_rightarrow = (ImageView) contentView.findViewById(R.id.iv_rightarrow);

            holder.rl_rightswitcher = (ViewGroup) contentView.findViewById(R.id.rl_rightswitcher);
            holder.iv_switcher_bg = (ImageView) contentView.findViewById(R.id.iv_switcher_bg);
            holder.iv_switcher_close = (ImageView) contentView.findViewById(R.id.iv_switcher_close);
            holder.iv_switcher_open = (ImageView) contentView.findViewById(R.id.iv_switcher_open);

            holder.iv_icon = (ImageView) contentView.findViewById(R.id.iv_icon);

            // uiFlag 1 tints the left text orange and 2 tints the right text gray; other values
            // keep the layout's colors.
            if (1 == item.uiFlag) {
                holder.tv_lefttext.setTextColor(mContext.getResources().getColor(R.color.welvirix_orange));
            } else if (2 == item.uiFlag) {
                holder.tv_righttext.setTextColor(mContext.getResources().getColor(R.color.gray));
            }

            holder.iv_icon.setImageResource(item.itemImage);
            holder.tv_lefttext.setText(item.itemText);
            if (item.itemType == 4) {

                holder.rl_rightswitcher.setVisibility(View.VISIBLE);
                holder.ll_rightinfo.setVisibility(View.GONE);

                // A value of 1 in column 1 of the current seletion row shows the open icon.
                // cur_position must be a valid index here, as it is used without a bounds check.
                if (item.seletion[item.cur_position][1] == 1) {
                    holder.iv_switcher_close.setVisibility(View.GONE);
                    holder.iv_switcher_open.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_switcher_close.setVisibility(View.VISIBLE);
                    holder.iv_switcher_open.setVisibility(View.GONE);
                }

                holder.rl_rightswitcher.setOnClickListener(new OnItemClick(item));

            } else if (item.itemType == 2) {

                holder.rl_rightswitcher.setVisibility(View.GONE);
                holder.ll_rightinfo.setVisibility(View.VISIBLE);

                // Only a type 2 item with a callback becomes tappable, shows the arrow and gets
                // the extra background; without a callback it is plain text.
                if (item.callback != null) {
                    holder.iv_rightarrow.setVisibility(View.VISIBLE);
                    holder.contentView.setOnClickListener(new OnItemClick(item));
                    holder.ll_subbg.setBackgroundResource(R.drawable.sl_color_trans_and_black_trans12);
                } else {
                    holder.iv_rightarrow.setVisibility(View.GONE);
                }
                holder.tv_righttext.setText(item.info);

            } else if (item.itemType == 1) {
                holder.rl_rightswitcher.setVisibility(View.GONE);
                holder.ll_rightinfo.setVisibility(View.VISIBLE);
                holder.iv_rightarrow.setVisibility(View.VISIBLE);
                // When cur_position is past the end of seletion, the right text is blank and no
                // click listener is set, so the dialog cannot open. For example, two choices with
                // cur_position 2 land in the else branch.
                if (item.seletion.length > item.cur_position) {
                    holder.tv_righttext.setText(item.seletion[item.cur_position][1]);
                    holder.contentView.setOnClickListener(new OnItemClick(item));
                } else {
                    holder.tv_righttext.setText("");
                }
            } else if (item.itemType == 3) {
                holder.rl_rightswitcher.setVisibility(View.GONE);
                holder.ll_rightinfo.setVisibility(View.GONE);

                // The cast requires tv_lefttext to sit in a RelativeLayout in the option layout.
                // The label is centered horizontally while both right-side groups stay hidden.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tv_lefttext.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                holder.tv_lefttext.setLayoutParams(params);
                holder.tv_lefttext.setText(item.itemText);
                holder.contentView.setOnClickListener(new OnItemClick(item));
                holder.ll_subbg.setBackgroundResource(R.drawable.sl_color_trans_and_black_trans12);
            }
        }
        return contentView;
    }
}
