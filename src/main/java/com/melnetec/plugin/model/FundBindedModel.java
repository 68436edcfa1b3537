/*
 * The user's identity and bound card as returned for fund binding: name, certificate type and
 * number, user id, phone and card number.
 */
package com.melnetec.plugin.model;

/**
 * Reply of /fund/queryUserBindFundBankCard.
 */
public class FundBindedModel extends BaseModel {
    public String custName;
    public String certType;
    public String certId;
    public String userId;
    public String teleNo;
    public String custBankNo;
}
