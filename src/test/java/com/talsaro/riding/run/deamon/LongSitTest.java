package com.talsaro.riding.run.deamon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.RadioButton;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.stepdetect.ServiceAutoStep;
import com.talsaro.riding.controller.stepdetect.StepDetectorEngine;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.service.RejoiceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.Date;

/** Job 5: the long-sit reminder's type, chosen on its settings screen or on the guide. */
@RunWith(RobolectricTestRunner.class)
public class LongSitTest {

    // switched from the lock-screen popup to a notification: the reminder comes as a notification only
    @Test
    public void theChosenTypeDecidesHowTheReminderComes() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().setRemindType(RemindType.Popup);
        LongSitActivity_ screen = Robolectric.buildActivity(LongSitActivity_.class,
                new Intent(app, LongSitActivity_.class)).setup().get();
        assertTrue(((RadioButton) screen.findViewById(R.id.sit_long_rb_lock)).isChecked());

        screen.findViewById(R.id.sit_long_rb_notify).performClick();
        assertTrue(!((RadioButton) screen.findViewById(R.id.sit_long_rb_lock)).isChecked());
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(RemindType.Notify, AppConfig.getInstance().getRemindType());

        // the app is in front (the device's task list is never empty)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, TabSlimActivity_.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();
        app.sendBroadcast(new Intent(RejoiceService.ACTION_SIT_LONG_MSG));
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(before, windows.getViews().size());
    }

    // the guide's "open" turns the popup reminder on and goes on to the main screen
    @Test
    public void guideTurnsTheReminderOn() {
        AppConfig.getInstance().setRemindType(RemindType.None);
        GuideLongSitActivity_ guide = Robolectric.buildActivity(GuideLongSitActivity_.class).setup().get();
        guide.findViewById(R.id.long_sit_open).performClick();
        assertEquals(RemindType.Popup, AppConfig.getInstance().getRemindType());
        assertEquals(TabSlimActivity_.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    // sitting long, the phone in a pocket (a step or two now and then), brings the reminder once; the steps of
    // getting up take the popup away. The app's clock is Robolectric's, so that the minutes can go by; the step
    // detector is left silent, and its callback gives the steps.
    @Test
    @Config(instrumentedPackages = {"com.talsaro.riding", "com.talsaro.stepdetector"})
    public void sittingLongIsRemindedOnceAndGettingUpEndsThePopup() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().setRemindType(RemindType.Popup);
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();
        now = new Date().getTime();
        SystemClock.setCurrentTimeMillis(now);
        ServiceAutoStep.start(app);
        ServiceController<ServiceAutoStep> autoStep = Robolectric.buildService(ServiceAutoStep.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        sitTwentyMinutes(app, autoStep);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(before + 1, windows.getViews().size());
        for (int i = 0; i < 6; i++) {
            StepDetectorEngine.getInstance().onStepDetected(2);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(before, windows.getViews().size());

        sitTwentyMinutes(app, autoStep);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        autoStep.destroy();
    }

    // sitting still, a step now and then but fewer than one a minute, for less than an hour brings no reminder
    @Test
    @Config(instrumentedPackages = {"com.talsaro.riding", "com.talsaro.stepdetector"})
    public void sittingStillForLessThanAnHourIsNotReminded() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().setRemindType(RemindType.Popup);
        now = new Date().getTime();
        SystemClock.setCurrentTimeMillis(now);
        ServiceAutoStep.start(app);
        ServiceController<ServiceAutoStep> autoStep = Robolectric.buildService(ServiceAutoStep.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        for (int round = 0; round < 5; round++) {
            for (int minute = 0; minute < 10; minute += 2) {
                StepDetectorEngine.getInstance().onStepDetected(1);
                now += 120000;
                SystemClock.setCurrentTimeMillis(now);
            }
            ServiceAutoStep.trigger(app);
            autoStep.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2 + round);
            ShadowLooper.idleMainLooper();
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        autoStep.destroy();
    }

    private long now;

    /** three steps every two minutes, then the step push's trigger flushes them */
    private void sitTwentyMinutes(Application app, ServiceController<ServiceAutoStep> autoStep) {
        for (int minute = 0; minute < 20; minute += 2) {
            StepDetectorEngine.getInstance().onStepDetected(3);
            now += 120000;
            SystemClock.setCurrentTimeMillis(now);
        }
        ServiceAutoStep.trigger(app);
        autoStep.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
    }
}
