package com.talsaro.riding.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.main.MessageTabView;
import com.talsaro.riding.main.MessageTabViewImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: private messages — a thread (read, send, mark read) and the strangers' messages (delete one or all). */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessagesTest {

    private JsonObject me;

    @Before
    public void signIn() throws Exception {
        me = StandInFriends.register("我自己");
        StandInFriends.signIn(me);
    }

    /** The chat mates of the user as the conversation list gets them. */
    private static JsonArray conversations(JsonObject user) throws Exception {
        return StandInFriends.post("http://api.sportapp.example/sport/get_message_user_id_list", "user_id",
                StandInFriends.sid(user)).getAsJsonArray("user_ids");
    }

    private static JsonArray thread(JsonObject user, JsonObject other) throws Exception {
        return StandInFriends.post("http://api.sportapp.example/sport/get_message", "user_id", StandInFriends.sid(user),
                "friend_user_id", StandInFriends.sid(other), "begin_cnt", "0", "end_cnt", "50").getAsJsonArray("messages");
    }

    private static Activity openThread(JsonObject with) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity_.class);
        intent.putExtra(MessageActivity.EXTRA_FROM_USER_ID, StandInFriends.id(with));
        return Robolectric.buildActivity(MessageActivity_.class, intent).setup().get();
    }

    @Test
    public void readsAThreadAnswersAndMarksItRead() throws Exception {
        JsonObject rider = StandInFriends.register("晨骑者");
        StandInFriends.askToBeFriends(rider, me);
        StandInFriends.acceptFriend(me, rider);
        StandInFriends.write(rider, me, "今天骑车吗");
        StandInFriends.write(rider, me, "老地方见");

        Activity activity = openThread(rider);
        final ListView list = (ListView) activity.findViewById(R.id.message_list_view);
        StandInFriends.await("the thread", () -> StandInFriends.findText(list, "老地方见") != null);
        assertNotNull(StandInFriends.findText(list, "今天骑车吗"));
        assertEquals("与晨骑者的私信", activity.getTitle().toString());

        ((EditText) activity.findViewById(R.id.person_msg_edit)).setText("好的，八点见");
        activity.findViewById(R.id.message_send_but).performClick();
        StandInFriends.await("the answer on the rider's side", () -> {
            try {
                JsonArray messages = thread(rider, me);
                JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
                return "好的，八点见".equals(last.get("content").getAsString())
                        && last.get("from_user_id").getAsInt() == StandInFriends.id(me);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        StandInFriends.await("the thread marked read", () -> {
            try {
                return conversations(me).get(0).getAsJsonObject().get("is_read").getAsInt() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aMessageTheServerRefusesIsReportedAsNotSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity_.class);
        intent.putExtra(MessageActivity.EXTRA_FROM_USER_ID, StandInFriends.id(me) + 100000); // a rider the server no longer knows
        Activity activity = Robolectric.buildActivity(MessageActivity_.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.person_msg_edit)).setText("在吗");
        activity.findViewById(R.id.message_send_but).performClick();
        StandInFriends.await("the refusal", () -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void doesNotSendAnEmptyMessage() throws Exception {
        JsonObject rider = StandInFriends.register("晨骑者");
        StandInFriends.write(rider, me, "在吗");
        Activity activity = openThread(rider);
        final ListView list = (ListView) activity.findViewById(R.id.message_list_view);
        StandInFriends.await("the thread", () -> StandInFriends.findText(list, "在吗") != null);

        ((EditText) activity.findViewById(R.id.person_msg_edit)).setText("   ");
        activity.findViewById(R.id.message_send_but).performClick();
        Thread.sleep(300);
        assertEquals(1, thread(rider, me).size());
    }

    @Test
    public void deletesAStrangersMessagesThenClearsTheRest() throws Exception {
        JsonObject first = StandInFriends.register("陌生人甲");
        JsonObject second = StandInFriends.register("陌生人乙");
        JsonObject friend = StandInFriends.register("老朋友");
        StandInFriends.askToBeFriends(friend, me);
        StandInFriends.acceptFriend(me, friend);
        StandInFriends.write(first, me, "你好");
        StandInFriends.write(second, me, "一起骑车吗");
        StandInFriends.write(friend, me, "周末见");

        Activity activity = Robolectric.buildActivity(MessageStrangerActivity_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.stranger_list_view);
        StandInFriends.await("the strangers", () -> StandInFriends.findText(list, "陌生人乙") != null);
        assertNotNull(StandInFriends.findText(list, "陌生人甲"));
        assertNull(StandInFriends.findText(list, "老朋友"));

        StandInFriends.longClickItem(list, "陌生人甲");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_but).performClick();
        StandInFriends.await("the deleted stranger", () -> StandInFriends.findText(list, "陌生人甲") == null);
        StandInFriends.await("the deletion on the server", () -> {
            try {
                return thread(me, first).size() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        StandInFriends.clickText(activity.getWindow().getDecorView(), "清空");
        StandInFriends.await("no strangers left", () -> StandInFriends.findText(list, "陌生人乙") == null);
        JsonArray left = conversations(me);
        assertEquals(1, left.size());
        assertEquals(StandInFriends.id(friend), left.get(0).getAsJsonObject().get("from_user_id").getAsInt());
        assertEquals(1, thread(first, me).size());
    }

    @Test
    public void opensAStrangersThread() throws Exception {
        JsonObject stranger = StandInFriends.register("陌生人丙");
        StandInFriends.write(stranger, me, "你好");
        Activity activity = Robolectric.buildActivity(MessageStrangerActivity_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.stranger_list_view);
        StandInFriends.await("the strangers", () -> StandInFriends.findText(list, "陌生人丙") != null);

        StandInFriends.clickItem(list, "陌生人丙");
        Intent thread = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity_.class.getName(), thread.getComponent().getClassName());
        assertEquals(StandInFriends.id(stranger), thread.getIntExtra(MessageActivity.EXTRA_FROM_USER_ID, -1));
    }

    @Test
    public void listsTheConversationsWithTheNewFriendsAndStrangersEntries() throws Exception {
        JsonObject friend = StandInFriends.register("老朋友");
        StandInFriends.askToBeFriends(friend, me);
        StandInFriends.acceptFriend(me, friend);
        StandInFriends.write(friend, me, "周末见");
        StandInFriends.write(StandInFriends.register("陌生人"), me, "你好");
        StandInFriends.askToBeFriends(StandInFriends.register("想加好友"), me);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageTabView tab = MessageTabViewImpl.build(host);
        host.setContentView(tab);
        tab.reloadData();
        final ListView list = (ListView) tab.findViewById(R.id.msgListView);
        StandInFriends.await("the conversations", () -> StandInFriends.findText(list, "周末见") != null);
        assertNotNull(StandInFriends.findText(list, "新的好友"));
        assertNotNull(StandInFriends.findText(list, "陌生人消息"));
        assertNull(StandInFriends.findText(list, "你好"));

        StandInFriends.clickItem(list, "周末见");
        Intent thread = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageActivity_.class.getName(), thread.getComponent().getClassName());
        assertEquals(StandInFriends.id(friend), thread.getIntExtra(MessageActivity.EXTRA_FROM_USER_ID, -1));
        StandInFriends.clickItem(list, "新的好友");
        assertEquals(NewFriendActivity_.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        StandInFriends.clickItem(list, "陌生人消息");
        assertEquals(MessageStrangerActivity_.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
