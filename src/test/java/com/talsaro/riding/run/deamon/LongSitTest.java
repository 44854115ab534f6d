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
import android.widget.RadioButton;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.service.RejoiceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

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
}
