/*
 * Stand-in for the closed Umeng social share SDK (com.umeng.socialize.bean.CallbackConfig): the common type of the
 * listeners a SocializeConfig holds.
 */
package com.umeng.socialize.bean;

public class CallbackConfig {

    public interface ICallbackListener {
    }
}
