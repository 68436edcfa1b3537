/*
 * Stand-in for the closed Umeng social share SDK (com.umeng.socialize.media.CircleShareContent): the content of a
 * share to WeChat Moments.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class CircleShareContent extends BaseShareContent {

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }
}
