package com.talsaro.riding.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.main.jewelbox.ActivityJewelBox;
import com.talsaro.riding.main.jewelbox.JewelBoxApi;
import com.talsaro.riding.run.domain.Reward;
import com.umeng.socialize.controller.SocialService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 4: red packets (WalletActivity_), the unclaimed ones (RewardHistoryActivity), my treasure boxes. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    private static final String DESK = "http://api.sport.example/standin/";

    private static WalletActivity_ openWallet(int reType, int groupRunId) {
        Reward reward = new Reward();
        reward.setRe_type(reType);
        reward.setRe_group_run_id(groupRunId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity_.class);
        intent.putExtra(WalletActivity.REWARD_EXTRA_KEY, reward);
        return Robolectric.buildActivity(WalletActivity_.class, intent).setup().get();
    }

    private static int walletTotal(int userId) throws Exception {
        return MainStandIn.post("https://u-api.sports.example/sport/get_user_reward", "user_id", String.valueOf(userId))
                .get("total_reward").getAsInt();
    }

    @Test
    public void aRedPacketIsDrawnOnceIntoTheWallet() throws Exception {
        final int userId = MainStandIn.signIn(MainStandIn.register("抽红包"));
        MainStandIn.post(DESK + "grant_reward", "user_id", String.valueOf(userId), "re_type", "1", "reward", "288");

        final WalletActivity_ wallet = openWallet(1, 0);
        wallet.findViewById(R.id.reward_close_bg).performClick();
        MainStandIn.await("the red packet opened", () -> wallet.rewardOpenLayout.getVisibility() == View.VISIBLE
                && "2.88".equals(wallet.rewardOpenMoney.getText().toString()));
        assertEquals("知道啦~", ((TextView) wallet.findViewById(R.id.reward_open_bt)).getText().toString());
        assertEquals(288, walletTotal(userId));
        wallet.findViewById(R.id.reward_open_bt).performClick();
        assertTrue(wallet.isFinishing());

        // drawn once: the next try finds none and says so
        final WalletActivity_ again = openWallet(1, 0);
        again.findViewById(R.id.reward_close_bg).performClick();
        MainStandIn.await("no red packet", () -> "没有可以领取的红包".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(288, walletTotal(userId));
    }

    @Test
    public void aShareRedPacketIsDrawnAfterSharing() throws Exception {
        final int userId = MainStandIn.signIn(MainStandIn.register("分享红包"));
        MainStandIn.post(DESK + "grant_reward", "user_id", String.valueOf(userId), "re_type", "2", "reward", "120");

        final WalletActivity_ wallet = openWallet(2, 0);
        // a cancelled share draws nothing
        SocialService.answerNext(SocialService.STATUS_CANCELLED);
        wallet.findViewById(R.id.reward_close_bg).performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Thread.sleep(1000);
        assertEquals(0, walletTotal(userId));

        SocialService.answerNext(SocialService.STATUS_SHARED);
        wallet.findViewById(R.id.reward_close_bg).performClick();
        assertEquals(0, walletTotal(userId));
        MainStandIn.await("the red packet opened", () -> "1.2".equals(wallet.rewardOpenMoney.getText().toString()));
        assertEquals(120, walletTotal(userId));
    }

    @Test
    public void aSharedTeamResultsRedPacketIsCreditedOnceADay() throws Exception {
        final int userId = MainStandIn.signIn(MainStandIn.register("晒成绩"));
        JsonObject team = MainStandIn.post("http://rest.cyclehub.example/team_run/create_team", "user_id",
                String.valueOf(userId)).getAsJsonObject("info");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamShareActivity_.class);
        intent.putExtra(TeamShareActivity.EXTRA_TEAM_ID, team.get("team_id").getAsInt());
        intent.putExtra(TeamShareActivity.EXTRA_TIME, System.currentTimeMillis() / 1000);
        final TeamShareActivity_ share = Robolectric.buildActivity(TeamShareActivity_.class, intent).setup().get();
        MainStandIn.await("today's red packet", () -> "分享(100%获得红包)".equals(share.shareButton.getText().toString()));

        share.findViewById(R.id.share_btn).performClick();
        SocialService.answerNext(SocialService.STATUS_SHARED);
        share.sharePopup.getContentView().findViewById(R.id.popshare_sina_weibo).performClick();
        final WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class, MainStandIn.awaitStarted(share))
                .setup().get();
        wallet.findViewById(R.id.reward_close_bg).performClick();
        MainStandIn.await("the red packet opened", () -> "1.0".equals(wallet.rewardOpenMoney.getText().toString()));
        assertEquals(100, walletTotal(userId));

        // once a day: a second draw is refused
        final WalletActivity_ again = openWallet(WalletActivity.REWARD_TYPE_FIRST, 0);
        again.findViewById(R.id.reward_close_bg).performClick();
        MainStandIn.await("the refusal", () -> "今天的分享红包已经领过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, walletTotal(userId));
    }

    @Test
    public void theUnclaimedRedPacketsOpenTheWallet() throws Exception {
        int userId = MainStandIn.signIn(MainStandIn.register("未领取"));
        MainStandIn.post(DESK + "grant_reward", "user_id", String.valueOf(userId), "re_type", "3", "group_run_id", "41",
                "reward", "500", "name", "周末车队", "distance", "12000");

        final RewardHistoryActivity history = Robolectric.buildActivity(RewardHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RewardHistoryActivity.class)).setup().get();
        final View root = history.findViewById(android.R.id.content);
        MainStandIn.await("the unclaimed red packet", () -> MainStandIn.findText(root, "周末车队") != null);
        assertNotNull(MainStandIn.findText(root, "团队赛挑战完成"));

        history.findViewById(R.id.goto_reward).performClick();
        Intent wallet = shadowOf(history).getNextStartedActivity();
        assertEquals(WalletActivity_.class.getName(), wallet.getComponent().getClassName());
        Reward reward = (Reward) wallet.getSerializableExtra("reward");
        assertEquals(WalletActivity.REWARD_TYPE_TEAM, reward.getRe_type());
        assertEquals(41, reward.getRe_group_run_id());
    }

    @Test
    public void myTreasureBoxesListTheOpenedOnes() throws Exception {
        MainStandIn.signIn(MainStandIn.register("寻宝"));
        long boxId = MainStandIn.post(DESK + "place_box", "title", "骑行宝箱", "money", "250",
                "latitude", "39.9", "longitude", "116.4").get("box_id").getAsLong();
        // opened on the way, as the ride screen does
        final boolean[] opened = new boolean[1];
        JewelBoxApi.drawBox(boxId, result -> opened[0] = result.ok());
        MainStandIn.await("the box opened", () -> opened[0]);

        final ActivityJewelBox boxes = Robolectric.buildActivity(ActivityJewelBox.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityJewelBox.class)).setup().get();
        final View root = boxes.findViewById(android.R.id.content);
        MainStandIn.await("the box listed", () -> MainStandIn.findText(root, "骑行宝箱") != null);
        assertNotNull(MainStandIn.findText(root, "2.5元"));
        assertEquals("1", ((TextView) boxes.findViewById(R.id.jewel_box_count)).getText().toString());
    }
}
