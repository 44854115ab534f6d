package com.talsaro.riding.roadbook;

import static com.talsaro.riding.register.AccountStandIn.await;
import static com.talsaro.riding.register.AccountStandIn.findText;
import static com.talsaro.riding.register.AccountStandIn.newPhone;
import static com.talsaro.riding.register.AccountStandIn.post;
import static com.talsaro.riding.register.AccountStandIn.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.roadbook.activity.RoadBookEditActivity;
import com.talsaro.riding.roadbook.activity.RoadBookListActivity;
import com.talsaro.riding.roadbook.activity.RoadBookMineActivity;
import com.talsaro.riding.roadbook.activity.RoadBookTraceActivity;
import com.talsaro.riding.roadbook.data.RoadBookStore;
import com.talsaro.riding.run.outer.db.GpsPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/** Job 7: the road-book screens, started by their intent — the nearby list, my road books, editing one, the trace. */
@RunWith(RobolectricTestRunner.class)
public class RoadBookScreensTest {

    private int userId;

    private static int newUser(String nick) throws Exception {
        return register(newPhone(), "secret1", nick).get("user_id").getAsInt();
    }

    /** A road book that the user published on the phone earlier (its cover uploaded as cover.png). */
    private static long publish(int author, String title) throws Exception {
        return post("http://api.sport.example/roadbook/update_road_book", "user_id", String.valueOf(author),
                "road_book_id", "0", "title", title, "content", "一路上坡", "cover", "cover.png").get("road_book_id").getAsLong();
    }

    private static JsonArray myRoadBooks(int userId) throws Exception {
        return post("http://api.sport.example/roadbook/get_road_book_list", "user_id", String.valueOf(userId), "type", "my")
                .getAsJsonArray("infos");
    }

    /** The row of the list that shows that title. */
    private static View row(View root, String title) {
        View row = findText(root, title);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static void clickRow(View root, String title) {
        View row = row(root, title);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @Before
    public void signIn() throws Exception {
        StandInServer.ensureStarted();
        userId = newUser("路书作者");
        AppConfig.getInstance().setUserIdAndToken(userId, "token");
    }

    @Test
    public void listsTheNearbyRoadBooksAndOpensOnesTrace() throws Exception {
        final String title = "环湖一日" + userId;
        long id = publish(newUser("环湖骑手"), title);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoadBookListActivity.class);
        intent.putExtra(RoadBookListActivity.EXTRA_ROAD_BOOK_TYPE, "nearly");
        Activity activity = Robolectric.buildActivity(RoadBookListActivity.class, intent).setup().get();
        assertEquals("附近路书", activity.getTitle().toString());
        final View root = activity.findViewById(R.id.road_book_list_fragment);
        await("the road books", () -> findText(root, title) != null);

        clickRow(root, title);
        Intent trace = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoadBookTraceActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals(id, trace.getLongExtra(RoadBookTraceActivity.EXTRA_ROAD_BOOK_ID, 0));
    }

    @Test
    public void deletesOneOfMyRoadBooksInEditMode() throws Exception {
        publish(userId, "西山之行");
        publish(userId, "东湖绿道");
        Activity mine = Robolectric.buildActivity(RoadBookMineActivity.class).setup().get();
        final View pager = mine.findViewById(R.id.road_book_mine_viewpager);
        await("my road books", () -> findText(pager, "西山之行") != null && findText(pager, "东湖绿道") != null);

        mine.findViewById(R.id.title_right_tx).performClick();
        row(pager, "西山之行").findViewById(R.id.road_book_item_delete).performClick();
        await("the road book deleted", () -> findText(pager, "西山之行") == null);
        assertTrue(findText(pager, "东湖绿道") != null);
        assertEquals(1, myRoadBooks(userId).size());
        assertEquals("东湖绿道", myRoadBooks(userId).get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void editsOneOfMyRoadBooksFromMyList() throws Exception {
        long id = publish(userId, "北山之行");
        Activity mine = Robolectric.buildActivity(RoadBookMineActivity.class).setup().get();
        final View pager = mine.findViewById(R.id.road_book_mine_viewpager);
        await("my road books", () -> findText(pager, "北山之行") != null);
        clickRow(pager, "北山之行");
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(RoadBookEditActivity.class.getName(), intent.getComponent().getClassName());

        final Activity edit = Robolectric.buildActivity(RoadBookEditActivity.class, intent).setup().get();
        EditText title = (EditText) edit.findViewById(R.id.road_book_edit_title);
        assertEquals("北山之行", title.getText().toString());
        title.setText("北山之行（秋）");
        shadowOf(edit).setCurrentFocus(title);
        edit.findViewById(R.id.title_right_tx).performClick();
        await("the road book published", edit::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject published = myRoadBooks(userId).get(0).getAsJsonObject();
        assertEquals(id, published.get("road_book_id").getAsLong());
        assertEquals("北山之行（秋）", published.get("title").getAsString());
        assertTrue(published.get("cover_url").getAsString().endsWith("/cover.png"));
    }

    @Test
    public void showsTheTraceThatTheServerHolds() throws Exception {
        final long id = publish(newUser("西山骑手"), "西山之行");
        post("http://api.sport.example/standin/put_road_book_trace", "road_book_id", String.valueOf(id), "trace",
                "[{latitude:39.990,longitude:116.200,altitude:60},{latitude:39.995,longitude:116.205,altitude:120},"
                        + "{latitude:40.000,longitude:116.210,altitude:180}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoadBookTraceActivity.class);
        intent.putExtra(RoadBookTraceActivity.EXTRA_ROAD_BOOK_ID, id);
        Activity activity = Robolectric.buildActivity(RoadBookTraceActivity.class, intent).setup().get();
        assertEquals("轨迹", activity.getTitle().toString());
        await("the trace", () -> RoadBookStore.getInstance().getTrace(id) != null);

        List<GpsPoint> trace = RoadBookStore.getInstance().getTrace(id);
        assertEquals(3, trace.size());
        assertEquals(120f, trace.get(1).altitude, 0.01f);
        LatLng center = ((MapView) activity.findViewById(R.id.amapview)).getMap().getCameraPosition().target;
        assertEquals(39.995, center.latitude, 0.001);
        assertEquals(116.205, center.longitude, 0.001);
    }
}
