package com.talsaro.platform;

import com.talsaro.common.bitmap.NEBitmap;

/**
 * 分享的网页内容；thumbnail 由分享方在用完后 release
 */
public class ShareContent {
    public String title;
    public String summary;
    public String targetUrl;
    public String imageUrl;
    public NEBitmap thumbnail;
}
