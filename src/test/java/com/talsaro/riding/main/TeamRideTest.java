package com.talsaro.riding.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.main.domain.TeamObject;
import com.talsaro.riding.run.outer.RunningActivity_;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 3: a team ride: the leader creates the team, a member joins with its password, the ride starts, the result. */
@RunWith(RobolectricTestRunner.class)
public class TeamRideTest {

    private static final String TEAM_RUN = "http://rest.cyclehub.example/team_run/";

    private static String password(TeamPasswordActivity activity) {
        StringBuilder shown = new StringBuilder();
        for (TextView digit : activity.pwdViews) {
            shown.append(digit.getText());
        }
        return shown.toString();
    }

    @Test
    public void theLeaderCreatesTheTeamAndStartsTheRideWithItsMembers() throws Exception {
        final int leaderId = MainStandIn.signIn(MainStandIn.register("队长"));
        int memberId = MainStandIn.register("队员").get("user_id").getAsInt();

        TeamCreateActivity_ create = Robolectric.buildActivity(TeamCreateActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), TeamCreateActivity_.class)).setup().get();
        create.findViewById(R.id.header_button).performClick();
        assertEquals("获取组队密码", ((TextView) create.findViewById(R.id.team_create_button)).getText().toString());
        create.findViewById(R.id.team_create_button).performClick();
        Intent next = MainStandIn.awaitStarted(create);
        assertEquals(TeamPasswordActivity_.class.getName(), next.getComponent().getClassName());
        TeamObject team = (TeamObject) next.getBundleExtra(TeamCreateActivity.EXTRA_BUNDLE)
                .getSerializable(TeamCreateActivity.EXTRA_TEAM_OBJECT);

        ActivityController<TeamPasswordActivity_> controller = Robolectric.buildActivity(TeamPasswordActivity_.class, next);
        final TeamPasswordActivity_ leaderScreen = controller.setup().get();
        MainStandIn.await("the password", () -> password(leaderScreen).length() == 6);
        assertEquals(String.valueOf(team.getPassword()), password(leaderScreen));

        // the member types the password on the other phone
        JsonObject joined = MainStandIn.post(TEAM_RUN + "add_team_run", "password", password(leaderScreen),
                "user_id", String.valueOf(memberId));
        assertEquals(0, joined.get("code").getAsInt());
        final View root = leaderScreen.findViewById(android.R.id.content);
        MainStandIn.await("both riders listed", () -> MainStandIn.findText(root, "已有2人加入") != null);

        leaderScreen.findViewById(R.id.team_riding_begin).performClick();
        Intent ride = MainStandIn.awaitStarted(leaderScreen);
        assertEquals(RunningActivity_.class.getName(), ride.getComponent().getClassName());
        assertArrayEquals(new int[] {leaderId, memberId}, ride.getIntArrayExtra(TeamPasswordActivity.EXTRA_MEMBERS));
        assertEquals(0, ride.getIntExtra(TeamPasswordActivity.EXTRA_LEADER_ID, -1));
        controller.pause().stop().destroy();

        JsonObject memberHears = MainStandIn.post(TEAM_RUN + "get_team_user", "team_id",
                String.valueOf(team.getTeamId()), "user_id", String.valueOf(memberId));
        assertEquals(1, memberHears.get("team_status").getAsInt());
    }

    @Test
    public void aMemberJoinsByTypingThePassword() throws Exception {
        JsonObject leader = MainStandIn.register("领骑");
        JsonObject team = MainStandIn.post(TEAM_RUN + "create_team", "user_id", leader.get("user_id").getAsString())
                .getAsJsonObject("info");
        String password = team.get("password").getAsString();
        int memberId = MainStandIn.signIn(MainStandIn.register("跟骑"));

        TeamCreateActivity_ create = Robolectric.buildActivity(TeamCreateActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), TeamCreateActivity_.class)).setup().get();
        create.findViewById(R.id.team_create_button).performClick();
        Intent next = MainStandIn.awaitStarted(create);
        ActivityController<TeamPasswordActivity_> controller = Robolectric.buildActivity(TeamPasswordActivity_.class, next);
        final TeamPasswordActivity_ memberScreen = controller.setup().get();

        EditText input = (EditText) memberScreen.findViewById(R.id.team_pwd);
        for (char digit : password.toCharArray()) {
            input.append(String.valueOf(digit));
        }
        final View root = memberScreen.findViewById(android.R.id.content);
        MainStandIn.await("the leader shown", () -> MainStandIn.findText(root, "领骑") != null);
        assertEquals(password, password(memberScreen));

        JsonObject members = MainStandIn.post(TEAM_RUN + "get_team_user", "team_id", team.get("team_id").getAsString(),
                "user_id", String.valueOf(memberId));
        assertEquals(2, members.getAsJsonArray("user_ids").size());
        controller.pause().stop().destroy();
    }

    @Test
    public void theResultShowsEachRidersDistance() throws Exception {
        JsonObject leader = MainStandIn.register("领队");
        int leaderId = MainStandIn.signIn(leader);
        JsonObject member = MainStandIn.register("队友");
        JsonObject team = MainStandIn.post(TEAM_RUN + "create_team", "user_id", String.valueOf(leaderId))
                .getAsJsonObject("info");
        String teamId = team.get("team_id").getAsString();
        MainStandIn.post(TEAM_RUN + "add_team_run", "password", team.get("password").getAsString(),
                "user_id", member.get("user_id").getAsString());
        MainStandIn.post(TEAM_RUN + "start_run", "team_id", teamId, "user_id", String.valueOf(leaderId), "map_type", "0");
        // what the riders' RunningActivity reports on the way
        MainStandIn.post(TEAM_RUN + "report_team_online_info", "team_id", teamId, "user_id", String.valueOf(leaderId),
                "distance", "5200", "latitude", "39.90", "longitude", "116.40");
        MainStandIn.post(TEAM_RUN + "report_team_online_info", "team_id", teamId, "user_id",
                member.get("user_id").getAsString(), "distance", "3100", "latitude", "39.91", "longitude", "116.41");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamShareActivity_.class);
        intent.putExtra(TeamShareActivity.EXTRA_TEAM_ID, Integer.parseInt(teamId));
        intent.putExtra(TeamShareActivity.EXTRA_LOCAL_ID, 1L);
        intent.putExtra(TeamShareActivity.EXTRA_TYPE, 3);
        intent.putExtra(TeamShareActivity.EXTRA_TIME, System.currentTimeMillis() / 1000);
        final TeamShareActivity_ share = Robolectric.buildActivity(TeamShareActivity_.class, intent).setup().get();
        final View root = share.findViewById(android.R.id.content);
        MainStandIn.await("the team's result", () -> MainStandIn.findText(root, "8.30") != null);
        assertNotNull(MainStandIn.findText(root, "5.20"));
        assertNotNull(MainStandIn.findText(root, "2人组队共骑行8.30公里"));
        // the member's head on the ring, and the crown
        assertEquals(2, ((RelativeLayout) share.findViewById(R.id.ring_root)).getChildCount()
                - countStatic(share));
        share.findViewById(R.id.share_btn).performClick();
        assertTrue(share.sharePopup.isShowing());
        // the sheet shows its targets by name, and the user taps 朋友圈
        View sheet = share.sharePopup.getContentView();
        sheet.measure(View.MeasureSpec.makeMeasureSpec(share.sharePopup.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(share.sharePopup.getHeight(), View.MeasureSpec.EXACTLY));
        sheet.layout(0, 0, sheet.getMeasuredWidth(), sheet.getMeasuredHeight());
        assertTrue(sheet.findViewById(R.id.popshare_wechat_timeline).getWidth() > 0);
        BaseReq before = WXApiImpl.lastRequest();
        MainStandIn.clickText(sheet, "朋友圈");
        MainStandIn.await("the share to WeChat", () -> WXApiImpl.lastRequest() != before);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXApiImpl.lastRequest()).scene);
    }

    // the ring's own children from the layout
    private static int countStatic(TeamShareActivity_ share) {
        android.view.ViewGroup fresh = (android.view.ViewGroup) android.view.LayoutInflater.from(share)
                .inflate(R.layout.activity_team_share, null).findViewById(R.id.ring_root);
        return fresh.getChildCount();
    }
}
