package com.talsaro.riding.run;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SinaShareListener implements SocializeListeners.SnsPostListener {
    final WeekReportFragment fragment;

    SinaShareListener(WeekReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        if (eCode == 200) {
            fragment.onShareSuccess();
        } else {
            fragment.onShareFailed("" + eCode);
        }
    }
}
