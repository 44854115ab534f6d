// Stand-in for Umeng social share (the share service): nothing leaves the device; the listener hears the
// outcome as Umeng would report it: onStart, then onComplete with "cancelled" unless a test set the next status.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMediaObject;

public class SocialService implements UMSocialService {

    /** Umeng's status codes: 200 = shared, 40000 = cancelled. */
    public static final int STATUS_SHARED = 200;
    public static final int STATUS_CANCELLED = 40000;

    private static Integer nextStatus;

    private String shareContent;
    private UMediaObject shareMedia;
    private final SocializeConfig config = new SocializeConfig();

    /** For tests: the status that the next share reports. */
    public static synchronized void answerNext(int status) {
        nextStatus = status;
    }

    private static synchronized int takeStatus() {
        int status = nextStatus != null ? nextStatus : STATUS_CANCELLED;
        nextStatus = null;
        return status;
    }

    @Override
    public void setShareContent(String content) {
        shareContent = content;
    }

    @Override
    public boolean setShareMedia(UMediaObject media) {
        shareMedia = media;
        return media != null;
    }

    @Override
    public SocializeConfig getConfig() {
        return config;
    }

    @Override
    public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        share(platform, listener);
    }

    @Override
    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        share(platform, listener);
    }

    private void share(final SHARE_MEDIA platform, final SnsPostListener listener) {
        final int status = takeStatus();
        if (listener == null) {
            return;
        }
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, status, new SocializeEntity());
            }
        });
    }
}
