package com.talsaro.riding.run;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Job 7: screens that nothing in the app opens, started by their intent. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedRunScreensTest {

    private int userId;

    @Before
    public void signIn() throws Exception {
        AccountStandIn.start();
        JsonObject user = AccountStandIn.register(AccountStandIn.newPhone(), "secret1", "统计者");
        userId = user.get("user_id").getAsInt();
        AppConfig.getInstance().setUserIdAndToken(userId, user.get("xyy").getAsString());
    }

    private static void save(long localId, int kind, int distance, int costTime) {
        RunObject run = new RunObject();
        run.setLocal_id(localId);
        run.setTime(System.currentTimeMillis() / 1000 - costTime);
        run.setDistance(distance);
        run.setCost_time(costTime);
        run.setKind_id(kind);
        run.setIsup(RecordCode.CODE_2);
        RunDatabaseHelper.getInstance().saveRunWithPoints(run, new ArrayList<GpsPoint>());
    }

    // the year's page totals this year's outdoor and indoor runs (not rides); sharing draws the page
    @Test
    public void statisticsTotalTheYearsRuns() throws Exception {
        save(31, 0, 5000, 1500);
        save(32, 1, 3000, 900);
        save(33, 3, 20000, 3600);
        StatisticsActivity_ statistics = Robolectric.buildActivity(StatisticsActivity_.class).setup().get();
        View root = statistics.getWindow().getDecorView();
        assertNotNull(AccountStandIn.findText(root, Calendar.getInstance().get(Calendar.YEAR) + "年"));
        assertNotNull(AccountStandIn.findText(root, "总里程 8.00 公里"));
        assertNotNull(AccountStandIn.findText(root, "共 2 次"));
        assertNotNull(AccountStandIn.findText(root, "总时间 0:40:00"));

        AccountStandIn.clickText(statistics, "分享");
        assertTrue(new File(AppConfig.getInstance().getImageDir() + "/share.jpg").length() > 0);
    }

    // the older weekly report: one web page a week, the latest opened
    @Test
    public void weekHealthOpensThisWeeksPage() throws Exception {
        AccountStandIn.post("http://api.example/sport/report_runner_info", "user_id", "" + userId, "kind_id", "3",
                "distance", "12000", "cost_time", "2400", "status", "1",
                "time", "" + (System.currentTimeMillis() / 1000 - 2400));
        final WeekHealthActivity_ report = Robolectric.buildActivity(WeekHealthActivity_.class).setup().get();
        final List<String> loaded = new ArrayList<String>();
        AccountStandIn.await("this week's page", () -> {
            loaded.clear();
            loadedUrls(report.getWindow().getDecorView(), loaded);
            return loaded.contains("http://health-circle.example/health/healthWeek?user_id=" + userId + "&week_cnt=0");
        });
    }

    private static void loadedUrls(View view, List<String> found) {
        if (view instanceof WebView) {
            found.add(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadedUrls(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
