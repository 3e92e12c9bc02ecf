/*
 * A progress-style dialog showing a title, a number string and a text resource, plus a flag that
 * records whether it has been closed. Setters called before onCreate has bound the views put their
 * values in fields instead of on screen. show clears the flag; cancel and dismiss set it.
 */
package com.welvirix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.drift.lib.R;

public class ScheduleDialog extends Dialog {

    private Context mContext;
    private TextView sche_num = null;
    private String mScheNum;
    private TextView sche_text = null;
    private TextView title = null;
    private int mTexIndex;
    private String mTitleText;
    /**
     * True after cancel or dismiss and false after show; callers read it through isCancel.
     */
    private boolean mIsCancel = false;
    private String text;

    public ScheduleDialog(Context context, String title) {
        super(context, R.style.shadow_bg_dialog);
        mContext = context;
        mTitleText = title;
    }


    @Override
    public void cancel() {
        super.cancel();
        mIsCancel = true;
    }

    @Override
    public void show() {
        super.show();
        mIsCancel = false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mIsCancel = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_schedule);
        initView();

    }

    private void initView() {
        sche_num = (TextView) findViewById(R.id.sche_num);
        sche_text = (TextView) findViewById(R.id.sche_text);
        title = (TextView) findViewById(R.id.title);
        title.setText(mTitleText);
    }

    /**
     * index is passed to TextView.setText(int), so it must be a string resource id; before the
     * views exist it is only stored.
     */
    public void setScheTextIndex(int index) {
        if (sche_text != null) {
            sche_text.setText(index);
        } else {
            mTexIndex = index;
        }
    }

    public void setSchedule(String scheNumText, int index) {
        setScheNumText(scheNumText);
        setScheTextIndex(index);
    }

    public void setScheNumText(String text) {
        // sche_num stays null until onCreate runs on the first show.
        if (sche_num != null) {
            sche_num.setText(text);
        } else {
            mScheNum = text;
        }
    }

    public boolean isCancel() {
        return mIsCancel;
    }

}
