/*
 * Reply holding the escrow bank list; banks starts as an empty list rather than null.
 */
package com.melnetec.plugin.model;

import java.util.ArrayList;

public class BankListModel extends BaseModel {
    public ArrayList<BankModel> banks = new ArrayList<BankModel>();
}
