/*
 * Builds ListView-style rows for a list of SettingItem entries, with the layout and behaviour
 * chosen by itemType: 0 is a section title, 5 a divider, 4 an on/off switch, 2 a text value, 1 a
 * value picked from a dialog, and 3 a centered action. getItemView creates each row and attaches
 * an OnItemClick to the rows that react to taps. OnItemClick updates the item's cur_position,
 * redraws the list through onSetSomething and then calls the item's own callback. A loading-more
 * row is supplied to the base adapter through setLoadingMoreView.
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
import com.welvirix.bar.LinkCamSettingListBar;
import com.welvirix.model.SettingItem;
import com.welvirix.util.PreferenceUtil;

public class LinkSettingItemAdapter  extends BaseFunctionAdapter<SettingItem> {
    private final static String TAG = "SettingItemAdapter";

    private Context mContext;
    final LayoutInflater inflater;

    /**
     * Told by onSetSomething after any change this adapter makes to an item, after the list has
     * been redrawn.
     */
    private LinkCamSettingListBar.OnChangeSettingListener mOnChangeSettingListener;
    /**
     * Colour resource for title rows; the default 0 means no colour was set, so titles keep their
     * layout background.
     */
    private int titile_background_id;

    private class ViewHolder {
        View contentView;
        TextView tv_item_title;

        View ll_subbg;
        TextView tv_lefttext;
        TextView tv_new;
        ViewGroup ll_rightinfo;
        TextView tv_righttext;
        ImageView iv_rightarrow;

        //开关
        ViewGroup rl_rightswitcher;
        ImageView iv_switcher_bg;
        ImageView iv_switcher_close;
        ImageView iv_switcher_open;
    }

    public void setOnChangeSettingListener(LinkCamSettingListBar.OnChangeSettingListener l) {
        mOnChangeSettingListener = l;
    }

    public void setTitleCorId(int colorResId) {
        titile_background_id = colorResId;
    }

    public LinkSettingItemAdapter(Context c) {
        super();
        mContext = c;
        inflater = LayoutInflater.from(c);

        // The base adapter asks this listener for the loading-more row; it reuses the given view
        // when there is one.
        setLoadingMoreView(new OnGetViewListener() {
            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {
                return initLoadingMoreUi(convertView);
            }
        });
    }

    /**
     * The root is tagged with itself, so a reused view gives back the same view through getTag and
     * no new inflation is done.
     */
    private View initLoadingMoreUi(View view) {
        if(view != null){
            return (View)view.getTag();
        }

        View rootView = inflater.inflate(R.layout.item_loading_more_msg, null);
        TextView tv = rootView.findViewById(R.id.tv_loading_more);
        tv.setText(mContext.getString(R.string.loading));
        rootView.setTag(rootView);
        return rootView;
    }

    /**
     * Inflates a fresh view on every call and ignores convertView, so nothing from a previous row
     * (layout rules, listeners, colours) carries over and no reset is needed.
     */
    @Override
    public View getItemView(View convertView, ViewGroup parent,  SettingItem data, FastScrollSectionIndexer mIndexer, int pos) {
        View conView = null;
        ViewHolder vh = new ViewHolder();

        //加载布局
        if (data.itemType == 0) {
            conView = (ViewGroup) inflater.inflate(R.layout.item_cam_setting_title, null);
            vh.contentView = conView;
        } else if (data.itemType == 5) {
            // Dividers get no view lookups and no listeners; only the shared contentView
            // assignment below applies.
            conView = inflater.inflate(R.layout.divider_margin, null);
        } else {
            conView = (ViewGroup) inflater.inflate(R.layout.item_cam_setting_option, null);
        }
        vh.contentView = conView;

        // Title rows only set their text and optional background; they get no tap handler, so
        // OnItemClick never sees type 0.
        if (data.itemType == 0) {
            vh.tv_item_title = (TextView)conView.findViewById(R.id.tv_item_title);
            vh.tv_item_title.setText(data.itemText);

            //设置背景
            if (titile_background_id != 0) {
                conView.setBackgroundColor(mContext.getResources().getColor(titile_background_id));
            }

        } else if (data.itemType != 5){
            vh.ll_subbg = conView.findViewById(R.id.ll_subbg);
            vh.tv_new = (TextView) conView.findViewById(R.id.tv_new);
            vh.tv_lefttext = (TextView) conView.findViewById(R.id.tv_lefttext);
            vh.ll_rightinfo = (ViewGroup) conView.findViewById(R.id.ll_rightinfo);
            vh.tv_righttext = (TextView) conView.findViewById(R.id.tv_righttext);
            vh.iv_rightarrow = (ImageView) conView.findViewById(R.id.iv_rightarrow);
            vh.rl_rightswitcher = (ViewGroup) conView.findViewById(R.id.rl_rightswitcher);
            vh.iv_switcher_bg = (ImageView) conView.findViewById(R.id.iv_switcher_bg);
            vh.iv_switcher_close = (ImageView) conView.findViewById(R.id.iv_switcher_close);
            vh.iv_switcher_open = (ImageView) conView.findViewById(R.id.iv_switcher_open);

            //设置颜色
            if (1 == data.uiFlag) {
                vh.tv_lefttext.setTextColor(mContext.getResources().getColor(R.color.welvirix_orange));
            } else if (2 == data.uiFlag) {
                vh.tv_righttext.setTextColor(mContext.getResources().getColor(R.color.welvirix_orange));
            }
            vh.tv_lefttext.setText(data.itemText);

            if (data.itemType == 4) { //开关
                vh.rl_rightswitcher.setVisibility(View.VISIBLE);
                vh.ll_rightinfo.setVisibility(View.GONE);

                //切换背景
                if (data.seletion[data.cur_position].strId == 1) {
                    vh.iv_switcher_close.setVisibility(View.GONE);
                    vh.iv_switcher_open.setVisibility(View.VISIBLE);
                    vh.iv_switcher_bg.setImageResource(R.drawable.p_switcher_bg_green);
                } else {
                    vh.iv_switcher_close.setVisibility(View.VISIBLE);
                    vh.iv_switcher_open.setVisibility(View.GONE);
                    vh.iv_switcher_bg.setImageResource(R.drawable.p_switcher_bg_white);
                }

                OnItemClick oc = new OnItemClick(data);
                // Only the switch area takes taps for type 4, not the whole row.
                vh.rl_rightswitcher.setOnClickListener(oc);

            } else if (data.itemType == 2){ //只显示文字的

                vh.rl_rightswitcher.setVisibility(View.GONE);
                vh.ll_rightinfo.setVisibility(View.VISIBLE);

                // Both branches show the right text; the flag only decides whether the tv_new
                // marker appears beside it.
                if (data.isNeedShowUpgrade) {
                    vh.tv_new.setVisibility(View.VISIBLE);
                    vh.tv_righttext.setVisibility(View.VISIBLE);
                } else {
                    vh.tv_righttext.setVisibility(View.VISIBLE);
                    vh.tv_new.setVisibility(View.GONE);
                }

                //是否有回调的
                if (data.callback != null) {
                    vh.iv_rightarrow.setVisibility(View.VISIBLE);
                    OnItemClick oc = new OnItemClick(data);
                    vh.contentView.setOnClickListener(oc);
                    vh.ll_subbg.setBackgroundResource(R.drawable.sl_color_trans_and_black_trans12);
                } else {
                    vh.iv_rightarrow.setVisibility(View.GONE);
                }

                vh.tv_righttext.setText(data.info);

            } else if (data.itemType == 1) { //可选择的项

                vh.rl_rightswitcher.setVisibility(View.GONE);
                vh.ll_rightinfo.setVisibility(View.VISIBLE);
                vh.iv_rightarrow.setVisibility(View.VISIBLE);

                // For auto_download a saved index other than -1 overrides cur_position when
                // choosing the label; e.g. a saved 2 shows seletion[2] even if cur_position is 0.
                // The saved index is not range-checked here.
                if (data.jsonName.equals("auto_download") && PreferenceUtil.getInt("AUTODOWNLOAD", -1)!=-1) {
                    vh.tv_righttext.setText(data.seletion[PreferenceUtil.getInt("AUTODOWNLOAD", -1)].strId);
                    OnItemClick oc = new OnItemClick(data);
                    vh.contentView.setOnClickListener(oc);
                } else if (data.seletion.length > data.cur_position) {
                    vh.tv_righttext.setText(data.seletion[data.cur_position].strId);
                    OnItemClick oc = new OnItemClick(data);
                    vh.contentView.setOnClickListener(oc);
                } else {
                    vh.tv_righttext.setText("");
                }

            } else if (data.itemType == 3) { //只显示正中间的

                vh.rl_rightswitcher.setVisibility(View.GONE);
                vh.ll_rightinfo.setVisibility(View.GONE);

                // Safe to change the params in place because this view was just inflated and is
                // not shared with another row.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.tv_lefttext.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                vh.tv_lefttext.setLayoutParams(params); //使设置好的布局参数应用到控件

                vh.tv_lefttext.setText(data.itemText);

                OnItemClick oc = new OnItemClick(data);
                vh.contentView.setOnClickListener(oc);
                vh.ll_subbg.setBackgroundResource(R.drawable.sl_color_trans_and_black_trans12);
            }
        }

        return conView;
    }

    /**
     * Redraws the whole list so the changed item's new value or switch state shows, then tells the
     * outer listener; the item argument is not used here.
     */
    private void onSetSomething(SettingItem itemInfo) {
        notifyDataSetChanged();

        if (mOnChangeSettingListener != null) {
            mOnChangeSettingListener.onDataChange();
        }
    }

    /**
     * One instance per bound row, holding that row's SettingItem so taps change the item itself.
     */
    private class OnItemClick implements View.OnClickListener{
        private SettingItem itemData;
        /**
         * Starts at the item's cur_position for the dialog's preset choice, then takes the tapped
         * index.
         */
        private int mCurSelection;

        public OnItemClick(SettingItem itemData) {
            this.itemData = itemData;
        }

        @Override
        public void onClick(View arg0) {

            switch (itemData.itemType) {
                case 1:  //可选择的项
                    AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                    alert.setTitle(itemData.itemText);

                    // Turns every choice's string resource id into text for the dialog; an item
                    // with no choices gives an empty list.
                    String[] items = new String[itemData.seletion.length];
                    for(int i=0;i<itemData.seletion.length; ++i){
                        items[i] = mContext.getString(itemData.seletion[i].strId);
                    }

                    //选择listenser記錄選了哪一項
                    mCurSelection = itemData.cur_position;
                    DialogInterface.OnClickListener clickListener =	new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // whichButton is the index of the tapped choice, so it becomes
                            // cur_position directly; the list is redrawn before the item callback
                            // runs and the dialog is closed last.
                            mCurSelection = whichButton;
                            itemData.cur_position = mCurSelection;
                            onSetSomething(itemData);

                            if (itemData.callback != null)
                                itemData.callback.onSetSomething(itemData);

                            dialog.dismiss();
                        }
                    };
                    alert.setSingleChoiceItems(items, mCurSelection, clickListener);
                    AlertDialog dialog = alert.create();
                    dialog.show();
                    break;
                case 2: //只显示文字的
                case 3: //只显示正中间的
                    // Types 2 and 3 change no state here, so there is no redraw, only the item's
                    // callback.
                    if (itemData.callback != null)
                        itemData.callback.onSetSomething(itemData);
                    break;
                case 4:
                    // Only 0 turns into 1; any other value, even 2, turns into 0, so the switch
                    // always ends at 0 or 1.
                    if (itemData.cur_position == 0) {
                        itemData.cur_position = 1;
                    } else {
                        itemData.cur_position = 0;
                    }

                    // Redraw comes first so the callback sees the new cur_position already shown.
                    onSetSomething(itemData);

                    if (itemData.callback != null)
                        itemData.callback.onSetSomething(itemData);

                    break;
            }
        }
    }

    /**
     * Shape of the per-item hook that OnItemClick calls with the changed item after the adapter
     * has redrawn.
     */
    public static interface SettingCallBackListener {
        public void onSetSomething(SettingItem itemInfo);
    }
}
