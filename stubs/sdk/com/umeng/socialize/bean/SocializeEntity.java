/*
 * Stand-in for the closed Umeng social share SDK (com.umeng.socialize.bean.SocializeEntity): what a share carried,
 * handed to the result listeners.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;

public class SocializeEntity {
    public final String descriptor;
    public final SHARE_MEDIA platform;
    /** null when nothing was set for the platform. */
    public final BaseShareContent content;

    public SocializeEntity(String descriptor, SHARE_MEDIA platform, BaseShareContent content) {
        this.descriptor = descriptor;
        this.platform = platform;
        this.content = content;
    }
}
