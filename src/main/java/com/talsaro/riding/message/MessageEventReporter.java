/*
 * Reports a finished chat message to the analytics library. When run, it measures the time since
 * startTime and tags the event as success or failure from the message status. It then logs a count
 * event and a duration event under a name chosen from the message type.
 */
package com.talsaro.riding.message;

import com.easemob.chat.EMMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class MessageEventReporter implements Runnable {
    final MessageAdapter adapter;
    final long startTime;
    final EMMessage message;

    MessageEventReporter(MessageAdapter adapter, long startTime, EMMessage message) {
        this.adapter = adapter;
        this.startTime = startTime;
        this.message = message;
    }

    @Override
    public void run() {
        // Elapsed wall-clock milliseconds, cast to int. For example, a start of 1000 and a current
        // time of 3500 give 2500.
        int duration = (int) (System.currentTimeMillis() - startTime);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Any status other than SUCCESS is reported as "failure", including one that is still in
        // progress.
        if (message.status == EMMessage.Status.SUCCESS)
            hashMap.put("status", "success");
        else
            hashMap.put("status", "failure");

        switch (message.getType()) {
            case IMAGE:
                MobclickAgent.onEvent(adapter.activity, "img_msg", hashMap);
                MobclickAgent.onEventDuration(adapter.activity, "img_msg", duration);
                break;
            // Location messages share the text_msg event with plain text. Types not listed here
            // fall through to default and report nothing.
            case LOCATION:
            case TXT:
                MobclickAgent.onEvent(adapter.activity, "text_msg", hashMap);
                MobclickAgent.onEventDuration(adapter.activity, "text_msg", duration);
                break;
            case VOICE:
                MobclickAgent.onEvent(adapter.activity, "voice_msg", hashMap);
                MobclickAgent.onEventDuration(adapter.activity, "voice_msg", duration);
                break;
            case VIDEO:
                MobclickAgent.onEvent(adapter.activity, "video_msg", hashMap);
                MobclickAgent.onEventDuration(adapter.activity, "video_msg", duration);
                break;
            default:
                break;
        }
    }
}
