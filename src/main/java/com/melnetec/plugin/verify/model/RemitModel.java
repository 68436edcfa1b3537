/*
 * RemitFlow passes this as the "data" extra, and its remitStatus decides which screen opens first;
 * the fields are plain strings with no checks.
 */
package com.melnetec.plugin.verify.model;

import com.melnetec.plugin.model.BankInfor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of the small-amount verification, handed from screen to screen.
 */
public class RemitModel implements Serializable {
    public ArrayList<BankInfor> bankCards = new ArrayList<BankInfor>();
    public String userId;
    public String merchantId;
    public String realName;
    public String cardNo;
    public String days;
    public String expireTime;
    public String times;
    /**
     * Compared with "22" by RemitFlow.start.
     */
    public String remitStatus;
    public String accountNo;
    public String bankName;
    public String bankNo;
}
