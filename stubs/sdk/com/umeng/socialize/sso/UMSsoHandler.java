/*
 * Stand-in for the closed Umeng social share SDK (com.umeng.socialize.sso.UMSsoHandler): a platform sign-in
 * handler that takes the result of the sign-in screen. The stand-in signs in nowhere, so it makes none
 * (SocializeConfig.getSsoHandler gives null); the type is here for the app's onActivityResult.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
