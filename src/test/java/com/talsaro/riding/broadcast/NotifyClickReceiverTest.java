package com.talsaro.riding.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talsaro.riding.main.WelcomeActivity_;
import com.talsaro.riding.push.PushStandIn;
import com.talsaro.riding.service.RejoiceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotifyClickReceiverTest {

    // tapping a pushed notification opens the app and reports which push was tapped
    @Test
    public void tapOpensTheAppAndReportsTheClick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushStandIn.signIn("通知");
        app.sendBroadcast(new Intent(WebMessageReceiver.ACTION_MESSAGE).putExtra(WebMessageReceiver.EXTRA_BODY,
                "{\"title\":\"活动\",\"description\":\"周末骑行\",\"custom_content\":{\"notify_type\":\"activity\",\"id\":\"42\"}}"));
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);

        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity_.class.getName(), opened.getComponent().getClassName());
        Intent report = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (RejoiceService.ACTION_REPORT_NOTIFY_CLICK.equals(sent.getAction())) {
                report = sent;
            }
        }
        assertEquals("42", report.getStringExtra("id"));
    }
}
