package com.talsaro.riding.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.bridaren.push.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import standin.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    // the push job: a signed-in user's app connects to the push server (nonce, then the WebSocket keyed with
    // md5(xyy + nonce + user id)); a message the server pushes over it, even at once after the socket opens, shows
    // as the app's notification
    @Test
    public void messagePushedByTheServerShowsAsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final int userId = PushStandIn.signIn("推送");
        PushManager.init(app);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        // from the moment the app opens the socket (its log line "url: ...") until the server has pushed, the
        // stand-in's log lines about the user wait for the console: the server pushes the moment the socket is the
        // user's
        ReentrantLock console = new ReentrantLock();
        PrintStream out = System.out;
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                boolean aboutTheUser = line.contains(String.valueOf(userId));
                if (aboutTheUser) {
                    console.lock();
                }
                try {
                    super.println(line);
                } finally {
                    if (aboutTheUser) {
                        console.unlock();
                    }
                }
            }
        });
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (line.contains("url: ws://") && !console.isHeldByCurrentThread()) {
                    console.lock();
                }
            }
        };
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, started).create()
                .startCommand(0, 1);
        try {
            int sent = 0;
            try {
                for (long end = System.currentTimeMillis() + 10000; sent == 0 && System.currentTimeMillis() < end;
                        ShadowLooper.idleMainLooper()) {
                    sent = PushServer.push(userId, "新的评论", "骑友评论了你的骑行", "feed_comment");
                }
            } finally {
                ShadowLog.stream = null;
                while (console.isHeldByCurrentThread()) {
                    console.unlock();
                }
                System.setOut(out);
            }
            assertEquals(1, sent);

            final NotificationManager notifications = (NotificationManager) app.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            PushStandIn.await("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
            List<Notification> shown = shadowOf(notifications).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("新的评论", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
            assertEquals("骑友评论了你的骑行", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        } finally {
            service.destroy();
        }
    }
}
