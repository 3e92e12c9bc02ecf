/*
 * Builds a settings-style row by inflating a list-item layout into this FrameLayout. The row has a
 * title, right-hand text, an optional description and a badge. init reads the title and right text
 * once from XML attributes. After that, the setters change the child views directly and keep no
 * copy of their own.
 */
package com.welvirix.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drift.lib.R;

public class ListItem extends FrameLayout {

    private View badge;
    private View mIcon;
    private TextView mText;
    private TextView mDesc;

    private TextView mRightText;

    public ListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.layout_list_item, this);
        mIcon = findViewById(R.id.icon);
        mText = (TextView) findViewById(R.id.tv_item_title);

        mRightText = (TextView) findViewById(R.id.tv_item_right_text);

        badge = findViewById(R.id.badge);
        // INVISIBLE rather than GONE, so the row keeps room for the badge until showBadge(true).
        badge.setVisibility(INVISIBLE);
        mDesc = (TextView) findViewById(R.id.tv_item_desc);

        TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.ListItem1);
        String text = styleAttrs.getString(R.styleable.ListItem1_itemTitle);
        String rightText = styleAttrs.getString(R.styleable.ListItem1_itemRight);
        // Both strings are already extracted, so recycling before they are used is fine.
        styleAttrs.recycle();
        // getString returns null when the attribute is absent; the title then starts empty rather
        // than null.
        if (text == null)
            text = "";
        mText.setText(text);

        if (rightText == null)
            rightText = "";
        mRightText.setText(rightText);
    }


    /**
     * A null title is ignored and the previous title stays. setmRightText has no such guard.
     */
    public void setText(String text) {
        if (text == null)
            return;
        mText.setText(text);
    }

    public String getText() {
        return mText.getText().toString();
    }


    public void setmRightText(String text){
        mRightText.setText(text);
    }

    public String getRightText() {
        return mRightText.getText().toString();
    }

    /**
     * The description only becomes visible on the first non-null call, and nothing in this class
     * hides it again.
     */
    public void setmDesc(String desc) {
        if (desc == null)
            return;
        mDesc.setVisibility(View.VISIBLE);
        mDesc.setText(desc);
    }

    public void showBadge(boolean show) {
        badge.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    /**
     * Only the title's selected state changes, which matters for a state-list text color.
     */
    public void setSelect(boolean select) {
        mText.setSelected(select);
    }

}
