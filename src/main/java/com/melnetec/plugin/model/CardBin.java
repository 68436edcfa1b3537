/*
 * Both fields are text as the gateway sends them, so cardType is compared as a string such as "4".
 */
package com.melnetec.plugin.model;

/**
 * Reply of /bank/queryCardBin; cardType "4" is a debit card.
 */
public class CardBin extends BaseModel {
    public String bankCode;
    public String cardType;

    public String getBankCode() {
        return bankCode;
    }

    public String getCardType() {
        return cardType;
    }
}
