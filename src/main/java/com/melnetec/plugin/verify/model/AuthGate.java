/*
 * Serializable so it can travel in an Intent, which works only because each AuthWayInfo in the
 * list is Serializable too.
 */
package com.melnetec.plugin.verify.model;

import com.melnetec.plugin.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of /auth/authGate: the verification methods the gateway offers the user.
 */
public class AuthGate extends BaseModel implements Serializable {
    public ArrayList<AuthWayInfo> authWayInfos;
}
