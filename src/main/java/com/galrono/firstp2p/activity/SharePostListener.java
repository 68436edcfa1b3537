/*
 * Reports the end of a social share started from the invite screen. Every completed share is
 * logged as an analytics event whatever its code; only code 200 also shows a success toast. The
 * start callback does nothing.
 */
package com.galrono.firstp2p.activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener implements SocializeListeners.SnsPostListener {
    final InviteActivity activity;

    SharePostListener(InviteActivity inviteActivity) {
        this.activity = inviteActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        MobclickAgent.onEvent(this.activity.getContext(), "inviteintabsuccess");
        if (eCode == 200) {
            this.activity.showToast("分享成功");
        }
    }
}
