package com.talsaro.riding.common;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;

/**
 * 友盟社会化分享：init 记下分享的页面与链接，shareXxx 把标题、文字、图片发到 platform
 * （SHARE_MEDIA 的序号）指定的平台
 */
public class ShareHelper {

    private static final String DESCRIPTOR = "com.umeng.share";

    private static ShareHelper instance;

    private final UMSocialService shareService = UMServiceFactory.getUMSocialService(DESCRIPTOR);
    private String targetUrl;

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void init(Activity activity) {
        init(activity, null);
    }

    /** targetUrl 为分享出去的链接 */
    public void init(Activity activity, String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public UMSocialService getShareService() {
        return shareService;
    }

    public void shareBitmap(Activity activity, String title, String content, Bitmap bitmap, int platform) {
        shareBitmap(activity, title, content, bitmap, platform, null);
    }

    public void shareBitmap(Activity activity, String title, String content, Bitmap bitmap, int platform,
                            SnsPostListener listener) {
        UMImage image = null;
        if (bitmap != null) {
            String path = AppConfig.getInstance().getImageDir() + "/share.jpg";
            ImageUrls.saveBitmap(path, bitmap, 90);
            image = new UMImage(activity, new File(path));
        }
        share(activity, title, content, image, platform(platform), listener);
    }

    public void shareFile(Activity activity, String title, String content, File file, int platform,
                          SnsPostListener listener) {
        share(activity, title, content, new UMImage(activity, file), platform(platform), listener);
    }

    public void shareImageUrl(Activity activity, String title, String content, String imageUrl, String targetUrl,
                              SnsPostListener listener) {
        this.targetUrl = targetUrl;
        share(activity, title, content, new UMImage(activity, imageUrl), platform(1), listener);
    }

    private SHARE_MEDIA platform(int platform) {
        SHARE_MEDIA[] all = SHARE_MEDIA.values();
        return platform >= 0 && platform < all.length ? all[platform] : SHARE_MEDIA.WEIXIN;
    }

    private void share(Activity activity, String title, String content, UMImage image, SHARE_MEDIA media,
                       SnsPostListener listener) {
        BaseShareContent shareContent = contentFor(media);
        shareService.setShareContent(content);
        if (shareContent != null) {
            shareContent.setTitle(title);
            shareContent.setShareContent(content);
            shareContent.setTargetUrl(targetUrl);
            shareContent.setShareImage(image);
            shareService.setShareMedia(shareContent);
        } else {
            shareService.setShareMedia(image);
        }
        shareService.postShare(activity, media, listener);
    }

    private BaseShareContent contentFor(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return new WeiXinShareContent();
            case WEIXIN_CIRCLE:
                return new CircleShareContent();
            case QQ:
                return new QQShareContent();
            case QZONE:
                return new QZoneShareContent();
            default:
                return null;
        }
    }
}
