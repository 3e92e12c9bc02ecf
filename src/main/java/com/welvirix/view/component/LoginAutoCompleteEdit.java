package com.welvirix.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/** The account field of the login and register screens. */
public class LoginAutoCompleteEdit extends AutoCompleteTextView {
    /**
     * Only the inflating constructor; all behaviour is AutoCompleteTextView's.
     */
    public LoginAutoCompleteEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
