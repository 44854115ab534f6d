// Stand-in for Umeng social share: a platform's share content (link, title, text, image).
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

    private String targetUrl;
    private String title;
    private String shareContent;
    private UMImage shareImage;

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
