/*
 * Docks a dialog to the bottom edge at full width and, while it is open, shrinks an optional view
 * behind it to 80% around that view's centre, growing it back when the dialog closes. show and
 * dismiss each call setBackstageAnimation after the superclass call, and onCreate sets the
 * window's own enter and exit animation style. A flag can suppress the behind-view scaling without
 * affecting the window animation.
 */
package com.welvirix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.drift.lib.R;

public class PopFromBottomBaseDialog extends Dialog {
    private View mBackstageView;
    private boolean isDisableAnimation = false;

    public PopFromBottomBaseDialog(Context context, View backstageView) {
        super(context, R.style.shadow_bg_dialog);
        mBackstageView = backstageView;
    }

    @Override
    public void show() {
        super.show();
        setBackstageAnimation(true);
        // getAttributes hands back the window's params; the gravity and width changes only take
        // effect once they are written back with setAttributes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackstageAnimation(false);
    }

    private void setBackstageAnimation(boolean isShowDialog) {
        if (mBackstageView == null) {
            return;
        }
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation;
        if (isShowDialog) {
            // Shrinks from full size to 80% on both axes, pivoting at the view's own centre (0.5
            // relative to itself); the dismiss branch is the exact reverse.
            scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        scaleAnimation.setDuration(getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
        animationSet.addAnimation(scaleAnimation);
        // Fill-after keeps the final scale once the animation ends, so the view stays at 80% until
        // dismiss plays the reverse; without it the view would snap back to full size straight
        // away.
        animationSet.setFillAfter(true);

        // The set is built either way and only starting it is skipped, so a change to the flag
        // takes effect on the next show or dismiss.
        if (!isDisableAnimation) {
            mBackstageView.startAnimation(animationSet);
        }
    }

    /**
     * Disable animation of mBackstageView.
     *
     * @param state : true, to disable animation,
     *              false, to enable animation.
     */
    public void backStageViewDisableAnimation(boolean state) {
        isDisableAnimation = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.anim_poppush_from_bottom);
    }
}
