/*
 * Holds the card-bin lookup reply; the getters only return the public fields, so reading a field
 * or calling its getter gives the same value.
 */
package com.melnetec.plugin.verify.model;

import com.melnetec.plugin.model.BaseModel;

/**
 * Reply of /bank/queryCardBin: the card number and the bank it belongs to.
 */
public class CardBin extends BaseModel {
    public String accountNo;
    public String bankName;

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankName() {
        return bankName;
    }
}
