package com.talsaro.riding.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talsaro.riding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4: invite friends to a team — the list of follows and fans, search, invite, share the link. */
@RunWith(RobolectricTestRunner.class)
public class InviteToTeamTest {

    private static final int TEAM = 2001;

    private JsonObject me;

    @Before
    public void signIn() throws Exception {
        me = StandInFriends.register("团长");
        StandInFriends.signIn(me);
    }

    private static Activity openInvite() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteCircleFriend.class);
        intent.putExtra(InviteCircleFriend.CIRCLE_ID, TEAM);
        return Robolectric.buildActivity(InviteCircleFriend.class, intent).setup().get();
    }

    private static JsonArray notificationsOf(JsonObject user) throws Exception {
        return StandInFriends.post("http://rest.cyclehub.example/notify/get_user_notify", "user_id", StandInFriends.sid(user))
                .getAsJsonArray("infos");
    }

    @Test
    public void invitesAFriendWhoJoinsAndAFanWhoIsAsked() throws Exception {
        JsonObject friend = StandInFriends.register("老搭档");
        StandInFriends.follow(me, friend);
        StandInFriends.follow(friend, me);
        JsonObject fan = StandInFriends.register("新粉丝");
        StandInFriends.follow(fan, me);

        final Activity activity = openInvite();
        final android.view.View root = activity.findViewById(R.id.list_invite_circle_friend);
        StandInFriends.await("the follows and fans", () -> StandInFriends.findText(root, "新粉丝") != null);
        assertNotNull(StandInFriends.findText(root, "相互关注"));
        assertNotNull(StandInFriends.findText(root, "我的粉丝"));

        StandInFriends.clickInRow(root, "老搭档", "邀请");
        StandInFriends.await("the friend joining", () -> "加入团队成功".equals(ShadowToast.getTextOfLatestToast()));
        StandInFriends.await("the friend shown in the team", () -> StandInFriends.findText(root, "已在团队中") != null);

        StandInFriends.clickInRow(root, "新粉丝", "邀请");
        StandInFriends.await("the invitation", () -> "发送邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject invitation = notificationsOf(fan).get(0).getAsJsonObject();
        assertEquals("团长邀请你加入团队", invitation.get("content").getAsString());
    }

    @Test
    public void searchesTheFriends() throws Exception {
        JsonObject first = StandInFriends.register("山路骑士");
        JsonObject second = StandInFriends.register("海边骑士");
        StandInFriends.follow(me, first);
        StandInFriends.follow(me, second);

        Activity activity = openInvite();
        final android.view.View root = activity.findViewById(R.id.list_invite_circle_friend);
        StandInFriends.await("the follows", () -> StandInFriends.findText(root, "海边骑士") != null);

        ((EditText) root.findViewById(R.id.search_user_query)).setText("山路");
        StandInFriends.clickText(root, "搜索");
        StandInFriends.await("the search result", () -> StandInFriends.findText(root, "搜索结果") != null);

        ((EditText) root.findViewById(R.id.search_user_query)).setText("团长");
        StandInFriends.clickText(root, "搜索");
        assertEquals("不能查找自己", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheTeamLinkAndOpensTheAddressBook() throws Exception {
        Activity activity = openInvite();
        final android.view.View root = activity.findViewById(R.id.list_invite_circle_friend);
        StandInFriends.await("the header", () -> StandInFriends.findText(root, "微信好友") != null);

        StandInFriends.clickText(root, "微信好友");
        StandInFriends.clickText(root, "朋友圈");
        StandInFriends.clickText(root, "QQ好友");
        StandInFriends.clickText(root, "QQ空间");
        StandInFriends.clickText(root, "通讯录好友");
        Intent addressBook = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressBook_.class.getName(), addressBook.getComponent().getClassName());
        assertEquals(TEAM, addressBook.getIntExtra(AddressBook.EXTRA_CIRCLE_ID, 0));
        assertNull(StandInFriends.findText(root, "已在团队中"));
    }
}
