/*
 * Static settings read by the request builders.
 */
package com.melnetec.plugin.utils;

/**
 * Settings of the pay plug-in.
 */
public class Constants {
    /**
     * The payment gateway's base address, a setting: it points at the gateway stand-in on this
     * machine.
     */
    private static String sBaseUrl = "http://127.0.0.1:18080/pay";
    /** Result code of a payment the user left from the card-number screen. */
    public static final int CODE_CANCELED = -1;
    /** Where the province and city database is copied to. */
    public static final String DB_PATH = "defaultData.db";

    /**
     * Every payment request URL starts with this value, followed by a path such as /pay/pay.
     */
    public static String getBaseUrl() {
        return sBaseUrl;
    }
}
