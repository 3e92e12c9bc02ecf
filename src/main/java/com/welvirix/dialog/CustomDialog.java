/*
 * Shows a dialog without a title bar, holding one text input, a confirm button and a cancel
 * button. The layout is set in the constructor, so setURLText can fill the input before the dialog
 * is shown. Confirm closes the dialog, trims the input and passes it to OnDialogClickListener,
 * picking the callback by whether the text is empty; cancel only closes.
 */
package com.welvirix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.drift.lib.R;

public class CustomDialog extends Dialog {

    private OnDialogClickListener mListener;
    EditText input;

    /**
     * When a listener is set, exactly one of these two methods runs for each confirm click.
     */
    public interface OnDialogClickListener {
        public void onInputLegitimacy(String txt);

        public void onInputIllegal();
    }

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_custom);
        TextView btnConfirm = (TextView) findViewById(R.id.btn_ok);
        TextView btnCancel = (TextView) findViewById(R.id.btn_cancel);
        input = (EditText) findViewById(R.id.edt_input);

        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Trimming means "  abc " is reported as "abc", and input of only whitespace goes
                // to onInputIllegal. With no listener set, confirm just closes the dialog.
                String txt = input.getText().toString().trim();
                if (null != mListener) {
                    if (TextUtils.isEmpty(txt)) {
                        mListener.onInputIllegal();
                    } else {
                        mListener.onInputLegitimacy(txt);
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    /**
     * 设置url文本内容
     *
     * @param string
     */
    public void setURLText(CharSequence string) {
        input.setText(string);
    }

}
