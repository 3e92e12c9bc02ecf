/*
 * Builds an icon-over-text box in code and uses the view's selected state as the checked flag;
 * setChecked swaps both the icon resource and the text colour to match. Each colour setter
 * repaints the title only when the tab is in that colour's state, and otherwise the colour is
 * stored for the next setChecked.
 */
package com.welvirix.view.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/** One tab of the bottom strip: an icon over a title, both switching to their checked look. */
public class CustomItemView extends BaseTabItem {
    private final ImageView mIcon;
    private final TextView mTitle;
    private int mDefaultDrawable;
    private int mCheckedDrawable;
    /**
     * Opaque grey for unchecked and black for checked until the setters replace them.
     */
    private int mDefaultTextColor = 0xFF888888;
    private int mCheckedTextColor = 0xFF000000;

    public CustomItemView(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        box.addView(mIcon);
        box.addView(mTitle);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Must be called before the tab is shown, because both drawable ids are 0 until set here; it
     * leaves the tab in its unchecked look.
     */
    public void initialize(int drawableRes, int checkedDrawableRes, String title) {
        mDefaultDrawable = drawableRes;
        mCheckedDrawable = checkedDrawableRes;
        mTitle.setText(title);
        setChecked(false);
    }

    public void setTextDefaultColor(int color) {
        mDefaultTextColor = color;
        if (!isSelected())
            mTitle.setTextColor(color);
    }

    public void setTextCheckedColor(int color) {
        mCheckedTextColor = color;
        if (isSelected())
            mTitle.setTextColor(color);
    }

    public void setChecked(boolean checked) {
        // The selected state is what the colour setters read to tell which colour is showing now.
        setSelected(checked);
        mIcon.setImageResource(checked ? mCheckedDrawable : mDefaultDrawable);
        mTitle.setTextColor(checked ? mCheckedTextColor : mDefaultTextColor);
    }
}
