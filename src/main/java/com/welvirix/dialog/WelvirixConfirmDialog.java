/*
 * Shows a themed confirmation dialog with an optional icon and message, a cancel button that only
 * dismisses, and a confirm button that passes its press to a DialogInterface.OnClickListener and
 * then dismisses. Callers supply content through setData and setOneButtonText. These store values
 * in fields and also update the views once they exist. initView reads those fields only when the
 * dialog is first created, so anything that decides visibility (switch row, empty message, icon id
 * of -1) must be set before the first show. show does nothing while the owning activity is
 * finishing.
 */
package com.welvirix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.util.StringUtil;

public class WelvirixConfirmDialog extends Dialog {
    public static final int STYLE_ONE_BUTTON = 1;
    public static final int STYLE_TWO_BUTTONS = 2;
    public static final int STYLE_THREE_BUTTONS = 3;

    /**
     * Held as an Activity rather than a plain Context so show can ask isFinishing.
     */
    private Activity mContext;
    private int mStyle;

    public WelvirixConfirmDialog(Activity context, int style) {
        super(context, R.style.no_bg_dialog);
        mStyle = style;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there resolves
        // against it.
        setContentView(R.layout.dialog_foreamconfirm2);
        initView();
        getWindow().setWindowAnimations(R.style.Animations_PopUpMenu_Appear);

    }

    private ImageView iv_title = null;
    private TextView tv_title = null;
    private TextView tv_cancel_btn;
    private TextView tv_comfirm_btn;
    private TextView tv_switch_button = null;
    private ViewGroup ll_switch;
    private String mSwitchButtonText = null;

    private String mRightButtonText = null;
    private OnClick onclick;

    /**
     * vis is read only in initView, so this takes effect only if called before the dialog is first
     * shown.
     */
    public void setSwitchBtnVis(int vis) {
        this.vis = vis;
    }

    private int vis = View.VISIBLE;

    private void initView() {
        iv_title = (ImageView) findViewById(R.id.iv_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_cancel_btn = (TextView) findViewById(R.id.tv_cancel_btn);
        tv_comfirm_btn = (TextView) findViewById(R.id.tv_comfirm_btn);
        tv_switch_button = (TextView) findViewById(R.id.tv_switch_button);
        ll_switch = (ViewGroup) findViewById(R.id.ll_switch);
        ll_switch.setVisibility(vis);

        // An empty or null label leaves the layout's own switch-button text in place.
        if (!StringUtil.isNon(mSwitchButtonText)) {
            tv_switch_button.setText(mSwitchButtonText);
        }

        // An empty message hides the title view instead of leaving a blank line.
        if (!StringUtil.isNon(mText)) {
            tv_title.setText(mText);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        // An iconRes of -1 passed to setData hides the icon view entirely.
        if (mIconRes != -1) {
            iv_title.setImageResource(mIconRes);
        } else {
            iv_title.setVisibility(View.GONE);
        }

        // Cancel dismisses without calling mOnClickConfirmListener, so listeners never see cancel
        // presses.
        tv_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_comfirm_btn.setOnClickListener(clickConfirmListener);
        tv_switch_button.setOnClickListener(clickConfirmListener);
        // The switch button keeps its text and listener but is hidden here whatever
        // mSwitchButtonText holds.
        tv_switch_button.setVisibility(View.GONE);

    }

    public interface OnClick {
        public abstract void onclick(int result);

    }

    /**
     * Resolves the string resource through the dialog's context, then uses the String overload.
     */
    public void setOneButtonText(int strRes) {
        setOneButtonText(getContext().getString(strRes));
    }

    /**
     * The field feeds initView if the dialog is not created yet, and the view is updated directly
     * if it is.
     */
    public void setOneButtonText(String str) {
        mSwitchButtonText = str;
        if (tv_switch_button != null) {
            tv_switch_button.setText(str);
        }
    }

    /**
     * Passing -1 tells the next overload to leave the switch-button text unchanged.
     */
    public void setData(int iconRes, String message, DialogInterface.OnClickListener ls) {
        setData(iconRes, message, -1, ls);
    }

    /**
     * Before onCreate the views are null, so only fields are set and initView applies them.
     * Example: setData(-1, msg, ls) before show hides the icon.
     */
    public void setData(int iconRes, String message, int buttonText, DialogInterface.OnClickListener ls) {

        if (buttonText != -1) {
            mSwitchButtonText = getContext().getString(buttonText);
        }

        mText = message;
        if (tv_title != null) {
            tv_title.setText(message);
        }
        mIconRes = iconRes;
        if (iv_title != null) {
            iv_title.setImageResource(iconRes);
        }

        mOnClickConfirmListener = ls;
    }

    /**
     * Same as the four-argument form, and also resolves a right-button label into mRightButtonText
     * when not -1.
     */
    public void setData(int iconRes, String message, int buttonText, int buttomRightText, DialogInterface.OnClickListener ls) {

        if (buttonText != -1) {
            mSwitchButtonText = getContext().getString(buttonText);
        }

        if (buttomRightText != -1) {
            mRightButtonText = getContext().getString(buttomRightText);
        }

        mText = message;
        if (tv_title != null) {
            tv_title.setText(message);
        }
        mIconRes = iconRes;
        if (iv_title != null) {
            iv_title.setImageResource(iconRes);
        }

        mOnClickConfirmListener = ls;
    }

    /**
     * The clicked view's id is passed as the which argument, so listeners compare it with
     * R.id.tv_comfirm_btn or R.id.tv_switch_button, not DialogInterface button constants.
     */
    private View.OnClickListener clickConfirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnClickConfirmListener != null) {
                mOnClickConfirmListener.onClick(WelvirixConfirmDialog.this, v.getId());
            }
            dismiss();
        }
    };

    private int mSecondFade;
    private DialogInterface.OnClickListener mOnClickConfirmListener = null;
    private int mIconRes;
    private String mText;

    @Override
    public void show() {
        if (mContext.isFinishing())
            return;
        super.show();
    }

}
