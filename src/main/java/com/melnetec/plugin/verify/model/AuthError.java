/*
 * Both counts stay the gateway's strings, so callers must parse them before comparing or
 * subtracting.
 */
package com.melnetec.plugin.verify.model;

import com.melnetec.plugin.model.BaseModel;

/**
 * Reply of /remit/remitVerify: the allowed and the used number of tries.
 */
public class AuthError extends BaseModel {
    public String errorTotalTimes;
    public String errorTimes;
}
