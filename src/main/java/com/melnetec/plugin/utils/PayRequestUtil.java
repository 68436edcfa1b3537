/*
 * Builds the payment and pay-password-check request URLs by appending query parameters to the base
 * address from Constants. The card comes from PayGateModel's accountNo and localBankCode, or from
 * its first bound card when no number was entered. Passwords go through CommonUtil's public-key
 * encryption before they are appended.
 */
package com.melnetec.plugin.utils;

import com.melnetec.plugin.model.PayGateModel;

/**
 * Builds the gateway requests: the payment, with the order, the card (the one typed, else the
 * bound one) and what the user typed. The pay password travels encrypted under the gateway's public key.
 */
public class PayRequestUtil {

    public static String buildPayRequest(PayGateModel payGate, String passwd, String province, String city,
                                         int paySequence, String smsCode, String amount) {
        // The number and bank code are replaced together from a single card, so a typed number is
        // never paired with a bound card's bank.
        String accountNo = payGate.accountNo;
        String bankCode = payGate.localBankCode;
        // Only an empty number brings in the bound card: with accountNo "" and two bound cards,
        // the first card's number and bank code are sent and the second is ignored.
        if (CommonUtil.isEmptyString(accountNo) && payGate.bankCards != null && payGate.bankCards.size() > 0) {
            accountNo = payGate.bankCards.get(0).getCardNo();
            bankCode = payGate.bankCards.get(0).getBankCode();
        }
        StringBuffer url = new StringBuffer();
        url.append(Constants.getBaseUrl()).append("/pay/pay").append("?");
        url.append("merchantId=").append(payGate.merchantId);
        url.append("&userId=").append(payGate.userId);
        url.append("&outOrderId=").append(payGate.outOrderId);
        url.append("&mobileNo=").append(payGate.mobileNo);
        url.append("&accountNo=").append(accountNo);
        url.append("&bankCode=").append(bankCode);
        // The amount argument is sent, not payGate.amount.
        url.append("&amount=").append(amount);
        url.append("&paySequence=").append(paySequence);
        // A null SMS code, province or city is sent as an empty value rather than the text "null".
        url.append("&smsCode=").append(smsCode == null ? "" : smsCode);
        url.append("&province=").append(province == null ? "" : province);
        url.append("&city=").append(city == null ? "" : city);
        // With a null password the passwd parameter is left out entirely.
        if (passwd != null) {
            url.append("&passwd=").append(CommonUtil.encryptWithPublicKey(passwd));
        }
        return url.toString();
    }

    /**
     * The pay-password check; the password travels encrypted under the gateway's public key.
     */
    public static String buildVerifyPasswdRequest(String merchantId, String userId, String passwd) {
        StringBuffer url = new StringBuffer();
        url.append(Constants.getBaseUrl()).append("/pay/verifyPayPasswd").append("?");
        url.append("merchantId=").append(merchantId);
        url.append("&userId=").append(userId);
        // Unlike buildPayRequest there is no null check here; passwd is encrypted as given.
        url.append("&passwd=").append(CommonUtil.encryptWithPublicKey(passwd));
        return url.toString();
    }
}
