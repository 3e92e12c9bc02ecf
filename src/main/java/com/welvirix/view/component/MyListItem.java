/*
 * Builds a profile-style row by inflating its layout into this FrameLayout. The row has a title,
 * right-hand text, a description, a badge, an icon and an arrow. init reads the title, right text,
 * icon and arrow visibility once from XML attributes. Later setters only change text, color,
 * selection, badge and description.
 */
package com.welvirix.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drift.lib.R;

public class MyListItem extends FrameLayout {

    private View badge;
    private View mIcon;
    private TextView mText;
    private View mArraw;
    private TextView mDesc;

    private TextView mRightText;

    public MyListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.layout_my_list_item, this);
        mIcon = findViewById(R.id.icon);
        mArraw = findViewById(R.id.arraw);
        mText = (TextView) findViewById(R.id.tv_item_title);

        mRightText = (TextView) findViewById(R.id.tv_item_right_text);

        badge = findViewById(R.id.badge);
        // The badge starts INVISIBLE, keeping its space, until showBadge(true).
        badge.setVisibility(INVISIBLE);
        mDesc = (TextView) findViewById(R.id.tv_item_desc);

        TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.MyListItem);
        String text = styleAttrs.getString(R.styleable.MyListItem_myItemTitle);
        String rightText = styleAttrs.getString(R.styleable.MyListItem_myItemRight);
        // When the icon attribute is absent, a default drawable is used.
        int resId = styleAttrs.getResourceId(R.styleable.MyListItem_myItemIcon,R.drawable.link_my_version_icon);
        // Only the value 1 hides the arrow. An absent attribute defaults to 0, and any other value
        // shows it; INVISIBLE keeps the arrow's space.
        if(styleAttrs.getInt(R.styleable.MyListItem_arrowIsHidden,0)==1){
            mArraw.setVisibility(INVISIBLE);
        }else {
            mArraw.setVisibility(VISIBLE);
        }
        // Every value needed is already read, so the TypedArray is released before the views are
        // updated.
        styleAttrs.recycle();
        // A missing title attribute yields null, which is replaced by an empty string.
        if (text == null)
            text = "";
        mText.setText(text);

        if (rightText == null)
            rightText = "";
        mRightText.setText(rightText);

        // The icon is set as the view's background, so it stretches to that view's size.
        mIcon.setBackgroundResource(resId);
    }
    /**
     * A null title is ignored and the earlier text remains. setmRightText accepts any value.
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
     * The description turns visible on the first non-null call and stays visible afterwards.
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
     * Only the title's selected state changes, which drives any selector applied to its text.
     */
    public void setSelect(boolean select) {
        mText.setSelected(select);
    }
}
