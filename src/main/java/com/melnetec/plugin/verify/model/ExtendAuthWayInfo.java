/*
 * One flat set of gateway strings shared by every verification method, grouped by prefix: remit*,
 * transfer*, receive* and fastPay*. It is Serializable because AuthWayInfo, which holds it,
 * travels whole between screens.
 */
package com.melnetec.plugin.verify.model;

import java.io.Serializable;

/**
 * The method-specific part of an AuthWayInfo: availability, the pending remittance, the transfer order and the
 * fast-pay card.
 */
public class ExtendAuthWayInfo implements Serializable {
    /**
     * A flag kept as gateway text, not a boolean, like isUnionPay below.
     */
    public String isAvailable;
    public String remitAccountNo;
    public String remitBankNo;
    public String remitBankName;
    public String remitValidDays;
    public String remitExpireTime;
    public String remitValidTimes;
    public String transferBankNo;
    public String transferBankCode;
    public String transferBankName;
    public String transferAmount;
    public String receiveBankName;
    public String receiveCompanyName;
    public String receiveBankNo;
    public String fastPayAccountNo;
    public String fastPayBankId;
    public String fastPayBankName;
    public String isUnionPay;
}
