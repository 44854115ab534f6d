package com.talsaro.riding.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talsaro.riding.R;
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

import java.util.ArrayList;
import java.util.Calendar;

/** Job 5: the ride calendar: the month's grid and rides, a ride's review, the team ride's result, uploading. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /** A finished ride as the ride screen saves it. */
    private static RunObject saveRide(long localId, long time, int distance, int costTime, long isup, int teamId) {
        RunObject run = new RunObject();
        run.setLocal_id(localId);
        run.setTime(time);
        run.setDistance(distance);
        run.setCost_time(costTime);
        run.setKind_id(3);
        run.setIsup(isup);
        run.setTeam_id(teamId);
        RunDatabaseHelper.getInstance().saveRunWithPoints(run, new ArrayList<GpsPoint>());
        return run;
    }

    @Test
    public void theMonthShowsItsRidesAndEachRideOpens() throws Exception {
        MainStandIn.signIn(MainStandIn.register("月历"));
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 7);
        long today = day.getTimeInMillis() / 1000;
        saveRide(11, today, 12000, 2400, RecordCode.CODE_4, 0);
        saveRide(12, today + 3600, 8500, 1800, RecordCode.CODE_4, 6);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunCalendar_.class);
        intent.putExtra(RunCalendar.EXTRA_TIME, System.currentTimeMillis());
        final RunCalendar_ calendar = Robolectric.buildActivity(RunCalendar_.class, intent).setup().get();
        final View root = calendar.findViewById(android.R.id.content);
        MainStandIn.await("the month's rides", () -> MainStandIn.findText(root, "20.50") != null);
        assertNotNull(MainStandIn.findText(root, "12.00"));
        assertNotNull(MainStandIn.findText(root, "8.50"));
        assertEquals("1", calendar.monthRunDayView.getText().toString());

        MainStandIn.clickText(root, "12.00");
        Intent review = shadowOf(calendar).getNextStartedActivity();
        assertEquals(ActivityRecordReview.class.getName(), review.getComponent().getClassName());
        assertEquals(11L, review.getLongExtra("record_row_id", 0));

        MainStandIn.clickText(root, "8.50");
        Intent team = shadowOf(calendar).getNextStartedActivity();
        assertEquals(TeamShareActivity_.class.getName(), team.getComponent().getClassName());
        assertEquals(6, team.getIntExtra(TeamShareActivity.EXTRA_TEAM_ID, 0));
    }

    @Test
    public void theTitleNamesTheMonthThatTheGridShows() throws Exception {
        MainStandIn.signIn(MainStandIn.register("看月份"));
        // the latest month whose first week starts with blank cells (its 1st is not a Monday)
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 12);
        if (first.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            first.add(Calendar.MONTH, -1);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunCalendar_.class);
        intent.putExtra(RunCalendar.EXTRA_TIME, first.getTimeInMillis());
        final RunCalendar_ calendar = Robolectric.buildActivity(RunCalendar_.class, intent).setup().get();
        MainStandIn.await("the month's grid", () -> !calendar.loadingInProgress);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String title = (first.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)
                ? first.get(Calendar.YEAR) + "年" : "") + (first.get(Calendar.MONTH) + 1) + "月";
        assertEquals(0, calendar.dayGridView.getFirstVisiblePosition());
        assertEquals(title, calendar.getTitle().toString());
    }

    @Test
    public void anUnsyncedRideIsUploadedFromTheCalendar() throws Exception {
        final int userId = MainStandIn.signIn(MainStandIn.register("上传"));
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 8);
        saveRide(21, day.getTimeInMillis() / 1000, 15000, 3000, RecordCode.CODE_3, 0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunCalendar_.class);
        intent.putExtra(RunCalendar.EXTRA_TIME, System.currentTimeMillis());
        final RunCalendar_ calendar = Robolectric.buildActivity(RunCalendar_.class, intent).setup().get();
        final View root = calendar.findViewById(android.R.id.content);
        MainStandIn.await("the upload prompt", () -> MainStandIn.findText(root, "有数据未同步，请上传数据") != null);
        MainStandIn.clickText(root, "有数据未同步，请上传数据");
        assertNotNull(MainStandIn.findText(root, "正在上传"));
        MainStandIn.await("the ride on the servers", () -> {
            try {
                return MainStandIn.post("http://api.example/sport/get_runner_info", "user_id", String.valueOf(userId),
                        "kind_id", "3").getAsJsonArray("infos").size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
