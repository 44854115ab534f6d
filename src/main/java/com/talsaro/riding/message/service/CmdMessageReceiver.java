/*
 * Receives pass-through command messages: it stops the broadcast, takes the EMMessage parcel from
 * the intent, reads the custom action from its command body and writes the action and message to
 * the debug log.
 */
package com.talsaro.riding.message.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.talsaro.riding.R;

class CmdMessageReceiver extends BroadcastReceiver {

	final HxMsgService service;
	
	CmdMessageReceiver(HxMsgService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 终止广播
		abortBroadcast();

		EMLog.d("HxMsgService", "收到透传消息");
		// 获取cmd message对象
		String msgId = intent.getStringExtra("msgid");
		EMMessage message = intent.getParcelableExtra("message");
		// 获取消息body
		CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
		String action = cmdMsgBody.action;// 获取自定义action
		EMLog.d("HxMsgService", String.format("透传消息：action:%s,message:%s", action, message.toString()));

		String ack = service.getResources().getString(R.string.receive_the_passthrough);
	}

}
