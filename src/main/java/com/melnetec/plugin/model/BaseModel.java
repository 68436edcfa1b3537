/*
 * The fields every gateway reply shares, inherited by each reply model and read by callbacks to
 * tell success from failure. It is Serializable so replies can pass between screens.
 */
package com.melnetec.plugin.model;

import java.io.Serializable;

/**
 * Common part of every gateway reply: status ("0"/"00" is success), respCode and respMsg.
 */
public class BaseModel implements Serializable {
    public String status;
    public String respCode;
    public String respMsg;

    public String getStatus() {
        return status;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    /**
     * respCode and respMsg can be set after parsing; status has no setter.
     */
    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }
}
