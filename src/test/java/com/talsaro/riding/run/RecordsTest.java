package com.talsaro.riding.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.run.outer.OtherRunRecordActivity;
import com.talsaro.riding.run.outer.OtherRunRecordActivity_;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Job 4: the record list, ride detail and pace, the weekly report, the recycle bin, the daily target, the ranks. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private Application app;
    private int userId;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AccountStandIn.start();
        JsonObject user = AccountStandIn.register(AccountStandIn.newPhone(), "secret1", "记录者");
        userId = user.get("user_id").getAsInt();
        AppConfig.getInstance().setUserIdAndToken(userId, user.get("xyy").getAsString());
    }

    /** A finished record as the ride/run screens store it; points run north, 0.001° (111 m) and 30 s apart. */
    private static RunObject save(long localId, int kind, int distance, int costTime, long status, int points) {
        RunObject run = new RunObject();
        run.setLocal_id(localId);
        run.setTime(System.currentTimeMillis() / 1000 - costTime);
        run.setDistance(distance);
        run.setCost_time(costTime);
        run.setKind_id(kind);
        run.setIsup(status);
        List<GpsPoint> track = new ArrayList<GpsPoint>();
        for (int i = 0; i < points; i++) {
            GpsPoint point = new GpsPoint(39.9 + i * 0.001, 116.4);
            point.time = run.getTime() + i * 30;
            track.add(point);
        }
        RunDatabaseHelper.getInstance().saveRunWithPoints(run, track);
        return run;
    }

    /** Uploads a finished record of that user as the app does (report_runner_info). */
    private static void upload(int userId, int kind, int distance, int costTime) throws Exception {
        AccountStandIn.post("http://api.example/sport/report_runner_info", "user_id", "" + userId, "kind_id", "" + kind,
                "distance", "" + distance, "cost_time", "" + costTime, "status", "1",
                "time", "" + (System.currentTimeMillis() / 1000 - costTime));
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    // another rider's ride list comes from the server: the total and the ride itself
    @Test
    public void anotherRidersRecordListComesFromTheServer() throws Exception {
        JsonObject other = AccountStandIn.register(AccountStandIn.newPhone(), "secret1", "车友");
        int otherId = other.get("user_id").getAsInt();
        upload(otherId, 3, 12000, 2400);
        upload(otherId, 0, 5000, 1500);

        Intent intent = new Intent(app, OtherRunRecordActivity_.class);
        intent.putExtra(OtherRunRecordActivity.USER_ID_EXTRA, otherId);
        intent.putExtra(OtherRunRecordActivity.KING_ID_EXTRA, 3);
        final OtherRunRecordActivity_ list = Robolectric.buildActivity(OtherRunRecordActivity_.class, intent).setup().get();
        AccountStandIn.await("the rides", () -> AccountStandIn.findText(root(list), "总里程 12.00 公里") != null);
        assertNotNull(AccountStandIn.findText(root(list), "12.00"));
        assertNull(AccountStandIn.findText(root(list), "5.00"));
    }

    // the user's own rides come from the phone's records, the month's heading above them
    @Test
    public void ownRecordListComesFromThePhone() throws Exception {
        save(24, 3, 12000, 2400, RecordCode.CODE_2, 0);
        save(25, 3, 8000, 1800, RecordCode.CODE_2, 0);
        save(26, 0, 5000, 1500, RecordCode.CODE_2, 0);
        Intent intent = new Intent(app, OtherRunRecordActivity_.class);
        intent.putExtra(OtherRunRecordActivity.KING_ID_EXTRA, 3);
        final OtherRunRecordActivity_ list = Robolectric.buildActivity(OtherRunRecordActivity_.class, intent).setup().get();
        AccountStandIn.await("the rides", () -> AccountStandIn.findText(root(list), "总里程 20.00 公里") != null);
        Calendar now = Calendar.getInstance();
        assertNotNull(AccountStandIn.findText(root(list),
                now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月"));
        assertNotNull(AccountStandIn.findText(root(list), "8.00"));
    }

    // the pace list of a run: one row a kilometre
    @Test
    public void paceListSplitsTheRunByKilometre() throws Exception {
        save(21, 0, 2000, 540, RecordCode.CODE_2, 19);
        Intent intent = new Intent(app, RunPaceActivity_.class);
        intent.putExtra(RunPaceActivity.EXTRA_ROW_ID, 21L);
        intent.putExtra(RunPaceActivity.EXTRA_KIND_ID, 0L);
        final RunPaceActivity_ pace = Robolectric.buildActivity(RunPaceActivity_.class, intent).setup().get();
        AccountStandIn.await("the pace list", () -> AccountStandIn.findText(root(pace), "0:04:30") != null);
        assertNotNull(AccountStandIn.findText(root(pace), "0:09:00"));
    }

    // the ride detail shows the saved ride's distance and time
    @Test
    public void rideDetailShowsTheRide() throws Exception {
        save(22, 3, 12000, 2400, RecordCode.CODE_2, 5);
        Intent intent = new Intent(app, RidePaceActivity.class);
        intent.putExtra(RidePaceActivity.KIND_ID_EXTRA, 3L);
        intent.putExtra(RidePaceActivity.ROW_ID_EXTRA, 22L);
        final RidePaceActivity ride = Robolectric.buildActivity(RidePaceActivity.class, intent).setup().get();
        AccountStandIn.await("the ride detail", () -> AccountStandIn.findText(root(ride), "40:00") != null);
        assertEquals("12.0km", ((TextView) ride.findViewById(R.id.tx_total_distance)).getText().toString());
    }

    // the weekly report counts what the user uploaded this week
    @Test
    public void weeklyReportShowsThisWeek() throws Exception {
        upload(userId, 3, 12000, 2400);
        final NewWeekHealthActivity_ report = Robolectric.buildActivity(NewWeekHealthActivity_.class).setup().get();
        AccountStandIn.await("the report", () -> AccountStandIn.findText(root(report), "12.0") != null);
    }

    // this week, without records, says so (the week before, with its ride, is the page before)
    @Test
    public void aWeekWithoutRecordsSaysSo() throws Exception {
        AccountStandIn.post("http://api.example/sport/report_runner_info", "user_id", "" + userId, "kind_id", "3",
                "distance", "12000", "cost_time", "2400", "status", "1",
                "time", "" + (System.currentTimeMillis() / 1000 - 8 * 24 * 3600));
        final NewWeekHealthActivity_ report = Robolectric.buildActivity(NewWeekHealthActivity_.class).setup().get();
        AccountStandIn.await("this week's page", () -> AccountStandIn.findText(root(report),
                report.getString(R.string.weekreport_nodata)) != null);
    }

    // a discarded run in the recycle bin is restored to the records (pending upload)
    @Test
    public void recycleBinRestoresARun() throws Exception {
        save(23, 0, 3000, 900, RecordCode.CODE_6, 0);
        final RubbishActivity_ bin = Robolectric.buildActivity(RubbishActivity_.class).setup().get();
        AccountStandIn.await("the discarded run", () -> AccountStandIn.findText(root(bin), "3.00") != null);

        ListView list = (ListView) bin.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AccountStandIn.clickDialogText("OK");
        AccountStandIn.await("the empty bin", () -> bin.findViewById(R.id.listview_no_data).getVisibility() == View.VISIBLE);
        assertEquals(1, RunDatabaseHelper.getInstance().queryRunsByStatus(RecordCode.CODE_3, 0).size());
    }

    // a preset target moves the bar; saving stores the bar's target
    @Test
    public void dailyTargetIsSaved() {
        AppConfig.getInstance().setSportTarget(800);
        TargetActivity_ target = Robolectric.buildActivity(TargetActivity_.class).setup().get();
        assertEquals(3, ((SeekBar) target.findViewById(R.id.seekBar1)).getProgress());
        target.findViewById(R.id.radio1).performClick();
        target.findViewById(R.id.sport_target_but).performClick();
        assertEquals(1000, AppConfig.getInstance().getSportTarget());
        assertTrue(target.isFinishing());
    }

    // the ranks are the server's pages for this user; a rider sees the ride ranks first
    @Test
    public void ranksOpenTheUsersRankPages() {
        AppConfig.getInstance().setRunType(3);
        RankActivity_ ranks = Robolectric.buildActivity(RankActivity_.class).setup().get();
        List<WebView> pages = new ArrayList<WebView>();
        webViews(root(ranks), pages);
        List<String> loaded = new ArrayList<String>();
        for (WebView page : pages) {
            loaded.add(shadowOf(page).getLastLoadedUrl());
        }
        assertTrue(loaded.toString(), loaded.contains("http://u-circle.sample-host.example/getBicycleRank?user_id=" + userId));
        assertEquals(2, ((com.talsaro.riding.common.widget.SportViewPager)
                ranks.findViewById(R.id.viewpager)).getCurrentItem());
    }

    private static void webViews(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
