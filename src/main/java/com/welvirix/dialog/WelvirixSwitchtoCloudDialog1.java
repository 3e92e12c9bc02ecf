/*
 * Shows a themed confirmation dialog built from the same layout: an optional icon and message, a
 * cancel button that only dismisses, and a confirm button that notifies a
 * DialogInterface.OnClickListener before dismissing. The five-argument constructor can replace the
 * cancel and confirm labels with string resources, applied in initView when the dialog is created.
 * setData and setOneButtonText store content in fields and update the views once they exist.
 * Visibility decisions happen only in initView, so they must be made before the first show. After
 * a confirm press with a listener set, the preference CAMSTATE is written as Streaming.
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
import com.welvirix.util.PreferenceUtil;
import com.midenor.util.StringUtil;

/**
 * Same confirmation dialog as WelvirixConfirmDialog, plus optional cancel and confirm labels.
 * Confirming also records a streaming state in preferences.
 */
public class WelvirixSwitchtoCloudDialog1 extends Dialog {
    public static final int STYLE_ONE_BUTTON = 1;
    public static final int STYLE_TWO_BUTTONS = 2;
    public static final int STYLE_THREE_BUTTONS = 3;

    /**
     * Stored as an Activity so show can check isFinishing before displaying.
     */
    private Activity mContext;
    private int mStyle;

    /**
     * String resource ids for the cancel and confirm labels. The value 0, which no resource uses,
     * keeps the layout's default text.
     */
    private int text1;
    private int text2;

    public WelvirixSwitchtoCloudDialog1(Activity context, int style) {
        super(context, R.style.no_bg_dialog);
        mStyle = style;
        mContext = context;
    }

    /**
     * text1 labels the cancel button and text2 the confirm button. Either can be 0 to keep the
     * default.
     */
    public WelvirixSwitchtoCloudDialog1(Activity context, int style, int text1, int text2, boolean isLive) {
        super(context, R.style.no_bg_dialog);
        mStyle = style;
        mContext = context;
        this.text1 = text1;
        this.text2 = text2;
        this.isLive = isLive;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be in place before initView looks up the views by id.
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
     * Read only inside initView, so call this before the dialog is first shown for it to matter.
     */
    public void setSwitchBtnVis(int vis) {
        this.vis = vis;
    }

    private int vis = View.VISIBLE;
    private boolean isLive = false;


    private void initView() {
        iv_title = (ImageView) findViewById(R.id.iv_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_cancel_btn = (TextView) findViewById(R.id.tv_cancel_btn);
        tv_comfirm_btn = (TextView) findViewById(R.id.tv_comfirm_btn);
        tv_switch_button = (TextView) findViewById(R.id.tv_switch_button);
        ll_switch = (ViewGroup) findViewById(R.id.ll_switch);
        ll_switch.setVisibility(vis);

        // Without supplied text the switch button keeps whatever label the layout defines.
        if (!StringUtil.isNon(mSwitchButtonText)) {
            tv_switch_button.setText(mSwitchButtonText);
        }

        // A null or empty message hides the title view rather than showing it blank.
        if (!StringUtil.isNon(mText)) {
            tv_title.setText(mText);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        // An icon id of -1 from setData hides the icon view.
        if (mIconRes != -1) {
            iv_title.setImageResource(mIconRes);
        } else {
            iv_title.setVisibility(View.GONE);
        }

        // Looked up through the activity's resources. Example: text1 set to a "Later" string id
        // relabels the cancel button, and 0 skips this.
        if(text1!=0){
            tv_cancel_btn.setText(mContext.getResources().getText(text1));
        }

        if(text2!=0){
            tv_comfirm_btn.setText(mContext.getResources().getText(text2));
        }

        // Cancel closes the dialog without calling the listener or writing the preference.
        tv_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_comfirm_btn.setOnClickListener(clickConfirmListener);
        tv_switch_button.setOnClickListener(clickConfirmListener);
        // The switch button gets its text and listener, then is hidden regardless of them.
        tv_switch_button.setVisibility(View.GONE);

    }

    public interface OnClick {
        public abstract void onclick(int result);

    }

    /**
     * Turns the resource id into a String via the dialog's context and delegates.
     */
    public void setOneButtonText(int strRes) {
        setOneButtonText(getContext().getString(strRes));
    }

    /**
     * The field serves initView before creation, and the view is set directly after it.
     */
    public void setOneButtonText(String str) {
        mSwitchButtonText = str;
        if (tv_switch_button != null) {
            tv_switch_button.setText(str);
        }
    }

    /**
     * -1 means no switch-button label override in the overload below.
     */
    public void setData(int iconRes, String message, DialogInterface.OnClickListener ls) {
        setData(iconRes, message, -1, ls);
    }

    /**
     * Fields are always updated. Views change only if onCreate has already run, since they are
     * null until initView.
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
     * Like the four-argument version, also resolving buttomRightText into mRightButtonText when it
     * is not -1.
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
     * Shared by the confirm and switch buttons. The view id becomes the which argument for the
     * listener.
     */
    private View.OnClickListener clickConfirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnClickConfirmListener != null) {
                mOnClickConfirmListener.onClick(WelvirixSwitchtoCloudDialog1.this, v.getId());
                // Written only when a listener exists, after it returns, so a dialog shown without
                // setData records no state.
                PreferenceUtil.putString("CAMSTATE","Streaming");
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
