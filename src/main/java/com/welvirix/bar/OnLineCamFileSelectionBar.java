/*
 * Shows an editing bar over a list: a top bar with cancel and select-all, and a bottom row of
 * action buttons whose enabled state follows the current selection. The caller builds it with a
 * ListEditController, adds actions with addAction, then calls attachView, which slides the bars in
 * and sets the first enabled states. The controller reports selection changes through
 * onSelectionChange. Cancel, the back key and every action end editing on the controller and call
 * dismiss. dismiss slides the bars out and, when the top animation ends, detaches the view and
 * notifies the dismiss listener.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.ListEditController;
import com.welvirix.util.CommonAnimation;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件选择
 *
 */
public class OnLineCamFileSelectionBar implements CloudCamFileGroupListBar.SelectionChangeListener {

    /**
     * Selection types passed to addAction; onSelectionChange reads them to decide when each action
     * may be used.
     */
    public static final int SINGLE_SELECTION = 0;
    public static final int MULI_SELECTION = 1;
    public static final int SELECTION_VIDEO = 2;

    private Context mContext;

    private View contentView;

    private ViewGroup mAttachView;

    private ViewGroup ll_bottom_bar, rl_top_bar;

    private TextView tv_select_all, tv_cancel;

    private ListEditController mCtrl;

    private boolean isSelectedAll = false;

    /**
     * Set by dismiss and never cleared in this class; once set, onSelectionChange stops touching
     * the buttons.
     */
    private boolean bDimiss = false;

    /**
     * Maps each action view in the bottom bar to its selection type. onSelectionChange looks up
     * every child of ll_bottom_bar here, so actions should be added only through addAction.
     */
    private Map<View, Integer> selection_types;

    public OnLineCamFileSelectionBar(Context ct, ListEditController ctrl) {
        mContext = ct;
        initView(ct);
        mCtrl = ctrl;
    }

    /**
     * Inflates one action button with the icon drawn above the title. The zero width with weight 1
     * and match-parent height gives each action an equal share of the bar's width.
     */
    public void addAction(int resid, int titleid, int optionid, int selcetiontype) {
        View item_edit = LayoutInflater.from(mContext).inflate(R.layout.item_selection_edit, null);
        TextView tv_func = (TextView) item_edit.findViewById(R.id.tv_func);
        tv_func.setText(titleid);
        tv_func.setCompoundDrawablesWithIntrinsicBounds(0, resid, 0, 0);
        ll_bottom_bar.addView(item_edit, new LinearLayout.LayoutParams(0, -1, 1));
        item_edit.setOnClickListener(new OnItemClick(optionid));
        selection_types.put(item_edit, selcetiontype);
    }

    private class OnItemClick implements View.OnClickListener {
        int mOption = -1;

        public OnItemClick(int option) {
            mOption = option;
        }

        @Override
        public void onClick(View arg0) {
            if (mTitleFunctionRunner != null) {// 通知调用者点击了功能键
                mTitleFunctionRunner.clickFunc(arg0, mOption);
            }
            // Every action ends edit mode and closes the bar, after the caller has been told which
            // option was clicked.
            mCtrl.setIsEditing(false);
            dismiss();

        }
    }

    @Override
    public void onSelectionChange() {
        if (bDimiss) {
            return;
        }
        // Index 0 of getSelectionNum is the number of selected items and picks one of three cases.
        // With none selected, every action is disabled. With one selected, all actions are
        // enabled, except that a SELECTION_VIDEO action is enabled only when index 1 is nonzero.
        // With more than one, only actions whose type is neither SINGLE_SELECTION nor
        // SELECTION_VIDEO are enabled. For example, with three items selected a MULI_SELECTION
        // action is enabled while single and video actions are disabled.
        int iNum = mCtrl.getSelectionNum()[0];
        if (iNum == 0) {
            for (int i = 0; i < ll_bottom_bar.getChildCount(); i++) {
                ll_bottom_bar.getChildAt(i).setEnabled(false);
            }
        } else if (iNum == 1) {
            for (int i = 0; i < ll_bottom_bar.getChildCount(); i++) {
                View child = ll_bottom_bar.getChildAt(i);
                if (selection_types.get(child) == SELECTION_VIDEO) {
                    if (mCtrl.getSelectionNum()[1] == 0) {
                        child.setEnabled(false);
                    } else {
                        child.setEnabled(true);
                    }
                } else {
                    child.setEnabled(true);
                }
            }
        } else {
            for (int i = 0; i < ll_bottom_bar.getChildCount(); i++) {
                View child = ll_bottom_bar.getChildAt(i);
                if (selection_types.get(child) != SINGLE_SELECTION && selection_types.get(child) != SELECTION_VIDEO) {
                    child.setEnabled(true);
                } else {
                    child.setEnabled(false);
                }

            }
        }
    }

    TitleFunctionRunner mTitleFunctionRunner = null;

    public interface TitleFunctionRunner {
        public void clickFunc(View func_view, int func_type);
    }

    public void setTitleBarRunner(TitleFunctionRunner runner) {
        this.mTitleFunctionRunner = runner;
    }

    public void initView(Context ct) {
        contentView = LayoutInflater.from(ct).inflate(R.layout.bar_selection, null);
        ll_bottom_bar = (ViewGroup) contentView.findViewById(R.id.ll_bottom_bar);
        rl_top_bar = (ViewGroup) contentView.findViewById(R.id.rl_top_bar);

        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_select_all = (TextView) contentView.findViewById(R.id.tv_select_all);

        ll_bottom_bar.removeAllViews();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mCtrl.setIsEditing(false);
                dismiss();
            }
        });

        // Focus is taken in touch mode so the key listener below receives the back key. It
        // consumes only the ACTION_DOWN of BACK, so the up event and all other keys pass on.
        this.contentView.setFocusableInTouchMode(true);
        this.contentView.setFocusable(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mCtrl.setIsEditing(false);
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Flips the select-all state and applies it to every item through the controller.
                // The label then shows the opposite action, and the buttons are refreshed because
                // the selection count has changed.
                isSelectedAll = !isSelectedAll;
                mCtrl.setAllItemsSelection(isSelectedAll);
                if (!isSelectedAll) {
                    tv_select_all.setText(R.string.select_all);
                } else {
                    tv_select_all.setText(R.string.deselect_all);
                }
                onSelectionChange();
            }
        });

        selection_types = new HashMap<View, Integer>();
    }

    OnDismissListener mOnDismissListener = null;

    public interface OnDismissListener {
        public void onDismiss();
    }

    public void setOnDimissListener(OnDismissListener ls) {
        mOnDismissListener = ls;
    }

    public void dismiss() {
        // Marks the bar as closing before the animations start, so selection changes during the
        // exit do not update the buttons.
        bDimiss = true;
        CommonAnimation.popPushTopView(rl_top_bar, false, new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Runs only when the top bar's exit animation ends; mAttachView must already have
                // been set by attachView.
                mAttachView.removeView(contentView);
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }
        });
        CommonAnimation.popPushBottomView(ll_bottom_bar, false);
    }

    public void attachView(ViewGroup attachView) {
        attachView.addView(contentView);
        mAttachView = attachView;
        CommonAnimation.popPushTopView(rl_top_bar, true);
        CommonAnimation.popPushBottomView(ll_bottom_bar, true);
        // Sets the initial enabled state of the actions from the current selection.
        onSelectionChange();
    }
}
