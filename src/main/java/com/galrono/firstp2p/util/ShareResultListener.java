/*
 * Reports the outcome of a share. Only result code 200 shows a short success toast, using the
 * helper's activity; other codes and onStart produce nothing.
 */
package com.galrono.firstp2p.util;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
    final ShareHelper shareHelper;

    ShareResultListener(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    @Override
    public void onStart() {

    }


    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        if (eCode == 200) {
            Toast.makeText(shareHelper.activity, "分享成功", Toast.LENGTH_SHORT).show();
        }
    }
}
