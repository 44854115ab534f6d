/*
 * Holds the ActivityAd it was created for and receives the Umeng social SDK's share-post start and
 * completion callbacks on its behalf.
 */
package com.talsaro.riding.main;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ActivityAdShareListener implements SocializeListeners.SnsPostListener {
	final ActivityAd ad;

	ActivityAdShareListener(ActivityAd ad) {
		this.ad = ad;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

	}
}
