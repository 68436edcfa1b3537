/*
 * What the gateway returns before paying: the over-pay flag, completion time, bank and whether an
 * SMS was sent.
 */
package com.melnetec.plugin.model;

/**
 * Reply of /pay/preparePay.
 */
public class PrePay extends BaseModel {
    public String isOverPay;
    public String payDoneTime;
    public String bankId;
    public String bankName;
    public String sendSmsFlag;
}
