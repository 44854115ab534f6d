/*
 * Handles the outcome of an account bind: finishing refreshes the activity's wechat row, an error
 * shows a confirm dialog with the given message, and cancel does nothing.
 */
package com.talsaro.riding.person;

import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.BindListener;

 class WechatBindListener implements BindListener
{
  final ActivitySetting activity;

  WechatBindListener(ActivitySetting activity)
  {
    this.activity = activity;
  }

  public void onCancel()
  {
  }

@Override
public void onFinish() {
	this.activity.refreshWechatItem();
}

@Override
public void onError(String msg) {
	SportsDialog.showConfirmDialog(this.activity, "账号绑定出现问题", msg);
}

	}
