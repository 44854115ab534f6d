/*
 * Handles the Sina Weibo post result for ActivityShareSelect. Code 200 runs onShareSuccess; any
 * other code shows a failure toast.
 */
package com.talsaro.riding.ui.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareSelectSnsListener implements SocializeListeners.SnsPostListener {
    final ActivityShareSelect activity;

    ShareSelectSnsListener(ActivityShareSelect act) {
        activity = act;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        if (eCode == 200) {
            activity.onShareSuccess();
        } else {
            activity.showToast2("分享失败");
        }
        // The share screen closes after every result. On success the reward Intent has already
        // been started before the screen finishes.
        activity.releaseAndFinish();
    }
}
