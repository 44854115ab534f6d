package com.talsaro.riding.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.run.RankActivity_;
import com.talsaro.riding.service.RejoiceService_;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;


/** Job 6: ranks and challenges, the QQ Health authorisation, the Huawei hint, AlarmService's restart of the service. */
@RunWith(RobolectricTestRunner.class)
public class ChallengesTest {

    private static ChallengeTab challengeTabIn(View view) {
        if (view instanceof ChallengeTab) {
            return (ChallengeTab) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ChallengeTab found = challengeTabIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theRankPagesLoadAndShareFromTheTitle() throws Exception {
        int userId = MainStandIn.signIn(MainStandIn.register("排行"));
        RankActivity_ rank = Robolectric.buildActivity(RankActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), RankActivity_.class)).setup().get();
        ChallengeTab tab = challengeTabIn(rank.findViewById(android.R.id.content));
        assertEquals(3, tab.pages.size());
        assertEquals("http://u-circle.sample-host.example/getRank?user_id=" + userId,
                shadowOf(tab.challengeView.getWebView()).getLastLoadedUrl());

        rank.findViewById(R.id.rb_my_rank).performClick();
        assertEquals("http://u-circle.sample-host.example/getWalkRank?user_id=" + userId,
                shadowOf(tab.recordView.getWebView()).getLastLoadedUrl());

        // the title's 分享 asks the page shown for its share info
        rank.findViewById(R.id.tab_chall_rank).performClick();
        assertEquals("javascript:MetaShareInfo()", shadowOf(tab.recordView.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void qqHealthIsAuthorisedForTheSignedInAccount() throws Exception {
        JsonObject me = MainStandIn.post("http://api.sport.example/sport/qq_register", "open_id", "QQ-OPEN-77",
                "nick", "QQ骑友", "sex", "1", "device_id", "robolectric");
        MainStandIn.signIn(me);
        Tencent.answerNext(new JSONObject().put("openid", "QQ-OPEN-77").put("access_token", "TOKEN-77")
                .put("expires_in", 7776000));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QqAuthDialogActivity_.class);
        intent.putExtra(QqAuthDialogActivity.EXTRA_QQ_HEALTH, true);
        final QqAuthDialogActivity_ auth = Robolectric.buildActivity(QqAuthDialogActivity_.class, intent).setup().get();
        MainStandIn.await("the authorisation", () -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("QQ-OPEN-77", AppConfig.getInstance().getQqOpenId());
        assertEquals("TOKEN-77", AppConfig.getInstance().getQqAccessToken());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void qqHealthRefusesAnotherAccount() throws Exception {
        MainStandIn.post("http://api.sport.example/sport/qq_register", "open_id", "QQ-OPEN-88", "nick", "别人",
                "sex", "0", "device_id", "robolectric");
        MainStandIn.signIn(MainStandIn.register("自己"));
        Tencent.answerNext(new JSONObject().put("openid", "QQ-OPEN-88").put("access_token", "TOKEN-88")
                .put("expires_in", 7776000));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QqAuthDialogActivity_.class);
        intent.putExtra(QqAuthDialogActivity.EXTRA_QQ_HEALTH, true);
        Robolectric.buildActivity(QqAuthDialogActivity_.class, intent).setup();
        MainStandIn.await("the refusal", () -> "授权失败，当前账号不是绑定账号".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theHuaweiHintOpensTheProtectionSettings() throws Exception {
        HuaweiCheckActivity_ hint = Robolectric.buildActivity(HuaweiCheckActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), HuaweiCheckActivity_.class)).setup().get();
        assertNotNull(MainStandIn.findText(hint.findViewById(android.R.id.content), "去设置"));
        hint.findViewById(R.id.huawei_bt_open).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(hint).getResultCode());
        assertTrue(hint.isFinishing());
    }

    @Test
    public void theAlarmServiceRestartsTheRideServiceEverySixHours() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmService service = Robolectric.buildService(AlarmService.class).create().get();
        assertEquals(android.app.Service.START_STICKY, service.onStartCommand(new Intent(app, AlarmService.class), 0, 1));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        long sixHours = 6 * 60 * 60 * 1000L;
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - sixHours) < 60000);

        // the alarm's intent comes back to the service, which starts the ride service
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.talsaro.sport.alarm.delay", fired.getAction());
        while (shadowOf(app).getNextStartedService() != null) {
        }
        service.onStartCommand(fired, 0, 2);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RejoiceService_.class.getName(), started.getComponent().getClassName());
    }
}
