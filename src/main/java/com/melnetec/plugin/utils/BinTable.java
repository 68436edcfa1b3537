/*
 * Builds a JSON array of card-number prefix groups when an instance is created. Each entry ties a
 * pipe-separated list of leading digits to a bank code under "sname" and a card type under "type".
 * Entries stay in the order they were added.
 */
package com.melnetec.plugin.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Local card BIN table: the leading digits of the cards of each bank. type "1" is a debit card,
 * "2" a credit card.
 */
public class BinTable {
    public JSONArray binJson = new JSONArray();

    public BinTable() {
        // Each call adds one entry. The prefixes are a single string joined by "|", so a reader
        // must split it before comparing, and type is the text "1" or "2".
        add("622202|622208|621226|621225|620200|622200", "ICBC", "1");
        add("427020|427030|530990|625330", "ICBC", "2");
        add("621700|436742|622280|621284", "CCB", "1");
        add("436728|453242|491031|524094", "CCB", "2");
        add("622848|622845|621282|103", "ABC", "1");
        add("622836|622837|625996", "ABC", "2");
        add("621661|621663|621785|456351|601382", "BOC", "1");
        add("622760|409666|438088|625907", "BOC", "2");
        add("622588|621483|621485|410062", "CMB", "1");
        add("622575|622576|439225|356885", "CMB", "2");
        add("622262|622260|405512", "BOCOM", "1");
        add("621799|622188|620062", "PSBC", "1");
    }

    private void add(String bins, String bankCode, String type) {
        JSONObject item = new JSONObject();
        try {
            item.put("bin", bins);
            item.put("sname", bankCode);
            item.put("type", type);
        } catch (Exception e) {
            // JSONObject.put throws only for a null key or a non-finite number, neither of which
            // is possible here; wrapping keeps the checked exception out of the constructor.
            throw new IllegalStateException(e);
        }
        binJson.put(item);
    }
}
