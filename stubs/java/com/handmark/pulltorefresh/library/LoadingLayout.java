/*
 * Part of the stand-in for the Android-PullToRefresh library (which no registry serves): the
 * layout shown above (or below) a pulled list, an icon beside a label for the pull state and a
 * last-updated line. Its height is the pull distance; refreshing, it is shown whole.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ImageView icon;
    private final TextView label;
    private final TextView lastUpdated;
    private final int fullHeight;
    private CharSequence pullLabel = "Pull to refresh";
    private CharSequence releaseLabel = "Release to refresh";
    private CharSequence refreshingLabel = "Loading...";
    private int pullHeight;

    LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        fullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        icon = new ImageView(context);
        addView(icon);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        label = new TextView(context);
        lastUpdated = new TextView(context);
        lastUpdated.setVisibility(View.GONE);
        texts.addView(label);
        texts.addView(lastUpdated);
        addView(texts);
    }

    int getFullHeight() {
        return fullHeight;
    }

    void setPullHeight(int height) {
        pullHeight = height;
        requestLayout();
    }

    /**
     * Unlike the library's LoadingLayout, which is abstract and animates its icon through rotating
     * or flipping subclasses, this one only swaps the label for each state; the icon never moves.
     */
    void showState(PullToRefreshBase.State state) {
        label.setText(state == PullToRefreshBase.State.RELEASE_TO_REFRESH ? releaseLabel
                : state == PullToRefreshBase.State.REFRESHING ? refreshingLabel : pullLabel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fullHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), pullHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, t + fullHeight);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        lastUpdated.setText(text);
        lastUpdated.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    @Override
    public void setPullLabel(CharSequence text) {
        pullLabel = text;
    }

    @Override
    public void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
    }

    @Override
    public void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
    }

    @Override
    public void setTextColor(ColorStateList color) {
        label.setTextColor(color);
        lastUpdated.setTextColor(color);
    }
}
