package com.talsaro.riding.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.main.WelcomeActivity_;
import com.talsaro.riding.run.RubbishActivity_;
import com.talsaro.riding.run.deamon.LongSitActivity_;
import com.talsaro.riding.run.deamon.RemindType;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 4: the settings page and the screens its cells open; the account page's sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivitySetting_ activity;
    private View list;

    @Before
    public void openSettings() throws Exception {
        StandInUsers.signIn(StandInUsers.register("设置者"));
        activity = open(0);
        list = activity.findViewById(R.id.list);
    }

    private static ActivitySetting_ open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySetting_.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(ActivitySetting_.class, intent).setup().get();
    }

    private String next(String cell) {
        StandInUsers.clickText(list, cell);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(cell + " opens nothing", intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void cellsOpenTheirScreens() {
        assertEquals(ActivityOffLineMap.class.getName(), next("离线地图"));
        assertEquals(RubbishActivity_.class.getName(), next("回收站"));
        assertEquals(BodyInfoActivity_.class.getName(), next("身高体重"));
        assertEquals(ActivityShealth.class.getName(), next("S Health"));
        AppConfig.getInstance().setHxLoggedIn(true);
        assertEquals(SettingChatActivity_.class.getName(), next("聊天设置"));
        assertEquals(SettingNewMsgActivity_.class.getName(), next("新消息提醒"));

        StandInUsers.clickText(list, "检查更新");
        assertEquals("已是最新", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.title_right_tx).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityFeedback_.class.getName(), feedback.getComponent().getClassName());
        assertNotNull(feedback.getStringExtra("conversation_id"));
    }

    @Test
    public void uploadsTheLogDatabases() throws Exception {
        SQLiteDatabase log = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("yd_log"), null);
        log.execSQL("CREATE TABLE IF NOT EXISTS log (line TEXT)");
        log.close();

        StandInUsers.clickText(list, "上传日志");
        StandInUsers.await("the upload", () -> uploaded().contains("Android_yd_log_yd_log"));
    }

    static String uploaded() {
        try {
            return StandInUsers.post("http://rideapi.example/standin/uploaded_files").get("files").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void chatSettingsNeedTheChatLogin() {
        AppConfig.getInstance().setHxLoggedIn(false);
        StandInUsers.clickText(list, "聊天设置");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("登录聊天后才能设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapTypeDialogChangesTheMap() {
        AppConfig.getInstance().setMapType(1);
        StandInUsers.clickText(list, "地图");
        // the dialog lists R.array.map_type: 高德地图, 百度地图
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(AppConfig.getInstance().isGaodeMap());

        StandInUsers.clickText(list, "地图");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertFalse(AppConfig.getInstance().isGaodeMap());
    }

    @Test
    public void voiceTypeDialogSetsTheVoice() {
        StandInUsers.clickText(list, "语音类型");
        // R.array.voice_type starts with 国语男声
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, AppConfig.getInstance().getVoiceType());
        assertNotNull(StandInUsers.findText(list, "国语男声"));
    }

    @Test
    public void longSitReminderOpensItsSettingsAndCanBeSwitchedOff() {
        AppConfig.getInstance().setRemindType(RemindType.Notify);
        activity = open(0);
        list = activity.findViewById(R.id.list);
        assertEquals(LongSitActivity_.class.getName(), next("提示方式"));

        StandInUsers.clickText(list, "久坐提醒");
        assertEquals(RemindType.None, AppConfig.getInstance().getRemindType());
        assertNull(StandInUsers.findText(list, "提示方式"));
    }

    /** Collects what the event bus's subscribers threw (the bus only logs it). */
    public static class SubscriberFailures {
        final List<Throwable> thrown = new ArrayList<Throwable>();

        public void onEvent(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }
    }

    @Test
    public void bindInfoRefreshesTheAccountPageAndLeavesTheSettingsPageAlone() throws Exception {
        SubscriberFailures failures = new SubscriberFailures();
        EventBus.getDefault().register(failures);
        try {
            final ActivitySetting_ account = open(1);
            BindManager.getInstance().fetchBindInfo();
            // registered by phone: the account page's phone cell turns bound
            StandInUsers.await("the bind info", () -> StandInUsers.findText(account.findViewById(R.id.list), "已绑定") != null);
            assertTrue(String.valueOf(failures.thrown), failures.thrown.isEmpty());
        } finally {
            EventBus.getDefault().unregister(failures);
        }
    }

    @Test
    public void signsOutFromTheAccountPage() throws Exception {
        StandInUsers.freshSyncManager();
        ActivitySetting_ account = open(1);
        StandInUsers.clickText(account.findViewById(R.id.list), "确定退出登录吗？");
        assertTrue(AppConfig.getInstance().needRelogin());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity_.class.getName(), next.getComponent().getClassName());
    }
}
