/*
 * Serializable so FastPayFlow can put it into the Intent as the "data" extra; the screens read and
 * fill its public fields, and nothing here checks them.
 */
package com.melnetec.plugin.verify.model;

import com.melnetec.plugin.model.BankInfor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of the fast-pay verification, handed from screen to screen.
 */
public class FastPayModel implements Serializable {
    /**
     * Starts as an empty list rather than null, so cards can be added without a null check.
     */
    public ArrayList<BankInfor> bankCards = new ArrayList<BankInfor>();
    public String merchantId;
    public String userId;
    public String cardNo;
    public String realName;
    public String mobileNo;
    public String fastPayStatus;
    public String isRecommend;
    public String fastPayAccountNo;
    public String fastPayBankId;
    public String fastPayBankName;
    public String authWayExtendMsg;
    public String isAvailable;
    public String isUnionPay;
}
