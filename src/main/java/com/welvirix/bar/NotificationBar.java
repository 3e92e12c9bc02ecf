/*
 * Shows one notification strip that switches between a status-message look and an upload/download
 * progress look by toggling child view visibility. The view tree is inflated once and cached.
 * showNotification picks background, icon and sub-text by a numeric status, while setUploadStatus
 * and setDownloadStatus drive a progress bar from a percentage. Two fields carry state between
 * calls: mSecToFade decides whether a delayed fade still runs, and isClickCancel, once the cancel
 * icon is tapped, makes later progress updates hide the bar.
 */
package com.welvirix.bar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.activity.FragmentActivty;
import com.welvirix.font.FontManager;
import com.welvirix.util.CommonAnimation;

public class NotificationBar {
    ViewGroup contentView;
    ImageView iv_icon_left;
    TextView tv_message;
    TextView tv_sub_message;
    ImageView iv_icon_right;
    /**
     * Holds the delay of the most recent timed fade. Each timed fade overwrites it and the posted
     * runnable reads it again, so the value current when the delay ends decides whether the fade
     * runs.
     */
    private int mSecToFade;
    private Context context;

    private RelativeLayout rl_top;
    private FrameLayout fl_upload_float_bar;
    private ProgressBar pb_taskprogress;
    private TextView tv_upload_status;

    private ImageView iv_cancel;
    /**
     * Fixed at construction. When true, the bar starts hidden, with its message row, sub-message
     * and progress area all gone.
     */
    private boolean isUpload = false;
    /**
     * Set by the cancel icon and not cleared anywhere in this class, so after a cancel every
     * status update only hides the bar.
     */
    private boolean isClickCancel = false;

    public NotificationBar(Context ct) {
        this(ct, false);
    }

    public NotificationBar(Context ct, boolean isupload) {
        context = ct;
        this.isUpload = isupload;
        getContentView();
    }

    /**
     * The constructor triggers the inflation. Later calls return the cached tree without rewiring
     * listeners or repeating the upload-mode hiding.
     */
    public View getContentView() {
        if (contentView != null)
            return contentView;
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bar_notification,
            null);

        rl_top = (RelativeLayout) contentView.findViewById(R.id.rl_top);
        iv_icon_left = (ImageView) contentView.findViewById(R.id.iv_icon_left);
        iv_icon_right = (ImageView) contentView.findViewById(R.id.iv_icon_right);
        tv_message = (TextView) contentView.findViewById(R.id.tv_message);
        tv_sub_message = (TextView) contentView.findViewById(R.id.tv_sub_message);
        fl_upload_float_bar = (FrameLayout) contentView.findViewById(R.id.fl_upload_float_bar);
        pb_taskprogress = (ProgressBar) contentView.findViewById(R.id.pb_taskprogress);
        tv_upload_status = (TextView) contentView.findViewById(R.id.tv_upload_status);
        iv_cancel = (ImageView) contentView.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickCancel = true;
                contentView.setVisibility(View.GONE);

            }
        });
        FontManager.changeFonts(contentView);
        if (isUpload) {
            contentView.setVisibility(View.GONE);
            rl_top.setVisibility(View.GONE);
            tv_sub_message.setVisibility(View.GONE);
            fl_upload_float_bar.setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     * Only a positive delay posts anything. For example, a 3000 ms fade followed within that time
     * by a call with 0 sets the field to 0, so the first runnable wakes, sees 0 and skips the
     * fade. A follow-up call with 5000 instead lets the first runnable fade at 3000 ms.
     */
    private void fadeoutNotification(final int millsecond) {
        mSecToFade = millsecond;
        if (mSecToFade > 0) {
            contentView.postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (mSecToFade > 0) {
                        fadeoutNotification();
                    }
                }
            }, mSecToFade);
        }

    }

    /**
     * Status is a percentage. 0, or an earlier cancel, hides the bar. Values below 98, such as 45,
     * set the bar to 45 and the label to the uploading string plus "(45%)". At 98 or above the
     * completion text is shown and the bar fades at once.
     */
    public void setUploadStatus(int status) {

        if (isClickCancel || status == 0) {
            contentView.setVisibility(View.GONE);
        } else {
            if (status < 98) {
                if (pb_taskprogress != null) {
                    pb_taskprogress.setProgress(status);
                    tv_upload_status.setText(context.getString(R.string.uploading) +"(" + status + "%)");

                    contentView.setVisibility(View.VISIBLE);
                    rl_top.setVisibility(View.GONE);
                    tv_sub_message.setVisibility(View.GONE);
                    fl_upload_float_bar.setVisibility(View.VISIBLE);
                    // Installed again on each progress update, replacing any listener set through
                    // setOnClickListener. A tap opens FragmentActivty with the task type in the
                    // "fragmenttype" extra.
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, FragmentActivty.class);
                            intent.putExtra("fragmenttype",
                                FragmentActivty.TYPE_TASK);
                            context.startActivity(intent);
                        }
                    });
                }
            } else {
                tv_upload_status.setText(R.string._files_is_uploaded);
                fadeoutNotification();
            }
        }
    }

    /**
     * Same flow as setUploadStatus, but with the download label and the download type in the click
     * intent. At 98 or above it shows the same completion string resource as uploads.
     */
    public void setDownloadStatus(int status) {
        if (isClickCancel || status == 0) {
            contentView.setVisibility(View.GONE);
        } else {
            if (status < 98) {
                if (pb_taskprogress != null) {
                    pb_taskprogress.setProgress(status);
                    tv_upload_status.setText(context.getString(R.string.download) +"(" + status + "%)");

                    contentView.setVisibility(View.VISIBLE);
                    rl_top.setVisibility(View.GONE);
                    tv_sub_message.setVisibility(View.GONE);
                    fl_upload_float_bar.setVisibility(View.VISIBLE);
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, FragmentActivty.class);
                            intent.putExtra("fragmenttype",
                                FragmentActivty.TYPE_DOWNLOAD);
                            context.startActivity(intent);
                        }
                    });
                }
            } else {
                tv_upload_status.setText(R.string._files_is_uploaded);
                fadeoutNotification();
            }
        }
    }

    /**
     * Only status 7 keeps showMessage true, so message and fadeoutMillSecond are used only there.
     * Codes 0, 1, 2 and 4 restyle the bar, and any other code just shows it as it was. The bar is
     * made visible for every status.
     */
    public void showNotification(int status, String message, int fadeoutMillSecond) {
        boolean showMessage = true;
        switch (status) {
            case 0: // network disconnect
                contentView.setBackgroundResource(R.drawable.p_bar_notification_red);
                iv_icon_left.setImageResource(R.drawable.p_bar_notification_mark);
                tv_sub_message.setText(context.getString(R.string.network_disconnect));
                showMessage = false;
                break;
            case 1:
                contentView.setBackgroundResource(R.drawable.p_bar_notification_green);
                iv_icon_left.setImageResource(R.drawable.p_bar_notification_check);
                tv_sub_message.setVisibility(View.GONE);
                fl_upload_float_bar.setVisibility(View.VISIBLE);
                rl_top.setVisibility(View.GONE);
                showMessage = false;
                break;
            case 2:
                contentView.setBackgroundResource(R.drawable.p_bar_notification_blue);
                iv_icon_left.setImageResource(R.drawable.p_bar_notification_check);
                tv_sub_message.setVisibility(View.VISIBLE);
                tv_sub_message.setText(context
                    .getString(R.string.bar_notification_touch_to_check));
                tv_sub_message.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                showMessage = false;
                break;
            case 4:
                contentView.setBackgroundResource(R.drawable.p_bar_notification_blue);
                iv_icon_left.setImageResource(R.drawable.p_bar_notification_mark);
                tv_sub_message
                    .setText(context.getString(R.string.bar_notification_touch_to_login));
                tv_sub_message.setVisibility(View.VISIBLE);
                tv_sub_message.setText(context
                    .getString(R.string.bar_notification_touch_to_login));
                showMessage = false;
                break;
            // Switches to the progress layout. The message is written and the timed fade is
            // scheduled after the switch.
            case 7: // upload progress bar
                rl_top.setVisibility(View.GONE);
                tv_sub_message.setVisibility(View.GONE);
                fl_upload_float_bar.setVisibility(View.VISIBLE);
                break;
            default:
                showMessage = false;
                break;
        }

        contentView.setVisibility(View.VISIBLE);
        if (showMessage) {
            tv_message.setText(message);
            fadeoutNotification(fadeoutMillSecond);
        }
    }

    public void setOnClickCloseListener(View.OnClickListener l) {
        iv_icon_right.setOnClickListener(l);
    }

    /**
     * setUploadStatus and setDownloadStatus replace this listener whenever they show progress.
     */
    public void setOnClickListener(View.OnClickListener l) {
        contentView.setOnClickListener(l);
    }

    /**
     * Fades at once through the shared animation helper, whereas hideNotification hides without
     * animation.
     */
    public void fadeoutNotification() {
        CommonAnimation.fadeOutInView(contentView, false);
    }

    public void hideNotification() {
        contentView.setVisibility(View.GONE);
    }

}
