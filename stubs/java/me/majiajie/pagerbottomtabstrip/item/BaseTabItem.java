/*
 * Stand-in for me.majiajie.pagerbottomtabstrip.item.BaseTabItem of the PagerBottomTabStrip library
 * (which no registry serves): one tab of the bottom strip; the strip checks the selected tab and
 * unchecks the others.
 */
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);
}
