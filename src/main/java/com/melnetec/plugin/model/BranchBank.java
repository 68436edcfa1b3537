/*
 * One branch of a bank in the branch-bank reply, with its code and name. Unlike most of the
 * models, its fields are private and reached through getters and setters.
 */
package com.melnetec.plugin.model;

public class BranchBank {
    private String branchBankCode;
    private String branchBankName;

    public String getBranchBankCode() {
        return branchBankCode;
    }

    public void setBranchBankCode(String branchBankCode) {
        this.branchBankCode = branchBankCode;
    }

    public String getBranchBankName() {
        return branchBankName;
    }

    public void setBranchBankName(String branchBankName) {
        this.branchBankName = branchBankName;
    }
}
