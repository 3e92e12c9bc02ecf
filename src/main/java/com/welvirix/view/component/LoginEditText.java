/*
 * An EditText that shows a clear icon on the right while it holds text and empties itself when
 * that icon is tapped. A TextWatcher switches the icon on and off after each edit. onTouchEvent
 * checks whether a finger lift lands on the icon's horizontal strip.
 */
package com.welvirix.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.drift.lib.R;

public class LoginEditText extends EditText {
    private Drawable deleteIcon;

    public LoginEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.p_delete_edit_login);
        // setCompoundDrawables draws with the bounds given, so without this the icon would have
        // zero size.
        deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
        // The watcher is added after super, so text set from XML shows no icon until the first
        // edit.
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher also runs on setText(""), so clearing the field hides the icon.
                if (s.length() > 0) {
                    showDeleteIcon(true);
                } else {
                    showDeleteIcon(false);
                }
            }
        });

    }

    public void showDeleteIcon(boolean isShow) {
        if (isShow) {
            setDrawableRight(deleteIcon);
        } else {
            setDrawableRight(null);
        }
    }

    /**
     * 设置右侧图标
     *
     * @param drawable
     */
    public void setDrawableRight(Drawable drawable) {
        // All four compound drawables are replaced, so any left, top or bottom drawable is cleared
        // as well.
        this.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Compound drawables come in the order left, top, right, bottom, so index 2 is the
            // right-hand icon.
            Drawable drawable = getCompoundDrawables()[2];
            //如果右边没有图片，不再处理
            if (drawable == null)
                return super.onTouchEvent(event);
            //如果按下的是删除图标
            if (event.getX() > getWidth() - getTotalPaddingRight() &&
                    event.getX() < getWidth() - getPaddingRight()) {
                this.setText("");
            }
        }
        // super is still called after clearing, so focus and cursor handling carry on as normal.
        return super.onTouchEvent(event);
    }
}
