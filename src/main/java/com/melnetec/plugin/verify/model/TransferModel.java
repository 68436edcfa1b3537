/*
 * TransferFlow passes this to TransferValidateActivity as the "data" extra; the fields are public
 * and mutable, so any screen holding the model can change them, and nothing here checks them.
 */
package com.melnetec.plugin.verify.model;

import com.melnetec.plugin.model.BankInfor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of the transfer verification, handed from screen to screen.
 */
public class TransferModel implements Serializable {
    /**
     * Starts empty rather than null.
     */
    public ArrayList<BankInfor> bankCards = new ArrayList<BankInfor>();
    public String realName;
    public String cardNo;
    public String mobileNo;
    public String merchantId;
    public String userId;
    public String bankName;
    public String bankNo;
    public String accountNo;
    public String transferBankNo;
    public String transferBankId;
    public String transferBankName;
    public String transferStatus;
    public String transferAmount;
    public String receiveBankName;
    public String receiveCompanyName;
    public String receiveBankNo;
}
