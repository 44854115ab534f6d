/*
 * Handles a message-acknowledgement broadcast: it stops the broadcast, finds the message by the
 * intent's msgid in the conversation keyed by its from id, and sets isAcked on it. The flag is not
 * set when the chat screen is open on a one-to-one chat with that sender. A missing conversation
 * or message leaves everything unchanged.
 */
package com.talsaro.riding.message.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.talsaro.riding.message.ChatActivity;

class AckMessageReceiver extends BroadcastReceiver {

	final HxMsgService service;
	
	AckMessageReceiver(HxMsgService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 终止广播
		abortBroadcast();
		
		String msgid = intent.getStringExtra("msgid");
		String from = intent.getStringExtra("from");
		
		EMConversation conversation = EMChatManager.getInstance().getConversation(from);
        if (conversation != null) {
            // 把message设为已读
            EMMessage msg = conversation.getMessage(msgid);

            if (msg != null) {
                
                // 聊天页面正在与该用户单聊时不处理
                if (ChatActivity.activityInstance != null && msg.getChatType() == EMMessage.ChatType.Chat) {
                    if (from.equals(ChatActivity.activityInstance.getChatTargetId())) {
                        // Returning here leaves isAcked unset for a single chat shown in the open
                        // chat screen; group messages still reach the flag.
                        return;
                    }
                }
                
                msg.isAcked = true;
            }
        }
	}

}
