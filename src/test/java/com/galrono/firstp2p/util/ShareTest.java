/*
 * Checks ShareHelper's flow. share shows a chooser dialog listing the platforms, a click on an
 * item shares to the matching platform, and the outcome is reported by toast. The shared entity is
 * read from UMSocialService.SHARED, whose last entry is the newest.
 */
package com.galrono.firstp2p.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.galrono.firstp2p.activity.MoreActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** ShareHelper shares to the platform chosen on the share board and reports the result. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareToMomentsReportsSuccess() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ShareHelper helper = new ShareHelper(activity);
        helper.share(activity, "邀请好友", "http://127.0.0.1:18080/invite?code=8", "一起来投资");

        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"微信好友", "微信朋友圈"}, shadowOf(board).getItems());
        // Item index 1 is the second entry, which maps to WEIXIN_CIRCLE.
        shadowOf(board).clickOnItem(1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        SocializeEntity sent = UMSocialService.SHARED.get(UMSocialService.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, sent.platform);
        assertEquals("邀请好友", sent.content.title);
        // The target URL already has a query, so site_id=1 is appended after "&".
        assertEquals("http://127.0.0.1:18080/invite?code=8&site_id=1", sent.content.targetUrl);
    }
}
