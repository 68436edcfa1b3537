/*
 * The branches of the bank named by bankNo and bankName; the list starts empty rather than null.
 */
package com.melnetec.plugin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /bank/queryBranchBanksInfo.
 */
public class BranchBanks extends BaseModel {
    public List<BranchBank> branchBanks = new ArrayList<BranchBank>();
    public String bankNo;
    public String bankName;
}
