/*
 * Builds and drives a title bar inflated from one layout, and attachTitleBar inserts it at the top
 * of a host ViewGroup. Taps on the left icon, the title text and the right-hand area go through
 * one listener that forwards them to a single TitleFunctionRunner with an index constant. The two
 * option tabs share another listener that flips their selected state and reports 0 or 1 to an
 * OptionTitleFunctionRunner. The option row and edit row are shown by setOptionTitle or
 * setEditTitle, and Enter in the edit field is routed into the right-hand click path.
 */
package com.welvirix.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class NetdiskTitleBar {

    private ViewGroup contentView;
    private ViewGroup bg;
    private TextView tv_title_text;
    private TextView tv_cam_num;
    private ImageView iv_title_left;
    private ImageView iv_title_right_2;
    private RelativeLayout rl_title_right;
    private TextView tv_title_right;
    private ViewGroup ll_main_bg;
    private ViewGroup rl_option_title_bg;
    private TextView tv_option_title_1;
    private TextView tv_option_title_2;
    private SmoothProgressBar spb_gradient;
    private Context mContext;

    /**
     * Any value other than 0 selects the second tab, so 1 and 5 behave the same. Unlike a tap on a
     * tab, this changes only the selected state and does not notify the OptionTitleFunctionRunner.
     */
    public void setCurOption(int i) {
        if (i == 0) {
            tv_option_title_1.setSelected(true);
            tv_option_title_2.setSelected(false);
        } else {
            tv_option_title_1.setSelected(false);
            tv_option_title_2.setSelected(true);
        }
    }

    /**
     * Reads the state back from the first tab's selected flag alone: 0 when it is selected,
     * otherwise 1.
     */
    public int getCurOption() {
        if (tv_option_title_1.isSelected())
            return 0;
        else
            return 1;
    }

    /**
     * Showing gives the field focus before asking the input method to open the keyboard. Hiding
     * goes through the field's window token, which a view only has while attached to a window.
     */
    public void toggleEditInput(boolean isShow) {
        if (isShow) {
            // Focus on input
            dt_title_edit.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) dt_title_edit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.showSoftInput(dt_title_edit, 0);
        } else {
            // Hide input
            InputMethodManager inputManager = (InputMethodManager) dt_title_edit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(dt_title_edit.getWindowToken(), 0);
        }
    }

    /**
     * The views are inflated and wired here, so the other methods can be used as soon as the
     * constructor returns.
     */
    public NetdiskTitleBar(Context ct) {
        mContext = ct;
        initView(ct);
    }

    /**
     * Receives taps on the left icon, title text and right-hand area, with TITLE_LEFT, TITLE_TEXT
     * or TITLE_RIGHT as the index.
     */
    public interface TitleFunctionRunner {
        public void clickFunc(View v, int index);
    }

    /**
     * Called after the tab selection has already switched, with index 0 for the first tab and 1
     * for the second.
     */
    public interface OptionTitleFunctionRunner {
        public void clickOption(View v, int index);
    }

    /**
     * Both runners start null and the listeners check for null. Taps made before a runner is set
     * still switch the tabs, but are not reported anywhere.
     */
    TitleFunctionRunner mTitleFunctionRunner = null;
    OptionTitleFunctionRunner mOptionTitleFunctionRunner = null;

    private ViewGroup rl_edit_title_bg;
    private EditText dt_title_edit;

    /**
     * Index values passed to TitleFunctionRunner.clickFunc to identify which part of the bar was
     * tapped.
     */
    public static final int TITLE_LEFT = 0;
    public static final int TITLE_TEXT = 1;
    public static final int TITLE_RIGHT = 2;

    /**
     * Replaces any earlier runner. Passing null stops tab callbacks, while tab selection still
     * switches on tap.
     */
    public void setOptionTitleFunctionRunner(OptionTitleFunctionRunner mTitleFunctionRunner) {
        this.mOptionTitleFunctionRunner = mTitleFunctionRunner;
    }

    public void setTitleBarRunner(TitleFunctionRunner mTitleFunctionRunner) {
        this.mTitleFunctionRunner = mTitleFunctionRunner;
    }

    public void showProgressBar() {
        spb_gradient.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        spb_gradient.setVisibility(View.GONE);
    }

    public void showRightIcon2() {
        iv_title_right_2.setVisibility(View.VISIBLE);
    }

    public void hideRightIcon2() {
        iv_title_right_2.setVisibility(View.GONE);
    }

    /**
     * This icon has its own listener and is not routed through TitleFunctionRunner. Its visibility
     * is set only by showRightIcon2 and hideRightIcon2.
     */
    public void initRightIcon2(int iconRes, View.OnClickListener ls) {
        iv_title_right_2.setImageResource(iconRes);
        iv_title_right_2.setOnClickListener(ls);
    }

    private void initView(Context ct) {
        // Inflating with a null parent leaves the tree detached until attachTitleBar adds it to a
        // host.
        contentView = (ViewGroup) LayoutInflater.from(ct).inflate(R.layout.netdisk_file_bar_title,
            null);
        ll_main_bg = (ViewGroup) contentView.findViewById(R.id.ll_main_bg);
        bg = (ViewGroup) contentView.findViewById(R.id.bg);

        tv_title_text = (TextView) contentView.findViewById(R.id.tv_title_text);
        tv_cam_num = (TextView) contentView.findViewById(R.id.tv_cam_num);

        iv_title_left = (ImageView) contentView.findViewById(R.id.iv_title_left);
        rl_title_right = (RelativeLayout) contentView.findViewById(R.id.rl_title_right);
        tv_title_right = (TextView) contentView.findViewById(R.id.tv_title_right);
        iv_title_right_2 = (ImageView) contentView.findViewById(R.id.iv_title_right_2);

        spb_gradient = (SmoothProgressBar) contentView.findViewById(R.id.spb_gradient);

        rl_option_title_bg = (ViewGroup) contentView.findViewById(R.id.rl_option_title_bg);
        tv_option_title_1 = (TextView) contentView.findViewById(R.id.tv_option_title_1);
        tv_option_title_2 = (TextView) contentView.findViewById(R.id.tv_option_title_2);

        rl_edit_title_bg = (ViewGroup) contentView.findViewById(R.id.rl_edit_title_bg);
        dt_title_edit = (EditText) contentView.findViewById(R.id.dt_title_edit);
        // Enter key-down is consumed and turned into a click on the right-hand area, so it reaches
        // the TitleFunctionRunner as TITLE_RIGHT. The matching key-up and all other keys return
        // false and get default handling.
        dt_title_edit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d(getClass().getName(), "onKey:" + keyCode + "," + event.getAction());
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        rl_title_right.performClick();
                        return true;
                    }
                }
                return false;
            }
        });

        tv_option_title_2.setOnClickListener(onClickOptionTitle);
        tv_option_title_1.setOnClickListener(onClickOptionTitle);
        // Initial state: first tab selected, progress bar and camera counter hidden.
        tv_option_title_1.setSelected(true);
        spb_gradient.setVisibility(View.GONE);

        tv_title_text.setOnClickListener(onTitleClick);
        rl_title_right.setOnClickListener(onTitleClick);
        iv_title_left.setOnClickListener(onTitleClick);
        tv_cam_num.setVisibility(View.GONE);
        FontManager.changeFonts(contentView);
    }

    /**
     * Selection is switched before the runner is called, so the runner sees the new tab through
     * getCurOption. A tap on the already-selected tab calls the runner again.
     */
    private View.OnClickListener onClickOptionTitle = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_option_title_2) {
                tv_option_title_1.setSelected(false);
                tv_option_title_2.setSelected(true);
                if (mOptionTitleFunctionRunner != null)
                    mOptionTitleFunctionRunner.clickOption(v, 1);
            } else if (id == R.id.tv_option_title_1) {
                tv_option_title_1.setSelected(true);
                tv_option_title_2.setSelected(false);
                if (mOptionTitleFunctionRunner != null)
                    mOptionTitleFunctionRunner.clickOption(v, 0);
            }
        }
    };

    /**
     * Dispatches by view id. The right-hand area also receives the synthetic clicks produced by
     * the edit field's Enter key.
     */
    private View.OnClickListener onTitleClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_title_left) {
                if (mTitleFunctionRunner != null)
                    mTitleFunctionRunner.clickFunc(v, TITLE_LEFT);
            } else if (id == R.id.tv_title_text) {
                if (mTitleFunctionRunner != null)
                    mTitleFunctionRunner.clickFunc(v, TITLE_TEXT);
            } else if (id == R.id.rl_title_right) {
                if (mTitleFunctionRunner != null)
                    mTitleFunctionRunner.clickFunc(v, TITLE_RIGHT);
            }
        }
    };

    /**
     * Returns the clickable right-hand container, not the text view inside it.
     */
    public View getRightTitle() {
        return rl_title_right;
    }

    /**
     * Index 0 makes the bar the first child of the host. As with any view, the tree can have only
     * one parent at a time.
     */
    public void attachTitleBar(ViewGroup viewgroup) {
        viewgroup.addView(contentView, 0);
    }

    public void setMainBackgroundColor(int color) {

        ll_main_bg.setBackgroundColor(color);
    }

    public void setBGBackgroundColor(int color) {

        bg.setBackgroundColor(color);
    }

    public void setMainBackgroundBitmap(Bitmap bitmap) {
        // setBackground exists only from API level 16; earlier releases offer
        // setBackgroundDrawable for the same effect.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            ll_main_bg
                .setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        } else {
            ll_main_bg.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }
    }

    public void setBackgroundColor(int color) {
        contentView.setBackgroundColor(color);
    }

    public void setLeftIconRes(int iconRes) {
        iv_title_left.setImageResource(iconRes);
    }

    /**
     * Shows an icon by clearing the text and using the drawable as the text view's background.
     */
    public void setRightIconRes(int iconRes) {
        tv_title_right.setText("");
        tv_title_right.setBackgroundResource(iconRes);
    }

    public void setRightEnable(boolean isEnable) {
        tv_title_right.setEnabled(isEnable);
    }

    /**
     * Switches back to text: sets the string resource and replaces any icon background with the
     * trans0 color resource.
     */
    public void setRightText(int iconRes) {
        tv_title_right.setText(iconRes);
        tv_title_right.setBackgroundResource(R.color.trans0);
    }

    /**
     * setPadding takes left, top, right, bottom, in pixels. For example, setRightText("Save", bg,
     * 8, 16) gives 16 left and right and 8 top and bottom. The text color is set to the white
     * resource.
     */
    public void setRightText(String text, int bgRes, int v2, int h2) {
        tv_title_right.setBackgroundResource(bgRes);
        tv_title_right.setTextColor(mContext.getResources().getColor(R.color.white));
        tv_title_right.setText(text);
        tv_title_right.setPadding(h2, v2, h2, v2);
    }

    public void setRightText(int iconRes, int bgRes) {
        tv_title_right.setText(iconRes);
        tv_title_right.setBackgroundResource(bgRes);
    }

    /**
     * Sets both tab labels and reveals the option row; which tab is selected is left unchanged.
     */
    public void setOptionTitle(int resLeft, int resRight) {
        tv_option_title_1.setText(resLeft);
        tv_option_title_2.setText(resRight);
        rl_option_title_bg.setVisibility(View.VISIBLE);
    }

    public String getEditTitle() {
        return dt_title_edit.getText().toString();
    }

    /**
     * Sets text and hint from string resources and reveals the edit row. The String overload
     * leaves the hint unchanged.
     */
    public void setEditTitle(int text, int hintId) {

        dt_title_edit.setText(text);
        dt_title_edit.setHint(hintId);
        rl_edit_title_bg.setVisibility(View.VISIBLE);
    }

    public void setEditTitle(String text) {
        dt_title_edit.setText(text);
        rl_edit_title_bg.setVisibility(View.VISIBLE);
    }

    /**
     * set title for bar
     *
     * @param title
     */
    public void setTitle(int title) {
        tv_title_text.setText(title);
        tv_title_text.setVisibility(View.VISIBLE);
    }

    /**
     * set title for bar
     *
     * @param title
     */
    public void setTitle(String title) {

        tv_title_text.setText(title);
        tv_title_text.setVisibility(View.VISIBLE);
    }

    /**
     * set title for bar
     *
     * @param title
     */
    public void setTitle(int title, boolean isShowMenu) {

        // Resolves the resource through the application instance rather than mContext, then
        // delegates, which already makes the title visible.
        setTitle(WelvirixApp.getInstance().getString(title), isShowMenu);
        tv_title_text.setVisibility(View.VISIBLE);
    }

    /**
     * set title for bar
     *
     * @param title
     */
    public void setTitle(String title, boolean isShowMenu) {

        // Clearing the compound drawables is one-way. Neither a later call with isShowMenu true
        // nor the other setTitle overloads put the pull-down symbol back.
        setTitle(title);
        if (!isShowMenu)
            // remove pull down symbol
            tv_title_text.setCompoundDrawables(null, null, null, null);
    }

    /**
     * set camera number
     *
     * @param num
     */
    public void setCamNum(int num) {
        // Zero hides the counter. Any other value, negatives included, is shown as decimal text;
        // for example, 12 shows "12".
        if (num == 0) {
            // invisible
            tv_cam_num.setVisibility(View.GONE);
        } else {
            tv_cam_num.setText("" + num);
            tv_cam_num.setVisibility(View.VISIBLE);
        }

    }
}
