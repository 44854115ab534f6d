package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

import com.talsaro.riding.R;

class ShareStepsClickListener implements View.OnClickListener {
	final ShareActivity activity;

	ShareStepsClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// SHARE_MEDIA: SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
		switch (view.getId()) {
			case R.id.popshare_sina_weibo:
				activity.shareSteps(0);
				break;
			case R.id.popshare_wechat:
				activity.shareSteps(1);
				break;
			case R.id.popshare_wechat_timeline:
				activity.shareSteps(2);
				break;
			case R.id.popshare_qq:
				activity.shareSteps(3);
				break;
			case R.id.popshare_qq_zone:
				activity.shareSteps(4);
				break;
			default:
				break;
		}
	}
}
