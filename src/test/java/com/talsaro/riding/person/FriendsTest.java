package com.talsaro.riding.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.common.domain.SiteObject;
import com.talsaro.riding.location.SiteCacheHelper;
import com.talsaro.riding.person.api.UserRestClient;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 3: follows and fans with follow and unfollow, and the riders nearby. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private JsonObject me;

    @Before
    public void signIn() throws Exception {
        me = StandInUsers.register("我自己");
        StandInUsers.signIn(me);
    }

    private static void follow(JsonObject user, JsonObject followed) throws Exception {
        StandInUsers.post("http://u-api.sports.example/sport/user_follow", "user_id", String.valueOf(StandInUsers.id(user)),
                "oper_type", "add_follow", "follow_user_id", String.valueOf(StandInUsers.id(followed)));
    }

    private static int relation(JsonObject user, JsonObject other) throws Exception {
        return StandInUsers.post("http://u-api.sports.example/sport/user_follow", "user_id", String.valueOf(StandInUsers.id(user)),
                "oper_type", "check_follow", "follow_user_id", String.valueOf(StandInUsers.id(other))).get("status").getAsInt();
    }

    private static Activity open(String operation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendListActivity_.class);
        intent.putExtra(FriendListActivity.EXTRA_OPERATION, operation);
        return Robolectric.buildActivity(FriendListActivity_.class, intent).setup().get();
    }

    @Test
    public void unfollowsAndFollowsAgainFromTheFollowList() throws Exception {
        JsonObject rider = StandInUsers.register("晨骑者");
        follow(me, rider);
        final Activity activity = open("get_follow");
        final ListView list = (ListView) activity.findViewById(R.id.friendListView);
        StandInUsers.await("the follow list", () -> StandInUsers.findText(list, "晨骑者") != null);

        StandInUsers.clickText(list, "已关注");
        StandInUsers.await("the unfollow", () -> StandInUsers.findText(list, "加关注") != null);
        assertEquals(0, relation(me, rider));

        StandInUsers.clickText(list, "加关注");
        StandInUsers.await("the follow", () -> StandInUsers.findText(list, "已关注") != null);
        assertEquals(1, relation(me, rider));
    }

    @Test
    public void followsBackAFanAndOpensTheirProfile() throws Exception {
        JsonObject fan = StandInUsers.register("粉丝甲");
        follow(fan, me);
        final Activity activity = open("get_followed");
        final ListView list = (ListView) activity.findViewById(R.id.friendListView);
        StandInUsers.await("the fans", () -> StandInUsers.findText(list, "粉丝甲") != null);

        StandInUsers.clickText(list, "加关注");
        StandInUsers.await("following back", () -> StandInUsers.findText(list, "互相关注") != null);
        assertEquals(3, relation(me, fan));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonInfoDisplayActivity_.class.getName(), profile.getComponent().getClassName());
        assertEquals(StandInUsers.id(fan), profile.getIntExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, 0));
    }

    @Test
    public void emptyListSaysSo() throws Exception {
        final Activity activity = open("get_follow");
        final TextView hint = (TextView) activity.findViewById(R.id.no_data_hint);
        StandInUsers.await("the loading to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, hint.getVisibility());
    }

    @Test
    public void aFollowListThatCantBeHadSaysSo() throws Exception {
        List<Runnable> held = new ArrayList<Runnable>();
        FriendListActivity_ activity = (FriendListActivity_) StandInUsers.holdingBackground(held, () -> open("get_follow"));
        activity.userFollowService = StandInUsers.unreachable(UserRestClient.class);
        held.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsNearbyRidersByDistance() throws Exception {
        JsonObject near = StandInUsers.register("附近的人");
        JsonObject far = StandInUsers.register("远方的人");
        reportLocation(me, "116.397", "39.908");
        reportLocation(near, "116.400", "39.910");
        reportLocation(far, "121.47", "31.23");
        // the phone's own place, as the app's location fix keeps it
        SiteObject here = new SiteObject();
        here.setLongitude(116.397);
        here.setLatitude(39.908);
        SiteCacheHelper.getInstance().saveSiteInfo(here);

        Activity activity = Robolectric.buildActivity(NearbyActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), NearbyActivity_.class)).setup().get();
        final View list = activity.findViewById(R.id.run_record_listview);
        StandInUsers.await("the nearby riders", () -> StandInUsers.findText(list, "附近的人") != null);
        assertNotNull(StandInUsers.findText(list, "2千米以内"));
        assertNotNull(StandInUsers.findText(list, "10千米以外"));
        assertNull(StandInUsers.findText(list, "我自己"));
    }

    private static void reportLocation(JsonObject user, String longitude, String latitude) throws Exception {
        StandInUsers.post("http://api.sport.example/sport/report_location", "user_id", String.valueOf(StandInUsers.id(user)),
                "longitude", longitude, "latitude", latitude);
    }
}
