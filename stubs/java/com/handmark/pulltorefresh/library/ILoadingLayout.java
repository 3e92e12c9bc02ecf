/*
 * Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout of the Android-PullToRefresh
 * library (which no registry serves): the labels, icon and text colour of the layout that shows
 * while a list is pulled and refreshing. A null label shows nothing.
 */
package com.handmark.pulltorefresh.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setTextColor(ColorStateList color);
}
