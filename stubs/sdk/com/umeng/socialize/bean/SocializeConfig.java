/*
 * Stand-in for the closed Umeng social share SDK (com.umeng.socialize.bean.SocializeConfig): the platforms of the
 * share board, the WeChat app ids given for them and the registered result listeners.
 */
package com.umeng.socialize.bean;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class SocializeConfig {

    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
    private final Set<SHARE_MEDIA> supported = EnumSet.noneOf(SHARE_MEDIA.class);
    private final List<CallbackConfig.ICallbackListener> listeners = new ArrayList<CallbackConfig.ICallbackListener>();

    public void setPlatforms(SHARE_MEDIA... media) {
        platforms.clear();
        platforms.addAll(Arrays.asList(media));
    }

    public void supportWXPlatform(Context context, String appId, String appSecret) {
        support(SHARE_MEDIA.WEIXIN, appId, appSecret);
    }

    public void supportWXCirclePlatform(Context context, String appId, String appSecret) {
        support(SHARE_MEDIA.WEIXIN_CIRCLE, appId, appSecret);
    }

    /** A listener registered twice is held once. */
    public void registerListener(CallbackConfig.ICallbackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The stand-in signs in to no platform, so no request code belongs to a sign-in handler. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }

    public List<CallbackConfig.ICallbackListener> getListeners() {
        return listeners;
    }

    public boolean isSupported(SHARE_MEDIA platform) {
        return supported.contains(platform);
    }

    private void support(SHARE_MEDIA platform, String appId, String appSecret) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
            supported.add(platform);
        }
    }
}
