/*
 * Plain holder for the remit reply; its three public string fields are read directly, with no
 * parsing or checks here.
 */
package com.melnetec.plugin.verify.model;

import com.melnetec.plugin.model.BaseModel;

/**
 * Reply of /remit/remit: when the remitted small amount expires and which card it went to.
 */
public class AuthCardInfo extends BaseModel {
    public String remitExpireTime;
    public String remitBankName;
    public String remitBankNo;
}
