/*
 * Static helpers for a payment plugin: amount and cents formatting, hex and ID-card checks, a
 * device information string for requests, dialogs built with AlertDialog or UcfDialog, and the
 * result path back to the host. Each result sender first posts the local broadcast from
 * sendExitBroadcast, then reports a code and a respMsg string through a ResultReceiver.
 * showPayResult and showPayResultWithPromote turn a state code into one of two outcomes: a
 * PostSuccessActivity launch carrying the texts from buildResultTexts and the receiver, or a
 * dialog. The promote variant can also route to photo upload. toCents relies on
 * parseCentsFromDecimal for values below one that contain a point.
 */
package com.melnetec.plugin.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melnetec.plugin.activity.PostSuccessActivity;
import com.melnetec.plugin.views.UcfDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    /**
     * Formats the current time in the default time zone: year, month and day with Chinese unit
     * characters, then two spaces, then 24-hour time with seconds.
     */
    @SuppressLint("SimpleDateFormat")
    public static String currentDateTime() {
        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                "yyyy年MM月dd日  HH:mm:ss");
        return dateFormatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 将金额显示格式化
     *
     * @param numberDouble   金额
     * @param decimalnumfrom [0,单位为分1,单位为元]
     * @return 保留两位小数的金额
     */
    public static String formatAmount(double numberDouble, int decimalnumfrom) {
        NumberFormat numberFormat = null;
        // Code 0 means the input is in cents and is divided by 100, code 1 means it is already in
        // whole units, and any other code turns the value into 0. For example, (123456, 0) becomes
        // 1234.56.
        if (decimalnumfrom == 0) {
            numberDouble = numberDouble / 100.0d;
        } else if (decimalnumfrom != 1) {
            numberDouble = 0;
        }
        // The Chinese locale adds grouping separators, and exactly two fraction digits are kept.
        // So 1234.56 prints as "1,234.56", 5 prints as "5.00", and an unknown code prints "0.00".
        numberFormat = NumberFormat.getNumberInstance(Locale.CHINA);

        numberFormat.setMaximumFractionDigits(2);

        numberFormat.setMinimumFractionDigits(2);

        return numberFormat.format(numberDouble);
    }

    // 获得位置信息参数
    public static String buildLocationParams(Context mContext) {
        // Builds t_platform=android&t_edition=10&t_location=<encoded>&t_channel=p2p&t_exten= with
        // an empty extension value.
        StringBuilder locationStrB = new StringBuilder();
        // 平台
        locationStrB.append("t_platform=").append("android");
        // 版本号
        locationStrB.append("&t_edition=").append("10");
        // 信息
        locationStrB.append("&t_location=");

        // The slots are device ID, an empty slot, model, release with sdk level, Wi-Fi MAC, IMSI
        // and root flag, joined with "|" and ending with "|". A missing value leaves its slot
        // empty, so with no MAC or IMSI the string reads "ID||MODEL|9,sdk,28|||0|".
        StringBuilder strb = new StringBuilder();

        // getDeviceId is outside any try, so an exception from it reaches the caller. The
        // subscriber ID read below is different: its failure is caught and only leaves that slot
        // empty.
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // 手机标示
        String cid = tm.getDeviceId();
        if (null != cid && cid.length() > 0) {
            strb.append(cid);
        }
        // 手机型号|系统版本号,sdk|版本号|
        // [硬件地址]|[IMSI]|root[0表示未root,1表示已root]
        strb.append("||");
        // 手机型号
        strb.append(Build.MODEL).append("|");
        // 系统版本号
        strb.append(Build.VERSION.RELEASE).append(",sdk,");
        // sdk版本号
        strb.append(Build.VERSION.SDK_INT).append("|");
        // 硬件地址
        String hardWare = getWifiMacAddress(mContext);
        if (null != hardWare && hardWare.length() > 0) {
            strb.append(hardWare);
        }
        strb.append("|");

        // IMSI
        try {
            String phone = tm.getSubscriberId();
            if (phone != null) {
                strb.append(phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        strb.append("|");

        // root
        strb.append(isDeviceRooted(mContext) == true ? "1" : "0").append("|");
        // Uri.encode escapes the "|" and "," separators, so the whole device string travels as one
        // query value.
        locationStrB.append(Uri.encode(strb.toString()));

        // 渠道 表示p2p
        locationStrB.append("&t_channel=p2p");
        // 扩展位
        locationStrB.append("&t_exten=");
        // The full string, device identifiers included, is written to the debug log.
        Log.d("avin", "location-->" + locationStrB.toString());

        return locationStrB.toString();
    }

    public static String formatAmountText(String amout, int type) {
        // Returns null when amout is null or not a number. A type other than 0 or 1 keeps amount
        // at 0 and yields "0.00". For ("12345", 0) the value becomes 123.45 and prints as
        // "123.45".
        String ret = null;
        try {
            Double amount =0.0d;
            if (type == 0) {
                amount = Double.parseDouble(amout)/100.0d;;
            } else if (type == 1) {
                amount = Double.parseDouble(amout);
            }
            // The amount is already scaled here, so it is passed with code 1 to avoid dividing by
            // 100 a second time.
            ret = formatAmount(amount, 1);
        } catch (Exception e) {

        }
        return ret;
    }

    // 将每一个byte部分转化成hex string，并链接起来
    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes two upper-case hex digits. For example, -1 is shifted by 256 to 255
        // and gives "FF", and 10 gives "a", padded to "0a", then "0A". A null array throws.
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成字符串
        int digital;

        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            // Hex 为16进制
            String hexString = Integer.toHexString(digital);
            if (hexString.length() == 1) {
                hexString = '0' + hexString;
            }
            md5str.append(hexString.toUpperCase());
        }
        return md5str.toString();
    }

    // 显示提示对话框
    public static void showMessageDialog(final Context context, String message) {
        // The single button only dismisses the dialog, and back cannot cancel it.
        new AlertDialog.Builder(context)
                .setTitle(
                        ResourceUtils.getString(context, "up_dialog_title"))
                .setMessage(message)
                .setPositiveButton(
                        ResourceUtils.getString(context, "up_dialog_confirm"),
                        new DialogDismissListener()).setCancelable(false).create().show();
    }

    public static void showConfirmDialog(Context context, String message,
                                         DialogInterface.OnClickListener listener) {
        // Same layout as showMessageDialog, except that the caller's listener handles the single
        // button.
        new AlertDialog.Builder(context)
                .setTitle(
                        ResourceUtils.getString(context, "up_dialog_title"))
                .setMessage(message)
                .setPositiveButton(
                        ResourceUtils.getString(context, "up_dialog_confirm"), listener)
                .setCancelable(false).create().show();
    }

    public static void showKnowDialog(Context context, String message,
                                      View.OnClickListener listener, boolean haveStyledText,
                                      String styledText) {
        // The confirm button dismisses the dialog before calling listener. When haveStyledText is
        // true, an empty styledText falls back to the "up_tips_phone_num" string. When it is
        // false, no styled text is set at all.
        final UcfDialog confirmDialog = new UcfDialog(context,
                ResourceUtils.getStyleId(context,
                        "up_loading_dialog"), true
        );
        confirmDialog.setContent(message);
        confirmDialog.setTitleVisible(false);
        confirmDialog.setConfirmBtn(
                ResourceUtils.getString(context, "up_btn_i_know"),
                new DismissThenDelegateListener(confirmDialog, listener)
        );

        if (haveStyledText) {
            if (isEmptyString(styledText)) {
                confirmDialog.setStyleText(
                        ResourceUtils.getString(context, "up_tips_phone_num"),
                        true,
                        null, null
                );
            } else {
                confirmDialog.setStyleText(
                        styledText,
                        true,
                        null, null
                );
            }
        }

        confirmDialog.show();
    }

    /**
     * leClickTip labels the positive button, which calls confirmListener. rightClickTip labels the
     * negative button, which calls cancelListener. A null or empty tip falls back to the default
     * confirm or cancel text. The dialog cannot be cancelled with back.
     */
    public static void showConfirmCancelDialog(final Context context, String msg,
                                               String leClickTip, String rightClickTip,
                                               DialogInterface.OnClickListener confirmListener,
                                               DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle(
                        ResourceUtils.getString(context, "up_dialog_title"))
                .setMessage(msg)
                .setPositiveButton(isEmptyString(leClickTip) ? ResourceUtils.getString(context, "up_dialog_confirm")
                        : leClickTip, confirmListener)
                .setNegativeButton(isEmptyString(rightClickTip) ? ResourceUtils.getString(context, "up_dialog_cancel")
                        : rightClickTip, cancelListener)
                .setCancelable(false)
                .create()
                .show();
    }

    public static void showConfirmCancelDialog(
            final Context context,
            String msg,
            String leftClickTip,
            String centerClickTip,
            View.OnClickListener centerClickListener,
            View.OnClickListener leftClickListener
    ) {

        // Unlike the DialogInterface overload, this builds a UcfDialog with no title. The confirm
        // button shows centerClickTip and calls centerClickListener; the cancel button shows
        // leftClickTip and calls leftClickListener. Each dismisses the dialog first, and empty
        // tips fall back to the default confirm and cancel strings.
        final UcfDialog confirmDialog = new UcfDialog(context,
                ResourceUtils.getStyleId(context,
                        "up_loading_dialog"), false
        );
        confirmDialog.setContent(msg);
        confirmDialog.setTitleVisible(false);
        confirmDialog.setConfirmBtn(
                isEmptyString(centerClickTip) ?ResourceUtils.getString(context, "up_dialog_confirm")
                        : centerClickTip,
                new DismissThenDelegateListener(confirmDialog, centerClickListener));
        confirmDialog.setCancelBtn(
                isEmptyString(leftClickTip) ? ResourceUtils.getString(context, "up_dialog_cancel") :
                        leftClickTip,
                new DismissThenDelegateListener(confirmDialog, leftClickListener));

        confirmDialog.show();
    }

    public static void showStyledDialog(
            final Context context,
            String title,
            String content,
            String styledText,
            String contentGravity,
            String leftClickTip,
            String centerClickTip,
            String rightClickTip,
            View.OnClickListener rightClickListener,
            View.OnClickListener leftClickListener
    ) {

        // rightClickTip labels the confirm button and centerClickTip labels the cancel button.
        // leftClickTip does not label a button; it goes to setStyleText together with
        // contentGravity. Both buttons dismiss first; confirm then calls rightClickListener and
        // cancel calls leftClickListener.
        final UcfDialog confirmDialog = new UcfDialog(context,
                ResourceUtils.getStyleId(context,
                        "up_loading_dialog"), false
        );
        confirmDialog.setContent(content);

        confirmDialog.setStyleText(styledText,
                false, contentGravity, leftClickTip);
        // An empty title hides the title area instead of showing blank text.
        if (isEmptyString(title)) {
            confirmDialog.setTitleVisible(false);
        } else {
            confirmDialog.setTitleText(title);
        }

        confirmDialog.setConfirmBtn(
                isEmptyString(rightClickTip) ? ResourceUtils.getString(context, "up_dialog_confirm")
                        : rightClickTip,
                new DismissThenDelegateListener(confirmDialog, rightClickListener));
        confirmDialog.setCancelBtn(
                isEmptyString(centerClickTip) ? ResourceUtils.getString(context, "up_dialog_cancel") :
                        centerClickTip,
                new DismissThenDelegateListener(confirmDialog, leftClickListener));

        confirmDialog.setContentLeft();

        confirmDialog.show();
    }

    /**
     * 发送支付取消的回调
     */
    public static void sendCancelResult(ResultReceiver mCallback, Context context) {
        // The exit broadcast is posted even when there is no receiver. A present receiver then
        // gets code -1 with the give-up message.
        sendExitBroadcast(context);
        if (mCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("respMsg", ResourceUtils.getString(context,
                    "up_callback_user_giveup_pay"));
            mCallback.send(-1, bundle);
        } else {
            Logger.log("avin", "mCallback is  null");
        }
    }

    // 发送结果 result
    public static void sendResultWithCode(ResultReceiver mCallback, Context context,
                                          int result) {
        // Same as sendCancelResult but sends the caller's code. The message is still the give-up
        // text whatever the code is.
        sendExitBroadcast(context);
        if (mCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("respMsg", ResourceUtils.getString(context,
                    "up_callback_user_giveup_pay"));
            mCallback.send(result, bundle);
        } else {
            Logger.log("avin", "mCallback is  null");
        }
    }

    @SuppressLint("NewApi")
    public static void disableSoftInput(EditText edit) {
        // Below API 11, soft input is blocked with TYPE_NULL. Later levels call
        // setShowSoftInputOnFocus(false) by reflection, try setSoftInputShownOnFocus when that
        // method is absent, and only then fall back to TYPE_NULL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            edit.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);

                setShowSoftInputOnFocus.setAccessible(true);

                setShowSoftInputOnFocus.invoke(edit, false);

            } catch (NoSuchMethodException e) {
                try {
                    Method setSoftInputShownOnFocus = EditText.class.getMethod(
                            "setSoftInputShownOnFocus", boolean.class);
                    setSoftInputShownOnFocus.setAccessible(true);
                    setSoftInputShownOnFocus.invoke(edit, false);
                } catch (Exception ex) {
                    edit.setInputType(InputType.TYPE_NULL);
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                // Any other failure from the first reflective call is only printed, and the field
                // is left unchanged.
                ex.printStackTrace();
            }
        }
    }

    public static void showPayResult(String rechargeAmount, String detailMsg,
                                     Context context, String isOnTheWay, String resultMsg,
                                     String stateCode, String subTitle, ResultReceiver mCallback) {

        final Intent intent = new Intent(context,
                PostSuccessActivity.class);
        // texts holds the message, the detail and the title, in that order.
        final String[] texts = buildResultTexts(detailMsg, context, stateCode);
        // State "0" or "00" opens the result screen with the detail as sub-message. "03" with
        // isOnTheWay "0" uses subTitle instead, and "03" with "1" wraps the detail between the
        // arrive and wait texts. Any other combination, including "03" with another isOnTheWay,
        // shows resultMsg in a confirm dialog.
        if ("0".equals(stateCode) || "00".equals(stateCode)) {
            if (texts.length > 2) {
                intent.putExtra("message", texts[0]);
                intent.putExtra("sub_message", texts[1]);
                intent.putExtra("title", texts[2]);
            }
            intent.putExtra("amount", rechargeAmount);
            // The receiver is put into the intent under "key_receiver" for PostSuccessActivity.
            intent.putExtra("key_receiver", mCallback);
            context.startActivity(intent);
        } else if ("03".equals(stateCode) && "0".equals(isOnTheWay)) {
            if (texts.length > 2) {
                intent.putExtra("message", texts[0]);
                intent.putExtra("sub_message", subTitle);
                intent.putExtra("title", texts[2]);
            }
            intent.putExtra("amount", rechargeAmount);
            intent.putExtra("key_receiver", mCallback);
            context.startActivity(intent);
        } else if ("03".equals(stateCode) && "1".equals(isOnTheWay)) {
            if (texts.length > 2) {
                intent.putExtra("message", texts[0]);
                intent.putExtra(
                        "sub_message",
                        ResourceUtils.getString(context,
                                "up_pay_amount_arrive")
                                + texts[1]
                                + ResourceUtils.getString(context,
                                "up_wait_for_pay"));
                intent.putExtra("title", texts[2]);
            }
            intent.putExtra("amount", rechargeAmount);
            intent.putExtra("key_receiver", mCallback);
            context.startActivity(intent);
        } else {
            showConfirmDialog(context, resultMsg, new PayErrorDismissListener());
        }
    }

    public static void showPayResultWithPromote(String rechargeAmount, String detailMsg,
                                                Context context, String isOnTheWay, String resultMsg,
                                                String stateCode, String subTitle, String promoteFlag,
                                                String amount, String amountCon, String bindType, String merchantId, String userId, String accountNo,
                                                ResultReceiver mCallback) {

        final Intent intent = new Intent(context,
                PostSuccessActivity.class);
        // This differs from showPayResult only for a success state with promoteFlag "1", where a
        // dialog replaces the result screen.
        final String[] texts = buildResultTexts(detailMsg, context, stateCode);
        if ("0".equals(stateCode) || "00".equals(stateCode)) {
            if ("1".equals(promoteFlag)) {
                // bindType "01" or "10" offers the upload dialog, and "02" shows an
                // acknowledgement whose button posts the exit broadcast. Any other bindType with
                // promoteFlag "1" shows nothing.
                if ("01".equals(bindType) || "10".equals(bindType)) {
                    // tempAmount stays "0" when amount is null or unparsable, which sends the flow
                    // to the first dialog.
                    String tempAmount = "0";
                    try {
                        tempAmount = toCents(amount.trim());
                    } catch (Exception e) {

                    }

                    // Only a zero cents value starts with "0", so "0", "0.0" and unparsable input
                    // pick the first dialog, as does text starting with "-". "12.34" gives "1234"
                    // and picks the second. In both dialogs the confirm button carries the promote
                    // text and opens photo upload, while the cancel button only dismisses.
                    if (tempAmount.startsWith("0") || amount.startsWith("-")) {
                        showConfirmCancelDialog(
                                context,
                                String.format(
                                        ResourceUtils
                                                .getString(context,
                                                        "up_negtive_promote_limit_tip"),
                                        amountCon),
                                ResourceUtils.getString(context,
                                        "up_dialog_cancel"),
                                ResourceUtils.getString(context,
                                        "up_promote_limit"),
                                new NegativePromoteUploadListener(context,
                                        userId, merchantId, accountNo,
                                        bindType),
                                new NoOpTapListener()
                        );
                    } else {
                        // The positive tip is formatted with amountCon and the raw amount text,
                        // whereas the negative tip above gets amountCon only.
                        showConfirmCancelDialog(
                                context,
                                String.format(
                                        ResourceUtils
                                                .getString(context,
                                                        "up_positive_promote_limit_tip"),
                                        amountCon, amount),
                                ResourceUtils.getString(context,
                                        "up_dialog_cancel"),
                                ResourceUtils.getString(context,
                                        "up_promote_limit"),
                                new PositivePromoteUploadListener(
                                        context, userId,
                                        merchantId, accountNo, bindType),
                                new NoOpClickListener()
                        );
                    }
                } else if ("02".equals(bindType)) {
                    showKnowDialog(
                            context,
                            ResourceUtils.getString(context,
                                    "up_photo_verifying"),
                            new ExitBroadcastClickListener(context),
                            true,
                            ResourceUtils.getString(context,
                                    "up_tips_melnetec_phone_num")
                    );
                }
            } else {
                if (texts.length > 2) {
                    intent.putExtra("message", texts[0]);
                    intent.putExtra("sub_message", texts[1]);
                    intent.putExtra("title", texts[2]);
                }
                intent.putExtra("amount", rechargeAmount);
                intent.putExtra("key_receiver", mCallback);
                context.startActivity(intent);
            }
        } else if ("03".equals(stateCode) && "0".equals(isOnTheWay)) {
            if (texts.length > 2) {
                intent.putExtra("message", texts[0]);
                intent.putExtra("sub_message", subTitle);
                intent.putExtra("title", texts[2]);
            }
            intent.putExtra("amount", rechargeAmount);
            intent.putExtra("key_receiver", mCallback);
            context.startActivity(intent);
        } else if ("03".equals(stateCode) && "1".equals(isOnTheWay)) {
            if (texts.length > 2) {
                intent.putExtra("message", texts[0]);
                intent.putExtra(
                        "sub_message",
                        ResourceUtils.getString(context,
                                "up_pay_amount_arrive")
                                + texts[1]
                                + ResourceUtils.getString(context,
                                "up_wait_for_pay"));
                intent.putExtra("title", texts[2]);
            }
            intent.putExtra("amount", rechargeAmount);
            intent.putExtra("key_receiver", mCallback);
            context.startActivity(intent);
        } else {
            // A failed state here is dismissed through PayConfirmDismissListener, while
            // showPayResult uses PayErrorDismissListener.
            showConfirmDialog(
                    context,
                    resultMsg,
                    new PayConfirmDismissListener()
            );
        }
    }

    public static boolean isEmptyString(String msg) {
        // Only null and "" count as empty; whitespace does not.
        return null == msg || "".equals(msg);
    }

    public static String[] buildResultTexts(String detailMsg, Context context,
                                            String stateCode) {
        String texts[] = new String[3];

        // Without a detail, the message depends on the state: the handle text for "03" and the
        // pay-success text otherwise, with the detail set to "". With a detail, the handle text is
        // used for every state.
        if (isEmptyString(detailMsg)){
            if ("03".equals(stateCode)) {
                texts[0] = ResourceUtils.getString(context,
                        "up_handle_success");
            } else {
                texts[0] = ResourceUtils.getString(context,
                        "up_pay_success");
            }

            texts[1] = "";
        } else {
            texts[0] = ResourceUtils.getString(context,
                    "up_handle_success");
            texts[1] = detailMsg;
        }

        texts[2] = ResourceUtils.getString(context,
                "up_title_pay_result");

        return texts;
    }

    /**
     * 获得银行的icon
     *
     * @param context
     * @param bankCode
     * @return
     */
    public static int getBankIconId(Context context, String bankCode) {
        int iconResourceId = 0;
        try {
            // Looks up a drawable named "up_" plus the lower-cased code, so "XYZ" gives "up_xyz".
            // A null code throws inside the try and falls back to the default icon, and a
            // looked-up id of 0 falls back the same way below.
            iconResourceId = ResourceUtils.getDrawableId(
                    context,
                    "up_"
                            + bankCode.toLowerCase());

        } catch (Exception e) {
            e.printStackTrace();
            iconResourceId = ResourceUtils.getDrawableId(
                    context,
                    "up_default_bank_narmol");
        }

        if (iconResourceId == 0) {
            iconResourceId = ResourceUtils.getDrawableId(context,
                    "up_default_bank_narmol");
        }
        return iconResourceId;
    }

    /**
     * 开通会员取消时，发回调
     *
     * @param mCallback
     * @param context
     */
    public static void sendOpenAccountCancelResult(ResultReceiver mCallback,
                                                   Context context) {
        // Mirrors sendCancelResult, but with the open-account give-up message and code -1.
        sendExitBroadcast(context);
        if (mCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("respMsg", ResourceUtils.getString(context,
                    "up_callback_user_giveup_openaccount"));
            mCallback.send(-1, bundle);
        } else {
            Logger.log("avin", "mCallback is  null");
        }
    }

    /**
     * 此方法用来判断当前应用的运行设备是否root，判断的原理是看Android设备中是否存在su这个二进制文件
     *
     * @return 如果已经root，则返回true, 否则返回false
     */
    public static boolean isDeviceRooted(Context context) {
        // Returns true as soon as an su file exists in any of the five listed directories. Any
        // exception during the checks returns false.
        try {
            String su = "su";
            String[] locations = {"/system/bin/", "/system/xbin/",
                    "/system/sbin/", "/sbin/", "/vendor/bin/"};
            for (int i = 0, len = locations.length; i < len; ++i) {
                File suFile = new File(locations[i] + su);
                if (suFile != null && suFile.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 16进制字符串转字节数组
     *
     * @param hexString 字符串
     * @return 字节数组
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Each pair of hex digits becomes one byte, so "1F" gives 1*16+15 = 31 and "FF" gives 255,
        // stored as -1. An empty string returns null, an odd trailing digit is dropped, and a
        // non-hex digit throws NumberFormatException.
        if (hexString.length() < 1) {
            return null;
        } else {
            byte[] result = new byte[hexString.length() / 2];
            for (int i = 0; i < hexString.length() / 2; i++) {
                int high = Integer.parseInt(
                        hexString.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(
                        hexString.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }
            return result;
        }
    }

    /**
     * 当前取不到WIFI的mac地址时，临时打开WIFI再尝试获取；
     * 当前已能取到mac地址时直接返回
     *
     * @param context
     * @return
     */
    public static String getWifiMacAddress(Context context) {
        // Returns the MAC address at once if the first read gives one. Otherwise it switches Wi-Fi
        // on and retries up to three times, sleeping 200 ms after each miss, so the calling thread
        // can block for about 600 ms. Any exception outside the retry loop yields null.
        try {
            String macAddress;
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) {
                return null;
            }
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
            if (macAddress != null) {
                return macAddress;
            }
            // The starting state is saved so that the finally block switches Wi-Fi off again only
            // if it was off before.
            boolean wifiEnabled = wifi.isWifiEnabled();
            try {
                for (int i = 0; i < 3; i++) {
                    try {
                        wifi.setWifiEnabled(true);
                        info = wifi.getConnectionInfo();
                        macAddress = info.getMacAddress();
                        if (macAddress != null) {
                            return macAddress;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
            } finally {
                // 恢复原来的WIFI状态
                if (!wifiEnabled) {
                    try {
                        wifi.setWifiEnabled(false);
                    } catch (Exception ignore) {
                        // ignore
                    }
                }
            }
            return null;
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * 发送交易成功的回调
     */
    public static void sendSuccessResult(ResultReceiver mCallback, Context context) {
        // Posts the exit broadcast, then sends code 0 with the success message.
        sendExitBroadcast(context);
        if (mCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("respMsg", ResourceUtils.getString(context,
                    "up_callback_succeed"));
            mCallback.send(0, bundle);
        } else {
            Logger.log("avin", "mCallback is  null");
        }
    }

    /**
     * 判断输入的身份证号码是否合法，合法：true, 非法：false
     *
     * @param idcard 身份证号码
     * @return boolean
     */
    public static boolean isValidIdCard(String idcard) {
        // The ID needs exactly 18 characters, and the first 17 must be digits; otherwise parseInt
        // throws and the method returns false.
        if (idcard == null || idcard.length() != 18) {
            return false;
        }

        // Upper-casing lets a lower-case "x" match the 'X' check code.
        idcard = idcard.toUpperCase();

        int[] idcardWeight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8,
                4, 2};
        char[] idcardCheckCode = {'1', '0', 'X', '9', '8', '7', '6', '5', '4',
                '3', '2'};

        try {
            int sum = 0;
            for (int i = 0; i < idcard.length() - 1; i++) {
                String tempStr = idcard.substring(i, i + 1);
                int tempInt = Integer.parseInt(tempStr) * idcardWeight[i];
                sum += tempInt;
            }
            // The weighted sum of the first 17 digits modulo 11 selects the expected last
            // character. For example, a sum of 189 gives 2 and expects 'X'.
            int i = sum % 11;
            char lastCode = idcardCheckCode[i];
            char lastString = idcard.charAt(17);

            return lastCode == lastString;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads only the fraction after the point: "3.5" gives "50", "3.05" gives "5" and "3.45" gives
     * "45". With no point, an empty fraction, or three or more fraction digits, it returns "". A
     * non-digit fraction throws NumberFormatException.
     */
    public static String parseCentsFromDecimal(String textCon) {
        String centsText = "";
        if (textCon != null && !"".equals(textCon)) {
            int pointIndex = textCon.indexOf(".");
            String tempAmountText = textCon.substring(pointIndex + 1,
                    textCon.length());
            if (pointIndex > -1 && tempAmountText.length() == 2) {
                String singleTemp = tempAmountText.substring(0, 1);

                int singleTempNum = Integer.valueOf(singleTemp);

                String multipleTemp = tempAmountText.substring(1, 2);
                int multipleTempNum = Integer.valueOf(multipleTemp);

                centsText = Integer.toString(
                        singleTempNum * 10 + multipleTempNum);
            } else if (pointIndex > -1 && tempAmountText.length() == 1) {
                centsText = Integer.toString(Integer.valueOf(tempAmountText) *
                        10);
            }
        }

        return centsText;
    }

    public static void sendExitBroadcast(Context context) {
        // Each result sender and ExitBroadcastClickListener post this in-process broadcast, which
        // only receivers registered with LocalBroadcastManager see.
        Intent broadcastIntent = new Intent("com.melnetec.plugin.EXIT");
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    /**
     * Values of 1 or more, and whole numbers, are rounded to an int of cents, so "12.34" gives
     * "1234" and "0" gives "0". Other values below 1, including negatives, go through
     * parseCentsFromDecimal, so "0.05" gives "5". Unparsable text throws NumberFormatException.
     */
    public static String toCents(String origin) {
        String result = "";
        // For "12.345" the value 1234.5 rounds to "1235". A negative such as "-2" has no point, so
        // it is rounded to "-200".
        double temp = Double.parseDouble(origin) * 100;
        if (temp < 100 && origin.indexOf(".") != -1) {
            result = parseCentsFromDecimal(origin);
        } else {
            result = Integer.toString((int) Math.round(temp));
        }

        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean res = false;
        // A missing service and an unavailable active network both show the no-connection toast
        // before returning false.
        ConnectivityManager m = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (m == null) {
            Toast.makeText(context, context.getString(ResourceUtils.getStringId(context, "up_no_connection")),
                    Toast.LENGTH_SHORT).show();
        } else {
            NetworkInfo t = m.getActiveNetworkInfo();
            if (t != null && t.isAvailable()) {
                res = true;
            } else {
                Toast.makeText(context, context.getString(ResourceUtils.getStringId(context, "up_no_connection")),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return res;
    }

    /**
     * 确保指定路径的文件夹已经创建，若未创建则进行创建
     */
    public static boolean ensureDirectory(String strPath) {

        // Returns whether the path exists after mkdirs, so an existing file at that path also
        // yields true. A failed mkdirs, or a null path whose exception is caught, yields false.
        boolean isCompleted = false;
        try {
            File file = new File(strPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            isCompleted = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isCompleted;
    }

    /**
     * 根据公钥对字符串进行加密，并进行Base64编码
     */
    public static String encryptWithPublicKey(String key) {

        // Encrypts the default-charset bytes of key through CryptoUtil with the fixed key string
        // below, then Base64-encodes the result without padding. NO_WRAP is not set, so line
        // breaks are kept. Any failure, including a null key, returns "".
        String cipherText = null;
        try {
            byte[] dataToSend = CryptoUtil.encryptByPublicKey(key.getBytes(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCk1OIBhm7gtG/CQGmvy92ol4Xi15ywx8NLDFgb3jdlVSvaZNpET1a6TivpE+ld4YUPDX1x8Khq2hO5GFDSYu4qTfI1HCk02pszguJ8/tz4cN8QYGM6dT/J5DTEIRjkDlOMo/EI5lYfB1C1v+EBC6pPXMUmGc2nWhbZ0W4ySJGMBQIDAQAB");
            cipherText = new String(Base64.encode(dataToSend, Base64.NO_PADDING));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cipherText == null ? "" : cipherText;

    }

    public static String extractSixDigits(String message) {
        if(TextUtils.isEmpty(message)) {
            return "";
        }
        // Returns the first run of six digits, or the first six of a longer run, so "code 1234567"
        // gives "123456". No match, or empty input, gives "".
        Pattern pattern = Pattern.compile("\\d{6}");
        Matcher matcher = pattern.matcher(message);
        if(matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
}
