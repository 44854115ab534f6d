package com.talsaro.riding.run.deamon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.run.deamon.storage.DeamonFootDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** Job 4: the walks of a user (from the server) and the day's timeline of walks (from the step store). */
@RunWith(RobolectricTestRunner.class)
public class WalkRecordsTest {

    private static int signIn(String nick) throws Exception {
        JsonObject user = AccountStandIn.register(AccountStandIn.newPhone(), "secret1", nick);
        int userId = user.get("user_id").getAsInt();
        AppConfig.getInstance().setUserIdAndToken(userId, user.get("xyy").getAsString());
        return userId;
    }

    // another user's walks, as the all-day counter uploaded them: the day's steps and distance
    @Test
    public void anotherUsersWalksComeFromTheServer() throws Exception {
        AccountStandIn.start();
        int walker = signIn("走路的");
        AccountStandIn.post("http://report-segstep.sport.example/sport/report_runner_info_step_batch",
                "user_id", "" + walker, "kind_id", "2", "subtype", "0", "steps_array_json",
                "[{\"cost_time\":600,\"run_ts\":" + (System.currentTimeMillis() / 1000 - 600) + ",\"step\":1000,\"index\":0}]");
        signIn("看的");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeamonListActivity_.class);
        intent.putExtra(DeamonListActivity.USER_ID_EXTRA, walker);
        final DeamonListActivity_ list = Robolectric.buildActivity(DeamonListActivity_.class, intent).setup().get();
        final View root = list.getWindow().getDecorView();
        AccountStandIn.await("the walks", () -> AccountStandIn.findText(root, "1000") != null);
        assertNotNull(AccountStandIn.findText(root, "0.7公里"));
        assertNotNull(AccountStandIn.findText(root, "走路的的步行记录"));
    }

    // the day's timeline counts the steps stored today
    @Test
    public void dayTimelineShowsTodaysSteps() throws Exception {
        AccountStandIn.start();
        signIn("计步的");
        DeamonFootDbHelper.init(RuntimeEnvironment.getApplication());
        int before = DeamonFootDbHelper.getInstance().getDailyStep(new Date());
        DeamonFootDbHelper.getInstance().appendStep(120);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final AutoRunView view = AutoRunView_.build(host);
        host.setContentView(view);
        view.setDayTime(System.currentTimeMillis());
        view.onRecordReset();
        AccountStandIn.await("the day's steps", () -> ("" + (before + 120)).equals(view.getWalk_count().getText().toString()));
    }

    // yesterday's walks go up as one record, and their path under the id that the server gave it
    @Test
    public void yesterdaysWalksAreReportedWithTheirPath() throws Exception {
        AccountStandIn.start();
        signIn("昨天走的");
        DeamonFootDbHelper.init(RuntimeEnvironment.getApplication());
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        RunSegment walk = new RunSegment();
        walk.setFootType(FootType.walk);
        walk.setStartTime(yesterday / 1000 - 600);
        walk.setEndTime(yesterday / 1000);
        walk.setMeasure(1000);
        DeamonFootDbHelper.getInstance().insertFoot(walk);

        AutoRunView_.build(Robolectric.buildActivity(Activity.class).setup().get());
        AccountStandIn.await("the path reported", () -> DeamonFootDbHelper.getInstance()
                .queryDayRange(yesterday, yesterday).get(0).getUpload_status() == 2);
    }

    // the timeline page, once shown, answers its window's root as any view does
    @Test
    public void dayTimelineIsInItsWindowsHierarchy() {
        DeamonFootDbHelper.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AutoRunView view = AutoRunView_.build(host);
        host.setContentView(view);
        assertSame(host.getWindow().getDecorView(), view.getRootView());
    }

    // the steps waiting for upload are the signed-in user's own, not those of another user of the phone
    @Test
    public void pendingStepsAreOnlyTheSignedInUsersOwn() {
        DeamonFootDbHelper.init(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().setUserIdAndToken(12, "twelve");
        long now = System.currentTimeMillis() / 1000;
        RunSegment walk = new RunSegment();
        walk.setFootType(FootType.walk);
        walk.setStartTime(now - 600);
        walk.setEndTime(now);
        walk.setMeasure(1000);
        DeamonFootDbHelper.getInstance().saveFootAndBroadcast(walk);
        assertEquals(1, DeamonFootDbHelper.getInstance().loadAllFoots().size());

        AppConfig.getInstance().setUserIdAndToken(1, "one");
        assertTrue(DeamonFootDbHelper.getInstance().loadAllFoots().isEmpty());
    }
}
