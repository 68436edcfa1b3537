/*
 * Holds the gateway's base address and a page path; getCurrUrl is the only way to read the base
 * address, and callers join BANK_CARD_URL onto it.
 */
package com.melnetec.plugin.verify.utils;

/**
 * Addresses of the card-verification gateway.
 */
public class VerifyConstants {
    /**
     * The gateway's base address, a setting: it points at the gateway stand-in on this machine.
     */
    private static String sCurrUrl = "http://127.0.0.1:18080/verify";
    /**
     * Page of the common bank-card questions, under the base address.
     */
    public static final String BANK_CARD_URL = "/bank_card_question.html";

    public static String getCurrUrl() {
        return sCurrUrl;
    }
}
