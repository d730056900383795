/*
 * Shows MaterialDialog confirmations and prompts in one shared look: colorTab on the styled
 * buttons, black content text and a white background. Each method builds a fresh dialog from
 * string resources, attaches the caller's ButtonCallback and shows it straight away. The dialog
 * object is not returned, so the callback's onPositive, onNegative or onNeutral is the only place
 * to act on the user's choice. The methods differ in text, button set, cancelability and, for the
 * search dialog, a custom layout. The context must be able to show a window, as an Activity can.
 */
package vn.belvivo.com.utils;

import android.content.Context;
import android.graphics.Color;

import com.afollestad.materialdialogs.MaterialDialog;

import vn.belvivo.com.R;

public class DialogUtils {

    /**
     * Logout confirmation: positive is the logout button and negative cancels. A new dialog is
     * built on every call, so calling twice puts two dialogs on screen.
     */
    public static void showDialogLogout(Context context,
                                        MaterialDialog.ButtonCallback callBack) {
        MaterialDialog exitAppDialog = new MaterialDialog.Builder(context)
                .content(R.string.alert_logout)
                .positiveText(R.string.logout)
                .negativeText(R.string.cancel)
                .negativeColor(context.getResources().getColor(R.color.colorTab))
                .positiveColor(context.getResources().getColor(R.color.colorTab))
                .contentColor(Color.BLACK)
                .backgroundColor(Color.WHITE)
                .callback(callBack).build();

        if (exitAppDialog.isShowing()) {
            exitAppDialog.dismiss();
            exitAppDialog.setContent(R.string.alert_logout);
        }
        exitAppDialog.show();
    }

    /**
     * Login prompt with login and cancel buttons, built the same way as the logout dialog but with
     * the alert_login text; any login step has to start from the callback.
     */
    public static void showDialogLogin(Context context,
                                       MaterialDialog.ButtonCallback callBack) {
        MaterialDialog exitAppDialog = new MaterialDialog.Builder(context)
                .content(R.string.alert_login)
                .positiveText(R.string.login)
                .negativeText(R.string.cancel)
                .negativeColor(context.getResources().getColor(R.color.colorTab))
                .positiveColor(context.getResources().getColor(R.color.colorTab))
                .contentColor(Color.BLACK)
                .backgroundColor(Color.WHITE)
                .callback(callBack).build();

        if (exitAppDialog.isShowing()) {
            exitAppDialog.dismiss();
            exitAppDialog.setContent(R.string.alert_login);
        }
        exitAppDialog.show();
    }

    /**
     * Invite confirmation with OK and cancel buttons and the invite_all_dialog text; inviting, if
     * any, happens only in the callback's positive handler.
     */
    public static void showDialogInviteAll(Context context,
                                        MaterialDialog.ButtonCallback callBack) {
        MaterialDialog exitAppDialog = new MaterialDialog.Builder(context)
                .content(R.string.invite_all_dialog)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .negativeColor(context.getResources().getColor(R.color.colorTab))
                .positiveColor(context.getResources().getColor(R.color.colorTab))
                .contentColor(Color.BLACK)
                .backgroundColor(Color.WHITE)
                .callback(callBack).build();

        if (exitAppDialog.isShowing()) {
            exitAppDialog.dismiss();
            exitAppDialog.setContent(R.string.alert_login);
        }
        exitAppDialog.show();
    }

    /**
     * Uses the same login and cancel buttons as showDialogLogin but shows the
     * alert_login_save_mybook text, so one callback type can serve both prompts.
     */
    public static void showDialogLoginSaveMybook(Context context,
                                        MaterialDialog.ButtonCallback callBack) {
        MaterialDialog exitAppDialog = new MaterialDialog.Builder(context)
                .content(R.string.alert_login_save_mybook)
                .positiveText(R.string.login)
                .negativeText(R.string.cancel)
                .negativeColor(context.getResources().getColor(R.color.colorTab))
                .positiveColor(context.getResources().getColor(R.color.colorTab))
                .contentColor(Color.BLACK)
                .backgroundColor(Color.WHITE)
                .callback(callBack).build();

        if (exitAppDialog.isShowing()) {
            exitAppDialog.dismiss();
            exitAppDialog.setContent(R.string.alert_login);
        }
        exitAppDialog.show();
    }

    /**
     * Search input dialog. The title "Search text" is a literal rather than a string resource. The
     * body is the dialog_search_text layout, which is not wrapped in a scroll view because the
     * second argument is false. Nothing is returned, so the callback has to read the typed text
     * through the dialog's custom view.
     */
    public static void showDialogSearchText(Context context, MaterialDialog.ButtonCallback callBack) {
        MaterialDialog exitAppDialog = new MaterialDialog.Builder(context)
                .title("Search text")
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .customView(R.layout.dialog_search_text, false)
                .negativeColor(context.getResources().getColor(R.color.colorTab))
                .positiveColor(context.getResources().getColor(R.color.colorTab))
                .contentColor(Color.BLACK)
                .backgroundColor(Color.WHITE)
                .callback(callBack)
                .build();
        if (exitAppDialog.isShowing()) {
            exitAppDialog.dismiss();
            exitAppDialog.setContent(R.string.alert_login);
        }
        exitAppDialog.show();
    }

    /**
     * Exit confirmation with accept and cancel buttons; this method does not close the app, so
     * that is left to the callback's positive handler.
     */
    public static void showDialogExitApp(Context context,
                                         MaterialDialog.ButtonCallback callBack) {
        MaterialDialog exitAppDialog = new MaterialDialog.Builder(context)
                .content(R.string.alert_exitapp)
                .positiveText(R.string.accept)
                .negativeText(R.string.cancel)
                .negativeColor(context.getResources().getColor(R.color.colorTab))
                .positiveColor(context.getResources().getColor(R.color.colorTab))
                .contentColor(Color.BLACK)
                .backgroundColor(Color.WHITE)
                .callback(callBack).build();

        if (exitAppDialog.isShowing()) {
            exitAppDialog.dismiss();
            exitAppDialog.setContent(R.string.alert_exitapp);
        }
        exitAppDialog.show();

    }

    /**
     * Delete-book confirmation with accept and cancel buttons. No deletion happens here; only the
     * callback can act on the user's choice.
     */
    public static void showDialogDeleteBook(Context context,
                                            MaterialDialog.ButtonCallback callBack) {
        MaterialDialog exitAppDialog = new MaterialDialog.Builder(context)
                .content(R.string.alert_deletebook)
                .positiveText(R.string.accept)
                .negativeText(R.string.cancel)
                .negativeColor(context.getResources().getColor(R.color.colorTab))
                .positiveColor(context.getResources().getColor(R.color.colorTab))
                .contentColor(Color.BLACK)
                .backgroundColor(Color.WHITE)
                .callback(callBack).build();

        if (exitAppDialog.isShowing()) {
            exitAppDialog.dismiss();
            exitAppDialog.setContent(R.string.alert_exitapp);
        }
        exitAppDialog.show();

    }

    /**
     * Delete-comment confirmation with accept and cancel buttons. As with the book dialog, the
     * callback alone decides what a positive press removes.
     */
    public static void showDialogDeleteComment(Context context,
                                               MaterialDialog.ButtonCallback callBack) {
        MaterialDialog exitAppDialog = new MaterialDialog.Builder(context)
                .content(R.string.alert_deletecommen)
                .positiveText(R.string.accept)
                .negativeText(R.string.cancel)
                .negativeColor(context.getResources().getColor(R.color.colorTab))
                .positiveColor(context.getResources().getColor(R.color.colorTab))
                .contentColor(Color.BLACK)
                .backgroundColor(Color.WHITE)
                .callback(callBack).build();

        if (exitAppDialog.isShowing()) {
            exitAppDialog.dismiss();
            exitAppDialog.setContent(R.string.alert_exitapp);
        }
        exitAppDialog.show();
    }

    /**
     * Accept and cancel dialog with the alert_tts text; the callback receives the choice.
     */
    public static void showDialogTTS(Context context,
                                     MaterialDialog.ButtonCallback callBack) {
        MaterialDialog exitAppDialog = new MaterialDialog.Builder(context)
                .content(R.string.alert_tts)
                .positiveText(R.string.accept)
                .negativeText(R.string.cancel)
                .negativeColor(context.getResources().getColor(R.color.colorTab))
                .positiveColor(context.getResources().getColor(R.color.colorTab))
                .contentColor(Color.BLACK)
                .backgroundColor(Color.WHITE)
                .callback(callBack).build();

        if (exitAppDialog.isShowing()) {
            exitAppDialog.dismiss();
            exitAppDialog.setContent(R.string.alert_exitapp);
        }
        exitAppDialog.show();
    }

    /**
     * Accept and cancel dialog with the save_mybook text; saving, if any, is done by the callback.
     */
    public static void showDialogSaveMyBook(Context context,
                                            MaterialDialog.ButtonCallback callBack) {
        MaterialDialog exitAppDialog = new MaterialDialog.Builder(context)
                .content(R.string.save_mybook)
                .positiveText(R.string.accept)
                .negativeText(R.string.cancel)
                .negativeColor(context.getResources().getColor(R.color.colorTab))
                .positiveColor(context.getResources().getColor(R.color.colorTab))
                .contentColor(Color.BLACK)
                .backgroundColor(Color.WHITE)
                .callback(callBack).build();

        if (exitAppDialog.isShowing()) {
            exitAppDialog.dismiss();
            exitAppDialog.setContent(R.string.alert_exitapp);
        }
        exitAppDialog.show();
    }

    /**
     * Single confirm button, and cancelable false, so the back key and taps outside don't close
     * it. The user can only leave through the positive button, which is therefore the only button
     * event the callback gets.
     */
    public static void showDialogPermission(Context context, MaterialDialog.ButtonCallback callBack) {
        MaterialDialog exitAppDialog = new MaterialDialog.Builder(context)
                .content(R.string.permission)
                .cancelable(false)
                .positiveText(R.string.confirm)
                .positiveColor(context.getResources().getColor(R.color.colorTab))
                .contentColor(Color.BLACK)
                .backgroundColor(Color.WHITE)
                .callback(callBack).build();

        if (exitAppDialog.isShowing()) {
            exitAppDialog.dismiss();
            exitAppDialog.setContent(R.string.alert_exitapp);
        }
        exitAppDialog.show();
    }

    /**
     * Not cancelable: the user must choose. Positive means camera, negative gallery and neutral
     * Unsplash, so the callback has to handle onPositive, onNegative and onNeutral.
     */
    public static void showDialogCamera(Context context, MaterialDialog.ButtonCallback callBack) {
        // Only the positive and negative colors are set, so the Unsplash button keeps the
        // library's default color. Its label is a literal, not a string resource.
        MaterialDialog exitAppDialog = new MaterialDialog.Builder(context)
                .content(R.string.camera_dialog)
                .cancelable(false)
                .positiveText(R.string.camera)
                .negativeText(R.string.gallery)
                .neutralText("Unsplash")
                .positiveColor(context.getResources().getColor(R.color.colorTab))
                .negativeColor(context.getResources().getColor(R.color.colorTab))
                .contentColor(Color.BLACK)
                .backgroundColor(Color.WHITE)
                .callback(callBack).build();

        if (exitAppDialog.isShowing()) {
            exitAppDialog.dismiss();
            exitAppDialog.setContent(R.string.alert_exitapp);
        }
        exitAppDialog.show();
    }

    /**
     * Not cancelable, with rate, later and never mapped to positive, negative and neutral, so the
     * callback must handle all three. The never button keeps the library's default color, since
     * only the positive and negative colors are set.
     */
    public static void showDialogRate(Context context, MaterialDialog.ButtonCallback callBack) {
        MaterialDialog exitAppDialog = new MaterialDialog.Builder(context)
                .content(R.string.rate_content)
                .cancelable(false)
                .positiveText(R.string.rate)
                .negativeText(R.string.later)
                .neutralText(R.string.never)
                .positiveColor(context.getResources().getColor(R.color.colorTab))
                .negativeColor(context.getResources().getColor(R.color.colorTab))
                .contentColor(Color.BLACK)
                .backgroundColor(Color.WHITE)
                .callback(callBack).build();

        if (exitAppDialog.isShowing()) {
            exitAppDialog.dismiss();
            exitAppDialog.setContent(R.string.alert_exitapp);
        }
        exitAppDialog.show();
    }
}
