/*
 * Shares a link to WeChat friends and WeChat Moments through the Umeng social service. Both
 * constructors configure the two platforms with the app's WeChat key and register
 * ShareResultListener, and the image-URL constructor also starts loading a thumbnail. share builds
 * a UMImage from whatever thumbnail holds at that moment, sets content for both platforms and
 * opens the share panel. release unregisters the listener registered by the constructors and by
 * share.
 */
package com.galrono.firstp2p.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;

public class ShareHelper {
    /**
     * Package-visible because ShareResultListener reads it as the context for its toast.
     */
    Activity activity;
    /**
     * Created during field initialization, before the constructor body runs, so initShareConfig
     * can register it.
     */
    CallbackConfig.ICallbackListener callback = new ShareResultListener(this);
    private UMSocialService shareService;
    /**
     * With the one-argument constructor, this stays null until shareWithImage loads a thumbnail.
     */
    Bitmap thumbnail;

    public ShareHelper(Activity activity, String imageUrl) {
        this.activity = activity;
        initShareConfig();

        loadThumbnail(imageUrl);
    }

    public ShareHelper(Activity activity) {
        this.activity = activity;
        initShareConfig();
    }

    private void initShareConfig() {
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        SocializeConfig mSocializeConfig = shareService.getConfig();
		// 设置分享到微信好友、微信朋友圈
        mSocializeConfig.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);

        //微信appID appSecret
        shareService.getConfig().supportWXPlatform(activity, AppConfig.getWeixinKey(), AppConfig.getWeixinSecret());
        // Both WeChat targets use the same app key and secret from AppConfig.
        shareService.getConfig().supportWXCirclePlatform(activity, AppConfig.getWeixinKey(), AppConfig.getWeixinSecret());

        mSocializeConfig.registerListener(callback);
    }

    private void loadThumbnail(String imageUrl) {
        // The bundled default image is set at once. Any network image is delivered later through
        // ThumbnailLoadingListener, which is given this helper, so until then thumbnail holds the
        // default.
        thumbnail = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.redgifticondefault);

        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true).build();

        // Universal Image Loader needs init before loadImage, and here init runs on every
        // thumbnail load.
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        imageLoader.loadImage(imageUrl, options, new ThumbnailLoadingListener(this));
    }

    public void share(Activity activity,
                      String shareTitle,
                      String shareTargetUrl,
                      String shareText) {

        // The target URL goes through AppUtils.appendSiteId, and the result is the link both
        // platforms open.
        String clickUrl = AppUtils.appendSiteId(shareTargetUrl);

        UMImage thumbImage = new UMImage(activity, thumbnail);

        setupWeixinContent(shareTitle, clickUrl, shareText, thumbImage);
        setupCircleContent(shareTitle, clickUrl, shareText, thumbImage);

        //注册分享照回调
        shareService.getConfig().registerListener(callback);
        shareService.openShare(activity, false);
    }

    public void shareWithImage(Activity activity,
                               String title,
                               String url,
                               String content,
                               String imgUrl) {

        // loadThumbnail resets thumbnail to the default synchronously, so share uses the default
        // unless the loader has already delivered the image for imgUrl.
        loadThumbnail(imgUrl);
        share(activity, title, url, content);
    }

    public void release() {
        if (null != shareService) {
            // Only the listener is unregistered; the share service itself stays configured.
            shareService.unregisterListener(callback);
        }
    }

    private void setupWeixinContent(String shareTitle,
                                    String shareTargetUrl,
                                    String shareText,
                                    UMImage thumbImage) {

        // configure the Weixin content
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTargetUrl(shareTargetUrl);
        weixinContent.setShareContent(shareText);
        weixinContent.setTitle(shareTitle);
        weixinContent.setShareImage(thumbImage);
        // Each platform gets its own content object, set in turn on the same service.
        shareService.setShareMedia(weixinContent);
    }

    private void setupCircleContent(String shareTitle,
                                    String shareTargetUrl,
                                    String shareText,
                                    UMImage thumbImage) {
        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTargetUrl(shareTargetUrl);
        circleMedia.setShareContent(shareText);
        circleMedia.setShareImage(thumbImage);
        circleMedia.setTitle(shareTitle);
        shareService.setShareMedia(circleMedia);
    }
}
