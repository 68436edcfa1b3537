/*
 * Stand-in for the closed Umeng social share SDK (com.umeng.socialize.media.WeiXinShareContent): the content of a
 * share to a WeChat friend.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeiXinShareContent extends BaseShareContent {

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.WEIXIN;
    }
}
