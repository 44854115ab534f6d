package com.talsaro.riding.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.WindowManager;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.main.WelcomeActivity_;
import com.talsaro.riding.run.deamon.RemindType;
import com.talsaro.riding.service.RejoiceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LongSitReceiverTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // the system tells the app that the user has sat too long: a notification and a vibration remind the user;
    // tapping it, while another app is in front, opens the app from its start
    @Test
    public void sittingTooLongIsNotified() throws Exception {
        inFront("com.other.app");
        app.sendBroadcast(new Intent(RejoiceService.ACTION_SIT_LONG_MSG));
        ShadowLooper.idleMainLooper();

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.sit_long_notifycation_title),
                String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(WelcomeActivity_.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    // since Android 5 the running tasks are the app's own: with none, the notification opens the app from its start
    @Test
    public void withNoTaskOfTheAppTheNotificationOpensItsStart() {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        app.sendBroadcast(new Intent(RejoiceService.ACTION_SIT_LONG_MSG));
        ShadowLooper.idleMainLooper();

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(WelcomeActivity_.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    // with the app in front the notification goes straight to the main screen
    @Test
    public void appInFrontOpensTheMainScreen() {
        inFront(app.getPackageName());
        app.sendBroadcast(new Intent(RejoiceService.ACTION_SIT_LONG_MSG));
        ShadowLooper.idleMainLooper();

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(TabSlimActivity_.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    // the popup reminder also lays the reminder over the screen; a shake (ACTION_SHAKE_UNLOCK) takes it away
    @Test
    public void popupReminderIsRemovedByShaking() {
        inFront(app.getPackageName());
        AppConfig.getInstance().setRemindType(RemindType.Popup);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();

        app.sendBroadcast(new Intent(RejoiceService.ACTION_SIT_LONG_MSG));
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, windows.getViews().size());
        assertTrue(AppConfig.getInstance().isLongSitDialogShowing());

        app.sendBroadcast(new Intent(RejoiceService.ACTION_SHAKE_UNLOCK));
        ShadowLooper.idleMainLooper();
        assertEquals(before, windows.getViews().size());
        assertTrue(!AppConfig.getInstance().isLongSitDialogShowing());
    }

    // a day has at most maxTip (2) + 1 reminders
    @Test
    public void remindersStopAfterTheDailyCap() {
        inFront(app.getPackageName());
        for (int i = 0; i < 5; i++) {
            app.sendBroadcast(new Intent(RejoiceService.ACTION_SIT_LONG_MSG));
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, shadowOf(notifications).getAllNotifications().size());
    }

    private void inFront(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
