/*
 * Serializable together with its nested ExtendAuthWayInfo, so a whole method can be handed to
 * another screen; every value, flags included, stays the gateway's text.
 */
package com.melnetec.plugin.verify.model;

import java.io.Serializable;

/**
 * One verification method: 10001 transfer, 10002 small amount (+ photo), 10003 UnionPay, 10004 fast pay.
 */
public class AuthWayInfo implements Serializable {
    public String authWayType;
    public String authWayName;
    public String authWayVerifyDesc;
    public String authWayTips;
    public String authWayExtendMsg;
    public String isRecommend;
    public String processStatus;
    public ExtendAuthWayInfo extendAuthWayInfo;
}
