/*
 * Shows the unbind outcome as a short toast on the dialog listener's activity. On success it also
 * refreshes the wechat row; on failure the toast shows the result's own message.
 */
package com.talsaro.riding.person;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

 class SettingSecondUnbindResponseListener implements YDNetWorkBase.OnNetFinishedListener
{
  SettingSecondUnbindResponseListener(SettingSecondUnbindListener listener)
  {
      this.listener=listener;
  }
  final SettingSecondUnbindListener  listener;

 
	@Override
public void onNetFinished(NetResult result) {
		if(result.ok())
		{
			Toast.makeText(this.listener.activity, "解除绑定成功", Toast.LENGTH_SHORT).show();
		    this.listener.activity.refreshWechatItem();
		}
		else
		{
			 Toast.makeText(this.listener.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
}

	}
