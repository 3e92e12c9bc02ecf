/*
 * Shows a confirm dialog that slides up from the bottom. It has a prompt, an optional camera name
 * row, an optional remind-me check box, confirm, cancel and upgrade buttons, and a progress bar
 * that downLoadModule drives. Setters keep listeners and flags in fields and also apply them to
 * the views when those exist, so they work both before onCreate (which applies the stored values
 * after inflating) and after it. When an upgrade text is given, onCreate switches into upgrade
 * mode after the camera-name and check-box refresh, so that mode wins. downLoadModule locks both
 * buttons while progress runs, and at 100 it swaps confirm for upgrade and re-enables cancel.
 */
package com.welvirix.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.util.StringUtil;

public class BottomConfirmDialog extends PopFromBottomBaseDialog {
    private View mContentView;

    private TextView tv_text;
    private TextView tv_dowmload;
    private TextView tv_upgrade;
    private TextView tv_info;
    private TextView tv_cancel;
    private TextView tv_cam;
    private String textStr;
    private String upgradeInfo;
    private ViewGroup rl_range;
    private ImageView iv_range_now;
    private ImageView iv_range_all;
    private TextView tv_range_num;
    private ViewGroup ll_choose_button;
    private View.OnClickListener mOnClick = null;
    private View.OnClickListener mOnCancelClick = null;
    private View.OnClickListener mOnUpgradeClick = null;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private String camName = null;
    private boolean showCheckBox = false;
    ViewGroup rl_range_2;
    /**
     * Margin params of the percentage label; percent fetches them, then downLoadModule edits and
     * applies them to slide the label along the bar.
     */
    ViewGroup.MarginLayoutParams mlp;
    /**
     * Size of the full-length bar image, the 100% reference for the filled part. It is read in
     * onCreate and read again on every downLoadModule call, since a view not yet laid out reports
     * 0.
     */
    int allWidth;
    int allHeight;
    ViewGroup.LayoutParams para;
    ViewGroup.LayoutParams para_rl_range_2;
    private Context ctx;

    /**
     * 一般模式的构造。
     *
     * @param context  {@link Context}
     * @param textStr  提示
     * @param backView 背后虚化的的背景的根
     */
    public BottomConfirmDialog(Context context, String textStr, View backView) {
        super(context, backView);
        this.textStr = textStr;
        this.ctx = context;

    }

    private CheckBox cb_remind_me;
    /**
     * Text color for the download and cancel buttons while they are disabled during progress;
     * zhengchang restores cancel's normal color at 100%.
     */
    int Toumingdu = 0xffd9d9d9;
    int zhengchang = 0xff6b6b6b;

    /**
     * Upgrade-mode constructor: a non-null upgradeInfo makes onCreate call setCamUpgradeInfo,
     * which shows this text in the info line.
     */
    public BottomConfirmDialog(Context context, String textStr, View backView, String upgradeInfo) {
        super(context, backView);
        this.textStr = textStr;
        this.ctx = context;
        this.upgradeInfo = upgradeInfo;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        mContentView = inflater.inflate(R.layout.dialog_bottom_confirm, null);
        setContentView(mContentView);
        tv_text = (TextView) mContentView.findViewById(R.id.tv_text);
        tv_dowmload = (TextView) mContentView.findViewById(R.id.tv_confirm);
        tv_upgrade = (TextView) mContentView.findViewById(R.id.tv_upgrade);
        tv_info = (TextView) mContentView.findViewById(R.id.tv_info);
        tv_cancel = (TextView) mContentView.findViewById(R.id.tv_cancel);
        cb_remind_me = (CheckBox) mContentView.findViewById(R.id.cb_remind_me);
        tv_cam = (TextView) mContentView.findViewById(R.id.tv_cam);
        rl_range = (ViewGroup) mContentView.findViewById(R.id.range_ll);
        tv_range_num = (TextView) mContentView.findViewById(R.id.tv_range_num);
        iv_range_now = (ImageView) mContentView.findViewById(R.id.iv_range_now);
        iv_range_all = (ImageView) mContentView.findViewById(R.id.iv_range_all);
        ll_choose_button = (ViewGroup) mContentView.findViewById(R.id.choose_button);
        rl_range_2 = (ViewGroup) mContentView.findViewById(R.id.range_ll_2);
        // Alpha 200 of 255 leaves the button area's background partly see-through.
        ll_choose_button.getBackground().setAlpha(200);

        // The info line stays hidden unless upgrade mode turns it on below.
        tv_info.setVisibility(View.GONE);
        if (textStr != null) {
            tv_text.setText(textStr);
        }
        // Applies listeners stored by setters that were called before the dialog was created.
        if (tv_dowmload != null) {
            tv_dowmload.setOnClickListener(mOnClick);
        }
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(mOnCancelClick);
        }
        if (tv_upgrade != null) {
            tv_upgrade.setOnClickListener(mOnUpgradeClick);
        }

        // Replaces the cancel listener set just above with one that dismisses first and then
        // forwards the click to the stored cancel listener. A later setOnConcellListener call
        // replaces this wrapper, and cancel then no longer dismisses the dialog itself.
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnCancelClick != null) {
                    mOnCancelClick.onClick(v);
                }
            }
        });
        // Camera name and check box are refreshed before upgrade mode, which then overrides both:
        // it shows the camera row holding the prompt and hides the check box.
        _freshCamName();
        _freshCheckBox();
        if (mOnCheckedChangeListener != null) {
            cb_remind_me.setOnCheckedChangeListener(mOnCheckedChangeListener);
        }
        if (upgradeInfo != null) {
            setCamUpgradeInfo();
        }
        allWidth = iv_range_all.getWidth();
        allHeight = iv_range_all.getHeight();
    }

    /**
     * 设置Cam名称
     */
    public void setCamName(String cam) {
        this.camName = cam;
        _freshCamName();
    }

    /**
     * 显示Cam升级信息
     */
    public void setCamUpgradeInfo() {
        // Uses the views without null checks, so it needs onCreate to have run. Bounds are set to
        // the drawable's minimum size because setCompoundDrawables draws with the bounds already
        // on the drawable.
        Drawable cam = ctx.getResources().getDrawable(R.drawable.p_icon_flat_cam);
        cam.setBounds(0, 0, cam.getMinimumWidth(), cam.getMinimumHeight());

        tv_info.setVisibility(View.VISIBLE);

        tv_info.setText(upgradeInfo == null ? "" : upgradeInfo);

        tv_cam.setCompoundDrawables(cam, null, null, null);
        tv_cam.setVisibility(View.VISIBLE);
        tv_text.setVisibility(View.GONE);
        cb_remind_me.setVisibility(View.GONE);
        // In upgrade mode the confirm button takes the download label.
        tv_dowmload.setText(R.string.download_);
        tv_cam.setText(textStr);

    }

    /**
     * Stores the flag for onCreate and applies it at once if the check box already exists.
     */
    public void setCheckBoxVisiable(boolean isVisiable) {
        this.showCheckBox = isVisiable;
        _freshCheckBox();
    }

    /**
     * Kept in a field so onCreate can attach it if the check box is not inflated yet.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
        if (cb_remind_me != null) {
            cb_remind_me.setOnCheckedChangeListener(listener);
        }
    }

    private void _freshCheckBox() {
        if (showCheckBox) {
            if (cb_remind_me != null) {
                cb_remind_me.setVisibility(View.VISIBLE);
            }
        } else {
            if (cb_remind_me != null) {
                cb_remind_me.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the camera row when StringUtil.isNon is true for camName, otherwise shows it with the
     * name; the null check lets setCamName run before onCreate.
     */
    private void _freshCamName() {
        if (StringUtil.isNon(camName)) {
            if (tv_cam != null) {
                tv_cam.setVisibility(View.GONE);
            }
        } else {
            if (tv_cam != null) {
                tv_cam.setVisibility(View.VISIBLE);
                tv_cam.setText(camName);
            }
        }

    }

    /**
     * Stored listeners are reapplied in onCreate, so these setters may be called before the dialog
     * is shown.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        this.mOnClick = listener;
        if (tv_dowmload != null) {
            tv_dowmload.setOnClickListener(listener);
        }
    }

    public void setOnConcellListener(View.OnClickListener listener) {
        this.mOnCancelClick = listener;
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(listener);
        }
    }

    public void setOnUpgradelListener(View.OnClickListener listener) {
        this.mOnUpgradeClick = listener;
        if (tv_upgrade != null) {
            tv_upgrade.setOnClickListener(listener);
        }
    }

    /**
     * Only reveals the bar and its label; downLoadModule here does not change their visibility, so
     * this must be called before progress is meant to be seen.
     */
    public void setVisible() {
        rl_range.setVisibility(View.VISIBLE);
        tv_range_num.setVisibility(View.VISIBLE);
    }

    /**
     * Expects progress from 0 to 100 and must run after layout, because it reads widths from the
     * views. Example: with a 300 px bar and progress 40, the filled part becomes 120 px wide and
     * the label's left margin is set to the filled part's right edge, capped at the full bar's
     * right edge.
     */
    public void downLoadModule(int progress) {

        tv_dowmload.setEnabled(false);
        tv_cancel.setEnabled(false);
        tv_dowmload.setTextColor(Toumingdu);
        tv_cancel.setTextColor(Toumingdu);
        if (rl_range != null) {
            // Pads the bar's container on the left by half the label's width.
            rl_range_2.setPadding(getWidthNum(), 0, 0, 0);
            allWidth = iv_range_all.getWidth();
            allHeight = iv_range_all.getHeight();
            // Progress 0 leaves the bar and label untouched; only the buttons get disabled.
            if (progress > 0) {
                percent(progress);

                // Takes the smaller right edge, so the label never starts past the end of the full
                // bar.
                if (getRangeRight_all() <= getRangeRight()) {
                    mlp.leftMargin = getRangeRight_all();
                } else {
                    mlp.leftMargin = getRangeRight();
                }
                tv_range_num.setLayoutParams(mlp);

            }
            // At 100 the label is pinned to the full bar's end, confirm is replaced by upgrade,
            // and cancel is usable again in its normal color; confirm stays disabled.
            if (progress == 100) {
                percent(progress);
                mlp.leftMargin = getRangeRight_all();
                tv_range_num.setLayoutParams(mlp);
                tv_dowmload.setVisibility(View.GONE);
                tv_upgrade.setVisibility(View.VISIBLE);
                tv_cancel.setTextColor(zhengchang);
                tv_cancel.setEnabled(true);
            }
        }

    }

    /**
     * Half the label's width, which is 0 until the label has been laid out.
     */
    public int getWidthNum() {

        return tv_range_num.getWidth() / 2;
    }

    public int getRangeRight() {
        return iv_range_now.getRight();
    }

    public int getRangeRight_all() {
        return iv_range_all.getRight();
    }

    /**
     * Sets the label text and the filled width as allWidth * progress / 100 in integer math, e.g.
     * 250 * 33 / 100 = 82. It only fetches the label's margin params into mlp, leaving the caller
     * to edit and apply them.
     */
    public void percent(int progress) {
        tv_range_num.setText(progress + "%");
        para = iv_range_now.getLayoutParams();
        para.width = (allWidth * progress) / 100;
        para.height = allHeight;
        iv_range_now.setLayoutParams(para);
        mlp = (ViewGroup.MarginLayoutParams) tv_range_num.getLayoutParams();


    }
}
