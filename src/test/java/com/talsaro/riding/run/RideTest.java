package com.talsaro.riding.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsaro.riding.R;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.run.outer.RunningActivity;
import com.talsaro.riding.run.outer.RunningActivity_;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.ui.review.ActivityRecordReview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 1: a ride from the start's countdown, recorded from positions that the GPS gives, paused, resumed, stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.talsaro.riding")
public class RideTest {

    @Test
    public void aRideRecordedFromFedPositionsShowsTheirSpanAndIsStoredAndUploaded() throws Exception {
        int userId = Riders.signIn("骑手");
        StartRunActivity_ start = Robolectric.buildActivity(StartRunActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), StartRunActivity_.class)
                        .putExtra(RunningActivity.currentTypeKey, 3)).setup().get();
        // the countdown runs out by itself
        RunningActivity_ running = Robolectric.buildActivity(RunningActivity_.class,
                AccountStandIn.nextStarted(RunningActivity_.class)).setup().get();
        assertTrue(start.isFinishing());

        // 300 m north, 30 m every 3 s (36 km/h)
        Riders.ride(0, 11);
        assertEquals("0.30", text(running, R.id.ride_big_distance));
        assertEquals("00:33", text(running, R.id.ride_big_time));
        assertEquals(36.0, Double.parseDouble(text(running, R.id.ride_big_speed)), 6);

        // paused: the next 90 m count for nothing; resumed: 210 m more
        ViewPager pager = (ViewPager) running.findViewById(R.id.viewpager);
        pager.setCurrentItem(0);
        Riders.ride(11, 3);
        running.findViewById(R.id.restart).performClick();
        Riders.ride(14, 8);
        assertEquals("0.51", text(running, R.id.ride_big_distance));

        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        View stop = running.findViewById(R.id.stop);
        assertTrue("结束 can be seen and tapped", stop.isShown() && stop.getHeight() > 0);
        stop.performClick();
        Intent review = shadowOf(running).getNextStartedActivity();
        assertEquals(ActivityRecordReview.class.getName(), review.getComponent().getClassName());
        ActivityRecordReview reviewScreen = Robolectric.buildActivity(ActivityRecordReview.class, review).setup().get();
        assertEquals("0.51", text(reviewScreen, R.id.run_finish_data_distance));

        // stored, then uploaded with its track
        RunObject stored = RunDatabaseHelper.getInstance().queryRecentRuns(1, 3).get(0);
        assertEquals(510, stored.getDistance(), 2);
        List<GpsPoint> track = RunDatabaseHelper.getInstance().queryGpsPoints(stored.getLocal_id(), stored.getLocation_sdk());
        assertEquals(39.9 + 21 * 0.00027, track.get(track.size() - 1).latitude, 1e-6);
        AccountStandIn.await("the upload", () ->
                RunDatabaseHelper.getInstance().queryRecentRuns(1, 3).get(0).getIsup() == RecordCode.CODE_2);
        JsonObject sent = AccountStandIn.post("http://u-api.sport.example/sport/get_runner_info",
                "user_id", String.valueOf(userId), "kind_id", "3").getAsJsonArray("infos").get(0).getAsJsonObject();
        assertEquals(stored.getDistance(), sent.get("distance").getAsDouble(), 0.001);
        JsonObject path = AccountStandIn.post("http://u-api.sport.example/sport/get_runner_path_data",
                "runner_id", sent.get("runner_id").getAsString());
        JsonArray points = JsonParser.parseString(path.get("detail").getAsString()).getAsJsonArray();
        assertEquals(39.9, points.get(0).getAsJsonObject().get("latitude").getAsDouble(), 1e-6);
    }

    @Test
    public void twoRidesOneAfterTheOtherEachReachTheServersOnceWithTheirTracks() throws Exception {
        int userId = Riders.signIn("连骑");
        for (int ride = 0; ride < 2; ride++) {
            RunningActivity_ running = Robolectric.buildActivity(RunningActivity_.class,
                    new Intent(RuntimeEnvironment.getApplication(), RunningActivity_.class)
                            .putExtra(RunningActivity.currentTypeKey, 3)).setup().get();
            Riders.ride(0, 11);
            ((ViewPager) running.findViewById(R.id.viewpager)).setCurrentItem(0);
            running.findViewById(R.id.stop).performClick();
            Robolectric.buildActivity(ActivityRecordReview.class, shadowOf(running).getNextStartedActivity()).setup();
            AccountStandIn.await("the upload", () -> {
                for (RunObject run : RunDatabaseHelper.getInstance().queryRecentRuns(1, 3)) {
                    if (run.getIsup() != RecordCode.CODE_2) {
                        return false;
                    }
                }
                return true;
            });
        }
        JsonArray sent = AccountStandIn.post("http://u-api.sport.example/sport/get_runner_info",
                "user_id", String.valueOf(userId), "kind_id", "3").getAsJsonArray("infos");
        assertEquals(2, sent.size());
        for (int i = 0; i < 2; i++) {
            assertTrue(AccountStandIn.post("http://u-api.sport.example/sport/get_runner_path_data", "runner_id",
                    sent.get(i).getAsJsonObject().get("runner_id").getAsString()).has("detail"));
        }
    }

    @Test
    public void aRideShorterThan200MetresIsDiscarded() throws Exception {
        Riders.signIn("短途");
        RunningActivity_ running = Robolectric.buildActivity(RunningActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), RunningActivity_.class)
                        .putExtra(RunningActivity.currentTypeKey, 3)).setup().get();
        Riders.ride(0, 6);
        assertEquals("0.15", text(running, R.id.ride_big_distance));

        ((ViewPager) running.findViewById(R.id.viewpager)).setCurrentItem(0);
        running.findViewById(R.id.stop).performClick();
        assertEquals("距离太短，不能保存。", ShadowToast.getTextOfLatestToast());
        assertEquals(RecordCode.CODE_6, RunDatabaseHelper.getInstance().queryRecentRuns(1, 3).get(0).getIsup());
        assertEquals(TabSlimActivity_.class.getName(),
                shadowOf(running).getNextStartedActivity().getComponent().getClassName());
        assertTrue(running.isFinishing());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
