package com.talsaro.riding.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.person.PersonInfoDisplayActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1: add friends — people you may know, phone contacts, user search, accepting a request. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendsTest {

    private JsonObject me;

    @Before
    public void signIn() throws Exception {
        me = StandInFriends.register("我自己");
        StandInFriends.signIn(me);
    }

    private static JsonArray friendList(JsonObject user) throws Exception {
        return StandInFriends.post("http://api.sportapp.example/sport/get_friend_list", "user_id", StandInFriends.sid(user))
                .getAsJsonArray("friends");
    }

    @Test
    public void asksAPersonYouMayKnowToBeFriends() throws Exception {
        JsonObject rider = StandInFriends.register("晨骑者");
        StandInFriends.follow(rider, me);
        Activity activity = Robolectric.buildActivity(AddFriendActivity_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.maybeFriendListView);
        StandInFriends.await("the people you may know", () -> StandInFriends.findText(list, "晨骑者") != null);

        StandInFriends.clickText(list, "添加");
        StandInFriends.await("the request", () -> "已发送好友请求".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject request = friendList(rider).get(0).getAsJsonObject();
        assertEquals(StandInFriends.id(me), request.get("friend_user_id").getAsInt());
        assertEquals(1, request.get("status").getAsInt());
    }

    @Test
    public void asksAgainAndIsToldTheRequestWasSent() throws Exception {
        JsonObject rider = StandInFriends.register("骑友丙");
        StandInFriends.follow(me, rider);
        StandInFriends.askToBeFriends(me, rider);
        Activity activity = Robolectric.buildActivity(AddFriendActivity_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.maybeFriendListView);
        StandInFriends.await("the people you may know", () -> StandInFriends.findText(list, "骑友丙") != null);

        StandInFriends.clickText(list, "添加");
        StandInFriends.await("the answer", () -> "已经发送过好友请求".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The phone's address book, as the contacts provider answers the app's query. */
    public static class Contacts extends ContentProvider {
        static String[][] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(new Object[]{row[0], row[1], 0L, 1L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void followsARegisteredContactAndInvitesAnotherBySms() throws Exception {
        String riderPhone = StandInFriends.newPhone();
        JsonObject rider = StandInFriends.register("通讯录骑友", riderPhone);
        String friendPhone = StandInFriends.newPhone();
        Contacts.rows = new String[][]{{"阿强", riderPhone}, {"老同学", friendPhone}};
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        Activity activity = Robolectric.buildActivity(AddressBook_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.contact_list);
        StandInFriends.await("the registered contact", () -> StandInFriends.findText(list, "加关注") != null);
        assertNotNull(StandInFriends.findText(list, "通讯录骑友(" + StandInFriends.id(rider) + ")"));

        StandInFriends.clickText(list, "加关注");
        StandInFriends.await("the follow", () -> {
            try {
                return StandInFriends.post("http://u-api.sports.example/sport/user_follow", "user_id", StandInFriends.sid(me),
                        "oper_type", "check_follow", "follow_user_id", StandInFriends.sid(rider)).get("status").getAsInt() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        StandInFriends.clickText(list, "邀  请");
        final Intent[] sms = new Intent[1];
        StandInFriends.await("the SMS app", () -> (sms[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
        assertEquals("smsto:" + friendPhone, sms[0].getDataString());
        assertTrue(sms[0].getStringExtra("sms_body").contains("http://d.app.example/i/"));
    }

    @Test
    public void filtersTheContactsByName() throws Exception {
        Contacts.rows = new String[][]{{"张三", StandInFriends.newPhone()}, {"李四", StandInFriends.newPhone()}};
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(AddressBook_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.contact_list);
        StandInFriends.await("the contacts", () -> StandInFriends.findText(list, "李四") != null);

        ((EditText) activity.findViewById(R.id.search_user_query)).setText("张");
        StandInFriends.await("the filtered contacts", () -> StandInFriends.findText(list, "李四") == null);
        assertNotNull(StandInFriends.findText(list, "张三"));
    }

    @Test
    public void findsUsersByNickAndOpensAProfile() throws Exception {
        JsonObject rider = StandInFriends.register("山地车王" + System.nanoTime());
        String nick = rider.get("nick").getAsString();
        Activity activity = Robolectric.buildActivity(SearchUserActivity_.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_user_query)).setText(nick.substring(0, 6));
        activity.findViewById(R.id.search_but_search).performClick();
        final RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_user_list);
        StandInFriends.await("the search results", () -> StandInFriends.findText(results, nick) != null);

        StandInFriends.clickText(results, nick);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonInfoDisplayActivity_.class.getName(), profile.getComponent().getClassName());
        assertEquals(StandInFriends.id(rider), profile.getIntExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, -1));
    }

    @Test
    public void findsAUserByIdOrPhone() throws Exception {
        String phone = StandInFriends.newPhone();
        StandInFriends.register("手机号骑友", phone);
        Activity activity = Robolectric.buildActivity(SearchUserActivity_.class).setup().get();
        final RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_user_list);
        EditText query = (EditText) activity.findViewById(R.id.search_user_query);

        query.setText(phone);
        activity.findViewById(R.id.search_but_search).performClick();
        StandInFriends.await("the user of the phone", () -> StandInFriends.findText(results, "手机号骑友") != null);

        query.setText(StandInFriends.sid(me));
        activity.findViewById(R.id.search_but_search).performClick();
        assertEquals("不能查找自己", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptsAFriendRequest() throws Exception {
        JsonObject rider = StandInFriends.register("骑友乙");
        StandInFriends.askToBeFriends(rider, me);
        Activity activity = Robolectric.buildActivity(NewFriendActivity_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.new_friend_list_view);
        StandInFriends.await("the request", () -> StandInFriends.findText(list, "骑友乙") != null);

        StandInFriends.clickText(list, "通过");
        StandInFriends.await("the accept", () -> "已通过好友请求".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject friend = friendList(me).get(0).getAsJsonObject();
        assertEquals(StandInFriends.id(rider), friend.get("friend_user_id").getAsInt());
        assertEquals(2, friend.get("status").getAsInt());
        assertEquals(null, StandInFriends.findText(list, "骑友乙"));
    }

    @Test
    public void opensTheProfileOfTheOneWhoAsked() throws Exception {
        JsonObject rider = StandInFriends.register("骑友丁");
        StandInFriends.askToBeFriends(rider, me);
        Activity activity = Robolectric.buildActivity(NewFriendActivity_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.new_friend_list_view);
        StandInFriends.await("the request", () -> StandInFriends.findText(list, "骑友丁") != null);

        StandInFriends.clickItem(list, "骑友丁");
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(StandInFriends.id(rider), profile.getIntExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, -1));
    }
}
