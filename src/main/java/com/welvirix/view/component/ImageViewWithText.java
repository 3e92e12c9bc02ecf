/*
 * Inflates a login-button layout into this LinearLayout and fills its image and label from XML
 * attributes. Only the two-argument constructor, which Android calls when inflating the view from
 * XML, does this work. The other two constructors only call super, so imageView and textView stay
 * null in views built through them.
 */
package com.welvirix.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drift.lib.R;

public class ImageViewWithText extends LinearLayout {

    private String text;
    private int image;

    private ImageView imageView;
    private TextView textView;
    private View view;
    private Paint paint;

    public ImageViewWithText(Context context) {
        super(context);
    }

    public ImageViewWithText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageViewWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.third_party_login_button,this);
        imageView = (ImageView) findViewById(R.id.iv_login);
        textView = (TextView) findViewById(R.id.tv_name);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ImageViewWithText);
        // When the XML omits the image attribute, a color resource id is passed to
        // setImageResource as the fallback.
        image = typedArray.getResourceId(R.styleable.ImageViewWithText_image,R.color.red);
        text = typedArray.getString(R.styleable.ImageViewWithText_text);
        imageView.setImageResource(image);
        // The label color is always the gray resource; no attribute overrides it.
        textView.setTextColor(getResources().getColor(R.color.gray));
        textView.setText(text);
        // The attribute values are already copied into fields, so the TypedArray can be returned
        // to the pool here.
        typedArray.recycle();

    }
}
