/*
 * Plain reply holder; the amount is kept as the gateway's string, and nothing here parses or
 * checks it.
 */
package com.melnetec.plugin.verify.model;

import com.melnetec.plugin.model.BaseModel;

/**
 * Reply of /transfer/transferAccount: the card's bank and the amount to transfer.
 */
public class Transfer extends BaseModel {
    public String transferBankCode;
    public String transferBankName;
    public String transferAmount;
}
