/*
 * Handles the server's reply to a pay-password check made from BindedPayActivity, reading and
 * writing that activity's fields (mPayGate, mPassWd, mCallback, mContext) as shared state. On a
 * success status it builds a preparePay request URL from the pay gate and its first bound card,
 * and posts it with a nested callback that branches on the PrePay status code. On a failed check
 * it works out the attempts left from sumTimes and errorTimes, then offers a retry or
 * forgotten-password dialog, or a dialog that cancels the payment. Every onFailure and onModel
 * handler here closes the progress dialog before anything else.
 */
package com.melnetec.plugin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BankInfor;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.PrePay;
import com.melnetec.plugin.model.VerifyPayWd;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.TipsDialog;

// Handles the pay password check; on success it requests the pre-payment for the first bound card.
class PayPwdVerifyCallback extends ModelCallback {
    /**
     * Source of all state this callback reads and changes; dialogs use its mContext, and results
     * go back through its mCallback.
     */
    final BindedPayActivity activity;

    PayPwdVerifyCallback(BindedPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseModel errorResp) {
        activity.closeProgressDialog();
        // Clearing the password field makes the user type the whole password again after a
        // transport or server error.
        activity.mPassWd.setInputText("");
    }

    @Override
    public <T> void onModel(T model) {
        activity.closeProgressDialog();
        VerifyPayWd resp = (VerifyPayWd) model;
        // Either "0" or "00" counts as a successful check; any other status, including null, goes
        // to the attempts branch below.
        if ("0".equals(resp.getStatus()) || "00".equals(resp.getStatus())) {
            StringBuffer builder = new StringBuffer();
            builder.append(Constants.getBaseUrl()).append("/pay/preparePay");
            builder.append("?merchantId=").append(activity.mPayGate.merchantId);
            builder.append("&mobileNo=").append(activity.mPayGate.mobileNo);
            // Only the first bound card is sent; with an empty card list the accountNo and
            // bankCode parameters are left out of the query.
            if (activity.mPayGate != null && activity.mPayGate.bankCards.size() > 0) {
                BankInfor card = activity.mPayGate.bankCards.get(0);
                builder.append("&accountNo=").append(card.getCardNo());
                builder.append("&bankCode=").append(card.getBankCode().toUpperCase());
            }
            builder.append("&amount=").append(activity.mPayGate.amount);
            // The request always asks for no SMS; whether an SMS step follows is decided from the
            // reply's sendSmsFlag.
            builder.append("&isSendSms=0");

            // The reply is parsed as PrePay, and its status is checked in onModel below rather
            // than by the post call.
            activity.postIgnorStatus((builder.toString()), true, new ModelCallback() {

                @Override
                public void onFailure(BaseModel errorResp) {
                    activity.closeProgressDialog();
                    activity.mPassWd.setInputText("");
                }

                @Override
                public <T> void onModel(T model) {
                    activity.closeProgressDialog();
                    PrePay resp = (PrePay) model;
                    String status = resp.getStatus();
                    // This status shows the card-not-supported message, naming the first card's
                    // bank and the tail of its number.
                    if ("30021".equals(status)) {
                        activity.mPassWd.setInputText("");
                        final TipsDialog dialog = new TipsDialog(activity.mContext, ResourceUtils.getStyleId(activity.mContext, "up_loading_dialog"));
                        dialog.setTitle(ResourceUtils.getString(activity.mContext, "up_dialog_tips_title"));

                        StringBuffer builder = new StringBuffer();
                        builder.append(ResourceUtils.getString(activity.mContext, "up_dialog_card_bin_not_support"));
                        if (activity.mPayGate != null && activity.mPayGate.bankCards.size() > 0) {
                            BankInfor card = activity.mPayGate.bankCards.get(0);
                            builder.append(card.getBankName());
                            builder.append("(");
                            String cardNo = card.getCardNo();
                            // Only the last four characters are shown, for example
                            // "6222021234567890" gives "7890"; a number of four characters or
                            // fewer leaves the brackets empty, "()".
                            if (!CommonUtil.isEmptyString(cardNo) && cardNo.length() > 4) {
                                builder.append(cardNo.subSequence(cardNo.length() - 4, cardNo.length()));
                            }
                            builder.append(")");
                        }
                        builder.append(ResourceUtils.getString(activity.mContext, "up_dialog_card_bin_not_support_tail"));

                        dialog.setContent(builder.toString());
                        dialog.setLinkVisible(true);
                        dialog.setClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Closing this dialog ends the flow and reports a cancel to the
                                // caller.
                                CommonUtil.sendCancelResult(activity.mCallback, activity.mContext);
                            }
                        });
                        dialog.show();
                    } else if ("30007".equals(status)) {
                        activity.mPassWd.setInputText("");
                        final TipsDialog dialog = new TipsDialog(activity.mContext, ResourceUtils.getStyleId(activity.mContext, "up_loading_dialog"));
                        dialog.setTitle(ResourceUtils.getString(activity.mContext, "up_dialog_tips_overpay"));

                        StringBuffer builder = new StringBuffer();
                        builder.append(ResourceUtils.getString(activity.mContext, "up_dialog_overpay_content"));

                        dialog.setContent(builder.toString());
                        dialog.setLinkVisible(true);
                        dialog.setClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                CommonUtil.sendResultWithCode(activity.mCallback, activity.mContext, -3);
                            }
                        });
                        dialog.show();
                    } else if ("0".equals(status) || "00".equals(status)) {
                        // Both values are stored on the shared pay gate before afterPrePayHandle
                        // continues with the reply's SMS flag.
                        activity.mPayGate.isOverPay = resp.isOverPay;
                        activity.mPayGate.payDoneTime = resp.payDoneTime;
                        activity.afterPrePayHandle(resp.sendSmsFlag);
                    } else {
                        // Any other status shows the server's own response message and leaves the
                        // user on this screen with an empty password field.
                        activity.mPassWd.setInputText("");
                        CommonUtil.showMessageDialog(activity.mContext, resp.getRespMsg());
                    }
                }
            }, PrePay.class, true);

        } else {
            String errorMsg = "";
            boolean canRetry = false;
            activity.mPassWd.setInputText("");
            // Attempts left is sumTimes minus errorTimes, both parsed from strings; for example 5
            // and 2 give 3, which is formatted into the message, and a retry is allowed. A null or
            // non-numeric count makes Integer.valueOf throw NumberFormatException.
            if (Integer.valueOf(resp.sumTimes) - Integer.valueOf(resp.errorTimes) > 0) {
                errorMsg = String.format(ResourceUtils.getString(activity.mContext, "up_dialog_verify_pw_error"),
                        Integer.valueOf(resp.sumTimes) - Integer.valueOf(resp.errorTimes));
                canRetry = true;
            } else {
                // No attempts left: a positive sumTimes, for example 5 with 5 errors, fills the
                // try-later message; a sumTimes of 0 or less falls back to the service-busy text.
                if (Integer.valueOf(resp.sumTimes) > 0) {
                    errorMsg = String.format(ResourceUtils.getString(activity.mContext, "up_dialog_verify_try_later"),
                            Integer.valueOf(resp.sumTimes));
                    canRetry = false;
                } else {
                    errorMsg = ResourceUtils.getString(activity.mContext, "up_service_busy");
                    canRetry = false;
                }
            }
            if (canRetry) {
                // The retry button only dismisses the dialog and clears the field for another
                // attempt; the forget button switches to the password reset screen.
                CommonUtil.showConfirmCancelDialog(activity.mContext, errorMsg, ResourceUtils.getString(activity.mContext, "up_btn_retry"),
                                                   ResourceUtils.getString(activity.mContext, "up_btn_forget"), new DialogInterface.OnClickListener() {

                                                       @Override
                                                       public void onClick(DialogInterface dialog, int which) {
                                                           dialog.dismiss();
                                                           activity.mPassWd.setInputText("");
                                                       }
                                                   }, new DialogInterface.OnClickListener() {

                                                       @Override
                                                       public void onClick(DialogInterface dialog, int which) {
                                                           // The pay gate and the result receiver go with the
                                                           // intent so the reset screen can report to the same
                                                           // caller; finishing this activity removes it from
                                                           // the back stack.
                                                           Intent intent = new Intent(activity, ForgetPayPasswdActivity.class);
                                                           intent.putExtra("data", activity.mPayGate);
                                                           intent.putExtra("key_receiver", activity.mCallback);
                                                           activity.startActivity(intent);
                                                           activity.finish();
                                                       }
                                                   });
            } else {
                // With no retry left, the only button reports a cancel to the caller.
                CommonUtil.showConfirmDialog(activity.mContext, errorMsg, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CommonUtil.sendCancelResult(activity.mCallback, activity.mContext);
                    }
                });
            }
        }
    }

}
