/*
 * Built from a gate reply and passed from screen to screen under the "data" extra, with later
 * steps writing into its fields. Because it travels as Serializable, every type it holds must stay
 * serializable too, as BankInfor and WXBAmountEarnModle are. The card a payment uses is accountNo
 * with localBankCode when accountNo is set, otherwise the first entry of bankCards.
 */
package com.melnetec.plugin.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the gates (/pay/payGate, /fund/fundGate, /wxb/wxbGate), carried between the plug-in's
 * screens as the "data" extra and filled in as the flow goes on. Amounts are in cents.
 */
public class PayGateModel extends BaseModel implements Serializable {
    public String merchantId;
    public String userId;
    public String fund_merchantId;
    public String wxbMerchantId;
    public String fundCode;
    public String productCode;
    public String contractId;
    public String accountBalance;
    public String wxbAccountBalance;
    public List<WXBAmountEarnModle> shareAccountInfos = new ArrayList<WXBAmountEarnModle>();
    /**
     * Bound cards; the first one stands in when no card number was entered.
     */
    public ArrayList<BankInfor> bankCards = new ArrayList<BankInfor>();
    /** "1" when the user has a pay password, "0" when not. */
    public String payPasswdSet;
    public String isNeedVerify;
    public String isNeedVerifyPayPasswd;
    /** The user's ID card number. */
    public String cardNo;
    public String cardType;
    public String realName;
    public String mobileNo;
    public String outOrderId;
    /**
     * Text in cents, e.g. "1050" for 10.50 yuan.
     */
    public String amount;
    public String isOverPay;
    public String payDoneTime;
    public String localBankName;
    public String localBankCode;
    public String accountNo;
    public String bankName;
    public String bankNo;
}
