/*
 * Shows a confirmation dialog fragment with a title, a message and up to two buttons, all of whose
 * texts are rendered as HTML. The constructor only stores the texts and one DialogInterface click
 * listener. onCreateView inflates the layout, and initView binds the views, fills them and hides
 * any part whose text is null. Both buttons and the close icon share one click listener, which
 * reports the pressed button to the caller and then dismisses the dialog.
 */
package com.welvirix.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.font.FontManager;

public class ConfirmDialogFragment extends DialogFragment {
    private Context mContext = null;
    private View contentView;
    private String title;
    private String content;
    private String lBtnStr;
    private String rBtnStr;
    private TextView tv_title ;
    private TextView tv_content ;
    private ImageView iv_close;

    private TextView tv_left_button ;
    private TextView tv_right_button = null;
    private ViewGroup rl_left_button = null;
    private ViewGroup rl_right_button = null;
    private DialogInterface.OnClickListener mOnClickBtnListener = null;

    public ConfirmDialogFragment() {
    }

    /**
     * Values are only kept in fields here and reach the views later in initView. No setter exists,
     * so everything must be known at construction. A null button text hides that button.
     */
    public ConfirmDialogFragment(Context context, String tle, String msg, String lBtn, String rBtn,
                                 DialogInterface.OnClickListener onClickBtnListener) {
        mContext = context;
        mOnClickBtnListener = onClickBtnListener;
        title = tle;
        content = msg;
        lBtnStr = lBtn;
        rBtnStr = rBtn;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // This works here because the fragment puts the returned view into the dialog only after
        // onCreateView returns. It removes the system title bar, so only the layout's own tv_title
        // shows.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = inflater.inflate(R.layout.dialog_fragment, container);
        initView();
        return contentView;
    }

    private void initView() {
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        FontManager.changeFonts(tv_title, FontManager.TYPE_LARGE);
        tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        tv_left_button = (TextView) contentView.findViewById(R.id.tv_left_button);
        tv_right_button = (TextView) contentView.findViewById(R.id.tv_right_button);
        rl_left_button = (ViewGroup) contentView.findViewById(R.id.rl_left_button);
        rl_right_button = (ViewGroup) contentView.findViewById(R.id.rl_right_button);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);

        // Giving setListener a non-null listener forces each button container to VISIBLE. The null
        // checks on the texts below can then switch it back to GONE, so these calls must come
        // first.
        setListener(rl_left_button, clickListener);
        setListener(rl_right_button, clickListener);
        // setText renders the strings as HTML and hides a TextView whose string is null; for
        // example, a null title collapses tv_title.
        setText(tv_content, content);
        setText(tv_title, title);
        setText(tv_right_button, rBtnStr);
        setText(tv_left_button, lBtnStr);
        // The left button is hidden when the left text is null, and the right one when the right
        // text is null, so each button's visibility depends on its own text.
        if(lBtnStr == null)
            rl_left_button.setVisibility(View.GONE);
        if(rBtnStr == null)
            rl_right_button.setVisibility(View.GONE);

        iv_close.setOnClickListener(clickListener);
    }

    // Left button reports 0, right button reports 1; every click closes the dialog
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatch is by view id; a view with any other id skips every branch and only reaches
            // the final dismiss.
            int id = v.getId();
            if (id == R.id.rl_left_button) {
                if (mOnClickBtnListener != null){
                    // The caller is notified before dismiss runs, so it still receives the live
                    // dialog as its DialogInterface.
                    mOnClickBtnListener.onClick(getDialog(), 0);
                }
            } else if (id == R.id.rl_right_button) {
                if (mOnClickBtnListener != null)
                    mOnClickBtnListener.onClick(getDialog(), 1);
            } else if (id == R.id.iv_close) {
                dismiss();
            }
            // The close icon gets here without any callback, so the caller is not told when the
            // user closes the dialog that way.
            dismiss();
        }

    };

    /**
     * A null view is ignored. A null listener hides the view rather than leaving it tappable with
     * no handler, and a non-null one shows it and attaches the handler.
     */
    public void setListener(View view, View.OnClickListener ls) {
        if (null == view) {
            return;
        }
        if (null == ls) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(ls);
        }
    }

    /**
     * Text goes through Html.fromHtml, so tags such as <b> are rendered and a literal < has to be
     * escaped by the caller. Null hides the view, while an empty string leaves it visible but
     * blank.
     */
    public void setText(TextView tv, String content) {
        if (null == tv) {
            return;
        }

        if (content != null) {
            tv.setText(Html.fromHtml(content));
            tv.setVisibility(View.VISIBLE);
        }else{
            tv.setVisibility(View.GONE);
        }
    }
}
