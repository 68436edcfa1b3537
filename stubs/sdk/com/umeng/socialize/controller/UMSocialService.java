/*
 * Stand-in for the closed Umeng social share SDK (com.umeng.socialize.controller.UMSocialService): only the members
 * the app calls. openShare shows a share board (a plain list dialog of the configured platforms); picking one
 * "sends" the content set for that platform: the registered SnsPostListeners get onStart, then onComplete with
 * code 200 when the platform's app id was configured and content was set for it, else code 40000. No other app is
 * opened. Each completed share is recorded in SHARED, where a test can read it.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

    public static final List<SocializeEntity> SHARED = Collections.synchronizedList(new ArrayList<SocializeEntity>());

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new HashMap<SHARE_MEDIA, BaseShareContent>();

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** The content is kept for the platform it is made for; a later one for the same platform replaces it. */
    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public void openShare(Activity activity, boolean forceLogin) {
        final List<SHARE_MEDIA> platforms = config.getPlatforms();
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms.get(i).getLabel();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(platforms.get(which));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void unregisterListener(CallbackConfig.ICallbackListener listener) {
        config.getListeners().remove(listener);
    }

    /**
     * The listeners are called at once, on the dialog's click thread, with a code chosen here; the
     * Umeng service instead hands the content to the WeChat app and reports the result that app
     * sends back.
     */
    private void share(SHARE_MEDIA platform) {
        BaseShareContent content = contents.get(platform);
        int code = content != null && config.isSupported(platform) ? 200 : 40000;
        SocializeEntity entity = new SocializeEntity(descriptor, platform, content);
        List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
        for (CallbackConfig.ICallbackListener listener : config.getListeners()) {
            if (listener instanceof SocializeListeners.SnsPostListener) {
                listeners.add((SocializeListeners.SnsPostListener) listener);
            }
        }
        for (SocializeListeners.SnsPostListener listener : listeners) {
            listener.onStart();
        }
        if (code == 200) {
            SHARED.add(entity);
        }
        for (SocializeListeners.SnsPostListener listener : listeners) {
            listener.onComplete(platform, code, entity);
        }
    }
}
