package com.talsaro.riding.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.push.PushStandIn;
import com.talsaro.riding.service.RejoiceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebMessageReceiverTest {

    private static final String LIKE = "{\"title\":\"点赞\",\"description\":\"骑友给你点了赞\","
            + "\"custom_content\":{\"notify_type\":\"running_action\",\"id\":\"7\"}}";

    // a like while riding: the ride's voice says it (action_like_speek) and it shows as a notification
    @Test
    public void likeWhileRidingIsSpokenAndNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushStandIn.signIn("点赞");
        app.sendBroadcast(new Intent(WebMessageReceiver.ACTION_MESSAGE).putExtra(WebMessageReceiver.EXTRA_BODY, LIKE));
        ShadowLooper.idleMainLooper();

        boolean spoken = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            spoken |= RejoiceService.ACTION_LIKE_SPEEK.equals(sent.getAction());
        }
        assertTrue(spoken);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    // a message that reaches a signed-out app is dropped
    @Test
    public void signedOutAppShowsNoNotification() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(!AppConfig.getInstance().isLoggedIn());
        app.sendBroadcast(new Intent(WebMessageReceiver.ACTION_MESSAGE).putExtra(WebMessageReceiver.EXTRA_BODY, LIKE));
        ShadowLooper.idleMainLooper();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
