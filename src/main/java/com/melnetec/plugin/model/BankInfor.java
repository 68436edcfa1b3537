/*
 * A bound card from the gateway's card list, Serializable so it can ride inside PayGateModel
 * between screens. The static helper picks the logo shown for a card that cannot take the amount.
 */
package com.melnetec.plugin.model;

import android.content.Context;

import com.melnetec.plugin.utils.ResourceUtils;

import java.io.Serializable;

/**
 * A card bound at the gateway. status: "00" bound, "01" not bound, "02" a bill in progress.
 */
public class BankInfor implements Serializable {
    public String cardNo;
    public String bankCode;
    public String bankName;
    /**
     * One of "00", "01" or "02" as the class comment gives, compared as text.
     */
    public String status;
    public String province;
    public String city;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getStatus() {
        return status;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /**
     * The greyed logo of a bank whose per-payment limit the amount exceeds; the default logo when
     * the bank has none.
     */
    public static int getBankDrawableIdForChooseCard(Context context, String bankCode, String limit, String amount) {
        // The resource name is built from the bank code in lower case, e.g. "XY" looks up
        // up_xy_disabled; a name the host app lacks gives 0. bankCode must not be null.
        int id = ResourceUtils.getDrawableId(context, "up_" + bankCode.toLowerCase() + "_disabled");
        // 0 means no such drawable, so the generic over-limit logo is used instead.
        return id != 0 ? id : ResourceUtils.getDrawableId(context, "up_default_bank_over_pay");
    }
}
