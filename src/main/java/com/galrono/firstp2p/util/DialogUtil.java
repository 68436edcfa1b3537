/*
 * Builds the app's dialogs on DialogView and manages one shared loading indicator. Given an anchor
 * view, showLoading creates a full-screen PopupWindow whose display is posted to the anchor as
 * ShowPopupTask; without one it opens a non-cancelable AlertDialog. hideLoading posts
 * DismissPopupTask to the same anchor and dismisses the dialog. The static fields hold the single
 * live indicator of each kind and are shared with those two tasks. The other builders wire button
 * listeners that report a caller-chosen id to a listener interface, and they return the dialog
 * unshown.
 */
package com.galrono.firstp2p.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.view.DialogView;

public class DialogUtil {

    private static Dialog dialogLoading;
    /**
     * Package-visible because ShowPopupTask shows this popup and DismissPopupTask dismisses and
     * clears it. loadingAnchor is the view that both tasks are posted to.
     */
    static PopupWindow loadingPopup;
    static View loadingAnchor;

    // With an anchor view the loading indicator is a popup over it, otherwise a modal dialog
    public static void showLoading(RootActivity rootActivity, View anchoer) {
        // A destroyed activity gets no indicator at all, so no window is attached to it.
        if (!rootActivity.isDestory()) {
            if (anchoer != null) {
                // Likewise a new popup replaces only one that is not showing yet, so no popup is
                // left on screen without a reference.
                if (null == loadingPopup || !loadingPopup.isShowing()) {
                    // The anchor must be set before showLoadingPopup runs, because that method
                    // posts ShowPopupTask to it.
                    loadingAnchor = anchoer;
                    loadingPopup = showLoadingPopup(rootActivity);
                }
            } else {
                // A dialog already on screen is reused, so repeated calls show one indicator and a
                // single hideLoading closes it.
                if (null == dialogLoading || !dialogLoading.isShowing()) {
                    dialogLoading = createLoadingDialog(rootActivity);
                }
            }

        }
    }

    private static Dialog createLoadingDialog(RootActivity rootActivity) {
        AlertDialog dialog = new AlertDialog.Builder(rootActivity).create();
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the indicator undimmed. Because the
        // dialog is not cancelable, only hideLoading removes it.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);
        dialog.show();
        View view = View.inflate(rootActivity, R.layout.loadingdialog,
                null);

        // The layout is set after show() because AlertDialog installs its own content when first
        // shown, which would replace a view set earlier.
        dialog.getWindow().setContentView(view);

        return dialog;
    }

    private static PopupWindow showLoadingPopup(RootActivity rootActivity) {
        View view = View.inflate(rootActivity, R.layout.loadingdialog,
                null);

        // Sized to the full screen width and the screen height minus the status bar. The popup
        // takes no focus, and the field is assigned here as well as by the caller.
        loadingPopup = new PopupWindow(view, ScreenMetrics.getScreenWidth(),
                ScreenMetrics.getScreenHeight() - ScreenMetrics.getStatusBarHeight());
        loadingPopup.setFocusable(false);
        loadingPopup.setOutsideTouchable(true);
        // Showing is posted to the anchor's message queue rather than done at once. ShowPopupTask
        // skips it if the anchor is gone or not visible by then.
        loadingAnchor.post(new ShowPopupTask());

        return loadingPopup;
    }


    /**
     * Safe to call when nothing is showing. The popup is dismissed through the anchor's queue, so
     * it runs after any pending ShowPopupTask, and a popup not shown yet is dismissed too; the
     * dialog is dismissed at once.
     */
    public static void hideLoading() {
        // Both references are needed, since the dismiss task runs on the anchor's queue and clears
        // them itself.
        if (loadingPopup != null && loadingAnchor != null) {
            loadingAnchor.post(new DismissPopupTask());
        }
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }

    /**
     * Builds, but does not show, a one-button dialog whose button reports id to onPositive. The
     * caller shows it, and the listener itself does not dismiss it.
     */
    public static Dialog showAckDialog(RootActivity rootActivity, int id, String header, String msg, DialogActionListener callback) {
        Dialog dialog = new Dialog(rootActivity, R.style.noTitleDialog);
        DialogView dialogView = new DialogView(rootActivity);
        dialogView.setTitle(header);
        dialogView.setMessage(msg);
        dialogView.setOkButton(new AckClickListener(callback, id), "知道了");
        dialog.setContentView(dialogView.getRootView());
        return dialog;
    }

    /**
     * Like showAckDialog, but OK reports onPositive and cancel reports onNegative, both with the
     * same id.
     */
    public static Dialog showConfirmDialog(RootActivity rootActivity, int id, String header, String msg, DialogActionListener callback) {
        Dialog dialog = new Dialog(rootActivity, R.style.noTitleDialog);
        DialogView dialogView = new DialogView(rootActivity);
        dialogView.setTitle(header);
        dialogView.setMessage(msg);
        dialogView.setOkButton(new ConfirmClickListener(callback, id), "确认");
        dialogView.setCancelButton(new CancelClickListener(callback, id), "取消");
        dialog.setContentView(dialogView.getRootView());
        return dialog;
    }

    /**
     * The right-hand text labels the positive (OK) button and the left-hand text labels the
     * negative (cancel) button.
     */
    public static Dialog showCustomDialog(RootActivity rootActivity, int id, String header, String msg, String leftBtnText, String rightBtnText, DialogActionListener callback) {
        Dialog dialog = new Dialog(rootActivity, R.style.noTitleDialog);
        DialogView dialogView = new DialogView(rootActivity);
        dialogView.setTitle(header);
        dialogView.setMessage(msg);
        dialogView.setOkButton(new CustomPositiveClickListener(callback, id), rightBtnText);
        dialogView.setCancelButton(new CustomNegativeClickListener(callback, id), leftBtnText);
        dialog.setContentView(dialogView.getRootView());
        return dialog;
    }

    /**
     * A one-button dialog for callers that need only a single onAction(id) callback rather than
     * the two-way interface.
     */
    public static Dialog showSingleActionDialog(RootActivity rootActivity, int id, String header, String msg, SingleActionListener callback) {
        Dialog dialog = new Dialog(rootActivity, R.style.noTitleDialog);
        DialogView dialogView = new DialogView(rootActivity);
        dialogView.setTitle(header);
        dialogView.setMessage(msg);
        dialogView.setOkButton(new SingleActionClickListener(callback, id), "知道了");
        dialog.setContentView(dialogView.getRootView());
        return dialog;
    }

    public static Dialog showRedPacketDialog(RootActivity rootActivity, int id, String header, String msg, final DialogActionListener callback) {
        Dialog dialog = new Dialog(rootActivity, R.style.noTitleDialog);
        DialogView dialogView = new DialogView(rootActivity);
        dialogView.setTitle(header);
        // The message uses the darkpink colour resource at size 18 instead of the default style.
        // OK reports onPositive and cancel reports onNegative.
        dialogView.setMessageStyle(msg, rootActivity.getResources().getColor(R.color.darkpink), 18);
        dialogView.setOkButton(new RedPacketClickListener(callback, id), "仗义发红包");
        dialogView.setCancelButton(new LaterClickListener(callback, id), "稍后再发");
        dialog.setContentView(dialogView.getRootView());
        return dialog;
    }

    /**
     * Returns only the view, with 40 px top and bottom margins on the message area, so callers can
     * add to it before wrapping it with createDialog.
     */
    public static DialogView buildDialogView(RootActivity rootActivity, String header, String msg) {
        DialogView dialogView = new DialogView(rootActivity);
        dialogView.setTitle(header);
        dialogView.setMessage(msg);
		LinearLayout.LayoutParams msgLayoutParams = (LinearLayout.LayoutParams) dialogView.getMessageLayout().getLayoutParams();
		msgLayoutParams.bottomMargin = 40;
		msgLayoutParams.topMargin = 40;
		dialogView.getMessageLayout().invalidate();
        return dialogView;
    }

    /**
     * Wraps a prepared DialogView, such as one from buildDialogView, in an unshown no-title
     * dialog.
     */
    public static Dialog createDialog(RootActivity rootActivity, DialogView dialogView) {
            Dialog dialog = new Dialog(rootActivity, R.style.noTitleDialog);
            dialog.setContentView(dialogView.getRootView());
            return dialog;
    }

    /**
     * Both methods receive the id given when the dialog was built, so one listener can tell
     * several dialogs apart.
     */
    public interface DialogActionListener {
        public void onPositive(int id);

        public void onNegative(int id);
    }

    public interface SingleActionListener {
        public void onAction(int id);
    }
}
