/*
 * Stand-in for com.popup.BasePopup, a popup-window base class from an outside library that no
 * registry serves. A subclass names its layout, size and behaviour in initAttributes and finds its
 * views in initViews; both run once, when the popup is first built, which the first findViewById
 * does. The popup is a platform PopupWindow around the inflated layout.
 */
package com.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopup<T extends BasePopup<T>> {

    private Context context;
    private int layoutId;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private View contentView;
    private PopupWindow popupWindow;

    protected abstract void initAttributes();

    protected abstract void initViews(View view, T popup);

    @SuppressWarnings("unchecked")
    public T setContext(Context context) {
        this.context = context;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setContentView(int layoutId, int width, int height) {
        this.layoutId = layoutId;
        this.width = width;
        this.height = height;
        return (T) this;
    }

    /** Whether the popup takes focus and a touch outside it dismisses it. */
    @SuppressWarnings("unchecked")
    public T setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
        return (T) this;
    }

    /** Whether the window behind is dimmed while the popup shows. */
    @SuppressWarnings("unchecked")
    public T setBackgroundDimEnable(boolean enable) {
        backgroundDimEnable = enable;
        return (T) this;
    }

    public <V extends View> V findViewById(int id) {
        build();
        return contentView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private void build() {
        if (contentView != null) {
            return;
        }
        initAttributes();
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, width, height, focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        initViews(contentView, (T) this);
    }
}
