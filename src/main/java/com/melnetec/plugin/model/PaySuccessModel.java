/*
 * Payment reply with limit details: limitMsg explains a limit that was hit, and the two amount
 * limits and photoAuditStatus are text from the gateway.
 */
package com.melnetec.plugin.model;

/**
 * Reply of a payment. isOverLimit "1" offers to raise the card's limit.
 */
public class PaySuccessModel extends BaseModel {
    public String limitMsg;
    public String isOverLimit;
    public String balanceAmountLimit;
    public String sumAmountLimit;
    public String photoAuditStatus;
}
