/*
 * Handles a tap on a file chat message. It opens the local copy with FileUtils when that file
 * exists, and otherwise starts ShowNormalFileActivity with the message body. Afterwards, an
 * incoming message that is still unacknowledged gets a read receipt through the chat manager.
 */
package com.talsaro.riding.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.FileUtils;

import java.io.File;

class FileMessageClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final String path;
    final NormalFileMessageBody body;
    final EMMessage message;

    FileMessageClickListener(MessageAdapter adapter, String path, NormalFileMessageBody body, EMMessage message) {
        this.adapter = adapter;
        this.path = path;
        this.body = body;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        File file = new File(path );
        // The body goes to ShowNormalFileActivity under the "msgbody" extra only when nothing
        // exists at path.
        if (file != null && file.exists()) {
            // adapter.context must be an Activity here, or the cast throws ClassCastException.
            FileUtils.openFile(file, (Activity) adapter.context);
        } else {
            adapter.context.startActivity(new Intent(adapter.context, ShowNormalFileActivity.class).putExtra("msgbody", body));
        }
        // Only received messages with isAcked still false send a receipt, so repeated taps on the
        // same message send it once.
        if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
            try {
                // 告知对方已读这条消息
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                // The flag is set only after ackMessageRead returns normally; on EaseMobException
                // it stays false, so a later tap tries again.
                message.isAcked = true;
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
    }
}
