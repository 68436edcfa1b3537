/*
 * Result of a transfer-in, with all three values as text: the time paid, the amount, and the first
 * earning day.
 */
package com.melnetec.plugin.model;

import java.io.Serializable;

/**
 * Reply of a Bao transfer-in: when it was paid (yyyy-MM-dd HH:mm:ss), the amount in yuan and the
 * day it starts earning (yyyy-MM-dd).
 */
public class WXBSubscribe extends BaseModel implements Serializable {
    public String payTime;
    public String totalFee;
    public String returnDate;
}
