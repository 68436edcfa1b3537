/*
 * Stand-in for the closed Umeng social share SDK (com.umeng.socialize.controller.listener.SocializeListeners):
 * the share result listener the app implements.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener extends CallbackConfig.ICallbackListener {
        void onStart();

        /** eCode 200 is success. */
        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
