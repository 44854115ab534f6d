package com.talsaro.riding.ui.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.common.map.BaseMapView;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.run.outer.listenner.KindId;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.ui.UiStandIn;
import com.talsaro.riding.ui.share.ActivityShareSelect;
import com.talsaro.riding.ui.widget.NavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Job 2: the review of a finished ride, opened as the end of a ride opens it (ActivityRecordReview.start): its
 * date, figures, track on the map and chart; sharing it; deleting it on the server and on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRecordReviewTest {

    @Test
    public void showsTheRideThenSharesAndDeletesIt() throws Exception {
        int userId = UiStandIn.signIn("骑手");
        long start = System.currentTimeMillis() / 1000 - 7200;
        RunObject ride = UiStandIn.storeRide(userId, start);
        // the screen that ends the ride opens the review
        Activity riding = Robolectric.setupActivity(Activity.class);
        ActivityRecordReview.start(riding, ride.getLocal_id(), KindId.bicycle.ordinal(), 0);
        Intent intent = shadowOf(riding).getNextStartedActivity();
        ActivityRecordReview review = Robolectric.buildActivity(ActivityRecordReview.class, intent).setup().get();

        String day = new SimpleDateFormat("MM月dd日").format(new Date(start * 1000));
        assertTrue(review.getTitle().toString(), review.getTitle().toString().startsWith(day));
        View content = review.findViewById(android.R.id.content);
        assertNotNull("the distance", AccountStandIn.findText(content, "12.00"));
        assertNotNull("the time", AccountStandIn.findText(content, "01:00:00"));
        final BaseMapView map = (BaseMapView) review.reviewFragment.getView();
        AccountStandIn.await("the track on the map", () -> map.getRoutePoints() != null && map.getRoutePoints().size() == UiStandIn.POINTS);
        assertTrue(review.chartView.getVisibility() == View.VISIBLE);

        // share: the map, figures and chart as one picture, to the share targets
        review.findViewById(R.id.bn_to_share).performClick();
        final Intent[] next = new Intent[1];
        AccountStandIn.await("the share targets", () -> (next[0] = shadowOf(review).getNextStartedActivity()) != null);
        assertEquals(ActivityShareSelect.class.getName(), next[0].getComponent().getClassName());
        assertTrue(review.trackFile.length() > 0);

        // more, delete, confirm: gone from the server and the phone
        moreButton(review).performClick();
        AccountStandIn.clickText(content.getRootView(), review.getString(R.string.review_run_data_delete_record));
        AccountStandIn.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), review.getString(R.string.ok));
        AccountStandIn.await("the review to close", review::isFinishing);
        assertNull(RunDatabaseHelper.getInstance().queryRunDetail(ride.getLocal_id(), KindId.bicycle.ordinal()));
        JsonObject left = AccountStandIn.post("http://u-api.example/sport/delete_runner_info",
                "user_id", String.valueOf(userId), "runner_id", String.valueOf(ride.getRunner_id()));
        assertEquals(1, left.get("code").getAsInt());
    }

    // an indoor run has no track: its picture is the indoor background with the figures
    @Test
    public void sharesAnIndoorRun() throws Exception {
        int userId = UiStandIn.signIn("跑者");
        RunObject run = new RunObject();
        run.setLocal_id(System.currentTimeMillis());
        run.setUser_id(userId);
        run.setKind_id(RecordState.STATE_RUNNING);
        run.setTime(System.currentTimeMillis() / 1000 - 3600);
        run.setCost_time(1800);
        run.setDistance(5000);
        run.setIsup(RecordCode.CODE_2);
        RunDatabaseHelper.getInstance().saveRunWithPoints(run, new ArrayList<GpsPoint>());
        Activity running = Robolectric.setupActivity(Activity.class);
        ActivityRecordReview.start(running, run.getLocal_id(), (int) RecordState.STATE_RUNNING, -1);
        Intent intent = shadowOf(running).getNextStartedActivity();
        ActivityRecordReview review = Robolectric.buildActivity(ActivityRecordReview.class, intent).setup().get();
        assertNull(review.reviewFragment);

        review.findViewById(R.id.bn_to_share).performClick();
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(ActivityShareSelect.class.getName(), next.getComponent().getClassName());
        assertTrue(review.trackFile.length() > 0);
    }

    // the right button of the screen's navigation bar
    private static View moreButton(ActivityRecordReview review) {
        ViewGroup root = review.getRootView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof NavigationBar) {
                return ((ViewGroup) root.getChildAt(i)).getChildAt(2);
            }
        }
        throw new AssertionError("no navigation bar");
    }
}
