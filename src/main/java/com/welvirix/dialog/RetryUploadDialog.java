/*
 * Full-screen dialog that slides in from the right, shows a netdisk file's name, duration, size,
 * thumbnail and a description taken from an Intent, and re-adds an upload task for that file from
 * the title bar's done action. The constructors store titles, listener and extras; onCreate
 * inflates the layout and initView binds the values and builds the title bar, whose clicks reach
 * runner. After the done action the dialog closes unless keepOpenOnDone is set, and then the
 * caller's listener runs.
 */
package com.welvirix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TitleBar;
import com.welvirix.uihelper.OnChangeTextListener;
import com.welvirix.util.StringUtil2;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.ctrl.NetdiskURLMaker;
import com.midenor.netdisk.model.NetdiskFile;
import com.rockerhieu.emojicon.EmojiconTextView;

public class RetryUploadDialog extends Dialog {

    public static final int TYPE_LOCALFILE = 0;
    /**
     * Values of the file-type extra; only TYPE_NETDISKFILE leads to a file being read.
     */
    public static final int TYPE_NETDISKFILE = 1;

    private Context mContext;
    private TitleBar mTitleBar;
    private int mTitleRes;
    private int mTitleRightRes;
    private NetdiskFile mNetFile = null;
    private View.OnClickListener mOnClickListener;
    private OnChangeTextListener mOnChangeTextListener;
    /**
     * When true, the done action leaves the dialog open.
     */
    private boolean keepOpenOnDone = false;
    private ViewGroup ll_title;
    private ImageView iv_pic;
    private TextView tv_dursize;
    private TextView tv_size;
    private EmojiconTextView tv_des;
    private TextView tv_file_name;
    private int fileId;
    private String url;
    private Intent intent;
    private String des, platform;


    /**
     * The intent must not be null; a missing content or platform extra leaves des or platform
     * null.
     */
    public RetryUploadDialog(Context context, int title_res, int title_right_text, Intent intent, boolean keepOpenOnDone, View.OnClickListener onClickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        // 创建对话框时的大小设定
        final WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final int screenW = m.getDefaultDisplay().getWidth();
        final int screenH = m.getDefaultDisplay().getHeight();
        // Sizes the window to the display's width and height in pixels as measured at construction
        // time.
        getWindow().setLayout(screenW, screenH);
        this.keepOpenOnDone = keepOpenOnDone;
        mTitleRes = title_res;
        mTitleRightRes = title_right_text;
        mOnClickListener = onClickListener;
        getWindow().setWindowAnimations(R.style.anim_poppush_from_right);
        this.intent = intent;
        // Only a netdisk-type extra loads the file; any other type leaves mNetFile null and
        // initView then skips the file details.
        int type = intent.getIntExtra("UPLOAD_RETRY_EXTRA_FILE_TYPE", -1);
        if (type == TYPE_NETDISKFILE) {
            mNetFile = (NetdiskFile) intent.getSerializableExtra("UPLOAD_RETRY_EXTRA_FILE");
        }
        des = intent.getStringExtra("UPLOAD_RETRY_CONTENT");
        platform = intent.getStringExtra("UPLOAD_RETRY_PLATFORM");
    }

    /**
     * These constructors never set mNetFile, des or platform, so initView skips the file
     * details.
     */
    public RetryUploadDialog(Context context, int title_res, int title_right_text, boolean keepOpenOnDone, View.OnClickListener onClickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        // 创建对话框时的大小设定
        final WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final int screenW = m.getDefaultDisplay().getWidth();
        final int screenH = m.getDefaultDisplay().getHeight();
        getWindow().setLayout(screenW, screenH);
        this.keepOpenOnDone = keepOpenOnDone;
        mTitleRes = title_res;
        mTitleRightRes = title_right_text;
        mOnClickListener = onClickListener;
        getWindow().setWindowAnimations(R.style.anim_poppush_from_right);
    }

    /**
     * Leaves mTitleRightRes at 0, so the right text falls back to the done label, and
     * keepOpenOnDone false, so the done action closes the dialog.
     */
    public RetryUploadDialog(Context context, int title_res, View.OnClickListener onClickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        // 创建对话框时的大小设定
        final WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final int screenW = m.getDefaultDisplay().getWidth();
        final int screenH = m.getDefaultDisplay().getHeight();
        getWindow().setLayout(screenW, screenH);
        mTitleRes = title_res;
        mOnClickListener = onClickListener;
        getWindow().setWindowAnimations(R.style.anim_poppush_from_right);
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_retry_upload, null));
        initView();
    }

    private void initView() {
        ll_title = (ViewGroup) findViewById(R.id.ll_title);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_des = (EmojiconTextView) findViewById(R.id.tv_des);
        tv_dursize = (TextView) findViewById(R.id.tv_dursize);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_file_name = (TextView) findViewById(R.id.tv_file_name);

        // A null description shows as empty text.
        tv_des.setText(des);
        if (mNetFile != null) {
        tv_file_name.setText(mNetFile.getName() + "." + mNetFile.getExt());
        // The media duration is multiplied by 1000 before generateTime divides by 1000, so it is
        // handled as whole seconds; e.g. 125 becomes 125000 and then "02:05".
        tv_dursize.setText("" + generateTime(mNetFile.getMediaDuration() * 1000));
        tv_size.setText(StringUtil2.getSizeStr(mNetFile.getFullSize()));

        WelvirixApp.getInstance().getImageLoader().bind(null, iv_pic, NetdiskURLMaker.getPersonalFileThumb(mNetFile, 2), R.drawable.p_default_thumb, -1, -1, NetdiskURLMaker.getPersonalFileThumbCacheId(mNetFile, 2), false, true);
        }


        mTitleBar = new TitleBar(getContext());
        mTitleBar.setTitle(mTitleRes, false);
        mTitleBar.setLeftIconRes(R.drawable.p_white_arrow_left);
        // A right-text resource of 0 means none was given, so the default done label is shown.
        if (mTitleRightRes == 0) {
            mTitleBar.setRightText(R.string.done);
        } else {
            mTitleBar.setRightText(mTitleRightRes);
        }
        mTitleBar.setTitleBarRunner(runner);
        mTitleBar.attachTitleBar(ll_title);
    }

    TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {
        @Override
        public void clickFunc(final View v, int which) {
            // which identifies the title bar control that was clicked; 0 only closes the dialog, 2
            // runs the done action, and other values are ignored.
            switch (which) {
                case 0:
                    dismiss();
                    break;
                case 2:
                    if (mNetFile != null) {
                    // The result listener ignores the returned status and task id, so the dialog
                    // goes on without waiting for the task to be added.
                    WelvirixApp.getInstance().getNetdiskController().addUploadTask(mNetFile.getId(), des, platform, "", "", new NetDiskController.addUploadTaskListener() {
                        @Override
                        public void OnAddUploadTaskRes(int sta, int taskid) {

                        }
                    });
                    }
                    // The dialog closes before the caller's listener runs, so that listener sees
                    // it already dismissed unless keepOpenOnDone is set.
                    if (!keepOpenOnDone) {
                        dismiss();
                    }
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Formats milliseconds as MM:SS, or HH:MM:SS from one hour up, dropping partial seconds; e.g.
     * 3725000 gives 3725 s, which is 1 h, 2 min and 5 s, so "01:02:05", while 65000 gives "01:05".
     */
    public String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

}
