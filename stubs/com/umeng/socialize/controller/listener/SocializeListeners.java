// Stand-in for Umeng social share: the listeners the app implements.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {

        void onStart();

        /** eCode 200 = shared */
        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
