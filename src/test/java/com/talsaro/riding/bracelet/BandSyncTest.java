package com.talsaro.riding.bracelet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.dostyle.BraceletMain_;
import com.talsaro.riding.bracelet.dostyle.SleepQualityActivity_;
import com.talsaro.riding.bracelet.storage.StepDatabase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.device.DeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import standin.device.V1Band;
import standin.device.Y1Band;

/**
 * Job 2: a paired band's steps and sleep synced into StepDatabase from the band's home screen, shown on its
 * dashboard, uploaded (BraceletSynService) and shown in the sleep detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSyncTest {

    private static final long MINUTE = 60 * 1000;

    /** 00:00 of the day, days ago */
    static long midnight(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    static boolean isToday(long time) {
        return time >= midnight(0);
    }

    /** The band's home screen of a paired band, reached from the device hub. */
    static Activity openHome(BandHost host, String model, String address) throws Exception {
        AppConfig.getInstance().setDeviceBound(true);
        AppConfig.getInstance().setDeviceAddress(address);
        AppConfig.getInstance().setDeviceModel(model);
        Activity hub = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        hub.findViewById("Y1".equals(model) ? R.id.band_y1_layout : R.id.band_v1_layout).performClick();
        Intent home = host.awaitStarted(BraceletMain_.class);
        host.runStartedServices();
        return Robolectric.buildActivity(BraceletMain_.class, home).setup().get();
    }

    /** The steps of the day (on the server) that BraceletSynService uploaded for the user. */
    static int uploadedSteps(int userId) throws Exception {
        JsonArray runners = BandHost.post("http://u-api.sports.example/sport/get_bracelet_run_info",
                "user_id", String.valueOf(userId), "kind_id", "0", "source_type", "5", "begin_cnt", "0", "end_cnt", "30")
                .getAsJsonArray("infos");
        int steps = 0;
        for (JsonElement runner : runners) {
            steps += runner.getAsJsonObject().get("steps").getAsInt();
        }
        return steps;
    }

    /** Opens the sleep detail from the dashboard's last row (sleep) and turns it to yesterday. */
    static Activity yesterdaysSleep(BandHost host, Activity home) throws Exception {
        final ListView timeline = (ListView) home.findViewById(R.id.listViewTimeLine);
        BandHost.await("the dashboard's rows", () -> timeline.getChildCount() > 1);
        final int last = timeline.getCount() - 1;
        timeline.setSelection(last);
        BandHost.await("the sleep row in view", () -> timeline.getLastVisiblePosition() == last);
        timeline.performItemClick(timeline.getChildAt(last - timeline.getFirstVisiblePosition()), last, last);
        final Activity sleep = Robolectric.buildActivity(SleepQualityActivity_.class,
                host.awaitStarted(SleepQualityActivity_.class)).setup().get();
        final TextView deep = (TextView) sleep.findViewById(R.id.sleep_time_deep);
        BandHost.await("today's sleep (none yet)", () -> "0:00".equals(deep.getText().toString()));
        sleep.findViewById(R.id.load_before).performClick();
        BandHost.await("yesterday's sleep", () -> !"0:00".equals(deep.getText().toString()));
        assertEquals(View.VISIBLE, sleep.findViewById(R.id.sleep_state_layout).getVisibility());
        return sleep;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void syncsAY1BandsRecordsAndUploadsThem() throws Exception {
        BandHost host = new BandHost();
        int userId = host.signIn("手环主人");
        Y1Band band = new Y1Band("C0:10:00:00:00:11", "Y01", "105", "Talsaro");
        host.bringInRange(band);
        // the wearer walked twice in the last hour
        long now = System.currentTimeMillis();
        band.record(now - 20 * MINUTE, 1200, 60, 900, 400);
        band.record(now - 40 * MINUTE, 800, 40, 600, 400);
        final int today = (isToday(now - 20 * MINUTE) ? 1200 : 0) + (isToday(now - 40 * MINUTE) ? 800 : 0);

        final Activity home = openHome(host, "Y1", band.address);
        // connected: the home screen syncs by itself
        BandHost.await("the sync to finish", () -> AppConfig.getInstance().getLastSyncTime() > 0);
        assertEquals(today, StepDatabase.getInstance().getDaySteps(new Date()));
        BandHost.await("today's steps on the dashboard",
                () -> BandHost.findText(home.findViewById(R.id.listViewTimeLine), String.valueOf(today)) != null);

        host.runStartedServices();
        BandHost.await("the upload", () -> uploadedStepsOrZero(userId) == 2000);
    }

    @Test
    public void syncsAV1BandADayAtATime() throws Exception {
        BandHost host = new BandHost();
        int userId = host.signIn("手环主人");
        V1Band band = new V1Band("C0:30:00:00:00:13");
        host.bringInRange(band);
        // the night before yesterday's day: four hours deep, then four hours light; a walk today
        long bed = midnight(1) - 60 * MINUTE;
        for (long t = bed; t < bed + 480 * MINUTE; t += 2 * MINUTE) {
            band.sleep(t, t < bed + 240 * MINUTE ? 1 : 4);
        }
        long walk = Math.max(midnight(0), System.currentTimeMillis() - 30 * MINUTE);
        band.record(walk, 1500, 80, 1100);

        Activity home = openHome(host, "V1", band.address);
        BandHost.await("the sync to finish", () -> AppConfig.getInstance().getLastSyncTime() > 0);
        // the band told which days it holds; the app took them one by one, oldest first
        List<Integer> days = new ArrayList<Integer>();
        for (byte[] command : band.commands()) {
            if (command[1] == 0x02) {
                days.add((int) command[3]);
            }
        }
        assertEquals("[2, 1, 0]", days.toString());
        assertEquals(1500, StepDatabase.getInstance().getDaySteps(new Date(walk)));

        host.runStartedServices();
        BandHost.await("the upload", () -> uploadedStepsOrZero(userId) == 1500);
        // and the night's sleep in its 2-minute records: four hours deep (1), four hours light (4)
        BandHost.await("the night's sleep uploaded", () -> uploadedSleeps(userId, 1) == 120 && uploadedSleeps(userId, 4) == 120);

        Activity sleep = yesterdaysSleep(host, home);
        assertEquals("4:00", text(sleep, R.id.sleep_time_deep));
        assertEquals("4:00", text(sleep, R.id.sleep_time_fine));
    }

    @Test
    public void aSecondSyncWithinFiveMinutesDoesNotAskTheBand() throws Exception {
        BandHost host = new BandHost();
        host.signIn("手环主人");
        Y1Band band = new Y1Band("C0:10:00:00:00:21", "Y01", "105", "Talsaro");
        host.bringInRange(band);
        band.record(System.currentTimeMillis() - 60 * MINUTE, 500, 20, 300, 400);
        Activity home = openHome(host, "Y1", band.address);
        BandHost.await("the first sync", () -> AppConfig.getInstance().getLastSyncTime() > 0);

        home.findViewById(R.id.jd_dostyle_type).performClick();
        BandHost.await("the tip", () -> home.getString(R.string.bracelet_sync_null_data_tips)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        int requests = 0;
        for (byte[] command : band.commands()) {
            if ((command[0] & 0xFF) == 0x90 && command[1] == 1) {
                requests++;
            }
        }
        assertEquals(1, requests);
    }

    /** How many of the sleep records that BraceletSynService uploaded for the user (as the stand-in keeps them) have that value. */
    static int uploadedSleeps(int userId, int value) {
        int count = 0;
        try {
            for (JsonElement sleep : BandHost.post("http://u-api.sports.example/standin/bracelet_sleeps",
                    "user_id", String.valueOf(userId)).getAsJsonArray("sleeps")) {
                count += sleep.getAsJsonObject().get("sleepCnt").getAsInt() == value ? 1 : 0;
            }
        } catch (Exception e) {
            return 0;
        }
        return count;
    }

    static int uploadedStepsOrZero(int userId) {
        try {
            return uploadedSteps(userId);
        } catch (Exception e) {
            return 0;
        }
    }
}
