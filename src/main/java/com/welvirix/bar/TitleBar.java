/*
 * Builds a title bar from the bar_title layout and offers setters that show, hide, label or color
 * its parts. The constructor inflates the layout, looks up the child views it manages, loads a GIF
 * into gifImageView and wires listeners. Clicks on the left area, title text, right area and
 * upload area go through one shared listener that forwards the view and a type code to the
 * registered TitleFunctionRunner. Taps on the two option tabs go through a second listener that
 * updates their selection and calls OptionTitleFunctionRunner. The bar appears only after
 * attachTitleBar adds contentView to a parent. Runners are read when events fire, so they may be
 * set after construction.
 */
package com.welvirix.bar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.activity.ViewWrapper;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.welvirix.gifutil.GifDataDownloader;
import com.welvirix.gifutil.GifImageView;
import com.nineoldandroids.animation.ObjectAnimator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;

/**
 * Not a View itself: it owns the inflated contentView and keeps references to its children, so
 * every setter relies on initView having run in the constructor.
 */
public class TitleBar {
    /**
     * Type codes sent to TitleFunctionRunner.clickFunc by onTitleClick; other paths send -1, -1111
     * or -111111 instead.
     */
    public static final int TITLE_LEFT = 0;
    public static final int TITLE_TEXT = 1;
    public static final int TITLE_RIGHT = 2;
    private ViewGroup bar_fun_container;
    private ImageView iv_title_left;
    private TextView tv_title_text;
    private RelativeLayout rl_title_right;
    private TextView tv_title_left;
    private TextView tv_title_sub_right;
    private ImageView iv_title_right_2;
    private ViewGroup rl_upload;
    private SmoothProgressBar spb_gradient;
    private ImageView iv_title_arrow;
    private ViewGroup rl_option_title_bg;
    private TextView tv_option_title_1;
    private TextView tv_option_title_2;
    private GifImageView gifImageView;
    private ViewGroup bg;
    private ViewGroup ll_main_bg;
    private ViewGroup rl_title_left;
    private ImageView iv_camshot_bg;
    private TextView tv_title_right;
    private ImageView iv_search_del_icon;
    private EditText dt_title_edit;
    private ViewGroup rl_edit_title_bg;
    private TextView tv_cam_num;
    private Context mContext;
    /**
     * Edit-area width, measured by dtAnim only while it is still 0 and then set to 300.
     */
    private int dtOriginWidth;
    /**
     * Set to 44 by dtAnim and subtracted from 300 to get the target width.
     */
    private int rlOriginWidth;
    private ViewInited mViewInited;
    private ImageView iv_title_filemanager;
    /**
     * Set to true by dtAnim when it takes its first measurement.
     */
    private boolean hasMeasureOrigin = false;

    /**
     * Package-private and read at event time, so while it is null the title clicks are ignored.
     */
    TitleFunctionRunner mTitleFunctionRunner = null;
    FocusChangeListener mFocusChangeListener = null;
    OptionTitleFunctionRunner mOptionTitleFunctionRunner = null;
    private ViewGroup contentView;
    /**
     * Holds the last nonzero color resource id given to setTitleBarBgColor, not a resolved color.
     */
    private int mBgColor;
    /**
     * Last value passed to setTitleTextColor; this is a resolved color, unlike mBgColor.
     */
    private int titleColor;

    /**
     * inited is called once, at the end of initView, and only when the callback came through the
     * two-argument constructor; setOnViewInited stores a callback after initView has already run,
     * so this class never invokes that one.
     */
    public interface ViewInited {
        void inited();
    }

    /**
     * Leaves mViewInited null, so no init callback fires.
     */
    public TitleBar(Context ct) {
        mContext = ct;
        initView(ct);
    }

    public TitleBar(Context ct, ViewInited viewInitedLS) {
        mContext = ct;
        // Assigned before initView because initView calls it at its end.
        mViewInited = viewInitedLS;
        initView(ct);
    }

    public void setOnViewInited(ViewInited viewInited) {
        mViewInited = viewInited;
    }

    /**
     * titleType is TITLE_LEFT, TITLE_TEXT or TITLE_RIGHT, -1 for the upload area, -1111 for a long
     * click on the title text, or -111111 for a tap on the edit field after setEditTitleFun.
     */
    public interface TitleFunctionRunner {
        public void clickFunc(View v, int titleType);
    }

    public interface FocusChangeListener {
        public void onChanged(View v, boolean arg1);
    }

    /**
     * optionid is 0 for the first tab and 1 for the second.
     */
    public interface OptionTitleFunctionRunner {
        public void clickOption(View v, int optionid);
    }

    /**
     * Any value other than 0 selects the second tab, so both 1 and 5 select it. This only changes
     * selection state and does not notify OptionTitleFunctionRunner.
     */
    public void setCurOption(int option) {
        if (option == 0) {
            tv_option_title_1.setSelected(true);
            tv_option_title_2.setSelected(false);
        } else {
            tv_option_title_1.setSelected(false);
            tv_option_title_2.setSelected(true);
        }
    }

    /**
     * @param color color resource id; 0 is ignored
     */
    public void setTitleBarBgColor(int color) {
        if (color != 0) {
            mBgColor = color;
            // getColor resolves the resource id, so passing a raw ARGB value here instead of an id
            // fails the resource lookup.
            ll_main_bg.setBackgroundColor(mContext.getResources().getColor(
                    mBgColor));
        }

    }

    public void setTitleTextColor(int color) {
        this.titleColor = color;
        tv_title_text.setTextColor(color);
    }

    /**
     * @return 0 if the first option is selected, otherwise 1
     */
    public int getCurOption() {
        // Reads the views' selection state, so it reflects both user taps and setCurOption.
        return tv_option_title_1.isSelected() ? 0 : 1;
    }

    /**
     * true first focuses the edit field and then asks the input method to show the keyboard for
     * it. false hides the keyboard using the field's window token, which exists only once the bar
     * is attached to a window.
     */
    public void toggleEditInput(boolean value) {
        if (value) {
            dt_title_edit.requestFocus();
            InputMethodManager imm = (InputMethodManager) dt_title_edit
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(dt_title_edit, 0);
        } else {
            InputMethodManager imm = (InputMethodManager) dt_title_edit
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(dt_title_edit.getWindowToken(), 0);
        }

    }

    public void setFocusChangeListener(FocusChangeListener runner) {
        mFocusChangeListener = runner;
    }

    public void setOptionTitleFunctionRunner(OptionTitleFunctionRunner runner) {
        mOptionTitleFunctionRunner = runner;
    }

    public void setTitleBarRunner(TitleFunctionRunner runner) {
        mTitleFunctionRunner = runner;
    }

    public void showProgressBar() {
        spb_gradient.setVisibility(View.VISIBLE);
    }

    public SmoothProgressBar getProgressBar() {
        return spb_gradient;
    }

    public View getContentView() {
        return contentView;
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
     * Sets the image and listener but leaves visibility unchanged; call showRightIcon2 to display
     * it.
     */
    public void initRightIcon2(int iconRes,
                               android.view.View.OnClickListener ls) {
        iv_title_right_2.setImageResource(iconRes);
        iv_title_right_2.setOnClickListener(ls);
    }

    public void showUploadIcon() {
        rl_upload.setVisibility(View.VISIBLE);
    }

    public void hideUploadIcon() {
        rl_upload.setVisibility(View.GONE);
    }

    /**
     * Replaces onTitleClick on the upload area, so TitleFunctionRunner no longer gets the -1 code
     * for it.
     */
    public void setOnClickUploadIcon(View.OnClickListener ls) {
        rl_upload.setOnClickListener(ls);
    }

    public ViewGroup getBar_fun_container() {
        return bar_fun_container;
    }

    private void initView(Context ct) {
        // Inflated with a null parent, so the root's layout attributes from the XML do not become
        // layout params; attachTitleBar supplies the parent later.
        contentView = (ViewGroup) LayoutInflater.from(ct).inflate(
                R.layout.bar_title, null);
        ll_main_bg = (ViewGroup) contentView.findViewById(R.id.ll_main_bg);
        bar_fun_container = (ViewGroup) contentView
                .findViewById(R.id.bar_fun_container);
        bg = (ViewGroup) contentView.findViewById(R.id.bg);
        tv_title_text = (TextView) contentView.findViewById(R.id.tv_title_text);

        tv_cam_num = (TextView) contentView.findViewById(R.id.tv_cam_num);

        rl_title_left = (ViewGroup) contentView
                .findViewById(R.id.rl_title_left);
        iv_title_left = (ImageView) contentView
                .findViewById(R.id.iv_title_left);
        iv_camshot_bg = (ImageView) contentView
                .findViewById(R.id.iv_camshot_bg);
        rl_title_right = (RelativeLayout) contentView
                .findViewById(R.id.rl_title_right);
        tv_title_right = (TextView) contentView
                .findViewById(R.id.tv_title_right);
        tv_title_left = (TextView) contentView.findViewById(R.id.tv_title_left);
        tv_title_sub_right = (TextView) contentView
                .findViewById(R.id.tv_title_sub_right);
        iv_title_right_2 = (ImageView) contentView
                .findViewById(R.id.iv_title_right_2);
        rl_upload = (ViewGroup) contentView.findViewById(R.id.rl_upload);
        spb_gradient = (SmoothProgressBar) contentView
                .findViewById(R.id.spb_gradient);
        iv_title_arrow = (ImageView) contentView
                .findViewById(R.id.iv_title_arrow);
        iv_search_del_icon = (ImageView) contentView
                .findViewById(R.id.iv_search_del_icon);
        rl_option_title_bg = (ViewGroup) contentView
                .findViewById(R.id.rl_option_title_bg);
        tv_option_title_1 = (TextView) contentView
                .findViewById(R.id.tv_option_title_1);
        tv_option_title_2 = (TextView) contentView
                .findViewById(R.id.tv_option_title_2);
        gifImageView = (GifImageView) contentView
                .findViewById(R.id.gifImageView);
        rl_edit_title_bg = (ViewGroup) contentView
                .findViewById(R.id.rl_edit_title_bg);
        dt_title_edit = (EditText) contentView.findViewById(R.id.dt_title_edit);

        iv_title_filemanager = (ImageView) contentView
                .findViewById(R.id.iv_title_filemanager);
        // Reads the raw GIF resource into bytes for gifImageView and keeps the view hidden until
        // arrowStartAnimation. A missing resource or a read error is only printed, and the view is
        // left without data.
        try {
            gifImageView.setBytes(GifDataDownloader.ISToByte(ct.getResources()
                    .openRawResource(R.drawable.p_filemanager_run)));

            gifImageView.setVisibility(View.GONE);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Enter in the edit field acts like a click on the right title button
        dt_title_edit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d(getClass().getName(), "onKey:" + keyCode + ","
                        + event.getAction());
                // Only ACTION_DOWN triggers, so one Enter press fires one click instead of one for
                // key down and one for key up. Returning true consumes the key, so the field never
                // receives it.
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // performClick goes through onTitleClick, which reports TITLE_RIGHT.
                    rl_title_right.performClick();
                    return true;
                } else
                    return false;
            }
        });

        tv_option_title_2.setOnClickListener(onClickOptionTitle);
        tv_option_title_1.setOnClickListener(onClickOptionTitle);
        // The first tab starts selected, so getCurOption returns 0 until a tap or setCurOption
        // changes it.
        tv_option_title_1.setSelected(true);
        spb_gradient.setVisibility(View.GONE);
        // Hidden at first; the text watcher shows it once the field has text.
        iv_search_del_icon.setVisibility(View.GONE);
        rl_upload.setOnClickListener(onTitleClick);
        tv_title_text.setOnClickListener(onTitleClick);
        tv_title_text.setOnLongClickListener(mLongclick);
        rl_title_right.setOnClickListener(onTitleClick);
        rl_title_left.setOnClickListener(onTitleClick);
        iv_search_del_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length 0, which hides this icon
                // again.
                if (dt_title_edit != null) {
                    dt_title_edit.setText("");
                }
            }
        });
        // Stays hidden until setCamNum or setMessageCount is given a count that shows it.
        tv_cam_num.setVisibility(View.GONE);
        dt_title_edit
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Forwarded only if a listener is set at the moment focus changes.
                        if (mFocusChangeListener != null) {
                            mFocusChangeListener.onChanged(v, hasFocus);
                        }
                    }

                });

        dt_title_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Follows the length of the whole current text: deleting the last character hides
                // the clear icon, and typing one shows it.
                if (s.length() == 0) {
                    iv_search_del_icon.setVisibility(View.GONE);
                } else {
                    iv_search_del_icon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });

        // Runs after all listeners are wired and before the init callback, on the whole inflated
        // tree.
        FontManager.changeFonts(contentView);
        // Fires only for the two-argument constructor, because mViewInited is otherwise null here.
        if (mViewInited != null) {
            mViewInited.inited();
        }

    }

    public View getRightTitle() {
        return rl_title_right;
    }

    public void attachTitleBar(ViewGroup viewgroup) {
        // Index 0 puts the bar before existing children, such as at the top of a vertical
        // LinearLayout. Calling this a second time without first removing contentView throws,
        // because a view can have only one parent.
        viewgroup.addView(contentView, 0);
    }

    /**
     * resId must be a color resource id. Unlike setTitleBarBgColor, this does not skip 0 and does
     * not update mBgColor.
     */
    public void setMainBackgroundColor(int resId) {
        ll_main_bg.setBackgroundColor(mContext.getResources().getColor(resId));
    }

    public void setMainBackgroundDwd(int resId) {

        // -1 selects the default gray drawable.
        if (resId == -1) {
            ll_main_bg.setBackgroundResource(R.drawable.gray_e1e1e1);
        } else {
            ll_main_bg.setBackgroundResource(resId);
        }
    }

    public void setBGBackgroundColor(int color) {
        // Unlike setMainBackgroundColor, the argument is not resolved as a resource.
        bg.setBackgroundColor(color);
    }

    public void setMainBackgroundBitmap(Bitmap bitmap) {
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ll_main_bg.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        } else {
            ll_main_bg.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }

    }

    public void setBackgroundColor(int color) {
        // Colors the inflated root rather than ll_main_bg or bg, and takes a resolved color value.
        contentView.setBackgroundColor(color);
    }

    public void setLeftIconRes(int resId) {
        // -1 hides the left icon; any other value is treated as an image resource and shown.
        if (resId == -1) {
            iv_title_left.setVisibility(View.GONE);
        } else {
            iv_title_left.setImageResource(resId);
            iv_title_left.setVisibility(View.VISIBLE);
        }

    }

    public void setRightIconRes(int resId) {
        // Clears the text first so the resource shows as a plain icon background; -1 hides the
        // right view instead.
        tv_title_right.setText("");
        if (resId != -1) {
            tv_title_right.setVisibility(View.VISIBLE);
            tv_title_right.setBackgroundResource(resId);
        } else {
            tv_title_right.setVisibility(View.GONE);
            Log.e("title_bar", "Title_bar right text hide");
        }

    }

    public void setMessageCount(int count) {
        // Both -1 and 0 hide the badge. Any other value is shown as text, so 3 shows "3".
        if (count == -1 || count == 0) {
            tv_cam_num.setVisibility(View.GONE);
        } else {
            tv_cam_num.setVisibility(View.VISIBLE);
            tv_cam_num.setText(count + "");
        }
    }

    /**
     * Shows iv_camshot_bg with the image; stopSubRightIconAnim hides it again.
     */
    public void setRightImageRes(int resId) {
        iv_camshot_bg.setVisibility(View.VISIBLE);
        iv_camshot_bg.setImageResource(resId);
    }

    public void setSubRightIconRes(int resId) {
        tv_title_sub_right.setText("");
        tv_title_sub_right.setBackgroundResource(resId);
    }

    /**
     * Makes iv_camshot_bg visible and starts the animation on it, which restarts it if an
     * animation is already set; stopSubRightIconAnim hides the view and clears the animation.
     */
    public void setSubRightIconAnim(Animation ani) {

        iv_camshot_bg.setVisibility(View.VISIBLE);
        if (iv_camshot_bg.getAnimation() == null) {
            iv_camshot_bg.startAnimation(ani);
        } else {
            iv_camshot_bg.startAnimation(ani);
        }
    }

    public void stopSubRightIconAnim() {

        iv_camshot_bg.setVisibility(View.GONE);
        iv_camshot_bg.clearAnimation();
    }

    public void setSubRightIconVis(int vis) {
        tv_title_sub_right.setVisibility(vis);
    }

    public int getSubRightIconVis(int vis) {
        return tv_title_sub_right.getVisibility();
    }

    public void setRightIconVis(int vis) {
        tv_title_right.setVisibility(vis);
        Log.e("setRightIconVis=%d", vis + "");
    }

    public int getRightIconVis() {
        return tv_title_right.getVisibility();
    }

    /**
     * @param lr left and right padding
     * @param tb top and bottom padding
     */
    public void setRightIconSelAndCorAndPad(int selId, int corId, int lr, int tb) {
        // corId is a color resource id, while lr and tb are raw pixel values passed to setPadding.
        tv_title_right.setTextColor(mContext.getResources().getColor(corId));
        tv_title_right.setBackgroundResource(selId);
        tv_title_right.setPadding(lr, tb, lr, tb);
    }

    public void setRightEnable(boolean enabled) {
        tv_title_right.setEnabled(enabled);
    }

    /**
     * Uses a transparent background so only the text shows, and forces visibility even after
     * setRightIconRes(-1) has hidden the view.
     */
    public void setRightText(int resId) {
        tv_title_right.setText(resId);
        tv_title_right.setBackgroundResource(R.color.trans0);
        tv_title_right.setVisibility(View.VISIBLE);
    }

    public void setLefttext(int resId, int corId) {
        // -1 hides the left text; otherwise corId must be a valid color resource id.
        if (resId == -1) {
            tv_title_left.setVisibility(View.GONE);
            Log.e("title_bar", "Title_bar left text hide");
        } else {
            tv_title_left.setVisibility(View.VISIBLE);
            tv_title_left.setText(resId);
            tv_title_left.setTextColor(mContext.getResources().getColor(corId));
        }
    }

    public void setSubRightText(int resId) {
        tv_title_sub_right.setText(resId);
        tv_title_sub_right.setBackgroundResource(R.color.trans0);
    }

    /**
     * backgroundId replaces any icon set earlier by setRightIconRes.
     */
    public void setRightText(int textId, int backgroundId) {
        tv_title_right.setText(textId);
        tv_title_right.setBackgroundResource(backgroundId);
        tv_title_right.setVisibility(View.VISIBLE);
    }

    /**
     * txtCorId is resolved as a color resource, unlike the raw color taken by setTitleTextColor.
     */
    public void setRightText(int textId, int txtCorId, int backgroundId) {
        tv_title_right.setText(textId);
        tv_title_right.setTextColor(mContext.getResources().getColor(txtCorId));
        tv_title_right.setBackgroundResource(backgroundId);
        tv_title_right.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the two-tab group without resetting selection, so whichever tab was selected stays
     * selected.
     */
    public void setOptionTitle(int leftResId, int rightResId) {
        tv_option_title_1.setText(leftResId);
        tv_option_title_2.setText(rightResId);
        rl_option_title_bg.setVisibility(View.VISIBLE);

    }

    public String getEditTitle() {
        return dt_title_edit.getText().toString();
    }

    public EditText getEditText() {
        return dt_title_edit;
    }

    // Turns the edit field into a clickable, non-editable entry point
    public void setEditTitleFun() {
        dt_title_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTitleFunctionRunner != null) {
                    // -111111 is the type code sent for this tap, kept apart from the TITLE_
                    // constants.
                    mTitleFunctionRunner.clickFunc(v, -111111);
                }

            }
        });
        // TYPE_NULL stops keyboard input into the field, so a tap only produces the click above.
        dt_title_edit.setInputType(InputType.TYPE_NULL);
    }

    /**
     * Both arguments are string resource ids; showing rl_edit_title_bg is what makes the field
     * visible.
     */
    public void setEditTitle(int inputText, int hint) {
        dt_title_edit.setText(inputText);
        dt_title_edit.setHint(hint);
        rl_edit_title_bg.setVisibility(View.VISIBLE);
    }

    public void setEditTitle(String inputText) {
        dt_title_edit.setText(inputText);
        rl_edit_title_bg.setVisibility(View.VISIBLE);
    }

    public void setTitle(int resId) {
        tv_title_text.setText(resId);
        tv_title_text.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        tv_title_text.setText(title);
        tv_title_text.setVisibility(View.VISIBLE);
    }

    public void setTitle(int resId, boolean bPulldownMenu) {
        // The string is resolved through the WelvirixApp instance, not through mContext.
        setTitle(WelvirixApp.getInstance().getString(resId), bPulldownMenu);
        tv_title_text.setVisibility(View.VISIBLE);
    }

    /**
     * color is a resolved color value, not a resource id, and the compound drawables are always
     * cleared.
     */
    public void setTitle(int resId, int color) {
        tv_title_text.setText(resId);
        tv_title_text.setTextColor(color);
        tv_title_text.setVisibility(View.VISIBLE);
        tv_title_text.setCompoundDrawables(null, null, null, null);
    }

    /**
     * The compound drawables are cleared whatever bPulldownMenu is.
     */
    public void setTitle(int resId, int color, boolean bPulldownMenu) {
        tv_title_text.setText(resId);
        tv_title_text.setTextColor(color);
        tv_title_text.setVisibility(View.VISIBLE);
        tv_title_text.setCompoundDrawables(null, null, null, null);
        if (!bPulldownMenu) {
            tv_title_text.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * true keeps any compound drawables already on the title; false removes them.
     */
    public void setTitle(String str, boolean bPulldownMenu) {
        setTitle(str);
        if (!bPulldownMenu) {
            tv_title_text.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Unlike setMessageCount, only 0 hides the badge here, so -1 is shown as "-1".
     */
    public void setCamNum(int count) {
        if (count == 0) {
            tv_cam_num.setVisibility(View.GONE);
        } else {
            tv_cam_num.setText(count + "");
            tv_cam_num.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps iv_title_filemanager for the GIF loaded in initView and starts it playing;
     * clearAnimation reverses the swap.
     */
    public void arrowStartAnimation(int aniId) {
        if (gifImageView != null) {
            iv_title_filemanager.setVisibility(View.GONE);
            gifImageView.setVisibility(View.VISIBLE);
            gifImageView.startAnimation();
        }
    }

    /**
     * Restores the static icon and stops the GIF.
     */
    public void clearAnimation() {
        iv_title_filemanager.setVisibility(View.VISIBLE);
        gifImageView.setVisibility(View.GONE);
        gifImageView.stopAnimation();
    }

    // Resizes the edit title area to a fixed width
    public void dtAnim(final boolean isOrigin) {
        rlOriginWidth = gifImageView.getMeasuredWidth();
        rlOriginWidth = 44;
        // The measured width is read only while dtOriginWidth is 0; before the first layout pass
        // it is 0 as well.
        if (dtOriginWidth == 0) {
            dtOriginWidth = rl_edit_title_bg.getMeasuredWidth();
            hasMeasureOrigin = true;
        }
        dtOriginWidth = 300;
        // Target width is 300 - 44 = 256 pixels, applied over 100 ms.
        performAnimate(rl_edit_title_bg, 300 - rlOriginWidth, 0,
                100);
    }

    /**
     * ObjectAnimator sets the named width and height properties on the ViewWrapper around the
     * view. A value of 0 skips that dimension, so dtAnim, which passes height 0, animates only the
     * width.
     */
    private void performAnimate(View view, int width, int height, int duration) {

        ViewWrapper wrapper = new ViewWrapper(view);
        if (height != 0)
            ObjectAnimator.ofInt(wrapper, "height", height)
                    .setDuration(duration).start();
        if (width != 0) {
            ObjectAnimator.ofInt(wrapper, "width", width)
                    .setDuration(duration).start();
        }
        // Both the container and the edit field get the final width at once, so the field matches
        // the container, which is 256 when called from dtAnim.
        view.getLayoutParams().width = width;
        dt_title_edit.getLayoutParams().width = width;

    }

    /**
     * Consumes the long click only when a runner is set, passing -1111 as the type; otherwise it
     * returns false so the event counts as unhandled.
     */
    private View.OnLongClickListener mLongclick = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (mTitleFunctionRunner != null) {
                mTitleFunctionRunner.clickFunc(v, -1111);
                return true;
            }
            return false;
        }
    };

    /**
     * Shared by rl_upload, tv_title_text, rl_title_left and rl_title_right, and tells them apart
     * by view id.
     */
    private View.OnClickListener onTitleClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_title_left) {
                if (mTitleFunctionRunner != null) {
                    mTitleFunctionRunner.clickFunc(v, TITLE_LEFT);
                }
            } else if (id == R.id.tv_title_text) {
                if (mTitleFunctionRunner != null) {
                    mTitleFunctionRunner.clickFunc(v, TITLE_TEXT);
                }
            } else if (id == R.id.rl_title_right) {
                if (mTitleFunctionRunner != null) {
                    // Tags the right view with true before the callback, so the runner can read it
                    // from v.getTag(). The tag is set only when a runner exists.
                    v.setTag(true);
                    mTitleFunctionRunner.clickFunc(v, TITLE_RIGHT);
                }
            } else {
                // Any other view with this listener, which here is the upload area, reports -1.
                if (mTitleFunctionRunner != null) {
                    mTitleFunctionRunner.clickFunc(v, -1);
                }
            }
        }
    };

    /**
     * Selection is updated before the callback, so getCurOption called inside clickOption already
     * returns the new tab.
     */
    private View.OnClickListener onClickOptionTitle = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.tv_option_title_2) {
                tv_option_title_1.setSelected(false);
                tv_option_title_2.setSelected(true);
                if (mOptionTitleFunctionRunner != null) {
                    mOptionTitleFunctionRunner.clickOption(v, 1);
                }
            } else if (id == R.id.tv_option_title_1) {
                tv_option_title_1.setSelected(true);
                tv_option_title_2.setSelected(false);
                if (mOptionTitleFunctionRunner != null) {
                    mOptionTitleFunctionRunner.clickOption(v, 0);
                }
            }
        }
    };

}
