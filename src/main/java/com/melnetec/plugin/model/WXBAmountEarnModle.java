/*
 * Holds one share account id; Serializable because PayGateModel carries a list of these.
 */
package com.melnetec.plugin.model;

import java.io.Serializable;

/**
 * A Bao share account of the user.
 */
public class WXBAmountEarnModle implements Serializable {
    public String shareAcctId;
}
