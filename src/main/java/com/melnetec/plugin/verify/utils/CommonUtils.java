/*
 * Static helpers for the verification screens, mostly thin wrappers over CommonUtil, ResourceUtils
 * and UcfToast. The many showDialog overloads all lead into the private builder, which sets the
 * title, the message and non-cancelable mode. withStyledText appends the phone line, viewListener
 * adapts View listeners to dialog buttons, and linkListener opens the web screen.
 */
package com.melnetec.plugin.verify.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.melnetec.plugin.activity.WebAppActivity;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.UcfToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Helpers of the verification screens: their dialogs, amounts and dates, bank logos and leaving the plug-in.
 * Every dialog closes only through its buttons.
 */
public class CommonUtils {

    /**
     * Delegates to CommonUtil, so what counts as empty is decided there.
     */
    public static boolean isEmpty(String text) {
        return CommonUtil.isEmptyString(text);
    }

    /**
     * The device fields every signed request carries.
     */
    public static String getDeviceInfo(Context context) {
        return CommonUtil.buildLocationParams(context);
    }

    /**
     * Closes every plug-in screen, the verification ones included.
     */
    public static void exitVerify(Context context) {
        CommonUtil.sendExitBroadcast(context);
    }

    /**
     * The bank's logo, drawable "rz_" + bank code, or the default bank logo.
     */
    public static int getBankLogo(Context context, String bankCode) {
        // An empty code skips the lookup. The code is lowercased with Locale.US so that, for
        // example, "ABC" looks up rz_abc whatever the device language, since some locales
        // lowercase "I" to a different letter.
        int id = isEmpty(bankCode) ? 0 : ResourceUtils.getDrawableId(context, "rz_" + bankCode.toLowerCase(Locale.US));
        // An id of 0 means no drawable was found, so the default logo is used.
        return id != 0 ? id : ResourceUtils.getDrawableId(context, "rz_default_bank");
    }

    /**
     * Yuan with two decimals, e.g. "0.3" gives "0.30".
     */
    public static String formatAmount(String amount) {
        // BigDecimal keeps the decimal text exact, and HALF_UP rounds a third decimal of 5 upward,
        // e.g. "1.005" gives "1.01". A null amount throws NullPointerException; text that is not a
        // number throws NumberFormatException.
        return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * unit 0: cents, 1: yuan.
     */
    public static String formatAmount(String amount, int unit) {
        return CommonUtil.formatAmountText(amount, unit);
    }

    /**
     * The gateway's yyyyMMddHHmmss as a date to read; any other text is shown as it is.
     */
    public static String formatExpireTime(String time) {
        // Parses with the compact pattern and reformats to year, month, day, hour and minute,
        // dropping the seconds. SimpleDateFormat is lenient by default, so out-of-range fields
        // roll over instead of failing.
        try {
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            // Unparseable text comes back unchanged, so the screen still shows something.
            return time;
        }
    }

    public static void showMessage(Context context, String message) {
        UcfToast.makeText(context, message).show();
    }

    public static void showAlertDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        showDialog(context, message, listener);
    }

    public static void showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // The title and button text come from string resources, and the listener runs on the only
        // button.
        builder(context, ResourceUtils.getString(context, "rz_dialog_title"), message)
                .setPositiveButton(ResourceUtils.getString(context, "rz_dialog_confirm"), listener).show();
    }

    /**
     * A message with, when haveStyledText, the service phone line (styledText, or the default one) under it.
     */
    public static void showDialog(Context context, String message, DialogInterface.OnClickListener listener,
                                  boolean haveStyledText, String styledText) {
        // No title here, unlike the three-argument form.
        builder(context, null, withStyledText(context, message, haveStyledText, styledText))
                .setPositiveButton(ResourceUtils.getString(context, "rz_dialog_confirm"), listener).show();
    }

    /**
     * A message whose link button opens linkUrl in the plug-in's web page.
     */
    public static void showDialog(final Context context, String title, String content, String linkText,
                                  final String linkUrl, final String linkTitle, String buttonText,
                                  DialogInterface.OnClickListener listener) {
        // The link is the neutral button; tapping it opens the page and, like any AlertDialog
        // button, also closes the dialog.
        builder(context, title, content)
                .setNeutralButton(linkText, linkListener(context, linkUrl, linkTitle))
                .setPositiveButton(buttonText, listener).show();
    }

    public static void showDialog(Context context, String message, String cancelText, String confirmText,
                                  View.OnClickListener onConfirm, View.OnClickListener onCancel) {
        // Same as showConfirmDialog with no title.
        showConfirmDialog(context, null, message, cancelText, confirmText, onConfirm, onCancel);
    }

    /**
     * A titled message with an optional service phone line, image (haveImage, imageRes) and link button.
     */
    public static void showDialog(Context context, String title, CharSequence content,
                                  DialogInterface.OnClickListener listener, boolean haveStyledText, String styledText,
                                  boolean haveImage, String linkText, String linkUrl, String linkTitle, int imageRes) {
        // The positive button text is fixed to rz_btn_i_know.
        AlertDialog.Builder builder = builder(context, title, withStyledText(context, content, haveStyledText, styledText))
                .setPositiveButton(ResourceUtils.getString(context, "rz_btn_i_know"), listener);
        // The icon needs both the flag and a non-zero resource id; either one alone shows no icon.
        if (haveImage && imageRes != 0) {
            builder.setIcon(imageRes);
        }
        // The link button is added only when linkText has text, so linkUrl and linkTitle are
        // ignored otherwise.
        if (!isEmpty(linkText)) {
            builder.setNeutralButton(linkText, linkListener(context, linkUrl, linkTitle));
        }
        builder.show();
    }

    public static void showNoticeDialog(Context context, String title, String content, View.OnClickListener listener,
                                        boolean haveStyledText, String styledText, boolean haveImage, String linkText,
                                        String linkUrl, String linkTitle, int imageRes) {
        // The View listener is adapted to a dialog listener and is called with a null View.
        showDialog(context, title, content, viewListener(listener), haveStyledText, styledText, haveImage, linkText,
                linkUrl, linkTitle, imageRes);
    }

    public static void showTipDialog(Context context, String title, String content, View.OnClickListener listener,
                                     boolean haveStyledText, String styledText, boolean haveImage, String linkText,
                                     String linkUrl, String linkTitle, int imageRes) {
        // Same path as showNoticeDialog.
        showDialog(context, title, content, viewListener(listener), haveStyledText, styledText, haveImage, linkText,
                linkUrl, linkTitle, imageRes);
    }

    public static void showMessageDialog(Context context, String message, DialogInterface.OnClickListener listener,
                                         boolean haveStyledText, String styledText) {
        // The false flag, the nulls and the 0 switch off the title, image and link in the full
        // showDialog.
        showDialog(context, null, message, listener, haveStyledText, styledText, false, null, null, null, 0);
    }

    public static void showMessageDialog(Context context, String message, View.OnClickListener listener,
                                         boolean haveStyledText, String styledText) {
        showMessageDialog(context, message, viewListener(listener), haveStyledText, styledText);
    }

    public static void showTipsDialog(Context context, String message, View.OnClickListener listener,
                                      boolean haveStyledText, String styledText) {
        showMessageDialog(context, message, viewListener(listener), haveStyledText, styledText);
    }

    /**
     * Cancel (cancelText, or the default) and confirm buttons; a null title shows none.
     */
    public static void showConfirmDialog(Context context, String title, String content, String cancelText,
                                         String confirmText, View.OnClickListener onConfirm,
                                         View.OnClickListener onCancel) {
        // Empty button texts fall back to string resources, and each View listener receives a null
        // View.
        builder(context, title, content)
                .setNegativeButton(isEmpty(cancelText) ? ResourceUtils.getString(context, "rz_dialog_cancel") : cancelText,
                        viewListener(onCancel))
                .setPositiveButton(isEmpty(confirmText) ? ResourceUtils.getString(context, "rz_dialog_confirm") : confirmText,
                        viewListener(onConfirm)).show();
    }

    /**
     * Every dialog here is built through this method, so changing setCancelable here changes all
     * of them; a null title shows no title text.
     */
    private static AlertDialog.Builder builder(Context context, String title, CharSequence message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false);
    }

    private static CharSequence withStyledText(Context context, CharSequence message, boolean haveStyledText,
                                               String styledText) {
        if (!haveStyledText) {
            return message;
        }
        // The phone line goes on its own line after the message, and SpannableStringBuilder keeps
        // any spans a styled CharSequence message already has.
        return new SpannableStringBuilder(message).append("\n")
                .append(isEmpty(styledText) ? ResourceUtils.getString(context, "rz_tips_phone_num") : styledText);
    }

    private static DialogInterface.OnClickListener viewListener(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null listener the button only closes the dialog; a non-null listener gets
                // null as its View, so it must not use that argument.
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        };
    }

    private static DialogInterface.OnClickListener linkListener(final Context context, final String url,
                                                                final String title) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The "url" and "title" extras carry the link to the web screen; the dialog closes
                // as the activity starts.
                Intent intent = new Intent(context, WebAppActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                context.startActivity(intent);
            }
        };
    }
}
