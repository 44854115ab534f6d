package com.talsaro.riding.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.main.RunCalendar_;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.main.jewelbox.ActivityJewelBox;
import com.talsaro.riding.message.SearchUserActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** Job 1: from the app's main screen, the person tab: the signed-in user's header, and the screen of each cell. */
@RunWith(RobolectricTestRunner.class)
public class PersonTabTest {

    @Test
    public void showsTheUserAndOpensTheScreenOfEachCell() throws Exception {
        JsonObject me = StandInUsers.register("车队长");
        StandInUsers.signIn(me);
        Activity activity = Robolectric.buildActivity(TabSlimActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), TabSlimActivity_.class)).setup().get();

        activity.findViewById(R.id.tab_main_person).performClick();
        final View tab = activity.findViewById(R.id.listPerson);
        StandInUsers.await("the user's header", () -> StandInUsers.findText(tab, "车队长") != null);

        Map<String, Class<?>> screens = new LinkedHashMap<String, Class<?>>();
        screens.put("骑行记录", ActivityRideRecord.class);
        screens.put("钱包", WebActivityDetail_.class);
        screens.put("邀请好友", SearchUserActivity_.class);
        screens.put("我的宝箱", ActivityJewelBox.class);
        screens.put("设置", ActivitySetting_.class);
        screens.put("消息", ActivityMessage.class);
        for (Map.Entry<String, Class<?>> cell : screens.entrySet()) {
            StandInUsers.clickText(tab, cell.getKey());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(cell.getKey() + " opens nothing", next);
            assertEquals(cell.getKey(), cell.getValue().getName(), next.getComponent().getClassName());
        }

        activity.findViewById(R.id.person_modify).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonInfoDisplayActivity_.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void rideRecordShowsTheRideTotals() throws Exception {
        JsonObject me = StandInUsers.register("骑行记录者");
        StandInUsers.signIn(me);
        // a ride the app uploaded earlier (kind 3: bicycle)
        StandInUsers.post("http://api.sport.example/sport/report_runner_info", "user_id",
                String.valueOf(StandInUsers.id(me)), "kind_id", "3", "distance", "12345", "cost_time", "3725",
                "status", "1", "time", "1700000000");

        Activity activity = Robolectric.buildActivity(ActivityRideRecord.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityRideRecord.class)).setup().get();
        final TextView times = (TextView) activity.findViewById(R.id.ride_times);
        StandInUsers.await("the ride totals", () -> "1次".equals(times.getText().toString()));
        assertEquals("12.35公里", ((TextView) activity.findViewById(R.id.toatal_distance)).getText().toString());
        assertEquals("1:02:05", ((TextView) activity.findViewById(R.id.toatal_time)).getText().toString());

        activity.findViewById(R.id.ride_times_layout).performClick();
        assertEquals(RunCalendar_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
