/*
 * Every overload builds on one of three paths. showConfirm makes a WelvirixConfirmDialog from an
 * icon, message, button style and listener. showHint makes a WelvirixHintDialog that lasts
 * HINT_FADE_MS. The eight-argument showConfirmDialog builds a platform AlertDialog. Overloads
 * taking a string resource resolve it with context.getString before delegating, and methods that
 * return a dialog return one already shown, so the caller can dismiss it.
 */
package com.welvirix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.drift.lib.R;
import com.welvirix.dialog.InputDialog;
import com.welvirix.dialog.WelvirixConfirmDialog;
import com.welvirix.dialog.WelvirixConnectCamFailedDialog;
import com.welvirix.dialog.WelvirixHintDialog;
import com.welvirix.uihelper.OnChangeTextListener;

/**
 * The app's message dialogs in one place: hints that close themselves, confirmations that call
 * the caller's listener when confirmed, and the input dialog.
 */
public class AlertDialogHelper {
    /** How long a hint stays up, in milliseconds. */
    public static final int HINT_FADE_MS = 2000;

    /**
     * Resolves msgRes to text and goes to the String overload, so both forms show the same warning
     * dialog.
     */
    public static WelvirixConfirmDialog showAlertDialog(Activity context, int titleRes, int msgRes,
                                                       DialogInterface.OnClickListener listener) {
        return showAlertDialog(context, titleRes, context.getString(msgRes), listener);
    }

    public static WelvirixConfirmDialog showAlertDialog(Activity context, int titleRes, String msg,
                                                       DialogInterface.OnClickListener listener) {
        // One-button style with the warning icon.
        return showConfirm(context, R.drawable.p_icon_warning, msg, WelvirixConfirmDialog.STYLE_ONE_BUTTON, listener);
    }

    public static WelvirixConfirmDialog showAlertDialog(Activity context, String title, String msg,
                                                       DialogInterface.OnClickListener listener) {
        // Passing 0 selects the int-title overload above, so this form also ends in the one-button
        // warning dialog.
        return showAlertDialog(context, 0, msg, listener);
    }

    public static WelvirixConfirmDialog showConfirmDialog(Activity context, int titleRes, int msgRes,
                                                         DialogInterface.OnClickListener listener) {
        // Two-button style, with -1 as the icon where the other confirmations pass a drawable.
        return showConfirm(context, -1, context.getString(msgRes), WelvirixConfirmDialog.STYLE_TWO_BUTTONS, listener);
    }

    public static void showConfirmDialog(Activity context, String title, String msg, String positive,
                                         DialogInterface.OnClickListener positiveListener, String negative,
                                         DialogInterface.OnClickListener negativeListener) {
        // Defaults to 2, so both buttons appear.
        showConfirmDialog(context, title, msg, positive, positiveListener, negative, negativeListener, 2);
    }

    /** buttons: 1 shows the positive button only, 2 both; an empty label takes the system's OK/Cancel. */
    public static void showConfirmDialog(Activity context, String title, String msg, String positive,
                                         DialogInterface.OnClickListener positiveListener, String negative,
                                         DialogInterface.OnClickListener negativeListener, int buttons) {
        // Showing a dialog for an activity that is finishing can fail on its window token, so
        // nothing is shown then and neither listener will ever run.
        if (context.isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the system
        // label.
        builder.setPositiveButton(TextUtils.isEmpty(positive) ? context.getString(android.R.string.ok) : positive,
                positiveListener);
        // Any buttons value of 1 or less, including 0 and negatives, leaves out the negative
        // button.
        if (buttons > 1) {
            builder.setNegativeButton(TextUtils.isEmpty(negative) ? context.getString(android.R.string.cancel) : negative,
                    negativeListener);
        }
        // show creates and displays the dialog; it is not returned, so the caller has no handle to
        // dismiss it.
        builder.show();
    }

    public static InputDialog showInputDialog(Activity context, int titleRes, int inputHint, String defaultText,
                                              OnChangeTextListener listener) {
        // The dialog receives the caller's listener and starting text, and is shown before it is
        // returned.
        InputDialog dialog = new InputDialog(context, titleRes, inputHint, defaultText, listener);
        dialog.show();
        return dialog;
    }

    public static InputDialog showInputDialog(Activity context, int titleRes, int inputHint, String defaultText,
                                              int titleRightText, boolean keepOpenOnDone, OnChangeTextListener listener) {
        // titleRightText and keepOpenOnDone go straight to InputDialog; this overload only adds
        // those two values.
        InputDialog dialog = new InputDialog(context, titleRes, inputHint, defaultText, titleRightText, keepOpenOnDone, listener);
        dialog.show();
        return dialog;
    }

    public static void showWelvirixHintDialog(Activity context, int msgRes) {
        // -1 is passed as the icon, the same value showConfirmDialog passes to its dialog.
        showHint(context, -1, context.getString(msgRes), null);
    }

    public static void showWelvirixHintDialog(Activity context, String msg) {
        showHint(context, -1, msg, null);
    }

    public static void showWelvirixHintDialog(Activity context, int iconRes, int msgRes) {
        showHint(context, iconRes, context.getString(msgRes), null);
    }

    public static void showWelvirixHintDialog(Activity context, int iconRes, String msg) {
        showHint(context, iconRes, msg, null);
    }

    /** The DialogMessage is told when the hint has closed by itself. */
    public static void showWelvirixHintDialog(Activity context, int iconRes, int msgRes, DialogMessage closed) {
        showHint(context, iconRes, context.getString(msgRes), closed);
    }

    public static void showWelvirixFailDialog(Activity context, int msgRes) {
        showHint(context, R.drawable.p_icon_fail, context.getString(msgRes), null);
    }

    public static void showWelvirixFailDialog(Activity context, String msg) {
        showHint(context, R.drawable.p_icon_fail, msg, null);
    }

    /** A failure the user confirms; the listener runs on the confirm button. */
    public static WelvirixConfirmDialog showWelvirixFailDialog(Activity context, int msgRes,
                                                              DialogInterface.OnClickListener listener) {
        return showConfirm(context, R.drawable.p_icon_fail, context.getString(msgRes),
                WelvirixConfirmDialog.STYLE_ONE_BUTTON, listener);
    }

    public static void showWelvirixSuccessDialog(Activity context, int msgRes) {
        showHint(context, R.drawable.p_icon_success, context.getString(msgRes), null);
    }

    public static WelvirixConfirmDialog showWelvirixSuccessDialogWithConfirm(Activity context, int msgRes,
                                                                            DialogInterface.OnClickListener listener) {
        return showConfirm(context, R.drawable.p_icon_success, context.getString(msgRes),
                WelvirixConfirmDialog.STYLE_ONE_BUTTON, listener);
    }

    /**
     * Follows the same create, setData, show order as showConfirm, but takes its own button-click
     * interface and a caller-chosen button style.
     */
    public static WelvirixConnectCamFailedDialog showWelvirixConnectCamFailedDialog(Activity context, int iconRes,
                                                                                   String msg, int btnStyle,
                                                                                   WelvirixConnectCamFailedDialog.OnBtnClick click) {
        WelvirixConnectCamFailedDialog dialog = new WelvirixConnectCamFailedDialog(context, btnStyle);
        dialog.setData(iconRes, msg, click);
        dialog.show();
        return dialog;
    }

    /** A request to the cloud failed with this code: the user sees the code. */
    public static void showCloudError(Activity context, int code) {
        // For example, code 404 becomes the err string followed by ":404", shown with the fail
        // icon.
        showWelvirixFailDialog(context, context.getString(R.string.err) + ":" + code);
    }

    private static WelvirixConfirmDialog showConfirm(Activity context, int iconRes, String msg, int style,
                                                     DialogInterface.OnClickListener listener) {
        // The style chosen by the caller sets whether one button or two appear.
        WelvirixConfirmDialog dialog = new WelvirixConfirmDialog(context, style);
        dialog.setData(iconRes, msg, listener);
        dialog.show();
        return dialog;
    }

    private static void showHint(Activity context, int iconRes, String msg, DialogMessage closed) {
        WelvirixHintDialog dialog = new WelvirixHintDialog(context);
        // Every hint gets the same HINT_FADE_MS, 2000 ms. closed is null in every overload except
        // the one that takes a DialogMessage.
        dialog.setData(iconRes, msg, HINT_FADE_MS, closed);
        dialog.show();
    }
}
