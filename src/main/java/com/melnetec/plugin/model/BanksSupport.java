/*
 * The supported-bank list of a gateway reply.
 */
package com.melnetec.plugin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of supported banks.
 */
public class BanksSupport extends BaseModel {
    public List<Bank> banks = new ArrayList<Bank>();

    /**
     * Gives 0 instead of throwing when banks was left null.
     */
    public int size() {
        return banks == null ? 0 : banks.size();
    }
}
