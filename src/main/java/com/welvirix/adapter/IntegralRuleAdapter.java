/*
 * Renders rows of user setting items in one of several layouts chosen by each item's itemType, and
 * turns taps on those rows into changes of the item's cur_position and calls to its callback.
 * Every bind inflates a fresh view and a fresh holder, ignoring convertView, so nothing is carried
 * over between rows. A click handler built per row edits the item in place, then calls
 * notifyDataSetChanged so the list redraws from the changed data before the item's own callback
 * runs. A separate loading-more row is registered with the base class in the constructor.
 */
package com.welvirix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.model.UserSettingItem;

public class IntegralRuleAdapter extends BaseFunctionAdapter<UserSettingItem> {

    private Context mContext;
    /**
     * Color resource ids applied after the per-item colors; 0 means not set and leaves the
     * default.
     */
    private int color_text2;
    private int color_text3;
    final LayoutInflater inflater;
    private static final String TAG = "SettingItemAdapter";


    public interface SettingCallBackListener {
        public void onSetSomething(UserSettingItem itemData);
    }


    /**
     * Refreshes every row from the item data; the click handlers call it after they change
     * cur_position, so the switch or selected label redraws.
     */
    private void onSetSomething(UserSettingItem itemData) {
        notifyDataSetChanged();
    }

    public IntegralRuleAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        super.setLoadingMoreView(new OnGetViewListener() {
            public View onGetView(int position, View convertView, ViewGroup parent) {
                return initLoadingMoreUi(convertView);
            }
        });
    }


    /**
     * Pass color resource ids, not color values, because they are resolved through getColor at
     * bind time; each 0 keeps the default color.
     */
    public void setTextColor(int text2, int text3) {
        color_text2 = text2;
        color_text3 = text3;
    }


    private View initLoadingMoreUi(View convertView) {

        // The tag is set to the view itself below, so a recycled loading view comes back as the
        // same object without a second inflate.
        if (convertView != null)
            return (View) convertView.getTag();

        final View moreView = inflater.inflate(R.layout.item_loading_more_msg, null);
        TextView loadingText = (TextView) moreView.findViewById(R.id.tv_loading_more);
        loadingText.setText(mContext.getString(R.string.loading));
        moreView.setTag(moreView);
        return moreView;
    }


    @Override
    public View getItemView(View convertView, ViewGroup parent, final UserSettingItem itemData, FastScrollSectionIndexer mIndexer, int position) {
        // The holder only groups lookups for this one bind; it is never stored as a tag or reused.
        ViewHolder viewHolder = new ViewHolder();

        View view;
        // Type 0 is a title row, 5 and 6 are dividers, and any other value, 1 to 4 or an unknown
        // one, gets the option layout.
        if (itemData.itemType == 0) {
            view = (ViewGroup) inflater.inflate(R.layout.item_membership_title, null);
            viewHolder.contentView = view;

        } else if (itemData.itemType == 5) {
            view = inflater.inflate(R.layout.divider_margin_usersetting, null);
            viewHolder.contentView = view;

        } else if (itemData.itemType == 6) {
            view = inflater.inflate(R.layout.divider_margin_usersetting_match_parent, null);
            viewHolder.contentView = view;

        } else {
            view = (ViewGroup) inflater.inflate(R.layout.item_usersetting_option, null);
            viewHolder.contentView = view;
        }

        if (itemData.itemType == 0) {

            viewHolder.tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
            viewHolder.tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
            viewHolder.tv_item_title.setText(itemData.itemText);
            viewHolder.tv_sub_title.setText(itemData.right_item_text);
            viewHolder.tv_sub_title.setText(itemData.right_item_text);

        } else if ((itemData.itemType == 5) || (itemData.itemType == 6)) {
            // dividers need no further setup
        } else {
            viewHolder.ll_content = view.findViewById(R.id.ll_subbg);
            viewHolder.ll_subbg = view.findViewById(R.id.ll_subbg);
            viewHolder.tv_lefttext = (TextView) view.findViewById(R.id.tv_lefttext);
            viewHolder.tv_lefttext2 = (TextView) view.findViewById(R.id.tv_item_title2);
            viewHolder.ll_rightinfo = (ViewGroup) view.findViewById(R.id.ll_rightinfo);
            viewHolder.tv_righttext = (TextView) view.findViewById(R.id.tv_righttext);
            viewHolder.iv_rightarrow = (ImageView) view.findViewById(R.id.iv_rightarrow);

            viewHolder.rl_rightswitcher = (ViewGroup) view.findViewById(R.id.rl_rightswitcher);
            viewHolder.iv_switcher_bg = (ImageView) view.findViewById(R.id.iv_switcher_bg);
            viewHolder.iv_switcher_close = (ImageView) view.findViewById(R.id.iv_switcher_close);
            viewHolder.iv_switcher_open = (ImageView) view.findViewById(R.id.iv_switcher_open);


            viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            // Right text color is set in layers where the last one wins: first the default gray,
            // then gray for uiFlag 2, then color_text3 if set, so color_text3 overrides uiFlag.
            viewHolder.tv_righttext.setTextColor(mContext.getResources().getColor(R.color.txt_gray_999999));

            // Any non-zero lefttextCor picks the same fixed color; its value is not used as a
            // color, and uiFlag 1 then overrides it with white.
            if (itemData.lefttextCor != 0)
                viewHolder.tv_lefttext.setTextColor(mContext.getResources().getColor(R.color.txt_gray_2));
            if (1 == itemData.uiFlag) {
                viewHolder.tv_lefttext.setTextColor(mContext.getResources().getColor(R.color.white));
            } else if (2 == itemData.uiFlag) {
                viewHolder.tv_righttext.setTextColor(mContext.getResources().getColor(R.color.gray));
            }

            if (color_text2 != 0)
                viewHolder.tv_lefttext2.setTextColor(mContext.getResources().getColor(color_text2));
            if (color_text3 != 0)
                viewHolder.tv_righttext.setTextColor(mContext.getResources().getColor(color_text3));

            // An option row whose type is not 1 to 4 gets only this icon and text setup, with no
            // click handling.
            viewHolder.iv_icon.setImageResource(itemData.itemImage);
            viewHolder.tv_lefttext.setText(itemData.itemText);

            viewHolder.tv_lefttext2.setText(itemData.info2);
            // Switch row: it shows open when column 1 of the row at cur_position equals 1.
            // Clicking toggles cur_position between 0 and 1, so seletion needs rows at both
            // indices.
            if (itemData.itemType == 4) {

                viewHolder.rl_rightswitcher.setVisibility(View.VISIBLE);
                viewHolder.ll_rightinfo.setVisibility(View.GONE);
                if (itemData.seletion[itemData.cur_position][1] == 1) {
                    viewHolder.iv_switcher_close.setVisibility(View.GONE);
                    viewHolder.iv_switcher_open.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_switcher_close.setVisibility(View.VISIBLE);
                    viewHolder.iv_switcher_open.setVisibility(View.GONE);
                }

                viewHolder.rl_rightswitcher.setOnClickListener(new OnItemClick(itemData));

            } else if (itemData.itemType == 2) {
                viewHolder.rl_rightswitcher.setVisibility(View.GONE);
                viewHolder.ll_rightinfo.setVisibility(View.VISIBLE);

                // Only items with a callback get the arrow, the row click and the pressed
                // background; without one the row shows text only.
                if (itemData.callback != null) {
                    viewHolder.iv_rightarrow.setVisibility(View.VISIBLE);
                    viewHolder.contentView.setOnClickListener(new OnItemClick(itemData));
                    viewHolder.ll_subbg.setBackgroundResource(R.drawable.sl_color_trans_and_black_trans12);

                } else {
                    viewHolder.iv_rightarrow.setVisibility(View.GONE);
                }
                // With the arrow gone, the right margin is dropped so the text moves to the edge;
                // the cast requires the text's parent to be a LinearLayout.
                if (viewHolder.iv_rightarrow.getVisibility() == View.GONE) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                            viewHolder.tv_righttext.getLayoutParams();
                    params.rightMargin = 0;
                    viewHolder.tv_righttext.setLayoutParams(params);
                }
                viewHolder.tv_righttext.setText(itemData.info);


            } else if (itemData.itemType == 1) {
                viewHolder.rl_rightswitcher.setVisibility(View.GONE);
                viewHolder.ll_rightinfo.setVisibility(View.VISIBLE);
                viewHolder.iv_rightarrow.setVisibility(View.VISIBLE);
                // Column 1 of each seletion row is a string resource id, so setText resolves it.
                // When cur_position is past the end, for example 3 with only 3 rows, the text is
                // blank and the row gets no click handler.
                if (itemData.seletion.length > itemData.cur_position) {
                    viewHolder.tv_righttext.setText(itemData.seletion[itemData.cur_position][1]);
                    viewHolder.contentView.setOnClickListener(new OnItemClick(itemData));
                } else {
                    viewHolder.tv_righttext.setText("");
                }

            } else if (itemData.itemType == 3) {
                viewHolder.rl_rightswitcher.setVisibility(View.GONE);
                viewHolder.ll_rightinfo.setVisibility(View.GONE);
                viewHolder.iv_icon.setVisibility(View.GONE);
                viewHolder.contentView.setBackgroundColor(mContext.getResources().getColor(R.color.user_setting_bar_divider_style1));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.tv_lefttext.getLayoutParams();
                viewHolder.tv_lefttext.setPadding(0, 5, 0, 5);
                params.leftMargin = 0;
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                viewHolder.tv_lefttext.setLayoutParams(params);
                viewHolder.tv_lefttext.setText(itemData.itemText);
                viewHolder.contentView.setOnClickListener(new OnItemClick(itemData));

                RelativeLayout.LayoutParams subbgParams = (RelativeLayout.LayoutParams) viewHolder.ll_subbg.getLayoutParams();
                subbgParams.setMargins(30, 0, 30, 0);
                viewHolder.ll_subbg.setLayoutParams(subbgParams);
                viewHolder.ll_subbg.setBackgroundResource(R.drawable.sl_color_red_and_gray);
            }
        }

        return view;
    }

    /**
     * One handler per bound row holds the item it was built for, so clicks change that item's
     * fields directly.
     */
    private class OnItemClick implements View.OnClickListener {

        private UserSettingItem itemData;
        /**
         * Holds the pending dialog choice; it is copied to cur_position only when the confirm
         * button is pressed, so dismissing or cancelling leaves the item unchanged.
         */
        private int mCurSelection;

        public OnItemClick(UserSettingItem itemData) {
            this.itemData = itemData;
        }

        public void onClick(View v) {
            switch (itemData.itemType) {
                case 1:
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(itemData.itemText);

                    // Dialog labels come from column 1 of each seletion row, the same string ids
                    // the row shows.
                    String[] items = new String[itemData.seletion.length];
                    for (int i = 0; i < itemData.seletion.length; i++)
                        items[i] = mContext.getString(itemData.seletion[i][1]);

                    mCurSelection = itemData.cur_position;
                    builder.setSingleChoiceItems(items, itemData.cur_position, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mCurSelection = whichButton;
                        }
                    });

                    // The confirm action sits in the negative button slot and cancel in the
                    // positive slot, so their on-screen order follows the platform's placement for
                    // those slots.
                    builder.setNegativeButton(R.string.enter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            itemData.cur_position = mCurSelection;

                            // The list is refreshed before the callback runs, so the row already
                            // shows the new choice when the callback sees the item.
                            onSetSomething(itemData);

                            if (itemData.callback != null)
                                itemData.callback.onSetSomething(itemData);
                        }
                    });
                    builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    builder.create().show();
                    break;

                case 4:
                    // Any cur_position other than 0 becomes 0, so a value such as 2 toggles to 0
                    // and not to 1.
                    if (itemData.cur_position == 0)
                        itemData.cur_position = 1;
                    else
                        itemData.cur_position = 0;

                    onSetSomething(itemData);

                    if (itemData.callback != null)
                        itemData.callback.onSetSomething(itemData);

                    break;
                // Types 2 and 3 change no state; they only notify the callback. A type 2 row is
                // only clickable when that callback exists.
                case 2:
                case 3:
                    if (itemData.callback != null)
                        itemData.callback.onSetSomething(itemData);
                    break;


            }

        }

    }

    /**
     * Fields not used by a row's type stay null; for example, a title row fills only the two title
     * views.
     */
    private class ViewHolder {
        View contentView;
        View ll_content;
        View ll_subbg;
        TextView tv_lefttext;
        TextView tv_lefttext2;
        TextView tv_righttext;
        TextView tv_item_title;
        TextView tv_sub_title;

        ViewGroup ll_rightinfo;
        ImageView iv_rightarrow;
        ViewGroup rl_rightswitcher;


        ImageView iv_switcher_bg;
        ImageView iv_switcher_close;
        ImageView iv_switcher_open;

        ImageView iv_icon;
    }
}
