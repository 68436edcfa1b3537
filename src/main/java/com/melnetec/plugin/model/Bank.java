/*
 * A supported bank as read from the gateway reply, Serializable so it can travel in intent extras;
 * limit stays the gateway's text, in cents.
 */
package com.melnetec.plugin.model;

import java.io.Serializable;

/**
 * A bank the gateway supports, with its per-payment limit in cents.
 */
public class Bank implements Serializable {
    public String bankCode;
    public String bankName;
    public String limit;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getLimit() {
        return limit;
    }
}
