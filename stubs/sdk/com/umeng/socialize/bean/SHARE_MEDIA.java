/*
 * Stand-in for the closed Umeng social share SDK (com.umeng.socialize.bean.SHARE_MEDIA): the platforms the app
 * shares to, with the label the share board shows.
 */
package com.umeng.socialize.bean;

/**
 * Only the two WeChat platforms exist in this stub; the Umeng enum also lists other platforms,
 * such as SINA and QQ.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信好友"),
    WEIXIN_CIRCLE("微信朋友圈");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
