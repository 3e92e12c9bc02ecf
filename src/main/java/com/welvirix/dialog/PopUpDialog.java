/*
 * Shows a full-width popup whose bottom edge sits on the top of an anchor view, over a translucent
 * backdrop, and closes it when the user touches outside. The anchor's screen position is read once
 * in the constructor, so show places the popup from that snapshot even if the anchor has moved
 * since.
 */
package com.welvirix.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drift.lib.R;

public class PopUpDialog {
    private PopupWindow popupWindow;
    private View showAsDropDownView;
    /**
     * Screen x and y of the anchor's top-left corner, captured once at construction.
     */
    int[] location;

    public PopUpDialog(View view, View showAsDropDownView) {
        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        this.showAsDropDownView = showAsDropDownView;
        popupWindow.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.color.black_trans20));
        popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        location = new int[2];
        showAsDropDownView.getLocationOnScreen(location);
    }

    public void show() {
        // Measures the content with unspecified constraints to learn its natural height before it
        // is shown.
        popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = popupWindow.getContentView().getMeasuredHeight();

        // Gravity 0 places the popup at plain screen coordinates; subtracting the height lifts it
        // above the anchor, e.g. an anchor at y=900 and content 300 tall give y=600.
        popupWindow.showAtLocation(showAsDropDownView, 0, location[0], location[1] - popupHeight);

    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
