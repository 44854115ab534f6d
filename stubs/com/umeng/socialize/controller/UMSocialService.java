// Stand-in for Umeng social share: the share service's interface.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMediaObject;

public interface UMSocialService {

    void setShareContent(String content);

    boolean setShareMedia(UMediaObject media);

    void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener);

    void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener);

    SocializeConfig getConfig();
}
